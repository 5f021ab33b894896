/*
 * Sends remote-control keys to a box over HTTP. It maps an Android key code to a number and POSTs
 * it to port 7766 at the IP given by RemoteControlUtil.
 */
package com.elvatro.stbadapte.sk.tvengine.protocol;

import android.view.KeyEvent;

import com.velrevel.util.log.SKLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class HuaweiRemoteControl
{

	public static final int HUAWEI_KEYCONTROL_PORT = 7766;

	private static HuaweiRemoteControl instance;

	private HuaweiRemoteControl()
	{

	}

	/**
	 * Lazily creates the single instance inside a class-level lock, so concurrent first calls
	 * share one object.
	 */
	public static HuaweiRemoteControl getInstance()
	{
		synchronized (HuaweiRemoteControl.class)
		{
			if (instance == null)
			{
				instance = new HuaweiRemoteControl();
			}
		}
		return instance;
	}

	public void doControl(int keyCode, boolean isLong)
	{
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("http://").append(RemoteControlUtil.getInstance().getIp()).append(":").append(HUAWEI_KEYCONTROL_PORT)
				.append("/remote?key=").append(keyCode2huaweiKeyCode(keyCode));
		SKLog.d(" huawei key action url : " + urlBuilder.toString());
		OkHttpUtils.post().url(urlBuilder.toString()).build().execute(new Callback()
		{
			@Override
			public Object parseNetworkResponse(Response response, int id) throws Exception
			{
				return null;
			}

			@Override
			public void onError(Call call, Exception e, int id)
			{

			}

			@Override
			public void onResponse(Object response, int id)
			{
				SKLog.d(" huawei do key action ok .");
			}
		});
	}

	/**
	 * Key codes not listed here keep -1, and that value is still put into the URL.
	 */
	private int keyCode2huaweiKeyCode(int keycode)
	{
		int huaweiKeycode = -1;
		switch (keycode)
		{
			case KeyEvent.KEYCODE_HOME:
				huaweiKeycode = 6;
				break;
			case KeyEvent.KEYCODE_BACK:
				huaweiKeycode = 5;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				huaweiKeycode = 4;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				huaweiKeycode = 2;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				huaweiKeycode = 1;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				huaweiKeycode = 3;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				huaweiKeycode = 0;
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				huaweiKeycode = 9;
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				huaweiKeycode = 10;
				break;
			case KeyEvent.KEYCODE_MENU:
				huaweiKeycode = 7;
				break;
		}
		return huaweiKeycode;
	}
}
