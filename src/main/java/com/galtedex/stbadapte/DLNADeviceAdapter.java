/*
 * Adapts DLNA devices to the DeviceAdapter contract through one lazily created instance. Most
 * operations return fixed results. Connecting a DLNABOX device records it in DLNAManager. play
 * picks one of four actions from LiveUtils' current device type: push a live stream, open the
 * local player activity, change channel over infrared, or open remote selection. For a connected
 * DLNA device the stream URL is fetched asynchronously, and the first URL is handed to DLNAManager
 * for playback.
 */
package com.galtedex.stbadapte;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.remotecontrol.ir.IrUtil;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.activity.SelfTVActivity;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.iepg.dto.PlayUrlList;
import com.belnelia.transport.iepg.response.GetLivePlayUrlJson;
import com.belnelia.util.SKTextUtil;

import java.util.List;

public class DLNADeviceAdapter extends DeviceAdapter {

	/**
	 * Kept volatile so the double-checked locking in getInstance publishes a fully constructed
	 * instance to other threads.
	 */
	private static volatile DLNADeviceAdapter stbManager = null;

	/**
	 * The outer check skips the lock once the instance exists. The inner check, made under the
	 * class lock, stops two racing threads from each creating an instance.
	 */
	public static DLNADeviceAdapter getInstance() {
		if (stbManager == null) {
			synchronized (DLNADeviceAdapter.class) {
				if (stbManager == null)
					stbManager = new DLNADeviceAdapter();
			}
		}
		return stbManager;
	}

	private DLNADeviceAdapter() {
		init();
	}

	private void init() {

	}
	@Override
	public void searchDevice(int timeOut) {
		DLNAManager.getInstance().searchDevice();
	}
	@Override
	public boolean connectDevice(Device device) {
		if(device == null){
			return false;
		}
		if(device.getDevType() == FFKDeviceType.DLNABOX)
		{
			DLNAManager.getInstance().setCurrentDevice(device);
		}
		return true;
	}
	@Override
	public boolean disconnectDevice() {
		return true;
	}

	public boolean startApp(String packageName,String appName,String cmd) {
		return true;
	}

	public boolean installApp(String apkFileUrl,String packageName,String cmd) {
		return false;
	}
	@Override
	public boolean unInstallApp(String packageName,String cmd) {
		return false;
	}
	@Override
	public boolean doControl(int keyCode) {	
		return false;
	}

	/**
	 * packageName, cmd and playType are unused, and true is returned whichever branch runs, even
	 * when none matches.
	 */
	public boolean play(String packageName,String cmd,PlayType playType,Context context,PlayInfo playInfo) {
		int py = LiveUtils.getCurrentDeviceType();
		if (py == KeyValue.Type_DLNA_CONNECTED) {
			getLivePlayUrlToPushTv(context, playInfo);
		}else if (py == KeyValue.Type_DLNA) {
			LiveUtils.redirectToSelfTVActivity(context, SelfTVActivity.class, playInfo);
		}else if(py == KeyValue.TYPE_IR_EMITTER_CONNECTED){
			int irType =  IrUtil.getCurrentIrType();
			String userId = KeyValue.getUserIdByType(irType);
			// The channel's logic number is sent together with the user id mapped from the current
			// IR type.
			IrUtil.changeChannels(irType,userId,playInfo.getLogicNumber());
		}else if(py == KeyValue.TYPE_IR_EMITTER){
			CommonUtils.startRemoteSelect(context);
		}
		return true;
	}
	private void getLivePlayUrlToPushTv(final Context context,final PlayInfo playInfo) {

		// This Handler is built with the default constructor, so it binds to the calling thread's
		// Looper and the reply is handled on that thread.
		SKManager.getLivePlayURL(new Handler(){
			@Override
			public void handleMessage(Message msg) {
				GetLivePlayUrlJson playUrl = (GetLivePlayUrlJson) msg.obj;
				// A null response or an empty URL list means nothing is played and no event is
				// posted.
				if (playUrl != null) {
					List<PlayUrlList> playURLList = playUrl.getPlayURLList();
					if (!SKTextUtil.isNull(playURLList)) {
						// These setters run before dlna_video_play, so DLNAManager already holds
						// this playInfo when playback starts.
						DLNAManager.getInstance().setmBean(null);
						DLNAManager.getInstance().setCurPushedPlayInfo(playInfo);
						DLNAManager.getInstance().setDlnaType(1);
						// Only the first entry of the URL list is played, under the channel name
						// as its title.
						DLNAManager.getInstance().dlna_video_play(context, playInfo.getChannelName(), playURLList.get(0).getPlayURL(), 0, DLNAManager.getInstance().actionFinishedlistener);
						BaseApplication.eventBus.post(new EventAction(5001));
					}
				}
			}
		}, playInfo.getResourceCode());

	}



}
