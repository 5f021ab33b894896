/*
 * Runs an online diagnosis of the phone's link to a set-top box, and also reports lost heartbeats
 * and binds a box by connection code. deviceCheck compares the phone and box WiFi SSIDs, then
 * hands off to pingIP on a pool thread. pingIP notifies the box over XMPP, pings it, probes three
 * TCP ports through regAddr and tries to connect, reporting each stage to the DeviceCheckListener
 * as a CheckAction of step and result. The regAddr tasks record a reachable port in the shared
 * connectPort field, which pingIP reads only after a fixed wait. checkDeviceOnline filters by
 * network, time and app state before asking the server and raising an alarm, while bindingDevice
 * sends the code to the server and connects to the first device returned.
 */
package com.velrevel.ffk.connectdevice.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.elvatro.STBManager;
import com.elvatro.STBRequestUtils;
import com.elvatro.STBUtils;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.devicelist.DeviceUtils;
import com.elvatro.multiscreen.easysyn.FlyParams;
import com.elvatro.stbadapte.SKDeviceAdapter;
import com.elvatro.stbadapte.XMPPDeviceAdapter;
import com.elvatro.stbadapte.xmpp.XMPPRequestHander;
import com.velrevel.enums.ActionEnum;
import com.velrevel.enums.AlarmCodeEnum;
import com.velrevel.enums.CmdEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.module.multiscreen.R;
import com.velrevel.transport.SKUmsAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.ums.dto.UmsDevice;
import com.velrevel.transport.ums.request.BindingDeviceParameters;
import com.velrevel.transport.ums.request.XmppStatusParameters;
import com.velrevel.transport.ums.response.DeviceCodeJson;
import com.velrevel.transport.ums.response.UmsDeviceListJson;
import com.velrevel.transport.ums.response.XmppStatusJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.FileUtils;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ThreadPoolManager;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.UIUtils;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 在线诊断工具
 * 处理跟诊断相关的一些操作
 */
public class DeviceCheckUtil {
    /**
     * Lazily created shared instance; pingIP and regAddr keep their working state in instance
     * fields, so diagnoses run through this object share connectPort and proc.
     */
    private static DeviceCheckUtil instance = null;

    /**
     * Ping options kept as one string; pingIP splits it on whitespace and appends the target IP as
     * a separate argument, so "ping -c 1 -w 2 " plus an IP becomes six arguments run without a
     * shell.
     */
    private String ping = "ping -c 1 -w 2 ";
    /**
     * Handle of the running ping process; pingIP assigns it and destroys it in its finally block.
     */
    Process proc;
    /**
     * Reset to 0 at the start of each pingIP run, written by regAddr probe threads under the
     * instance lock and read by pingIP after its wait; 0 means no probe succeeded, which pingIP
     * turns into 10079.
     */
    int connectPort = 0;// 机顶盒实际连接的端口

    /**
     * Returns the single instance, creating it on the first call.
     */
    public static DeviceCheckUtil getInstance() {
        if (instance == null) {

            synchronized (DeviceCheckUtil.class) {
                instance = new DeviceCheckUtil();
            }

        }
        return instance;
    }

    /**
     * 机顶盒在线诊断
     * 1.同一网络判断
     * 2.获取机顶盒端口号
     * 3.尝试连接机顶盒
     *
     * @param info     设备码信息
     * @param listener 连接监听器
     */
    public void deviceCheck(Context context, final DeviceCodeJson info, final DeviceCheckListener listener) {

        // A null network type means no network at all; the user gets a toast and the listener is
        // never called.
        final Integer type = NetworkUtil.getNetworkType(context);
        if (type == null) {
            ToastUtils.showLongToast(context.getString(R.string.net_state_disable));
            return;
        }
        final String phoneSSID = DeviceUtils.getConnectWifi(context);
        // Unusable device-code info (null, status "offline", empty id or empty IP) ends the check
        // at once with step 1, code 1, before any background work starts.
        if (info == null || "offline".equals(info.getStatus()) || SKTextUtil.isNull(info.getId()) || SKTextUtil.isNull(info.getIp())) {
            if (listener != null) {
                Map<String, Object> map = new HashMap<>();
                if (info != null) {
                    map.put("stbsssid", info.getSsid());
                } else {
                    map.put("stbsssid", "");
                }
                map.put("phonessid", phoneSSID);
                listener.onComplete(new CheckAction(1, 1));
            }
            SKLog.d("【在线诊断】", "移动端根据验证码获取STB端设备码返回信息有问题:" + info);
            return;
        }
        // The rest runs on a pool thread because it sleeps and leads into blocking ping and socket
        // work, so listener callbacks arrive off the caller's thread.
        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                String data = dateformat.format(new Date());
                // Builds today's log file path; a file over 2097152 bytes (2 MiB) is deleted so
                // the diagnostic log starts fresh.
                String mLogLocation = FileUtils.getExternalStoragePath() + "/Log/" + "log-" + data + ".txt";
                File f = new File(mLogLocation);
                if (FileUtils.getFileSizes(f) > 2097152 && f.exists()) {
                    f.delete();
                }

                // Logging is switched on at level 4 for the diagnosis; the finishing paths in
                // pingIP set it back to WKUtilConfig.mLever.
                SKLog.setLogCatOn(true);
                SKLog.setLever(4);

                SKLog.d("【在线诊断】", "临时修改日志级别为INFO，用于记录在线诊断日志");

                SKLog.d("【在线诊断】", "开始连接异常的在线诊断。");

                // -----------1.同一网络判断--------------
                SKLog.i("【在线诊断】", "分析网络是否一致," + "手机WIFI为" + phoneSSID + "机顶盒WIFI为" + info.getSsid());
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    SKLog.i("【在线诊断】", e);
                }
                Map<String, Object> map = new HashMap<>();
                map.put("stbsssid", info.getSsid());
                map.put("phonessid", phoneSSID);
                // Same network is decided only by equal SSID strings, and a null phone SSID counts
                // as a mismatch. A match gives step 1 code 0, otherwise code -1, both carrying the
                // two SSIDs; a mismatch does not stop the check, since pingIP runs either way.
                if (phoneSSID != null && phoneSSID.equals(info.getSsid())) {
                    if (listener != null) {
                        listener.onComplete(new CheckAction(1, 0, map));
                    }
                } else {
                    if (listener != null) {
                        listener.onComplete(new CheckAction(1, -1, map));

                    }
                    SKLog.i("【在线诊断】", "分析结果为手机和机顶盒可能不在同一网络,手机WIFI为" + phoneSSID + "机顶盒WIFI为" + info.getSsid());
                }

                // -----------2.尝试连接机顶盒--------------
                pingIP(info, listener);
            }
        });
    }

    /**
     * 使用PING连接机顶盒
     */
    private void pingIP(final DeviceCodeJson info2, final DeviceCheckListener listener) {
        // Clears the port left by an earlier run so only this run's probes decide it.
        connectPort = 0;
        // Repeats the validity check because pingIP receives the info directly; failure reports
        // step 1 code 1 and restores the log level.
        if (info2 == null || "offline".equals(info2.getStatus()) || SKTextUtil.isNull(info2.getId()) || SKTextUtil.isNull(info2.getIp())) {
            if (listener != null) {
                listener.onComplete(new CheckAction(1, 1));
            }
            SKLog.i("【在线诊断】", "移动端根据验证码获取STB端设备码返回信息有问题:" + info2.toString());
            SKLog.setLever(WKUtilConfig.mLever);
            return;
        }
        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String ip = info2.getIp();
                // checkDevice is not the box connection: its ip field carries the device id, and
                // it serves as the XMPP target for the start and stop check messages.
                Device checkDevice = new Device();
                checkDevice.setIp(info2.getId());
                checkDevice.setPort("10079");
                checkDevice.setDevType(FFKDeviceType.SKCHECK);

                try {
                    // 1.发送xmpp命令通知Stb，开始诊断了。
                    SKSharePerfance.getInstance().putString("deviceCheckID", info2.getId());
                    // Logs into XMPP only when not already logged in, then waits one second before
                    // sending the start message.
                    if (!XMPPRequestHander.isLogin()) {
                        XMPPDeviceAdapter.getInstance().login(checkDevice);
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        SKLog.i("【在线诊断】", e);
                    }
                    String cmd = FlyParams.startCheck();
                    IDFProtocolData data = new IDFProtocolData(ActionEnum.CHECK, CmdEnum.UNIVERSAL, cmd);
                    SKLog.i("【在线诊断】", "发送命令通知机顶盒端开始诊断。" + data.coding());
                    XMPPDeviceAdapter.getInstance().sendCheckMessage(checkDevice, data);

                    // 2.执行ping命令,获取网络情况
                    long startTime = System.currentTimeMillis();
                    SKLog.i("【在线诊断】", "开始分析网络情况。");
                    // 执行ping的命令
                    SKLog.i("【在线诊断】", "开始执行" + ping + ip + "命令");
                    String[] pingArgs = ping.trim().split("\\s+");
                    String[] command = Arrays.copyOf(pingArgs, pingArgs.length + 1);
                    command[pingArgs.length] = ip;
                    // The outcome is the exit code from waitFor: 0 gives step 2 code 0 and a port
                    // scan; any other value gives step 2 code -1 and ends the diagnosis.
                    proc = Runtime.getRuntime().exec(command);
                    SKLog.i("【在线诊断】", "执行完成" + ping + ip + "命令耗时" + (System.currentTimeMillis() - startTime) + "毫秒");

                    int result = proc.waitFor();
                    if (result == 0) {
                        if (listener != null) {
                            listener.onComplete(new CheckAction(2, 0));
                        }
                        // 3.尝试多个端口扫描
                        int[] ports = new int[3];
                        ports[0] = 6095;
                        ports[1] = 13511;
                        ports[2] = 10079;
                        if (!SKTextUtil.isNull(ports)) {
                            SKLog.i("【在线诊断】", "开始扫描6095(小米)13511(阿里)10079(视客TV)三个端口是否正常。");
                            for (int i = 0; i < ports.length; i++) {
                                regAddr(ip, ports[i]);
                            }
                        }
                        try {
                            Thread.sleep(3000);
                        } catch (Exception e) {
                            SKLog.i("【在线诊断】", e);
                        }
                    } else {
                        if (listener != null) {
                            listener.onComplete(new CheckAction(2, -1));
                        }
                        // The ping failure path restores the log level and returns; the finally
                        // block still destroys the process.
                        SKLog.i("【在线诊断】", "执行失败：" + ping + ip + "命令耗时" + (System.currentTimeMillis() - startTime) + "毫秒");
                        SKLog.i("【在线诊断】", "诊断结果，网络速度慢提示用户重启路由器、盒子或稍后再次搜索");
                        SKLog.setLever(WKUtilConfig.mLever);
                        // ping不通时结束诊断，不再尝试连接
                        return;
                    }
                } catch (Exception e) {
                    SKLog.i("【在线诊断】", e);
                } finally {
                    try {
                        proc.destroy();
                    } catch (Exception e) {
                        SKLog.i("【在线诊断】", e);
                    }
                }
                // 4.尝试连接机顶盒
                boolean alreadyConn = false;
                //看设备是否已经连接上
                Device conndev = STBManager.getInstance().getCurrentDevice();
                // If STBManager's current device already has this IP, the check counts as
                // connected without reconnecting.
                if (conndev != null && ip.equals(conndev.getIp())) {
                    alreadyConn = true;
                    SKLog.i("【在线诊断】", "已连接上设备:" + conndev.toString());
                } else {
                    Device device = new Device();
                    device.setIp(ip);
                    // The device profile follows connectPort: 6095 picks the Xiaomi name and
                    // types, 13511 the yunos ones, anything else the default. Example: only 10079
                    // answered gives the default profile on 10079; nothing answered leaves 0,
                    // which also ends as the default profile on 10079.
                    if (connectPort == 6095) {
                        device.setName(UIUtils.getString(R.string.device_xiaomi_name));
                        device.setSkDeviceType("Xiaomi");
                        device.setIrType("Xiaomi");
                    } else if (connectPort == 13511) {
                        device.setName(UIUtils.getString(R.string.device_tianmao_name));
                        device.setSkDeviceType("www.yunos.com");
                        device.setIrType("www.yunos.com");
                    } else {
                        device.setName(UIUtils.getString(R.string.device_default_name));
                        device.setSkDeviceType("adb devtype");
                        device.setIrType("adb devtype");
                    }
                    if (connectPort == 0) {
                        connectPort = 10079;
                    }
                    device.setPort(connectPort + "");
                    device.setDevType(FFKDeviceType.SKBOX);

                    if (!SKTextUtil.isNull(device)) {
                        // The connect call is followed by a fixed 6000 ms wait, and success is
                        // then judged by whether the current device carries the box's IP.
                        STBManager.getInstance().connectDevice(device, true);
                    }
                    try {
                        Thread.sleep(6000);
                    } catch (Exception e) {
                        SKLog.i("【在线诊断】", e);
                    }
                    //判断连接效果
                    Device dev = STBManager.getInstance().getCurrentDevice();
                    if (dev != null && ip.equals(dev.getIp())) {
                        alreadyConn = true;
                    } else {
                        // When the connection failed, a stopCheck message goes to the box over
                        // XMPP.
                        alreadyConn = false;
                        String cmd = FlyParams.stopCheck("");
                        IDFProtocolData data = new IDFProtocolData(ActionEnum.CHECK, CmdEnum.UNIVERSAL, cmd);
                        SKLog.i("【在线诊断】", "发送命令通知机顶盒端开始诊断。" + data.coding());
                        XMPPDeviceAdapter.getInstance().sendCheckMessage(checkDevice, data);
                    }
                }
                // Step 3 reports 0 if the box is connected, whether before or after the attempt,
                // and -1 otherwise.
                if (listener != null) {
                    int result = -1;
                    if (alreadyConn) {
                        result = 0;
                    }
                    listener.onComplete(new CheckAction(3, result));
                }
                SKLog.setLever(WKUtilConfig.mLever);

                SKLog.i("诊断完成日志级别为调整回之前的" + WKUtilConfig.mLever + "级别.");
            }
        });

    }

    /**
     * 尝试连接机顶盒ip的指定端口，连接成功时记录该端口
     **/
    private void regAddr(final String ip, final int port) {
        // A blank IP starts no probe and leaves connectPort untouched.
        if (SKTextUtil.isNull(ip)) {
            return;
        }
        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {

            @Override
            public synchronized void run() {
                Socket socket = new Socket();
                try {
                    SKLog.i("【在线诊断】", "开始连接" + ip + ":" + port);
                    long startTime = System.currentTimeMillis();
                    SocketAddress socketAddress = new InetSocketAddress(ip, port);
                    // Connects with a 3000 ms timeout; only a completed connect records the port,
                    // and the socket is closed right after in the finally block without sending
                    // data.
                    socket.connect(socketAddress, 3000);
                    SKLog.i("【在线诊断】", "连接完成 " + ip + ":" + port + "耗时" + (System.currentTimeMillis() - startTime) + "毫秒");
                    // Port choice under the outer instance lock: the first success fills an unset
                    // connectPort, and later 6095 or 13511 successes overwrite it, while 10079
                    // never does. Example: 10079, then 13511, then 6095 connecting gives 10079,
                    // 13511, then 6095; if 6095 connects before 13511, 13511 wins because it
                    // arrives last.
                    synchronized (DeviceCheckUtil.this) {
                        if (connectPort == 0) {
                            connectPort = port;
                        } else {
                            if (port == 6095) {
                                connectPort = port;
                            } else if (port == 13511) {
                                connectPort = port;
                            }
                        }
                    }
                } catch (Exception e) {
                    SKLog.i("【在线诊断】", "连接异常" + ip + ":" + port);
                } finally {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Time of the last heartbeat-loss alarm actually sent, shared across calls; 0 means none has
     * been sent yet.
     */
    private static long reportServiceAlarmTime = 0;

    /**
     * Decides whether a lost heartbeat for deviceId is worth reporting; the alarm goes out only if
     * the server then says the device is online.
     */
    public static void checkDeviceOnline(final String deviceId) {
        SKLog.i("网管心跳异常上报" + deviceId);
        Integer networkType = NetworkUtil.getNetworkType(WKUtilConfig.mContext);
        // Network type 1 is taken as WiFi; on any other network the method returns without
        // reporting.
        boolean isWifi = networkType != null && networkType == 1;//1表示wifi
        boolean isSameNetConnectOnline = false;

        if (isWifi) {
            String phoneSSID = DeviceUtils.getConnectWifi(WKUtilConfig.mContext);
            // The phone's SSID must equal STBUtils.connectWifiSSID; otherwise the loss is put down
            // to a network change and dropped.
            if (!SKTextUtil.isNull(phoneSSID) && phoneSSID.equals(STBUtils.connectWifiSSID)) {
                isSameNetConnectOnline = true;
            }
            if (!isSameNetConnectOnline) {
                SKLog.i("网络变化了的心跳断开直接过滤不上报。");
                return;
            }
        } else {
            SKLog.e("只有在WIFI下才能上报心跳异常");
            return;
        }

        // Throttle: an alarm within 60000 ms of the last one is skipped. Example: alarm at T, call
        // at T+45000 gives 45000 < 60000 and is filtered; a call at T+61000 goes on. The timestamp
        // moves only when an alarm is sent.
        if (System.currentTimeMillis() - reportServiceAlarmTime < 60000) {
            SKLog.e("心跳异常上报时间间隔小于60秒，认为是同一次直播过滤此次上报:::" + (System.currentTimeMillis() - reportServiceAlarmTime));
            return;
        }
        if (SKTextUtil.isNull(deviceId)) {
            SKLog.e(" deviceId is null");
            return;
        }

        // Skipped when ApplicationUtil.checkAppHomeDuration returns true for 10000 ms.
        long time = 10 * 1000;
        if (ApplicationUtil.checkAppHomeDuration(time)) {
            SKLog.e("【心跳异常】应用在后台运行超过了30秒钟，不上报" + deviceId);
            return;
        }
        // The status request is issued from the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                XmppStatusParameters request = new XmppStatusParameters();
                request.setId(deviceId);
                SKUmsAgent.getInstance().xmpp_status(request, new RequestListener() {
                    @Override
                    public void onError(SKError error) {
                        SKLog.e(error.getRetInfo());
                    }

                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        if (bol) {
                            XmppStatusJson result = (XmppStatusJson) jsonBean;
                            String status = result.getStatus();
                            // Only status "online" triggers the DISCONNECT alarm of type "1", with
                            // the saved history device as content (empty when none), and then
                            // stamps the report time.
                            if ("online".equals(status)) {
                                String eventContent = "";
                                Device device = new Device().getSaveHistoryDevice();
                                if (device != null) {
                                    eventContent = device.toString();
                                }
                                STBRequestUtils.getInstance().reportServiceAlarm("1", eventContent, AlarmCodeEnum.DISCONNECT.getValue());
                                reportServiceAlarmTime = System.currentTimeMillis();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 绑定连接设备，使用连接码连接
     *
     * @param verifyCode 连接码
     * @param niceName   别名
     */
    public void bindingDevice(final Activity mActivity, final String verifyCode, final String niceName) {

        SKLog.d("【设备搜索】", "开始绑定XMPP设备：" + niceName);
        // Saves the verify code under "xmppverifyCode", shows a progress dialog and stops device
        // search before the request goes out.
        SKSharePerfance.getInstance().putString("xmppverifyCode", verifyCode);
        SYSDiaLogUtils.showProgressDialog(mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType, "绑定中...", false, null);

        //停止搜索
        SKDeviceAdapter.getInstance().stopSearchDevice();

        // Binds this phone, identified by DeviceUUID, to the box using the verify code and
        // nickname.
        BindingDeviceParameters request = new BindingDeviceParameters();
        request.setId(DeviceUUID.getDeviceId());
        request.setVerifyCode(verifyCode);
        request.setNickName(niceName);
        SKUmsAgent.getInstance().bindingDevice(request, new RequestListener() {
            @Override
            public void onError(SKError error) {
                SKLog.d("【设备搜索】 绑定XMPP设备失败");
                // On error, shows an error dialog whose cancel finishes the activity, then raises
                // a type "3" CANNOTCONNECT alarm with the verify code and, when present, the
                // server's error text.
                SYSDiaLogUtils.showErrorDialog(mActivity, "错误警告", mActivity.getString(R.string.mmk_remote_not_work), "关闭", true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mActivity.finish();
                    }
                });
                SKLog.e(error.getRet() + error.getRetInfo());
                String jsonStr = error.getRetInfo();
                String eventContent = "XMPP的绑定设备失败\r\n连接码=" + verifyCode;
                if (!SKTextUtil.isNull(jsonStr)) {
                    eventContent += "," + "错误信息=" + jsonStr;
                }
                STBRequestUtils.getInstance().reportServiceAlarm("3",
                        eventContent, AlarmCodeEnum.CANNOTCONNECT.getValue());
                super.onError(error);
            }

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                boolean isOk = true;
                try {
                    // A failed result check clears isOk, so the finally block shows a toast after
                    // dismissing the progress dialog.
                    boolean bol = BaseJsonBean.checkResult(null, jsonBean);
                    if (!bol) {
                        //数据获取失败
                        isOk = false;
                        return;
                    }
                    UmsDeviceListJson result = (UmsDeviceListJson) jsonBean;
                    List<UmsDevice> list = result.getDevices();
                    // An empty device list returns with isOk still true, so the finally block
                    // dismisses the dialog without a toast.
                    if (SKTextUtil.isNull(list)) {
                        return;
                    }
                    List<Device> devices = new Device().umsDevices2Devices(list);
                    if (!SKTextUtil.isNull(devices)) {
                        //绑定成功
                        SKLog.d("【设备搜索】", "绑定XMPP设备成功  返回：" + list.size());
                        // Connects to the first converted device and posts the whole list over
                        // EventBus with XMPP_EVENTBUS_DEVICE_UPDATE.
                        STBManager.getInstance().connectDevice(devices.get(0), true);
                        EventBus.getDefault().post(new EventAction(EventAction.XMPP_EVENTBUS_DEVICE_UPDATE, devices));
                    } else {
                        // No devices after conversion: shows a toast and raises an alarm with the
                        // raw JSON; isOk stays true, so the finally block does not toast a second
                        // time.
                        ToastUtils.showShortToast(mActivity.getString(R.string.mmk_remote_not_work));

                        String jsonStr = "";
                        if (jsonBean != null) {
                            jsonStr = jsonBean.getJsonData();
                        }
                        String eventContent = "XMPP的绑定设备失败\r\n连接码=" + verifyCode;
                        if (!SKTextUtil.isNull(jsonStr)) {
                            eventContent += "," + "错误信息=" + jsonStr;
                        }
                        STBRequestUtils.getInstance().reportServiceAlarm("3", eventContent, AlarmCodeEnum.CANNOTCONNECT.getValue());
                        return;
                    }
                } catch (Exception e) {
                    SKLog.e(e);
                } finally {
                    // Runs on every exit from onComplete, including the early returns: waits 500
                    // ms, then dismisses the progress dialog.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SYSDiaLogUtils.dismissProgress();
                    if (!isOk) {
                        ToastUtils.showLongToast(mActivity.getString(R.string.mmk_remote_not_work));
                    }
                }
            }
        });

    }

}
