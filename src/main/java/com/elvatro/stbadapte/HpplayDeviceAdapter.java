/*
 * Singleton adapter for LEBOBOX devices. Most operations are fixed-result stubs. A static
 * currentDevice is cleared by disconnectDevice and gates doControl, which forwards keys to
 * RemoteControlUtil. Its five-argument play is an overload, not an override of the base
 * eight-argument play. For a live (VOB) request it fetches the live URL through STBRequestUtils
 * and replays the first URL as network video.
 */
package com.elvatro.stbadapte;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elvatro.STBRequestUtils;
import com.elvatro.dlna.device.Device;
import com.elvatro.stbadapte.sk.tvengine.protocol.RemoteControlUtil;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.iepg.dto.PlayInfo;
import com.velrevel.transport.iepg.dto.PlayUrlList;
import com.velrevel.transport.iepg.response.GetLivePlayUrlJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description 乐播
 *
 */

public class HpplayDeviceAdapter extends DeviceAdapter {

	/**
	 * volatile plus the double null check in getInstance ensures exactly one instance is created
	 * and safely published across threads.
	 */
	private static volatile HpplayDeviceAdapter stbManager = null;
	private boolean isBack;
	private int connectDeviceNum = 0;
	private Context context;
	/**
	 * This is static, so it is shared by every caller; disconnectDevice resets it to null.
	 */
	public static Device currentDevice;
	private void init() {
	}

	/**
	 * 应用AppKey
	 */
	private final static String mKey = "YOUR_HPPLAY_APP_KEY";
	
	/**
	 * 设备缓存池
	 */
	private List<Device> mListDevice;

	private HpplayDeviceAdapter() {
		// CopyOnWriteArrayList lets callers iterate getDeviceList while it is being modified,
		// without locking.
		mListDevice= new CopyOnWriteArrayList<Device>();
		context = WKUtilConfig.mContext;
	}
	
	public static HpplayDeviceAdapter getInstance() {
		if (null == stbManager) {
			synchronized (HpplayDeviceAdapter.class) {
				if (null == stbManager) {
					stbManager = new HpplayDeviceAdapter();
				}
			}
		}
		return stbManager;
	}
	
	@Override
	public void searchDevice(String str, int[] port) {
	}

	public List<Device> getDeviceList() {
		return mListDevice;
	}

	@Override
	public boolean connectDevice(final Device device,
			boolean autoConnect) {
		// Both branches return false, so no connection is ever made.
		if(device==null||device.getDevType()!= FFKDeviceType.LEBOBOX){
			return false;
		}
		return false;
	}

	@Override
	public boolean disconnectDevice() {
		currentDevice = null;
		return true;
	}

	@Override
	public void clearDevice() {
	}

	public boolean startApp(String packageName, String appName, String cmd) {
		return true;
	}

	public boolean installApp(String apkFileUrl, String packageName, String cmd){
		return false;
	}
	
	public boolean unInstallApp(String packageName, String cmd){
		return false;
	}

	@Override
	public boolean doControl(int keyCode, boolean isLong) {
		if (currentDevice == null) {
			return false;
		}
		RemoteControlUtil.getInstance().doControl(keyCode, getCurrentDevice().getSkDeviceType(), isLong);
		return true;
	}
	
	public boolean play(String packageName, String path, 
			PlayTypeEnum playType, Activity context,PlayInfo playInfo) {

		// A path may be empty only for VOB. For example, VOB with a null path passes, while
		// NETWORK_VIDEO with an empty path is rejected.
		if (playType == null
				|| (SKTextUtil.isNull(path) && playType != PlayTypeEnum.VOB)) {
			SKLog.e("乐播投屏数据不能为空 path=" + path + ", playType ="
					+ playType);
			return false;
		}
		if (PlayTypeEnum.VOB == playType) {
			// The URL is fetched asynchronously, so true is returned before any playback happens.
			getLivePlayUrlToPushTv(context, playInfo);
		}

		return true;
	}
	
	/**
	 * 获取直播播放URL，并播放
	 */
	private void getLivePlayUrlToPushTv(final Context context,final PlayInfo playInfo){
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one. Only the first URL in the list is used, and replaying it as NETWORK_VIDEO
		// passes validation only if it is non-empty.
		STBRequestUtils.getInstance().getLivePlayURL(new Handler(){
			public void handleMessage(Message msg) {
				GetLivePlayUrlJson json = (GetLivePlayUrlJson) msg.obj;
			    if(json!=null){
			    	List<PlayUrlList> list = json.getPlayURLList();
			    	if(!SKTextUtil.isNull(list)){
				    	play(null, list.get(0).getPlayURL(), PlayTypeEnum.NETWORK_VIDEO,null, null);
			    	} else{
			    		if (context != null) {
							
			    		}
			    	}
			    }
			};
		}, playInfo.getResourceCode());
	}
	
	public boolean installApp(String apkFileUrl, String packageName, String appName, int versionCode) {
		if (SKTextUtil.isNull(packageName)) {
			// An empty package name is only logged; the result is false regardless.
			SKLog.d("installApp 安装应用包名不能为空");
		}
		return false;
	}


	public boolean startApp(AppDetail appDetail) {
		return false;
	}

	public Device getCurrentDevice() {
		// currentDevice is returned only when it is a LEBOBOX; any other type yields null.
		if (currentDevice == null) {
			return null;
		}else if(currentDevice.getDevType() == FFKDeviceType.LEBOBOX) {
			return currentDevice;
		}else{
		
			return null;
		}
	}
}
