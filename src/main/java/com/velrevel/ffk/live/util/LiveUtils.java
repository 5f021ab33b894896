/*
 * Static helpers for the live-TV screens. They open the channel detail screen for whatever is
 * currently playing on the set-top box, write program titles and time ranges into TextViews, and
 * sort a program into live, playback or booking by comparing its times with the app clock. They
 * also push channels or on-demand items to the box through STBManager, and look up favorite status
 * and current-program posters. The class keeps no fields: each method reads shared singletons such
 * as STBManager, Session and DbUtils directly. Network results arrive later, through an
 * SKManagerListener or a Handler message.
 */
package com.velrevel.ffk.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.been.APPInfo;
import com.elvatro.dlna.DLNAStatusManager;
import com.velrevel.db.DbUtils;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.constants.FFKConstants;
import com.velrevel.ffk.discover.activity.TopChannelActivity;
import com.velrevel.ffk.live.activity.TVDetailsActivity;
import com.velrevel.ffk.live.bean.CoverBean;
import com.velrevel.ffk.skmanager.SKManagerListener;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.SKDepgAgent;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.PlayInfo;
import com.velrevel.transport.iepg.request.GetCurrentProgramParameters;
import com.velrevel.transport.iepg.response.GetCurrentProgramLogoJson;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.UserFavoriteWhetherParameters;
import com.velrevel.transport.usercenter.response.Favorite;
import com.velrevel.transport.usercenter.response.FavoriteJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKDateUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveUtils {

    /**
     * Builds a TVDetailsActivity intent for the channel now on the TV. Under FFK, channel fields
     * are filled only when STBUtils reports a pushed channel; otherwise the activity still starts,
     * with empty strings, zero ids and a null logo. Under WKL it returns without starting anything
     * when the pushed play info lacks a name or resource code. Any other version type starts the
     * activity with the defaults.
     */
    public static void goToTvDetailActivity(Context mActivity) {
        Intent intent = new Intent(mActivity, TVDetailsActivity.class);
        String resourceCode = "";
        String channelName = "";
        int serviceId = 0;
        int tsId = 0;
        int networkId = 0;
        String logoUrl = null;
        if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
            if (STBUtils.isMMKPushedChannel()) {
                // The cast needs the object on the TV to be a ChannelInfo whenever
                // isMMKPushedChannel is true; any other type throws ClassCastException here.
                ChannelInfo channeInfo = (ChannelInfo) STBUtils.getInstance().getCurOpendOnTVObj();
                resourceCode = channeInfo.getResourceCode();
                serviceId = channeInfo.getServiceid();
                tsId = channeInfo.getTSID();
                networkId = channeInfo.getNetworkId();
                channelName = channeInfo.getChannelName();
                logoUrl = channeInfo.getChannelLogUrl();
            }

            if (STBManager.getInstance().getmResourceInfo() != null) {
                long shiftTime = STBManager.getInstance().getmResourceInfo().getShiftTime();
                long shiftEnd = STBManager.getInstance().getmResourceInfo().getShiftEnd();
                // Shift start and end are divided by 1000 and narrowed to int before
                // secondsToData, so they are read as milliseconds (90,000 becomes 90). where_from
                // is set to the search activity's class name on this path.
                intent.putExtra("com.velrevel.ffk.live.begin_time", SKTimeUtils.secondsToData((int) (shiftTime / 1000))).putExtra(
                        "com.velrevel.ffk.live.end_time",
                        SKTimeUtils.secondsToData((int) (shiftEnd / 1000))).putExtra("com.velrevel.ffk.live.where_from",
                                                                                     "com.velrevel.ffk.search.activity.SearchActivity").putExtra(
                        "com.velrevel.ffk.live.program_id",
                        STBManager.getInstance().getmResourceInfo().getEventId());
            }
        }
        else if (VersionTypeEnum.WKL.equals(ApplicationUtil.getVersionType())) {
            // The returned play info is dereferenced at once, so it must not be null under WKL.
            PlayInfo playInfo = DLNAStatusManager.getInstance().getCurPushedPlayInfo();
            channelName = playInfo.getChannelName();
            if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(playInfo.getResourceCode())) {
                logoUrl = playInfo.getChannelLogUrl();
                resourceCode = playInfo.getResourceCode();
                serviceId = playInfo.getServiceid();
                tsId = playInfo.getTSID();
                networkId = playInfo.getNetworkId();
            }
            else {
                return;
            }
        }

        // These six extras are written on every path that reaches startActivity, whether or not
        // real channel data was found.
        intent.putExtra("com.velrevel.ffk.live.resourceCode", resourceCode);
        intent.putExtra("com.velrevel.ffk.live.name", channelName);
        intent.putExtra("com.velrevel.ffk.live.logo_url", logoUrl);
        intent.putExtra("com.velrevel.ffk.live.service_id", serviceId);
        intent.putExtra("com.velrevel.ffk.live.ts_id", tsId);
        intent.putExtra("com.velrevel.ffk.live.network_id", networkId);
        mActivity.startActivity(intent);
    }

    /**
     * Parses both times with the full date-time pattern and shows only their clock parts joined by
     * a dash: values ending in 20:00:00 and 21:30:00 display "20:00-21:30". If either time is
     * missing, only the time view is cleared. If parsing fails, both views are cleared, including
     * a title already set above.
     */
    public static void setProInfo(String startTime, String endTime, String proName, TextView proTxt, TextView timeTxt) {
        // The formatters are created per call; SimpleDateFormat instances are not thread-safe, so
        // sharing them would need synchronization.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat fm = new SimpleDateFormat("HH:mm");
        if (!TextUtils.isEmpty(proName)) {
            proTxt.setText(proName);
        }
        else {
            proTxt.setText("");
        }
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            try {
                Date startDate = fmt.parse(startTime);
                Date endDate = fmt.parse(endTime);
                timeTxt.setText(fm.format(startDate) + "-" + fm.format(endDate));
            }
            catch (ParseException e) {
                e.printStackTrace();
                proTxt.setText("");
                timeTxt.setText("");
            }
        }
        else {
            timeTxt.setText("");
        }
    }

    /**
     * Title-only variant. A null or empty name clears the view instead of leaving its previous
     * text.
     */
    public static void setProInfo(String proName, TextView proTxt) {
        if (!TextUtils.isEmpty(proName)) {
            proTxt.setText(proName);
        }
        else {
            proTxt.setText("");
        }
    }

    /**
     * Starts TopChannelActivity from the given context, with no extras.
     */
    public static void redirectToTopActivity(Context context) {
        Intent intent = new Intent(context, TopChannelActivity.class);
        context.startActivity(intent);
    }

    /**
     * 节目是否是直播节目
     */
    public static boolean isLiveProgram(String startTime, String endTime) {
        // Missing times never count as live. The check is inclusive at both ends: with start 1000,
        // end 2000 and now 2000 it returns true, unlike getProgramType, which classifies now ==
        // end as PLAYBACK.
        if (SKTextUtil.isNull(startTime) || SKTextUtil.isNull(endTime)) {
            return false;
        }
        long now = ApplicationUtil.getCurrentTimeMills();
        long start = SKDateUtil.dealTimeToMillis(startTime);
        long end = SKDateUtil.dealTimeToMillis(endTime);
        return now < start || now > end ? false : true;
    }

    /**
     * 判断节目类型 直播、回放、预定
     */
    public static ProgramType getProgramType(String startTime, String endTime) {
        ProgramType playType;
        // When either time is missing, the program is treated as a recording to play back.
        if (SKTextUtil.isNull(startTime) || SKTextUtil.isNull(endTime)) {
            playType = ProgramType.PLAYBACK;
            return playType;
        }
        long now = ApplicationUtil.getCurrentTimeMills();
        long start = SKDateUtil.dealTimeToMillis(startTime);
        long end = SKDateUtil.dealTimeToMillis(endTime);
        // The end check runs first, so the start check only sees programs that have not finished.
        // With start 5000 and end 8000: now 8000 gives PLAYBACK, now 4000 gives ORDER, now 5000
        // gives LIVE.
        if (end <= now) {
            playType = ProgramType.PLAYBACK;
        }
        else if (start > now) {
            playType = ProgramType.ORDER;
        }
        else {
            playType = ProgramType.LIVE;
        }
        return playType;
    }

    /**
     * 推送文件到盒子，组装播放信息下发
     *
     * @param context             当前所在类
     * @param bookMarkAndFavorite 封装的频道信息
     * @param mediaUrl            自定义Url
     * @return true投放视频成功  false投放视频失败
     * @see BookMarkAndFavorite
     */
    public static boolean pushToTV(Activity context, BookMarkAndFavorite bookMarkAndFavorite, String mediaUrl) {

        // A null channel returns false before anything is sent to the box.
        if (null == bookMarkAndFavorite) {// 频道对象为空则失败
            return false;
        }
        PlayInfo info = new PlayInfo();
        info.setChannelName(bookMarkAndFavorite.getName());
        info.setResourceCode(bookMarkAndFavorite.getObjId());
        info.setLogicNumber(bookMarkAndFavorite.getLogicNumber());
        // The channel code is attached to the play info only when the custom types are present and
        // contain "1".
        if (!SKTextUtil.isNull(bookMarkAndFavorite.getCustomTypes()) && bookMarkAndFavorite.getCustomTypes().contains("1")) {
            info.setChannelCode(bookMarkAndFavorite.getChannelCode());
        }
        //检查电视家版本
        List<APPInfo> liatAppInfos = STBManager.getInstance().getCachStbAppList();
        if (!SKTextUtil.isNull(liatAppInfos)) {
            for (APPInfo appInfo : liatAppInfos) {
                if (appInfo.getAppFilePackage().equals("com.elinkway.tvlive2")) {
                    if (appInfo.getVersionCode() < 110) {
                        ToastUtils.showLongToast(R.string.dianshijia_app_need_update);
                        break;
                    }
                }
            }
        }
        // The return value comes solely from STBManager.play, which receives the media URL and VOB
        // type along with both the assembled PlayInfo and the original channel object.
        return STBManager.getInstance().play(null, null, mediaUrl, null, PlayTypeEnum.VOB, context, info, bookMarkAndFavorite);
    }

    /**
     * 推送文件到盒子，组装播放信息下发
     *
     * @param context             当前所在类
     * @param bookMarkAndFavorite 封装的频道信息
     * @return true投放视频成功  false投放视频失败
     * @see BookMarkAndFavorite
     */
    public static boolean pushToTV(Activity context, BookMarkAndFavorite bookMarkAndFavorite) {
        // Delegates with an empty media URL, so the push relies on the channel fields alone.
        return pushToTV(context, bookMarkAndFavorite, "");
    }

    /**
     * A caller-supplied PlayInfo is reused and modified in place, its name and resource code
     * overwritten from the channel. The channel must be non-null because it is dereferenced
     * without a check. The boolean from play is discarded.
     */
    public static void pushVodToTV(Activity context, BookMarkAndFavorite bookMarkAndFavorite, PlayInfo playInfo) {
        if (playInfo == null) {
            playInfo = new PlayInfo();
        }
        playInfo.setChannelName(bookMarkAndFavorite.getName());
        playInfo.setResourceCode(bookMarkAndFavorite.getObjId());
        STBManager.getInstance().play(null, null, null, null, PlayTypeEnum.VOD, context, playInfo, bookMarkAndFavorite);

    }

    /**
     * Wraps the cover in an ACTION_SHOW_COVER event and posts it on the default EventBus, so
     * whichever subscribers are registered receive the CoverBean.
     */
    public static void showCastCover(CoverBean coverBean) {
        EventAction actionBean = new EventAction(EventAction.ACTION_SHOW_COVER);
        actionBean.setObject(coverBean);
        EventBus.getDefault().post(actionBean);
    }

    //获取频道收藏信息判断(信息网络上)
    public static void getChannelFavoriteInfo(final ChannelInfo info, final SKManagerListener listener) {
        // A null channel returns without ever calling the listener.
        if (info != null) {
            User user = Session.getInstance().getUserInfo();
            // Logged-out users get a synchronous answer from the local database, looked up with
            // type "1". On a hit, the Favorite is built from the temporary query object's name and
            // objId rather than from the stored row; on a miss, the listener gets null.
            if (user == null || SKTextUtil.isNull(user.getTicket())) {//未登录
                BookMarkAndFavorite bookMarkAndFavoriteTep = new BookMarkAndFavorite(info, "1");
                BookMarkAndFavorite result = DbUtils.bookMarkAndFavoriteDBHelper.findBookmarkOrFavorite(bookMarkAndFavoriteTep);
                if (result != null) {
                    Favorite favorite = new Favorite();
                    favorite.setName(bookMarkAndFavoriteTep.getName());
                    favorite.setObjId(bookMarkAndFavoriteTep.getObjId());
                    listener.onComplete(favorite);
                }
                else {
                    listener.onComplete(null);
                }
                return;
            }
            String ticket = user.getTicket();
            UserFavoriteWhetherParameters parameters = new UserFavoriteWhetherParameters();
            parameters.setType("channel");
            parameters.setTicket(ticket);
            parameters.setObjId(info.getResourceCode());
            // Logged-in users get an asynchronous server query for type "channel", keyed by the
            // channel's resource code and the session ticket.
            SKUserCenterAgent.getInstance().favorite_get(null, parameters, HttpMethod.GET, new RequestListener() {

                @Override
                public void onComplete(BaseJsonBean result) {
                    super.onComplete(result);

                    // When the result is null or fails checkResult, the listener is not invoked at
                    // all; only onError reports null.
                    if (!SKTextUtil.isNull(result)) {
                        boolean ret = BaseJsonBean.checkResult(result);
                        if (ret) {
                            FavoriteJson favorite = (FavoriteJson) result;
                            listener.onComplete(favorite == null ? null : favorite.getResult());
                        }
                    }
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                    listener.onComplete(null);
                }

            });
        }

    }

    /**
     * Requests the channel's current program. On a successful result with a non-empty poster, it
     * sends a GET_PROGRAM_LOGO message carrying the poster to the handler, which handles it on its
     * own looper thread. No onError is overridden, so failures send no message.
     */
    public static void getCurrentProgram(String channelId, final Handler mHandler) {
        GetCurrentProgramParameters parameters = new GetCurrentProgramParameters();
        parameters.setChannelId(channelId);
        SKDepgAgent.getInstance().getCurrentProgram(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean result) {
                super.onComplete(result);
                boolean ret = BaseJsonBean.checkResult(result);
                if (ret) {
                    GetCurrentProgramLogoJson json = (GetCurrentProgramLogoJson) result;
                    if (!SKTextUtil.isNull(json.getResult().getPoster())) {
                        Message message = new Message();
                        message.what = FFKConstants.GET_PROGRAM_LOGO;
                        message.obj = json.getResult().getPoster();
                        mHandler.sendMessage(message);
                    }
                }
            }
        });
    }

}
