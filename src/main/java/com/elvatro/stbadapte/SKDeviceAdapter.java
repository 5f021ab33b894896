/*
 * Keeps the phone's link to a set-top box on the same WiFi network. It scans the network by port,
 * merges the answers into Device entries, and connects in one of two ways: weakly, as a
 * ping-checked copy held in weakDevice, or fully through STBHelperManager. It then relays app,
 * install, key and playback commands to the box. Listeners registered in init carry results back
 * as EventBus events and update the shared static lists and STBUtils state. A full connect runs
 * connectDevice, which parks the target in tempDevice and arms a timeout; a "connected" status
 * then calls connectSuccess, which promotes tempDevice to currentDevice. getCurrentDevice is read
 * by most commands and can promote a weak device or refuse a caller, so reading it has side
 * effects.
 */
package com.elvatro.stbadapte;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.elvatro.STBManager;
import com.elvatro.STBRequestUtils;
import com.elvatro.STBUtils;
import com.elvatro.been.APPInfo;
import com.elvatro.been.DownloadInfo;
import com.elvatro.dlna.DLNAStatusManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.devicelist.DeviceUtils;
import com.elvatro.dlna.devicelist.DlnaDeviceManager;
import com.elvatro.stbadapte.sk.device.DeviceRC;
import com.elvatro.stbadapte.sk.device.ScanDeviceListener;
import com.elvatro.stbadapte.sk.tvengine.STBHelperManager;
import com.elvatro.stbadapte.sk.tvengine.constant.Constant;
import com.elvatro.stbadapte.sk.tvengine.constant.UrlManager;
import com.elvatro.stbadapte.sk.tvengine.listener.AppInfoListener;
import com.elvatro.stbadapte.sk.tvengine.listener.InstallListener;
import com.elvatro.stbadapte.sk.tvengine.listener.STBhelperListener;
import com.elvatro.stbadapte.sk.tvengine.protocol.RemoteControlUtil;
import com.elvatro.stbadapte.sk.tvengine.protocol.SkyworthTVUtil;
import com.elvatro.stbadapte.sk.tvengine.protocol.YunOsRemoteControl;
import com.elvatro.stbadapte.util.DeviceHeartBeatThread;
import com.elvatro.stbadapte.util.SKDeviceUtil;
import com.velrevel.enums.ConnectStateEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.module.multiscreen.R;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.iepg.dto.PlayInfo;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ThreadPoolManager;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.UIUtils;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class SKDeviceAdapter extends DeviceAdapter {
    /**
     * Set once under the class lock in getInstance; volatile, so a thread that sees it non-null
     * also sees a fully constructed object, which the double-checked locking there relies on.
     */
    private static volatile SKDeviceAdapter stbManager = null; // 本地机顶盒类
    /**
     * Scan results, merged by IP in addDevice. A CopyOnWriteArrayList lets the search callback add
     * entries while other threads iterate, since each iteration walks its own snapshot.
     */
    public static List<Device> deviceList = new CopyOnWriteArrayList<>();
    public static Map<String, Device> deviceMap = new HashMap<>(); // 【未使用】
    /**
     * Filled only by the onAppInfoLoaded callback, which replaces its whole content; emptied by
     * clearAppList on each new connect and by getCachStbAppList when no device is connected.
     */
    public static List<APPInfo> appInfoList = new CopyOnWriteArrayList<>(); // 当前盒子已安装的应用
    /**
     * Whether the pending full connect is automatic. connectDevice sets it, connectSuccess and the
     * timeout message read it to decide whether to post BOX_CONNECT_STATE, and the timeout puts it
     * back to true.
     */
    public static boolean mAutoConnect = true; // 默认是true
    private Context context;
    /**
     * Changed only through setCurrentDevice; non-null means a full connection, whose source is
     * tempDevice.
     */
    private Device currentDevice; // 本地机顶盒
    /**
     * Time of the last scan that was not limited to cached devices; a scan starting less than 6
     * seconds after it only re-probes the cache.
     */
    private long searchTime;
    /**
     * Built after a successful ping, with TVInstalled false; getCurrentDevice falls back to it
     * while no full connection exists.
     */
    private Device weakDevice; // 微连出来的虚拟机顶盒
    /**
     * Target of the connect in progress. connectSuccess turns it into currentDevice, and
     * setSessionId refuses to act while it is null.
     */
    private Device tempDevice = null;
    /**
     * Message id of the connect timeout, sent 7 or 120 seconds after connectDevice unless
     * connectSuccess removes it first.
     */
    private final int CONNECTSTATE_UNKNOWN = 1;

    /**
     * Carries only the connect-timeout message, which is pending from connectDevice until
     * connectSuccess removes it or it fires.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case CONNECTSTATE_UNKNOWN:
                SKLog.d("连接超过1分钟后状态复原");
                // Gives up on the attempt. Only a manual connect (mAutoConnect false) is told
                // through BOX_CONNECT_STATE, and the flag is reset so the next attempt defaults to
                // automatic.
                STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                if (!mAutoConnect) {
                    EventBus.getDefault().post(
                        new EventAction(EventAction.BOX_CONNECT_STATE));
                }
                mAutoConnect = true;
                break;

            default:
                break;
            }

        }
    };

    /**
     * The constructor is private and reached only from here, so the three STBHelperManager
     * listeners in init are registered once.
     */
    public static SKDeviceAdapter getInstance() {
        if (stbManager == null) {
            // mHandler is bound to the main Looper, so any thread may build the instance.
            synchronized (SKDeviceAdapter.class) {
                if (stbManager == null) {
                    stbManager = new SKDeviceAdapter();
                }
            }
        }
        return stbManager;
    }

    private SKDeviceAdapter() {
        init();
    }

    private void init() {
        // Taken from WKUtilConfig at construction; used later to read the WiFi SSID and to open
        // the connect screen.
        context = WKUtilConfig.mContext;
        // Each app-list result is cleaned of duplicates, copied into appInfoList and rebroadcast
        // as STB_ON_APPINFOLOADED; this is the only place appInfoList is filled.
        STBHelperManager.getInstance().addAppInfoListener(
            new AppInfoListener() {

                @Override
                public void onAppInfoLoaded(List<APPInfo> appList) {
                    // Any exception, such as a null package name reaching equals, lands in the
                    // outer catch, and then no STB_ON_APPINFOLOADED event is posted for that load.
                    try {

                        SKLog.i("===========SKDeviceAdapter onAppInfoLoaded");

                        // Removes repeated package names in place and keeps the first occurrence:
                        // for each i, j walks from the end down to i+1, so a removal never shifts
                        // an index still to be visited. Example [a,b,a,c,b]: i=0 removes index 2,
                        // giving [a,b,c,b]; i=1 removes index 3, giving [a,b,c]; i=2 stops because
                        // size-1 is 2.
                        if (!SKTextUtil.isNull(appList)) {
                            for (int i = 0; i < appList.size() - 1; i++) {
                                for (int j = appList.size() - 1; j > i; j--) {
                                    if (appList.get(j)
                                        .getAppFilePackage()
                                        .equals(appList.get(i)
                                            .getAppFilePackage())) {
                                        appList.remove(j);
                                    }
                                }
                            }
                            try {
                                // The clear and the addAll run in one block on the list's monitor,
                                // so another block locking appInfoList cannot run between them.
                                // Readers that take no lock, like getCachStbAppList, can still see
                                // the list briefly empty.
                                synchronized (appInfoList) {
                                    appInfoList.clear();
                                    appInfoList.addAll(appList);
                                }
                            } catch (Exception e) {
                                SKLog.e(e);
                            }
                        }
                        // Posted whether or not the list passed the isNull check; the payload is
                        // the same list object, now without duplicates.
                        EventBus
                            .getDefault()
                            .post(
                                new EventAction(
                                    EventAction.STB_ON_APPINFOLOADED,
                                    appList));
                    } catch (Exception e) {
                        SKLog.e(e);
                    }
                }
            });
        // Status callbacks are routed by methodName. Each one is packed into a map of methodName,
        // packageName and status, though only some branches post that map.
        STBHelperManager.getInstance().addSTBhelperListener(
            new STBhelperListener() {

                @Override
                public void onStatus(String methodName, String packageName,
                        boolean status) {
                    SKLog.i("===========SKDeviceAdapter onStatus:" + methodName
                        + "|" + packageName + "|" + status);
                    Map<String, Object> map = new HashMap<>();
                    map.put("methodName", methodName);
                    map.put("packageName", packageName);
                    map.put("status", status);

                    // A session-id request is always broadcast. The code dialog is shown through
                    // the remote callback only when status is true and a callback is registered.
                    if ("requestSessionId".equals(methodName)) {
                        EventBus.getDefault().post(new EventAction(
                            EventAction.STB_REQUESTSESSIONID, map));
                        if (status && STBUtils.mCallBack != null) {
                            try {
                                STBUtils.mCallBack.showCodeDialog();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if ("connected".equals(methodName)) {
                        // Any "connected" report, even a failed one, drops the XMPP adapter's
                        // device; only a true status goes on to finish the local connect in
                        // connectSuccess.
                        XMPPDeviceAdapter.getInstance().setCurrentDevice(null);
                        if (status) {
                            connectSuccess();
                        }
                    } else if ("startUpdate".equals(methodName)) {
                        // Only an update with no package name is forwarded, as
                        // STB_CONNECT_STARTUPDATE; an update that names a package posts nothing.
                        if (SKTextUtil.isNull(packageName)) {
                            EventBus.getDefault().post(new EventAction(EventAction.STB_CONNECT_STARTUPDATE, null));
                        }
                    } else {
                        // A successful uninstall asks for a fresh app list before the generic
                        // STB_ON_STATUS event goes out; any other method name only posts that
                        // event.
                        if ("unInstallApp".equals(methodName) && status) {
                            loadStbAppList();
                        }
                        EventBus
                            .getDefault()
                            .post(
                                new EventAction(
                                    EventAction.STB_ON_STATUS, map));
                    }

                }
            });
        // Looks up the appDownloads entry that installApp created under the package name and moves
        // its status on, then always posts STB_ON_INSTALL with the raw values. A package missing
        // from the map is skipped, and progress values other than 100, 0 and -1 change nothing.
        STBHelperManager.getInstance().addInstallListener(new InstallListener() {

            @Override
            public void onInstall(final String packageName, int status,
                    double progress) {
                SKLog.d("【安装应用】", "安装应用的过程："+progress+"|"+packageName+"|"+status);


                // Status 0 is install progress, where 100, 0 and -1 each set one of three status
                // codes on the entry; status 1 is uninstall and acts only when progress is 0.
                if (status == 0) { // 安装状态
                    if (progress == 100){ // 已完成
                        if(STBUtils.appDownloads.get(packageName) != null){
                        STBUtils.appDownloads.get(packageName).setStatus(456);
                        }
                    }else if (progress == 0) { // 暂停
                        if(STBUtils.appDownloads.get(packageName) != null){
                        STBUtils.appDownloads.get(packageName).setStatus(345);
                        }
                    }else if(progress == -1){ // 安装异常
                        if(STBUtils.appDownloads.get(packageName) != null){
                        STBUtils.appDownloads.get(packageName).setStatus(789);
                        }
                    }
                }else if (status == 1) { // 卸载状态
                    // The list is reloaded at once and again 5 seconds later, when the download
                    // entry is also dropped, so the second load reflects the box after that wait.
                    // In between, the entry carries the uninstall status set just below.
                    if (progress == 0){ // 进入卸载状态
                    	loadStbAppList();
                    	new Thread(new Runnable() {
							
							@Override
							public void run() {
								try {
									// An interrupt during this wait skips both the removal and the
									// second reload.
									Thread.sleep(5*1000);
									STBUtils.appDownloads.remove(packageName);
									loadStbAppList();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();
                    	if(STBUtils.appDownloads.get(packageName) != null){
                    		STBUtils.appDownloads.get(packageName).setStatus(567);
                    	}
                    }
                }

                Map<String, Object> map = new HashMap<>();
                map.put("packageName", packageName);
                map.put("status", status);
                map.put("progress", progress);
                EventBus.getDefault().post(
                    new EventAction(EventAction.STB_ON_INSTALL,
                        map));
            }
        });
    }

    /**
     * 搜索设备 ；
     * 
     * @param searchPorts
     *            搜索数组
     */
    @Override
    public void searchDevice(String ip, int[] searchPorts) {
        try {
            // Scanning runs only when getNetworkType returns 1, the value this class treats as
            // WiFi in every network check; otherwise the call does nothing.
            Integer networkType = NetworkUtil.getNetworkType(WKUtilConfig.mContext);
            if (networkType == null || networkType.intValue() != 1) {
                SKLog.d("【设备搜索】没有连接WIFI只有在WIFI下才能搜索");
                return;
            }
            SKLog.d("【设备搜索】当前手机IP为" + NetworkUtil.getWifiIp());
            // Any scan in progress is stopped first; its interrupt also ends that scan's chain of
            // follow-up rounds.
            stopSearchDevice();
            final List<Device> tempList = new ArrayList<Device>();
            // Only a default scan (no ports given) with devices already found moves them to
            // tempList and empties deviceList. The list is then rebuilt from fresh answers while
            // the old entries can still be re-probed. Port-specific follow-up rounds leave the
            // list as it is.
            if (!SKTextUtil.isNull(deviceList) && SKTextUtil.isNull(searchPorts)) {
                tempList.addAll(deviceList);
                deviceList.clear();
                SKLog.d("【设备搜索】清除上次搜索到的设备。");
            }
            final long startTime = System.currentTimeMillis();
            // adbSearch is true while a scan thread sits between setList and the return of
            // DeviceRC.reStart.
            if (!adbSearch) {
                searchThread = new Thread(new Runnable() {

                    // Called once for each answer found by DeviceRC during this round.
                    ScanDeviceListener deviceListener = new ScanDeviceListener() {

                        @Override
                        public void response(String ip, int port) {

                            // WiFi is checked again for each answer, so answers arriving after the
                            // phone leaves WiFi are dropped.
                            Integer networkType = NetworkUtil.getNetworkType(WKUtilConfig.mContext);
                            if (networkType == null || networkType.intValue() != 1) {
                                SKLog.i("【设备搜索】手机没连接WIFI:" + ip + "  " + port
                                    + "  " + (System.currentTimeMillis() - startTime));
                                return;
                            }
                            // An address starting with 0.0.0 is logged and skipped, an address
                            // containing "end" marks the end of the round, and anything else is
                            // treated as a device.
                            if (ip.startsWith("0.0.0")) {
                                SKLog.e("【设备搜索】搜索到有有问题的设备:" + ip + "  " + port
                                    + "  " + (System.currentTimeMillis() - startTime));
                            } else if (!ip.contains("end")) {
                                SKLog.i("【设备搜索】搜索到设备：" + ip + ":"
                                    + port + "  "
                                    + (System.currentTimeMillis() - startTime));
                                Device device = new Device();
                                device.setIp(ip);
                                device.setPort(String.valueOf(port));
                                device.setIrType("adb devtype");

                                // The answering port picks the default name, type strings and IR
                                // flag. For example, a reply on port 5555 gets the default name,
                                // isir false, and "adb devtype" as both skDeviceType and the
                                // irType set above. A port not listed here sets no name at all.
                                if (port == 6095) {
                                    device.setName(UIUtils.getString(R.string.device_xiaomi_name));
                                    device.setSkDeviceType("Xiaomi");
                                    device.setIrType("Xiaomi");
                                    device.setIsir(true);
                                } else if (port == 13511) {
                                    device.setName(UIUtils.getString(R.string.device_tianmao_name));
                                    device.setSkDeviceType("www.yunos.com");
                                    device.setIrType("www.yunos.com");
                                    device.setIsir(true);
                                } else if (port == 5555) {// 5555
                                    device.setName(UIUtils.getString(R.string.device_default_name));
                                    device.setIsir(false);
                                    device.setSkDeviceType("adb devtype");

                                } else if (port == 10079) {
                                    device.setName(UIUtils.getString(R.string.device_default_name));
                                    device.setIsir(false);
                                    device.setSkDeviceType("adb devtype");
                                    device.setIrType("adb devtype");
                                } else if (port == 8051) {// c-ir
                                    device.setName(UIUtils.getString(R.string.device_default_name));
                                    device.setIsir(false);
                                    device.setSkDeviceType("vst devtype");
                                } else if (port == 10080) {// c-ir
                                    device.setName(UIUtils.getString(R.string.device_default_name));
                                    device.setIsir(false);
                                    device.setSkDeviceType("belnelia devtype");
                                } else if (port == 12345) {// c-ir
                                    device.setName(UIUtils.getString(R.string.device_default_name));
                                    device.setIsir(false);
                                    device.setSkDeviceType("qipo devtype");
                                } else if (port == 8899) {// 沙发
                                    device.setName(UIUtils.getString(R.string.device_default_name));
                                    device.setIsir(false);
                                    device.setSkDeviceType("safa devtype");
                                } else if (port == 5001) {// 当贝
                                    device.setName(UIUtils.getString(R.string.device_default_name));
                                    device.setIsir(false);
                                    device.setSkDeviceType("dangbei devtype");
                                } else if (port == 12104) {// 悟空
                                    device.setName(UIUtils.getString(R.string.device_default_name));
                                    device.setIsir(false);
                                    device.setSkDeviceType("wukong devtype");
                                }
                                device.setDevType(FFKDeviceType.SKBOX);
                                // 取最新记录覆盖缓存记录
                                Device saveDevice = new Device().getSaveDevice(device.getIp());
                                if (saveDevice != null) {
                                    device.setName(saveDevice.getName());
                                    device.setModel(saveDevice.getModel());
                                    device.setIrType(saveDevice.getIrType());
                                    device.setIsir(saveDevice.isir());
                                }
                                addDevice(device);
                            } else {
                                // The end marker only clears adbSearch and logs the ports and
                                // elapsed time; the next round is chained by the thread below, not
                                // here.
                                adbSearch = false;
                                String portStr = "";
                                if (!SKTextUtil.isNull(searchPorts)) {
                                    for (int i = 0; i < searchPorts.length; i++) {
                                        portStr += searchPorts[i] + ",";
                                    }
                                }
                                SKLog.i("【设备搜索】搜索结束" + ip + ":" + portStr + "，消耗"
                                    + (System.currentTimeMillis() - startTime));
                            }

                        }
                    };

                    @Override
                    public void run() {
                        try {
                            adbSearch = true;
                            // With no cached devices, or at least 6 seconds since the last full
                            // scan, DeviceRC gets the cache with flag false and searchTime is
                            // renewed; otherwise the flag is true, which the log describes as
                            // probing only cached devices. Example: default scans at 0 s, 4 s and
                            // 7 s with a cache: the 4 s scan passes true and leaves searchTime at
                            // 0, so the 7 s scan is full again.
                            if (SKTextUtil.isNull(tempList)
                                || (System.currentTimeMillis() - searchTime) >= 6 * 1000) {
                                DeviceRC.setList(tempList, ip, searchPorts, false);
                                searchTime = System.currentTimeMillis();
                            } else {
                                SKLog
                                    .d("【设备搜索】上次搜索与本次时间间隔小于6秒本次只搜索缓存设备");
                                DeviceRC.setList(tempList, ip, searchPorts, true);
                            }
                            Thread.sleep(100);
                            DeviceRC.reStart(NetworkUtil.getWifiIp(),
                                deviceListener);

                            // 延迟多少时间判断最后一次搜索是否完成
                            adbSearch = false;
                            // After reStart returns, the thread waits 6 seconds and then chains
                            // the next round by port set: a default round leads to {5001, 5555,
                            // 12345}, a round containing 5001 leads to {8899}, and any other round
                            // stops scanning. So one default call runs three rounds in turn.
                            Thread.sleep(6 * 1000);
                            String port = "";
                            if (!SKTextUtil.isNull(searchPorts)) {
                                for (int i = 0; i < searchPorts.length; i++) {
                                    port += searchPorts[i] + ",";
                                }
                            }
                            if (SKTextUtil.isNull(port)) {
                                SKLog.d("搜索指定的6095小米 13511天猫 8051CIBN微视听*");
                            }
                            if (SKTextUtil.isNull(port)) {
                                SKLog.d("搜索指定的5001当贝*  5555ADB 12345奇珀");
                                // This call runs on the current search thread. Its
                                // stopSearchDevice interrupts and forgets this thread, which here
                                // only sets the interrupt flag, because run ends right after the
                                // call returns.
                                searchDevice(null, new int[] { 5001, 5555,
                                        12345 });
                            }else if (port.contains("5001")) {
                                SKLog.d("搜索指定的8899沙发 ");
                                searchDevice(null, new int[] { 8899 });
                            
                            } else {
                            	stopSearchDevice();
                            }
                        } catch (Exception e) {
                            // An interrupt from stopSearchDevice during either sleep lands here,
                            // so a stopped scan neither chains another round nor logs.
                            adbSearch = false;
                        }
                    }
                });
                searchThread.setPriority(2); // 比主线程优先级低
                searchThread.start();
                SKLog.d("【设备搜索】开启搜索线程searchThread.start()");
            } else {
                SKLog.d("【设备搜索】上次搜索还未结束直接过滤此次搜索");
            }
        } catch (Exception e) {
            SKLog.e(e);
        }
    }

    @Override
    public void clearDevice() {
        // Empties both the local scan results and the DLNA manager's device list; the isNull
        // checks skip lists that are already empty.
        if (!SKTextUtil.isNull(deviceList)) {
            deviceList.clear();
        }
        if (!SKTextUtil.isNull(DlnaDeviceManager.getInstance().getDeviceList())) {
            DlnaDeviceManager.getInstance().getDeviceList().clear();
        }
    }

    /**
     * Set true by the scan thread before probing, and false by stopSearchDevice, by the end marker
     * and after reStart; searchDevice does not start a new thread while it is true.
     */
    boolean adbSearch = false;
    /**
     * The running scan thread; replaced on each round and cleared by stopSearchDevice.
     */
    private Thread searchThread = null;
    private int getChannelIdNum = 0;

    public void stopSearchDevice() {
        try {
            // Clearing the flag, stopping DeviceRC and interrupting the thread end the current
            // round, and the interrupt also ends the 6-second wait that would chain the next one.
            adbSearch = false;
            DeviceRC.stop();
            if (searchThread != null) {
                SKLog.d("【设备搜索】停止上一次搜索stopSearchDevice。");
                searchThread.interrupt();
                searchThread = null;
            }
        } catch (Exception e) {
            SKLog.e(e);
        }
    }

    /**
     * 连接机顶盒设备
     */
    @Override
    public synchronized boolean connectDevice(final Device device, boolean autoConnect) {

        // Returns false only for a null or non-SKBOX device or a non-WiFi network. Every other
        // path returns true, including one that ends in an exception, so the result means an
        // attempt was started, not that it succeeded.
        try {
            if (device == null || device.getDevType() != FFKDeviceType.SKBOX) {
                SKLog.e("传入的设备为空或不是SK设备，不能连接");
                return false;
            }
            Integer networkType = NetworkUtil.getNetworkType(WKUtilConfig.mContext);
            if (networkType == null || networkType.intValue() != 1) {
                STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                SKLog.d("网络异常,只有在WIFI下才能搜索.连接失败");
                return false;
            }
            // BOX_CONNECTING is set before any work. It goes back to UNKNOWN through the
            // same-device shortcut, the weak path, connectSuccess or the timeout message.
            STBUtils.boxConnectState = ConnectStateEnum.BOX_CONNECTING;
            SKLog.i("connectDevice:" + device.toString());
            // A local connect always drops any XMPP connection first.
            XMPPDeviceAdapter.getInstance().disconnectDevice();
            Device curDevice = getCurrentDevice();
            // Reconnecting to the box already fully connected, with its TV side installed, only
            // refreshes the saved history and the SSID and returns. A device whose type string is
            // "booslink devtype" always goes through the full reconnect instead.
            if (curDevice != null && curDevice.getIp().equals(device.getIp()) && !"booslink devtype".equals(device.getSkDeviceType()) // BOOS设备本地会自动挂起连接心跳，这里需要再次连接
                && curDevice.isTVInstalled()) {
                String phoneSSID = DeviceUtils.getConnectWifi(context);
                STBUtils.connectWifiSSID = phoneSSID;
                device.saveHistoryDevice();
                STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;

                SKLog.d("连接同一个已安装TV端的设备直接返回连接成功");
                return true;
            }

            // The heartbeat time and the cached apps are reset for the new target, so
            // getCachStbAppList cannot return the previous box's apps.
            DeviceHeartBeatThread.heartBeatSuccessTime = 0;
            clearAppList();//不要在此消耗网络请求与耗时操作
            // The weak path runs for automatic connects, IR-type devices and boosLink devices,
            // except those whose type string is "booslink devtype". It runs on the thread pool, so
            // this method carries on without waiting for it.
            if (autoConnect || RemoteControlUtil.isIR(device.getSkDeviceType()) || device.isBoosLink()) {
            	if(!"booslink devtype".equals(device.getSkDeviceType())){ 
                ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {

                    @Override
                    public void run() {

                        try {

                            String ip = device.getIp();
                            // Sends one echo request with a 2-second deadline. Exit code 0 means a
                            // reply came back, and it is the only result that builds the weak
                            // device. The process is destroyed in finally even if waitFor is
                            // interrupted.
                            String ping = "ping -c 1 -w 2 ";
                            Process proc = Runtime.getRuntime().exec(ping + ip);
                            int result;
                            try {
                                result = proc.waitFor();
                            } finally {
                                proc.destroy();
                            }
                            SKLog.d("弱连接情况下判断同STB的网络情况"+ping + ip + " 返回结果" + result
                                + "(0成功，1失败)");
                            if (result == 0) {

                                // The base URL for later HTTP requests is pointed at this IP
                                // before any of the requests below.
                                UrlManager.setBaseUrl(ip, device.isBoosLink());

                                // Clears any full connection, then stores a field-by-field copy
                                // with TVInstalled false, so the caller's device object is not the
                                // one held; setWeakDevice posts STB_CONNECT_STATUS.
                                setCurrentDevice(null);
                                
                                SKLog.i("判断" + device.toString2() + "是否在线,遥控器功能可以使用.");
                                weakDevice = new Device();
                                weakDevice.setIp(device.getIp());
                                weakDevice.setIsir(device.isir());
                                weakDevice.setSkDeviceType(device.getSkDeviceType());
                                weakDevice.setIrType(device.getIrType());
                                weakDevice.setSkDlnaDevice(device.getSkDlnaDevice());
                                weakDevice.setPort(device.getPort());
                                weakDevice.setDevType(FFKDeviceType.SKBOX);
                                weakDevice.setName(device.getName());
                                weakDevice.setTVInstalled(false);
                                weakDevice.setModel(device.getModel());
                                weakDevice.setBoosLink(device.isBoosLink());
                                setWeakDevice(weakDevice);
                                // boosLink boxes also get a device-info request, an interaction
                                // report with 0, and a query for the TV-side package's install
                                // status.
                                if (device.isBoosLink()) {
                                    STBHelperManager.getInstance().getBoshiDeviceInfo();
                                    STBHelperManager.getInstance().reportInteractParams(0);
                            		STBHelperManager.getInstance().getInstallStatus(Constant.PACKAGE_NAME_TVLIVEREMOTE);
                                }
                                SKDeviceUtil.getInstance().checkDeviceIsOnline(true);
                                STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                                // 通知UI更新遥控器功能
                                EventBus
                                    .getDefault()
                                    .post(
                                        new EventAction(
                                            EventAction.BOX_TEMP_CONNECT));
                                // Type-specific remote setup, run after the UI has been told about
                                // the temporary connection; the first branch tests skDeviceType,
                                // the other two test irType.
                                if ("www.yunos.com".equals(device.getSkDeviceType())) {
                                    YunOsRemoteControl.getInstance().registerAli(ip);
                                } else if ("skyworth_TV".equals(device.getIrType())) {
                                    SkyworthTVUtil.getInstance().connectSp();
                                } else if ("Xiaomi".equals(device.getIrType())) {

                                    String url = UrlManager
                                        .buildGetinstalledapp(device.getIp());
                                    STBHelperManager.getInstance().testUrl(null,
                                        url);
                                }
                            }

                        } catch (Exception e) {
                            STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                            SKLog.e(e);
                        }
                    }

                });
            	  }

            }

            // An automatic connect stops here when the device is not boosLink and its skDeviceType
            // is neither of the two strings named, relying only on the weak path. A manual
            // connect, or an automatic one to those types, goes on to the full connection below.
            if (autoConnect && !device.isBoosLink()
                && !"www.yunos.com".equals(device.getSkDeviceType())
                && !"Xiaomi".equals(device.getSkDeviceType())) {
                //弱连接，这里没啥事，直接返回
                return true;
            }

            stopSearchDevice();
            if (device.getDevType() == FFKDeviceType.SKBOX) {
                // The target waits in tempDevice until a "connected" status calls connectSuccess.
                // currentDevice is cleared in the meantime, so getCurrentDevice falls back to
                // weakDevice until then.
                tempDevice = device;// 暂时将设备赋值到连接成功后才赋值
                setCurrentDevice(null);// 断开设备获取通知回调
                mAutoConnect = autoConnect;
                STBHelperManager.getInstance().connectDevice(device, "",
                    Constant.PACKAGE_NAME_TVLIVEREMOTE, autoConnect);
                if (mHandler != null) {
                    // Any earlier timeout is cancelled and a new one is armed: 7 seconds for
                    // automatic, 120 for manual. If connectSuccess runs first, it removes the
                    // message.
                    mHandler.removeMessages(CONNECTSTATE_UNKNOWN);
                    if (autoConnect) {
                        mHandler.sendEmptyMessageDelayed(
                            CONNECTSTATE_UNKNOWN, 7 * 1000);
                    } else {
                        mHandler.sendEmptyMessageDelayed(
                            CONNECTSTATE_UNKNOWN, 120 * 1000);
                    }
                }
            }
        } catch (Exception e) {
            SKLog.e(e);
        }
        return true;
    }

    /**
     * Returns a new list, so callers can keep or change it without touching deviceList; when
     * nothing was found it is empty, not null.
     */
    public List<Device> getDeviceList() {
        List<Device> tempList = new ArrayList<Device>();
        if (!SKTextUtil.isNull(deviceList)) {
            for (Device device : deviceList) {
                tempList.add(device);
            }
        }
        return tempList;
    }

    public void setCurrentDevice(Device currentDevice) {
        // Each change of device, including to null, resets the heartbeat time and connect1980Num
        // and posts STB_CONNECT_STATUS.
        DeviceHeartBeatThread.heartBeatSuccessTime = 0;
        Constant.connect1980Num = 0; // 需要更新1980端口号
        this.currentDevice = currentDevice;
        EventBus.getDefault().post(
            new EventAction(EventAction.STB_CONNECT_STATUS));
    }

    @Override
    public boolean disconnectDevice() {
        // Tears down both the weak and the full connection, plus the DLNA state, online checking
        // and the remote-control link; always returns true. connectSuccess also lands here when
        // tempDevice is null.
        SKLog.d("disconnectDevice");
        weakDevice = null;
        setCurrentDevice(null);
        STBUtils.boshiDeviceAppKey = "";
        DLNAStatusManager.getInstance().destoryDLNA();
        SKDeviceUtil.getInstance().checkDeviceIsOnline(false);
        RemoteControlUtil.getInstance().disconnectDevice();
        return true;
    }

    public boolean loadStbAppList() {

        // A request is sent only when this adapter or the XMPP adapter has a device. The result
        // comes back later through onAppInfoLoaded and replaces appInfoList; the return value only
        // says whether the request went out.
        boolean isSend = false;
        // 递交底层接口
        if (getCurrentDevice() != null || XMPPDeviceAdapter.getInstance().getCurrentDevice() != null) {
            SKLog.i("===========SKDeviceAdapter loadStbAppList mAppInfoList loadStbAppList()");
            STBHelperManager.getInstance().loadStbAppList();
            isSend = true;
        }
        return isSend;
    }

    /**
     * 清除应用缓存列表
     */
    public void clearAppList() {

        // Called by connectDevice before each new connection.
        if (!SKTextUtil.isNull(appInfoList)) {
            appInfoList.clear();
        }
    }

    public List<APPInfo> getCachStbAppList() {

        // Returns null when neither adapter has a device, and empties the cache in that case.
        // Otherwise it returns a copy of appInfoList, asking for a load first when the cache is
        // empty; the copy is taken right after that request, so it can still be empty.
        List<APPInfo> list = null;

        if (getCurrentDevice() != null || XMPPDeviceAdapter.getInstance().getCurrentDevice() != null) {
            if (SKTextUtil.isNull(appInfoList)) {
                loadStbAppList();
            }
            list = new ArrayList<APPInfo>();
            list.addAll(appInfoList);

            SKLog.d("【获取应用缓存列表】== " + list.size());

        }else{
        	appInfoList.clear();
        }

        return list;
    }

    public boolean startApp(AppDetail appDetail) {

        boolean isSend = false;

        // Returns true only when the start command was sent; a null detail or an empty package
        // name sends nothing.
        if (appDetail != null) {
            String packageName = appDetail.getAppFilePackage();
            String appName = appDetail.getName();
            String appID = appDetail.getAppId();
            String categoryID = appDetail.getCategoryID();
            appDetail.getCommand();

            if (SKTextUtil.isNull(packageName)) {
                SKLog.d("打开的应用包名不能为空");
            } else {
                // getCurrentDevice sees startApp as its direct caller, so for a boosLink box
                // without the TV side it posts STB_INSTALL_TVREMOTE and returns null; the command
                // then goes out only if the XMPP adapter holds a device. With no device at all,
                // the detail is parked in push2TVData under "appDetail" and the connect screen
                // opens.
                if (getCurrentDevice() != null || XMPPDeviceAdapter.getInstance().getCurrentDevice() != null) {
                    isSend = true;

                    STBHelperManager.getInstance().startApp(packageName,
                        appName, appID, categoryID);
                } else {
                    STBUtils.push2TVData.put("appDetail", appDetail);
                    STBManager.getInstance().startConnectDeviceActivity(context);
                }
            }
        }

        return isSend;
    }

    public boolean installApp(String appId, String apkFileUrl,
            String packageName, String appName, int versionCode) {

        boolean isSend = false;

        if (SKTextUtil.isNull(packageName)) {
            SKLog.d("installApp 安装应用包名不能为空");
        } else {
            if (getCurrentDevice() != null || XMPPDeviceAdapter.getInstance().getCurrentDevice() != null) {

                SKLog.i("=======SKDeviceAdapter installApp " + apkFileUrl + "|"
                    + packageName + appName);
                // The download entry is stored under the package name before the install is
                // requested, so onInstall callbacks can find it and move its status on from this
                // first code. The same getCurrentDevice refusal as in startApp applies here.
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setAppId(appId);
                downloadInfo.setUrl(apkFileUrl);
                downloadInfo.setAppFilePackage(packageName);
                downloadInfo.setName(appName);
                downloadInfo.setVersionCode(versionCode);
                downloadInfo.setStatus(234);
                STBUtils.appDownloads.put(packageName, downloadInfo);

                isSend = true;
                STBHelperManager.getInstance().installApp(appId, apkFileUrl,
                    packageName, appName, versionCode, false);
            }
        }
        return isSend;
    }

    public boolean unInstallApp(final String packageName) {

        boolean isSend = false;
        if (SKTextUtil.isNull(packageName)) {
            SKLog.d("unInstallApp 卸载应用包名不能为空");
        } else {
            if (getCurrentDevice() != null || XMPPDeviceAdapter.getInstance().getCurrentDevice() != null) {

                // Only sends the request; the app list is refreshed later by the onStatus and
                // onInstall callbacks.
                isSend = true;

                STBHelperManager.getInstance().unInstallApp(packageName);
            }
        }

        return isSend;
    }

    /**
     * 控制方法
     */
    @Override
    public boolean doControl(int keyCode, boolean isLong) {
        try {
            // Keys need a device from getCurrentDevice, full or weak; the XMPP adapter is not
            // consulted. Without one, the connect screen opens and false is returned.
            if (getCurrentDevice() == null) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                STBManager.getInstance().startConnectDeviceActivity(context,
                    intent, false);
                return false;
            }

            SKLog.e("======doControl====:" + keyCode);
            // The current device's irType is passed to RemoteControlUtil together with the key
            // code and the long-press flag.
            RemoteControlUtil.getInstance().doControl(keyCode,
                getCurrentDevice().getIrType(), isLong);
            return true;
        } catch (Exception e) {
            SKLog.e(e);
        }
        return false;
    }

    // --------------------投屏----------------------

    /**
     * @see DeviceAdapter.play
     */
    @Override
    public boolean play(String packageName, String appName, String url,
            String cmd, PlayTypeEnum playType, Activity context,
            PlayInfo playInfo, BookMarkAndFavorite mBookMarkAndFavorite) {
        try {
            boolean isSend = false;

            // With no device: if a weak device lacks the TV side, the call fails silently.
            // Otherwise the non-null arguments are stored in push2TVData, but only when playInfo
            // is present, and the connect screen opens. Both cases return false.
            if (getCurrentDevice() == null) {

                if (weakDevice != null && !weakDevice.isTVInstalled()) {
                    isSend = false;
                } else {
                    isSend = false;
                    if (playInfo != null) {
                        STBUtils.push2TVData.put("playInfo", playInfo);
                        if (packageName != null)
                            STBUtils.push2TVData.put("packageName", packageName);
                        if (appName != null)
                            STBUtils.push2TVData.put("appName", appName);
                        if (url != null)
                            STBUtils.push2TVData.put("url", url);
                        if (cmd != null)
                            STBUtils.push2TVData.put("cmd", cmd);
                        if (playType != null)
                            STBUtils.push2TVData.put("playType", playType);

                        if (mBookMarkAndFavorite != null)
                            STBUtils.push2TVData.put("bookMarkAndFavorite",
                                mBookMarkAndFavorite);
                    }
                    Intent intent = new Intent();
                    STBManager.getInstance().startConnectDeviceActivity(
                        context, intent, false);
                }
            } else {

                // Ends true only for a boosLink box without the TV side; it suppresses the
                // installing toast for live pushes and is passed to getLiveSourceListToPush.
                boolean isBooslinkDevice = false;
                if (getCurrentDevice().isBoosLink()) {
                    isBooslinkDevice = true;
                }
                if (getCurrentDevice().isTVInstalled()) {
                    isBooslinkDevice = false;
                }

                // Whether the source app is on the box is judged from the cached list, comparing
                // package names case-insensitively. An empty cache or package name leaves it
                // false, which selects the installing toast.
                List<APPInfo> installedAppFromTV = STBManager.getInstance()
                    .getCachStbAppList();

                boolean isSourceInatalled = false;
                if (!SKTextUtil.isNull(packageName)
                    && !SKTextUtil.isNull(installedAppFromTV)) {
                    for (APPInfo appInfo : installedAppFromTV) {

                        if (packageName.equalsIgnoreCase(appInfo
                            .getAppFilePackage())) {
                            isSourceInatalled = true;
                            break;
                        }
                    }
                }

                if (playType == PlayTypeEnum.VOB) {// 机顶盒直播
                    // Live play with only playInfo and no package pushes the resource code through
                    // getLiveSourceListToPush when the TV side is installed or the box is
                    // boosLink. Otherwise the user is asked to install the TV side and false is
                    // returned.
                    if (SKTextUtil.isNull(packageName) && !SKTextUtil.isNull(playInfo)) {
                        if (STBManager.getInstance().isTVInstalled() || getCurrentDevice().isBoosLink()) {
                            getLiveSourceListToPush(context,
                                playInfo.getResourceCode(),
                                mBookMarkAndFavorite, isBooslinkDevice);
                            isSend = true;
                            return isSend;
                        } else {
                            EventBus
                                .getDefault()
                                .post(
                                    new EventAction(
                                        EventAction.STB_INSTALL_TVREMOTE));
                            return false;
                        }

                    } else {
                        // Live play with a package sends playLive directly. The toast, the success
                        // event and the bookmark happen only when context is non-null, but true is
                        // returned either way.
                        STBHelperManager.getInstance().playLive(packageName,
                            appName, url, cmd);

                        if (context != null) {
                            if (!isSourceInatalled && !isBooslinkDevice) {
                                ToastUtils
                                    .showShortToast(context
                                        .getResources()
                                        .getString(
                                            R.string.installing_app_to_tv,
                                            appName));
                            } else {
                                ToastUtils
                                    .showShortToast(R.string.channel_playing);

                            }

                            EventBus
                                .getDefault()
                                .post(
                                    new EventAction(
                                        EventAction.PLAYER_ACTION_PUSH_TO_TV_SUCCESS));

                            STBRequestUtils.getInstance().addBookmark(
                                mBookMarkAndFavorite);
                        }
                        return true;
                    }
                } else if (playType == PlayTypeEnum.VOD) { // 机顶盒点播
                    // On-demand play requires the TV side before anything else; live play, by
                    // contrast, lets boosLink boxes through.
                    if (!STBManager.getInstance().isTVInstalled()) {
                        EventBus.getDefault().post(new EventAction(EventAction.STB_INSTALL_TVREMOTE));
                        return false;
                    }
                    if (SKTextUtil.isNull(packageName)
                        && !SKTextUtil.isNull(playInfo)) {
                        getVodSourceListToPush(context,
                            playInfo.getResourceCode(),
                            mBookMarkAndFavorite);
                        isSend = true;
                        return isSend;
                    } else {
                        STBHelperManager.getInstance().playVod(packageName,
                            appName, url, cmd);

                        if (context != null) {
                            if (!isSourceInatalled) {
                                ToastUtils
                                    .showShortToast(context
                                        .getResources()
                                        .getString(
                                            R.string.installing_app_to_tv,
                                            appName));
                            } else {
                                ToastUtils
                                    .showShortToast(R.string.channel_playing);
                            }

                            EventBus
                                .getDefault()
                                .post(
                                    new EventAction(
                                        EventAction.PLAYER_ACTION_PUSH_TO_TV_SUCCESS));

                            STBRequestUtils.getInstance().addBookmark(
                                mBookMarkAndFavorite);
                        }
                        return true;
                    }
                } else if (playType == PlayTypeEnum.NETWORK_VIDEO) { // 第三方云视频

                    // 已安装电视端则直接推送播放指令，否则使用DLNA投屏
                    if (STBManager.getInstance().isTVInstalled()) {
				        // Network video is sent as an on-demand command when the TV side is
				        // installed, with the same toast, event and bookmark handling as above.
				        STBHelperManager.getInstance().playVod(packageName, appName, url, cmd);

				        if (context != null) {
				            if (!isSourceInatalled) {
				                ToastUtils.showShortToast(context.getResources().getString(
                                    R.string.installing_app_to_tv, appName));
				            } else {
				                ToastUtils.showShortToast(R.string.channel_playing);
				            }
				            EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_PUSH_TO_TV_SUCCESS));
				            STBRequestUtils.getInstance().addBookmark(mBookMarkAndFavorite);
				        }
				        return true;
					} else {
					    // Without the TV side, an empty cmd gets the install prompt; otherwise cmd
					    // is handed to dlna_video_play under the play info's channel name.
					    if (SKTextUtil.isNull(cmd)) {
					    	//未安装ve3,直接进行投屏也得不到结果，所以这里提示安装ve3
					        EventBus.getDefault().post(
                                new EventAction(EventAction.STB_INSTALL_TVREMOTE));
					        return false;
					    } else {
					        // The previous video bean is cleared, and the new play info and DLNA
					        // type 1 are recorded before playback starts.
					        DLNAStatusManager.getInstance().setVideoBean(null);
					        DLNAStatusManager.getInstance().setCurPushedPlayInfo(playInfo);
					        DLNAStatusManager.getInstance().setCurrDLNAType(1);
                                DLNAStatusManager.getInstance().dlna_video_play(
                                    context, playInfo.getChannelName(), cmd, 0,
                                    DLNAStatusManager.getInstance().actionFinishedlistener);
					    }
					}
                }
                // Reached after the DLNA push, and also for any playType other than the three
                // handled, which sends nothing but still returns true.
                isSend = true;
            }
            return isSend;
        } catch (Exception e) {
            SKLog.e(e);
        }
        return false;
    }

    public boolean getInstallStatus(String packageName) {

        boolean isSend = true;
        
        // The TV-side package is queried even with no device connected, and the method returns
        // true for it. Any other package needs a non-empty name and a device on either adapter.
        if (Constant.PACKAGE_NAME_TVLIVEREMOTE.equals(packageName)) {
            
            STBHelperManager.getInstance().getInstallStatus(packageName);
                
        } else {

            if (SKTextUtil.isNull(packageName)) {
                SKLog.d("getInstallStatus 获取应用安装包名不能为空");
                isSend = false;
            } else {
                if (getCurrentDevice() != null || XMPPDeviceAdapter.getInstance().getCurrentDevice() != null) {
                    STBHelperManager.getInstance().getInstallStatus(packageName);
                } else {
                    isSend = false;
                }
            }
        }

        return isSend;
    }

    public boolean setSessionId(String sessionId) {
        boolean isSet = false;
        // A session id is forwarded only while a connect attempt has set tempDevice; an empty id
        // is refused.
        if (tempDevice != null && !SKTextUtil.isNull(sessionId)) {
            isSet = true;
            STBHelperManager.getInstance().setSessionId(sessionId);
        }
        return isSet;
    }

    public Device getCurrentDevice(){
        Device device = null;
        try {
            // Full connection: a boosLink box without the TV side is withheld from installApp and
            // startApp, which get null plus an install prompt; every other caller gets the device.
            if(currentDevice != null && currentDevice.getDevType() == FFKDeviceType.SKBOX){
                if(!currentDevice.isTVInstalled() && currentDevice.isBoosLink()){
                    // stacks[1] is the direct caller's frame. The check is a substring test
                    // against the text "installApp||startApp", so any caller method name contained
                    // in that text matches. If the frame has no file name, getFileName returns
                    // null, the replace throws, and null comes back through the catch.
                    StackTraceElement[] stacks=new Throwable().getStackTrace(); 
                    String fileName = stacks[1].getFileName().replace(".java", "");//调用者的类名
                    String methodName = stacks[1].getMethodName();//调用者的方法名
                    if("SKDeviceAdapter".equals(fileName) && "installApp||startApp".contains(methodName)){
                        EventBus.getDefault().post(new EventAction(EventAction.STB_INSTALL_TVREMOTE));
                   }else{
                       device = currentDevice;
                   }
                }else {
                    device = currentDevice;
                }
            }else{
                // Without a full connection the weak device is used. Once its TV side is reported
                // installed, it is promoted in place: it becomes both currentDevice and tempDevice
                // and connectSuccess runs, so a plain read can complete a connection and post its
                // events.
                if(weakDevice != null){
                    if(weakDevice.isTVInstalled()){
                        // Clearing boosLink before connectSuccess makes that method mark the TV
                        // side installed, whatever the type string.
                        weakDevice.setBoosLink(false);
                        currentDevice = weakDevice;
                        tempDevice = currentDevice;
                        connectSuccess();
                        device = currentDevice;
                    }else{
                        StackTraceElement[] stacks=new Throwable().getStackTrace(); 
                        String fileName = stacks[1].getFileName().replace(".java", "");//调用者的类名
                        String methodName = stacks[1].getMethodName();//调用者的方法名
                        if("SKDeviceAdapter".equals(fileName) && "installApp||startApp".contains(methodName)){
                        	EventBus.getDefault().post(new EventAction(EventAction.STB_INSTALL_TVREMOTE));
                        }else{
                            device = weakDevice;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SKLog.e(e);
        }
        return device;
    }
    
    /**
     * Posts the same STB_CONNECT_STATUS event as setCurrentDevice, so changes to the weak device
     * reach the same listeners.
     */
    public void setWeakDevice(Device weakDevice) {
        this.weakDevice = weakDevice;
        EventBus.getDefault().post(
            new EventAction(EventAction.STB_CONNECT_STATUS));
    }
    
    public synchronized void addDevice(Device device) {

        if (!SKTextUtil.isNull(device)) {
            // When the main saved device has this IP and the new report is IR while the saved one
            // is not, the names are reconciled. A non-default new name replacing a default saved
            // one is written to history; otherwise the saved name is copied onto the new device.
            Device historyDevice = new Device().getMainSaveHistoryDevice();
            if(!SKTextUtil.isNull(historyDevice)){//非默认名字保持自己的设备名字
                if(historyDevice.getIp().equals(device.getIp()) && device.isir() && !historyDevice.isir()){
                    if(!UIUtils.getString(R.string.device_default_name).equals(device.getName()) 
                            && UIUtils.getString(R.string.device_default_name).equals(historyDevice.getName())){
                        device.saveHistoryDevice();
                    }else{
                        device.setName(historyDevice.getName());
                    }
                }
            }
            
            if (deviceList != null) {
                boolean isadd = true;
                // Entries are matched by IP only; a match updates the existing entry instead of
                // adding a second one. Ports rank 6095 and 13511 first, then 10079, 8899, 12345,
                // 8051, 5001, 10080, 5555 and 12104, and a report overwrites only when the entry's
                // current port does not outrank it. isir is only ever raised here. Example: a 5001
                // entry is replaced by a later 8899 report, but a later 5555 report leaves that
                // 8899 entry alone.
                for (Device dev : deviceList) {
                    if (device.getIp() != null
                        && device.getIp().equals(dev.getIp())) {

                        // These two ports always overwrite, each other included, and also set the
                        // model string from the port.
                        if ("6095".equals(device.getPort()) 
                            || "13511".equals(device.getPort())) {
                            dev.setName(device.getName());
                            dev.setSkDeviceType(device.getSkDeviceType());
                            dev.setIrType(device.getIrType());
                            dev.setPort(device.getPort());
                            if(device.isir()){
                                dev.setIsir(device.isir());
                            }
                            if ("6095".equals(device.getPort())) {
                                dev.setModel("xiaomi");
                            } else {
                                dev.setModel("tianmao");
                            }
                        } else if ("10079".equals(device.getPort())) {
                            if (!"6095".equals(dev.getPort())
                                && !"13511".equals(dev.getPort())) {
                                dev.setName(device.getName());
                                dev.setSkDeviceType(device.getSkDeviceType());
                                dev.setIrType(device.getIrType());
                                dev.setPort(device.getPort());
                                if(device.isir()){
                                    dev.setIsir(device.isir());
                                }
                            }
                        } else if ("8899".equals(device.getPort())) {
                            if (!"6095".equals(dev.getPort())
                                && !"13511".equals(dev.getPort())
                                && !"10079".equals(dev.getPort())) {
                                dev.setName(device.getName());
                                dev.setSkDeviceType(device.getSkDeviceType());
                                dev.setIrType(device.getIrType());
                                dev.setPort(device.getPort());
                                if(device.isir()){
                                    dev.setIsir(device.isir());
                                }
                            }
                        } else if ("12345".equals(device.getPort())) {
                            if (!"6095".equals(dev.getPort())
                                && !"13511".equals(dev.getPort())
                                && !"10079".equals(dev.getPort())
                                && !"8899".equals(dev.getPort())) {
                                dev.setName(device.getName());
                                dev.setSkDeviceType(device.getSkDeviceType());
                                dev.setIrType(device.getIrType());
                                dev.setPort(device.getPort());
                                if(device.isir()){
                                    dev.setIsir(device.isir());
                                }
                            }
                        } else if ("8051".equals(device.getPort())) {
                            if (!"6095".equals(dev.getPort())
                                && !"13511".equals(dev.getPort())
                                && !"10079".equals(dev.getPort())
                                && !"8899".equals(dev.getPort()) && !"12345".equals(dev.getPort())) {
                                dev.setName(device.getName());
                                dev.setSkDeviceType(device.getSkDeviceType());
                                dev.setIrType(device.getIrType());
                                dev.setPort(device.getPort());
                                if(device.isir()){
                                    dev.setIsir(device.isir());
                                }
                            }
                        } else if ("5001".equals(device.getPort())) {
                            if (!"6095".equals(dev.getPort())
                                && !"13511".equals(dev.getPort())
                                && !"10079".equals(dev.getPort())
                                && !"8899".equals(dev.getPort()) && !"12345".equals(dev.getPort()) && !"8051".equals(dev.getPort())) {
                                dev.setName(device.getName());
                                dev.setSkDeviceType(device.getSkDeviceType());
                                dev.setIrType(device.getIrType());
                                dev.setPort(device.getPort());
                                if(device.isir()){
                                    dev.setIsir(device.isir());
                                }
                            }
                        } else if ("10080".equals(device.getPort())) {
                            if (!"6095".equals(dev.getPort())
                                && !"13511".equals(dev.getPort())
                                && !"10079".equals(dev.getPort())
                                && !"8899".equals(dev.getPort()) && !"12345".equals(dev.getPort()) && !"8051".equals(dev.getPort()) && !"5001".equals(dev.getPort())) {
                                dev.setName(device.getName());
                                dev.setSkDeviceType(device.getSkDeviceType());
                                dev.setIrType(device.getIrType());
                                dev.setPort(device.getPort());
                                if(device.isir()){
                                    dev.setIsir(device.isir());
                                }
                            }
                        } else if ("5555".equals(device.getPort())) {
                            // Unlike the other branches, a 5555 report leaves the entry's irType
                            // unchanged.
                            if (!"6095".equals(dev.getPort())
                                && !"13511".equals(dev.getPort())
                                && !"10079".equals(dev.getPort())
                                && !"8899".equals(dev.getPort()) && !"12345".equals(dev.getPort()) && !"8051".equals(dev.getPort()) && !"5001".equals(dev.getPort()) && !"10080".equals(dev.getPort())) {
                                dev.setName(device.getName());
                                dev.setSkDeviceType(device.getSkDeviceType());
                                dev.setPort(device.getPort());
                                if(device.isir()){
                                    dev.setIsir(device.isir());
                                }
                            }
                        } else if ("12104".equals(device.getPort())) {
                            if (!"6095".equals(dev.getPort())
                                && !"13511".equals(dev.getPort())
                                && !"10079".equals(dev.getPort())
                                && !"8899".equals(dev.getPort()) && !"12345".equals(dev.getPort()) && !"8051".equals(dev.getPort()) && !"5001".equals(dev.getPort()) && !"10080".equals(dev.getPort()) && !"5555".equals(dev.getPort())) {
                                dev.setName(device.getName());
                                dev.setSkDeviceType(device.getSkDeviceType());
                                dev.setIrType(device.getIrType());
                                dev.setPort(device.getPort());
                                if(device.isir()){
                                    dev.setIsir(device.isir());
                                }
                            }
                        }
                        // The connected device gains the IR flag when a rescan of its IP reports
                        // IR.
                        if(currentDevice != null && currentDevice.getIp().equals(dev.getIp())){
                            if(!currentDevice.isir() && dev.isir()){
                                currentDevice.setIsir(true);
                            }
                        }
                        isadd = false;
                        break;
                    }
                }
                if (isadd) {
                    deviceList.add(device);
                }

                // With no saved history, or a full connection whose TV side is installed, a report
                // for the connected IP refreshes currentDevice's types and name, unless the report
                // is a plain "adb devtype". Otherwise, a report for the saved device's IP starts
                // an automatic connectDevice to the saved entry. connectDevice locks this same
                // object, and Java locks are re-entrant, so the call does not block.
                Device device1 = new Device().getSaveHistoryDevice();
                if (SKTextUtil.isNull(device1) 
                		|| (getCurrentDevice() != null && getCurrentDevice().isTVInstalled())) {
                    if (currentDevice != null
                        && currentDevice.getIp().equals(device.getIp())
                        && !"adb devtype".equals(device.getSkDeviceType())) {
                        currentDevice.setSkDeviceType(device.getSkDeviceType());
                        currentDevice.setIrType(device.getIrType());
                        currentDevice.setName(device.getName());
                        if(device.isir()){
                            currentDevice.setIsir(device.isir());
                        }
                        EventBus.getDefault().post(new EventAction(EventAction.STB_CONNECT_STATUS, deviceList));
                    }
                } else {
                    
                    if (device.getIp().equals(device1.getIp())) {
                        SKLog.d("默认连接上次连接的设备:" + device.toString());
                        connectDevice(device1, true);
                    }
                }
                
                // Follows every report added to an existing list, whether it matched an entry or
                // was new.
                EventBus.getDefault().post(
                    new EventAction(EventAction.STB_ON_DEVICEINFOLOADED));

            } else {
                // Reached only when deviceList has been set to null: a fresh list holds this
                // device, and no events are posted.
                deviceList = new CopyOnWriteArrayList<Device>();
                deviceList.add(device);
            }
        }
    }
    
    private void connectSuccess(){
        
        // Reached from a "connected" status or when getCurrentDevice promotes the weak device.
        // Online checking is switched off, and with no tempDevice everything is torn down instead.
        SKDeviceUtil.getInstance().checkDeviceIsOnline(false); 

        if (tempDevice == null) {
            disconnectDevice();
        } else {
            
            // BOX_SUCCEED holds only while this method runs, since the state returns to UNKNOWN
            // near the end. The timeout is cancelled so it cannot reset a finished connect.
            STBUtils.boxConnectState = ConnectStateEnum.BOX_SUCCEED;
            mHandler.removeMessages(CONNECTSTATE_UNKNOWN);
            // 不是自动连接要返回连接设备列表页，断开弱连接，提示连接成功
            if (!mAutoConnect) {
                EventBus.getDefault().post(new EventAction(
                    EventAction.BOX_CONNECT_STATE));
            }
            // The weak device is dropped because the full connection replaces it.
            setWeakDevice(null);
            Constant.connect1980Num = 0;

            SKLog.d("SKDeviceAdapter 设备连接成功");
            // The TV side is marked installed unless the device is boosLink with a type string
            // other than "booslink devtype".
            if(!tempDevice.isBoosLink() || "booslink devtype".equals(tempDevice.getSkDeviceType())){
                tempDevice.setTVInstalled(true);
            }
            // setCurrentDevice posts STB_CONNECT_STATUS. The device is then saved as history,
            // which addDevice later uses to reconnect automatically.
            setCurrentDevice(tempDevice);

            currentDevice.saveHistoryDevice();
            String phoneSSID = DeviceUtils.getConnectWifi(context);
            STBUtils.connectWifiSSID = phoneSSID;
            // An empty scan list receives the connected device. This re-enters addDevice, which
            // checks history and may update currentDevice.
            if (SKTextUtil.isNull(deviceList)) {
                addDevice(currentDevice);
            }
            // The app cache, emptied by connectDevice, is requested again now that a device
            // exists.
            loadStbAppList();
            getChannelIdNum=0;
            STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;

            // Probes port 10090 on the connected box's IP through testUrl.
            String url = "http://" + currentDevice.getIp() + ":10090/";
            STBHelperManager.getInstance().testUrl(null, url);
        }
    }
}
