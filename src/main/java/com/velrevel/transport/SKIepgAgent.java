/*
 * Sends requests to the IEPG video platform. Every request method takes a parameters object, sets
 * its service type, logs the endpoint, and wraps the endpoint value, HTTP method, optional loading
 * dialog and listener in an SKAsyncTask. That task is started on one cached thread pool that
 * belongs to the singleton. Most endpoints set the service type through setServiceType, which
 * always assigns EPG_URL; getPram and getCityCode set SERVER_CONFIG and CITY_CODE themselves so
 * the helper cannot overwrite them. The two-argument overloads pass a null dialog and GET to the
 * four-argument ones. A few endpoints first rewrite the caller's parameters object when its custom
 * type is FFK.
 */
package com.velrevel.transport;

import android.app.Dialog;
import android.os.Looper;

import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKAsyncTask;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.iepg.request.GetAssetDetailParameters;
import com.velrevel.transport.iepg.request.GetAssetListByPackageCodeParameters;
import com.velrevel.transport.iepg.request.GetAssetListParameters;
import com.velrevel.transport.iepg.request.GetAssetSrcParameters;
import com.velrevel.transport.iepg.request.GetBatchVideoListParameters;
import com.velrevel.transport.iepg.request.GetBookMarkParameters;
import com.velrevel.transport.iepg.request.GetCatalogParameters;
import com.velrevel.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.velrevel.transport.iepg.request.GetChannelDetailParameters;
import com.velrevel.transport.iepg.request.GetChannelProgramsParameters;
import com.velrevel.transport.iepg.request.GetChannelSrcParameters;
import com.velrevel.transport.iepg.request.GetChannelTypesParameters;
import com.velrevel.transport.iepg.request.GetChannelsParameters;
import com.velrevel.transport.iepg.request.GetCityCodeParameters;
import com.velrevel.transport.iepg.request.GetCityInfoParameters;
import com.velrevel.transport.iepg.request.GetHomePageContentParameters;
import com.velrevel.transport.iepg.request.GetHotChannelsParameters;
import com.velrevel.transport.iepg.request.GetLivePlayURLParameters;
import com.velrevel.transport.iepg.request.GetNetworkVideoParameters;
import com.velrevel.transport.iepg.request.GetOttProductListParameters;
import com.velrevel.transport.iepg.request.GetPlayUrlParameters;
import com.velrevel.transport.iepg.request.GetPramParameters;
import com.velrevel.transport.iepg.request.GetRecommendsParameters;
import com.velrevel.transport.iepg.request.GetRelateAssetParameters;
import com.velrevel.transport.iepg.request.GetSearchHotParameters;
import com.velrevel.transport.iepg.request.GetSearchLabelParameters;
import com.velrevel.transport.iepg.request.GetSystemTimeParameters;
import com.velrevel.transport.iepg.request.GetTopChannelsParameters;
import com.velrevel.transport.iepg.request.GetVersionParameters;
import com.velrevel.transport.iepg.request.GetVideoListParameters;
import com.velrevel.transport.url.RequestIepgUrls;
import com.velrevel.util.log.SKLog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Keeps one lazily created instance and one executor that every request shares. No
 * request-specific state lives in the agent, so concurrent calls from different threads share only
 * the executor.
 */
public class SKIepgAgent {

    /**
     * Volatile so that a thread which sees a non-null value in the unlocked check of getInstance
     * also sees a fully built agent with its executor set. Without it, double-checked locking
     * could hand out a partly constructed object.
     */
    private static volatile SKIepgAgent mSKIepgAgent = null;
    /**
     * Set once in the constructor and never reassigned. Every request method passes it to
     * executeOnExecutor, so all requests from this agent run on the same pool and callers cannot
     * choose another executor.
     */
    private Executor executor = null;

    /**
     * Private, so the only way to get an agent is getInstance, and only one pool is ever created
     * through it.
     */
    private SKIepgAgent() {
        // A cached pool makes threads on demand and reuses idle ones. For example, a channel list
        // and a system time request started back to back run in parallel instead of queuing. The
        // pool has no upper bound, so its thread count follows the number of requests in flight.
        executor = Executors.newCachedThreadPool();
    }

    // 获取单例模式的实例
    public static SKIepgAgent getInstance() {
        // Unlocked first check, so once the instance exists the common path takes no lock at all.
        if (mSKIepgAgent == null) {
            // Locks on the class object, so only one thread at a time can reach the creation step.
            synchronized (SKIepgAgent.class) {
                // Second check under the lock. Two threads can both pass the unlocked check while
                // the field is still null. The first one in creates the agent; the second finds it
                // set and leaves it alone, so only one pool is ever made.
                if (mSKIepgAgent == null) {
                    // Construction also creates the thread pool, so the pool lives exactly as long
                    // as this single agent.
                    mSKIepgAgent = new SKIepgAgent();
                }
            }
        }
        // Runs on every call, not only the first. Any thread that calls getInstance without a
        // Looper gets one prepared, even when the agent already existed.
        if (Looper.myLooper() == null) {
            // Looper.prepare throws if the thread already has a Looper, which is why the null
            // check guards it. On the Android main thread, which always has a Looper, this step is
            // skipped.
            Looper.prepare();
        }
        // Every caller, from any thread, receives this same object.
        return mSKIepgAgent;
    }

    /**
     * 统一设置serviceType
     */
    protected void setServiceType(BaseParameters parameters, RequestIepgUrls iepgUrls) {
        // A null parameters object only skips the tagging; the log line below still runs, so this
        // helper itself does not fail on null parameters.
        if (parameters != null) {
            // Every endpoint routed through this helper is tagged EPG_URL. That is why getPram and
            // getCityCode, which need other service types, do the tagging and logging inline
            // instead.
            parameters.setServiceType(ServiceType.EPG_URL);
        }
        // iepgUrls must be non-null, because it is read for the log even when parameters is null.
        // The desc is the readable label and the value is the same endpoint string the caller
        // hands to SKAsyncTask.
        SKLog.d("【视频平台】", "开始请求\"" + iepgUrls.getDesc() + "\"方法名为" + iepgUrls.getValue());
    }

    /**
     * 获取配置信息
     */
    public SKAsyncTask getPram(Dialog loading, GetPramParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 接口类型
        parameters.setServiceType(ServiceType.SERVER_CONFIG);
        // Logs inline rather than through setServiceType, because the helper would replace
        // SERVER_CONFIG with EPG_URL. Parameters must be non-null, since setServiceType is called
        // on it directly above.
        SKLog.d("【视频平台】", "开始请求\"" + RequestIepgUrls.GET_PRAM.getDesc() + "\"方法名为" + RequestIepgUrls.GET_PRAM.getValue());
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_PRAM.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取配置信息
     */
    public SKAsyncTask getPram(GetPramParameters parameters, RequestListener requestListener) {
        // Short form for the config request: no loading dialog and GET, with the SERVER_CONFIG
        // tagging done by the full overload.
        return getPram(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取城市Code
     */
    public SKAsyncTask getCityCode(Dialog loading, GetCityCodeParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 接口类型
        parameters.setServiceType(ServiceType.CITY_CODE);
        // Tagged CITY_CODE but sent to the GET_IP_INFO endpoint, so the service type and the
        // endpoint constant have different names. As in getPram, the helper is bypassed so the
        // type is not reset to EPG_URL, and null parameters fail at the setServiceType call.
        SKLog.d("【视频平台】", "开始请求\"" + RequestIepgUrls.GET_IP_INFO.getDesc() + "\"方法名为" + RequestIepgUrls.GET_IP_INFO.getValue());
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_IP_INFO.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取城市Code
     */
    public SKAsyncTask getCityCode(GetCityCodeParameters parameters, RequestListener requestListener) {
        // Short form for the city code request. It inherits the CITY_CODE tag and the GET_IP_INFO
        // endpoint from the full overload.
        return getCityCode(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取用户收藏列表
     */
    public SKAsyncTask user_getBookmark(Dialog loading, GetBookMarkParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.USER_GET_BOOK_MARK);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.USER_GET_BOOK_MARK.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取用户收藏列表
     */
    public SKAsyncTask user_getBookmark(GetBookMarkParameters parameters, RequestListener requestListener) {
        // Every two-argument overload passes a null dialog and GET. A caller that wants a loading
        // dialog shown, or another HTTP method, must use the four-argument form.
        return user_getBookmark(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取频道类型列表
     */
    public SKAsyncTask getChannelTypes(Dialog loading, GetChannelTypesParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_CHANNEL_TYPES);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_CHANNEL_TYPES.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取频道类型列表
     */
    public SKAsyncTask getChannelTypes(GetChannelTypesParameters parameters, RequestListener requestListener) {
        // Short form for channel types. The returned task is the one the full overload started on
        // the shared pool.
        return getChannelTypes(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取频道列表
     */
    public SKAsyncTask getChannels(Dialog loading, GetChannelsParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_CHANNELS);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_CHANNELS.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取频道列表
     */
    public SKAsyncTask getChannels(GetChannelsParameters parameters, RequestListener requestListener) {
        // Short form for the channel list, sent as GET with no dialog.
        return getChannels(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取热门频道列表
     */
    public SKAsyncTask getHotChannels(Dialog loading, GetHotChannelsParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置了
        setServiceType(parameters, RequestIepgUrls.GET_HOT_CHANNELS);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_HOT_CHANNELS.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取热门频道列表
     */
    public SKAsyncTask getHotChannels(GetHotChannelsParameters parameters, RequestListener requestListener) {
        // Short form for hot channels. As with the other EPG endpoints, it accepts a null
        // parameters object without failing in this class, because only setServiceType touches it.
        return getHotChannels(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取频道节目列表
     */
    public SKAsyncTask getChannelProgram(Dialog loading, GetChannelProgramsParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_CHANNEL_PROGRAM);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_CHANNEL_PROGRAM.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取频道节目列表
     */
    public SKAsyncTask getChannelProgram(GetChannelProgramsParameters parameters, RequestListener requestListener) {
        // Short form for a channel's programs, routed to GET_CHANNEL_PROGRAM.
        return getChannelProgram(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取频道详情
     */
    public SKAsyncTask getChannelDetail(Dialog loading, GetChannelDetailParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_CHANNEL_DETAIL);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_CHANNEL_DETAIL.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取频道详情
     */
    public SKAsyncTask getChannelDetail(GetChannelDetailParameters parameters, RequestListener requestListener) {
        // Short form for channel detail, with no dialog and GET.
        return getChannelDetail(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 批量获取频道当前节目列表
     */
    public SKAsyncTask getChannelCurrentPrograms(Dialog loading, GetChannelCurrentProgramsParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_CHANNEL_CURRNET_PROGRAM);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_CHANNEL_CURRNET_PROGRAM.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取PlayUrl
     */
    public SKAsyncTask getPlayURL(Dialog loading, GetPlayUrlParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_PLAY_URL);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_PLAY_URL.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取PlayUrl
     */
    public SKAsyncTask getPlayURL(GetPlayUrlParameters parameters, RequestListener requestListener) {
        // Short form for the play URL request; tagging to EPG_URL happens in the full overload.
        return getPlayURL(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取系统时间
     */
    public SKAsyncTask getSystemTime(Dialog loading, GetSystemTimeParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_SYSTEM_TIME);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_SYSTEM_TIME.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取系统时间
     */
    public SKAsyncTask getSystemTime(GetSystemTimeParameters parameters, RequestListener requestListener) {
        // Short form for server system time, sent as GET with no dialog.
        return getSystemTime(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取主页内容
     */
    public SKAsyncTask getHomePageContent(Dialog loading, GetHomePageContentParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_HOMEPAGE_CONTENT);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_HOMEPAGE_CONTENT.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取主页内容
     */
    public SKAsyncTask getHomePageContent(GetHomePageContentParameters parameters, RequestListener requestListener) {
        // Short form for home page content.
        return getHomePageContent(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取频道直播url
     */
    public SKAsyncTask getLivePlayURL(Dialog loading, GetLivePlayURLParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_LIVE_PLAYURL);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_LIVE_PLAYURL.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取频道直播url
     */
    public SKAsyncTask getLivePlayURL(GetLivePlayURLParameters parameters, RequestListener requestListener) {
        // Short form for the live play URL of a channel.
        return getLivePlayURL(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 热门收藏(换台频道)
     */
    public SKAsyncTask getTopChannels(Dialog loading, GetTopChannelsParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_TOP_CHANNELS);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_TOP_CHANNELS.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 热门收藏(换台频道)
     */
    public SKAsyncTask getTopChannels(GetTopChannelsParameters parameters, RequestListener requestListener) {
        // Short form for the top channels request, routed to GET_TOP_CHANNELS.
        return getTopChannels(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取版本信息
     */
    public SKAsyncTask getVersion(Dialog loading, GetVersionParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_VERSION);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_VERSION.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取版本信息
     */
    public SKAsyncTask getVersion(GetVersionParameters parameters, RequestListener requestListener) {
        // Short form for version information.
        return getVersion(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 根据频道code鉴权获取频道播放url
     */
    public SKAsyncTask getChannelSrc(Dialog loading, GetChannelSrcParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_CHANNELSRC);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_CHANNELSRC.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 根据频道code鉴权获取频道播放url
     */
    public SKAsyncTask getChannelSrc(GetChannelSrcParameters parameters, RequestListener requestListener) {
        // Short form for the channel source request, which uses the channel code held in the
        // parameters.
        return getChannelSrc(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取城市的ditch信息
     */
    public SKAsyncTask getCityInfo(Dialog loading, GetCityInfoParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_CITY_INFO);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_CITY_INFO.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取城市的ditch信息
     */
    public SKAsyncTask getCityInfo(GetCityInfoParameters parameters, RequestListener requestListener) {
        // Short form for city info, sent as GET without a dialog.
        return getCityInfo(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取栏目内容
     */
    public SKAsyncTask getCatalog(Dialog loading, GetCatalogParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_CATALOG);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_CATALOG.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取栏目内容
     */
    public SKAsyncTask getCatalog(GetCatalogParameters parameters, RequestListener requestListener) {
        // Short form for catalog content.
        return getCatalog(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取猜您喜欢的节目
     */
    public SKAsyncTask getRecommends(Dialog loading, GetRecommendsParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {

        // The FFK check runs before tagging and changes the caller's object in place. Parameters
        // passed in as FFK leave this call holding UNKNOWN, and any later reuse of that object
        // sees UNKNOWN. Every other custom type is sent unchanged. Parameters must be non-null
        // here, because getCustomType is read first.
        if (parameters.getCustomType() == VersionTypeEnum.FFK) {
            // Only FFK is rewritten; UNKNOWN is the value the request then carries.
            parameters.setCustomType(VersionTypeEnum.UNKNOWN);
        }

        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_RECOMMENDS);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_RECOMMENDS.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取猜您喜欢的节目
     */
    public SKAsyncTask getRecommends(GetRecommendsParameters parameters, RequestListener requestListener) {
        // Short form for recommendations. The FFK-to-UNKNOWN rewrite still applies, because it
        // lives in the full overload.
        return getRecommends(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取热门搜索词
     */
    public SKAsyncTask searchWords(Dialog loading, GetSearchHotParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {

        // Same in-place FFK-to-UNKNOWN rewrite as getRecommends, applied before the hot search
        // words request is tagged and sent. Null parameters fail here, unlike endpoints that go
        // straight to setServiceType.
        if (parameters.getCustomType() == VersionTypeEnum.FFK) {
            parameters.setCustomType(VersionTypeEnum.UNKNOWN);
        }

        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_SEARCHHOTS);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_SEARCHHOTS.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取热门搜索词
     */
    public SKAsyncTask searchWords(GetSearchHotParameters parameters, RequestListener requestListener) {
        // Short form for hot search words; it carries the FFK rewrite of the full overload.
        return searchWords(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取资源列表
     */
    public SKAsyncTask getAssetList(Dialog loading, GetAssetListParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {

        // Same FFK-to-UNKNOWN rewrite for the asset list. A parameters object reused across
        // getRecommends, searchWords, getAssetList and getRelateAsset stays UNKNOWN after the
        // first of them sees FFK.
        if (parameters.getCustomType() == VersionTypeEnum.FFK) {
            parameters.setCustomType(VersionTypeEnum.UNKNOWN);
        }

        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_ASSET_LIST);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_ASSET_LIST.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取资源列表
     */
    public SKAsyncTask getAssetList(GetAssetListParameters parameters, RequestListener requestListener) {
        // Short form for the asset list, sent as GET with no dialog.
        return getAssetList(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取电影详情中影片的详细信息
     */
    public SKAsyncTask getAssetDetail(Dialog loading, GetAssetDetailParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_ASSET_DETAIL);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_ASSET_DETAIL.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取电影详情中影片的详细信息
     */
    public SKAsyncTask getAssetDetail(GetAssetDetailParameters parameters, RequestListener requestListener) {
        // Short form for asset detail. No custom type handling is done for this endpoint.
        return getAssetDetail(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取电影详情中本集资源(可用于外部影片影片列表获取)
     */
    public SKAsyncTask getAssetListByPackageCode(Dialog loading, GetAssetListByPackageCodeParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_ASSET_LIST_BY_PACKAGECODE);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_ASSET_LIST_BY_PACKAGECODE.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取电影详情中本集资源(可用于外部影片影片列表获取)
     */
    public SKAsyncTask getAssetListByPackageCode(GetAssetListByPackageCodeParameters parameters, RequestListener requestListener) {
        // Short form for assets by package code.
        return getAssetListByPackageCode(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取热词标签
     */
    public SKAsyncTask getSearchLabel(Dialog loading, GetSearchLabelParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_SEARCH_LABEL);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_SEARCH_LABEL.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取热词标签
     */
    public SKAsyncTask getSearchLabel(GetSearchLabelParameters parameters, RequestListener requestListener) {
        // Short form for search labels.
        return getSearchLabel(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取相关资源
     */
    public SKAsyncTask getRelateAsset(Dialog loading, GetRelateAssetParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {

        // Same in-place FFK-to-UNKNOWN rewrite as the other list endpoints, done before
        // setServiceType.
        if (parameters.getCustomType() == VersionTypeEnum.FFK) {
            parameters.setCustomType(VersionTypeEnum.UNKNOWN);
        }

        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_RELATE_ASSET);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_RELATE_ASSET.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取相关资源
     */
    public SKAsyncTask getRelateAsset(GetRelateAssetParameters parameters, RequestListener requestListener) {
        // Short form for related assets, including the FFK rewrite.
        return getRelateAsset(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 根据影片编码获取播放地址
     */
    public SKAsyncTask getAssetSrc(Dialog loading, GetAssetSrcParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {

        // Unlike the four rewriting methods, FFK keeps its custom type here and sets cmdEncrypt to
        // "1" instead. For example, FFK parameters go out still marked FFK with cmdEncrypt "1",
        // while any other type keeps whatever cmdEncrypt the caller set. Parameters must be
        // non-null, since getCustomType is read first.
        if (parameters.getCustomType() == VersionTypeEnum.FFK) {
            // The flag stays on the caller's object after the call, so a reused parameters object
            // still carries "1".
            parameters.setCmdEncrypt("1");
        }

        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_ASSET_SRC);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_ASSET_SRC.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 根据影片编码获取播放地址
     */
    public SKAsyncTask getAssetSrc(GetAssetSrcParameters parameters, RequestListener requestListener) {
        // Short form for an asset's play source; the FFK cmdEncrypt handling comes from the full
        // overload.
        return getAssetSrc(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取数字庭院
     */
    public SKAsyncTask getNetworkVideo(Dialog loading, GetNetworkVideoParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_NETWORK_VIDEO);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_NETWORK_VIDEO.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取数字庭院
     */
    public SKAsyncTask getNetworkVideo(GetNetworkVideoParameters parameters, RequestListener requestListener) {
        // Short form for the network video request.
        return getNetworkVideo(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 根据影片编码获取各个点播网站的播放页面
     */
    public SKAsyncTask getAssetWebPlayers(Dialog loading, GetAssetSrcParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_ASSET_WEB_PLAYERS);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_ASSET_WEB_PLAYERS.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 根据影片编码获取各个点播网站的播放页面
     */
    public SKAsyncTask getAssetWebPlayers(GetAssetSrcParameters parameters, RequestListener requestListener) {
        // Uses the same GetAssetSrcParameters type as getAssetSrc but does no FFK handling, so
        // cmdEncrypt stays as given. An object first sent through getAssetSrc as FFK still carries
        // "1" here.
        return getAssetWebPlayers(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取批量视频列表
     */
    public SKAsyncTask getBatchVideoList(Dialog loading, GetBatchVideoListParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_BATCH_VIDEO_LIST);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_BATCH_VIDEO_LIST.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取批量视频列表
     */
    public SKAsyncTask getBatchVideoList(GetBatchVideoListParameters parameters, RequestListener requestListener) {
        // Short form for the batch video list.
        return getBatchVideoList(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * 获取视频列表
     */
    public SKAsyncTask getVideoList(Dialog loading, GetVideoListParameters parameters, HttpMethod requestMethod, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GET_VIDEO_LIST);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(loading, RequestIepgUrls.GET_VIDEO_LIST.getValue(), requestMethod, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }

    /**
     * 获取视频列表
     */
    public SKAsyncTask getVideoList(GetVideoListParameters parameters, RequestListener requestListener) {
        // Short form for the video list, with no dialog and GET.
        return getVideoList(null, parameters, HttpMethod.GET, requestListener);
    }

    /**
     * Only a two-argument form exists for this endpoint. No dialog is passed and GET is fixed,
     * while the parameters are still tagged EPG_URL through setServiceType and the task runs on
     * the shared pool like every other request.
     */
    public SKAsyncTask getOttProductList(GetOttProductListParameters parameters, RequestListener requestListener) {
        // 通用设置
        setServiceType(parameters, RequestIepgUrls.GETOTTPRODUCTLIST);
        // 生成访问对象
        SKAsyncTask iepgAsyncTask = new SKAsyncTask(null, RequestIepgUrls.GETOTTPRODUCTLIST.getValue(), HttpMethod.GET, requestListener);
        // 执行访问操作
        return (SKAsyncTask) iepgAsyncTask.executeOnExecutor(executor, new BaseParameters[]{parameters});
    }
}
