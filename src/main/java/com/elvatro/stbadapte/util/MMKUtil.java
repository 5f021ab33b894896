/*
 * Keeps track of what a connected TV box is showing and pushes channels, catch-up playback and
 * time-shifted playback to it. Push methods record the pushed channel in STBUtils as the object
 * currently opened on the TV, then send an EASYAPP PLAY command through STBManager. Heartbeats
 * from the TV are compared with that stored object, and a mismatch queues a throttled detail
 * lookup through mHandler. Each lookup stores its result back in STBUtils and posts
 * MMK_CUROPENDONTVOBJ_CHANGE. A channel-detail reply with return code 2103 clears local bookings,
 * and for logged-out users bookmarks, for that channel, then posts REFRESH_CHANNEL_LIST.
 */
package com.elvatro.stbadapte.util;

import android.os.Handler;
import android.os.Message;

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.been.ResourceInfo;
import com.elvatro.dlna.device.Device;
import com.elvatro.multiscreen.easysyn.FlyParams;
import com.velrevel.db.DbUtils;
import com.velrevel.db.book.Book;
import com.velrevel.db.book.BookUtil;
import com.velrevel.enums.ActionEnum;
import com.velrevel.enums.CmdEnum;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.enums.PlayerStateEnum;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.module.multiscreen.R;
import com.velrevel.transport.SKAppStoreAgent;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.appstore.request.AppDetailParameters;
import com.velrevel.transport.appstore.response.AppDetailJson;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.PlayInfo;
import com.velrevel.transport.iepg.request.GetChannelDetailParameters;
import com.velrevel.transport.iepg.response.ChannelDetailJson;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKDateUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Push, lookup and reply handling are static; only the heartbeat counters, lastMsgType and
 * mHandler are instance state, reached through getInstance.
 */
public class MMKUtil {
    /**
     * Values of Message.what for mHandler. Their obj is a ResourceInfo for GET_CHANNELDETAIL and a
     * package name String for APP_DETAIL.
     */
    private static final int GET_CHANNELDETAIL = 1001;
    private static final int APP_DETAIL = 1002;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile MMKUtil instance;

    public static MMKUtil getInstance() {
        if (instance == null) {
            synchronized (MMKUtil.class) {
                if (instance == null) {
                    instance = new MMKUtil();
                }
            }
        }

        return instance;
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * first calls getInstance. Heartbeat code posts here instead of starting the network lookups
     * directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_CHANNELDETAIL:
                    // 获取频道信息
                    if (msg.obj == null) {
                        SKLog.e("ResourceInfo is null");
                        return;
                    }

                    ResourceInfo channelInfo = (ResourceInfo) msg.obj;
                    if (channelInfo == null) {
                        SKLog.e("ResourceInfo is null");
                        return;
                    }

                    // The query names the channel by transport stream, network and service IDs
                    // only; no channel ID is set on it.
                    GetChannelDetailParameters parameters1 = new GetChannelDetailParameters();
                    parameters1.setTsID(channelInfo.getTSID());
                    parameters1.setNetworkID(channelInfo.getNetworkId());
                    parameters1.setServiceID(channelInfo.getServiceid());

                    setCurOpendOnTVObj(parameters1);

                    break;
                case APP_DETAIL:
                    // 获取应用信息
                    String topPkgName = (String) msg.obj;

                    if (SKTextUtil.isNull(topPkgName)) {
                        SKLog.e("topPkgName is null");
                        return;
                    }

                    // The app is looked up by package name, with the TV terminal type.
                    AppDetailParameters parameters = new AppDetailParameters();
                    parameters.setPackageName(topPkgName);
                    parameters.setTerminalType(TerminalType.TV);

                    setCurOpendOnTVObj(parameters);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Resolves the channel code to full channel detail, then pushes it with push2TV. Nothing is
     * pushed when the lookup fails, and any exception in the callback is only logged.
     */
    public static void getChannelDetailToPushTv(final Device mCurrentDevice, String resourceCode, final PlayTypeEnum playType) {
        GetChannelDetailParameters parameters = new GetChannelDetailParameters();
        parameters.setChannelID(resourceCode);
        SKIepgAgent.getInstance().getChannelDetail(parameters, new RequestListener() {

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                try {
                    // A null reply is ignored. Only a reply that passes checkResult is cast to
                    // ChannelDetailJson.
                    if (!SKTextUtil.isNull(jsonBean)) {

                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        if (bol) {
                            ChannelDetailJson channelDetailJson = (ChannelDetailJson) jsonBean;
                            ChannelInfo channelInfo = channelDetailJson.getChannelInfo();
                            // The channel's own fields fill the PlayInfo. The last three
                            // constructor arguments are null, null and 0L, so this push carries no
                            // time range and no delay.
                            PlayInfo playInfo = new PlayInfo(channelInfo.getChannelName(), channelInfo.getNetworkType(), channelInfo.getPoster(), channelInfo.getPriorNetworkType(),
                                                             channelInfo.getResourceCode(), channelInfo.getNetworkId(), channelInfo.getServiceid(), channelInfo.getTSID(), null,
                                                             null, 0L);
                            push2TV(mCurrentDevice, playInfo, playType);
                        } else {
                            // For return code 2103 the channel is cleaned up locally: its booking
                            // is deleted, its bookmark rows are deleted for logged-out users, an
                            // offline toast is shown and the channel list is told to refresh.
                            if (jsonBean.getRet() == 2103) {
                                // The TV's current object is cleared only when the channel pushed
                                // by this app is this resource code.
                                if (STBUtils.isMMKPushedChannel(resourceCode)) {
                                    STBUtils.getInstance().setCurOpendOnTVObj(null);
                                }

                                Book book = new Book();
                                book.setResourceCode(resourceCode);
                                BookUtil.deleteBook(book);
                                // 未登录
                                if (!Session.getInstance().isLogined()) {
                                    BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite();
                                    bookMarkAndFavorite.setObjId(resourceCode);
                                    // The same object is reused with history type "1" and then
                                    // "0", so two deletes run for this channel.
                                    bookMarkAndFavorite.setHistoryType("1");
                                    bookMarkAndFavorite.setType("channel");
                                    DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
                                    bookMarkAndFavorite.setHistoryType("0");

                                    DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
                                }

                                ToastUtils.showLongToast(WKUtilConfig.mContext.getString(R.string.channel_offline_title));

                                EventBus.getDefault().post(new EventAction(EventAction.REFRESH_CHANNEL_LIST));
                            }
                        }
                    }
                } catch (Exception e) {
                    SKLog.e(e);
                }
            }

        });
    }

    /**
     * Does nothing when the device or play info is null. Any playType other than VOB, PLAYBACK or
     * DELAY sends nothing, but the current object has already been set.
     */
    public static void push2TV(Device mCurrentDevice, PlayInfo playInfo, PlayTypeEnum playType) {
        if (playInfo == null || mCurrentDevice == null)
            return;
        // This is set before the command is sent, so heartbeats arriving afterwards are compared
        // against the pushed channel.
        STBUtils.getInstance().setCurOpendOnTVObj(playInfo.getChannelInfo());

        IDFProtocolData data;
        String comStr;
        switch (playType) {
            case VOB:
                // 正常推送频道
                comStr = FlyParams.getDvbDelayJson(playInfo.getNetworkId(), playInfo.getTSID(), playInfo.getServiceid(), playInfo.getResourceCode());

                SKLog.i("slideSend.sendMsgToTV LivePlayerActivity 229 line");
                data = new IDFProtocolData(ActionEnum.EASYAPP, CmdEnum.PLAY, comStr);
                STBManager.getInstance().sendMessage(data);

                // 关闭同步
                STBManager.getInstance().stopSyncStatus();
                // After a plain channel push, status sync is stopped and the stored ResourceInfo
                // is dropped. A heartbeat therefore cannot treat an earlier sync as still active.
                STBManager.getInstance().setmResourceInfo(null);

                break;
            case PLAYBACK:
                // 回看
                long stime = SKDateUtil.dealTimeToMillis(playInfo.getBeginTime());
                long etime = SKDateUtil.dealTimeToMillis(playInfo.getEndTime());
                // A begin time that converts to 0 ends the push without sending a command,
                // although the channel was already recorded as current.
                if (stime == 0) {
                    return;
                }

                // The delay is multiplied by 1000 using a long literal, so the product is a long.
                // For example, a delay of 30 gives 30000.
                long time = playInfo.getDelay() * 1000L;
                comStr = FlyParams.getDvbPlayBackJson(playInfo.getResourceCode(), stime, etime, time);
                SKLog.i("slideSend.sendMsgToTV LivePlayerActivity 246 line");
                data = new IDFProtocolData(ActionEnum.EASYAPP, CmdEnum.PLAY, comStr);
                STBManager.getInstance().sendMessage(data);
                break;
            case DELAY:
                // 时移
                long dtime = playInfo.getDelay() * 1000L;
                // Unlike VOB, the time-shift command carries only the resource code and the delay
                // in milliseconds.
                comStr = FlyParams.getDvbDelayJson(playInfo.getResourceCode(), dtime);
                SKLog.i("slideSend.sendMsgToTV LivePlayerActivity 258 line  DELAY == " + playInfo.getDelay());
                data = new IDFProtocolData(ActionEnum.EASYAPP, CmdEnum.PLAY, comStr);
                STBManager.getInstance().sendMessage(data);
                break;
        }
    }

    /**
     * Fetches app detail with a GET request. The result replaces the TV's current object only if
     * something is still current when the reply arrives.
     */
    public static void setCurOpendOnTVObj(final AppDetailParameters parameters) {
        SKAppStoreAgent.getInstance().getDetailBYPackageName(null, parameters, HttpMethod.GET, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                // If the current object was cleared while the request was in flight, the reply is
                // dropped. A late answer cannot revive state that a heartbeat reset.
                if (STBUtils.getInstance().getCurOpendOnTVObj() != null) {
                    AppDetailJson appDetailJson = (AppDetailJson) jsonBean;
                    if (appDetailJson != null) {
                        // The stored object becomes the AppDetail, which the "easyheartbeat"
                        // branch of mmkHeartbeatMessage later matches by package name.
                        STBUtils.getInstance().setCurOpendOnTVObj(appDetailJson.getResultObject());
                        EventBus.getDefault().post(new EventAction(EventAction.MMK_CUROPENDONTVOBJ_CHANGE));
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                SKLog.d("error=: " + error);
            }
        });
    }

    /**
     * Channel counterpart of the app overload. The reply is applied only while a current object
     * exists, the reply is non-null and passes checkResult, and it contains channel info.
     */
    public static void setCurOpendOnTVObj(final GetChannelDetailParameters parameters) {
        SKIepgAgent.getInstance().getChannelDetail(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                // The reply is ignored both when nothing is current on the TV and when it is null.
                if (STBUtils.getInstance().getCurOpendOnTVObj() != null && !SKTextUtil.isNull(jsonBean)) {
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        ChannelDetailJson channelDetailJson = (ChannelDetailJson) jsonBean;
                        ChannelInfo channelInfo = channelDetailJson.getChannelInfo();
                        if (channelInfo != null) {
                            STBUtils.getInstance().setCurOpendOnTVObj(channelInfo);
                            EventBus.getDefault().post(new EventAction(EventAction.MMK_CUROPENDONTVOBJ_CHANGE));
                        }
                    } else {
                        // Same 2103 cleanup as getChannelDetailToPushTv, but with no toast. The
                        // channel ID read here is whatever the caller set on the parameters.
                        if (jsonBean.getRet() == 2103) {
                            if (STBUtils.isMMKPushedChannel(parameters.getChannelID())) {
                                STBUtils.getInstance().setCurOpendOnTVObj(null);
                            }

                            Book book = new Book();
                            book.setResourceCode(parameters.getChannelID());
                            BookUtil.deleteBook(book);

                            // 未登录
                            if (!Session.getInstance().isLogined()) {
                                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite();
                                bookMarkAndFavorite.setObjId(parameters.getChannelID());
                                bookMarkAndFavorite.setHistoryType("1");
                                bookMarkAndFavorite.setType("channel");
                                DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
                                bookMarkAndFavorite.setHistoryType("0");

                                DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
                            }

                            EventBus.getDefault().post(new EventAction(EventAction.REFRESH_CHANNEL_LIST));
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles the TV's reply to a sent command. CONNECT, CONTROL and UNKNOWN replies are ignored,
     * and so is any reply whose result is not exactly "0".
     */
    public static void onSendData(IDFProtocolData protocolData) {
        CmdEnum cmd = protocolData.getCmd();
        if (cmd == CmdEnum.CONNECT || cmd == CmdEnum.CONTROL || cmd == CmdEnum.UNKNOWN) {
            return;
        }

        String result;
        try {
            result = protocolData.getResult();
            // A null, empty or non-"0" result ends processing before the parameter is read.
            if (SKTextUtil.isNull(result) || !"0".equals(result)) {
                return;
            }

            String param = protocolData.getParam();
            try {
                // PLAY replies are accepted without further action. Only PULL and STATUS change
                // state.
                if (cmd != CmdEnum.PLAY) {
                    if (cmd == CmdEnum.PULL) {
                        STBManager.getInstance().stopSyncStatus();

                    } else if (cmd == CmdEnum.STATUS) {
                        if (SKTextUtil.isNull(param)) {
                            return;
                        }

                        // A STATUS reply carries the TV's player state. Decoding or state-lookup
                        // failures are caught by the inner catch and logged.
                        ResourceInfo info = ResourceInfo.decoding(param);
                        if (info != null) {
                            int playState = info.getPlayerState();
                            // The latest status is stored even when the state needs no action.
                            // Heartbeats later read it back through getmResourceInfo.
                            STBManager.getInstance().setmResourceInfo(info);

                            PlayerStateEnum enu = PlayerStateEnum.getPlayerState(playState);
                            switch (enu) {
                                // 播放结束或停止时关闭同步
                                case STOP:
                                case COMPLETE:

                                    Object object = STBUtils.getInstance().getCurOpendOnTVObj();

                                    if (!SKTextUtil.isNull(object)) {
                                        // 不等于应用
                                        if (!(object instanceof AppDetail)) {
                                        }
                                    }

                                    // Both STOP and COMPLETE fall through to here. The empty
                                    // AppDetail check above changes nothing.
                                    STBManager.getInstance().stopSyncStatus();
                                    break;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                SKLog.e(e.getMessage());
            }

        } catch (Exception e) {
            SKLog.e("", e.getMessage());
            return;
        }
    }

    /**
     * Per-type heartbeat counters. channelCount and appCount throttle detail lookups; cipnCount
     * counts heartbeats for one specific top package. All three reset when the heartbeat type
     * changes.
     */
    int channelCount = 0;
    int appCount = 0;
    int cipnCount = 0;

    /**
     * Message type of the previous heartbeat, used to detect a type change. It starts empty, so
     * the first typed heartbeat triggers a reset.
     */
    String lastMsgType = "";

    /**
     * Processes one heartbeat string; message must be non-null. For example,
     * "easyheartbeat.local&xyz" gives msgType "easyheartbeat.local" and msg "xyz".
     */
    public void mmkHeartbeatMessage(String message) {
        String msgType;
        String msg = message;
        // Only the first '&' splits the message. Without one, msg is the whole message and equals
        // msgType.
        if (message.indexOf('&') >= 0) {
            msgType = message.substring(0, message.indexOf('&'));
            msg = message.substring(message.indexOf('&') + 1);
        } else {
            msgType = message;
        }

        SKLog.i("receive::::<- receive [" + msgType + "] : " + msg);

        // Heartbeats within 2000 ms of the last open on the TV are skipped, giving a fresh push
        // time to take effect before it is compared.
        if (ApplicationUtil.getCurrentTimeMills() - STBUtils.getInstance().getOpendOnTvTime() < 2000) {
            return;
        }

        Object curObj = STBUtils.getInstance().getCurOpendOnTVObj();

        // With nothing recorded as opened on the TV, there is nothing to compare, so no counters
        // change.
        if (curObj == null) {
            return;
        }

        // Switching between heartbeat types restarts throttling, so each type gets its own lookup
        // budget.
        if(!msgType.equals(lastMsgType)){
            channelCount = 0;
            cipnCount = 0;
            appCount = 0;
            lastMsgType = msgType;
        }

        // Local heartbeat: the TV is playing locally, not following this phone.
        if ("easyheartbeat.local".equals(msgType)) {
            // 本地播放的时候
            ResourceInfo resourceInfo = STBManager.getInstance().getmResourceInfo();
            // A stored ResourceInfo means a status sync was running. It is stopped and handed to
            // MMK_PUSHORPULL subscribers once, then cleared so later local heartbeats don't repeat
            // this.
            if (resourceInfo != null) {
                STBManager.getInstance().stopSyncStatus();
                STBManager.getInstance().setmResourceInfo(null);

                SKLog.e("", "心跳  recive local heartbeat to pull back"); // 手机拉回
                EventBus.getDefault().post(new EventAction(EventAction.MMK_PUSHORPULL, resourceInfo));
            }

            if (!SKTextUtil.isNull(msg)) {
                // The heartbeat body is decoded as the channel now playing on the TV.
                ResourceInfo info = ResourceInfo.decoding(msg);

                if (info != null) {

                    if (curObj != null) {
                        if (curObj instanceof ChannelInfo) {
                            ChannelInfo channelInfo = (ChannelInfo) curObj;
                            SKLog.d("GET_CHANNELDETAIL::::::" + channelInfo.getServiceid() + "|" + channelInfo.getTSID() + "|" + channelInfo.getNetworkId());
                            // If the TV plays the channel already recorded, matching on service,
                            // TS and network IDs, the throttle resets and no lookup is sent.
                            if (channelInfo.getServiceid() == info.getServiceid() && channelInfo.getTSID() == info.getTSID()
                                    && channelInfo.getNetworkId() == info.getNetworkId()) {
                                channelCount = 0;
                                return;
                            }
                        }
                        // 频道信息
                        SKLog.e("channelCount:::" + channelCount);
                        // A lookup is sent only when the counter is 0, 5, 10 or 15. That means at
                        // most four lookups, one every fifth mismatching heartbeat, until a match
                        // or a type change resets the counter.
                        if (channelCount % 5 == 0 && 20 > channelCount) {
                            SKLog.e("channelCount:::GET_CHANNELDETAIL:::" + channelCount);
                            SKLog.d("GET_CHANNELDETAIL::::::" + info.getServiceid() + "|" + info.getTSID() + "|" + info.getNetworkId());
                            // The decoded ResourceInfo becomes the handler message, which builds a
                            // channel query from its three IDs.
                            mHandler.obtainMessage(GET_CHANNELDETAIL, info).sendToTarget();
                        }
                        channelCount++;
                    }

                }
            }

        } else if ("easyheartbeat".equals(msgType)) { // 应用处理方法
            if (SKTextUtil.isNull(msg)) {
                return;
            }

            // Removes every occurrence of the "easyheartbeat&" prefix, then parses the rest into a
            // map keyed by field name.
            String json = msg.replace("easyheartbeat&", "");
            Map map = SKTextUtil.getString2Map(json);
            // The package in the foreground on the TV drives the branches below. Without it,
            // nothing happens.
            String topPkgName = (String) map.get("TopPkgName");

            if (SKTextUtil.isNull(topPkgName)) {
                return;
            }

            // After more than five such heartbeats, on the sixth in a row for this type, the
            // current object is cleared. A clear also makes any in-flight lookup reply be dropped.
            if ("com.fiship.cibn".equals(topPkgName)) {
                cipnCount++;
                if (cipnCount > 5) {
                    STBUtils.getInstance().setCurOpendOnTVObj(null);
                }
            } else if ("com.android.livetv".equals(topPkgName)) {
                // Runs only when the app's pushed channel is not what isMMKPushedChannel reports,
                // and a stored ResourceInfo exists.
                if (!STBUtils.isMMKPushedChannel()) {
                    ResourceInfo pushedResourceInfo = STBManager.getInstance().getmResourceInfo();
                    if (pushedResourceInfo != null) {
                        // Status sync restarts, and the stored status's channel is compared with
                        // the current object.
                        STBManager.getInstance().startSyn(ActionEnum.EASYAPP);
                        ChannelInfo info = pushedResourceInfo.getChannelInfo();
                        if (curObj != null) {
                            if (curObj instanceof ChannelInfo) {
                                ChannelInfo channelInfo = (ChannelInfo) curObj;
                                SKLog.d("GET_CHANNELDETAIL::::::" + channelInfo.getServiceid() + "|" + channelInfo.getTSID() + "|" + channelInfo.getNetworkId());
                                if (channelInfo.getServiceid() == info.getServiceid() && channelInfo.getTSID() == info.getTSID()
                                        && channelInfo.getNetworkId() == info.getNetworkId()) {
                                    channelCount = 0;
                                    return;
                                }
                            }
                            // Same four-lookup throttle as the local branch. Here the stored
                            // ResourceInfo is sent to the handler.
                            if (channelCount % 5 == 0 && 20 > channelCount) {
                                SKLog.d("GET_CHANNELDETAIL::::::" + info.getServiceid() + "|" + info.getTSID() + "|" + info.getNetworkId());
                                mHandler.obtainMessage(GET_CHANNELDETAIL, pushedResourceInfo).sendToTarget();
                            }
                            channelCount++;
                        }
                    }
                }
            } else if ("easyheartbeat".equals(msgType)) { // 应用处理方法
                // This test repeats the outer one, so it runs for every other top package and
                // treats that package as an app.
                if (curObj != null) {
                    if (curObj instanceof AppDetail) {
                        AppDetail appDetail = (AppDetail) curObj;
                        // When the recorded app is already the foreground package, the app
                        // throttle resets and no lookup is sent.
                        if (topPkgName.equals(appDetail.getAppFilePackage())) {
                            appCount = 0;
                            return;
                        }
                    }
                }

                // At most four app lookups are sent, when the counter is 0, 5, 10 or 15, each
                // passing the package name to the handler.
                if (appCount % 5 == 0 && 20 > appCount) {
                    mHandler.obtainMessage(APP_DETAIL, topPkgName).sendToTarget();
                }
                appCount++;
            }
        }
    }

}
