/*
 * Adapts the set-top-box control interface to boxes reached over XMPP. It logs in through the
 * shared XMPPRequestHander singleton, keeps the connected box in a static field, and sends remote
 * keys, app launches, play commands and HDMI key events as IDFProtocolData messages.
 * getCurrentDevice returns that box only while XMPP is enabled and the device type is XMPPBOX, and
 * most send paths depend on it. Several senders log in on demand when the handler reports no
 * login, then sleep one second before sending. With no box connected, startApp and play save their
 * arguments in STBUtils.push2TVData and open the connect-device screen instead.
 */
package com.elvatro.stbadapte;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elvatro.STBManager;
import com.elvatro.STBRequestUtils;
import com.elvatro.STBUtils;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.dlna.device.Device;
import com.elvatro.easycontrol.syn.YFPCommand;
import com.elvatro.multiscreen.devicelist.DeviceManager;
import com.elvatro.multiscreen.easysyn.FlyParams;
import com.elvatro.multiscreen.easysyn.YFPDataSendAndReceive;
import com.elvatro.stbadapte.util.MMKUtil;
import com.elvatro.stbadapte.xmpp.XMPPConfig;
import com.elvatro.stbadapte.xmpp.XMPPRequestHander;
import com.velrevel.enums.ActionEnum;
import com.velrevel.enums.CmdEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.module.multiscreen.R;
import com.velrevel.transport.SKUmsAgent;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.PlayInfo;
import com.velrevel.transport.ums.dto.UmsDevice;
import com.velrevel.transport.ums.request.QueryBindingDeviceListParameters;
import com.velrevel.transport.ums.response.UmsDeviceListJson;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.packet.Message;

public class XMPPDeviceAdapter extends DeviceAdapter {

	private volatile static XMPPDeviceAdapter stbManager = null;

	/**
	 * Reassigned from XMPPRequestHander.getInstance() in several methods, so it tracks whatever
	 * that singleton currently returns.
	 */
	private XMPPRequestHander xmppHandler = null;

	/**
	 * Static and public, so every caller shares one value. connectDevice and disconnectDevice set
	 * it to null, setCurrentDevice stores a device, and getCurrentDevice filters it by XMPP
	 * enablement and device type.
	 */
	public static Device currentDevice;

	/**
	 * Set only through setmCurrentHeartbeat, which keeps the text before the first '&'.
	 */
	private String mCurrentHeartbeat;

	/**
	 * Private, so getInstance is the only way to obtain an adapter.
	 */
	private XMPPDeviceAdapter() {
		xmppHandler = XMPPRequestHander.getInstance();
	}

	/**
	 * The username and password come from a new XMPPConfig on each call. The send helpers in this
	 * class pass null for dev; connectDevice passes the target box.
	 */
	public void login(Device dev) {
		xmppHandler = XMPPRequestHander.getInstance();
		XMPPRequestHander.getInstance().login(dev, new XMPPConfig().getXmppClientUserName(), new XMPPConfig().getXmppClientPassword());
	}

	public void loginOut() {
		if (xmppHandler != null) {
			xmppHandler.logOut();
		}
	}

	public void stopHeartBeart() {
		if (xmppHandler != null) {
			xmppHandler.stopHeartBeart();
		}
	}

	/* 单例 */
	public static XMPPDeviceAdapter getInstance() {
		// Lazy singleton with double-checked locking; the volatile field makes the instance built
		// inside the lock visible to other threads. On the first call from a thread other than the
		// main thread, a Looper is prepared for that thread before construction if it has none.
		if (stbManager == null) {
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}

			synchronized (XMPPDeviceAdapter.class) {
				if (stbManager == null) {
					stbManager = new XMPPDeviceAdapter();
				}
			}
		}

		return stbManager;
	}

	/*
	 * 获取当前设备
	 */
	public  Device getCurrentDevice() {
		// While XMPP is disabled, a stored device is hidden, so callers that test for null treat
		// the box as disconnected even if currentDevice is still set.
		if (!new XMPPConfig().getXmppEnabled()){
			return null;
		}
		if (currentDevice != null && currentDevice.getDevType() == FFKDeviceType.XMPPBOX){
			return currentDevice;
		}
		return null;
	}

	/**
	 * 设置当前机顶盒设备
	 * @param device
	 */
	public void setCurrentDevice(Device device) {
		// The field is stored before the event is posted, so listeners that call getCurrentDevice
		// already see the new value.
		currentDevice = device;
		if (device != null){
			device.saveHistoryDevice();
			// The box's IP is remembered under the "xmppusername" preference key.
			SKSharePerfance.getInstance().putString("xmppusername", device.getIp());
		}else{
			SKLog.d("disconnectDevice");
		}
		// Posted for both connect and disconnect, so listeners must re-read the current device to
		// tell which one happened.
		EventBus.getDefault().post(new EventAction(EventAction.STB_CONNECT_STATUS));
	}

	@Override
	public void searchDevice(String pid,int forms[]){
		// Ignores pid and forms and only refreshes the server-side binding list, without
		// connecting.
		queryBindingDeviceList(false,null);
	}
	
	/**
	 * Asks the UMS service for devices bound to this phone's device ID and posts them as
	 * XMPP_EVENTBUS_DEVICE_UPDATE. With isConnection true, device must be non-null, because its
	 * type and IP are read. For example, if the returned list holds a device with the same IP as
	 * an XMPPBOX target, connectDevice(device, true) follows.
	 */
	public void queryBindingDeviceList(final boolean isConnection,final Device device) {
		if (!new XMPPConfig().getXmppEnabled()){
			return;
		}
		ApplicationUtil.getVersionType();
			QueryBindingDeviceListParameters parameters = new QueryBindingDeviceListParameters();
			parameters.setId(DeviceUUID.getDeviceId());
			SKUmsAgent.getInstance().queryBindingDeviceList(parameters, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean babe) {
					boolean bol = BaseJsonBean.checkResult(babe);
					if (bol) {
						UmsDeviceListJson result = (UmsDeviceListJson) babe;
						List<UmsDevice> list = result.getDevices();
						if (!SKTextUtil.isNull(list)) {
							List<Device> devices = new Device().umsDevices2Devices(list);
							if (!SKTextUtil.isNull(devices)) {
								EventBus.getDefault().post(new EventAction(EventAction.XMPP_EVENTBUS_DEVICE_UPDATE, devices));
								if (isConnection) {
									if (device.getDevType() == FFKDeviceType.XMPPBOX) {
										boolean isConnnection = false;
										for (int i = 0; i < devices.size(); i++) {
											Device dev = devices.get(i);
											if (device.getIp().equals(dev.getIp())) {
												isConnnection = true;
											}
										}
										if (isConnnection) {
											// b is true here, so connectDevice skips stopping the
											// local device search and its 100 ms pause.
											connectDevice(device,true);
										}
									}
								}
							} else {
								SKLog.i("queryBindingDeviceList online device is null");
							}
						}
					}
				}

				@Override
				public void onError(SKError error) {
					// Failures are logged and handed to the base listener; no update event is
					// posted.
					SKLog.e(error.getRetInfo());
					super.onError(error);
				}
			});
		}
	
	/*
	 * 连接设备
	 */
	@Override
	public boolean connectDevice(Device device, boolean b) {
		try {
			
			if (!new XMPPConfig().getXmppEnabled()){
				return false;
			}

			if (device != null) {

				// A null network type counts as offline, and the method returns false without
				// trying.
				if (NetworkUtil.getNetworkType(WKUtilConfig.mContext) != null) {

					//停止搜索设备
					if (!b){
						SKDeviceAdapter.getInstance().stopSearchDevice();
						Thread.sleep(100);
					}
					SKLog.i("connectDevice:" + device.toString());

					// Throttle: an attempt within 2000 ms of the last accepted one returns false,
					// and connectTime moves only on accepted attempts. Attempts at t=0 and t=2100
					// pass, while one at t=1500 is rejected.
					if (System.currentTimeMillis() - connectTime < 2 * 1000) {
						SKLog.e("XMPPDeviceAdapter connectDevice < 5*1000");
						return false;
					}
					connectTime = System.currentTimeMillis();

					// Only XMPPBOX devices trigger a login. Other types fall through and return
					// true with no action.
					if (device.getDevType() == FFKDeviceType.XMPPBOX) {
						
						// An existing connection is torn down through STBManager first, followed
						// by a 100 ms pause.
						if (currentDevice != null){
							STBManager.getInstance().disconnectDevice();
							Thread.sleep(100);
						}
						
						// The field stays null after login is requested, so getCurrentDevice
						// returns null until setCurrentDevice stores a device.
						currentDevice = null;

						login(device);
					}

				} else {
					return false;
				}

			} else {
				return false;
			}

		} catch (Exception ex) {
			// Any exception is logged and the method returns false.
			SKLog.e(ex);
			return false;
		}
		
		// True means a login was requested, not that it succeeded.
		return true;
	}

	/**
	 * Time in milliseconds of the last attempt that passed the throttle. Its initial 0 lets the
	 * first call through.
	 */
	long connectTime = 0;

	/*
	 * 断开连接设备
	 */
	@Override
	public boolean disconnectDevice() {

		// Clears the device selection in DeviceManager and the TV-opened object, releases
		// STBManager, stops the heartbeat and drops the box. It does not call setCurrentDevice, so
		// no STB_CONNECT_STATUS event is posted here.
		SKLog.d("======disconnectDevice======");

		DeviceManager.newInstance().setChoiceDevice(null);
		DeviceManager.newInstance().setConnecttingDevice(null);

		STBUtils.getInstance().setCurOpendOnTVObj(null);

		STBManager.getInstance().release();

		stopHeartBeart();

		currentDevice = null;
		
		VersionTypeEnum version = ApplicationUtil.getVersionType();
		// In the FFK version, the YFP session info is also dropped and its channel released.
		if(VersionTypeEnum.FFK.equals(version)){
			STBUtils.yfpInfo = null; 
			YFPDataSendAndReceive.getInstance().release();
		}

		return true;
	}


	@Override
	public void clearDevice() {

	}

	/* app投屏 */
	public boolean startApp(final Context context, final AppDetail detail) {

		boolean flag = false;

		if (detail != null) {
			String appFileName = detail.getAppFilePackage();
			String appId = detail.getAppId();
			String categoryID = detail.getCategoryID();
			detail.getName();
			String Command = detail.getCommand();
			Device device = getCurrentDevice();

			if (device == null) {
				STBUtils.push2TVData.put("appDetail", detail);
				STBManager.getInstance().startConnectDeviceActivity(context);
			} else {
				if (!SKTextUtil.isNull(Command)) {
					STBRequestUtils.startApp(appFileName, appId, categoryID, Command);
					// The launched app is recorded as the object now opened on the TV.
					STBUtils.getInstance().setCurOpendOnTVObj(detail);
					flag = true;
				}
			}

		}
		return flag;
	}

	/**
	 * 遥控器操作
	 * 
	 * @param keyCode
	 * @param longPress
	 * @return
	 */
	@Override
	public boolean doControl(int keyCode, boolean longPress) {

		Device device = getCurrentDevice();
		// longPress is not used; each call sends one KEYEVENT through sendMessage.
		if (device != null && !SKTextUtil.isNull(keyCode)) {

			String messageBody = FlyParams.getKeyevent(keyCode,
					ActionEnum.KEYEVENT);
			IDFProtocolData request = new IDFProtocolData(ActionEnum.KEYEVENT,
					CmdEnum.KEYEVENT, messageBody);
			sendMessage(request);

			// After key code 157 is sent, the opened-on-TV object is cleared and
			// MMK_KEYCODE_ESCAPE is posted for listeners.
			if (keyCode == 157) {
				STBUtils.getInstance().setCurOpendOnTVObj(null);

				EventBus.getDefault().post(
						new EventAction(EventAction.MMK_KEYCODE_ESCAPE));

			}

			return true;
		} else {

			return false;

		}

	}

	/* 拉回 */
	public boolean pullBack() {
		// Cleared before any device check, so it is reset even when pullBack returns false.
		STBUtils.getInstance().setCurOpendOnTVObj(null);

		// Reads the device from STBManager rather than this adapter's getCurrentDevice.
		Device mCurrentDevice = STBManager.getInstance()
				.getCurrentDevice();
		if (mCurrentDevice != null) {
			if (FFKDeviceType.XMPPBOX.equals(mCurrentDevice.getDevType())) {
				if (mCurrentDevice != null
						&& mCurrentDevice.adapter() != null) {
					
					VersionTypeEnum version = ApplicationUtil.getVersionType();
					// In the FFK version with YFP info present, key 157 goes as EASYKEY over the
					// YFP channel; otherwise it goes as KEYEVENT over XMPP.
					if (VersionTypeEnum.FFK.equals(version)
						&& STBUtils.yfpInfo != null) {
						String messageBody = FlyParams.getKeyevent(
								157, ActionEnum.EASYKEY);
						YFPCommand command = new YFPCommand(messageBody,
								ActionEnum.EASYKEY.getValue());
						YFPDataSendAndReceive.getInstance().sendMsgToTV(command);
					} else {
						String messageBody = FlyParams.getKeyevent(
								157, ActionEnum.KEYEVENT);
						IDFProtocolData request = new IDFProtocolData(ActionEnum.KEYEVENT, CmdEnum.KEYEVENT, messageBody);
						sendMessage(request);
					}
				}
			}

			// Returns true whenever STBManager has a device, even if no key was sent because the
			// type is not XMPPBOX.
			return true;
		}
		return false;
	}

	/*
	 * 播放 1 如果未连接盒子则保存播放参数并打开连接设备页面 2 如果连接了则发送播放消息；
	 * cmds 不为空则直接发播放指令，为空则进入获取片源列表流程
	 */
	@Override
	public boolean play(String packageName, String appName, String url,
			String cmds, PlayTypeEnum type, final Activity context,
			PlayInfo playinfo, BookMarkAndFavorite bookMarkAndFavorite) {

		// With no box, each non-null argument is saved for replay after connecting, but only when
		// playinfo is non-null. The connect screen opens either way, and the method returns false.
		if (getCurrentDevice() == null) {
			if (playinfo != null) {
				STBUtils.push2TVData.put("playInfo", playinfo);
				if (packageName != null) {
					STBUtils.push2TVData.put("packageName", packageName);
				}
				if (appName != null) {
					STBUtils.push2TVData.put("appName", appName);
				}
				if (url != null) {
					STBUtils.push2TVData.put("url", url);
				}
				if (cmds != null) {
					STBUtils.push2TVData.put("cmd", cmds);
				}
				if (type != null) {
					STBUtils.push2TVData.put("playType", type);
				}
				if (bookMarkAndFavorite != null) {
					STBUtils.push2TVData.put("bookMarkAndFavorite",
							bookMarkAndFavorite);
				}
			}
			Intent intent = new Intent();
			STBManager.getInstance().startConnectDeviceActivity(context, intent, false);
			return false;
		}
		
		// Passed to the live source-list lookup in the non-FFK VOB path.
		boolean isBoosLink = getCurrentDevice().isBoosLink();
		boolean isSourceInatalled = true;
		
		VersionTypeEnum version = ApplicationUtil.getVersionType();
		if (type == PlayTypeEnum.VOB) {
			if(version == VersionTypeEnum.FFK){
				// With no network type, the channel detail is fetched by resource code before
				// pushing. Otherwise a non-null playinfo is pushed directly.
				if(playinfo != null && playinfo.getNetworkType() == null){
					MMKUtil.getChannelDetailToPushTv(getCurrentDevice(),playinfo.getResourceCode(), type);
				}else if(playinfo != null){
					MMKUtil.push2TV(getCurrentDevice(), playinfo, type);
				}
				if (context != null) {
						if (!isSourceInatalled) {
							ToastUtils.showShortToast(context.getResources()
									.getString(R.string.installing_app_to_tv,appName));
						} else {
							ToastUtils.showShortToast(R.string.channel_playing);
						}
						EventBus.getDefault().post(
								new EventAction(EventAction.PLAYER_ACTION_PUSH_TO_TV_SUCCESS));
						if (bookMarkAndFavorite != null){
							STBRequestUtils.getInstance().addBookmark(bookMarkAndFavorite);
						}
				}
			}else{
				// Non-FFK VOB: with empty cmds and packageName, the live source list is fetched by
				// resource code. With empty cmds and a packageName set, nothing is sent. Non-empty
				// cmds go as EASYAPP PLAY.
				if (SKTextUtil.isNull(cmds)) {
					if (SKTextUtil.isNull(packageName)) {
						if (!SKTextUtil.isNull(playinfo)) {
							getLiveSourceListToPush(context,playinfo.getResourceCode(), bookMarkAndFavorite,isBoosLink);
						}
					} 
				} else {
					IDFProtocolData request = new IDFProtocolData(ActionEnum.EASYAPP, CmdEnum.PLAY,cmds);
					STBManager.getInstance().sendMessage(request);
					// Status sync with the box is stopped after each direct play command.
					STBManager.getInstance().stopSyncStatus();

					if (context != null) {
						if (!isSourceInatalled) {
							ToastUtils.showShortToast(context.getResources().getString(R.string.installing_app_to_tv,appName));
						} else {
							ToastUtils.showShortToast(R.string.channel_playing);
						}
						EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_PUSH_TO_TV_SUCCESS));
						STBRequestUtils.getInstance().addBookmark(bookMarkAndFavorite);
					}
				}
			}
		}else if (type == PlayTypeEnum.VOD) {
				// VOD with empty cmds falls to the source-list path, which reads
				// playinfo.getResourceCode(), so playinfo must be non-null there.
				if (!SKTextUtil.isNull(cmds)) {
					if (getCurrentDevice() == null) {
						return false;
					}
					IDFProtocolData request = new IDFProtocolData(ActionEnum.EASYAPP, CmdEnum.PLAY,cmds);
					STBManager.getInstance().sendMessage(request);
					STBManager.getInstance().stopSyncStatus();
					STBUtils.getInstance().setCurOpendOnTVObj(null);
					if (context != null) {
						ToastUtils.showShortToast(R.string.channel_playing);
						EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_PUSH_TO_TV_SUCCESS));
						if (bookMarkAndFavorite!=null){
							STBRequestUtils.getInstance().addBookmark(bookMarkAndFavorite);
						}
					}
				} else {
					getVodSourceListToPush(context,playinfo.getResourceCode(), bookMarkAndFavorite);
				}
		}else if (type == PlayTypeEnum.NETWORK_VIDEO) {
				if (getCurrentDevice() == null) {
					return false;
				}
				// cmds is sent as given, with no emptiness check for network video.
				IDFProtocolData request = new IDFProtocolData(ActionEnum.EASYAPP, CmdEnum.PLAY,cmds);
				STBManager.getInstance().sendMessage(request);
				STBManager.getInstance().stopSyncStatus();
				STBUtils.getInstance().setCurOpendOnTVObj(null);
				if (context != null) {
					ToastUtils.showShortToast(R.string.channel_playing);
					EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_PUSH_TO_TV_SUCCESS));
				}
				return true;
		} 
		
		// Reached for every other play type too, which returns true without sending anything.
		return true;
	}

	public String getmCurrentHeartbeat() {
		return mCurrentHeartbeat;
	}

	public void setmCurrentHeartbeat(String mCurrentHeartbeat) {
		// Keeps only the part before the first '&': "easyheartbeat&x" becomes "easyheartbeat". A
		// null argument throws NullPointerException at indexOf.
		if (mCurrentHeartbeat.indexOf('&') >= 0) {
			
			mCurrentHeartbeat = mCurrentHeartbeat.substring(0, mCurrentHeartbeat.indexOf('&'));
			
		}
		this.mCurrentHeartbeat = mCurrentHeartbeat;
	}
	
	
	/*
	 * 发送给设备消息
	 */
	public boolean sendMessage(IDFProtocolData request) {
		// Returns true whenever a current device exists. For non-XMPPBOX devices nothing is sent,
		// yet the result is still true.
		boolean flag = false;

		Device device = getCurrentDevice();

		if (device != null) {
			if (device.getDevType().equals(FFKDeviceType.XMPPBOX)) {

				// The heartbeat is read from STBManager, not from this adapter's own field.
				String msg = STBManager.getInstance().getmCurrentHeartbeat();
				VersionTypeEnum version = ApplicationUtil.getVersionType();
				// The YFP channel is used only when all four hold: FFK version, heartbeat
				// "easyheartbeat", YFP info present and an EASYSENSOR action. Everything else goes
				// over XMPP.
				if (VersionTypeEnum.FFK.equals(version)
						&& "easyheartbeat".equals(msg)
						&& STBUtils.yfpInfo !=null
						&& request.getAction().equals(ActionEnum.EASYSENSOR.getValue())) {
					
					flag = true;
					
					YFPCommand command = new YFPCommand(request.getParam(),
							request.getAction());
					YFPDataSendAndReceive.getInstance().sendMsgToTV(command);
					
				} else {

					xmppHandler = XMPPRequestHander.getInstance();
					if (xmppHandler != null) {
						
						flag = true;
						
						// If not logged in, it logs in with the current device and waits one
						// second. The request is then sent whether or not the login has finished.
						if (!XMPPRequestHander.isLogin()) {
							login(device);
							try {
								Thread.sleep(1000);
							} catch (Exception e) {
								SKLog.e(e);
							}
						}
						xmppHandler.sendRequest(request);
					}
				}
			}else{
				flag = true;
			}
		}
		
		return flag;
	}

	
	/*********************************************************************************** 
	 * Title: 发送点对点xmpp消息
	 * Description: 向指定账号及资源发送xmpp消息
	 * @param ip 对方账号
	 * @param resource 资源名
	 * @param request
	 ***********************************************************************************/
	public void sendP2PMessage(String ip,String resource,IDFProtocolData request) {
		
		try {
			
			xmppHandler = XMPPRequestHander.getInstance();
			// Requires a connected box, yet it logs in with a null device and addresses the given
			// ip rather than that box.
			if (xmppHandler == null || getCurrentDevice() == null) return;
			
			Chat mChat = null;
			String res = "";

			if (!XMPPRequestHander.isLogin()) {
				login(null);
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					SKLog.e(e);
				}
			}
			
			// A non-empty resource becomes a "/resource" suffix on the address.
			if (!SKTextUtil.isNull(resource)){
				res = "/" + resource;
			}
			
			// An empty ip, or one already containing "@" plus the XMPP domain, is used as-is.
			// Otherwise the domain is appended. For ip "box1", domain "example" and resource "r",
			// the address is "box1@example/r".
			if (SKTextUtil.isNull(ip) || ip.contains("@" + new XMPPConfig().getXmppDomain())) {
				mChat = xmppHandler.createChat2(ip+res);
			}else{
				mChat = xmppHandler.createChat2(ip + "@" + new XMPPConfig().getXmppDomain()+res);
			}
			
			if (mChat != null) {
				// The message body is the encoded request, sent as a chat-type message.
				String message = request.coding();
				SKLog.i("send:::xmpp:::" + mChat.getXmppAddressOfChatPartner() + ":::" + message);
				Message msg = new Message();
				msg.setBody(message);
				msg.setType(Message.Type.chat);
				mChat.send(msg);
			}
			
		} catch (Exception e) {
			SKLog.e(e);
		}
	}
	
	/*********************************************************************************** 
	 * Title: 发送检测消息
	 * Description: 向指定设备发送xmpp消息
	 * @param device 设备
	 * @param request IDFProtocolData协议
	 ***********************************************************************************/
	public void sendCheckMessage(Device device, IDFProtocolData request) {
		try {
			
			xmppHandler = XMPPRequestHander.getInstance();
			// Unlike sendP2PMessage, it needs no connected box: it addresses the given device's IP
			// directly, with no resource suffix.
			if (xmppHandler == null || device == null) return;
			
			Chat mChat = null;

			if (!XMPPRequestHander.isLogin()) {
				login(null);
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					SKLog.e(e);
				}
			}
			
			if (SKTextUtil.isNull(device.getIp()) || device.getIp().contains("@" + new XMPPConfig().getXmppDomain())) {
				mChat = xmppHandler.createChat2(device.getIp());
			}else{
				mChat = xmppHandler.createChat2(device.getIp() + "@" + new XMPPConfig().getXmppDomain());
			}
			
			if (mChat != null) {
				String message = request.coding();
				SKLog.i("send:::xmpp:::" + mChat.getXmppAddressOfChatPartner() + ":::" + message);
				Message msg = new Message();
				msg.setBody(message);
				msg.setType(Message.Type.chat);
				mChat.send(msg);
			}
			
		} catch (Exception e) {
			SKLog.e(e);
		}
	}

	/**
	 * Replaced on every sendHdmiMessage call with a chat newly created by the handler.
	 */
	Chat mHdmiChat = null;
	
	public void sendHdmiMessage(int keyCode,boolean longPress){
		
		try {
			
			// Does nothing until openHDMI has set isOpenHDMI to true; nothing in this class sets
			// it back to false.
			if (!STBUtils.isOpenHDMI){
				return;
			}
			
			xmppHandler = XMPPRequestHander.getInstance();
			if (xmppHandler == null) return;

			if (!XMPPRequestHander.isLogin()) {
				login(null);
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					SKLog.e(e);
				}
			}
			
			// A new HDMI chat is requested on each key press instead of reusing mHdmiChat.
			mHdmiChat = xmppHandler.createHdmiChat();

			// longPress is not used; each call sends one KEYEVENT.
			String content = FlyParams.getKeyevent(keyCode,ActionEnum.KEYEVENT);
			IDFProtocolData request = new IDFProtocolData(ActionEnum.KEYEVENT,CmdEnum.KEYEVENT, content);
			
			if (mHdmiChat != null) {
				String message = request.coding();
				SKLog.i("send:::xmpp:::hdmi:::" + mHdmiChat.getXmppAddressOfChatPartner() + ":::" + message);
				Message msg = new Message();
				msg.setBody(message);
				msg.setType(Message.Type.chat);
				mHdmiChat.send(msg);
			}
			
		} catch (Exception e) {
			SKLog.e(e);
		}
	}
	
	public boolean openHDMI(Activity activity){
		boolean flag = false;
		// Connection is checked through STBManager. Without a device, the connect screen opens in
		// a new task and the method returns false.
		Device pullDev = STBManager.getInstance().getCurrentDevice();
		if (pullDev == null) {
			flag = false;
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			STBManager.getInstance().startConnectDeviceActivity(activity, intent, false);
		} else {
			if (xmppHandler == null) {
				 xmppHandler = XMPPRequestHander.getInstance();
			}

			// Set before logging in, so later sendHdmiMessage calls proceed even if the login is
			// still pending.
			STBUtils.isOpenHDMI = true;

			if (!XMPPRequestHander.isLogin()) {
				login(null);
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					SKLog.e(e);
				}
			}

			// The handler's stored HDMI chat is cleared first, so createHdmiChat builds a new one.
			xmppHandler.setmHdmiChat(null);
			xmppHandler.createHdmiChat();
			flag = true;
		}
		return flag;
	}
	
}
