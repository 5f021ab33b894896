/*
 * Builds analytics events for app lifecycle, page views, video, app, search, live-channel,
 * device-connection, H5 article, upgrade and crash activity, and hands most of them to
 * StatisticsManager with one shared static header. initHeader, which initializeEvent runs first,
 * points StatisticsManager at the stored EPG URL and fills the header that the other events carry.
 * Most event methods check their key identifiers, copy the usable arguments into a Content object,
 * tag it and stamp it with getCurrentDate before submitting it. The static startTime and
 * FFKConstants.lastPageName carry state between calls: startEvent, pageStart and pageEnd write
 * them, and exit reads them to report session length and the last page. Live and playback progress
 * reports skip StatisticsManager and are posted directly as JSON by reportData.
 */
package com.velrevel.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belnelia.statistics.StatisticsManager;
import com.belnelia.statistics.json.StatisticalInfo;
import com.belnelia.statistics.utils.HeaderUtil;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.enums.StatisticsEventEnum;
import com.velrevel.ffk.constants.FFKConstants;
import com.velrevel.transport.datareport.dto.Content;
import com.velrevel.transport.framework.SKServiceAgentConfig;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.log.SKLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计上报管理类
 */
public class DataReportManager {

    public static final String TAG = DataReportManager.class.getName();

    /**
     * Wall-clock millis of the last startEvent. exit uses it as the session start and then resets
     * it to 0, and while it is 0, exit reports nothing.
     */
    public static long startTime;
    /**
     * 单例对象
     */
    private static DataReportManager mInstance;
    /**
     * Header carried by every event this class submits except the crash report. It stays null
     * until initHeader builds it, is built once, and has its user ID and app key rewritten on each
     * initHeader call.
     */
    public static StatisticalInfo.Header header;

    /**
     * 页面编号
     */
    public static final String LIVE_PAGE_1 = "1";
    public static final String LIVE_PAGE_2 = "2";
    public static final String LIVE_PAGE_3 = "3";
    public static final String LIVE_PAGE_4 = "4";
    public static final String LIVE_PAGE_5 = "5";

    public static final String LIVE_TYPE_1 = "1";
    public static final String LIVE_TYPE_2 = "2";
    public static final String LIVE_TYPE_3 = "3";


    /**
     * Creates the instance on a call that finds it null and returns the stored one otherwise. The
     * class has no instance fields, so all shared data lives in the static fields.
     */
    public static DataReportManager getmInstance() {
        if (mInstance == null) {
            synchronized (DataReportManager.class) {
                mInstance = new DataReportManager();
            }
        }
        return mInstance;
    }

    private DataReportManager() {

    }

    /**
     * 初始化
     *
     * @参数 [context]
     * @返回: void
     */
    public void initHeader(Context context) {
        // The EPG base URL defaults to an empty string when none is stored, and in that case
        // StatisticsManager is initialised with just "/".
        String epgUrl = SKSharePerfance.getInstance().getString(ServiceType.EPG_URL.getValue(), "");
        StatisticsManager.init(epgUrl + "/");
        StatisticsManager.getInstance(context).setCatchUncaughtExceptions(false);
        SKLog.d("【数据统计】数据统计Header初始化  IEPG=" + epgUrl);
        // The header is built from the device only once. Later calls skip this block and keep the
        // same object, so the device serial, device ID and terminal type are set a single time.
        if (DataReportManager.header == null) {
            DataReportManager.header = HeaderUtil.build(context);
            DataReportManager.header
                    .setDev_sn(DeviceUUID.getDeviceId());
            DataReportManager.header.setTerminalType("3");
            DataReportManager.header.setDev_id(DeviceUUID.getDeviceId());
        }
        // App key and user ID are rewritten on every call, so calling initHeader again after the
        // stored userId changes updates the header for all later events. A missing userId is sent
        // as an empty string.
        DataReportManager.header.setAppkey(ApplicationUtil.getPhoneAppkey());
        DataReportManager.header.setUser_id(SKSharePerfance.getInstance().getString("userId", ""));
        SKLog.d(TAG, DataReportManager.header.toString());
        // The finished header goes to StatisticsManager via onResume only after both the endpoint
        // and the header fields are set.
        StatisticsManager.getInstance(context).onResume(DataReportManager.header);
    }


    /**
     * 视客初始化事件
     */
    public void initializeEvent(Context context) {
        //统计Header初始化
        initHeader(context);

        // initHeader runs before anything else here, so the initialize event and the following
        // start event both go out with a populated header.
        SKLog.d("【数据统计】视客初始化事件");
        Content content = new Content();
        SKServiceAgentConfig serviceAgent = SKServiceAgentConfig
                .getInstance();
        content.setResolution(serviceAgent.getResolution());
        content.setDev_brand(PackageUtils.getDevBrand());
        content.setDev_model(PackageUtils.getDevModel());
        content.setDev_name(PackageUtils.getDevName());
        String netWorkStatuts = null;
        // getNetStatus codes 0 to 4 map to the not-connected, wifi, 2G, 3G and 4G labels. Any
        // other code matches no case and leaves the access field null.
        int ntstatus = PackageUtils.getNetStatus(context);
        switch (ntstatus) {
            case 0:
                netWorkStatuts = "未联网";
                break;
            case 1:
                netWorkStatuts = "wifi";
                break;
            case 2:
                netWorkStatuts = "2G";
                break;
            case 3:
                netWorkStatuts = "3G";
                break;
            case 4:
                netWorkStatuts = "4G";
                break;
        }
        content.setAccess(netWorkStatuts);
        // Location and carrier values come from preferences under the third_* keys and default to
        // empty strings. Missing values do not stop the event from being sent.
        String countryID = SKSharePerfance.getInstance().getString(
                "third_country_id", "");
        String countryName = SKSharePerfance.getInstance().getString(
                "third_country_name", "");
        String areaID = SKSharePerfance.getInstance().getString(
                "third_area_id", "");
        String areaName = SKSharePerfance.getInstance().getString(
                "third_area_name", "");

        String regionID = SKSharePerfance.getInstance().getString(
                "third_region_id", "");
        String regionName = SKSharePerfance.getInstance().getString(
                "third_region_name", "");

        String cityID = SKSharePerfance.getInstance().getString("third_city_id",
                "");
        String cityName = SKSharePerfance.getInstance().getString(
                "third_city_name", "");
        String ip = SKSharePerfance.getInstance().getString("third_ip", "");
        String carrier = SKSharePerfance.getInstance().getString(
                "third_isp", "");

        content.setCountry(countryName);
        content.setCountry_id(countryID);
        content.setArea(areaName);
        content.setArea_id(areaID);
        content.setCity(cityName);
        content.setCity_id(cityID);
        content.setRegion(regionName);
        content.setRegion_id(regionID);

        // The third_ip preference read above is replaced here by the device's local host address,
        // so the IP field carries the local address rather than the stored one.
        ip = NetworkUtil.getLocalHostIp();
        
        content.setIp(ip);
        content.setCarrier(carrier);
        SKLog.d("【数据统计】数据统计初始化事件 内容=" + content.toString());
        StatisticalInfo.EventInfo<Content> eventInfo = new StatisticalInfo.EventInfo<Content>();
        eventInfo.setTag("initialize");
        eventInfo.setTime(getCurrentDate());
        eventInfo.setContent(content);
        // The initialize event is submitted first. startEvent then sends the start event and
        // records startTime, which opens the session that exit later measures.
        StatisticsManager.getInstance(context).onEvent(header, eventInfo);
        startEvent(context);
    }

    /**
     * 应用退出事件
     */
    public void exit(Context context) {
        // Reports only when a session start is recorded. The finally block resets startTime to 0,
        // so a second exit with no new startEvent in between sends nothing.
        long start = DataReportManager.startTime;
        long end = System.currentTimeMillis();
        if (start != 0 && end != 0) {
            try {
                SKLog.d("【数据统计】应用开始时间=" + start + " 页面结束时间=" + end);
                long duration = SKTimeUtils.getEventDuration(start, end);
                SKLog.d("APP结束事件统计时长：" + duration);
                // The last page is the class name stored by pageStart or pageEnd, mapped to its
                // page key. A name that maps to nothing or to UNKNOW is sent as a null page name.
                String pageKey = FFKConstants.lastPageName;//上次的页面信息
                StatisticsEventEnum page = StatisticsEventEnum.getkeyByName(pageKey);
                if (page == null || page == StatisticsEventEnum.UNKNOW) {
                    pageKey = null;
                } else {
                    pageKey = page.getPageKey();
                }

                Content content = new Content();
                StatisticalInfo.EventInfo<Content> eventInfo = new StatisticalInfo.EventInfo<Content>();
                content.setPageName(pageKey);
                content.setDurationTime(duration);

                eventInfo.setContent(content);
                eventInfo.setTag("exit");
                eventInfo.setTime(getCurrentDate());
                StatisticsManager.getInstance(context).onEvent(DataReportManager.header, eventInfo, true);
                SKLog.d("【数据统计】视客退出事件");
            } catch (Exception e) {
                SKLog.e(e);
            } finally {
                // Runs even if building or submitting the exit event throws, so homeTime is
                // stamped and the session is closed whenever one was open.
                ApplicationUtil.homeTime = System.currentTimeMillis();
                DataReportManager.startTime = 0;
            }
        }
    }


    /**
     * 应用启动事件
     */
    public void startEvent(Context context) {
        try {
            StatisticalInfo.EventInfo<Content> info = new StatisticalInfo.EventInfo<Content>();
            info.setTag("start");
            info.setTime(getCurrentDate());
            // The start event carries only a tag and a time, with no content object.
            StatisticsManager.getInstance(context).onEvent(DataReportManager.header, info);
        } catch (Exception e) {
            SKLog.e(e);
        } finally {
            // Set in finally so that a failure in onEvent still opens the session that exit
            // measures.
            DataReportManager.startTime = System.currentTimeMillis();
        }
    }

    /**
     * 影视详情
     */
    public void detailVod(Context context, String firstCategoryID,
                          String secondCategoryID, String assetID) {
        // Nothing is sent without an asset ID. The category IDs are checked only for null, so
        // empty strings are still copied into the content.
        if (!SKTextUtil.isNull(assetID)) {
            StatisticalInfo.EventInfo<Content> info = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();
            if (firstCategoryID != null) {
                content.setFirstCategoryID(firstCategoryID);
            }
            if (secondCategoryID != null) {
                content.setSecondCategoryID(secondCategoryID);
            }
            content.setAssetId(assetID);
            info.setTag("detailVod");
            info.setContent(content);
            info.setTime(getCurrentDate());
            StatisticsManager.getInstance(context).onEvent(DataReportManager.header, info);
            SKLog.d("【数据统计】进入影视详情事件  影视ID=" + assetID);
        }
    }

    /**
     * 影视收藏
     */
    public void favoriteVod(Context context, String assetID) {
        // Only the asset ID is sent. A null or empty ID, as judged by SKTextUtil.isNull, sends
        // nothing.
        if (!SKTextUtil.isNull(assetID)) {
            StatisticalInfo.EventInfo<Content> info = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();
            content.setAssetId(assetID);
            info.setTag("favoriteVod");
            info.setContent(content);
            info.setTime(getCurrentDate());
            StatisticsManager.getInstance(context).onEvent(DataReportManager.header, info);
            SKLog.d("【数据统计】影视收藏事件  影视ID=" + assetID);
        }
    }

    /**
     * 播放影视
     */
    public void startVod(Context context, String firstCategoryID,
                         String secondCategoryID, String assetID, String playMode) {
        // As in detailVod, the asset ID is required and the category IDs are only null-checked. A
        // playMode that SKTextUtil.isNull rejects is reported as "tv".
        if (!SKTextUtil.isNull(assetID)) {
            StatisticalInfo.EventInfo<Content> info = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();
            if (firstCategoryID != null) {
                content.setFirstCategoryID(firstCategoryID);
            }
            if (secondCategoryID != null) {
                content.setSecondCategoryID(secondCategoryID);
            }
            content.setAssetId(assetID);
            content.setPlayMode((SKTextUtil.isNull(playMode)) ? "tv" : playMode);
            info.setTag("startVod");
            info.setContent(content);
            info.setTime(getCurrentDate());
            StatisticsManager.getInstance(context).onEvent(DataReportManager.header, info);
            SKLog.d("【数据统计】影视投屏事件  影视ID=" + assetID);
        }
    }

    /**
     * Reports leaving playback of an asset. startTime must be a System.currentTimeMillis value
     * taken when playback began, because it is subtracted from the current millis.
     */
    public void exitVod(Context context, String assetID, long startTime, String playMode) {
        if (!SKTextUtil.isNull(assetID)) {
            StatisticalInfo.EventInfo<Content> info = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();

            content.setAssetId(assetID);
            // Duration is in whole seconds, truncated by integer division: a start 90,700 ms ago
            // gives 90.
            content.setDurationTime((System.currentTimeMillis() - startTime) / 1000);
            content.setPlayMode((SKTextUtil.isNull(playMode)) ? "tv" : playMode);
            info.setTag("exitVod");
            info.setContent(content);
            info.setTime(getCurrentDate());
            StatisticsManager.getInstance(context).onEvent(DataReportManager.header, info);
        }
    }


    /**
     * 进入应用详情
     */
    public void detailApp(Context context, String categoryID, String subjectID, String panelID, String panelType, String packageName, String appID) {
        // Sent when either the package name or the app ID is present. Category, subject and panel
        // fields are only null-checked here, whereas startApp also skips empty ones.
        if (!SKTextUtil.isNull(packageName) || !SKTextUtil.isNull(appID)) {
            StatisticalInfo.EventInfo<Content> info = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();
            if (categoryID != null) {
                content.setCategoryID(categoryID);
            }
            if (subjectID != null) {
                content.setSubjectID(subjectID);
            }
            if (panelID != null) {
                content.setPanelID(panelID);
            }
            if (panelType != null) {
                content.setPanelType(panelType);
            }
            if (!SKTextUtil.isNull(packageName)) {
                content.setPackageName(packageName);
            }
            if (!SKTextUtil.isNull(appID)) {
                content.setAppID(appID);
            }
            info.setTag("detailApp");
            info.setTime(getCurrentDate());
            info.setContent(content);
            StatisticsManager.getInstance(context).onEvent(DataReportManager.header, info);
            SKLog.d("【数据统计】打开应用详情事件 应用包名/应用id =" + packageName + "/ " + appID);
        }
    }

    /**
     * 进入应用专题,具体事件
     */
    public void detailSubject(Context context, String subjectID, String panelID, String panelType) {
        // The subject ID is required. The panel type and panel ID are copied whenever they are
        // non-null, including when empty.
        if (!SKTextUtil.isNull(subjectID)) {
            StatisticalInfo.EventInfo<Content> info = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();
            content.setSubjectID(subjectID);
            if (panelType != null) {
                content.setPanelType(panelType);
            }
            if (panelID != null) {
                content.setPanelID(panelID);
            }
            info.setTag("detailSubject");
            info.setTime(getCurrentDate());
            info.setContent(content);
            StatisticsManager.getInstance(context).onEvent(DataReportManager.header, info);
            SKLog.d("【数据统计】打开应用专题页面事件 专题ID =" + subjectID);
        }
    }

    /**
     * 应用收藏
     */
    public void favoriteApp(Context context, String packageName, String appID) {
        // Requires a package name or an app ID, and copies whichever of the two is non-empty.
        if (!SKTextUtil.isNull(packageName) || !SKTextUtil.isNull(appID)) {
            StatisticalInfo.EventInfo<Content> info = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();

            if (!SKTextUtil.isNull(packageName)) {
                content.setPackageName(packageName);
            }
            if (!SKTextUtil.isNull(appID)) {
                content.setAppID(appID);
            }
            info.setTag("favoriteApp");
            info.setContent(content);
            info.setTime(getCurrentDate());
            StatisticsManager.getInstance(context).onEvent(DataReportManager.header, info);
            SKLog.d("【数据统计】应用收藏事件 应用包名/应用id =" + packageName + "/ " + appID);
        }
    }

    /**
     * 播放应用
     */
    public void startApp(Context context, String categoryID, String subjectID, String panelID, String panelType, String packageName, String appID) {
        // Unlike detailApp, every optional field here is dropped when it is empty, not only when
        // it is null.
        if (!SKTextUtil.isNull(packageName) || !SKTextUtil.isNull(appID)) {
            StatisticalInfo.EventInfo<Content> info = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();
            if (!SKTextUtil.isNull(packageName)) {
                content.setPackageName(packageName);
            }
            if (!SKTextUtil.isNull(appID)) {
                content.setAppID(appID);
            }
            if (!SKTextUtil.isNull(categoryID)) {
                content.setCategoryID(categoryID);
            }
            if (!SKTextUtil.isNull(subjectID)) {
                content.setSubjectID(subjectID);
            }
            if (!SKTextUtil.isNull(panelID)) {
                content.setPanelID(panelID);
            }
            if (!SKTextUtil.isNull(panelType)) {
                content.setPanelType(panelType);
            }
            info.setTag("startApp");
            info.setContent(content);
            info.setTime(getCurrentDate());
            StatisticsManager.getInstance(context).onEvent(DataReportManager.header, info);
            SKLog.d("【数据统计】应用投屏事件 应用包名/应用id =" + packageName + "/ " + appID);
        }
    }

    /**
     * 应用退出
     */
    public void exitApp(String packageName, String appID) {
        if (!SKTextUtil.isNull(packageName) || !SKTextUtil.isNull(appID)) {
            StatisticalInfo.EventInfo<Content> info = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();
            if (!SKTextUtil.isNull(packageName)) {
                content.setPackageName(packageName);
            }
            if (!SKTextUtil.isNull(appID)) {
                content.setAppID(appID);
            }
            info.setTag("exitApp");
            info.setContent(content);
            info.setTime(getCurrentDate());
            // This method takes no Context, so the statistics manager is fetched with the global
            // WKUtilConfig.mContext, which must already be set.
            StatisticsManager.getInstance(WKUtilConfig.mContext).onEvent(DataReportManager.header, info);
            SKLog.d("【数据统计】应用退出投屏事件 应用包名/应用id =" + packageName + "/ " + appID);
        }
    }

    /**
     * 搜索点击事件
     */
    public void search(Context context, String word) {
        if (!SKTextUtil.isNull(word)) {
            StatisticalInfo.EventInfo<Content> infos = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();
            // search and noSearch both send this same fixed semicolon-separated type list.
            // clickSearch sends the caller's type instead.
            content.setType("asset;appInfo;program;channel");
            content.setKeyWord(word);
            infos.setTag("search");
            infos.setContent(content);
            infos.setTime(getCurrentDate());
            StatisticsManager.getInstance(context).onEvent(DataReportManager.header, infos);
            SKLog.d("【数据统计】搜索点击事件 搜索的内容=" + word);
        }
    }

    /**
     * 无搜索结果事件
     */
    public void noSearch(Context context, String word) {
        if (!SKTextUtil.isNull(word)) {
            StatisticalInfo.EventInfo<Content> infos = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();
            content.setType("asset;appInfo;program;channel");
            content.setKeyWord(word);
            infos.setTag("noSearch");
            infos.setContent(content);
            infos.setTime(getCurrentDate());
            StatisticsManager.getInstance(context).onEvent(DataReportManager.header, infos);
            SKLog.d("【数据统计】无搜索结果事件  搜索内容=" + word);
        }
    }


    /**
     * 搜索结果点击事件
     */
    public void clickSearch(Context context, String word, String type) {
        // Only the keyword is required. The type is passed through as given and may be null.
        if (!SKTextUtil.isNull(word)) {
            StatisticalInfo.EventInfo<Content> infos = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();
            content.setType(type);
            content.setKeyWord(word);
            infos.setTag("clickSearch");
            infos.setContent(content);
            infos.setTime(getCurrentDate());
            StatisticsManager.getInstance(context).onEvent(DataReportManager.header, infos);
            SKLog.d("【数据统计】搜索结果点击事件  搜索结果名=" + word + "搜索结果类型=" + type);
        }
    }

    /**
     * 投屏直播
     */
    public void live(Context context, String page, String typeflag, String seriesID, String channelID, String programName, String playTime) {
        // Needs a channel ID or a series ID. Null text fields are replaced with empty strings, so
        // none of them is null in the content.
        if (!SKTextUtil.isNull(channelID) || !SKTextUtil.isNull(seriesID)) {
            StatisticalInfo.EventInfo<Content> infos = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();
            content.setType(typeflag == null ? "" : typeflag);
            content.setSerId(seriesID == null ? "" : seriesID);
            content.setChannelID(channelID == null ? "" : channelID);
            content.setPage(page == null ? "" : page);
            content.setProgramName(programName == null ? "" : programName);
            // Duration is added only when a play start time is given. SKTimeUtils.getDuration
            // compares that time with a fresh getCurrentDate string.
            if (!SKTextUtil.isNull(playTime)) {
                long duration = SKTimeUtils.getDuration(playTime, getCurrentDate());
                content.setDurationTime(duration);
            }
            infos.setTag("live");
            infos.setContent(content);
            infos.setTime(getCurrentDate());
            StatisticsManager.getInstance(context).onEvent(DataReportManager.header, infos);
            SKLog.d("【数据统计】直播投屏事件  节目=" + programName + "节目serId=" + seriesID + "节目channelId=" + channelID);
        }
    }

    /**
     * 直播实时时长上报
     */
    public void liveontime(String channelID, String type, String channelCode, String programName, long duration) {
        // Requires a channel ID or channel code. The event is posted at once through reportData
        // instead of going to StatisticsManager, so no Context is needed.
        if (!SKTextUtil.isNull(channelID) || !SKTextUtil.isNull(channelCode)) {
            StatisticalInfo.EventInfo<Content> infos = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();
            content.setType(type == null ? "" : type);
            content.setChannelID(channelID == null ? "" : channelID);
            content.setProgramName(programName == null ? "" : programName);
            content.setDurationTime(duration);
            infos.setTag("liveontime");
            infos.setContent(content);
            infos.setTime(getCurrentDate());
            reportData(infos);
        }
    }

    /**
     * 直播/回看实时时长上报
     */
    public void reportOnTime(PlayTypeEnum playTypeEnum, String channelID, String page, String type, String channelCode, String programName, long duration) {
        // Uses the same guard and direct posting as liveontime, but also sends the channel code
        // and the page. The page is passed unchanged and may be null.
        if (!SKTextUtil.isNull(channelID) || !SKTextUtil.isNull(channelCode)) {
            StatisticalInfo.EventInfo<Content> infos = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();
            content.setType(type == null ? "" : type);
            content.setChannelID(channelID == null ? "" : channelID);
            content.setChannelCode(channelCode == null ? "" : channelCode);
            content.setProgramName(programName == null ? "" : programName);
            content.setPage(page);
            content.setDurationTime(duration);
            // Playback reports use the tag tsontime. Live reports and any other value, including a
            // null playTypeEnum, use liveontime.
            if (playTypeEnum == PlayTypeEnum.PLAYBACK) {
                infos.setTag("tsontime");
            } else {
                infos.setTag("liveontime");
            }
            infos.setContent(content);
            infos.setTime(getCurrentDate());
            reportData(infos);
            SKLog.d("【数据统计】", "实时上报 duration=" + duration + " programName=" + programName + " tag="+infos.getTag());
        }
    }

    /**
     * Wraps one event with the shared header into a StatisticalInfo and posts it as JSON to the
     * stored IDC_ONTIME_URL with /collect appended. Nothing is sent when no base URL is stored.
     */
    private void reportData(StatisticalInfo.EventInfo<Content> eventInfo){
        StatisticalInfo statisticalInfo = new StatisticalInfo();
        List<StatisticalInfo.EventInfo> event = new ArrayList<>();
        event.add(eventInfo);
        statisticalInfo.setEvent(event);
        statisticalInfo.setHeader(DataReportManager.header);

        String baseUrl = SKSharePerfance.getInstance().getString(ServiceType.IDC_ONTIME_URL.getValue(), "");
        String configUrl = baseUrl + "/collect";
        // The emptiness test is on the stored base, because a missing value would still leave
        // "/collect" in configUrl.
        if (TextUtils.isEmpty(baseUrl)) {
            SKLog.d(TAG, "report url is null");
            return;
        }

        JSONObject data;
        try {
            // Gson serializes the whole object, header included, and the string is parsed into a
            // JSONObject. If parsing fails, the report is dropped after logging.
            data = new JSONObject(new Gson().toJson(statisticalInfo, StatisticalInfo.class));
            SKLog.d(TAG, "info : " + data);
        } catch (JSONException e) {
            SKLog.e(TAG, "JSONException");
            return;
        }

        SKLog.d(TAG, "report configUrl : " + configUrl);
        if (TextUtils.isEmpty(configUrl)) {
            SKLog.d(TAG, "report url is null");
            return;
        }
        try {
            // The POST runs asynchronously through OkHttpUtils, with the request tagged by TAG.
            // Failures and responses are only logged, with no retry, and this method returns
            // before the result arrives.
            OkHttpUtils.postString().tag(TAG).url(configUrl)
                    .content(data.toString())
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            SKLog.e(e);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            SKLog.d(TAG, "report response : " + response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 节目收藏事件
     */
    public void favoriteLive(Context context, String seriesID, String channelID) {
        // Needs a series ID or a channel ID. Either one that is null is sent as an empty string.
        if (!SKTextUtil.isNull(channelID) || !SKTextUtil.isNull(seriesID)) {
            StatisticalInfo.EventInfo<Content> info = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();
            content.setSerId(seriesID == null ? "" : seriesID);
            content.setChannelID(channelID == null ? "" : channelID);
            info.setTag("favoriteLive");
            info.setContent(content);
            info.setTime(getCurrentDate());
            StatisticsManager.getInstance(context).onEvent(DataReportManager.header, info);
            SKLog.d("【数据统计】节目收藏事件 节目channelId=" + ApplicationUtil.channelId);
        }
    }

    /**
     * 统一页面开始事件
     */
    public void pageStart(Context context, String fromClassName, String className) {
        // Both class names are mapped to page keys via StatisticsEventEnum. A target with no known
        // page (null or UNKNOW) sends nothing, while an unknown source page only leaves
        // fromPageName out.
        if (!SKTextUtil.isNull(className)) {
            String fromPageName = null;
            StatisticsEventEnum pageFrom = StatisticsEventEnum.getkeyByName(fromClassName);
            if (pageFrom == null || pageFrom == StatisticsEventEnum.UNKNOW) {
                fromPageName = null;
            } else {
                fromPageName = pageFrom.getPageKey();
            }
            String pageName = null;
            StatisticsEventEnum pageEnum = StatisticsEventEnum.getkeyByName(className);

            if (pageEnum == null || pageEnum == StatisticsEventEnum.UNKNOW) {
                pageName = null;
            } else {
                pageName = pageEnum.getPageKey();
            }
            if (!SKTextUtil.isNull(pageName)) {
                Context c = context;
                // A null context falls back to the global WKUtilConfig.mContext.
                if (context == null) {
                    c = WKUtilConfig.mContext;
                }
                StatisticalInfo.EventInfo<Content> info = new StatisticalInfo.EventInfo<Content>();
                Content content = new Content();
                if (fromPageName != null) {
                    content.setFromPageName(fromPageName);
                }
                content.setPageName(pageName);
                info.setTag("pageStart");
                info.setContent(content);
                info.setTime(getCurrentDate());
                StatisticsManager.getInstance(c).onEvent(DataReportManager.header, info);
                // lastPageName is set here only while it is still empty, so the first reported
                // page seeds it. After that, pageEnd keeps it current for exit.
                if (SKTextUtil.isNull(FFKConstants.lastPageName)) {
                    FFKConstants.lastPageName = className;
                }
                SKLog.d("【数据统计】页面开始统计事件 上一个页面 =" + fromClassName + ", 打开的页面=" + className);
            }

        }
    }

    /**
     * 统一页面结束事件
     */
    public void pageEnd(Context context, String className, long startTime) {
        // Needs a class name and a start time accepted by SKTextUtil.isNull. Only classes with a
        // known page key are reported.
        if (!SKTextUtil.isNull(className) && !SKTextUtil.isNull(startTime)) {
            String pageName = null;
            StatisticsEventEnum pageEnum = StatisticsEventEnum.getkeyByName(className);

            if (pageEnum == null || pageEnum == StatisticsEventEnum.UNKNOW) {
                pageName = null;
            } else {
                pageName = pageEnum.getPageKey();
            }
            if (!SKTextUtil.isNull(pageName)) {
                // Whole seconds since the caller's millisecond start, truncated: a page opened
                // 125,400 ms ago reports 125.
                long duration = (System.currentTimeMillis() - startTime) / 1000;

                StatisticalInfo.EventInfo<Content> eventInfo = new StatisticalInfo.EventInfo<Content>();
                Content content = new Content();
                content.setPageName(pageName);
                content.setDurationTime(duration);
                eventInfo.setTag("pageEnd");
                eventInfo.setContent(content);
                eventInfo.setTime(getCurrentDate());
                StatisticsManager.getInstance(context).onEvent(DataReportManager.header, eventInfo);
                SKLog.i(TAG, "pageEnd()");
                // Recorded after the report so that exit can name the page the user was on last.
                FFKConstants.lastPageName = className;
            }
        }
    }

    /**
     * 盒子链接成功事件
     */
    public void deviceConnect(Context context, String channel, String devID, String appkey, String connectMode) {
        //过滤1分钟之内的重复上报事件只报1次
        String spKey = "deviceConnect_" + channel + "_" + devID;
        long lastReportTime = SKSharePerfance.getInstance().getLong(spKey, 0);
        // Drops a report when the same channel and device ID pair was reported less than 60,000 ms
        // earlier. For a report at time T, a call at T+30 s is skipped and a call at T+61 s goes
        // through. A stored 0 means the pair was never reported.
        if (lastReportTime != 0 && System.currentTimeMillis() - lastReportTime < 60 * 1000) {
            SKLog.i("【数据统计】过滤1分钟之内的重复上报事件 盒子channel=" + channel + "设备id" + devID);
            return;
        }
        SKLog.d("【数据统计】盒子链接成功事件 盒子channel=" + channel + "设备id" + devID);
        // The timestamp is stored before the event is built and submitted, so the one-minute
        // window starts even if submission throws.
        SKSharePerfance.getInstance().putLong(spKey, System.currentTimeMillis());
        StatisticalInfo.EventInfo<Content> info = new StatisticalInfo.EventInfo<Content>();
        Content content = new Content();
        content.setChannel(channel);
        content.setDev_id(devID);
        content.setAppkey(appkey);
        content.setConnectMode(connectMode);
        info.setTag("deviceConnect");
        info.setContent(content);
        info.setTime(getCurrentDate());
        StatisticsManager.getInstance(context).onEvent(DataReportManager.header, info);
        SKLog.i("deviceConnect()");

        // When the device ID is non-empty, box information is also requested through
        // NetWorkRequestUtils after the event.
        if (!SKTextUtil.isNull(devID)) {
            NetWorkRequestUtils.getInstance().boxInfo("盒子链接成功之后上报");
        }
    }

    /**
     * 页面加载开始 H5
     */
    public void startImageTextEvent(Context context, String resourceCode) {
        // The H5 article events share one shape: the resource code is required and is sent as the
        // image-text ID.
        if (!SKTextUtil.isNull(resourceCode)) {
            SKLog.d("【数据统计】进入图文(h5软文)页面事件  resourceCode=" + resourceCode);
            StatisticalInfo.EventInfo<Content> info = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();
            content.setImageTextID(resourceCode);
            info.setTag("startImageText");
            info.setContent(content);
            info.setTime(getCurrentDate());
            StatisticsManager.getInstance(context).onEvent(DataReportManager.header, info);
            SKLog.i(TAG, "startImageTextEvent()");
        }
    }

    /**
     * 进入影视详情页面事件 H5
     */
    public void detailImageTextEvent(Context context, String resourceCode) {
        // Marks moving from an article page to a video detail page, keyed by the same resource
        // code as the other H5 events.
        if (!SKTextUtil.isNull(resourceCode)) {
            SKLog.d("【数据统计】软文页面到影视详情页面事件  resourceCode=" + resourceCode);
            StatisticalInfo.EventInfo<Content> info = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();
            content.setImageTextID(resourceCode);
            info.setTag("detailImageText");
            info.setContent(content);
            info.setTime(getCurrentDate());
            StatisticsManager.getInstance(context).onEvent(DataReportManager.header, info);
            SKLog.i("detailImageTextEvent()");
        }
    }


    /**
     * 软文页面分享事件 H5
     */
    public void shareImageTextEvent(Context context, String resourceCode, String channel) {
        // Sharing needs both the resource code and the share channel, and sends both.
        if (!SKTextUtil.isNull(resourceCode) && !SKTextUtil.isNull(channel)) {
            SKLog.d("【数据统计】软文页面分享事件  分享渠道=" + channel);
            StatisticalInfo.EventInfo<Content> info = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();
            content.setImageTextID(resourceCode);
            content.setShareChannel(channel);
            info.setTag("shareImageText");
            info.setContent(content);
            info.setTime(getCurrentDate());
            StatisticsManager.getInstance(context).onEvent(DataReportManager.header, info);
            SKLog.i(TAG, "shareImageTextEvent()");
        }
    }

    /**
     * 软文页面关闭事件 H5
     */
    public void exitImageTextEvent(Context context, String resourceCode, long useTime) {
        if (!SKTextUtil.isNull(resourceCode)) {
            SKLog.d("【数据统计】软文页面关闭事件  资源码=" + resourceCode);
            StatisticalInfo.EventInfo<Content> info = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();
            content.setImageTextID(resourceCode);
            // Duration is attached only when SKTextUtil.isNull accepts useTime. It is passed
            // through as given, with no unit conversion here.
            if (!SKTextUtil.isNull(useTime)) {
                content.setDurationTime(useTime);
            }
            info.setTag("exitImageText");
            info.setContent(content);
            info.setTime(getCurrentDate());
            StatisticsManager.getInstance(context).onEvent(DataReportManager.header, info);
            SKLog.i("exitImageTextEvent");
        }
    }

    /**
     * 应用升级事件
     */
    public void appUpdateEvent(Context context, String version) {
        // Tagged versionUpgrade and sent only with a non-empty version string.
        if (!SKTextUtil.isNull(version)) {
            StatisticalInfo.EventInfo<Content> event = new StatisticalInfo.EventInfo<Content>();
            Content content = new Content();
            content.setApp_ver(version);
            event.setTag("versionUpgrade");
            event.setContent(content);
            event.setTime(getCurrentDate());
            StatisticsManager.getInstance(context).onEvent(DataReportManager.header, event);
        }
    }

    /**
     * 客户端错误事件
     */
    public void reportCrashEvent(Context context, String error) {
        if (!SKTextUtil.isNull(error)) {
            ClientErrorContent content = new ClientErrorContent();

            // Splitting on newline plus tab separates a stack trace's first line from its frames,
            // and the first piece becomes the summary. split returns at least one element. An
            // error that starts with that separator gives an empty first piece, which is reported
            // as "error".
            String[] spits = error.split("\n\t");
            if (!SKTextUtil.isNull(spits[0])) {
                content.setSummary(spits[0]);
            } else {
                content.setSummary("error");
            }
            SKLog.d("【数据统计】应用崩溃事件  原因=" + content.getSummary());
            content.setDetail(error);
            StatisticalInfo.EventInfo event = new StatisticalInfo.EventInfo();
            event.setTime(getCurrentDate());
            event.setTag("clientError");
            event.setContent(content);
            // This event is submitted with a null header rather than the shared one, and it
            // carries ClientErrorContent instead of Content.
            StatisticsManager.getInstance(context).onEvent(null, event);

            // The stored errorLog preference is cleared once the crash event has been handed to
            // StatisticsManager.
            SKSharePerfance.getInstance().putString("errorLog", "");
        }
    }

    /**
     * Payload of the clientError event. The summary holds the first stack-trace line, or "error",
     * and the detail holds the full text.
     */
    static class ClientErrorContent implements Serializable {
        private String summary;
        private String detail;

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }

    /**
     * Formats the time from ApplicationUtil.getCurrentTimeMills as a 19-character yyyy-MM-dd
     * HH:mm:ss string in the default time zone. A new formatter is made on each call, so no
     * SimpleDateFormat instance is shared between threads.
     */
    public static String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(ApplicationUtil.getCurrentTimeMills());
        return formatter.format(curDate);
    }
}
