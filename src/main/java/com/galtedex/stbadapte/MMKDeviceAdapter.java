/*
 * Controls MMK-type set-top boxes found over mDNS. Connecting stores the chosen device in
 * DeviceManager and queues a handshake; handshake state 2 attaches a heartbeat monitor whose
 * messages can clear the object marked as opened on the TV and post events. play either pushes the
 * PlayInfo directly or first fetches channel detail when its network type is missing, after which
 * push2TV builds a command by PlayType and sends it. DeviceManager supplies the chosen device,
 * while STBManager supplies the device used for handshake, heartbeat and pullBack.
 * disconnectDevice tears down both managers and player control.
 */
package com.galtedex.stbadapte;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.easycontrol.syn.EasyplayCommand;
import com.galtedex.easycontrol.syn.SynCommand;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsSearchManager;
import com.galtedex.multiscreen.easysyn.SlideDataSendAndReceive;
import com.galtedex.multiscreen.momokan.HandshakeListener;
import com.galtedex.multiscreen.momokan.HandshakeManager;
import com.galtedex.multiscreen.momokan.HeartbeatListener;
import com.galtedex.multiscreen.momokan.HeartbeatManager;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.util.AppUtils;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.FlyParams;
import com.belnelia.ffk.utils.MMKPLayerControlerManager;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.iepg.request.GetChannelDetailParameters;
import com.belnelia.transport.iepg.response.ChannelDetailJson;
import com.belnelia.util.ILog;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.List;

public class MMKDeviceAdapter extends DeviceAdapter implements HeartbeatListener,HandshakeListener{

	private static volatile MMKDeviceAdapter stbManager = null;	
	/**
	 * Last heartbeat string seen in case 1024. It is null until the first one arrives, and it is
	 * compared against each new value to detect a change.
	 */
	private String mCurrentHeartbeat;

	/**
	 * The first call also runs the field initializer that builds handler, so that call must come
	 * from a thread with a Looper.
	 */
	public static MMKDeviceAdapter getInstance() {
		if (stbManager == null) {
			synchronized (MMKDeviceAdapter.class) {
				if (stbManager == null)
					stbManager = new MMKDeviceAdapter();
			}
		}
		return stbManager;
	}

	/**
	 * Created on the first START_HANDSHAKE and reused afterwards until disconnectDevice nulls it.
	 */
	protected HandshakeManager mHandshakeManager;
	/**
	 * Created on handshake state 2, replaced when the device name changes, and nulled on
	 * disconnect or heartbeat timeout.
	 */
	private HeartbeatManager mHeartbeatManager;

	private final int START_HANDSHAKE = 1;

	private MMKDeviceAdapter() {
		init();
	}

	private void init() {

	}

	/**
	 * Built during construction, so handshakes run on the Looper of the thread that first called
	 * getInstance, queued from connectDevice.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_HANDSHAKE:
				if (mHandshakeManager == null) {
					mHandshakeManager = new HandshakeManager();
					mHandshakeManager.attach(MMKDeviceAdapter.this);
				}
				// Connects to STBManager's current device, not to the device passed to
				// connectDevice.
				mHandshakeManager.connectRemoteDevice(STBManager.getInstance().getCurrentDevice());
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Devices of any type other than MMKBOX yield null, so callers treat them as not connected.
	 */
	public Device getChoiceDevice() {
		Device device = DeviceManager.newInstance().getChoiceDevice();
		if (device != null && device.getDevType() == FFKDeviceType.MMKBOX) {
			return device;
		}
		return null;
	}

	@Override
	public void searchDevice(int timeOut) {
		VersionType versionValue = BaseApplication.getVersionType();
		if (versionValue == VersionType.FFK) {
			DeviceManager.newInstance().clearMdnsList();
			MdnsSearchManager.newInstance(null).startMDNS();
		}
	}

	@Override
	public boolean connectDevice(Device device) {
		if (device == null) {
			return false;
		}
		if (device.getDevType() == FFKDeviceType.MMKBOX) {
			DeviceManager.newInstance().setChoiceDevice(device);
			DeviceManager.newInstance().setConnecttingDevice(null);
			DeviceManager.newInstance().saveDeviceConnectInfo(BaseApplication.getContext(), device);
			device.saveHistoryDevice();
		}
		handler.sendEmptyMessage(START_HANDSHAKE);
		BaseApplication.eventBus.post(new EventAction(4005));
		return true;
	}
	
	public List<Device> getDeviceList(){
		return DeviceManager.newInstance().getMdnsList();
	}

	@Override
	public boolean disconnectDevice() {
		DeviceManager.newInstance().setChoiceDevice(null);
		DeviceManager.newInstance().setConnecttingDevice(null);
		// Clearing the opened object here means isHasOpendOnTV-based checks in heartbeat handling
		// see nothing opened after a disconnect.
		BaseApplication.getInstance().setCurOpendOnTVObj(null);//MMK的情况,断开一定清空当前正在播放的资源
		if (mHeartbeatManager!=null){
			mHeartbeatManager.detach(this);
			mHeartbeatManager.release();
			mHeartbeatManager = null;
		}
		if(mHandshakeManager!=null){
			mHandshakeManager.detach(this);
			mHandshakeManager.release();
			mHandshakeManager = null;
		}
		MMKPLayerControlerManager.getInstance().release();
		return true;
	}

	/**
	 * With no chosen MMK device this opens ConnectDeviceActivity and returns false. With a device
	 * but an empty cmd it returns false without pushing.
	 */
	public boolean startApp(Context context,String packageName,String appName,String cmd) {
		Device device = getChoiceDevice();
		if (device == null) {
			Intent intent = new Intent();
			intent.setClass(context, ConnectDeviceActivity.class);
			context.startActivity(intent);
		} else if (!SKTextUtil.isNull(cmd)) {
			AppUtils.pushToTV(packageName,cmd);
			return true;
		}
		return false;
	}

	public boolean installApp(String apkFileUrl,String packageName,String cmd) {
		Device device = getChoiceDevice();
		if (device == null && SKTextUtil.isNull(cmd)) {
			return false;
		}else {
			return true;
		}
	}
	@Override
	public boolean unInstallApp(String packageName,String cmd) {
		Device device = getChoiceDevice();
		if (device == null && SKTextUtil.isNull(cmd)) {
			return false;
		}else{
			return true;
		}
	}
	@Override	
	public boolean doControl(int keyCode) {
		Device device = getChoiceDevice();
		if (device != null && !SKTextUtil.isNull(keyCode)) {
			// The key is sent through the device's own adapter.
			device.adapter().key(device, keyCode);
			return true;
		}
		return false;
	}

	/**
	 * A null network type means the PlayInfo lacks the ids needed for a command, so channel detail
	 * is fetched first. true is returned once the request is issued, even though the push happens
	 * later or not at all.
	 */
	public boolean play(PlayType playType, Context context, PlayInfo playInfo) {
		Device device = getChoiceDevice();
		if (device != null) {
			if (playInfo.getNetworkType() == null) {
				getChannelDetailToPushTv(playInfo.getResourceCode(), playType, playInfo);
			} else {
				push2TV(playInfo, playType);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(context, ConnectDeviceActivity.class);
			context.startActivity(intent);
			return false;
		}
		return true;
	}

	/**
	 * ChannelInfo fields and the source's begin, end and delay are carried into the new PlayInfo.
	 * On error nothing is pushed.
	 */
	private void getChannelDetailToPushTv(String resourceCode, final PlayType playType, final PlayInfo source) {
		GetChannelDetailParameters parameters = new GetChannelDetailParameters();
		parameters.setChannelID(resourceCode);
		SKIepgAgent.getInstance().getChannelDetail(parameters, new RequestListener() {

			@Override
			public void onComplete(BaseJsonBean data) {
				super.onComplete(data);
				// Null data or a failed checkResult means nothing is pushed.
				if (!SKTextUtil.isNull(data)) {
					boolean bol = BaseJsonBean.checkResult(data);
					if (bol) {
						ChannelDetailJson channelDetailJson = (ChannelDetailJson)data;
						ChannelInfo channelInfo=channelDetailJson.getChannelInfo();
					    // The PlayInfo is rebuilt from channel info but keeps the source's begin,
					    // end and delay, so PLAYBACK and DELAY still have their times.
					    PlayInfo playInfo = new PlayInfo(channelInfo.getChannelName(),channelInfo.getNetworkType(),channelInfo.getPoster(),channelInfo.getPriorNetworkType(),channelInfo.getResourceCode(),
							channelInfo.getNetworkId(),		channelInfo.getServiceid(),channelInfo.getTSID(),
							source.getBeginTime(), source.getEndTime(), source.getDelay());
						push2TV(playInfo, playType);
					}
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onError(SKError error) {
				super.onError(error);
			}
		});
	}
	/**
	 * Marks the channel as opened on the TV before building the command, so it is recorded even
	 * when PLAYBACK or the default branch sends nothing.
	 */
	private void push2TV(PlayInfo playInfo, PlayType playType) {

		if (playInfo != null) {
			SlideDataSendAndReceive slideSend = null;
			Device mCurrentDevice = getChoiceDevice();
			if (mCurrentDevice != null) {
				// slideSend is built from a copy of the chosen device carrying its name, ip, mac,
				// wifi credentials and type.
				if (slideSend == null && FFKDeviceType.MMKBOX.equals(mCurrentDevice.getDevType())) {
					Device mdnsDevice = new Device(mCurrentDevice.getName(), mCurrentDevice.getIp(), mCurrentDevice.getMac(), FFKDeviceType.MMKBOX);
					mdnsDevice.setWifiName(mCurrentDevice.getWifiName());
					mdnsDevice.setWifiPwd(mCurrentDevice.getWifiPwd());
					mdnsDevice.setDevType(mCurrentDevice.getDevType());
					slideSend = new SlideDataSendAndReceive(mdnsDevice);
				}
				ChannelInfo channelInfo = new ChannelInfo();
				channelInfo.setResourceCode(playInfo.getResourceCode());
				channelInfo.setChannelName(playInfo.getChannelName());
				BaseApplication.getInstance().setCurOpendOnTVObj(channelInfo);
				String comStr = "";
				switch (playType) {
					case VOB:
						// Pure "dvb", or "dvb;ott" preferring dvb, sends network, TS and service
						// ids in an EasyplayCommand. Any other network type sends the resource
						// code with time 0 in a SynCommand.
						if (playInfo != null && "dvb".equals(playInfo.getNetworkType())) {
							comStr = FlyParams.getDvbDelayJson(playInfo.getNetworkId(), playInfo.getTSID(), playInfo.getServiceid());
							EasyplayCommand easyplayCommand = new EasyplayCommand(comStr);
							ILog.i("slideSend.sendMsgToTV LivePlayerActivity 224 line");
							slideSend.sendMsgToTV(easyplayCommand);
						} else if (playInfo != null && "dvb;ott".equals(playInfo.getNetworkType()) && "dvb".equals(playInfo.getPriorNetworkType())) {
							comStr = FlyParams.getDvbDelayJson(playInfo.getNetworkId(), playInfo.getTSID(), playInfo.getServiceid());
							EasyplayCommand easyplayCommand = new EasyplayCommand(comStr);
							ILog.i("slideSend.sendMsgToTV LivePlayerActivity 229 line");
							slideSend.sendMsgToTV(easyplayCommand);
						} else {
							long time = 0l;
							comStr = FlyParams.getDvbDelayJson(playInfo.getResourceCode(), time);
							SynCommand synCommand = new SynCommand(comStr);
							ILog.i("slideSend.sendMsgToTV LivePlayerActivity 234 line");
							slideSend.sendMsgToTV(synCommand);
						}
						break;
					case PLAYBACK:
						// Begin and end are converted to milliseconds, and a begin of 0 sends
						// nothing.
						long stime = SKDateUtil.dealTimeToMillis(playInfo.getBeginTime());
						long etime = SKDateUtil.dealTimeToMillis(playInfo.getEndTime());
						if (stime != 0) {
							comStr = FlyParams.getDvbPlayBackJson(playInfo.getResourceCode(), stime, etime);
							SynCommand syncommand = new SynCommand(comStr);
							ILog.i("slideSend.sendMsgToTV LivePlayerActivity 246 line");
							slideSend.sendMsgToTV(syncommand);
						}
						break;
					case DELAY:
						// Delay is in seconds and is scaled to milliseconds, so 30 becomes 30000.
						long time = playInfo.getDelay()*1000L;
						comStr = FlyParams.getDvbDelayJson(playInfo.getResourceCode(), time);
						SynCommand command = new SynCommand(comStr);
						ILog.i("slideSend.sendMsgToTV LivePlayerActivity 258 line  DELAY == " + playInfo.getDelay());
						slideSend.sendMsgToTV(command);
						break;

					default:
						break;
				}
			}
		}
	}

	/**
	 * Sends key code 157 to a copy of STBManager's current device, then clears the opened object.
	 * Returns false only when there is no current device.
	 */
	public boolean pullBack(){
		Device mCurrentDevice = STBManager.getInstance().getCurrentDevice();
		if (mCurrentDevice != null) {
			Device mdnsDevice = null;
			if (mCurrentDevice != null) {
				mdnsDevice = new Device(mCurrentDevice.getName(), mCurrentDevice.getIp(), mCurrentDevice.getMac(), FFKDeviceType.MMKBOX);
				mdnsDevice.setWifiName(mCurrentDevice.getWifiName());
				mdnsDevice.setWifiPwd(mCurrentDevice.getWifiPwd());
				mdnsDevice.setDevType(mCurrentDevice.getDevType());
			}
			if (FFKDeviceType.MMKBOX.equals(mdnsDevice.getDevType()) && mdnsDevice != null && mdnsDevice.adapter() != null)
				mdnsDevice.adapter().key(mdnsDevice, 157);
			BaseApplication.getInstance().setCurOpendOnTVObj(null);
		} else {
			return false;
		}
		return true;
	}
	@Override
	public void onHeartBeatListener(Message msg) {
		switch (msg.what) {
		// When arg1 is 0, the heartbeat manager is dropped, the opened object is cleared, sync is
		// stopped and 7004 is posted carrying arg1. When arg1 is 1 it only logs, and arg2 is only
		// logged.
		case 1006:
			SKLog.d("", "onHeartBeatListener ---> MSG_FORCE_INTERRUPTED");
			if(msg.arg1 == 1 ){
				SKLog.e("", "onHeartBeatListener force interrupted...");
			}else if(msg.arg1 == 0){
				if (mHeartbeatManager != null) {
					mHeartbeatManager.detach(this);
					mHeartbeatManager = null;
				}
				BaseApplication.getInstance().setCurOpendOnTVObj(null);
				MMKPLayerControlerManager.getInstance().stopSyncStatus();
				BaseApplication.eventBus.post(new EventAction(7004, msg.arg1));
				SKLog.e("", "onHeartBeatListener heartbeat time out...");
			}
			if(msg.arg2 == 1 ){
				SKLog.e("", "Heartbeat is alive...");
			}else if(msg.arg2 == 0){
				SKLog.e("", "Heartbeat suspended...");
			}
			break;
		// msg.obj carries the heartbeat name. The name is always stored at the end, so the change
		// check compares against the previous message.
		case 1024:
			String heartbeat = (String) msg.obj;
			Log.e("", "heartbeat == " + heartbeat);
			if (!heartbeat.equalsIgnoreCase(mCurrentHeartbeat)) {
				if ("easyheartbeat.local".equalsIgnoreCase(heartbeat)) {
					if (mCurrentHeartbeat != null) {
						// Precedence groups this as resourceInfo != null || (isHasOpendOnTV &&
						// isMMKPushedApp). Either condition leads to clearing the opened object
						// and posting 7005, but only after a switch to "easyheartbeat.local" from
						// a non-null earlier value.
						if (MMKPLayerControlerManager.getInstance().getmResourceInfo() != null ||
								BaseApplication.getInstance().isHasOpendOnTV()	&& CommonUtils.isMMKPushedApp()) {
							BaseApplication.getInstance().setCurOpendOnTVObj(null);
							BaseApplication.eventBus.post(new EventAction(7005, msg.arg1));
						}
					}
				}
			}
			mCurrentHeartbeat = heartbeat;
			break;
		default:
			SKLog.d("", "[onHeartBeatListener] unknow state...");
			break;
		}
	}

	@Override
	public void onHandshakeStateChanged(Message msg) {
		switch (msg.what) {
		// The first success creates and attaches the heartbeat manager. Later successes rebuild
		// it, and release player control, only when the current device's name differs from the
		// monitored one; the same name keeps the existing manager.
		case 2:
			if (mHeartbeatManager == null) {
				mHeartbeatManager = HeartbeatManager.getInstance(STBManager.getInstance().getCurrentDevice());
				mHeartbeatManager.attach(this);
			} else {
				if (!SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice()) && !SKTextUtil.isNull(mHeartbeatManager.getCurrentDevice()) && !SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice().getName())) {
					if (!STBManager.getInstance().getCurrentDevice().getName().equals(mHeartbeatManager.getCurrentDevice().getName())) {
						// 过滤掉当前推的设备和上次推送设备不一致的情况
						mHeartbeatManager.detach(this);
						mHeartbeatManager.release();
						mHeartbeatManager = HeartbeatManager.getInstance(STBManager.getInstance().getCurrentDevice());
						mHeartbeatManager.attach(this);
						MMKPLayerControlerManager.getInstance().release();
					}
				} 
			}
			break;
		// The remaining states only log their string resource.
		case 3:
			SKLog.e("", R.string.mmk_remote_no_reponse);
			break;
		case 12:
			SKLog.e("", R.string.mmk_remote_reflection_failed);
			break;
		case -1:
			SKLog.e("", R.string.mmk_remote_not_work);
			break;
		}
		
	}
}
