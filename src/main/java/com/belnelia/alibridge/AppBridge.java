/*
 * Runs a client session with a box at a given IP over TCP port 13510, using one shared
 * non-blocking SocketChannel and Selector kept in static fields. register connects, logs in to get
 * a session key (mKey) and a module id (mModuleId), sends a sync exchange and starts a
 * HeartbeatThread that writes a heartbeat every 10 seconds. Later requests (app info, open,
 * install) are wrapped in an AliConnectPacket that carries the module id and key, written to the
 * channel, and answered through getDataOK, which waits at most 2 seconds per read. The static
 * sLooper flag gates every read loop and stopSocket clears it, so connect must come first and
 * register sets the flag back afterwards.
 */
package com.belnelia.alibridge;

import com.belnelia.alibridge.callback.AppInstallInfoListener;
import com.belnelia.alibridge.callback.ConnectListener;
import com.belnelia.alibridge.callback.InstallListener;
import com.belnelia.alibridge.callback.RegisterListener;
import com.belnelia.alibridge.model.AliAppInfoPacket;
import com.belnelia.alibridge.model.AliAppInfoPacketResponse;
import com.belnelia.alibridge.model.AliAppPacketHeartBeat;
import com.belnelia.alibridge.model.AliCmdPacket;
import com.belnelia.alibridge.model.AliConnectPacket;
import com.belnelia.alibridge.model.AliInstallAppPacket;
import com.belnelia.alibridge.model.AliInstallAppPacketResponse;
import com.belnelia.alibridge.model.AliLoginPacket;
import com.belnelia.alibridge.model.AliOnlinePacket;
import com.belnelia.alibridge.model.AliOpenAppPacket;
import com.belnelia.alibridge.model.AliSynPacket;
import com.belnelia.alibridge.model.AliSysInfoPacket;
import com.belnelia.alibridge.model.ApkInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

public final class AppBridge {

	private static final String TAG = "AppBridge";
	
	private static final String sClientType = "android";
	private static final String sLoginName = "com.yunos.tvhelper:main";

	private static String sIp;
	static final int sPort = 13510;
	/**
	 * Module id taken from the server's online packet; 0 means not registered, and isRegisterOK
	 * looks only at this value.
	 */
	private static int mModuleId = 0;
	private static Selector mSelector = null;
	private static SocketChannel mSc = null;
	/**
	 * Key sent in the login packet; loginToServer replaces it with the key from the server's
	 * reply, and every later packet and the heartbeat carry that value.
	 */
	private static int mKey = -1303245;
	/**
	 * Cleared by stopSocket. Each read loop here, including getDataOK, ends once it is false.
	 */
	private static boolean sLooper = true;
	private static HeartbeatThread sHeartbeatThread;
	
	private static ConnectListener sConnectListener;
	
	public static void setConnectListener(ConnectListener listener) {
		sConnectListener = listener;
	}
	
	/**
	 * Every call in this class passes isOk false, so the listener hears only about failures; with
	 * no listener set the message is dropped.
	 */
	private static void reportConnectMsg(boolean isOk, String msg) {
		if (sConnectListener != null) {
			sConnectListener.onConnect(isOk, msg);
		}
	}
	
	/**
	 * Returns true only when a nonzero module id was obtained, from the login or from the
	 * startprocessservice fallback; a failed connect returns false without trying to log in.
	 */
	public static final boolean register(String ip) throws Exception {
		boolean isRegisterOk = false;
		boolean isConnected = connect(ip);// 连接设备
		if (!isConnected) {
			System.out.println(TAG + ": connect ip failed : "+ip);
			return isRegisterOk;
		}

		// connect ends in stopSocket, which clears sLooper, so without this reset the login loops
		// and getDataOK would return at once with nothing read.
		sLooper = true;
		boolean isOk = loginToServer();// 登陆到设备上的服务
		if (!isOk) {
			System.out.println(TAG + ": loginToServer failed!");
			// When login yields no module id, this asks the box to start its service and waits
			// again for an online packet that may set mModuleId.
			startprocessservice();
		}
		// The result comes from mModuleId alone, so it is true if either loginToServer or
		// startprocessservice stored a nonzero id.
		isRegisterOk = isRegisterOK();
		if (isRegisterOk) {
			startSysSync();
			stopHeartBeat();
			createHeartBeatThread();
		}
		return isRegisterOk;
	}
	
	/**
	 * Same sequence as the boolean register, but it reports through the listener: false on a
	 * failed connect or when no module id was obtained, true after sync and heartbeat have
	 * started.
	 */
	public synchronized static final void register(String ip ,RegisterListener listener) throws Exception {
		boolean isConnected = connect(ip);// 连接设备
		if (!isConnected) {
			System.out.println(TAG + ": connect ip failed : "+ip);
			if (listener != null) {
				listener.result(false);
			}
			return;
		}

		sLooper = true;
		boolean isOk = loginToServer();// 登陆到设备上的服务
		if (!isOk) {
			System.out.println(TAG + ": loginToServer failed!");
			startprocessservice();
		}
		if (isRegisterOK()) {
			stopHeartBeat();
			startSysSync();
			createHeartBeatThread();
			if (listener != null) {
				listener.result(true);
			}
		} else {
			if (listener != null) {
				listener.result(false);
			}
		}
	}

	/**
	 * 注册返回状态
	 * @return
	 */
	public synchronized static boolean isRegisterOK() {
		boolean isok = false;
		// Stays true after unRegisger, because nothing but loginToServer resets mModuleId to 0.
		if (mModuleId != 0) {
			isok = true;
		}
		return isok;
	}

	/**
	 * 创建 心跳包 线程
	 */
	synchronized static private void createHeartBeatThread() {
		System.out.println(TAG + ": HeartBeat connectkey = " + mKey);
		// The overridden interrupt only clears the old thread's isLooper flag, so that thread
		// stops after its current 10-second sleep instead of at once.
		if (sHeartbeatThread != null) { // 防止多次创建
			sHeartbeatThread.interrupt();
		}
		sHeartbeatThread = new HeartbeatThread();
		// The thread keeps the key and channel current at this moment, so after a reconnect a new
		// thread must be created to heartbeat on the new channel.
		sHeartbeatThread.connectKey = mKey;
		sHeartbeatThread.sc = mSc;
		sHeartbeatThread.start();
	}

	/**
	 * 关闭心跳包
	 */
	synchronized private static void stopHeartBeat() {
		if (sHeartbeatThread != null) {
			sHeartbeatThread.interrupt();
			sHeartbeatThread = null;
		}
	}

	/**
	 * 断开网络链接
	 */
	synchronized private static void stopSocket() {
		// The selector is closed before the channel, and each close is skipped when already
		// closed, so calling this twice is harmless.
		if (mSelector != null) {
			try {
				if (mSelector.isOpen()) {
					mSelector.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (mSc != null) {
			try {
				if (mSc.isOpen()) {
					mSc.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Clearing sLooper makes any getDataOK call or wait loop that checks it stop.
		sLooper = false;
	}

	/**
	 * 取消注册
	 */
	synchronized public static final void unRegisger() {
		// Closes the socket first, so sLooper is false before the heartbeat thread is told to
		// stop.
		stopSocket();
		stopHeartBeat();
	}
	
	/**
	 * 连接到阿里云电视
	 * @param ip
	 * @return
	 * @throws Exception
	 */
	synchronized private static final boolean connect(String ip) throws Exception {
		boolean isok = false;
		// An empty or null IP throws instead of returning false, so both register methods pass
		// this exception to their caller.
		if ((ip == null) || (ip.length() <= 0)) {
			throw new Exception("tianmao box  ip can't be null !");
		}
		sIp = ip;
		// Any earlier channel and selector are closed before new ones replace the static fields.
		stopSocket();

		try {
			// A freshly opened channel is not connected, so the close branch below does not run on
			// this path.
			mSc = SocketChannel.open();
			if (mSc.isConnected()) {
				mSc.finishConnect();
				mSc.close();
			}
			// The channel is still in blocking mode here, so connect waits for the handshake and
			// returns true, or throws on failure; it switches to non-blocking only afterwards.
			isok = mSc.connect(new InetSocketAddress(sIp, sPort));
			System.out.println(TAG + ":local ip =" + mSc.socket().getLocalAddress().getHostAddress() + ":" + mSc.socket().getLocalPort() + "; isok ---> " + isok);
			//设置非阻塞模式
			mSc.configureBlocking(false);
			//打开selector
			mSelector = Selector.open();
			//将socketchannel注册到selector上，监听可读事件
			mSc.register(mSelector, SelectionKey.OP_READ);

		} catch (IOException e) {
			// On failure both the new channel and the selector are closed, and false is returned
			// to register.
			reportConnectMsg(false, "connect failed :" + e.getMessage());
			stopSocket();
			e.printStackTrace();
		}
		return isok;
	}

	/**
	 * 向服务器注册包名，获取服务器端分配的连接key
	 * @return
	 */
	synchronized private static final boolean loginToServer() {
		boolean flag = false;
		// Resetting the id first means a failed or partial login leaves isRegisterOK false.
		mModuleId = 0;
		AliLoginPacket aliLoginPacket = new AliLoginPacket();
		aliLoginPacket.mName = sLoginName;
		aliLoginPacket.mClientType = sClientType;
		aliLoginPacket.setKey(mKey);
		// The encoded buffer is rewound through a Buffer cast, which binds to the Java 8 Buffer
		// method, so the write sends the packet from position 0.
		ByteBuffer buffer = aliLoginPacket.encode();
		((Buffer) buffer).rewind();
		// When the channel is not connected nothing is written and false is returned, with no
		// failure reported.
		if (!mSc.isConnected()) {
			return flag;
		}
		try {
			mSc.write(buffer);
			// The first reply is read as the login answer; a 2-second silence gives null and ends
			// the login with false.
			ByteBuffer result = getDataOK("loginToServer", mSelector);
			if (null == result) {
				reportConnectMsg(false, "login to ali appstore server failed : get data from server is null!");
				return flag;
			}
			AliLoginPacket result_LoginReq = new AliLoginPacket();
			result_LoginReq.decode(result);
			// From here on every packet and the heartbeat use the key the server returned, not the
			// initial value.
			mKey = result_LoginReq.getKey();
			System.out.println(TAG + ": key = " + mKey);
			ByteBuffer  buff=null;
			// Replies that do not decode as an online packet are skipped; a 2-second silence or a
			// cleared sLooper ends the search with mModuleId still 0.
			while (true && sLooper) {
				buff = getDataOK("online module", mSelector);
				if (buff == null) {
					break;
				}
				AliOnlinePacket aliOnlinePacket = new AliOnlinePacket();
				if (aliOnlinePacket.decode(buff)) {
					mModuleId = aliOnlinePacket.mModuleID;
					break;
				}
			}

			System.out.println(TAG + ": loginToServer mid  =  " + mModuleId);
			if (mModuleId == 0) {
				System.out.println(TAG + ": cant't decode [com.yunos.idc.appstore] online moduleId ");
			} else {
				flag = true;
			}

		} catch (Exception e) {
			reportConnectMsg(false, "login to ali appstore server failed :" + e.getMessage());
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 启动安装服务
	 * @return
	 */
	synchronized private static final boolean startprocessservice() {
		System.out.println(TAG + ": startprocessservice");
		boolean flag = false;
		AliCmdPacket cmdPacket = new AliCmdPacket();
		cmdPacket.mAction = "yunos.appstore.startprocessservice";
		cmdPacket.mExtraStr = "";
		// The command packet asks the box to start a service; the loop below then waits, as in
		// loginToServer, for the online packet that carries the module id.
		cmdPacket.mLaunchType = AliCmdPacket.AliCmdPacketType.SERVICE;
		cmdPacket.setKey(mKey);
		ByteBuffer buffer = cmdPacket.encode();
		((Buffer) buffer).rewind();
		if (!mSc.isConnected()) {
			return flag;
		}
		try {
			mSc.write(buffer);
			// A null read (2 s with nothing), an online packet or a cleared sLooper ends this loop.
			while (true && sLooper) {
				ByteBuffer result = getDataOK("startprocessservice", mSelector);
				if (result == null) {
					break;
				}
				AliOnlinePacket aliOnlinePacket = new AliOnlinePacket();
				if (aliOnlinePacket.decode(result)) {
					mModuleId = aliOnlinePacket.mModuleID;
					break;
				}
			}
			System.out.println(TAG + ": startprocessservice  mid = " + mModuleId);
			if (mModuleId == 0) {
				System.out.println(TAG + ": cant't decode [com.yunos.idc.appstore] online moduleId ");
			} else {
				flag = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 与服务端同步
	 */
	synchronized private static final void startSysSync() {
		System.out.println(TAG + ": start sys sync");
		try {
			// First a sync packet for mModuleId is written on its own; then a wrapped system-info
			// request and a second sync are sent together in one write.
			AliSynPacket idcPacket_VConnSyn = new AliSynPacket();
			idcPacket_VConnSyn.mModuleID = mModuleId;
			idcPacket_VConnSyn.setKey(mKey);
			ByteBuffer syncBuffer = idcPacket_VConnSyn.encode();
			((Buffer) syncBuffer).rewind();
			if (mSc.isConnected()) {
				mSc.write(syncBuffer);
				((Buffer) syncBuffer).flip();

				AliSysInfoPacket localIdcPacket_GetSystemInfo = new AliSysInfoPacket();
				AliConnectPacket idcPacket_VConnData = new AliConnectPacket();
				idcPacket_VConnData.mModuleID = mModuleId;

				idcPacket_VConnData.encodeVConnPacket(localIdcPacket_GetSystemInfo);
				idcPacket_VConnData.setKey(mKey);
				ByteBuffer connBuffer = idcPacket_VConnData.encode();
				((Buffer) connBuffer).rewind();

				AliSynPacket idcPacket_VConnSyn2 = new AliSynPacket();
				// The second sync targets the next module id: with mModuleId 5, this packet
				// carries 6.
				idcPacket_VConnSyn2.mModuleID = (mModuleId + 1);
				idcPacket_VConnSyn2.setKey(mKey);
				ByteBuffer syncBuffer2 = idcPacket_VConnSyn2.encode();
				((Buffer) syncBuffer2).rewind();

				// The new buffer is sized to hold exactly the wrapped request followed by the
				// second sync packet, so one write sends both in that order.
				ByteBuffer localByteBuffer4 = 
						ByteBuffer.allocate(syncBuffer2.remaining() + connBuffer.remaining());
				localByteBuffer4.put(connBuffer);
				localByteBuffer4.put(syncBuffer2);
				((Buffer) localByteBuffer4).rewind();
				
				if (mSc.isConnected()) {
					mSc.write(localByteBuffer4);
					((Buffer) localByteBuffer4).flip();
					// The reply is read only to consume it; its content is not used, and a missing
					// reply is not treated as an error.
					getDataOK("startSysSync", mSelector);
				}
			}
		} catch (Exception e) {
			reportConnectMsg(false, "ali sys sync failed :" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 检测服务器是否存在该软件，并获取该软件的状态
	 * @param packageName
	 * @param infoListener
	 */
	public synchronized static final void getAppInfo(String packageName, AppInstallInfoListener infoListener) {
		// Without a channel nothing is sent and the listener is not called at all.
		if (mSc != null) {
			System.out.println(TAG + ": start get app info , packageName = " + packageName);
			AliAppInfoPacket idcPacket_GetAppInfoRequest = new AliAppInfoPacket();
			idcPacket_GetAppInfoRequest.packageName = packageName;
			AliAppInfoPacketResponse aliAppInfoPacketResponse = null;
			aliAppInfoPacketResponse = new AliAppInfoPacketResponse();
			aliAppInfoPacketResponse.packageName = packageName;
			
			AliConnectPacket idcPacket_VConnData = new AliConnectPacket();
			idcPacket_VConnData.mModuleID = mModuleId;
			ByteBuffer buff = null;
			boolean isdeCode = false;
			try {
				idcPacket_VConnData.encodeVConnPacket(idcPacket_GetAppInfoRequest);
				idcPacket_VConnData.setKey(mKey);
				ByteBuffer byteBuffer = idcPacket_VConnData.encode();
				((Buffer) byteBuffer).rewind();
				mSc.write(byteBuffer);
				// Only this first reply is kept for decoding; the loop below reads and discards
				// later replies until a 2-second silence, so stale data does not reach the next
				// request.
				buff = getDataOK("getAppInfo", mSelector);
				while (sLooper) {
					ByteBuffer ttBuff = getDataOK("getAppInfo", mSelector);
					if (ttBuff == null) {
						break;
					}
				}
				// When the first reply was null or does not decode, isdeCode stays false and the
				// listener gets false for the package.
				isdeCode = aliAppInfoPacketResponse.decode(buff);

			} catch (Exception e) {
				reportConnectMsg(false, "get ali box appinfo failed :" + e.getMessage());
				e.printStackTrace();
			}

			// An exception also leaves isdeCode false, so the listener is still called with false.
			if (infoListener != null) {
				if (isdeCode) {
					infoListener.response(aliAppInfoPacketResponse.packageName, aliAppInfoPacketResponse.result);
				} else {
					infoListener.response(aliAppInfoPacketResponse.packageName, false);
				}
			}
		}
	}
	
	/**
	 * 通过包名打软件
	 * @param packageName
	 */
	public synchronized static final void openPackageByName(String packageName){
		if (mSc != null) {
			System.out.println(TAG + ": start open by packageName :  " + packageName);
			AliOpenAppPacket aliOpenAppPacket = new AliOpenAppPacket();
			aliOpenAppPacket.packageName = packageName;
			AliConnectPacket idcPacket_VConnData = new AliConnectPacket();
			idcPacket_VConnData.mModuleID = mModuleId;
			try {
				idcPacket_VConnData.encodeVConnPacket(aliOpenAppPacket);
				idcPacket_VConnData.setKey(mKey);
				ByteBuffer byteBuffer = idcPacket_VConnData.encode();
				((Buffer) byteBuffer).rewind();
				mSc.write(byteBuffer);
				// One reply is read and discarded, so the buffered answer does not reach the next
				// request's read.
				getDataOK("openPackageByName", mSelector);
			} catch (Exception e) {
				reportConnectMsg(false, "open ali box app failed :" + e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 
	 * 通过包名安装软件
	 * 
	 * @param packageName 安装的包名
	 * @param listener 安装监听
	 */
	public synchronized static final void installByPackageName(final String packageName, final InstallListener listener) {
		System.out.println(TAG + ": start install by packageName :  " + packageName);
		// Status 1 is returned to the listener for every early-exit case here and in installByUrl.
		if (mSc == null) {
			System.out.println(TAG + ": SocketChannel =null");
			if (listener != null) {
				listener.response(packageName, 1);
			}
			return;
		}
		AliInstallAppPacket localIdcPacket_InstallRequest = new AliInstallAppPacket();
		localIdcPacket_InstallRequest.packageName = packageName;

		AliInstallAppPacketResponse aliInstallAppPacketResponse = new AliInstallAppPacketResponse();
		aliInstallAppPacketResponse.packageName = packageName;

		ByteBuffer buff = null;
		AliConnectPacket idcPacket_VConnData = new AliConnectPacket();
		idcPacket_VConnData.mModuleID = mModuleId;
		boolean isDecode = false;
		// targetResponse starts with only the package name set and keeps the last decoded
		// response, so the listener gets the latest status even if the loop ends without status 2.
		AliInstallAppPacketResponse targetResponse = new AliInstallAppPacketResponse();
		targetResponse.copyProp(aliInstallAppPacketResponse);
		try {
			idcPacket_VConnData.encodeVConnPacket(localIdcPacket_InstallRequest);
			idcPacket_VConnData.setKey(mKey);
			ByteBuffer byteBuffer = idcPacket_VConnData.encode();
			((Buffer) byteBuffer).rewind();
			mSc.write(byteBuffer);
			// Set only after the write succeeds, so responses are copied only once the request has
			// been sent.
			isDecode = true;
			// Every decoded response is copied into targetResponse. The loop ends once
			// that copy has status 2, and otherwise runs until sLooper is cleared.
			while (sLooper) {
				buff = getDataOK("installByPackageName", mSelector);
				// Status is checked after each read and before decoding it: a reply with status 2
				// is copied, then the next pass reads again (up to 2 seconds) before it breaks.
				if (2 == targetResponse.mStatus) {
					System.out.println("installByPackageName [ " + packageName + " ] over !");
					break;
				}
				if (aliInstallAppPacketResponse.decode(buff)) {
					if (isDecode) {
						targetResponse.copyProp(aliInstallAppPacketResponse);
					}
				}
			}
		} catch (Exception e) {
			reportConnectMsg(false, "install app by packageName to ali box  failed :" + e.getMessage());
			e.printStackTrace();
		}
		// The listener is called in every case after the request is built, even when the write
		// threw.
		if (listener != null) {
			listener.response(targetResponse.packageName, targetResponse.mStatus);
		}
	}

	/**
	 *通过网络安装apk包
	 *（apkUrl：apk的url,packageName:apk的包名）
	 *
	 * @param info
	 * @param listener
	 */
	public synchronized static final void installByUrl(final ApkInfo info, final InstallListener listener) {
		// Checks run in this order: null info gives a null package name with status 1, then no
		// channel, empty package name and empty URL, each giving status 1.
		if (info == null) {
			System.out.println(TAG + ": ApkInfo =null");
			if (listener != null) {
				listener.response(null, 1);
			}
			return;
		}

		String apkUrl = info.apkUrl;
		String packageName = info.packageName;

		if (mSc == null) {
			System.out.println(TAG + ": SocketChannel =null");
			if (listener != null) {
				listener.response(packageName, 1);
			}
			return;
		}
		if ((null == packageName) || packageName.isEmpty()) {
			System.out.println(TAG + ": must params packageName; now packageName =null");
			if (listener != null) {
				listener.response(packageName, 1);
			}
			return;
		}
		if ((null == apkUrl) || apkUrl.isEmpty()) {
			System.out.println(TAG + ": must params apkurl; now apkurl =null");
			if (listener != null) {
				listener.response(packageName, 1);
			}
			return;
		}

		System.out.println(TAG + ": start installByUrl : packageName [" + packageName + "]; url =" + apkUrl);
		AliInstallAppPacket aliInstallAppPacket = new AliInstallAppPacket();
		aliInstallAppPacket.packageName = packageName;
		aliInstallAppPacket.apkUrl = apkUrl;
		aliInstallAppPacket.appName = info.appName;
		aliInstallAppPacket.iconUrl = info.iconUrl;
		aliInstallAppPacket.apkSize = info.apkSize;

		AliInstallAppPacketResponse aliInstallAppPacketResponse = new AliInstallAppPacketResponse();
		aliInstallAppPacketResponse.packageName = info.packageName;

		ByteBuffer buff = null;
		AliConnectPacket aliConnectPacket = new AliConnectPacket();
		aliConnectPacket.mModuleID = mModuleId;
		boolean isDecode = false;
		AliInstallAppPacketResponse targetResponse = new AliInstallAppPacketResponse();
		targetResponse.copyProp(aliInstallAppPacketResponse);
		try {
			aliConnectPacket.encodeVConnPacket(aliInstallAppPacket);
			aliConnectPacket.setKey(mKey);
			ByteBuffer byteBuffer = aliConnectPacket.encode();
			((Buffer) byteBuffer).rewind();
			mSc.write(byteBuffer);
			isDecode = true;
			// Same wait as installByPackageName: every decoded response counts, and
			// status 2 or a cleared sLooper ends the loop.
			while (sLooper) {
				buff = getDataOK("installByUrl", mSelector);
				if (2 == targetResponse.mStatus) {
					System.out.println("installByUrl [ " + packageName + " ] over !");
					break;
				}
				if (aliInstallAppPacketResponse.decode(buff)) {
					if (isDecode) {
						targetResponse.copyProp(aliInstallAppPacketResponse);
					}
				}
			}
		} catch (Exception e) {
			reportConnectMsg(false, "install app by url to ali box  failed :" + e.getMessage());
			e.printStackTrace();
		}

		if (listener != null) {
			listener.response(targetResponse.packageName, targetResponse.mStatus);
		}
	}

	/**
	 * 等待最多2秒读取一次服务器返回的数据，超时返回null
	 * @param tag
	 * @param selector
	 * @return
	 * @throws Exception
	 */
	synchronized private static final ByteBuffer getDataOK(String tag, Selector selector) throws Exception {
		// Returns null when sLooper is false, the selector is closed, or 2 seconds pass with
		// nothing readable; otherwise it returns one flipped buffer holding what a single readable
		// key yielded.
		ByteBuffer buff = null;
		//需要先判断selector是否开启，如果未开启，该操作将抛出ClosedSelectorException异常
		while ((sLooper) && (selector.isOpen())) {
			//阻塞2秒，等待事件触发
			int i = selector.select(2000L);
			// A zero count means the 2-second wait ran out, which callers read as no further data.
			if (i == 0) {
				break;
			}
			Set<SelectionKey> localSet = selector.selectedKeys();//获取事件集合
			Iterator<SelectionKey> localIterator = localSet.iterator();
			// If sLooper was cleared or no key was selected, the loop re-checks its condition and
			// selects again, or exits.
			if ((!sLooper) || (!localIterator.hasNext())) {
				continue;
			}
			
			// Only the first ready key is handled; removing it stops the same readiness from being
			// returned by the next select.
			SelectionKey sk = localIterator.next();
			localIterator.remove();
			SocketChannel sc = (SocketChannel)sk.channel();
			// A reply larger than 2048 bytes is not fully read here; the rest stays in the socket
			// for the next call.
			buff = ByteBuffer.allocate(2048);
			//socketchannel读取数据，非阻塞模式下没有数据会立即返回0
			int n;
			// Reading stops when the non-blocking read returns 0 (nothing more for now) or -1 (end
			// of stream).
			while ((n = sc.read(buff)) > 0) {
			}
			((Buffer) buff).flip();
			// End of stream closes the socket and clears sLooper, yet the bytes read before it are
			// still returned.
			if (n < 0) {
				stopSocket();
			}
			break;
		}
		return buff;
	}

	/**
	 * 心跳包线程，维持长连接
	 *
	 */
	static class HeartbeatThread extends Thread {
		/**
		 * Copied from mKey at creation; with 0 or a null channel, startHeartbeat sends nothing.
		 */
		public int connectKey = 0;
		public SocketChannel sc;
		private boolean isLooper = true;

		synchronized private void startHeartbeat() {
			// Locks this thread object rather than the AppBridge class, so heartbeats are written
			// while other AppBridge calls hold their own lock.
			if ((isLooper) && (connectKey != 0) && (sc != null)) {
				AliAppPacketHeartBeat aliAppPacketHeartBeat = new AliAppPacketHeartBeat();
				aliAppPacketHeartBeat.mSeq = 0;
				aliAppPacketHeartBeat.mKey = connectKey;
				ByteBuffer heatBuffer = aliAppPacketHeartBeat.encode();
				((Buffer) heatBuffer).rewind();
				try {
					if (sc.isConnected()) {
						sc.write(heatBuffer);
						System.out.println(TAG + ": appbridge , i am alive");
					} else {
						System.out.println(TAG + ": appbridge , failed connected,can't heartbeat! ");
					}
				} catch (Exception e) {
					reportConnectMsg(false, "heartbeat of connecting  failed :" + e.getMessage());
					e.printStackTrace();
				}
			}
		}

		@Override
		public void interrupt() {
			// super.interrupt is not called, so a sleeping thread is not woken; it stops after its
			// current sleep, when run checks isLooper again.
			isLooper = false;
			interrupted();
		}

		@Override
		public void run() {
			// One heartbeat is sent, then the thread sleeps 10 seconds; an interrupt during the
			// sleep is logged and the loop continues while isLooper is true.
			while (true && isLooper) {
				startHeartbeat();
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
