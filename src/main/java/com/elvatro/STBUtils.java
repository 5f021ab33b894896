/*
 * Holds process-wide set-top-box state as static fields: Wi-Fi status, connection state, remote
 * and HDMI flags, auto-connect pause and data pushed to the TV. The singleton tracks the object
 * currently opened on the connected box together with the time it was set, and notifies EventBus
 * subscribers when it changes. Helpers check whether that object is a pushed channel and choose
 * which remote-control screen to open for an app and the current device.
 */
package com.elvatro;

import android.content.Context;
import android.net.NetworkInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvatro.been.DownloadInfo;
import com.elvatro.dlna.device.Device;
import com.elvatro.stbadapte.util.YfpInfo;
import com.velrevel.enums.ConnectStateEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.module.multiscreen.R;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.wk.ICallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class STBUtils {
    private static final int NATIVE = 2;
    private static final int HTML = 16;
    private static volatile STBUtils stbUtils = null;
    public static Map<String, DownloadInfo> appDownloads = new HashMap<>();
    //WIFI状态

    public static NetworkInfo.DetailedState wifiState;

    public static ICallBack mCallBack;

    //连接状态
    public static ConnectStateEnum boxConnectState = ConnectStateEnum.UNKNOWN;

    //默认开启亚哈遥控
    public static boolean isYaHa = true;
    //在机顶盒上开放的
    public static long hasOpendOnTVTime = 0;

    public static boolean isInstalledTv = false;// 机顶盒是否已安装
    public static boolean isOpenHDMI = false;//房间信号源是否为HDMI

    //不自动连接机顶盒
    public static boolean pauseAutoConnect = false;
    public static boolean isThinkChange = false;

    public static String boshiDeviceAppKey = "";
    //播放投屏的频道或者点播信息
    public static Map<String, Object> push2TVData = new ConcurrentHashMap<>();

    public static STBUtils getInstance() {
        if (stbUtils == null) {
            synchronized (STBUtils.class) {
                if (stbUtils == null) {
                    stbUtils = new STBUtils();
                }
            }
        }
        return stbUtils;
    }

    public static YfpInfo yfpInfo;


    public static String curWifiSSID;

    public static String curWifiBSSID;

    public static String connectWifiSSID;//正在确认连接状态的WIFI

    /**
     * Only exposed by getCurOpendOnTVObj in the FFK version; it is kept in every version.
     */
    private Object curOpendOnTVObj = null;

    /**
     * 当前连接上的机顶盒上开放的投屏对象
     */
    public Object getCurOpendOnTVObj() {

        // Other version types always read null here, even after a setter call.
        return VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())
                        ? curOpendOnTVObj : null;
    }

    /**
     * 设置当前连接上的机顶盒上开放的投屏对象
     */
    public void setCurOpendOnTVObj(Object curOpendOnTVObj) {
        // With no connected device the object and its time are cleared whatever is passed in, and
        // no change event is posted.
        if (STBManager.getInstance().getCurrentDevice() == null) {
            this.curOpendOnTVObj = null;
            this.hasOpendOnTVTime = 0;
        } else {
            // An empty object resets the open time to 0; any other object stamps the current time.
            if (SKTextUtil.isNull(curOpendOnTVObj)) {
                this.hasOpendOnTVTime = 0;
            } else {
                this.hasOpendOnTVTime = ApplicationUtil.getCurrentTimeMills();
            }
            this.curOpendOnTVObj = curOpendOnTVObj;
            //通知投屏对象已变化
            EventBus.getDefault().post(new EventAction(7006));
        }
    }

    public long getOpendOnTvTime() {
        return hasOpendOnTVTime;
    }

    /**
     * 是不是连接上机顶盒后从机顶盒推送过来的频道
     */
    public static boolean isMMKPushedChannel() {
        // True only when the current object is non-empty and is a ChannelInfo.
        return !SKTextUtil.isNull(STBUtils.getInstance().getCurOpendOnTVObj())
                && (STBUtils.getInstance().getCurOpendOnTVObj() instanceof ChannelInfo);
    }

    /**
     * 是不是连接上机顶盒后从机顶盒推送过来的频道
     */
    public static boolean isMMKPushedChannel(String resourceCode) {
        // An empty resource code never matches.
        if (SKTextUtil.isNull(resourceCode)) {
            return false;
        } else {
            // The cast runs only after isMMKPushedChannel() has confirmed a ChannelInfo, because
            // && stops at the first false.
            return isMMKPushedChannel()
                    && resourceCode.equals(((ChannelInfo) STBUtils.getInstance().getCurOpendOnTVObj()).getResourceCode());
        }

    }

    public static void startTvRemoteActivity(Context context, AppDetail app, boolean is) {
        // Defaults isUp2Down to true.
        startTvRemoteActivity(context, app, is, true);
    }

    public static void startTvRemoteActivity(Context context, AppDetail app, boolean is, boolean
            isUp2Down) {
        Device device = STBManager.getInstance().getCurrentDevice();

        if (device != null) {
            // The FFK version with an Android package name and a resource file URL opens the
            // loading screen, passing the package, app id, version code and file URL.
            if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())
                    && app != null && !SKTextUtil.isNull(app.getAppFilePackage()) &&
                    app.getResourceFile() != null && !SKTextUtil.isNull(app.getResourceFile()
                    .getFileUrl())) {//是安卓
                String gamePackageName = app.getAppFilePackage();
                String gameAppId = app.getAppId();
                String gameVersionCode = app.getResourceFile().getVersionCode() + "";
                String gameFileUrl = app.getResourceFile().getFileUrl();
                ARouter.getInstance().build("/remotecontrol/TvRemoteLoadingActivity")
                        .withString("gamePackageName", gamePackageName)
                        .withString("gameAppId", gameAppId).withString("gameFileUrl", gameFileUrl)
                        .withString("gameVersionCode", gameVersionCode).navigation();
            } else if (app != null && !SKTextUtil.isNull(app.getOpFileUrl()) &&
                    (app.getOpMode() & 0x10) > 0) {//是h5
                ARouter.getInstance().build("/remotecontrol/TvRemoteH5Activity")
                        .withString("url", app.getOpFileUrl()).navigation();
            } else {
                // The plain remote opens in the FFK version or for an IR device; in other cases a
                // toast is shown only when is is true.
                isOpenHDMI = false;
                if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
                    ARouter.getInstance().build("/remotecontrol/TvRemoterActivity").withBoolean
                            ("isUp2Down", isUp2Down).navigation();
                } else if (device.isir()) {
                    ARouter.getInstance().build("/remotecontrol/TvRemoterActivity").withBoolean
                            ("isUp2Down", isUp2Down).navigation();
                } else {
                    if (is)
                        ToastUtils.showLongToast(R.string.stb_no_ir);
                }
            }
        } else {
            // Without a connected device the user is sent to the connect screen instead.
            STBManager.getInstance().startConnectDeviceActivity(context);
        }
    }
}
