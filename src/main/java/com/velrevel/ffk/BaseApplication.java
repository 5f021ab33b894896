/*
 * Process-wide startup and shared state for the app. onCreate runs once per process: it sets up
 * routing and the Umeng analytics and share SDK, then opens one SQLite connection and gives it to
 * every database helper and to the service agent. It then configures that agent with the device
 * type, timeout, screen resolution and the request URLs it should cache. A lifecycle listener
 * counts started activities so a return from the background can be detected. The many public
 * static fields are shared mutable state that other classes read and write directly.
 */
package com.velrevel.ffk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvatro.STBManager;
import com.elvatro.been.VideoThumbnailBean;
import com.elvatro.dlna.DLNAStatusManager;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.velrevel.db.BookMarkAndFavoriteDBHelper;
import com.velrevel.db.DbUtils;
import com.velrevel.db.book.BookDBHelper;
import com.velrevel.db.message.PushMsgDBHelper;
import com.velrevel.db.message.UserMsgDBHelper;
import com.velrevel.enums.PackageTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.vod.db.NetworkVideoBookMarkDBHelper;
import com.velrevel.ffk.vod.db.NetworkVideoSearchHistoryDBHelper;
import com.velrevel.module.common.base.WKApplication;
import com.velrevel.module.ipfs.util.IpfsUtil;
import com.velrevel.transport.framework.SKServiceAgentConfig;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.iepg.dto.CatalogInfo;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.transport.searchengine.db.SearchHistoryDBHelper;
import com.velrevel.transport.url.RequestIepgUrls;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.ImageCompress;
import com.velrevel.util.ManifestUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.db.DatabaseManager;
import com.velrevel.util.log.SKLog;
import com.velrevel.util.remote.RemoteDeviceDBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseApplication extends WKApplication {
    /** APP唯一实例 */
    private static BaseApplication instance;
    /** 防止展示3次视频的集合 */
    public static HashMap<String, List<VideoThumbnailBean>> mGruopMap;

    public static List<VideoThumbnailBean> mDatas;
    /**
     * 是否从广告页跳转过来;true为从后台跳转过来,false为从广告页跳转过来
     */
    public static boolean splayshGoto = true;
    /** sklog 日志级别 */
    public static int SKLOGLEVEL = 3;

    public static PackageTypeEnum packageType = PackageTypeEnum.VELREVEL;
    /** 远程设备 数据库帮助类 */
    public static RemoteDeviceDBHelper remoteDeviceDBHelper;
    /** networkVideo 书签 数据库帮助类 */
    public static NetworkVideoBookMarkDBHelper networkVideoBookMarkDBHelper;
    /** networkVideo 搜索历史 数据库帮助类 */
    public static NetworkVideoSearchHistoryDBHelper networkVideoSearchHistoryDBHelper;
    /**
     * 最后一次网络历史记录，用于判断是否要用网络数据回填影视库
     */
    public static long lastNetWorkHistoryTime;

    public static long stopMomokanTime = 0;
    /** 停播直播频道列表 key：PLAYBILLID(子节目编号) value：ProgramInfo */
    public static Map<String, ProgramInfo> mLiveProgramMaps = new ConcurrentHashMap<String, ProgramInfo>();
    /** 判断是否有当前设备的热点 */
    public static String hasDeviceWifi = null;
    /** 连接设备时的IP */
    public static String deviceIP = null;

    public static String deviceSSID = null;

    public static String deviceWifiPwd = null;

    public static String accountId = null;

    public static String accountPwd = null;

    public static String routePwd = null;

    public static String routeSSID = null;

    public static DatabaseManager mdba = null;

    public static boolean isUpdating = false;
    /** 应用是否由后台返回前台 */
    public static boolean isAPPFromHome = false;
    public static Map<String, ArrayList<CatalogInfo>> catalogMap = new HashMap<String, ArrayList<CatalogInfo>>();
    /** 点击VOD tab的次数 */
    public static int vodTabSelectedCount = 0;

    public static boolean isClickAppTab = false;

    public static Activity mainActivity;
    /** 主界面播放历史数据是否请求完成 */
    public static boolean isPlayApiComplete = false;

    /**
     * 获取APP唯一实例
     */
    public static BaseApplication getInstance() {
        // Returns null until onCreate has run, because that is where instance is assigned.
        return instance;
    }

    /** The application context (the other version's remote-control code calls it by this name). */
    public static Context getContext() {
        // Returns the same object as getInstance, typed as a Context, so it is also null before
        // onCreate.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate so every later step here, and any SDK that calls
        // back into getInstance or getContext, already sees a non-null application.
        instance = this;

        // 这两行必须写在init之前，否则这些配置在init过程中将无效
        ARouter.openLog();     // 打印日志
        ARouter.openDebug();   // 开启调试模式
        ARouter.init(this);
        initUMConfig();
        IpfsUtil.initGeth(this);
        STBManager.getInstance();
        DLNAStatusManager.getInstance();
        // FFK builds always use a fixed channel id; every other version type reads the saved
        // "channelId" preference and uses the default only when nothing was saved.
        if (ApplicationUtil.getVersionType() == VersionTypeEnum.FFK) {
            ApplicationUtil.channelId = "yaha";
        } else {
            ApplicationUtil.channelId = SKSharePerfance.getInstance().getString("channelId", "belnelia");
        }

        SKLog.d("BaseApplication", "onCreate");
        // The manager must be created and opened before the helpers below, since each one is built
        // on the static DatabaseManager.mSQLiteDatabase rather than on mdba itself.
        mdba = new DatabaseManager(this.getApplicationContext());
        mdba.open();
        //初始化数据库
        DbUtils.bookDBHelper = new BookDBHelper(DatabaseManager.mSQLiteDatabase);
        remoteDeviceDBHelper = new RemoteDeviceDBHelper(DatabaseManager.mSQLiteDatabase);
        DbUtils.bookMarkAndFavoriteDBHelper = new BookMarkAndFavoriteDBHelper(DatabaseManager.mSQLiteDatabase);
        DbUtils.searchHistoryDBHelper = new SearchHistoryDBHelper(DatabaseManager.mSQLiteDatabase);
        DbUtils.pushMsgDBHelper = new PushMsgDBHelper(DatabaseManager.mSQLiteDatabase);
        DbUtils.userMsgDBHelper = new UserMsgDBHelper(DatabaseManager.mSQLiteDatabase);
        networkVideoBookMarkDBHelper = new NetworkVideoBookMarkDBHelper(DatabaseManager.mSQLiteDatabase);
        networkVideoSearchHistoryDBHelper = new NetworkVideoSearchHistoryDBHelper(DatabaseManager.mSQLiteDatabase);
        // Pixel size as reported for the current orientation; a 1080 by 1920 screen later becomes
        // the resolution string "1080*1920".
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        // Goes through the static field assigned a few lines above, so it has to stay below that
        // assignment or it would hit a null helper.
        DbUtils.userMsgDBHelper.cleanMsgByDate(90);

        /** 服务管理 配置信息 */
        SKServiceAgentConfig skServiceAgentConfig = SKServiceAgentConfig.getInstance();
        skServiceAgentConfig.setTerminalType(TerminalType.PHONE);
        skServiceAgentConfig.setTimeout(20000);
        skServiceAgentConfig.setResolution(screenWidth + "*" + screenHeight);
        // The service agent shares the same connection as the database helpers, so all of them
        // work against one open database.
        skServiceAgentConfig.setSqLiteDatabase(DatabaseManager.mSQLiteDatabase);
        skServiceAgentConfig.setCustomType(ApplicationUtil.getVersionType());
        // Requests are split into two lists: the catalog, search, asset and recommendation URLs go
        // through addCacheUrls, and the channel URLs further down go through addCacheNoUpdateUrls.
        skServiceAgentConfig.addCacheUrls(RequestIepgUrls.GET_SEARCH_LABEL.getValue());
        skServiceAgentConfig.addCacheUrls(RequestIepgUrls.GET_CATALOG.getValue());
        skServiceAgentConfig.addCacheUrls(RequestIepgUrls.GET_ASSET_LIST.getValue());
        skServiceAgentConfig.addCacheUrls(RequestIepgUrls.GET_RECOMMENDS.getValue());
        skServiceAgentConfig.addCacheUrls(RequestIepgUrls.GET_NETWORK_VIDEO.getValue());
        skServiceAgentConfig.addCacheUrls(RequestIepgUrls.GET_ASSET_SRC.getValue());
        skServiceAgentConfig.addCacheUrls(RequestIepgUrls.GET_ASSET_WEB_PLAYERS.getValue());
        skServiceAgentConfig.addCacheNoUpdateUrls(RequestIepgUrls.GET_CHANNEL_DETAIL.getValue());
        skServiceAgentConfig.addCacheNoUpdateUrls(RequestIepgUrls.GET_CHANNEL_TYPES.getValue());
        skServiceAgentConfig.addCacheNoUpdateUrls(RequestIepgUrls.GET_CHANNELS.getValue());
        skServiceAgentConfig.addCacheNoUpdateUrls(RequestIepgUrls.GET_CHANNEL_PROGRAM.getValue());
        ImageCompress.removeImageFileByDate(100);
        //获取服务器与客户端的时间差
        ApplicationUtil.deltatime = SKSharePerfance.getInstance().getLong("deltatime", 0);
        // appCount goes up on each activity start and down on each stop, so it holds the number of
        // started activities and drops to 0 when the app goes to the background.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }
            @Override
            public void onActivityStarted(Activity activity) {
                appCount++;
                // The flag is false on a cold start, so the first activity start does not count as
                // a return from the background.
                if (BaseApplication.isAPPFromHome) {
                    SKLog.d("【数据统计】", "应用由后台到前台");
                    // A report event is started only when none is running, which the code detects
                    // by DataReportManager.startTime being 0.
                    if(DataReportManager.startTime == 0) {
                        DataReportManager.getmInstance().startEvent(WKUtilConfig.mContext);
                    }
                    // Cleared right away, so only the first activity start after returning to the
                    // foreground takes this branch.
                    BaseApplication.isAPPFromHome = false;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                appCount--;
                // Only the stop of the last started activity sets the flag. Opening another screen
                // starts the new activity before the old one stops, so the count never reaches 0
                // during that move.
                if (appCount == 0) {
                    isAPPFromHome = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Starts at 0 and is changed only by the lifecycle callbacks registered in onCreate.
     */
    private int appCount;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here because attachBaseContext runs before onCreate, so classes in secondary
        // dex files can be loaded once onCreate starts.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Registers the app ids and keys for the WeChat, Weibo and QQ share platforms from string
     * resources. It then initialises Umeng with its app key, the UMENG_CHANNEL manifest metadata
     * as the channel, the phone device type and the message secret. Finally, the share API is told
     * to require authorisation when fetching user info.
     */
    public void initUMConfig() {
        PlatformConfig.setWeixin(getString(R.string.wx_app_id), getString(R.string.wx_secret));
        PlatformConfig.setSinaWeibo(getString(R.string.sina_app_key), getString(R.string.sina_app_secret), getString(R.string.sina_redirect_url));
        PlatformConfig.setQQZone(getString(R.string.qq_app_id), getString(R.string.qq_app_key));

        String channel = ManifestUtil.getAppMetaData(this, "UMENG_CHANNEL");
        UMConfigure.init(this, this.getString(R.string.UMENG_APPKEY), channel, UMConfigure.DEVICE_TYPE_PHONE, getString(R.string.UMENG_MESSAGE_SECRET));
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
    }
}
