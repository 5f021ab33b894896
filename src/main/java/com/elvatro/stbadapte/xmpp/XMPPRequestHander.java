/*
 * Runs one XMPP client session for the phone side: it builds a TCP connection from XMPPConfig,
 * registers the account (tolerating a cancel-type error), logs in, drains offline messages,
 * announces presence and then opens a one-to-one chat with a target device. Incoming chat bodies
 * go through MsgListener2 into receiveMessage, which decodes IDFProtocolData and dispatches on its
 * action to local storage, notifications, EventBus, the STB managers or ParseUtil. Outgoing
 * requests go through sendRequest, each on its own thread, using the shared static mChat. A
 * heartbeat thread sends a keep-alive every 15 s and gives up once heartReceiveCounter, which
 * incoming EASYPROXY and EASYGET messages reset, passes its limit.
 */
package com.elvatro.stbadapte.xmpp;

import Decoder.BASE64Decoder;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.been.XiuXiuInfoBean;
import com.elvatro.dlna.device.Device;
import com.elvatro.easycontrol.syn.SynCommand;
import com.elvatro.multiscreen.easysyn.FlyParams;
import com.elvatro.multiscreen.momokan.HeartbeatManager;
import com.elvatro.stbadapte.XMPPDeviceAdapter;
import com.elvatro.stbadapte.sk.tvengine.STBHelperManager;
import com.elvatro.stbadapte.util.MMKUtil;
import com.elvatro.stbadapte.util.ParseUtil;
import com.elvatro.stbadapte.util.YfpInfo;
import com.velrevel.db.DbUtils;
import com.velrevel.enums.ActionEnum;
import com.velrevel.enums.CmdEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.connectdevice.util.MsgListener;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.module.multiscreen.R;
import com.velrevel.transport.SKUmsAgent;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.PushMessageInfo;
import com.velrevel.transport.ums.dto.UmsDevice;
import com.velrevel.transport.ums.request.QueryBindingDeviceParameters;
import com.velrevel.transport.ums.response.UmsDeviceListJson;
import com.velrevel.transport.usercenter.dto.UserMessage;
import com.velrevel.transport.usercenter.request.BookmarkTempGetParameters;
import com.velrevel.transport.usercenter.response.BookmarkTempGetJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.util.Session;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import java.net.InetAddress;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.offline.OfflineMessageManager;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

public class XMPPRequestHander {

    /**
     * Ping interval in seconds, passed to PingManager.setDefaultPingInterval after a successful
     * login.
     */
    public static final int DELAY_PING_DEFAULT = 60;

    /**
     * Current one-to-one chat read by sendRequest; it is static and therefore shared, and it is
     * set to null by logOut and by a login that finishes without a device.
     */
    protected static Chat mChat;
    private static XMPPRequestHander sInstance;
    /**
     * Active connection, stored by getConnection before it is even connected and read by isLogin,
     * createChat2 and createMultiUserChat; logOut clears it first so isLogin turns false at once.
     */
    private static AbstractXMPPConnection xmppConnection;
    private static ChatManager mChatManager;
    //多人聊天室
    private MultiUserChat mMultiUserChat;
    //心跳计数器
    public static int heartBeartNum = 0;
    SynCommand command = null;
    /**
     * msgDataString, msgType and msgData hold the last decoded EASYPROXY payload; each such
     * message overwrites them.
     */
    String msgDataString = null;
    String msgType = null;
    byte[] msgData = null;
    /**ffk心跳参数*/
    private HeartSendThread heartSendThread = null;
    /**
     * Loop flag for HeartSendThread; startHeartTread clears it before interrupting an old thread
     * and sets it again before starting a new one.
     */
    private boolean isRun;
    /**
     * Read by HeartSendThread through a post-increment "<=" check, so four heartbeats go out
     * without a reply and the fifth wake-up, about 75 s after the last reset, ends the link.
     */
    private int HEART_MAX_COUNTER = 3;
    /**
     * Pause in milliseconds between two heartbeat iterations.
     */
    private int HEART_SLEEP_TIME = 15 * 1000;
    /**
     * Set back to 0 by startHeartTread and by incoming EASYPROXY and EASYGET messages, and raised
     * by one on every heartbeat iteration.
     */
    private int heartReceiveCounter = 0;
    /**
     * HDMI chat cached by createHdmiChat; unlike mChat it belongs to the instance, not the class.
     */
    protected Chat mHdmiChat;

    private XMPPRequestHander() {}

    /**
     * Creates the singleton lazily with a double-checked lock. Only on the path where the instance
     * is still null, a calling thread that has no Looper gets Looper.prepare first.
     */
    public static XMPPRequestHander getInstance() {
        if (null == sInstance) {
            if(Looper.myLooper() == null){
                // 没有Looper的线程调用时需要先准备Looper
                Looper.prepare();
            }
            synchronized (XMPPRequestHander.class) {
                if (null == sInstance) {
                    sInstance = new XMPPRequestHander();
                }
            }
        }
        return sInstance;
    }


    /**
     * xmpp登录
     *
     * @param username 用户名
     * @param password 密码
     * @param device   机顶盒设备信息,在扫码登录的时候传参
     */
    public void login(final Device device, final String username, final String password) {
        // Has three outcomes. If the app has stayed in the background longer than the limit,
        // nothing happens. If a connection is already authenticated, only the device is attached.
        // Otherwise a new thread builds, connects, registers and logs in. In both attach paths,
        // XMPPBOX devices go through checkDeviceOnline, and any other device gets a chat with a
        // participant derived from its IP.
        try {
            // 30 minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
            long time = 30 * 60 * 1000;
            if(ApplicationUtil.checkAppHomeDuration(time)){
                SKLog.d("应用在后台运行的时间已超过30分钟，不再重新登录XMPP了");
            }else if (isLogin()) {
                //直接开启
                SKLog.d("XMPP已是登录状态无需要再次登录");
                if(device != null){
                    if(FFKDeviceType.XMPPBOX ==(device.getDevType())){
                        device.setIsir(true);
                        checkDeviceOnline(device);
                    }else{
                        String participant = new XMPPConfig().getParticipant(device.getIp());
                        createChat(participant);
                    }
                }
            } else {
                SKLog.d("XMPP start login.... " + username);
                //开启子线程登录
                new Thread() {
                    @Override
                    public void run() {
                        AbstractXMPPConnection connection = null;
                        try {
                            try {
                                // Replaces the static xmppConnection with a new unconnected one;
                                // if building fails, the value already held is returned, which may
                                // be null.
                                connection = getConnection();
                                if (null == connection) return;
                                //---1.添加连接监听---
                                connection.addConnectionListener(MsgConnectionListener.getInstance());
                                //---2.设置ChatManager---
                                ChatManager chatManager = ChatManager.getInstanceFor(connection);
                                //---3.增加接收消息监听
                                chatManager.addIncomingListener(new MsgListener2());
                                //---4.1 开始连接
                                connection.connect();
                                //---4.2 注册的逻辑---
                                //申明一个离线的presence
                                Presence presenceUnvaliable = new Presence(Presence.Type.unavailable);
                                // Presence goes out as unavailable before authentication;
                                // available presence is sent only after the offline messages have
                                // been fetched and deleted.
                                connection.sendPacket(presenceUnvaliable);
                                // A false result ends this attempt quietly, and the finally block
                                // then disconnects the connection because it is connected but not
                                // authenticated.
                                boolean registerSuccess = register(connection, username, password);
                                if (registerSuccess) {
                                    //--4.3 登录---
                                    connection.login(username, password);
                                    // Rejected credentials make login throw, which the catch
                                    // blocks log; this check covers a login that returns without
                                    // authenticating.
                                    if (connection.isAuthenticated()) {
                                        SKLog.i("XMPP登录成功" + username);
                                        //启用ping机制
                                        PingManager.setDefaultPingInterval(DELAY_PING_DEFAULT);
                                        PingManager pingManager = PingManager.getInstanceFor(connection);
                                        pingManager.registerPingFailedListener(MsgPingFailedListener.getInstance());
                                        //登录成功,初始化连接
                                        xmppConnection = connection;
                                        //接收离线消息
                                        OfflineMessageManager offlineManager = new OfflineMessageManager(connection);
                                        //获取离线消息
                                        List<Message> list = offlineManager.getMessages();
                                        // Offline messages are only logged here, then removed from
                                        // the server by deleteMessages.
                                        if (!SKTextUtil.isNull(list)) {
                                            for (Message msg : list) {
                                                if (msg != null) {
                                                    //处理消息
                                                    SKLog.e("收到离线消息, Received from 【" + msg.getFrom() + "】 message: " + msg.getBody());
                                                }
                                            }
                                        }
                                        //删除离线消息
                                        offlineManager.deleteMessages();
                                        //登录成功之后发送个在线的状态的presence
                                        Presence presenceValiable = new Presence(Presence.Type.available);
                                        xmppConnection.sendPacket(presenceValiable);
                                        // The same device handling as the already-logged-in
                                        // branch, now on a fresh connection.
                                        if (null != device) {
                                            if(FFKDeviceType.XMPPBOX ==(device.getDevType())){
                                                device.setIsir(true);
                                                checkDeviceOnline(device);
                                            }else{
                                                String participant = new XMPPConfig().getParticipant(device.getIp());
                                                createChat(participant);
                                            }
                                        } else {
                                            // Without a device the previous chat is dropped, so a
                                            // later sendRequest falls back to the default
                                            // participant through createChat().
                                            mChat = null;
                                        }
                                        SKLog.i("login success,xmppConnection:" + xmppConnection);
                                    } else {
                                        SKLog.v("XMPP login failed!!" + username);
                                    }
                                }
                            } catch (XMPPException.XMPPErrorException e) {
                                SKLog.e(e);
                            }
                        } catch (Exception e) {
                            SKLog.e(e);
                        } finally {
                            // Keeps only authenticated connections. One that connected but failed
                            // registration or login, or threw, is disconnected here.
                            if (connection != null && connection.isConnected() && !connection.isAuthenticated()) {
                                connection.disconnect();
                            }
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
            SKLog.e(e);
        }
    }


    /**
     * 停止心跳
     */
    public void stopHeartBeart(){
        // Stops the current heartbeat thread without starting a new one.
        startHeartTread(false);
    }


    /**
     * xmpp登出
     */
    public void logOut() {
        // The connection is detached before the asynchronous disconnect, so isLogin is false
        // immediately and the next login builds a fresh connection. mChat is cleared in finally
        // even if disconnect throws.
        final AbstractXMPPConnection connection = xmppConnection;
        xmppConnection = null;
        startHeartTread(false);
        new Thread(){
            public void run() {
                try {
                    if(connection != null && connection.isAuthenticated()){
                        connection.disconnect();
                    }
                }catch (Exception e){
                    SKLog.e(e);
                }finally {
                    mChat = null;
                }
            }
        }.start();
    }

    /**
     * 接受消息
     */
    public void receiveMessage(Chat chart, String body) {
        // Bodies that contain both a "command" key and a "timeout" key go to the diagnose handler.
        // Every other body is decoded as IDFProtocolData and dispatched on its action. Any
        // exception, including a body that fails to decode, is logged and the message is dropped.
        try {
            if (body != null && body.contains("\"command\"") && body.contains("\"timeout\"")) {
                MsgListener.handleDiagnoseMessage(chart, body);
            } else {
                SKLog.d("body",body);
                IDFProtocolData info = IDFProtocolData.decoding(body);

                // The timestamp is divided by 1000 before being formatted as seconds; if the
                // formatted text is empty, the current time is used below.
                String dat = SKTimeUtils.secondsToData2(info.getTimestamp() / 1000);

                if (ActionEnum.MESSAGE.getValue().equals(info.getAction())) {

                    // The "msg_on" preference defaults to true; when it is false, MESSAGE actions
                    // are discarded without storing or notifying.
                    boolean msg_on = SKSharePerfance.getInstance().getBoolean("msg_on", true);
                    if (msg_on) {
                        String param = info.getParam();
                        // MESSAGE_4 carries a user message, which is stored in the user-message
                        // table, flagged through HAS_NEW_USER_MSG = 1 and announced on EventBus.
                        // Every other cmd is handled as a push message that is stored and shown as
                        // a notification.
                        if (info.getCmd() == CmdEnum.MESSAGE_4) {
                            UserMessage userMsg = UserMessage.decoding(param);
                            if (!SKTextUtil.isNull(userMsg)) {
                                if (!SKTextUtil.isNull(dat)) {
                                    userMsg.setTime(dat);
                                } else {
                                    userMsg.setTime(SKTimeUtils.secondsToData2(System.currentTimeMillis() / 1000));
                                }
                                // The database helpers are static and may still be null; the
                                // insert is then skipped, but the flag and the event still fire.
                                if (DbUtils.userMsgDBHelper != null) {
                                    DbUtils.userMsgDBHelper.insertMsg(userMsg);
                                }
                                SKSharePerfance.getInstance().putInt("HAS_NEW_USER_MSG", 1);
                                //新用户消息
                                EventBus.getDefault().post(new EventAction(EventAction.SELF_MESSAGE_NEW_USER));
                            }

                        } else {
                            PushMessageInfo msg = PushMessageInfo.decoding(param);
                            if (!SKTextUtil.isNull(dat)) {
                                msg.setInsertTime(dat);
                            } else {
                                msg.setInsertTime(SKTimeUtils.secondsToData2(System.currentTimeMillis() / 1000));
                            }

                            if (DbUtils.pushMsgDBHelper != null) {
                                DbUtils.pushMsgDBHelper.insertMsg(msg.getMsgId(), msg.coding(), "", 0);
                            }
                            if (msg != null) {
                                MessageUtil.sendNotification(WKUtilConfig.mContext, msg);
                            }
                        }
                    }

                } else if (ActionEnum.GETINFO.getValue().equals(info.getAction())) {
                    // A result of "0" is success; any other result clears STBUtils.yfpInfo. On
                    // success with an empty param, the existing value is kept, and it is replaced
                    // only when the parsed info has both an IP and a port.
                    if (!"0".equals(info.getResult())) {
                        SKLog.e("YFP 没启用:::" + body);
                        STBUtils.yfpInfo = null;
                    } else if (!SKTextUtil.isNull(info.getParam())) {
                        YfpInfo yfpinfo = new YfpInfo();
                        yfpinfo.setString2Info(info.getParam());
                        if (!SKTextUtil.isNull(yfpinfo.getYfpIp())
                                && !SKTextUtil.isNull(yfpinfo.getYfpPort())) {
                            STBUtils.yfpInfo = yfpinfo;
                        } else {
                            SKLog.e("getInfo is error!" + body);
                        }
                    }
                    //心跳数据
                }else if (ActionEnum.EASYPROXY.getValue().equals(info.getAction())) {
                    // An EASYPROXY message counts as a heartbeat reply. Its param is Base64 text
                    // of a SynCommand frame: getMsgDataBytes extracts the payload bytes and
                    // dataFromBytes fills in the frame's msgType.
                    heartReceiveCounter = 0;
                    SynCommand command = new SynCommand();
                    String param = info.getParam();
                    BASE64Decoder base64Decoder = new BASE64Decoder();
                    byte[] msgDatas = base64Decoder.decodeBuffer(param);
                    msgData = command.getMsgDataBytes(msgDatas);
                    command.dataFromBytes(msgData);
                    msgType = command.getMsgType();//action类型
                    msgDataString = new String(msgData);
                    info.setAction(msgType);//赋值到action
                    info.setParam(msgDataString);//赋值到param
                    // info is replaced by decoding the payload itself, so the EASYKEY and KEYEVENT
                    // checks read the action of the inner payload, while the heartbeat, EASYAPP
                    // and EASYPLAY checks use msgType from the frame.
                    info = IDFProtocolData.decoding(msgDataString);
                    //2.心跳
                    if (ActionEnum.EASYHEARTBEAT.getValue().equals(msgType)) {
                        // Any payload containing "easyheartbeat" goes to the MMK heartbeat
                        // handler. The exact strings "force_interrupted", "disconnect" and
                        // "connect" are stored as the current heartbeat, and "force_interrupted"
                        // also sets disconnect type 1, which HeartSendThread posts later on a
                        // timeout.
                        if(msgDataString.contains("easyheartbeat") || msgDataString.contains("easyheartbeat.local")){
                            STBManager.getInstance().setmCurrentHeartbeat(msgDataString);
                            //心跳包处理
                            MMKUtil.getInstance().mmkHeartbeatMessage(msgDataString);
                        } else if ("force_interrupted".equals(msgDataString)) {
                            HeartbeatManager.heartbeatDisconnectType = 1;
                            SKLog.d("HeartReceiveThread FORCE_INTERRUPTED...");
                            STBManager.getInstance().setmCurrentHeartbeat(msgDataString);
                        } else if ("disconnect".equals(msgDataString)) {//断开端上连接
                            STBManager.getInstance().setmCurrentHeartbeat(msgDataString);
                        } else if ("connect".equals(msgDataString)) {//连接端上
                            STBManager.getInstance().setmCurrentHeartbeat(msgDataString);
                        }
                        //1.keycode
                    }else if(ActionEnum.EASYKEY.getValue().equals(info.getAction())){

                    }else if (ActionEnum.KEYEVENT.getValue().equals(info.getAction())) {

                    }else if(!SKTextUtil.isNull(STBUtils.getInstance().getCurOpendOnTVObj()) && info != null){
                        // App and play commands are forwarded only while STBUtils holds an object
                        // opened on the TV and the payload decoded to a non-null info.
                        if (ActionEnum.EASYAPP.getValue().equals(msgType)) {
                            //启动应用
                            EventBus.getDefault().post(new EventAction(EventAction.MMK_MSG_EASYAPP, info));
                            MMKUtil.onSendData(info);
                        } else if (ActionEnum.EASYPLAY.getValue().equals(msgType)) {
                            //播放视频
                            EventBus.getDefault().post(new EventAction(EventAction.MMK_MSG_EASYPLAY, info));
                        }
                    }
                } else if(ActionEnum.EASYGET.getValue().equals(info.getAction())) {
                    // An EASYGET reply also resets the heartbeat counter. cmd values 201 to 209
                    // are routed to ParseUtil, and any other cmd is ignored.
                    heartReceiveCounter = 0;
                    if(CmdEnum.CMD_201 == info.getCmd()){
                        //1.获取TVAPP列表
                        ParseUtil.getInstance().parseLoadStbAppList(info.getParam());
                    }else if(CmdEnum.CMD_202 == info.getCmd()){
                        //2.安装TVAPP
                        ParseUtil.getInstance().parseInstallApp(info.getParam());
                    }else if(CmdEnum.CMD_203 == info.getCmd()){
                        //3.卸载TVAPP
                        ParseUtil.getInstance().parseUnInstallApp(info.getParam());
                    }else if(CmdEnum.CMD_204 == info.getCmd()){
                        //4.获取TVAPP安装状态
                        ParseUtil.getInstance().parseGetInstallStatus(info.getParam(),null);
                    }else if(CmdEnum.CMD_205 == info.getCmd()){
                        //5.上报APP信息
                        ParseUtil.getInstance().parseReportInteractParams(info.getParam());
                    }else if(CmdEnum.CMD_206 == info.getCmd()){
                        //6.启动APP
                        ParseUtil.getInstance().parseStartApp(info.getParam(),null);
                    }else if(CmdEnum.CMD_207 == info.getCmd()){
                        //7.端上对手机心跳
                        ParseUtil.getInstance().parseHeartBeat(info.getParam());
                    }else if(CmdEnum.CMD_208 == info.getCmd()){
                        //8.打开直播
                        ParseUtil.getInstance().parsePlayLive(info.getParam());
                    }else if(CmdEnum.CMD_209 == info.getCmd()){
                        //9.打开点播
                        ParseUtil.getInstance().parsePlayVod(info.getParam());
                    }
                }else if(ActionEnum.EASYRESPONSE.getValue().equals(info.getAction())){
                    // EASYRESPONSE goes to ParseUtil without resetting the heartbeat counter.
                    ParseUtil.getInstance().parseEasyResponse(info.getParam());
                }
            }
        } catch (Exception e) {
            SKLog.e(e);
        }
    }

    /**
     * 发送xmpp消息
     */
    public void sendRequest(final IDFProtocolData req) {
        // Each call starts its own thread, so two quick calls are not guaranteed to be sent in
        // call order.
        new Thread() {
            @Override
            public void run() {

                try {
                    // Nothing is sent while XMPP is disabled in XMPPConfig. With no chat,
                    // createChat() tries the default participant, and if mChat is still null
                    // afterwards the request is dropped silently.
                    boolean xmppEnable = (new XMPPConfig()).getXmppEnabled();
                    if (xmppEnable) {
                        if (mChat == null) {
                            createChat();
                        }

                        if (mChat != null) {
                            // The request is encoded with coding() and sent as the body of a
                            // chat-type message to the current partner.
                            String body = req.coding();
                            SKLog.i("send:::发送xmpp消息:::接收账号=" + mChat.getXmppAddressOfChatPartner() + ":::消息内容=" + body);
                            Message message = new Message();
                            message.setBody(body);
                            message.setType(Message.Type.chat);
                            mChat.send(message);
                        }
                    }

                } catch (Exception e) {
                    SKLog.e(e);
                }
            }
        }.start();

    }

    //返回聊天
    public static ChatManager getmChatManager() {
        return mChatManager;
    }
    /**
     * @param bol true:打开心跳，false:关闭心跳
     */
    private void startHeartTread(boolean bol) {
        String boolInfo = bol ? "关闭心跳" : "打开心跳";
        SKLog.d("startHeartTread " + boolInfo);
        // The counter is reset so that a restarted heartbeat gets its full allowance. A running
        // thread is stopped first: isRun goes false, the interrupt ends its sleep and the 20 ms
        // pause lets the old loop exit before a new thread may start.
        heartReceiveCounter = 0;
        if(heartSendThread!= null){
            SKLog.e("HeartbeatManager, heartSendThread exist");
            isRun = false;
            try {
                heartSendThread.interrupt();
                heartSendThread = null;
                Thread.sleep(20);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bol) {
            if (null == heartSendThread ) {
                isRun = true;
                heartSendThread = new HeartSendThread();
                heartSendThread.start();
            }else{
                SKLog.e("HeartbeatManager heartSendThread no null ");
            }
        }
    }

    /**
     * 检查外接三屏设备在线情况
     * @param device
     */
    private void checkDeviceOnline(final Device device){
        if(device == null){
            SKLog.e(" device is null");
            return;
        }
        SKLog.i("本设备XMPP登录成功，判断需要连接的TV端XMPP是否在线TV端ID=" + device.getIp());
        // The binding query and its callbacks are started from the main thread through a Handler
        // on the main Looper.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {//main
                // getIp() here holds the TV-side id, sent as the device id, while setId carries
                // this phone's own device id.
                QueryBindingDeviceParameters param = new QueryBindingDeviceParameters();
                param.setDeviceId(device.getIp());
                param.setId(DeviceUUID.getDeviceId());//手机端的
                SKUmsAgent.getInstance().queryBindingDevice(param, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean response) {
                        boolean success = BaseJsonBean.checkResult(response);
                        if (success) {
                            UmsDeviceListJson json = (UmsDeviceListJson) response;
                            List<UmsDevice> list = json.getDevices();
                            if (!SKTextUtil.isNull(list)) {
                                //连接设备
                                if ((device.getDevType() == FFKDeviceType.XMPPBOX)) {
                                    for (int i = 0; i < list.size(); i++) {
                                        //设备在线判断
                                        if ("online".equals(list.get(i).getStatus()) && (device.getIp().equals(list.get(i).getId()))) {
                                            //连接上外接三屏需要断开TV端的连接
                                            STBManager.getInstance().disconnectDevice();
                                            STBHelperManager.getInstance().disconnectDevice();
                                            //替换名字
                                            device.setName(list.get(i).getNickName());
                                            XMPPDeviceAdapter.getInstance().setCurrentDevice(device);
                                            device.saveHistoryDevice();
                                            SKLog.i("已连接上外接三屏设备：" + device.toString());
                                            //上报TV端手机信息
                                            STBHelperManager.getInstance().reportInteractParams(0);
                                            //创建连接通道
                                            createChat();
                                            heartBeartNum = 0;
                                            //获取TV应用列表
                                            STBManager.getInstance().loadStbAppList();
                                            // In FFK builds createChat has already started a
                                            // heartbeat; this call stops that thread and starts a
                                            // fresh one with the counter at zero.
                                            startHeartTread(true);

                                            //更新电视票据
                                            String token = device.getIp();
                                            // The TV ticket is requested with the device IP as key
                                            // and stored in Session only when the response
                                            // succeeds; errors are ignored.
                                            BookmarkTempGetParameters params = new BookmarkTempGetParameters();
                                            params.setKey(token);
                                            SKUserCenterAgent.getInstance().bookmark_tempGet(params, new RequestListener() {
                                                @Override
                                                public void onComplete(BaseJsonBean response) {
                                                    super.onComplete(response);
                                                    boolean success = BaseJsonBean.checkResult(response);
                                                    if (success) {
                                                        BookmarkTempGetJson result = (BookmarkTempGetJson) response;
                                                        Session.getInstance().setStbTicket(result.getResult());
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }else{
                                SKLog.i("queryBindingDeviceList online device is null");
                            }
                        }
                    }

                    @Override
                    public void onError(SKError error) {
                        SKLog.e(error.getRetInfo());
                    }
                });
            }
        });
    }

    /**
     * 默认聊天人创建聊天窗口
     */
    protected void createChat() {
        //创建聊天窗口
        String participant = new XMPPConfig().getParticipant();
        // Does nothing when no default participant is configured.
        if (!SKTextUtil.isNull(participant)) {
            createChat(participant);
        }
    }

    /**
     * 与指定账号创建聊天窗口
     */
    public void createChat(String participant) {

        // Replaces mChat. FFK builds then send any YFP info held by FlyParams as a GETINFO request
        // and start the heartbeat; other builds get no heartbeat from here.
        try {
            if (!SKTextUtil.isNull(participant)) {

                mChat = createChat2(participant);

                //只有FFK版本才需要心跳信息
                if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {

                    String yfpInfo = FlyParams.getYfpInfo();
                    if (!SKTextUtil.isNull(yfpInfo)) {
                        IDFProtocolData info = new IDFProtocolData(ActionEnum.GETINFO, CmdEnum.GETYFP, yfpInfo);
                        // sendRequest runs asynchronously and uses the mChat that was just
                        // assigned.
                        sendRequest(info);
                    }
                    //开启心跳
                    startHeartTread(true);
                }
            }

        } catch (Exception e) {
            SKLog.e(e);
        }
    }

    /**
     * 三屏互动特有的创建多人聊天室
     */
    public MultiUserChat createMultiUserChat(final Handler mHandler) {
        // Joins a fixed room on the current connection, using the client user name as nickname.
        // Each message body is parsed into an XiuXiuInfoBean and handed to the caller's Handler.
        // Returns null after any failure, for example when not logged in.
        try {
            //创建多人聊天室
            mMultiUserChat = MultiUserChatManager.getInstanceFor(xmppConnection).getMultiUserChat(JidCreate.entityBareFrom("res" + "@conference." + "chat.example"));
            mMultiUserChat.join(Resourcepart.from(new XMPPConfig().getXmppClientUserName()));
            mMultiUserChat.addMessageListener(new MessageListener(){
                @Override
                public void processMessage(Message message) {
                    SKLog.d("body",message.getBody());
                    if(message != null) {
                        //处理消息
                        XiuXiuInfoBean bean = decoding(message.getBody());
                        // obj is null when the body is empty or does not parse, so the receiving
                        // Handler has to accept null.
                        android.os.Message msg = new android.os.Message();
                        msg.what = 0x100;
                        msg.obj = bean;
                        mHandler.sendMessage(msg);
                    }
                }
            });
            return mMultiUserChat;
        } catch (Exception e) {
            SKLog.e(e);
        }
        return null;
    }

    //hdmi聊天窗口
    public Chat createHdmiChat() {
        // Returns the cached chat when there is one. Otherwise the id comes from the
        // "hdmiUuidConfig" preference, defaulting to a resource string, and is joined to the
        // domain: id U and domain D give U@D.
        try {
            if (mHdmiChat != null) {
                return mHdmiChat;
            }
            String hdmiUuid = SKSharePerfance.getInstance().getString("hdmiUuidConfig", WKUtilConfig.mContext.getString(R.string.setting_hdmi_uuid_config));
            if (!SKTextUtil.isNull(hdmiUuid)) {
                //创建聊天窗口,uuid和域名分开存储,这里拼接成完整账号
                hdmiUuid = hdmiUuid + "@" + new XMPPConfig().getXmppDomain();
                mHdmiChat = createChat2(hdmiUuid);
                return mHdmiChat;
            }

        } catch (Exception e) {
            SKLog.e(e);
        }
        return null;
    }

    /**
     * 创建与指定账号的聊天,账号为空时使用默认聊天人
     */
    public Chat createChat2(String participant) {
        // Falls back to the default participant. It uses the ChatManager of the static connection,
        // so getConnection must have set xmppConnection first.
        if (SKTextUtil.isNull(participant)) {
            participant = new XMPPConfig().getParticipant();
        }

        ChatManager chatmanager = ChatManager.getInstanceFor(xmppConnection);
        EntityBareJid jid = null;
        try {
            jid = JidCreate.entityBareFrom(participant);
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        return chatmanager.chatWith(jid);
    }

    /**
     * 解析字符串消息
     * @param msg
     * @return
     */
    private XiuXiuInfoBean decoding(String msg) {
        // Returns null for an empty body and for any text Gson cannot map onto XiuXiuInfoBean.
        if (SKTextUtil.isNull(msg)) return null;

        try {
            Gson gson = new Gson();
            XiuXiuInfoBean refreshJson =
                    gson.fromJson(msg, new TypeToken<XiuXiuInfoBean>() {}.getType());

            return refreshJson;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Registered on the ChatManager during login; it passes every non-empty body to receiveMessage
     * and skips messages without one.
     */
    private class MsgListener2 implements IncomingChatMessageListener {

        @Override
        public void newIncomingMessage(EntityBareJid entityBareJid, Message message, Chat chat) {

            try {
                String body = message.getBody();
                if (!SKTextUtil.isNull(body)) {
                    SKLog.i("receive:::" + "接收到xmpp消息:::发送账号=" + chat.getXmppAddressOfChatPartner() + ":::消息内容=" + body);
                    receiveMessage(chat, body);
                }
            } catch (Exception e) {
                SKLog.e(e.getMessage());
            }
        }
    }

    /**
     * One shared instance serves every connection; the only callback that acts is
     * connectionClosedOnError, and the others only log.
     */
    static class MsgConnectionListener implements ConnectionListener {
        private static MsgConnectionListener sInstance = new MsgConnectionListener();

        private MsgConnectionListener() {
        }

        public static MsgConnectionListener getInstance() {
            return sInstance;
        }

        @Override
        public void connected(XMPPConnection xmppConnection) {
            SKLog.e("connected");
        }

        @Override
        public void authenticated(XMPPConnection xmppConnection, boolean b) {
            SKLog.d("authenticated");
        }

        @Override
        public void connectionClosed() {
            SKLog.e("connectionClosed");
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            // Waits 5 s on the callback's thread, then starts a fresh login through
            // XMPPDeviceAdapter with no device.
            SKLog.e("connectionClosedOnError relogin : " + e.getMessage());
            try {
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            //重新登录,此时没有选定连接的设备,所以传null
            XMPPDeviceAdapter.getInstance().login(null);
        }

        @Override
        public void reconnectingIn(int i) {
            SKLog.e("reconnectingIn");
        }

        @Override
        public void reconnectionSuccessful() {
            SKLog.e("reconnectionSuccessful");
        }

        @Override
        public void reconnectionFailed(Exception e) {
            SKLog.e("reconnectionFailed : " + e.getMessage());
        }
    }



    /**
     * @return 根据配置创建新的xmpp连接,创建失败时返回原有连接
     */
    public static AbstractXMPPConnection getConnection() {
        // Builds a TCP configuration with security off, no compression, domain, host and port from
        // XMPPConfig, and the app key as resource. InetAddress.getByName may do a DNS lookup, so
        // callers stay off the main thread. The new connection is stored before connecting, so
        // isLogin stays false until it authenticates.
        try {
            String zipCode = ApplicationUtil.getPhoneAppkey();
            XMPPConfig xmppConfig = new XMPPConfig();
            SKLog.d("XmppDomain="+xmppConfig.getXmppDomain()
                    +",HostAddress="+xmppConfig.getXmppServerHost()
                    +",Port="+xmppConfig.getXmppServerPort()
                    +",appKey="+zipCode);
            XMPPTCPConnectionConfiguration.Builder builder =  XMPPTCPConnectionConfiguration.builder()
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                    .setCompressionEnabled(false)
                    .setXmppDomain(xmppConfig.getXmppDomain())//被访xmpp的服务端域名
                    .setHostAddress(InetAddress.getByName(xmppConfig.getXmppServerHost()))
                    .setPort(xmppConfig.getXmppServerPort()).
                            setResource(zipCode);//以appKey作为resource

            XMPPTCPConnectionConfiguration configuration = builder.build();
            xmppConnection = new XMPPTCPConnection(configuration);
        } catch (Exception e) {
            SKLog.e(e.getMessage());
        }finally {
            return xmppConnection;
        }
    }

    //判断是否已经登录了
    public static boolean isLogin(){
        // True only for a stored connection that has authenticated.
        return xmppConnection != null && xmppConnection.isAuthenticated();
    }


    /**
     * A failed ping is only logged; it triggers no reconnect.
     */
    static class MsgPingFailedListener implements PingFailedListener {
        private static MsgPingFailedListener sInstance = new MsgPingFailedListener();

        private MsgPingFailedListener() {
        }

        public static MsgPingFailedListener getInstance() {
            return sInstance;
        }

        @Override
        public void pingFailed() {
            SKLog.d("pingFailed");
        }
    }

    /**
     * 注册
     * @return
     */
    private static boolean register(AbstractXMPPConnection connection, String userName, String password) {
        // Tries in-band registration on every login. The insecure-connection flag is set because
        // the connection has security disabled and Smack's AccountManager otherwise refuses this
        // operation. Any cancel-type error counts as success (an existing account); other error
        // types and any other exception return false.
        boolean success = true;
        try {
            AccountManager accountManager = AccountManager.getInstance(connection);
            accountManager.sensitiveOperationOverInsecureConnection(true);
            accountManager.createAccount(Localpart.from(userName), password);
        } catch (Exception e) {
            if (e instanceof XMPPException.XMPPErrorException) {
                XMPPError.Type type = ((XMPPException.XMPPErrorException) e).getXMPPError().getType();
                if (XMPPError.Type.CANCEL == type) {//已存在
                    success = true;
                } else {
                    success = false;
                }
            } else {
                success = false;
            }
        }
        return success;
    }

    public Chat getmHdmiChat() {
        return mHdmiChat;
    }

    public void setmHdmiChat(Chat mHdmiChat) {
        this.mHdmiChat = mHdmiChat;
    }

    /**
     * 心跳线程
     * */
    class HeartSendThread extends Thread{
        @Override
        public void run() {
            // Each pass sleeps 15 s before checking. FFK builds send EASYHEARTBEAT
            // "easyheartbeat"; other builds send EASYGET CMD_207 "heartBeat.action".
            while (isRun) {
                try {
                    Thread.sleep(HEART_SLEEP_TIME);
                    // Trace from a reset: the counter values 0, 1, 2 and 3 each pass and send, and
                    // at 4 the check fails, about 75 s later.
                    if (heartReceiveCounter++ <= HEART_MAX_COUNTER) {
                        if (ApplicationUtil.getVersionType() == VersionTypeEnum.FFK) {
                            IDFProtocolData info_yfp = new IDFProtocolData(ActionEnum.EASYHEARTBEAT, CmdEnum.HEARTBEAT, "easyheartbeat");
                            sendRequest(info_yfp);
                        } else {
                            IDFProtocolData data = new IDFProtocolData(ActionEnum.EASYGET, CmdEnum.CMD_207, "heartBeat.action");
                            sendRequest(data);
                        }
                    } else {
                        // On timeout, FFK builds clear the TV object, stop polling and post a
                        // disconnect event with the stored disconnect type, while other builds
                        // clear the current device; the thread then ends with isRun still true.
                        SKLog.e("HeartSendThread time out...");
                        if (ApplicationUtil.getVersionType() == VersionTypeEnum.FFK) {
                            STBUtils.getInstance().setCurOpendOnTVObj(null);
                            //停止轮训
                            STBManager.getInstance().stopSyncStatus();
                            //心跳断开
                            EventBus.getDefault().post(new EventAction(EventAction.MMK_DEVICELIST_DISCONNECT, HeartbeatManager.heartbeatDisconnectType));
                        } else {
                            XMPPDeviceAdapter.getInstance().setCurrentDevice(null);
                        }
                        SKLog.e("", "onHeartBeatListener heartbeat time out...");
                        return;
                    }
                } catch (InterruptedException e) {
                    // An interrupt from startHeartTread ends the loop; other exceptions are
                    // printed and the loop carries on.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
