/*
 * Keeps one TCP session to a set-top box's app service on a fixed port and turns calls into
 * encoded packets written on that socket, reading the box's replies through a shared selector.
 * register connects, logs in (which yields a session key and a nonzero module id), sends a system
 * sync and then starts a heartbeat thread; the app info, open and install calls need that
 * registration and report results through listener callbacks. Most public calls are posted to one
 * handler thread, so they run one after another, while sendKeyEvent runs on its caller's thread.
 * The socket, selector, key, module id and the sLooper flag are static state shared by every
 * method. Every wait for a reply goes through getDataOK, and stopSocket clearing sLooper is what
 * ends the reading loops.
 */
package com.elvatro.stbadapte.sk.alibridge;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;

import com.elvatro.stbadapte.sk.alibridge.callback.AppInstallInfoListener;
import com.elvatro.stbadapte.sk.alibridge.callback.ConnectListener;
import com.elvatro.stbadapte.sk.alibridge.callback.InstallListener;
import com.elvatro.stbadapte.sk.alibridge.callback.RegisterListener;
import com.elvatro.stbadapte.sk.alibridge.model.AliAppInfoPacket;
import com.elvatro.stbadapte.sk.alibridge.model.AliAppInfoPacketResponse;
import com.elvatro.stbadapte.sk.alibridge.model.AliAppPacketHeartBeat;
import com.elvatro.stbadapte.sk.alibridge.model.AliCmdPacket;
import com.elvatro.stbadapte.sk.alibridge.model.AliConnectPacket;
import com.elvatro.stbadapte.sk.alibridge.model.AliInstallAppPacket;
import com.elvatro.stbadapte.sk.alibridge.model.AliInstallAppPacketResponse;
import com.elvatro.stbadapte.sk.alibridge.model.AliKeyEventPacket;
import com.elvatro.stbadapte.sk.alibridge.model.AliLoginPacket;
import com.elvatro.stbadapte.sk.alibridge.model.AliOnlinePacket;
import com.elvatro.stbadapte.sk.alibridge.model.AliOpenAppPacket;
import com.elvatro.stbadapte.sk.alibridge.model.AliSynPacket;
import com.elvatro.stbadapte.sk.alibridge.model.AliSysInfoPacket;
import com.elvatro.stbadapte.sk.alibridge.model.ApkInfo;
import com.velrevel.util.log.SKLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

/**
 * 阿里tianmao app 管理模块；
 *
 */
public final class AppBridge {
	
	private static final String TAG = "AppBridge";
	/**
	 * Port of the box service, used with the ip given to register to build the socket address.
	 */
	static final int sPort = 13510;
	private static final String sLoginName = "com.yunos.tvhelper:main";
	private static final String sClientType = "android";
	
	/**
	 * Last ip passed to connect; it is set before the connect attempt, so it is stored even when
	 * that attempt fails.
	 */
	private static String sIp;
	/**
	 * Module id from the online packet; 0 means not registered, and stopSocket resets it to 0.
	 */
	private static int mModuleId = 0;
	private static ConnectListener sConnectListener = null;

	/**
	 * Channel shared by all calls and by the heartbeat thread; connect replaces it, and stopSocket
	 * sets it to null, which makes the posted calls return early.
	 */
	private static SocketChannel mSc = null;
	/**
	 * Selector with the channel registered for OP_READ; getDataOK waits on it for every reply.
	 */
	private static Selector mSelector = null;
	/**
	 * Session key put into each outgoing packet; loginToServer replaces the starting value with
	 * the key the box sends back.
	 */
	private static int mKey = -1303245;
	private static HeartbeatThread sHeartbeatThread;
	private static HandlerThread sHandlerThread;
	/**
	 * Handler on one background thread, so posted tasks run in the order they were posted and
	 * never overlap each other.
	 */
	private static Handler sHandler;
	
	/**
	 * Gate for every read loop: getDataOK and the wait loops run only while it is true, and
	 * stopSocket sets it to false to end them.
	 */
	private static boolean sLooper = false;
	
	static {
		// Starts the worker thread once, when the class is loaded, so sHandler can be used by the
		// first call.
		AppBridge.sHandlerThread = new HandlerThread("appbridge-thread");
		AppBridge.sHandlerThread.start();
		AppBridge.sHandler = new Handler(AppBridge.sHandlerThread.getLooper());
		AppBridge.sLooper = true;
	}
	
	/**
	 * 将连接结果返回 去更新 ui；  考虑连接机顶盒失败，登入登出情况
	 */
	public static void setConnectListener(ConnectListener connectListener) {
		// The listener gets only failure reports (field false) from the socket, login, sync,
		// request and heartbeat error paths.
		AppBridge.sConnectListener = connectListener;
	}

	/**
	 * Does nothing when no listener is set, so failures are then only logged.
	 */
	private static void reportConnectMsg(boolean field, String msg) {
		
		if(AppBridge.sConnectListener != null) {
			AppBridge.sConnectListener.onConnect(field, msg);
		}
	}

	/**
	 * Returns at once and runs the whole connect, login and sync sequence on the handler thread;
	 * the listener gets true only when a nonzero module id was obtained.
	 */
	public static final synchronized void register(final String ip,final RegisterListener listener) throws Exception {
		
		Runnable run = new Runnable() {
			@Override
			public void run() {
				try {
					// Short pause before connecting; an interrupt is only logged and the sequence
					// goes on.
					Thread.sleep(100);					
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				SKLog.d("注册应用安装功能 : Appbridge register ip :  " + ip);
				
				// connect first calls stopSocket, which clears sLooper and the module id, so the
				// old session is always torn down before the new one.
				boolean isConnect = connect(ip);

				if (!isConnect) {

					SKLog.d(": connect ip  success : " + ip);
					if (listener != null) {
						listener.result(false);
					}
					
				} else {

					SKLog.d(": connect ip failed : " + ip);
					//开启调用方连接检测的标志位
					AppBridge.sLooper = true;
					if (!loginToServer()) {
						SKLog.d(": loginToServer failed!");
						// Fallback when login gives no module id: sends the start command and
						// waits again for an online packet that sets the module id.
						startprocessservice();
					}
					if (isRegisterOK()) {
						SKLog.d(" : Appbridge  registration Successful  ; register ip :  " + ip);
						// Stops any heartbeat from an earlier session before the sync, so only the
						// new thread runs afterwards.
						stopHeartBeat();
						startSysSync();
						// The heartbeat thread copies mKey and mSc now, so it must be created
						// after login has set the key.
						createHeartBeatThread();
						if (listener != null) {
							listener.result(true);
						}
					} else {
						SKLog.d(" : Appbridge register failed ; register ip :  " + ip);
						if (listener != null) {
							listener.result(false);
						}
					}
				}
			}
		};
		AppBridge.sHandler.post(run);
	}
	
	//判断是否注册成功
	public static synchronized boolean isRegisterOK() {
		boolean isok = false;
		// Registration is judged only by the module id, e.g. 0 after stopSocket gives false and
		// any decoded id such as 5 gives true.
		if (AppBridge.mModuleId != 0) {
			isok = true;
		}
		return isok;
	}

	/**
	 * Replaces the heartbeat thread with a fresh one bound to the current key and channel.
	 */
	private static synchronized void createHeartBeatThread() {

		SKLog.d(": HeartBeat connectkey = " + AppBridge.mKey);
		// An old thread only has its loop flag cleared; it ends after its current sleep.
		if (AppBridge.sHeartbeatThread != null) {
			AppBridge.sHeartbeatThread.interrupt();
		}
		AppBridge.sHeartbeatThread = new HeartbeatThread();
		AppBridge.sHeartbeatThread.connectKey = AppBridge.mKey;
		AppBridge.sHeartbeatThread.sc = AppBridge.mSc;
		AppBridge.sHeartbeatThread.start();
	}

	private static synchronized void stopHeartBeat() {

		if (AppBridge.sHeartbeatThread != null) {
			AppBridge.sHeartbeatThread.interrupt();
			AppBridge.sHeartbeatThread = null;
		}
	}

	/**
	 * Tears down the session in this order: selector, then channel, then the flags that end the
	 * read loops.
	 */
	private static synchronized void stopSocket() {

		if (AppBridge.mSelector != null) {
			try {
				if (AppBridge.mSelector.isOpen()) {
					AppBridge.mSelector.close();
				}
			} catch (Exception e) {
				SKLog.e(e);
			}
		}
		if (AppBridge.mSc != null) {
			try {
				// The channel is closed only if it reports connected; the field is set to null
				// either way.
				if (AppBridge.mSc.isConnected()) {
					AppBridge.mSc.close();
				}
			} catch (Exception e) {
				SKLog.e(e);
			}
		}
		// 停止检测
		AppBridge.sLooper = false;
		// Zeroing the module id makes isRegisterOK false until the next successful login.
		AppBridge.mModuleId = 0;
		AppBridge.mSc = null;
	}

	/**
	 * Posted to the handler, so it runs after any task already queued, and the heartbeat is
	 * stopped after the socket is closed.
	 */
	public static final synchronized void unRegisger() {

		Runnable run = new Runnable() {
			@Override
			public void run() {
				AppBridge.stopSocket();
				AppBridge.stopHeartBeat();
			}
		};

		AppBridge.sHandler.post(run);
	}

	/**
	 * Returns true only when the blocking connect reported the link as established; an empty or
	 * null ip logs an error and returns false.
	 */
	private static final synchronized boolean connect(String ip) {
		boolean result = false;

		boolean isok = false;
		
		if (ip != null && ip.length() > 0) {
			AppBridge.sIp = ip;
			try {
				
				// Closes any earlier channel and selector first, so only one session exists at a
				// time.
				stopSocket();
				mSc = SocketChannel.open();
				
				if (mSc.isConnected()) {
					mSc.finishConnect();
					mSc.close();
					Thread.sleep(50);
				}
				
				// The channel is still in blocking mode here, so connect waits until the link is
				// made or throws.
				isok = mSc.connect(new InetSocketAddress(sIp, sPort));

				SKLog.d("target ip " + ip
						+ " ; local ip =" + mSc.socket().getLocalAddress().getHostAddress()
						+ "; isok ---> " + isok);
				
				// Switches to non-blocking before registering with the selector, since a channel
				// must be non-blocking to be registered.
				mSc.configureBlocking(false);// 读取初始化
				AppBridge.mSelector = Selector.open();
				mSc.register(AppBridge.mSelector, SelectionKey.OP_READ);

			} catch (Exception e) {
				// On any failure the listener is told, the new channel is closed and the method
				// returns false unless the connect had already succeeded.
				reportConnectMsg(false, "connect failed :" + e.getMessage());
				try {
					mSc.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
			result = isok;

		} else {
			SKLog.e("tianmao box  ip can't be null !");
		}

		return result;
	}

	/**
	 * Runs the login handshake: the first reply gives the session key, then replies are read until
	 * one decodes as an online packet that gives the module id.
	 */
	private static final synchronized boolean loginToServer() {
		SKLog.d("连接(登录)阿里服务 aliLoginPacket.mName = " + sLoginName + ",aliLoginPacket.mClientType = " + sClientType + ",aliLoginPacket.key="
				+ AppBridge.mKey);

		boolean result = false;

		AliLoginPacket aliLoginPacket = new AliLoginPacket();
		aliLoginPacket.mName = AppBridge.sLoginName;
		aliLoginPacket.mClientType = AppBridge.sClientType;
		aliLoginPacket.setKey(AppBridge.mKey);

		ByteBuffer buff = aliLoginPacket.encode();

		boolean isok = false;

		// Resets the buffer position so the encoded packet is written from its first byte.
		buff.rewind();

		// A channel that is not connected gives false without sending.
		if (!mSc.isConnected()) {
			return result;
		}

		try {

			// request to ali appstore service by name, client type and key
			mSc.write(buff);
			// Waits up to 2 seconds; null means a timeout or a closed session, and login fails.
			ByteBuffer n = getDataOK("loginToServer", AppBridge.mSelector);
			if (n == null) {
				reportConnectMsg(false, "login to ali appstore server failed : get data from server is null!");
				SKLog.d("连接(登录)阿里服务失败 login to ali appstore server failed : get data from server is null!");
				return result;
			}
			AliLoginPacket result_LoginReq = new AliLoginPacket();
			result_LoginReq.decode(n);
			// The key from the login reply replaces the current key and is used by every later
			// packet and by the heartbeat.
			AppBridge.mKey = result_LoginReq.getKey();
			SKLog.d(": key = " + AppBridge.mKey);

			// decode onlinePacket, get and store moduleID
			AppBridge.mModuleId = 0;
			// Replies that do not decode as an online packet are skipped; the loop ends on a
			// decoded packet, on a timeout or when sLooper is cleared.
			while (true) {
				if(!sLooper){ //此步用于断开socket响应丢包时跳出(若响应不在一个包里，连接断开后此循环无法跳出；用此非常规方法跳出
					break;
				}
				ByteBuffer h = getDataOK("online module",AppBridge.mSelector);

				if (h == null) {
					break;
				}
				AliOnlinePacket aliOnlinePacket = new AliOnlinePacket();
				if (aliOnlinePacket.decode(h)) {
					AppBridge.mModuleId = aliOnlinePacket.mModuleID;
					break;
				}
				
			}
			SKLog.d("loginToServer mid  =  " + AppBridge.mModuleId);
			// True only when a nonzero module id was decoded.
			if (AppBridge.mModuleId != 0) {
				isok = true;
			} else {
				SKLog.d("loginToServer cant't decode [com.yunos.idc.appstore] online moduleId ");
				SKLog.d("连接(登录)阿里服务失败 loginToServer cant't decode [com.yunos.idc.appstore] online moduleId");
			}
			result = isok;
		} catch (Exception e) {
			SKLog.d("连接(登录)阿里服务失败 login to ali appstore server failed :" + e.getMessage());
			reportConnectMsg(false, "login to ali appstore server failed :" + e.getMessage());
			SKLog.e(e);
		}

		return result;
	}

	/**
	 * Sends the start-service command with the current key, then waits for an online packet as in
	 * loginToServer; register calls it only when login failed.
	 */
	private static final synchronized boolean startprocessservice() {

		SKLog.d("startprocessservice: cmdPacket.mAction = " + "yunos.appstore.startprocessservice"
				+ ",");

		boolean result = false;
		String action = "yunos.appstore.startprocessservice";

		boolean isok = false;
		AliCmdPacket cmdPacket = new AliCmdPacket();
		cmdPacket.mAction = action;
		cmdPacket.mExtraStr = "";
		cmdPacket.mLaunchType = AliCmdPacket.AliCmdPacketType.SERVICE;
		cmdPacket.setKey(mKey);

		ByteBuffer buff = cmdPacket.encode();
		buff.rewind();

		// Unlike loginToServer, this also guards against a null channel.
		if (mSc == null || !mSc.isConnected()) {
			return result;
		}
		try {

			mSc.write(buff);
			// A timeout (null), a decoded online packet or sLooper going false ends this loop.
			while (AppBridge.sLooper) {

				ByteBuffer n = getDataOK("startprocessservice",AppBridge.mSelector);
				if (n == null) {
					break;
				}
				AliOnlinePacket aliOnlinePacket = new AliOnlinePacket();
				if (aliOnlinePacket.decode(n)) {
					AppBridge.mModuleId = aliOnlinePacket.mModuleID;
					break;
				}
			}
			SKLog.d("startprocessservice  mid = " + mModuleId);
			if (mModuleId != 0) {
				isok = true;
			} else {
				SKLog.d("cant't decode [com.yunos.idc.appstore] online moduleId ");
			}
			result = isok;
		} catch (Exception e) {

			SKLog.e(e);
		}

		return result;
	}

	/**
	 * Sends a sync packet for the module id, then in a single write a connect packet wrapping a
	 * system info request followed by a second sync for module id plus one, and reads one reply,
	 * which is discarded.
	 */
	private static final synchronized void startSysSync() {

		SKLog.d("start sys sync");
		try {

			int nModuleID = mModuleId;

			AliSynPacket idcPacket_VConnSyn = new AliSynPacket();
			idcPacket_VConnSyn.mModuleID = nModuleID;
			idcPacket_VConnSyn.setKey(mKey);

			ByteBuffer buff = idcPacket_VConnSyn.encode();
			buff.rewind();

			if (mSc.isConnected()) {

				mSc.write(buff);
				buff.flip();

				AliSysInfoPacket localIdcPacket_GetSystemInfo = new AliSysInfoPacket();

				AliConnectPacket idcPacket_VConnData = new AliConnectPacket();
				idcPacket_VConnData.mModuleID = nModuleID;

				idcPacket_VConnData.encodeVConnPacket(localIdcPacket_GetSystemInfo);
				idcPacket_VConnData.setKey(mKey);

				ByteBuffer buffer2 = idcPacket_VConnData.encode();
				buffer2.rewind();

				AliSynPacket idcPacket_VConnSyn2 = new AliSynPacket();
				// The second sync uses the next id, e.g. module id 7 gives a sync for 7 and then
				// one for 8.
				idcPacket_VConnSyn2.mModuleID = nModuleID + 1;
				idcPacket_VConnSyn2.setKey(mKey);

				ByteBuffer buffSyn2 = idcPacket_VConnSyn2.encode();
				buffSyn2.rewind();

				// Sized to hold both encoded packets so they go out in one write, the connect
				// packet first and the second sync after it.
				ByteBuffer tmpByteBuffer = ByteBuffer.allocate(buffSyn2.remaining()
						+ buffer2.remaining());
				tmpByteBuffer.put(buffer2);
				tmpByteBuffer.put(buffSyn2);

				tmpByteBuffer.rewind();

				if (mSc.isConnected()) {
					mSc.write(tmpByteBuffer);

					tmpByteBuffer.flip();

					// The reply is only waited for, not decoded; a timeout is not treated as
					// failure.
					getDataOK("startSysSync",AppBridge.mSelector);
				}
			}

		} catch (Exception e) {
			reportConnectMsg(false, "ali sys sync failed :" + e.getMessage());
			SKLog.e(e);
		}
	}
	
	/**
	 * Posted task that asks the box about one package; the listener gets the decoded result, or
	 * false when the reply does not decode or the request fails.
	 */
	public static final synchronized void getAppInfo(final String packageName,
			final AppInstallInfoListener infoListener) {
		
		Runnable run = new Runnable() {

			@Override
			public void run() {

				// Without a channel the task returns and the listener is never called.
				if (AppBridge.mSc == null) {
					return;
				}

				SKLog.d("start get app info , packageName = " + packageName);
				boolean isdeCode = false;

				AliAppInfoPacket idcPacket_GetAppInfoRequest = new AliAppInfoPacket();
				idcPacket_GetAppInfoRequest.packageName = packageName;

				AliAppInfoPacketResponse aliAppInfoPacketResponse = new AliAppInfoPacketResponse();
				aliAppInfoPacketResponse.packageName = packageName;

				AliConnectPacket idcPacket_VConnData = new AliConnectPacket();
				idcPacket_VConnData.mModuleID = mModuleId;
				
				try {

					idcPacket_VConnData.encodeVConnPacket(idcPacket_GetAppInfoRequest);
					idcPacket_VConnData.setKey(mKey);

					ByteBuffer buffer = idcPacket_VConnData.encode();
					buffer.rewind();
					
					mSc.write(buffer);
					ByteBuffer tmpByteBuffer;
					// Only this first reply is decoded; any further replies are then read and
					// thrown away until a 2 second wait sees nothing.
					tmpByteBuffer = getDataOK("getAppInfo",AppBridge.mSelector);

					// drain the remaining responses
					while(sLooper && getDataOK("getAppInfo",AppBridge.mSelector) != null){
					}
					
					isdeCode = aliAppInfoPacketResponse.decode(tmpByteBuffer);

				} catch (Exception e) {
					AppBridge.reportConnectMsg(false,"get ali box appinfo failed :" + e.getMessage());
					SKLog.e(e);
				}
				// The package name passed back is the requested one unless the decode replaced it.
				if (infoListener != null) {

					if (isdeCode) {

						infoListener.response(aliAppInfoPacketResponse.packageName,
								aliAppInfoPacketResponse.result);

					} else {

						infoListener.response(aliAppInfoPacketResponse.packageName, false);

					}
				}
			}
		};

		AppBridge.sHandler.post(run);

	}

	// 发送遥控器事件
	public static final void sendKeyEvent(KeyEvent keyEvent, boolean isLong) {

		// Runs on the caller's thread and writes straight to the shared channel, then waits up to
		// 2 seconds for one reply.
		if (mSc == null) {

			return;
		}

		SKLog.d("AppBridge: start send number  :  " + keyEvent.getKeyCode() + " ;  mKey = "
				+ AppBridge.mKey);

		AliKeyEventPacket keyEventPacket = new AliKeyEventPacket();
		keyEventPacket.setKey(AppBridge.mKey);
		keyEventPacket.setKeyCode(keyEvent.getKeyCode());
		keyEventPacket.setKeyCmdOp(AliKeyEventPacket.KeyCmdOp.keyClick);

		int keyCode = keyEvent.getKeyCode();
		// A long press changes the operation only for left and right, e.g. a long DPAD_LEFT is
		// sent as keyDown while a long DPAD_UP stays a click.
		if (isLong) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				keyEventPacket.setKeyCmdOp(AliKeyEventPacket.KeyCmdOp.keyDown);
			}
		}
		try {
			ByteBuffer buffer = keyEventPacket.encode();
			buffer.rewind();
			mSc.write(buffer);
			getDataOK("sendKeyEvent",AppBridge.mSelector);

		} catch (Exception e) {
			reportConnectMsg(false, "send ali box keyevent failed :" + e.getMessage());
			SKLog.e(e);
		}
	}

	/**
	 * Posted task that wraps an open request for the package in a connect packet for the current
	 * module; the reply is read and ignored.
	 */
	public static final void openPackageByName(final String packageName) {

		Runnable run = new Runnable() {
			@Override
			public void run() {

				if (mSc == null) {
					return;
				}

				SKLog.d("AppBridge: start open by packageName :  " + packageName);

				AliOpenAppPacket aliOpenAppPacket = new AliOpenAppPacket();
				aliOpenAppPacket.packageName = packageName;

				try {
					AliConnectPacket idcPacket_VConnData = new AliConnectPacket();
					idcPacket_VConnData.mModuleID = AppBridge.mModuleId;

					idcPacket_VConnData.encodeVConnPacket(aliOpenAppPacket);
					idcPacket_VConnData.setKey(AppBridge.mKey);

					ByteBuffer byteBuffer = idcPacket_VConnData.encode();
					byteBuffer.rewind();

					AppBridge.mSc.write(byteBuffer);

					getDataOK("openPackageByName",AppBridge.mSelector);
					
				} catch (Exception e) {
					AppBridge.reportConnectMsg(false,"open ali box app failed :" + e.getMessage());
					SKLog.e(e);
				}
			}
		};

		AppBridge.sHandler.post(run);
	}

	/**
	 * Posted task that sends an install request by package name and keeps reading progress
	 * replies; the listener gets the last known status, or 1 when there is no channel.
	 */
	public static final synchronized void installByPackageName(final String packageName,
			final InstallListener listener) {
		// 消费 安装进度处理

		Runnable run = new Runnable() {
			@Override
			public void run() {

				SKLog.d("AppBridge: start install by packageName :  " + packageName);

				if (mSc == null) {
					SKLog.d("AppBridge: SocketChannel =null");
					if (listener != null) {
						listener.response(packageName, 1);
					}
					return;
				}

				AliInstallAppPacket localIdcPacket_InstallRequest = new AliInstallAppPacket();
				localIdcPacket_InstallRequest.packageName = packageName;

				AliInstallAppPacketResponse aliInstallAppPacketResponse = new AliInstallAppPacketResponse();

				aliInstallAppPacketResponse.packageName = packageName;

				AliConnectPacket idcPacket_VConnData = new AliConnectPacket();

				idcPacket_VConnData.mModuleID = AppBridge.mModuleId;
				AliInstallAppPacketResponse targetResponse = new AliInstallAppPacketResponse();

				// targetResponse starts with only the package name, so its status is whatever the
				// response type starts with until a reply decodes.
				targetResponse.copyProp(aliInstallAppPacketResponse);

				try {

					idcPacket_VConnData.encodeVConnPacket(localIdcPacket_InstallRequest);
					idcPacket_VConnData.setKey(AppBridge.mKey);

					ByteBuffer buff = idcPacket_VConnData.encode();

					buff.rewind();

					mSc.write(buff);

					// targetResponse takes every response that decodes. The loop ends when its
					// status is 2 or when sLooper goes false, and the listener gets the last
					// status.
					boolean first = true;

					// A timeout does not end this loop; it keeps waiting 2 seconds at a time until
					// the status check or sLooper stops it.
					while(sLooper){

						ByteBuffer buffer = getDataOK("installByPackageName",AppBridge.mSelector);

						// Status is checked before the new reply is decoded, so after a reply with
						// status 2 the loop ends on the next pass, after one more read.
						if (2 == targetResponse.mStatus) {

							SKLog.d("installByPackageName [ " + packageName + " ] over !");
							break;
						}

						if (aliInstallAppPacketResponse.decode(buffer)) {
							if (first) {
								first = false;
							}
							targetResponse.copyProp(aliInstallAppPacketResponse);
						}
					}
				} catch (Exception e) {
					reportConnectMsg(false, "install app by packageName to ali box  failed :" + e.getMessage());
					SKLog.e(e);
				}

				if (listener != null) {
					// Also called after an exception, with whatever status had been copied so far.
					listener.response(targetResponse.packageName, targetResponse.mStatus);
				}
			}
		};

		AppBridge.sHandler.post(run);

	}

	/**
	 * Posted task that sends an install request by download url with the name, icon and size from
	 * info; missing info, channel, package name or url each give the listener status 1 without
	 * sending.
	 */
	public static final synchronized void installByUrl(final ApkInfo info,
			final InstallListener listener) {

		Runnable run = new Runnable() {

			@Override
			public void run() {
				
				// A null info is reported with a null package name.
				if (info == null) {
					SKLog.d("AppBridge: ApkInfo =null");
					if (listener != null) {
						listener.response(null, 1);
					}
					return;
				}
				
				String apkUrl = info.apkUrl;
				String packageName = info.packageName;

				if (AppBridge.mSc == null) {
					SKLog.d("AppBridge: SocketChannel =null");
					if (listener != null) {
						listener.response(packageName, 1);
					}
					return;
				}

				if (null == packageName
						|| packageName.isEmpty()) {
					SKLog.d("AppBridge: must params packageName; now packageName =null");
					if (listener != null) {
						listener.response(packageName, 1);
					}
					return;
				}

				if (null == apkUrl
						|| apkUrl.isEmpty()) {
					SKLog.d("AppBridge: must params apkurl; now apkurl =null");
					if (listener != null) {
						listener.response(packageName, 1);
					}
					return;
				}

				SKLog.d("AppBridge: start installByUrl : packageName [" + packageName
						+ "]; url =" + apkUrl);

				AliInstallAppPacket aliInstallAppPacket = new AliInstallAppPacket();
				aliInstallAppPacket.packageName = packageName;
				aliInstallAppPacket.apkUrl = apkUrl;
				aliInstallAppPacket.appName = info.appName;
				aliInstallAppPacket.iconUrl = info.iconUrl;
				aliInstallAppPacket.apkSize = info.apkSize;

				AliInstallAppPacketResponse aliInstallAppPacketResponse = new AliInstallAppPacketResponse();

				aliInstallAppPacketResponse.packageName = info.packageName;

				AliConnectPacket idcPacket_VConnData = new AliConnectPacket();

				idcPacket_VConnData.mModuleID = AppBridge.mModuleId;
				AliInstallAppPacketResponse targetResponse = new AliInstallAppPacketResponse();

				targetResponse.copyProp(aliInstallAppPacketResponse);
				// 组包发送
				try {

					idcPacket_VConnData.encodeVConnPacket(aliInstallAppPacket);
					idcPacket_VConnData.setKey(AppBridge.mKey);
					ByteBuffer buff = idcPacket_VConnData.encode();

					buff.rewind();

					mSc.write(buff);

					boolean first = true;
					// Same rule as installByPackageName: each decoded response updates
					// targetResponse, and only status 2 or sLooper going false ends the wait.
					while(sLooper) {

						// Same loop rule as installByPackageName: status 2 or a cleared sLooper
						// ends the wait, and a timeout only starts another wait.
						ByteBuffer byteBuffer = getDataOK("installByUrl",AppBridge.mSelector);
						
						if (2 == targetResponse.mStatus) {
							SKLog.d("installByUrl [ " + packageName + " ] over !");
							break;
							
						}
						// decode
						if (aliInstallAppPacketResponse.decode(byteBuffer)) {
							if (first) {
								first = false;
							}
							targetResponse.copyProp(aliInstallAppPacketResponse);
						}
					}

				} catch (Exception e) {
					reportConnectMsg(false, "install app by url to ali box  failed :" + e.getMessage());
					SKLog.e(e);
				}
				if (listener != null) {
					listener.response(targetResponse.packageName, targetResponse.mStatus);
				}
			}
		};

		AppBridge.sHandler.post(run);

	}

	// waits up to 2 seconds for a readable channel and reads one response into a buffer
	private static final synchronized ByteBuffer getDataOK(String tag,Selector selector) throws Exception {

		// Returns the bytes read as a flipped buffer, or null when the 2 second select sees
		// nothing, sLooper is false or the selector is closed.
		ByteBuffer buff = null;
		while (AppBridge.sLooper && selector.isOpen()) {
			// Blocks up to 2000 ms; 0 ready channels returns null at once, with no retry.
			int readyChannels = selector.select(2000);
			if (readyChannels == 0) {
				return buff;
			}
			Set<SelectionKey> selectedKeys = selector.selectedKeys();
			Iterator<SelectionKey> keyIterator = selectedKeys.iterator();
			SelectionKey sk;

			// Only one ready key is handled; it is removed from the selected set so the next
			// select can report it again.
			if (AppBridge.sLooper && keyIterator.hasNext()) {
				
				sk = keyIterator.next();

				keyIterator.remove();

				SocketChannel sc = (SocketChannel) sk.channel();

				// One reply fills at most 2048 bytes; a read into a full buffer returns 0 and
				// stops the loop.
				buff = ByteBuffer.allocate(2048);

				int n;
				// Reads until the non-blocking channel has nothing more, so several packets that
				// arrived together end up in one buffer.
				while ((n = sc.read(buff)) > 0) {
				}
				buff.flip();
				// A read of -1 means the box closed the stream; stopSocket then clears sLooper and
				// the module id, which ends every waiting loop, and the bytes read so far are
				// still returned.
				if (n < 0) {
					stopSocket();
				}
				break;
			}
		}
		return buff;
	}
	
	/**
	 * Sends a heartbeat on the channel it was given every 10 seconds until interrupt clears its
	 * loop flag.
	 */
	private static class HeartbeatThread extends Thread {

		public SocketChannel sc;
		public int connectKey = 0;
		private boolean isLooper = true;

		public HeartbeatThread() {
			super("appbridge-heartbeat-thread");
		}

		private synchronized void startHeartbeat() {

			if (!isLooper) {
				return;
			}
			
			// Nothing is sent while the key or channel is unset.
			if (connectKey == 0 || sc == null) {
				return;
			}
			AliAppPacketHeartBeat aliAppPacketHeartBeat = new AliAppPacketHeartBeat();
			// Each heartbeat uses sequence 0 and the key captured when the thread was made.
			aliAppPacketHeartBeat.mSeq = 0;
			aliAppPacketHeartBeat.mKey = connectKey;

			ByteBuffer heatBuffer = aliAppPacketHeartBeat.encode();

			heatBuffer.rewind();

			try {
				if (sc.isConnected()) {
					sc.write(heatBuffer);
					SKLog.d("AppBridge: appbridge , i am alive");
				} else {
					SKLog.d("AppBridge: appbridge , failed connected,can't heartbeat! ");
				}

			} catch (Exception e) {
				reportConnectMsg(false, "heartbeat of connecting  failed :" + e.getMessage());
				SKLog.e(e);
			}
		}

		@Override
		public void interrupt() {
			// Stopping works through the flag only; the loop ends after its current sleep, so up
			// to 10 seconds later.
			isLooper = false;
			Thread.interrupted();
		}

		@Override
		public void run() {
			while (isLooper) {
				try {
					// Sleeps before the first send, so the first heartbeat goes out 10 seconds
					// after start.
					Thread.sleep(10000);
				} catch (Exception e1) {
					SKLog.e(e1);
				}

				// Checked again after the sleep so a thread stopped during it sends nothing more.
				if (isLooper) {
					startHeartbeat();
				}
			}
		}

	}
}
