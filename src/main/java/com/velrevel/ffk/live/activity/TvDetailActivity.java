/*
 * Shows one live TV channel: a date-tabbed program guide, plus either an embedded live player or a
 * poster banner, with collect, share, cast-to-TV and change-source actions. The channel ID,
 * customer types and an optional selected program come from the launch intent into mChannelInfo,
 * mSelProgramInfo and customerTypes, whether at start or through onNewIntent. getChannelDetail
 * then fetches the full channel and hands it to initChannelInfo, which fills the pager, loads the
 * favorite state, starts playback and starts getLiveProgramList. That list call schedules a
 * handler message for the end of the current program, and the message refetches the list, so the
 * guide keeps refreshing while the activity lives. Bus events received in onDataSynEvent drive
 * sharing, channel switches, playback of past programs and a return to live play, all through the
 * same shared fields.
 */
package com.velrevel.ffk.live.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.dlna.device.Device;
import com.umeng.socialize.UMShareAPI;
import com.viewpagerindicator.TabPageIndicator;
import com.velrevel.db.DbUtils;
import com.velrevel.db.book.Book;
import com.velrevel.db.book.BookUtil;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.adapter.ProgramPageAdapter;
import com.velrevel.ffk.live.panel.CastCheckBox;
import com.velrevel.ffk.live.panel.OfflineDialog;
import com.velrevel.ffk.live.player.VideoInfo;
import com.velrevel.ffk.live.player.VideoLiveFragment;
import com.velrevel.ffk.live.util.LiveUtils;
import com.velrevel.ffk.player.OnChangeLayoutOrientationListener;
import com.velrevel.ffk.remotecontrol.activity.TvRemoterActivity;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.skmanager.SKManagerListener;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.SKDepgAgent;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.velrevel.transport.iepg.request.GetChannelDetailParameters;
import com.velrevel.transport.iepg.request.GetCurrentProgramParameters;
import com.velrevel.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.velrevel.transport.iepg.response.ChannelDetailJson;
import com.velrevel.transport.iepg.response.GetCurrentProgramLogoJson;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.UserAddFavoriteParameters;
import com.velrevel.transport.usercenter.request.UserTopFavoriteParameters;
import com.velrevel.transport.usercenter.response.Favorite;
import com.velrevel.transport.usercenter.response.FavoriteJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.LiveTimeUtils;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.ShareBoardUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 电视直播详情页
 */
public class TvDetailActivity extends BaseActivity implements OnChangeLayoutOrientationListener, View.OnClickListener {

    /**
     * Log tag, used by the favorite-delete callback.
     */
    private static final String TAG = TvDetailActivity.class.getName();
    //控件
    private TabPageIndicator mTabPageIndicator;
    /**
     * Pager of per-date program lists, fed by mProgramPageAdapter and drawn as tabs by
     * mTabPageIndicator.
     */
    private ViewPager mProgramViewPager;

    //数据
    private ChannelInfo          mChannelInfo;
    /**
     * Program chosen in the launch intent or by a bus event. When set, it picks the starting tab
     * and whether playback starts in past-program mode; null means the channel plays live and the
     * tab index defaults to 6.
     */
    private ProgramInfo          mSelProgramInfo;//选中的节目单
    private ProgramPageAdapter   mProgramPageAdapter;
    private VideoLiveFragment    videoFragment;
    /**
     * The pattern must match the begin-time strings in mSelProgramInfo, or getLocateDatePosition
     * falls back to tab 6.
     */
    private SimpleDateFormat     beginTimeFormat     = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Time of the last accepted cast click, for pushToTv's one-second throttle; 0 lets the first
     * click through.
     */
    private long                 lastPushToTvTime    = 0;

    private TextView             mShareTextView;
    private FragmentManager      fragmentManager;
    private CheckBox             mCollectCheckBox;                                                        //收藏控件
    /**
     * Server or local favorite record for this channel; null means not collected, and onClick uses
     * this field, not the checkbox state, to choose between collect and uncollect.
     */
    private Favorite             mFavorite;
    /**
     * Passed to VideoLiveFragment.newInstance only when the fragment is created, so later changes
     * in playProgram or playChannel don't reach a fragment that already exists.
     */
    private PlayTypeEnum playType              = PlayTypeEnum.VOB;
    /**
     * Calendars for the tabs, built once in initData; getLocateDatePosition matches the selected
     * program's day against them.
     */
    private ArrayList<Calendar>  titles;
    private LinearLayout         mLayoutProgram;
    private CastCheckBox         mCbPushStatus;                                                           // 推送至电视
    private TextView             mChangeTextView;                                                         // 切换视频

    /**
     * Pending requests kept so a new call can cancel an unfinished one before starting again.
     */
    private AsyncTask            mGetChannelInfoTask;
    private AsyncTask            mGetLiveProgramListTask;
    /**
     * What value for the handler message that refreshes the program list when the current live
     * program ends.
     */
    private final int            MSG_UPDATE_LIVE_PROGRAM = 123;
    private String               customerTypes;
    private CustormImageView     mImPoster;

    /**
     * Main-thread handler. Each MSG_UPDATE_LIVE_PROGRAM tells listeners the live program changed
     * and refetches the list, and that fetch schedules the next message, so the refresh repeats
     * once per program until onDestroy clears the messages and nulls this field.
     */
    private Handler              mHandler                = new Handler() {
                                                             @Override
                                                             public void handleMessage(Message msg) {
                                                                 super.handleMessage(msg);
                                                                 if (msg.what == MSG_UPDATE_LIVE_PROGRAM) {
                                                                     EventBus.getDefault().post(
                                                                             new EventAction(EventAction.LIVE_PROGRAM_CHANGE));
                                                                     getLiveProgramList();
                                                                 }
                                                             }
                                                         };
    private OfflineDialog        mOfflineDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the intent fields are set before super.onCreate, so they are ready before
        // the base class's onCreate runs. A missing network only shows a toast; the screen still
        // loads.
        setContentView(R.layout.activity_tv_detail);
        Integer type = NetworkUtil.getNetworkType(this);
        if (type == null) {
            ToastUtils.showLongToast(getString(R.string.net_state_disable));
        }
        Intent intent = getIntent();
        handleIntent(intent);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuse path for a new launch intent: re-read the extras, refetch the channel, then repeat
        // initView's choice between player and poster for the new customer types.
        super.onNewIntent(intent);
        handleIntent(intent);
        getChannelDetail();
        // A missing livePlayOff preference counts as true, so the player shows whenever
        // customerTypes contains "1" unless the preference has been stored as false.
        boolean isLiveOff = SKSharePerfance.getInstance().getBoolean("livePlayOff", true);
        if(customerTypes!=null&&customerTypes.contains("1")&& isLiveOff){
            mImPoster.setVisibility(View.GONE);// 开启直播
            mTitleBar.setVisibility(View.GONE);
            initVideoFragment();
        }else {
            mImPoster.setVisibility(View.VISIBLE);// 未开启直播
            mTitleBar.setVisibility(View.VISIBLE);
            getCurrentProgram();
        }
    }

    /**
     * Copies the intent extras into the existing mChannelInfo, creating it only if absent, so its
     * fields survive until getChannelDetail replaces the object. mSelProgramInfo is replaced only
     * when a program ID is present; otherwise any earlier selection is kept.
     */
    private void handleIntent(Intent intent) {
        if (!SKTextUtil.isNull(intent)) {
            String channelID = intent.getStringExtra("com.velrevel.ffk.live.resourceCode");
             customerTypes = intent.getStringExtra("com.velrevel.ffk.live.customer_types");
            if (mChannelInfo == null)
                mChannelInfo = new ChannelInfo();
            mChannelInfo.setChannelID(channelID);
            mChannelInfo.setCustomTypes(customerTypes);
            String beginTime = intent.getStringExtra("com.velrevel.ffk.live.begin_time");
            String endTime = intent.getStringExtra("com.velrevel.ffk.live.end_time");
            String programId = intent.getStringExtra("com.velrevel.ffk.live.program_id");
            // Begin and end times are copied even when null; later code checks each one before
            // use.
            if (programId != null) {
                mSelProgramInfo = new ProgramInfo();
                mSelProgramInfo.setProgramId(programId);
                mSelProgramInfo.setBeginTime(beginTime);
                mSelProgramInfo.setEndTime(endTime);
            }
        }
    }

    @Override
    protected void initView() throws Exception {
        // Saved for initVideoFragment, which adds the player with this manager.
        fragmentManager = getSupportFragmentManager();
        mShareTextView = (TextView) findViewById(R.id.tv_share);
        mLayoutProgram = (LinearLayout) findViewById(R.id.layout_program);
        mCbPushStatus = (CastCheckBox) findViewById(R.id.cb_play_type);
        mCollectCheckBox = (CheckBox) findViewById(R.id.chx_live_details_collect);
        mChangeTextView = (TextView) findViewById(R.id.tv_play_url);

        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mProgramViewPager = (ViewPager) findViewById(R.id.program_pager);
        mImPoster = (CustormImageView) findViewById(R.id.im_channel_poster);
        // Same test as onNewIntent. If it passes, the poster and title bar are hidden and the
        // player fragment is added. If not, the poster is shown and only the banner image is
        // fetched, and no player exists, so playProgram and playChannel do nothing.
        boolean isLiveOff = SKSharePerfance.getInstance().getBoolean("livePlayOff", true);
        if(customerTypes!=null&&customerTypes.contains("1")&& isLiveOff){
            mImPoster.setVisibility(View.GONE);// 开启直播
            mTitleBar.setVisibility(View.GONE);
            initVideoFragment();
        }else {
            mImPoster.setVisibility(View.VISIBLE);// 未开启直播
            mTitleBar.setVisibility(View.VISIBLE);
            getCurrentProgram();
        }
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setRemoteVisible(View.VISIBLE);
    }

    @Override
    protected void initData() throws Exception {
        // The adapter is attached here without data; initChannelInfo fills it once the channel
        // detail arrives.
        mProgramPageAdapter = new ProgramPageAdapter(getSupportFragmentManager());
        mProgramViewPager.setAdapter(mProgramPageAdapter);
        mTabPageIndicator.setViewPager(mProgramViewPager);
        // The tab dates must exist before getChannelDetail, because its callback passes them to
        // the adapter and searches them in getLocateDatePosition.
        titles = (ArrayList<Calendar>) LiveTimeUtils.getTime(6, 3);
        getChannelDetail();
    }

    @Override
    protected void setListener() throws Exception {
        mCbPushStatus.setOnClickListener(this);
        mCollectCheckBox.setOnClickListener(this);
        mShareTextView.setOnClickListener(this);
        mChangeTextView.setOnClickListener(this);
    }

    /**
     * Adds the player fragment only once and reuses it on later calls. The orientation listener is
     * set every time so changeLayoutOrientanLand keeps getting callbacks.
     */
    private void initVideoFragment() {
        if (videoFragment == null) {
            videoFragment = VideoLiveFragment.newInstance(playType,customerTypes);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.rv_live_details_video, videoFragment, "videoPlayer");
            fragmentTransaction.commit();
        }
        videoFragment.setOnChangeLayoutOrientationListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_play_type:
                // Casts the current channel to a TV.
                pushToTv();
                break;
            case R.id.chx_live_details_collect:
                // Toggle chosen by mFavorite: a stored record means the click removes the
                // favorite, null means it adds one.
                if (mFavorite != null) {
                    onUnCollect();
                } else {
                    onCollect();
                }
                break;
            case R.id.tv_share:
                // Sharing goes out through the event bus and comes back into onDataSynEvent, where
                // the share board is opened.
                EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_SHARED_BTN_CLICKRD));
                break;
            case R.id.tv_play_url:
                if (videoFragment != null) {
                    // Change-source button; does nothing when the poster layout has no player.
                    videoFragment.showSourceView();
                }
                break;
        }
    }

    @Override
    public void lookToBack() {

    }

    @Override
    public void changeLayoutOrientanLand(boolean isLandscape) {
        if (isLandscape) {
            mLayoutProgram.setVisibility(View.GONE);
        } else {
            mLayoutProgram.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取直播频道详情信息
     */
    private void getChannelDetail() {
        // Cancels an unfinished detail request before sending the new one, so a channel switch
        // does not keep the old request running.
        if (!SKTextUtil.isNull(mChannelInfo)) {
            if (mGetChannelInfoTask != null && mGetChannelInfoTask.getStatus() != AsyncTask.Status.FINISHED)
                mGetChannelInfoTask.cancel(true);
            GetChannelDetailParameters parameters = new GetChannelDetailParameters();
            parameters.setChannelID(mChannelInfo.getChannelID());
            mGetChannelInfoTask = SKIepgAgent.getInstance().getChannelDetail(parameters, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    super.onComplete(jsonBean);
                    if (!SKTextUtil.isNull(jsonBean)) {
                        // A passing result with a channel hands it to initChannelInfo; a missing
                        // channel is only logged.
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        if (bol) {
                            ChannelDetailJson channelDetailJson  = (ChannelDetailJson) jsonBean;
                            if(channelDetailJson.getChannelInfo()== null){
                                SKLog.e("ChannelInfo is null");
                                return;
                            }
                            ChannelInfo info=channelDetailJson.getChannelInfo();
                            initChannelInfo(info);
                        } else if (jsonBean.getRet() == 2103) {

                            // Clears the object recorded as open on the TV when it is this
                            // channel.
                            if (STBUtils.isMMKPushedChannel(mChannelInfo.getChannelID())) {
                                STBUtils.getInstance().setCurOpendOnTVObj(null);
                            }

                            // The dialog is built once and reused; its confirm listener is
                            // replaced on each show so it acts on the current mChannelInfo.
                            if (mOfflineDialog == null) {
                                mOfflineDialog = new OfflineDialog(TvDetailActivity.this,
                                        TvDetailActivity.this.getString(R.string.channel_offline_title),
                                        TvDetailActivity.this.getString(R.string.offline_confirm_txt));
                            }
                            mOfflineDialog.setCanceledOnTouchOutside(false);
                            mOfflineDialog.setClickListenerInterface(new OfflineDialog.ClickListenerInterface() {

                                @Override
                                public void doConfirm() {
                                    mOfflineDialog.dismiss();
                                    // After finishing, the channel's booking rows are removed by
                                    // resource code, and when nobody is logged in, both local
                                    // kinds ("1" and "0") are removed as well. A refresh event
                                    // then lets channel lists drop the channel.
                                    TvDetailActivity.this.finish();
                                    // 删除预约表中的数据
                                    Book book = new Book();
                                    book.setResourceCode(mChannelInfo.getChannelID());
                                    BookUtil.deleteBook(book);
                                    if (!Session.getInstance().isLogined()) {
                                        // 删除本地 书签 和 收藏数据
                                        ChannelInfo channelInfo = new ChannelInfo();
                                        channelInfo.setChannelID(mChannelInfo.getChannelID());

                                        BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(channelInfo,
                                                "1");
                                        DbUtils.bookMarkAndFavoriteDBHelper
                                                .deleteBookmarkOrFavorite(bookMarkAndFavorite);
                                        BookMarkAndFavorite bookMarkAndFavorite2 = new BookMarkAndFavorite(channelInfo,
                                                "0");
                                        DbUtils.bookMarkAndFavoriteDBHelper
                                                .deleteBookmarkOrFavorite(bookMarkAndFavorite2);
                                    }

                                    EventBus.getDefault().post(new EventAction(EventAction.REFRESH_CHANNEL_LIST));
                                }
                            });
                            mOfflineDialog.show();
                        }
                    }
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                }
            });
        }
    }

    /**
     * Takes the full channel from the detail response and sets up the screen. The favorite state
     * loads asynchronously, while the tabs, the date position and playback are set at once. The
     * program-list refresh loop starts last.
     */
    private void initChannelInfo(ChannelInfo channelInfo) {
        if (channelInfo != null) {
            mChannelInfo = channelInfo;
            LiveUtils.getChannelFavoriteInfo(mChannelInfo, new SKManagerListener(){
                @Override
                public void onComplete(Object object) {
                    super.onComplete(object);
                    // A null result leaves the box unchecked, through changeCollectState.
                    mFavorite =(Favorite)object;
                    changeCollectState(mFavorite);
                }
            });
            // The title bar shows only in poster mode, so the name is set only when it is visible.
            if (mTitleBar.getVisibility() == View.VISIBLE) {
                mTitleBar.setTvTitleText(mChannelInfo.getChannelName());
            }
            // The adapter is set again before new data is supplied, so the pager rebuilds its
            // pages for the new channel and selection.
            mProgramViewPager.setAdapter(mProgramPageAdapter);
            mProgramPageAdapter.setData(titles, mChannelInfo, mSelProgramInfo);
            mTabPageIndicator.notifyDataSetChanged();
            // Tab of the selected program's day, or 6 when none is selected or nothing matches.
            int index = getLocateDatePosition();
            mProgramViewPager.setCurrentItem(index);
            //所选节目单已结束则播放回看，否则播放直播
            if (mSelProgramInfo != null && mSelProgramInfo.getEndTime() != null
                    && ApplicationUtil.getCurrentTimeMills() > SKTimeUtils.timeToMillionSeconds(mSelProgramInfo.getEndTime())) {
                // Example: with the current time at 10,000 ms and the selected program ending at
                // 9,000 ms, the program is over and is played back. Without a selection or an end
                // time, or with an end time still ahead, the live channel plays.
                playProgram(mSelProgramInfo);
            } else {
                playChannel();
            }

            getLiveProgramList();
        }

    }
    /**
     * 获取频道banner
     */
    private void getCurrentProgram() {
        // Poster mode only: fetches the channel banner. The image is set only when a poster URL is
        // returned, with a default image while it loads.
        GetCurrentProgramParameters parameters = new GetCurrentProgramParameters();
        parameters.setChannelId(mChannelInfo.getChannelID());
        SKDepgAgent.getInstance().getCurrentProgram(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                if(BaseJsonBean.checkResult(jsonBean)){
                    GetCurrentProgramLogoJson json = (GetCurrentProgramLogoJson) jsonBean;
                    if(!SKTextUtil.isNull(json.getResult().getPoster())){
                        mImPoster.setImageHttpUrl(TvDetailActivity.this,json.getResult().getPoster(),R.mipmap.player_default_img_big);
                    }
                }
            }
        });
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        super.onDataSynEvent(eventAction);
        // Bus events handled on the main thread. A channel switch clears the selected program and
        // refetches detail, so the new channel starts live on tab 6.
        if (eventAction != null) {
            int action = eventAction.getAction();
            if (action == EventAction.PLAYER_ACTION_SHARED_BTN_CLICKRD) {
                if (mChannelInfo != null) {
                    // Sharing needs a stored share icon; without one it stops with a toast. The
                    // title uses the channel name, and the link also comes from stored
                    // preferences, defaulting to empty.
                    String imgUrl= SKSharePerfance.getInstance().getString(ServiceType.weixin_share_icon.getValue(), "");
                   if(SKTextUtil.isNull(imgUrl)){
                       ToastUtils.showShortToast("分享的图标不能为空");
                       return;
                   }
                    String des= getString(R.string.third_share_des_small);
                    String tit= String.format(getString(R.string.third_share_des),  mChannelInfo.getChannelName());
                    String url= SKSharePerfance.getInstance().getString(ServiceType.belnelia_share_wiesee.getValue(), "");
                    new ShareBoardUtil().showShareBoard(this, des, tit, url, imgUrl);
                }
            } else if (action == EventAction.PLAYER_ACTION_STARTPLAY_CHANNELINFO) {
                ChannelInfo channelInfo = (ChannelInfo) eventAction.getObject();
                if (channelInfo != null) {
                    this.mChannelInfo = channelInfo;
                    mSelProgramInfo = null;
                    getChannelDetail();
                }
            } else if (action == EventAction.LIVE_PROGRAM_PLAY_BACK) {
                //回看
                ProgramInfo programInfo = (ProgramInfo) eventAction.getObject();
                playProgram(programInfo);
            } else if (action == EventAction.LIVE_PLAY_CHANNEL) {
                //点击播放直播
                ProgramInfo programInfo = (ProgramInfo) eventAction.getObject();
                // The selected program is stored before live play starts, so a later
                // initChannelInfo uses this selection.
                mSelProgramInfo = programInfo;
                playChannel();
            }
        }
    }

    /**
     * 点击收藏
     */
    private void onCollect() {
        // Logged out, the favorite goes into the local table, and mFavorite is built from the
        // saved row's name and object ID. Logged in, a create request is sent with the user's
        // ticket, and mFavorite is taken from the response. Either failure unchecks the box and
        // clears any optimistic check.
        if (SKTextUtil.isNull(mChannelInfo)) {
            ToastUtils.showShortToast(getString(R.string.tv_details_activity_collect_failed));
        } else {
            if (!Session.getInstance().isLogined()) {
                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(mChannelInfo, "1");
                boolean isFavorited = DbUtils.bookMarkAndFavoriteDBHelper
                        .saveOrUpdateBookmarkOrFavorite(bookMarkAndFavorite);
                if (isFavorited) {
                    if (mFavorite == null) {
                        mFavorite = new Favorite();
                    }
                    mFavorite.setName(bookMarkAndFavorite.getName());
                    mFavorite.setObjId(bookMarkAndFavorite.getObjId());
                    changeCollectState(mFavorite);
                    ToastUtils.showShortToast(getString(R.string.vod_details_collected_tip));
                } else {
                    mFavorite = null;
                    mCollectCheckBox.setChecked(false);
                    ToastUtils.showShortToast(getString(R.string.tv_details_activity_collect_failed));
                }
            } else {
                User user = Session.getInstance().getUserInfo();
                String ticket = user.getTicket();
                UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
                parameters.setName(mChannelInfo.getChannelName());
                parameters.setObjId(mChannelInfo.getChannelID());
                parameters.setLogoUrl(mChannelInfo.getChannelLogUrl());
                parameters.setCustomTypes(mChannelInfo.getCustomTypes());
                // A missing logic number is sent as an empty string.
                parameters.setLogicNumber(SKTextUtil.isNull(mChannelInfo.getLogicNumber())?"":mChannelInfo.getLogicNumber());
                parameters.setTicket(ticket);
                parameters.setType("channel");
                parameters.setNetworkID(mChannelInfo.getNetworkId());
                parameters.setTsID(mChannelInfo.getTSID());
                parameters.setServiceID(mChannelInfo.getServiceid());
                SKUserCenterAgent.getInstance().favorite_create(null, parameters, HttpMethod.GET, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        if (bol) {
                            mFavorite = ((FavoriteJson) jsonBean).getResult();
                            changeCollectState(mFavorite);
                            ToastUtils.showShortToast(getString(R.string.vod_details_collected_tip));
                        } else {
                            mCollectCheckBox.setChecked(false);
                            ToastUtils.showShortToast(getResources().getString(
                                    R.string.tv_details_activity_collect_failed));
                        }
                    }
                });
            }
        }
    }

    /**
     * 点击取消收藏
     */
    private void onUnCollect() {
        // Logged out, the local favorite row is deleted. Logged in, a delete request goes out by
        // mFavorite's ID, which is non-null because onClick calls this only when mFavorite is set.
        // Either way the state is cleared and the success toast shows without waiting for the
        // server.
        if (SKTextUtil.isNull(mChannelInfo)) {
            ToastUtils.showShortToast(getString(R.string.tv_details_activity_uncollect_failed));
        } else {
            if (!Session.getInstance().isLogined()) {
                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(mChannelInfo, "1");
                DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);

            } else {
                UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
                parameters.setId(mFavorite.getId());
                parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
                SKUserCenterAgent.getInstance().favorite_delete(null, parameters, HttpMethod.GET,
                        new RequestListener() {
                            @Override
                            public void onComplete(BaseJsonBean jsonBean) {
                                SKLog.d(TAG, "deleteFavorite jsonBean=: " + jsonBean);
                            }
                        });
            }
            mFavorite = null;
            changeCollectState(mFavorite);
            ToastUtils.showShortToast(getString(R.string.tv_details_activity_uncollected_tip));
        }
    }

    /**
     * 改变收藏按钮状态
     */
    private void changeCollectState(Favorite favorite) {
        // The click listener is removed while the checked state and text change, and restored
        // afterward, so the box always ends with this activity as its listener.
        mCollectCheckBox.setOnClickListener(null);
        if (SKTextUtil.isNull(favorite)) {
            mCollectCheckBox.setChecked(false);
            mCollectCheckBox.setText(R.string.tv_details_activity_collect_false);
        } else {
            mCollectCheckBox.setChecked(true);
            mCollectCheckBox.setText(R.string.tv_details_activity_collect_true);
        }
        mCollectCheckBox.setOnClickListener(this);
    }

    /**
     * 获取直播单列表
     */
    private void getLiveProgramList() {
        // Fetches the channel's current program and schedules the next refresh for just after it
        // ends.
        if (mGetLiveProgramListTask != null && mGetLiveProgramListTask.getStatus() != AsyncTask.Status.FINISHED)
            mGetLiveProgramListTask.cancel(true);
        GetChannelCurrentProgramsParameters parameters = new GetChannelCurrentProgramsParameters();
        parameters.setChannelResourceCode(mChannelInfo.getChannelID());
        mGetLiveProgramListTask = SKManager.getInstance().getChannelCurrentPrograms(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                if (!SKTextUtil.isNull(jsonBean)) {
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        ChannelCurrentProgramInfoListJson json = (ChannelCurrentProgramInfoListJson) jsonBean;
                        if (!SKTextUtil.isNull(json)) {
                            if (json.getCurrentProgram() != null) {
                                String liveEndTime = json.getCurrentProgram().getEndTime();
                                // Delay until the program ends, plus a 10-second margin. Example:
                                // an end at 1,000,000 ms with now at 100,000 ms gives 900,000 ms,
                                // and the message fires after 910,000 ms. A program that has
                                // already ended gives a delay that Android treats as zero when
                                // negative, so the refresh comes at once or within 10 seconds.
                                long time = SKTimeUtils.timeToMillionSeconds(liveEndTime)
                                        - ApplicationUtil.getCurrentTimeMills();
                                // After onDestroy the handler is null, so a late response
                                // schedules nothing.
                                if (mHandler != null)
                                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_LIVE_PROGRAM, time + 10 * 1000);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 推送到电视
     */
    public void pushToTv() {
        // Accepts one click per second. Example: with the last accepted click at 5,000 ms, a click
        // at 5,600 ms is ignored and a click at 6,000 ms goes through.
        if (ApplicationUtil.getCurrentTimeMills() - lastPushToTvTime >= 1000) {
            lastPushToTvTime = ApplicationUtil.getCurrentTimeMills();
            Device currentDevice = STBManager.getInstance().getCurrentDevice();
            // With no device chosen, the remote screen opens for picking one, and the cast attempt
            // still runs below.
            if (currentDevice == null) {
                STBUtils.startTvRemoteActivity(this, null, false);
            }

            if (mChannelInfo != null) {
                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(mChannelInfo, "0");
                // The remote-control screen opens only when LiveUtils reports the cast went
                // through.
                boolean pushToTV = LiveUtils.pushToTV(this,bookMarkAndFavorite,"");
                if(pushToTV){
                    Intent intent = new Intent(TvDetailActivity.this, TvRemoterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 定位到所选节目日期的位置
     */
    private int getLocateDatePosition() {
        // Default tab when there is no selection, the time can't be parsed, or no tab matches.
        int index = 6;
        if (mSelProgramInfo == null || TextUtils.isEmpty(mSelProgramInfo.getBeginTime()))
            return index;
        try {
            Date currentBeginTimeDate = beginTimeFormat.parse(mSelProgramInfo.getBeginTime());
            Calendar c = Calendar.getInstance();
            c.setTime(currentBeginTimeDate);
            int len = titles.size();
            for (int i = 0; i < len; i++) {
                // Matches only month and day of month, ignoring the year; the first matching tab
                // wins.
                if (c.get(Calendar.MONTH) == titles.get(i).get(Calendar.MONTH)
                        && c.get(Calendar.DATE) == titles.get(i).get(Calendar.DATE)) {
                    index = i;
                    break;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * 播放回看
     *
     * @param programInfo
     */
    private void playProgram(ProgramInfo programInfo) {
        // Sets the channel name and resource code on the program before handing it to the player,
        // in mode "5". Without a player nothing plays, but playType still changes.
        playType = PlayTypeEnum.PLAYBACK;
        if (videoFragment != null) {
            programInfo.setChannelName(mChannelInfo.getChannelName());
            programInfo.setChannelResourceCode(mChannelInfo.getResourceCode());
            videoFragment.setVideoInfo(new VideoInfo(programInfo), "5");
        }
    }

    /**
     * 播放直播
     */
    private void playChannel() {
        // Starts the channel itself in the player with the same mode string as playProgram.
        playType = PlayTypeEnum.PLAYBACK;
        if (videoFragment != null) {
            videoFragment.setVideoInfo(new VideoInfo(mChannelInfo), "5");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A locked player swallows every key, including back, and shows a toast instead.
        if (videoFragment != null && videoFragment.isLocked == true) {
            ToastUtils.showShortToast(getString(R.string.isLock));
            return true;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back in portrait closes the screen; in landscape it only turns the screen back to
            // portrait. Either way false is returned, so the key also goes on to the default
            // handling.
            keyCodeBack();
        }
        return false;
    }

    private boolean keyCodeBack() {

        // In portrait the player fragment is destroyed and released before the activity finishes.
        if (!isLandscape()) {
            if (videoFragment != null) {
                videoFragment.onDestroy();
                videoFragment = null;
            }
            finish();
        } else {
            // Posted to the handler so the orientation change runs after the current key event.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
        }
        return true;
    }

    protected boolean isLandscape() {
        try {
            // If the configuration can't be read, portrait is assumed.
            return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so it can finish its login or share
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK, cancels the detail request and stops the refresh loop. Nulling
        // mHandler makes getLiveProgramList responses that arrive later schedule nothing.
        UMShareAPI.get(this).release();
        if (mGetChannelInfoTask != null)
            mGetChannelInfoTask.cancel(true);
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_LIVE_PROGRAM);
            mHandler = null;
        }
    }
}
