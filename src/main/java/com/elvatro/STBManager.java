/*
 * Routes remote-control, playback, app-management, search and connection requests from the phone
 * to whichever set-top-box protocol adapter is active. One shared instance keeps the chosen
 * DeviceAdapter in deviceManager. It is picked at construction from the version type and the last
 * saved device, and it is replaced when connectDevice or initDeviceManager(type) sees a known
 * device type. Many operations rebuild the default choice when deviceManager is null and then
 * dispatch by instanceof; several calls fall back to SKDeviceAdapter while the XMPP adapter is
 * active. A daemon Timer resends status every 1.8 s while syncing, and a Handler checks and
 * reports the connection outcome after a delay.
 */
package com.elvatro;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvatro.been.APPInfo;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.been.ResourceInfo;
import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.devicelist.DlnaDeviceManager;
import com.elvatro.keyinfo.ir.IrTopWay_2;
import com.elvatro.keyinfo.keycode.KeyValue;
import com.elvatro.multiscreen.easysyn.FlyParams;
import com.elvatro.multiscreen.easysyn.SlideDataSendAndReceive;
import com.elvatro.stbadapte.DeviceAdapter;
import com.elvatro.stbadapte.HpplayDeviceAdapter;
import com.elvatro.stbadapte.MMKDeviceAdapter;
import com.elvatro.stbadapte.SKDeviceAdapter;
import com.elvatro.stbadapte.XMPPDeviceAdapter;
import com.elvatro.stbadapte.sk.tvengine.constant.Constant;
import com.elvatro.stbadapte.util.DeviceHeartBeatBoosLink;
import com.elvatro.stbadapte.util.DeviceHeartBeatThread;
import com.elvatro.stbadapte.util.MMKUtil;
import com.elvatro.stbadapte.xmpp.XMPPConfig;
import com.velrevel.enums.ActionEnum;
import com.velrevel.enums.AlarmCodeEnum;
import com.velrevel.enums.CmdEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.module.multiscreen.R;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.iepg.dto.PlayInfo;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.GoToActivityUtils;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the active adapter choice and the status-sync timer state. The connected device is never
 * cached here: getCurrentDevice asks the active adapter each time, so a new adapter choice changes
 * what counts as connected.
 */
public class STBManager {
    /**
     * 设备管理器
     */
    private DeviceAdapter deviceManager;

    /**
     * 设备列表
     */
    private List<Device> deviceList;

    /**
     * 心跳
     */
    private String mCurrentHeartbeat;

    /**
     * 视频播放记忆缓存
     */
    private ResourceInfo mResourceInfo;

    /**
     * 是否开始同步
     */
    private boolean isStartSyn = false;

    /*****************************对易同步数据发送及监视端使用********************************************/

    /**
     * 定时器
     */
    private Timer mTimer = null;
    /**
     * 定时任务
     */
    private TimerTask mTask = null;

    /**
     * Volatile so the unsynchronized first null check in getInstance sees a fully built instance
     * written by another thread.
     */
    private static volatile STBManager stbManager = null;

    /**
     * Creates the MMK adapter and MMKUtil singletons before an adapter is chosen, so they exist
     * even when SK or XMPP is chosen. Inside initDeviceManager, getCurrentDevice returns null here
     * because deviceManager is not yet set, so the saved history device always decides the first
     * choice.
     */
    private STBManager() {
        MMKDeviceAdapter.getInstance();
        MMKUtil.getInstance();
        initDeviceManager();
    }

    /**
     * Double-checked lookup of the shared instance. A main-thread caller gets an instance at once;
     * see the existing comment for other threads.
     */
    public static STBManager getInstance() {
        if (stbManager == null) {
            synchronized (STBManager.class) {
                // Construction is kept on the main looper, because the instance creates a Handler
                // field that binds to the looper of the constructing thread.
                if (stbManager == null && Looper.myLooper() == Looper.getMainLooper()) {
                    stbManager = new STBManager();
                } else if (stbManager == null) {
                    // Off the main thread the instance is built on the main looper, so such a
                    // first call returns null until the main thread has run this task.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (stbManager == null) {
                                stbManager = new STBManager();
                            }
                        }
                    });

                }
            }
        }
        // Can still be null on the first call from a background thread, until the posted task has
        // run.
        return stbManager;
    }

    /**
     * 设置易同步数据收发所用的Handler
     *
     * @param handler
     */
    public void setHandler(Handler handler) {
        // Writes a static field, so the handler is shared by every sender and receiver of synced
        // slide data, not only this manager.
        SlideDataSendAndReceive.mHandler = handler;
    }

    /**
     * Default adapter choice. For the FFK version, a last device of type XMPPBOX selects the XMPP
     * adapter and anything else, including no saved device, selects MMK. Every other version
     * selects SK.
     */
    private void initDeviceManager() {
        VersionTypeEnum versionValue = ApplicationUtil.getVersionType();
        if (versionValue == VersionTypeEnum.FFK) {
            // Returns null when deviceManager is still null, so the saved history device is used.
            Device device = getCurrentDevice();
            if (device == null) {
                device = new Device().getSaveHistoryDevice();
            }
            if (device != null) {
                SKLog.d("获取上次连接的设备信息:" + device.toString());
            }
            // Example: a saved XMPPBOX device under FFK gives XMPPDeviceAdapter; a saved MMKBOX
            // device, or none, gives MMKDeviceAdapter.
            if (device != null && device.getDevType() == FFKDeviceType.XMPPBOX) {
                //XMPP协议
                deviceManager = XMPPDeviceAdapter.getInstance();
            } else {
                //MMK协议
                deviceManager = MMKDeviceAdapter.getInstance();
            }
        } else {
            //SK设备
            deviceManager = SKDeviceAdapter.getInstance();
        }
    }

    /**
     * 控制设备类型
     *
     * @param type 类型
     */
    public void initDeviceManager(FFKDeviceType type) {
        //设备类型为SKBOX
        if (type == FFKDeviceType.SKBOX) {
            // Any other type, including XMPPBOX or null, leaves deviceManager unchanged.
            deviceManager = SKDeviceAdapter.getInstance();
        } else if (type == FFKDeviceType.MMKBOX) {//设备类型为MMKBOX
            deviceManager = MMKDeviceAdapter.getInstance();
        } else if (type == FFKDeviceType.LEBOBOX) {//设备类型为LEBOBOX
            deviceManager = HpplayDeviceAdapter.getInstance();
        }
    }

    /**
     * 查找设备
     */
    public void searchDevice(int timeOut) {
        // Starts searches on the adapter singletons directly, whatever deviceManager currently is,
        // so one call can search several protocols at once.
        SKLog.d("【设备搜索】开始执行查找设备searchDevice");
        // FFK searches MMK only. Other versions search SK and, only when the DLNA cache already
        // holds devices, DLNA and Hpplay as well. XMPP search runs for every version.
        if (ApplicationUtil.getVersionType() == VersionTypeEnum.FFK) {
            //查找MMK设备
            MMKDeviceAdapter.getInstance().searchDevice(null, null);

        } else {
            //查找SKBOX设备
            SKDeviceAdapter.getInstance().searchDevice(null, null);
            //查找已连接的DLNA设备
            List<Device> deviceList = DlnaDeviceManager.getInstance().getDeviceList();
            // An empty or null cached DLNA list skips the DLNA and Hpplay searches entirely.
            if (!SKTextUtil.isNull(deviceList)) {
                DlnaDeviceManager.getInstance().searchDevice();
                HpplayDeviceAdapter.getInstance().searchDevice(null, null);
            }
        }
        //查找XMPP设备
        XMPPDeviceAdapter.getInstance().searchDevice(null, null);
    }

    /**
     * 停止查找SKBOX设备
     */
    public void stopSearchDevice() {
        // Only the SK adapter has a search to stop; with any other active adapter this does
        // nothing.
        if (deviceManager instanceof SKDeviceAdapter) {
            ((SKDeviceAdapter) deviceManager).stopSearchDevice();
        }
    }

    /**
     * 连接设备
     *
     * @param activity 请赋值为启动连接的页面
     * @param device   设备对象
     */
    public boolean connectDevice(Activity activity, Device device, boolean autoConnect) {
        // Returns false for a null device, for an SKBOX device when storage write permission is
        // not granted, and when the connect throws; the exception is only printed.
        boolean isConected = false;
        try {
            if (device != null) {
                /*若是SKBOX设备，则需要检测“读写存储卡”权限*/
                if (device.getDevType() == FFKDeviceType.SKBOX && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("connectDevice", "无\"读写存储卡\"权限");
                } else {
                    isConected = connectDevice(device, autoConnect);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConected;
    }


    /**
     * 连接设备
     */
    public void autoConnectDevice() {
        // A global pause flag suppresses every automatic reconnect attempt.
        if (STBUtils.pauseAutoConnect) return;
        try {
            //当前未连接设备时才自动连接
            if (getCurrentDevice() == null) {
                // Auto connect runs only while nothing is connected through the active adapter,
                // and it uses the main saved history device.
                Device history = new Device().getMainSaveHistoryDevice();
                //判断新老版本
                if (VersionTypeEnum.FFK == ApplicationUtil.getVersionType()) {
                    // FFK prefers the saved history device. Without one, it builds an XMPPBOX
                    // device from the saved XMPP username, placing the username in the ip field.
                    // An empty username means no attempt.
                    if (history != null) {
                        getInstance().connectDevice(history, true);
                    } else {
                        //无历史设备，使用保存的XMPP账号进行自动连接
                        String username = SKSharePerfance.getInstance().getString("xmppusername", "");
                        if (!SKTextUtil.isNull(username)) {
                            SKLog.d("xmppusername3:::" + username);
                            Device device = new Device();
                            device.setIp(username);
                            device.setName("客厅里的盒子");
                            device.setDevType(FFKDeviceType.XMPPBOX);
                            getInstance().connectDevice(device, true);
                        }
                    }
                } else {
                    //非FFK版本，连接DLNA缓存中的设备
                    if (System.currentTimeMillis() - DeviceHeartBeatThread.receivHeeartBeatTime >= 1500L) {
                        Device checkedDevice = null;
                        List<Device> cacheDevices = DlnaDeviceManager.getInstance().getDeviceList();
                        if (!SKTextUtil.isNull(cacheDevices)) {
                            //说明连过设备
                            for (Device device : cacheDevices) {
                                // Picks the first cached device whose name lacks the given prefix;
                                // if every cached name has it, the first cached device is used.
                                if (!device.getName().contains("视客遥控_")) {
                                    checkedDevice = device;
                                    break;
                                }
                            }
                            if (checkedDevice == null) {
                                checkedDevice = cacheDevices.get(0);
                            }
                        } else {
                            //说明未连过设备
                            DlnaDeviceManager.getInstance().searchDevice();
                        }
                        if (!SKTextUtil.isNull(checkedDevice)) {
                            getInstance().connectDevice(checkedDevice, true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            SKLog.d(e);
        }
    }


    /**
     * 连接设备
     */
    public boolean connectDevice(Device device, boolean autoConnect) {
        // Switches the active adapter to match the device type before connecting. An unknown type
        // keeps the current adapter, so the connect goes through whatever was active.
        boolean isConected = false;
        if (device != null) {
            if (device.getDevType() == FFKDeviceType.SKBOX) {
                deviceManager = SKDeviceAdapter.getInstance();
            } else if (device.getDevType() == FFKDeviceType.MMKBOX) {//设备类型为MMKBOX
                deviceManager = MMKDeviceAdapter.getInstance();
            } else if (device.getDevType() == FFKDeviceType.LEBOBOX) {//设备类型为LEBOBOX
                deviceManager = HpplayDeviceAdapter.getInstance();
            } else if (device.getDevType() == FFKDeviceType.XMPPBOX) {
                deviceManager = XMPPDeviceAdapter.getInstance();
            }
            Device currentBox = getCurrentDevice();
            // When the target differs by ip from the connected device, or nothing is connected, a
            // check is queued 122000 ms (122 s) later. removeMessages first means only the latest
            // pending check survives. arg1 carries autoConnect and obj carries the alarm text.
            if (currentBox == null || !currentBox.getIp().equals(device.getIp())) {
                Message message = Message.obtain();
                message.what = CHECK_CONNECT_START;
                message.arg1 = autoConnect ? 1 : 0;
                String obj = "找到设备无法连接\r\n" + device.toString2();
                message.obj = obj;
                mHandler.removeMessages(CHECK_CONNECT_START);
                mHandler.sendMessageDelayed(message, 122000);
            }
            if (deviceManager != null) {
                // The result is whatever the adapter reports; with no adapter chosen it stays
                // false.
                isConected = deviceManager.connectDevice(device, autoConnect);
            }
        }
        return isConected;
    }


    /**
     * 向设备发送数据
     *
     * @param request 请求参数
     * @return
     */
    public boolean sendMessage(IDFProtocolData request) {
        // Raw protocol messages go only through MMK or XMPP adapters; with SK or Hpplay active, or
        // a null request, the result is false.
        boolean isSuccess = false;
        if (request != null) {
            if (deviceManager instanceof MMKDeviceAdapter) {
                isSuccess = ((MMKDeviceAdapter) deviceManager).sendMessage(request);
            } else if (deviceManager instanceof XMPPDeviceAdapter) {
                isSuccess = ((XMPPDeviceAdapter) deviceManager).sendMessage(request);
            }
        }
        return isSuccess;
    }


    /**
     * 开启状态同步
     *
     * @param mAction
     */
    public void startSyn(ActionEnum mAction) {
        // Starts only with a connected device and when isStartSyn() is false, which includes the
        // 2000 ms quiet window after a stop.
        if (getCurrentDevice() != null && !isStartSyn()) {
            syncStatusWithRepeats(mAction);

        }
    }

    /**
     * 同步状态给电视
     */
    public void syncStatusWithRepeats(final ActionEnum action) {
        // Cancels any earlier timer first, so at most one sync task runs.
        stopSyncStatus();
        mTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    String cmd = getInstance().getmCurrentHeartbeat();
                    // When the stored heartbeat equals this string, the task stops syncing and
                    // clears the cached resource info instead of sending.
                    if ("easyheartbeat.local".equals(cmd)) {
                        stopSyncStatus();
                        setmResourceInfo(null);
                    } else {
                        // Uses the same monitor as stopSyncStatus. A task that was cancelled or
                        // replaced (mTask no longer points to it) returns without setting
                        // isStartSyn, so a late run cannot mark syncing as started after a stop.
                        synchronized (STBManager.this) {
                            if (mTask != this) {
                                return;
                            }
                            isStartSyn = true;
                        }
                        Device remoteDevice = getCurrentDevice();
                        if (remoteDevice != null) {
                            // Only EASYAPP sends a STATUS message built from the current time;
                            // EASYPLAY and other actions send nothing.
                            if (ActionEnum.EASYAPP.getValue().equals(action.getValue())) {
                                String status = FlyParams.getStatus(ApplicationUtil.getCurrentTimeMills());
                                SKLog.i("状态同步： " + status);
                                IDFProtocolData request = new IDFProtocolData(action, CmdEnum.STATUS, status);
                                // Sent through sendMessage, so the status only reaches a box when
                                // the MMK or XMPP adapter is active.
                                sendMessage(request);
                            } else if (ActionEnum.EASYPLAY.getValue().equals(action.getValue())) {

                            }
                        }

                    }

                } catch (Exception e) {
                    // Exceptions are logged so one failed run does not break the later runs.
                    SKLog.e(e);
                }
            }
        };
        // A daemon timer does not keep the process alive. Delay 0 runs the first sync at once,
        // then every 1800 ms: runs at 0, 1.8 s, 3.6 s and so on.
        mTimer = new Timer(true);
        //每1.8s同步一次状态
        mTimer.schedule(mTask, 0, 1800L);

    }

    /**
     * 释放容器中的资源
     */
    public void release() {
        SKLog.d("=======release=======");
        stopSyncStatus();
    }

    public ResourceInfo getmResourceInfo() {
        return mResourceInfo;
    }

    public boolean isStartSyn() {
        // Reports false for 2000 ms after the last stop, whatever the flag holds. Example: stop at
        // 5,000 ms and a query at 6,500 ms gives 1,500 < 2000, so false. At 7,100 ms the flag
        // itself is returned.
        return System.currentTimeMillis() - isStopTime < 2000 ? false : isStartSyn;
    }

    public void setmResourceInfo(ResourceInfo mResourceInfo) {
        // Keeps the resource only while syncing has started; otherwise any value, including a new
        // one, is replaced by null.
        if (isStartSyn)
            this.mResourceInfo = mResourceInfo;
        else
            this.mResourceInfo = null;
    }

    /**
     * Time of the last stopSyncStatus call. Starting at 0 means the 2000 ms window never applies
     * before the first stop.
     */
    long isStopTime = 0;

    /**
     * Synchronized with the task's start check, so a stop and a task start cannot interleave.
     */
    public synchronized void stopSyncStatus() {
        SKLog.i("=======stopSyncStatus========");
        isStopTime = System.currentTimeMillis();
        isStartSyn = false;
        if (mTimer != null) {
            // cancel stops future runs, and purge drops cancelled tasks from the timer queue; the
            // task is also cancelled on its own so a run already in progress sees mTask as null.
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }


    /**
     * sessionId变更
     *
     * @param sessionId
     * @return
     */
    public boolean setSessionId(String sessionId) {
        // Only the SK adapter accepts a session id; otherwise false.
        boolean isSuccess = false;
        if (deviceManager instanceof SKDeviceAdapter) {
            isSuccess = ((SKDeviceAdapter) deviceManager).setSessionId(sessionId);
        }
        return isSuccess;
    }

    /**
     * 加载设备上已安装应用列表
     *
     * @return
     */
    public boolean loadStbAppList() {
        // With the XMPP adapter active, the app list is still loaded through the SK adapter
        // singleton. Other adapters give false.
        boolean isSuccess = false;
        if (deviceManager == null) {
            initDeviceManager();
        }
        if (deviceManager instanceof SKDeviceAdapter) {
            isSuccess = ((SKDeviceAdapter) deviceManager).loadStbAppList();
        } else if (deviceManager instanceof XMPPDeviceAdapter) {
            isSuccess = SKDeviceAdapter.getInstance().loadStbAppList();
        }
        return isSuccess;
    }

    /**
     * 启动应用
     *
     * @param appDetail 应用
     * @return
     */
    public boolean startApp(Context context, AppDetail appDetail) {
        boolean isSuccess = false;
        if (deviceManager == null) {
            initDeviceManager();
        }
        // Clears any stored push-to-TV request so connectPush2TV will not replay it after this
        // direct start.
        STBUtils.push2TVData.clear();
        if (deviceManager instanceof SKDeviceAdapter) {
            isSuccess = ((SKDeviceAdapter) deviceManager).startApp(appDetail);
        } else if (deviceManager instanceof MMKDeviceAdapter) {
            isSuccess = ((MMKDeviceAdapter) deviceManager).startApp(context, appDetail);
        } else if (deviceManager instanceof XMPPDeviceAdapter) {
            // Only the XMPP path checks for a null appDetail; the other adapters receive it as
            // given.
            if (appDetail == null) {
                return false;
            }
            // Under XMPP, FFK starts the app through the XMPP adapter and other versions through
            // the SK adapter singleton.
            if (VersionTypeEnum.FFK == ApplicationUtil.getVersionType()) {
                isSuccess = ((XMPPDeviceAdapter) deviceManager).startApp(context, appDetail);
            } else {
                isSuccess = SKDeviceAdapter.getInstance().startApp(appDetail);
            }
        }
        //确定启动成功，添加足迹
        if (isSuccess && VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
            // Only a successful FFK start records a footprint, with type "4".
            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(appDetail, "4");
            STBRequestUtils.getInstance().addBookmark(bookMarkAndFavorite);
        }

        //确认启动APP成功后，上报APP启动事件
        if (isSuccess) {
            //埋点上报，app启动
            DataReportManager.getmInstance().startApp(context, appDetail.getCategoryID(),
                    appDetail.getSubjectID(), appDetail.getPanelID(), appDetail.getPanelType(),
                    appDetail.getAppFilePackage(), appDetail.getAppId());
        }

        return isSuccess;
    }

    /**
     * 安装应用
     *
     * @param appId       应用id
     * @param apkFileUrl  apk文件url
     * @param packageName 应用包名
     * @param appName     应用名
     * @param versionCode 版本号
     * @return
     */
    public boolean installApp(String appId, String apkFileUrl, String packageName, String appName, int versionCode) {
        boolean isSuccess = false;
        if (deviceManager == null) {
            initDeviceManager();
        }
        if (deviceManager instanceof SKDeviceAdapter) {
            isSuccess = ((SKDeviceAdapter) deviceManager).installApp(appId, apkFileUrl, packageName, appName, versionCode);
        } else if (deviceManager instanceof XMPPDeviceAdapter) {
            isSuccess = SKDeviceAdapter.getInstance().installApp(appId, apkFileUrl, packageName, appName, versionCode);
        }
        return isSuccess;
    }

    /**
     * 卸载应用
     *
     * @param packageName 应用包名
     * @return
     */
    public boolean unInstallApp(String packageName) {
        boolean isSuccess = false;
        if (null == deviceManager) {
            initDeviceManager();
        }
        if (deviceManager instanceof SKDeviceAdapter) {
            isSuccess = ((SKDeviceAdapter) deviceManager).unInstallApp(packageName);
        } else if (deviceManager instanceof XMPPDeviceAdapter) {
            isSuccess = SKDeviceAdapter.getInstance().unInstallApp(packageName);
        }
        return isSuccess;
    }

    /**
     * 控制设备
     *
     * @param keyValue 请参考KeyValue设置keyValue
     * @return
     */
    public boolean doControl(String keyValue) {
        // A short press: same as doControl(keyValue, false).
        return doControl(keyValue, false);
    }

    public boolean doControl(String keyValue, boolean isLong) {
        boolean isSuccess = false;
        if (getCurrentDevice() != null) {

            // In HDMI mode the key goes out over infrared instead of through the adapter. The uuid
            // comes from preferences, with a resource string as default, and picks the key table:
            // one specific uuid uses Type_TopWay_1 and any other uses Type_TopWay_2.
            if (STBUtils.isOpenHDMI) {
                //HDMI模式下通过红外发送键值
                String uuid = SKSharePerfance.getInstance().getString("irHdmiUuidConfig", WKUtilConfig.mContext.getString(R.string.setting_hdmi_uuid_config2));
                int type_TopWay = KeyValue.Type_TopWay_2;
                if ("58535754".equals(uuid)) {
                    type_TopWay = KeyValue.Type_TopWay_1;
                }
                Map<String, Integer> keyMap = KeyValue.getKeyValue(type_TopWay);
                // A key name missing from the chosen table sends nothing and returns false.
                if (keyMap.get(keyValue) != null) {
                    int keyCode = keyMap.get(keyValue);
                    SKLog.d("uuid:" + uuid + ", keyCode:" + keyCode);
                    // The code is sent as lowercase hex text, e.g. 26 becomes "1a".
                    IrTopWay_2.irSend(uuid, Integer.toHexString(keyCode));
                    isSuccess = true;
                }
            } else {
                SKLog.d("doControl(String keyValue, Integer deviceType)");
                // Outside HDMI mode the key table is chosen by the app version type value.
                Map<String, Integer> keyMap = KeyValue.getKeyValue(ApplicationUtil.getVersionType().getValue());
                int keyCode = keyMap.get(keyValue);
                if (deviceManager == null) {
                    initDeviceManager();
                }
                if (STBUtils.isOpenHDMI) {
                    XMPPDeviceAdapter.getInstance().sendHdmiMessage(keyCode, isLong);
                    isSuccess = true;
                } else {
                    // Carries the long-press flag to the adapter.
                    isSuccess = deviceManager.doControl(keyCode, isLong);
                }
            }
        }

        return isSuccess;
    }

    /**
     * 控制设备
     *
     * @param keyCode 键值
     * @return
     */
    public boolean doControl(int keyCode) {
        // Sends the given key code directly with no table lookup and always as a short press;
        // returns false when no device is connected.
        boolean isSuccess = false;
        if (getCurrentDevice() != null) {
            SKLog.d("doControl(String keyValue, Integer deviceType)");
            if (deviceManager == null) {
                initDeviceManager();
            }
            isSuccess = deviceManager.doControl(keyCode, false);
        }

        return isSuccess;
    }

    /***
     * @param packageName  应用apk full包名（例：com.google.webBrowser），Constant.PLAY_TYPE_VOD时requestType = 0; 需传
     * @param appName      应用apk名称，Constant.PLAY_TYPE_VOD 时requestType = 0; 需传
     * @param url          电影播放url地址；
     *                     Constant.PLAY_TYPE_VOD 时requestType = 0 ,url为url encoder编码后字符串需传
     * @param cmd
     * @param requestType 请示方式
     * @param context
     * @param playInfo    点播播放信息
     * @return
     */
    public boolean play(String packageName, String appName, String url, String cmd, PlayTypeEnum requestType, Activity context, PlayInfo playInfo, BookMarkAndFavorite markAndFavorite) {
        // Hands a playback request to the active adapter. Under XMPP, non-FFK versions route
        // through the SK adapter singleton.
        boolean isSuccess = false;
        if (deviceManager == null) {
            initDeviceManager();
        }

        // Drops any pending push-to-TV request, then posts event 9005 before dispatching.
        STBUtils.push2TVData.clear();

        EventBus.getDefault().post(new EventAction(9005));

        if (deviceManager instanceof MMKDeviceAdapter) {
            isSuccess = ((MMKDeviceAdapter) deviceManager).play(packageName, appName, url, cmd, requestType, context, playInfo, markAndFavorite);
        } else if (deviceManager instanceof XMPPDeviceAdapter) {
            if (VersionTypeEnum.FFK == ApplicationUtil.getVersionType()) {
                isSuccess = ((XMPPDeviceAdapter) deviceManager).play(packageName, appName, url, cmd, requestType, context, playInfo, markAndFavorite);
            } else {
                isSuccess = SKDeviceAdapter.getInstance().play(packageName, appName, url, cmd, requestType, context, playInfo, markAndFavorite);
            }
        } else if (deviceManager instanceof SKDeviceAdapter) {
            isSuccess = ((SKDeviceAdapter) deviceManager).play(packageName, appName, url, cmd, requestType, context, playInfo, markAndFavorite);
        } else if (deviceManager instanceof HpplayDeviceAdapter) {
            // The Hpplay adapter receives only package name, command, play type, context and play
            // info; appName, url and the bookmark are not passed.
            isSuccess = ((HpplayDeviceAdapter) deviceManager).play(packageName, cmd, requestType, context, playInfo);
        }

        //上报点播上报
        if (isSuccess && null != playInfo && requestType.equals(PlayTypeEnum.VOD)) {
            DataReportManager.getmInstance().startVod(context, playInfo.getFirstCategoryID(), playInfo.getSecondCategoryID(), playInfo.getResourceCode(), "tv");
        }

        return isSuccess;
    }

    /**
     * 获取APP安装信息
     *
     * @param packageName 应用包名
     * @return
     */
    public boolean getInstallStatus(String packageName) {
        // With the XMPP adapter active the check uses the SK adapter singleton, except for the TV
        // live remote package, which gives false. Hpplay and MMK give false.
        boolean isSuccess = false;
        if (deviceManager == null) {
            initDeviceManager();
        }
        if (deviceManager instanceof SKDeviceAdapter) {
            isSuccess = ((SKDeviceAdapter) deviceManager).getInstallStatus(packageName);
        } else if (deviceManager instanceof XMPPDeviceAdapter && !Constant.PACKAGE_NAME_TVLIVEREMOTE.equals(packageName)) {
            isSuccess = SKDeviceAdapter.getInstance().getInstallStatus(packageName);
        }

        return isSuccess;
    }

    public boolean disconnectDevice() {
        // Resets the installed-TV flag, cancels any pending connect check, and queues message 4005
        // one second later so listeners get a connect-status event after the adapter disconnects.
        STBUtils.isInstalledTv=false;
        if (deviceManager == null) {
            initDeviceManager();
        }
        mHandler.removeMessages(CHECK_CONNECT_START);
        mHandler.sendEmptyMessageDelayed(4005, 1000);
        return deviceManager.disconnectDevice();
    }

    public boolean isTVInstalled() {
        // An MMKBOX device counts as installed without asking the device; others depend on the
        // device's own flag.
        boolean isInstalled = false;
        if (getCurrentDevice() != null) {
            if (getCurrentDevice().getDevType() == FFKDeviceType.MMKBOX) {
                isInstalled = true;
            } else if (getCurrentDevice().isTVInstalled()) {
                isInstalled = true;
            }
        }
        return isInstalled;
    }


    /**
     * Network type 0 reports a device only through the XMPP adapter; any other type asks whichever
     * adapter is active. A null network type or no adapter gives null.
     */
    public synchronized Device getCurrentDevice() {
        Device device = null;
        Integer type = NetworkUtil.getNetworkType(WKUtilConfig.mContext);
        if (type != null && deviceManager != null) {
            if (type.intValue() == 0) {
                if (deviceManager instanceof XMPPDeviceAdapter) {
                    device = ((XMPPDeviceAdapter) deviceManager).getCurrentDevice();
                }
            } else {
                if (deviceManager instanceof SKDeviceAdapter) {
                    device = ((SKDeviceAdapter) deviceManager).getCurrentDevice();
                } else if (deviceManager instanceof MMKDeviceAdapter) {
                    device = ((MMKDeviceAdapter) deviceManager).getCurrentDevice();
                } else if (deviceManager instanceof XMPPDeviceAdapter) {
                    device = ((XMPPDeviceAdapter) deviceManager).getCurrentDevice();
                } else if (deviceManager instanceof HpplayDeviceAdapter) {
                    device = ((HpplayDeviceAdapter) deviceManager).getCurrentDevice();
                }
            }
        }
        return device;
    }


    /**
     * With the XMPP adapter active, the MMK adapter's list is returned; Hpplay or no adapter gives
     * null.
     */
    public List<Device> getDeviceList() {
        List<Device> deviceList = null;
        if (deviceManager instanceof SKDeviceAdapter) {
            deviceList = ((SKDeviceAdapter) deviceManager).getDeviceList();
        } else if (deviceManager instanceof MMKDeviceAdapter) {
            deviceList = ((MMKDeviceAdapter) deviceManager).getDeviceList();
        } else if (deviceManager instanceof XMPPDeviceAdapter) {
            deviceList = MMKDeviceAdapter.getInstance().getDeviceList();
        }
        return deviceList;
    }

    /**
     * Pulling playback back from the box works only through MMK or XMPP; otherwise false.
     */
    public boolean pullBack() {
        boolean isSuccess = false;
        if (deviceManager instanceof MMKDeviceAdapter) {
            isSuccess = ((MMKDeviceAdapter) deviceManager).pullBack();
        } else if (deviceManager instanceof XMPPDeviceAdapter) {
            isSuccess = ((XMPPDeviceAdapter) deviceManager).pullBack();
        }
        return isSuccess;
    }

    /**
     * Returns the cached app list from the SK adapter, including when XMPP is active; other
     * adapters give null.
     */
    public List<APPInfo> getCachStbAppList() {
        if (deviceManager == null) {
            initDeviceManager();
        }
        if (deviceManager instanceof SKDeviceAdapter) {
            return ((SKDeviceAdapter) deviceManager).getCachStbAppList();
        } else if (deviceManager instanceof XMPPDeviceAdapter) {
            return SKDeviceAdapter.getInstance().getCachStbAppList();
        }
        return null;
    }

    /**
     * Builds the default adapter first if none is set, then lets it clear its device.
     */
    public void clearDevice() {
        if (deviceManager == null) {
            initDeviceManager();
        }
        deviceManager.clearDevice();
    }

    /**
     * 心跳日志
     *
     * @return
     */
    public String getmCurrentHeartbeat() {
        // Read by the sync task on each run to decide whether to stop.
        return mCurrentHeartbeat;
    }

    public void setmCurrentHeartbeat(String mCurrentHeartbeat) {
        // Keeps only the text before the first '&'. Example: "abc&x=1" is stored as "abc"; text
        // without '&' is stored unchanged.
        if (mCurrentHeartbeat.indexOf('&') >= 0)
            mCurrentHeartbeat = mCurrentHeartbeat.substring(0, mCurrentHeartbeat.indexOf('&'));
        this.mCurrentHeartbeat = mCurrentHeartbeat;
    }

    /**
     * Message code for the delayed connect check queued by connectDevice and cancelled by
     * disconnectDevice.
     */
    private final int CHECK_CONNECT_START = 1;
    /**
     * Handles the delayed connect check and the delayed status broadcast queued by
     * disconnectDevice.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_CONNECT_START:
                    // Still no device 122 s after the attempt: a manual attempt reports an alarm
                    // with the stored text, and an automatic attempt fails silently.
                    Device device = getCurrentDevice();
                    if (device == null) {
                        boolean autoConnect = msg.arg1 == 1 ? true : false;
                        if (!autoConnect) {
                            String obj = (String) msg.obj;
                            STBRequestUtils.getInstance().reportServiceAlarm("3", obj, AlarmCodeEnum.CANNOTCONNECT.getValue());
                        }
                    } else {
                        // Works out the mode to report. A device with the TV app installed closes
                        // the alarm and reports the saved serial number and app key. An SKBOX
                        // without it reports its model plus "Model", e.g. "A1" gives "A1Model", or
                        // "weaklinkModel" when the model is empty.
                        String connectMode = "innerMode", serialNumber = "", appkey = "";
                        if (device.isTVInstalled()) {
                            STBRequestUtils.getInstance().closeServiceAlarm(AlarmCodeEnum.CANNOTCONNECT.getValue());
                            serialNumber = SKSharePerfance.getInstance().getString("boxSerialNumber", "");
                            appkey = SKSharePerfance.getInstance().getString("boxAppkey", "");
                        } else if (device.getDevType() == FFKDeviceType.SKBOX) {
                            connectMode = device.getModel();
                            if (!SKTextUtil.isNull(connectMode)) {
                                connectMode = connectMode + "Model";
                            } else {
                                connectMode = "weaklinkModel";
                            }
                        }
                        // An XMPPBOX device overrides the mode with "outerMode" and the saved box
                        // credentials, whatever was chosen above.
                        if (getCurrentDevice().getDevType() == FFKDeviceType.XMPPBOX) {
                            connectMode = "outerMode";
                            serialNumber = SKSharePerfance.getInstance().getString("boxSerialNumber", "");
                            appkey = SKSharePerfance.getInstance().getString("boxAppkey", "");
                        }
                        //上报连接状态
                        DataReportManager.getmInstance().deviceConnect(WKUtilConfig.mContext,
                                ApplicationUtil.channelId, serialNumber, appkey, connectMode);
                    }
                    break;
                // Broadcasts the connect-status event one second after disconnectDevice queued it.
                case 4005:
                    EventBus.getDefault().post(new EventAction(EventAction.STB_CONNECT_STATUS));
                    break;
            }
        }
    };


    /**
     * 获取可投屏的设备列表
     */
    public List<Device> getPushTVDeviceList(boolean isSearchDlan) {
        // Returns null for FFK. Otherwise it merges devices with the TV app installed, boos-link
        // devices and, when isSearchDlan is true, cached DLNA devices, in that order. The first
        // device seen for each ip wins.
        List<Device> devices = null;
        if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
            return devices;
        }
        devices = new CopyOnWriteArrayList<Device>();
        // ips seen so far, each wrapped as ":::ip:::". The markers stop partial matches: ip "a" is
        // not found inside ":::ab:::".
        String existIp = "";
        //获取可投屏的设备列表
        if (!SKTextUtil.isNull(DeviceHeartBeatThread.installedTVDevices)) {
            Set<Map.Entry<String, Device>> deviceEntrySet = DeviceHeartBeatThread.installedTVDevices.entrySet();
            for (Map.Entry<String, Device> stringDeviceEntry : deviceEntrySet) {
                Device device = stringDeviceEntry.getValue();
                if (device != null) {
                    devices.add(device);
                    existIp += ":::" + device.getIp() + ":::";
                }
            }
        }
        if (!SKTextUtil.isNull(DeviceHeartBeatBoosLink.boosLinkDevices)) {
            Set<Map.Entry<String, Device>> deviceEntrySet = DeviceHeartBeatBoosLink.boosLinkDevices.entrySet();
            for (Map.Entry<String, Device> stringDeviceEntry : deviceEntrySet) {
                Device device = stringDeviceEntry.getValue();
                if (device != null && !existIp.contains(":::" + device.getIp() + ":::")) {
                    devices.add(device);
                    existIp += ":::" + device.getIp() + ":::";
                }
            }
        }
        List<Device> allDevices = DlnaDeviceManager.getInstance().getDeviceList();
        if (!SKTextUtil.isNull(allDevices) && isSearchDlan) {
            for (Device device : allDevices) {
                if (device != null && !existIp.contains(":::" + device.getIp() + ":::")) {
                    devices.add(device);
                    existIp += ":::" + device.getIp() + ":::";
                }
            }
        }
        // Logs the collected ip string rather than the list.
        SKLog.d("获取可投屏的设备列表=" + existIp);
        return devices;
    }

    /**
     * 进入设备连接界面
     *
     * @param context
     * @param intent
     * @param isDlna
     */
    public void startConnectDeviceActivity(Context context, Intent intent, boolean isDlna) {
        // A null context falls back to ApplicationUtil.mainActivity.
        if (null == context) {
            context = ApplicationUtil.mainActivity;
        }
        // With mmk disabled the capture screen opens, which needs context to be an Activity.
        // Otherwise the router opens the connect screen and the given intent, if any, is started as
        // well.
        boolean mmkEnabled = SKSharePerfance.getInstance().getBoolean("mmk_enabled", context.getResources().getBoolean(R.bool.default_mmk_enabled));
        // The stored mmk_enabled preference defaults to a boolean resource.
        if (!mmkEnabled) {
            GoToActivityUtils.goToCaptureActivity((Activity) context, false, true, true);
        } else if (new XMPPConfig().getXmppEnabled()) {
            // Opens the connect screen as a new task with the isDlna flag, then starts the
            // caller's intent if one is given.
            ARouter.getInstance()
                    .build("/connectdevice/DeviceConnectActivity2")
                    .withBoolean("isDlna", isDlna)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
            if (null != intent) {
                context.startActivity(intent);
            }
        } else {
            ARouter.getInstance()
                    .build("/connectdevice/DeviceConnectActivity2")
                    .withBoolean("isDlna", isDlna)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();

            if (null != intent) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * 进入设备连接界面
     *
     * @param context
     */
    public void startConnectDeviceActivity(Context context) {
        // No extra intent, and DLNA mode off.
        startConnectDeviceActivity(context, null, false);
    }

    /**
     * 尝试链接电视(投屏)
     *
     * @param activity
     */
    public void connectPush2TV(Activity activity) {
        // Replays the request stored before connecting. The values are read out first because play
        // and startApp clear push2TVData on entry. Play info present means video playback with the
        // stored package, name, url, command and type; otherwise a stored app detail starts that
        // app.
        if (!SKTextUtil.isNull(STBUtils.push2TVData)) {
            //连接遥控推送播放参数
            PlayInfo playInfo = (PlayInfo) STBUtils.push2TVData.get("playInfo");
            AppDetail appDetail = (AppDetail) STBUtils.push2TVData.get("appDetail");
            BookMarkAndFavorite markAndFavorite = (BookMarkAndFavorite) STBUtils.push2TVData.get("bookMarkAndFavorite");
            if (null != playInfo) {
                //视频播放
                String packageName = (String) STBUtils.push2TVData.get("packageName");
                String appName = (String) STBUtils.push2TVData.get("appName");
                String url = (String) STBUtils.push2TVData.get("url");
                String cmd = (String) STBUtils.push2TVData.get("cmd");
                PlayTypeEnum playTypeEnum = (PlayTypeEnum) STBUtils.push2TVData.get("playType");
                getInstance().play(packageName, appName, url, cmd
                        , playTypeEnum, activity, playInfo, markAndFavorite);
            } else if (!SKTextUtil.isNull(appDetail)) {
                //APP播放
                getInstance().startApp(activity, appDetail);
            }
            //结束链接操作，清空连接参数
            STBUtils.push2TVData.clear();
        }
    }
}
