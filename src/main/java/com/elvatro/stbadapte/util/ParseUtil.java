/*
 * Turns replies from a connected set-top box into device state, stored settings and listener
 * callbacks. Each parse method takes one reply string and ignores null or empty input. Replies are
 * read with Gson into bean types. Results go to the AppInfoListener (app list), the
 * STBhelperListener (status events), STBManager's current Device, or SKSharePerfance keys that
 * other code reads back, such as boxModel and boxSerialNumber. Heartbeats go through
 * parseHeartBeat into the shared static parseHeartBeatUtil, which settles whether the device
 * accepts remote input. Most methods catch every exception and only log it, so a malformed reply
 * changes nothing and raises no error.
 */
package com.elvatro.stbadapte.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.elvatro.STBManager;
import com.elvatro.STBRequestUtils;
import com.elvatro.STBUtils;
import com.elvatro.been.APPInfo;
import com.elvatro.been.AppInfoData;
import com.elvatro.been.CallbackInfo;
import com.elvatro.been.ConnectStatus;
import com.elvatro.been.DeviceStatus;
import com.elvatro.been.MsgInfo;
import com.elvatro.dlna.device.Device;
import com.elvatro.stbadapte.sk.tvengine.constant.Constant;
import com.elvatro.stbadapte.sk.tvengine.engine.webserver.ControlManager;
import com.elvatro.stbadapte.sk.tvengine.listener.AppInfoListener;
import com.elvatro.stbadapte.sk.tvengine.listener.STBhelperListener;
import com.elvatro.stbadapte.sk.tvengine.protocol.RemoteControlUtil;
import com.elvatro.stbadapte.sk.tvengine.protocol.SkyworthTVRemoteControl;
import com.elvatro.stbadapte.xmpp.XMPPRequestHander;
import com.velrevel.enums.AlarmCodeEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.FileUtils;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.regex.Pattern;

public class ParseUtil {


    /**
     * Lazily created single instance; the only constructor is private, so getInstance is the way
     * in.
     */
    private static ParseUtil mParseUtil = null;
    private AppInfoListener mAppInfoListener;
    private STBhelperListener mSTBhelperListener;


    private Gson mGson = new Gson();


    private ParseUtil() {

    }

    public static ParseUtil getInstance() {

        // Double-checked lock: the inner check inside the class lock stops two first callers from
        // each building an instance.
        if (mParseUtil == null) {
            synchronized (ParseUtil.class) {
                if (mParseUtil == null) {
                    mParseUtil = new ParseUtil();

                }
            }

        }
        return mParseUtil;

    }

    public void setmAppInfoListener(AppInfoListener mAppInfoListener) {

        // Holds one listener; a later call replaces the earlier one, and null turns app-list
        // delivery off.
        this.mAppInfoListener = mAppInfoListener;

    }


    public void addSTBhelperListener(STBhelperListener listener) {

        // Stores only one listener; a later call replaces the earlier one rather than adding a
        // second.
        this.mSTBhelperListener = listener;
    }


    public void parseLoadStbAppList(String response) {

        try {
            SKLog.d("【盒子返回应用列表成功】" + response);
            if (SKTextUtil.isNull(response)) {
                return;
            }


            //获取APP图标
            String sdCardDir = FileUtils.getExternalStoragePath() + "/AppIcon/";
            // The icon directory is created before any parsing, even when no listener is set to
            // receive the list.
            File dirFile = new File(sdCardDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            //解析APP列表，获取APP信息
            if (mAppInfoListener != null) {

                // TypeToken gives Gson the full target type, so the nested APPInfo list is built
                // as typed objects.
                Type type = new TypeToken<AppInfoData>() {
                }.getType();


                AppInfoData appInfoData = mGson.fromJson(response, type);
                if (appInfoData != null && !SKTextUtil.isNull(appInfoData.getAppInfoData())) {
                    List<APPInfo> appList = appInfoData.getAppInfoData();
                    if (!SKTextUtil.isNull(appList)) {
                        String appName;
                        for (int i = 0; i < appList.size(); i++) {
                            String appPath = appList.get(i).getIconUrl();
                            // The icon file name is whatever follows "packageName=" in the URL.
                            // For example, "...?packageName=com.a.b" gives "com.a.b.png". A URL
                            // without that marker makes index 1 throw, and the outer catch then
                            // drops the whole list without calling the listener.
                            String str = appPath.split("packageName=")[1];
                            appName = str + ".png";

                            String save_path = sdCardDir + appName;
                            Device  device = STBManager.getInstance().getCurrentDevice();
                            File file = new File(save_path);
                            // Entries whose name resolves outside AppIcon (for example, one
                            // containing "../") are skipped before any file is read or written.
                            if (!isInsideDir(dirFile, file)) {
                                SKLog.d("icon path outside AppIcon: " + appName);
                                continue;
                            }
                            // XMPPBOX devices never download; an entry's URL is switched to the
                            // local path only when the icon is already cached. Other devices
                            // download missing icons and keep the remote URL in the entry.
                            if (device != null && device.getDevType() == FFKDeviceType.XMPPBOX) {
                                if (file.exists()) {
                                    appList.get(i).setIconUrl(save_path);
                                }

                            } else {

                                if (!file.exists()) {
                                    new FileUtils().downFile(appPath, sdCardDir, appName);
                                }
                            }

                        }
                    }
                    // The listener gets the same list object, including any XMPPBOX icon URLs
                    // rewritten above.
                    mAppInfoListener.onAppInfoLoaded(appInfoData.getAppInfoData());
                } else {
                    SKLog.d("msgInfo is null");
                }

            }
        } catch (Exception e) {
            SKLog.e("解析获取应用列表返回数据失败");
            SKLog.e(e);
        }
    }


    private static boolean isInsideDir(File dir, File file) throws IOException {
        // The separator is appended so a sibling such as "/x/AppIcon2/a.png" does not match base
        // "/x/AppIcon/". Canonical paths resolve ".." and links before the prefix test.
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }


    public void parseInstallApp(String response) {

        SKLog.d("【安装应用】", "应用安装返回信息=" + response);
    }


    public void parseUnInstallApp(String response) {

        SKLog.d("【卸载应用】 请求返回:" + response);
    }


    public void parseGetInstallStatus(String response, String packageName) {

        try {

            SKLog.d("获取应用安装状态 请求返回:" + response);
            if (SKTextUtil.isNull(response)) {
                return;

            }

            MsgInfo msgInfo = mGson.fromJson(response, MsgInfo.class);

            if (msgInfo != null) {

                boolean status = false;
                // A caller-supplied package name wins; the reply's own name is used only when none
                // was passed. If both are null, the equals below throws and the catch only logs.
                packageName = SKTextUtil.isNull(packageName) ? msgInfo.getPackageName() : packageName;
                String msgStatus = msgInfo.getStatus();
                // Only the exact string "true" counts as installed; any other value, or a missing
                // one, gives false.
                status = "true".equals(msgStatus) ? true : false;
                if (packageName.equals(Constant.PACKAGE_NAME_TVLIVEREMOTE)) {
                    // Sets the process-wide flag read elsewhere through STBUtils, in addition to
                    // the listener callback.
                    STBUtils.isInstalledTv = status;
                }
                SKLog.d("mSTBhelperListener.onStatus " + " method : getInstallStatus packageName : " + packageName + " status : " + status);
                if (mSTBhelperListener != null) {
                    mSTBhelperListener.onStatus("getInstallStatus", packageName, status);
                }
            } else {
                SKLog.d("msgInfo is null");
            }
        } catch (Exception e) {
            SKLog.e("解析获取应用安装状态返回数据失败");
            SKLog.e(e);
        }
    }


    public void parseReportInteractParams(String response) {

        try {

            SKLog.d("参数交互reportConnectPort 请求返回:" + response);
            if (SKTextUtil.isNull(response)) {
                return;

            }

            if (response != null) {

                Type type = new TypeToken<MsgInfo<ConnectStatus>>() {
                }.getType();

                MsgInfo<ConnectStatus> msgInfo = mGson.fromJson(response, type);
                if (msgInfo != null && msgInfo.getRetInfo() != null) {
                    VersionTypeEnum versionValue = ApplicationUtil.getVersionType();
                    // FFK builds always use a fixed channel id; other builds take the channel the
                    // box reports.
                    if (versionValue == VersionTypeEnum.FFK) {
                            ApplicationUtil.channelId = "yaha";
                    } else {
                        ApplicationUtil.channelId = msgInfo.getRetInfo().getChannel();

                    }
                    String dlnaPort = msgInfo.getRetInfo().getDlnaPort();
                    String model = msgInfo.getRetInfo().getTvModel()  ;

                    Device device = STBManager.getInstance().getCurrentDevice();
                    if (device != null) {
                        if (!SKTextUtil.isNull(dlnaPort)) {
                            // A changed DLNA port clears the cached DLNA device on the current
                            // Device, so it no longer refers to the old port.
                            if (!device.getDlnaPort().equals(dlnaPort)) {
                                device.setDlnaPort(dlnaPort);
                                device.setSkDlnaDevice(null);
                            }
                        }
                        if(!TextUtils.isEmpty(model)){
                            // These ports matter later: parseHeartBeatUtil treats a device on 6095
                            // or 13511 as accepting input.
                            if(model.contains("Magic")) {
                                device.setPort("13511");
                            }else if(model.contains("MiBOX")){
                                device.setPort("6095");
                            }
                        }

                    }
                    // The model is saved under two keys; parseHeartBeat reads boxModel back on
                    // every heartbeat.
                    SKSharePerfance.getInstance().putString("tvModel", model);
                    SKSharePerfance.getInstance().putString("boxModel", model);
                    SKSharePerfance.getInstance().putString("boxBrand", msgInfo.getRetInfo().getBoxBrand());
                    // When the box sends no serial number, its device id is stored instead.
                    // SKDeviceUtil reads this key to run online checks.
                    if (SKTextUtil.isNull(msgInfo.getRetInfo().getBoxSerialNumber())) {
                        SKSharePerfance.getInstance().putString("boxSerialNumber", msgInfo.getRetInfo().getDeviceId());
                    } else {
                        SKSharePerfance.getInstance().putString("boxSerialNumber", msgInfo.getRetInfo().getBoxSerialNumber());
                    }
                    if (SKTextUtil.isNull(msgInfo.getRetInfo().getBoxAppkey())) {
                        SKSharePerfance.getInstance().putString("boxAppkey", msgInfo.getRetInfo().getBoxAppkey());
                    } else {
                        SKSharePerfance.getInstance().putString("boxAppkey", msgInfo.getRetInfo().getBoxAppkey());
                    }
                    SKSharePerfance.getInstance().putString("boxMac", msgInfo.getRetInfo().getBoxMac());
                    SKSharePerfance.getInstance().putString("boxIp", msgInfo.getRetInfo().getBoxIp());
                    SKSharePerfance.getInstance().putString("boxRomVersion", msgInfo.getRetInfo().getBoxRomVersion());
                    SKSharePerfance.getInstance().putString("boxAppVersion", msgInfo.getRetInfo().getBoxAppVersion());
                    SKSharePerfance.getInstance().putString("boxAccess", msgInfo.getRetInfo().getBoxAccess());

                    // Reports "connected" with the box IP only after all settings above are
                    // stored.
                    if (mSTBhelperListener != null) {
                        mSTBhelperListener.onStatus("connected", msgInfo.getRetInfo().getBoxIp(), true);
                    }

                }

            }

        } catch (Exception e) {

            SKLog.e("解析参数交互返回数据失败");
            SKLog.e(e);
        }

    }


    public void parseStartApp(String response, String packageName) {

        try {
            SKLog.d("【打开应用】 startApp 请求返回:" + response);
            if (SKTextUtil.isNull(response)) {
                return;

            }
            // Without a listener the reply is not parsed at all, since the status would have
            // nowhere to go.
            if (mSTBhelperListener != null) {

                MsgInfo msgInfo = mGson.fromJson(response, MsgInfo.class);
                if (msgInfo != null) {
                    boolean status = false;
                    String msgStatus = msgInfo.getStatus();
                    packageName = SKTextUtil.isNull(packageName) ? msgInfo.getPackageName() : packageName;
                    // As in parseGetInstallStatus, only the exact status "true" means the app
                    // started.
                    status = "true".equals(msgStatus) ? true : false;
                    SKLog.d("mSTBhelperListener.onStatus " + " method : startApp packageName : " + packageName + " status : " + status);
                    mSTBhelperListener.onStatus("startApp", packageName, status);
                } else {
                    SKLog.d("msgInfo is null");
                }
            }

        } catch (Exception e) {
            SKLog.e("解析打开应用返回数据失败");
            SKLog.e(e);
        }
    }


    public void parseHeartBeat(String response) {
        SKLog.d("解析心跳返回数据 parseHeartBeat 请求返回:" + response);
        if (SKTextUtil.isNull(response)) {
            return;

        }
        try {

            // Splits on runs of CR/LF characters, so "a\r\n\r\n{json}" gives ["a", "{json}"].
            // Pattern.split drops trailing empty strings, so a final newline does not leave an
            // empty last element.
            Pattern pattern = Pattern.compile("[\\r\\n]+");

            String[] lines = pattern.split(response);

            if (lines != null && lines.length > 0) {
                // The JSON body is taken as the last line; any header lines before it are ignored.
                String entity = lines[lines.length - 1];
                SKLog.d(" 心跳返回数据：" + entity);

                Type type = new TypeToken<MsgInfo<DeviceStatus>>() {
                }.getType();
                MsgInfo<DeviceStatus> appInfoData = mGson.fromJson(entity, type);
                if (appInfoData != null && appInfoData.getRetInfo() != null) {

                    boolean acessInput = appInfoData.getRetInfo().isAcessInput();
                    String channelId = appInfoData.getRetInfo().getChannelId();
                    Device currentDevice = STBManager.getInstance().getCurrentDevice();
                    if (currentDevice != null) {

                        // Counts heartbeats while a device is current; parseHeartBeatUtil raises
                        // an alarm when the count is exactly 30. With no device the count restarts
                        // at zero.
                        XMPPRequestHander.heartBeartNum++;
                        String BOX_MODEL = SKSharePerfance.getInstance().getString("boxModel", "");
                        RemoteControlUtil.updateDeviceByModel(currentDevice, BOX_MODEL);
                        // The IR type of the device itself is passed as the device type checked by
                        // RemoteControlUtil.isIR.
                        parseHeartBeatUtil(currentDevice, acessInput, channelId, currentDevice.getIrType(), "belnelia");
                    } else {
                        XMPPRequestHander.heartBeartNum = 0;
                    }

                }
            }


        } catch (Exception e) {
            SKLog.e("解析心跳返回数据失败");
            SKLog.e(e);

        }
    }

    /**
     * Decides whether the device accepts remote input and persists the result. It is static and
     * synchronized because both "belnelia" and "booslink" heartbeats call it.
     */
    public synchronized static Device parseHeartBeatUtil(Device currentDevice, boolean acessInput, String channelId, String skDeviceType, String heartBeartType) {
        if( currentDevice ==null){
            return null;
        }
        // Captured before any override below, so the save at the end happens only when the final
        // decision differs from the stored flag.
        boolean previousIr = currentDevice.isir();
        if ("belnelia".equals(heartBeartType)) {
            currentDevice.setTVInstalled(true);
        } else if ("booslink".equals(heartBeartType)) {
            currentDevice.setBoosLink(true);
        }
        // The checks below can only raise acessInput to true, except the skyworth_TV block, which
        // runs last and can force it back to false.
        if (currentDevice.isir()) {
            acessInput = true;
        }
        if ("6095".equals(currentDevice.getPort()) || "13511".equals(currentDevice.getPort())) {
            acessInput = true;
        }

        if (RemoteControlUtil.isIR(skDeviceType)) {
            acessInput = true;
        }
        if ("skyworth_TV".equals(currentDevice.getIrType())) {
            // For skyworth_TV the decision rests only on whether a key-control port is known: a
            // non-zero port means true, 0 means false, whatever the earlier checks set.
            if (SkyworthTVRemoteControl.KEYCONTROL_PORT != 0) {
                currentDevice.setIsir(true);
                acessInput = true;
            } else {
                currentDevice.setIsir(false);
                acessInput = false;

            }
        }
        // Fires only on the heartbeat where the counter equals 30, so one run of heartbeats
        // reports at most once unless the counter is reset.
        if (XMPPRequestHander.heartBeartNum == 30) {
            if (!acessInput) {
                STBRequestUtils.getInstance().reportServiceAlarm("3", "遥控器不支持, 设备信息为：" + currentDevice.toString(), AlarmCodeEnum.CANNOTREMOTECONTROL.getValue());
            }
        }

        // A reported channel id replaces the global one; a null or empty one leaves it unchanged.
        if (!SKTextUtil.isNull(channelId)) {
            ApplicationUtil.channelId = channelId;
        }

        // Writes history only on a change, so steady heartbeats do not resave the device each
        // time.
        if (previousIr != acessInput) {
            currentDevice.setIsir(acessInput);
            currentDevice.saveHistoryDevice();
            SKLog.d("====setIsir====:::" + currentDevice.toString());
        }
        return currentDevice;
    }


    public void parseEasyResponse(String mResponse) {

        SKLog.d("easyResponse通道 返回:" + mResponse);
        if (SKTextUtil.isNull(mResponse)) {
            return;

        }
        try {

            // A fresh Gson is built for each call instead of the shared mGson.
            CallbackInfo callbackInfo = new Gson().fromJson(mResponse, CallbackInfo.class);


            if (callbackInfo != null) {

                // Parsed callbacks are handed whole to ControlManager, which is built with the app
                // context from WKUtilConfig.
                ControlManager.getInstance(WKUtilConfig.mContext).parseData(callbackInfo);

            }


        } catch (JsonSyntaxException e) {

            SKLog.e("解析参数交互返回数据失败");
            SKLog.e(e);
        } catch (Exception e) {
            SKLog.e("解析参数交互返回数据失败");
            SKLog.e(e);
        }


    }


    public void parsePlayLive(String response) {

        try {

            // The reply is only logged; nothing is parsed or forwarded to a listener.
            SKLog.d("【播放直播】 PlayLive 请求返回:" + response);
            if (SKTextUtil.isNull(response)) {
                return;

            }
        } catch (Exception e) {

            SKLog.e("解析播放直播返回数据失败");
            SKLog.e(e);
        }
    }


    public void parsePlayVod(String response) {

        try {

            // As with parsePlayLive, the reply is only logged.
            SKLog.d("【播放点播】 PlayVod 请求返回:" + response);
            if (SKTextUtil.isNull(response)) {
                return;

            }
        } catch (Exception e) {

            SKLog.e("解析播放点播返回数据失败");
            SKLog.e(e);
        }
    }


}
