/*
 * Shows one live TV channel: a video area, a pager of per-day program schedules, and buttons to
 * favourite, share, switch source and push the channel to a TV. The channel and program start from
 * the launch intent and are then refreshed from the server by getChannelDetail and
 * getChannelCurrentPrograms, whose callbacks overwrite mChannelInfo and mProgramInfo and forward
 * them to whichever player is present. The video container holds either a LivePlayer for local
 * playback or a FlyControlPlayerFragment when STBUtils reports the channel as the pushed one, and
 * initPlayer and initFlyControlPlayerFragment swap between the two. EventBus actions and player
 * callbacks drive channel changes, look-back, push and pull, and sharing. Favourites are kept in a
 * local database when no user is logged in and on the user-center service otherwise.
 */
package com.velrevel.ffk.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.been.ResourceInfo;
import com.elvatro.dlna.DLNAStatusManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.flysee.FlyControlPlayerFragment;
import com.umeng.socialize.UMShareAPI;
import com.viewpagerindicator.TabPageIndicator;
import com.velrevel.db.DbUtils;
import com.velrevel.db.book.Book;
import com.velrevel.db.book.BookUtil;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.enums.VideoTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.constants.FFKConstants;
import com.velrevel.ffk.live.bean.CoverBean;
import com.velrevel.ffk.live.panel.CastCheckBox;
import com.velrevel.ffk.live.panel.ChannelShowFragment;
import com.velrevel.ffk.live.panel.OfflineDialog;
import com.velrevel.ffk.live.util.LiveUtils;
import com.velrevel.ffk.player.AbsBaseVideoPlayer;
import com.velrevel.ffk.player.IPlayerPush;
import com.velrevel.ffk.player.LivePlayer;
import com.velrevel.ffk.player.OnChangeLayoutOrientationListener;
import com.velrevel.ffk.remotecontrol.activity.TvRemoterActivity;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.view.ChangeChannelSourceView;
import com.velrevel.ffk.view.ChangeDeviceView;
import com.velrevel.module.main.ShowTipsBuilder;
import com.velrevel.module.main.ShowTipsView;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.PlayInfo;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.velrevel.transport.iepg.request.GetChannelDetailParameters;
import com.velrevel.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.velrevel.transport.iepg.response.ChannelDetailJson;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.UserAddFavoriteParameters;
import com.velrevel.transport.usercenter.request.UserFavoriteWhetherParameters;
import com.velrevel.transport.usercenter.request.UserTopFavoriteParameters;
import com.velrevel.transport.usercenter.response.Favorite;
import com.velrevel.transport.usercenter.response.FavoriteJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.LiveTimeUtils;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKDateUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.UIUtils;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.ShareBoardUtil;
import com.velrevel.wk.UMengEventEnum;
import com.velrevel.wk.UMengEventUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides being the screen itself, the activity is the players' orientation and channel-change
 * listener, the guide cover's dismiss listener and an IPlayerPush, whose afterPullBack does
 * nothing here.
 */
public class TVDetailsActivity extends BaseActivity implements OnChangeLayoutOrientationListener, View.OnClickListener,
        AbsBaseVideoPlayer.OnChangeChannleListener, ShowTipsView.CoverDismissListener,
        IPlayerPush {

    private static final String TAG = TVDetailsActivity.class.getName();
    private ViewPager mViewPager;

    //多屏
    protected ChangeDeviceView mChangeDeviceView;
    private long lastPushToTvTime = 0;//用来控制推屏按钮多次点击的问题


    // 播放相关
    private LivePlayer liveActivity;
    /**
     * Channel name kept apart from mChannelInfo; initFlyControlPlayerFragment copies it into the
     * ResourceInfo's channel, and handleIntent, changeChannel and the channel-detail callback
     * refresh it.
     */
    private String mChannelName = "";
    private String channelLogoUrl;// 频道logo
    /**
     * Filled only by the GET_PROGRAM_LOGO message; while it is still empty, sharing falls back to
     * the channel logo.
     */
    private String programLogoUrl;// 节目或频道的logoUrl
    private boolean isActivityExit = false;
    /**
     * Player used while the channel is pushed to a TV; set by initFlyControlPlayerFragment and
     * dropped when initPlayer or keyCodeBack replaces it.
     */
    private FlyControlPlayerFragment flyControlPlayerFragment;
    /**
     * What code of the delayed message initPlayer sends when the program has already ended, so the
     * LivePlayer receives mProgramInfo about a second after it is created.
     */
    private final int SET_PLAYER_CURPROGRAMINFO = 3;
    private ChangeChannelSourceView mChangeChannelSourceView;
    private String msgid;
    private long recode_time;

    //直播   界面
    private RelativeLayout videoRootView;
    private CheckBox mCollectCheckBox;
    private CheckBox mCastCheckBox;
    private TextView mShareTextView;
    private TextView mChangeTextView;
    private MyPagerAdapter pagerAdapter;
    /**
     * Parses mProgramInfo's begin time in getLocateDatePosition; a begin time in any other pattern
     * throws ParseException there and the pager falls back to index 7.
     */
    private SimpleDateFormat beginTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Calendars for the schedule pages, built by initTimeTitle; its size is the page count, and
     * getPageTitle treats indexes 6, 7 and 8 as yesterday, today and tomorrow.
     */
    private ArrayList<Calendar> titles;
    private ProgramInfo mProgramInfo;//当前正在播放的节目信息。
    private ChannelInfo mChannelInfo;//当前展示的频道。
    /**
     * Starts as VOB; initFlyControlPlayerFragment turns VOB into DELAY, and EventBus actions set
     * it from the received ResourceInfo.
     */
    private PlayTypeEnum playType = PlayTypeEnum.VOB;
    private String inputType;//入口类型，为intent字段

    // 息屏
    private PowerManager.WakeLock mWakeLock;

    /**
     * Bound to the looper of the thread constructing the activity, the main thread, so these cases
     * run in turn with the other UI code and need no locking.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reattaches this activity as the player's orientation listener.
                case RESET_LISTENER:
                    if (liveActivity != null) {
                        liveActivity.setOnChangeLayoutOrientationListener(TVDetailsActivity.this);
                    }
                    break;
                case FFKConstants.GET_PROGRAM_LOGO:
                    // 节目logo地址
                    String logoUrl = (String) msg.obj;
                    // A null or empty URL is dropped, so any earlier logo is kept.
                    if (!SKTextUtil.isNull(logoUrl)) {
                        programLogoUrl = logoUrl;
                    }
                    break;
                case SET_PLAYER_CURPROGRAMINFO:
                    if (liveActivity != null) {
                        liveActivity.setCurProgramInfo(mProgramInfo);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Declared after the handler, which is still valid because a static final int is a
     * compile-time constant usable as a switch label.
     */
    private static final int RESET_LISTENER = 1;
    private static final int LOAD_CHANNEL_DETAIL_FINISH = 2;

    /**
     * A null channel is only logged. A channel with the same resource code, compared ignoring
     * case, leaves the current object in place, so fields filled by the detail response are kept;
     * only a first channel or a different code replaces it.
     */
    public void setChannelInfo(ChannelInfo channelInfo) {
        if (channelInfo == null) {
            SKLog.e("channelInfo is null");
        } else if (mChannelInfo == null || !mChannelInfo.getResourceCode().equalsIgnoreCase(channelInfo.getResourceCode())) {
            this.mChannelInfo = channelInfo;
        }
    }

    public ChannelInfo getChannelInfo() {
        return mChannelInfo;
    }

    /**
     * Stores the program and forwards it to the LivePlayer when one exists; a
     * FlyControlPlayerFragment is not updated here.
     */
    public void setCurProgramInfo(ProgramInfo programInfo) {
        this.mProgramInfo = programInfo;
        if (liveActivity != null)
            liveActivity.setCurProgramInfo(mProgramInfo);
    }

    public ProgramInfo getCurProgramInfo() {
        return mProgramInfo;
    }

    public void setPlayType(PlayTypeEnum playType) {
        this.playType = playType;
    }

    public PlayTypeEnum getPlayType() {
        return playType;
    }

    private Context mContext;

    /**
     * mChannelInfo and mProgramInfo are filled from the intent before super.onCreate. initView,
     * initTitleBar and initPlayer all dereference mChannelInfo without a null check. An intent
     * without a channel closes the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, and both happen before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tvdetails);
        mContext = this;

        // A null network type only shows a toast; the screen keeps loading.
        Integer type = NetworkUtil.getNetworkType(this);
        if (type == null) {
            ToastUtils.showLongToast(getString(R.string.net_state_disable));
        }

        Intent intent = getIntent();
        handleIntent(intent);

        super.onCreate(savedInstanceState);
        if (mChannelInfo == null) {
            finish();
            return;
        }

        // Starts the detail and favourite requests; their callbacks may replace mChannelInfo and
        // the box state after the views are built.
        initChannelData(mChannelInfo);

        // A message id means the launch came from a push notification: the stored message is
        // marked read and the unread count lowered, but only when the message DB helper exists.
        if (!SKTextUtil.isNull(msgid)) {
            SKLog.d("通知被点击了 name == " + mChannelInfo.getChannelName() + " msgid = "
                    + msgid);
            if (DbUtils.pushMsgDBHelper != null) {
                DbUtils.pushMsgDBHelper.updateMsg(msgid, 1);// 更新数据库里面的消息已读状态。
                CommonUtils.decreaseMsgCount();//点击后通知消息-1
            }
        }

        // The pager opens on the day of mProgramInfo's begin time.
        initViewPager();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getItem read the new program_id extra when pages are rebuilt.
        setIntent(intent);
        // handleIntent replaces the channel and program only when the new intent carries a
        // resource code or a non-zero id; otherwise the previous ones stay.
        handleIntent(intent);

        mTitleBar.setTvTitleText(mChannelInfo.getChannelName());
        getChannelCurrentPrograms(mChannelInfo.getResourceCode());
        getFavorite(mChannelInfo);

        // Reselecting the current index keeps the visible day while notifyDataSetChanged asks the
        // adapter to refresh.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem());
        pagerAdapter.notifyDataSetChanged();

        // Same player choice as initView: the fly control view when this channel is the pushed
        // one, reusing STBManager's ResourceInfo when present, else a fresh LivePlayer.
        if (mChannelInfo != null && STBUtils.isMMKPushedChannel(mChannelInfo.getResourceCode())) {
            ResourceInfo resourceInfo = STBManager.getInstance().getmResourceInfo();
            if (resourceInfo == null) {
                resourceInfo = new ResourceInfo(mChannelInfo, playType, mProgramInfo);
            } else {
                if (mChannelInfo != null) {
                    resourceInfo.setChannelName(mChannelInfo.getChannelName());
                    resourceInfo.setChannelLogoUrl(mChannelInfo.getChannelLogUrl());
                }
                mProgramInfo = resourceInfo.getProgramInfo();
            }
            initFlyControlPlayerFragment(resourceInfo);
        } else {
            initPlayer();
        }

    }

    /**
     * Builds a fresh ChannelInfo and ProgramInfo when the resource code is non-empty or any of the
     * network, TS or service ids is non-zero; an intent with none of these leaves both fields
     * untouched. For example, an intent carrying only a service id of 12 still builds a channel,
     * with a null resource code. inputType, msgid and channelLogoUrl are overwritten on every
     * call, null included.
     */
    private void handleIntent(Intent intent) {
        if (!SKTextUtil.isNull(intent)) {
            inputType = intent.getStringExtra("input_type");
            msgid = intent.getStringExtra("com.velrevel.ffk.live.msgId");
            channelLogoUrl = intent.getStringExtra("com.velrevel.ffk.live.logo_url");
            String resoucecoDe = intent.getStringExtra("com.velrevel.ffk.live.resourceCode");
            int networkId = intent.getIntExtra("com.velrevel.ffk.live.network_id", 0);
            int tsId = intent.getIntExtra("com.velrevel.ffk.live.ts_id", 0);
            int sericedId = intent.getIntExtra("com.velrevel.ffk.live.service_id", 0);
            String customer = intent.getStringExtra("com.velrevel.ffk.live.customer_types");
            if (!TextUtils.isEmpty(resoucecoDe) || networkId != 0 || tsId != 0 || sericedId != 0) {
                mChannelInfo = new ChannelInfo();
                mChannelInfo.setResourceCode(resoucecoDe);
                mChannelInfo.setNetworkId(networkId);
                mChannelInfo.setTSID(tsId);
                mChannelInfo.setServiceid(sericedId);
                mChannelInfo.setCustomTypes(customer);
                // FFK builds mark the channel as supporting btv playback without asking the
                // server.
                if ( ApplicationUtil.getVersionType() == VersionTypeEnum.FFK) {
                    mChannelInfo.setBtvSupport(1);//FFK版本直接支持btv播放
                }

                String name = intent.getStringExtra("com.velrevel.ffk.live.name");
                mChannelInfo.setChannelName(name);
                mChannelName = name;
                String beginTime = intent.getStringExtra("com.velrevel.ffk.live.begin_time");
                String endTime = intent.getStringExtra("com.velrevel.ffk.live.end_time");
                String currentProgramId = intent.getStringExtra("com.velrevel.ffk.live.program_id");

                // The program carries only its times, id and channel code; its event name stays
                // empty until getChannelCurrentPrograms replaces the object.
                mProgramInfo = new ProgramInfo();
                mProgramInfo.setBeginTime(beginTime);
                mProgramInfo.setEndTime(endTime);
                mProgramInfo.setProgramId(currentProgramId);
                mProgramInfo.setChannelResourceCode(resoucecoDe);

            }
        }
    }

    /**
     * 初始化所有的频道数据
     */
    private void initChannelData(ChannelInfo channelInfo) {
        // Both requests are started here without waiting on each other, and each callback updates
        // its own state.
        getChannelDetail(channelInfo);
        getFavorite(channelInfo);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Released on every stop; the call is wrapped because WakeLock.release throws when the
        // lock is not held.
        try {
            if (mWakeLock != null) {
                mWakeLock.release();
                mWakeLock = null;
            }
        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
        }
    }

    /**
     * Detaches the player's listener, drops both player references and cancels unfinished requests
     * from getChannelCurrentPrograms and getChannelDetail.
     */
    @Override
    protected void onDestroy() {
        SKLog.d(TAG, "TVDetailsActivity onDestroy");
        isActivityExit = true;
        super.onDestroy();
        // Releases the share API held for this activity.
        UMShareAPI.get(this).release();
        if (liveActivity != null) {
            liveActivity.setOnChangeLayoutOrientationListener(null);
            liveActivity = null;
        }
        if (flyControlPlayerFragment != null) {
            flyControlPlayerFragment = null;
        }

        if (getChannelCurrentProAsyncTask != null && getChannelCurrentProAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            getChannelCurrentProAsyncTask.cancel(true);
        }

        if (getChannelDetailAsyncTask != null && getChannelDetailAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            getChannelDetailAsyncTask.cancel(true);
        }

        if (mChangeChannelSourceView != null) {
            mChangeChannelSourceView.destroy();
        }

    }

    @Override
    protected void onPause() {
        SKLog.d("", "TVDetailsActivity onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume from whether STBUtils reports this channel as the pushed one.
        if (mChannelInfo != null && STBUtils.isMMKPushedChannel(mChannelInfo.getResourceCode())) {
            refreshPushToTVBtn(true);
        } else {
            refreshPushToTVBtn(false);
        }
    }

    /**
     * Only FFK builds change the cast button. It shows the close state only when a device is
     * connected and isPushBtnVisible is true; any other combination shows the push state. Each
     * call also sends a live report: "2" with no start time for the close state, "1" with the
     * current date for the push state.
     */
    private void refreshPushToTVBtn(boolean isPushBtnVisible) {
        if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
            String startTime = ApplicationUtil.getCurrentDate();
            if (STBManager.getInstance().getCurrentDevice() != null && isPushBtnVisible) {
                DataReportManager.getmInstance().live(this, "4", "2", mChannelInfo == null ? null : "" + mChannelInfo.getServiceid(),
                        mChannelInfo == null ? null : mChannelInfo.getChannelID(), mProgramInfo == null ? null : mProgramInfo.getEventName(),
                        null);
                mCastCheckBox.setChecked(true);
                mCastCheckBox.setText(R.string.tv_details_activity_cast_close);
                mCastCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.multiscreen_pull_hone, 0, 0, 0);

            } else {
                DataReportManager.getmInstance().live(this, "4", "1", mChannelInfo == null ? null : "" + mChannelInfo.getServiceid(),
                        mChannelInfo == null ? null : mChannelInfo.getChannelID(), mProgramInfo == null ? null : mProgramInfo.getEventName(),
                        startTime);
                mCastCheckBox.setChecked(false);
                mCastCheckBox.setText(R.string.tv_details_activity_push_to_tv);
                mCastCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.channel_cast_pressed, 0, 0, 0);
            }

        }
    }

    /**
     * Places the player first, then finds the buttons and builds the change-source view, whose
     * list clicks trigger pushToTV.
     */
    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_live_details_schedule);
        videoRootView = (RelativeLayout) findViewById(R.id.rv_live_details_video);
        if (mChannelInfo != null && STBUtils.isMMKPushedChannel(mChannelInfo.getResourceCode())) {
            ResourceInfo resourceInfo = STBManager.getInstance().getmResourceInfo();
            // With no stored ResourceInfo a new one is built from this channel; otherwise the
            // stored one keeps its own program and play settings, gets this channel's name and
            // logo, and its program becomes mProgramInfo.
            if (resourceInfo == null) {
                resourceInfo = new ResourceInfo(mChannelInfo, playType, mProgramInfo);
            } else {
                if (mChannelInfo != null) {
                    resourceInfo.setChannelName(mChannelInfo.getChannelName());
                    resourceInfo.setChannelLogoUrl(mChannelInfo.getChannelLogUrl());
                }
                mProgramInfo = resourceInfo.getProgramInfo();
            }
            initFlyControlPlayerFragment(resourceInfo);
        } else {
            initPlayer();
        }

        // The collect box is a CastCheckBox, though the field is typed as a plain CheckBox.
        mCollectCheckBox = (CastCheckBox) findViewById(R.id.chx_live_details_collect);
        mCastCheckBox = (CheckBox) findViewById(R.id.chx_live_details_cast);
        // Non-FFK builds show the cast text in grey; refreshPushToTVBtn changes the button only
        // for FFK builds.
        if (VersionTypeEnum.FFK != ApplicationUtil.getVersionType()) {
            mCastCheckBox.setTextColor(getResources().getColor(R.color.all_gray));
        }
        mShareTextView = (TextView) findViewById(R.id.chx_live_details_share);
        mChangeTextView = (TextView) findViewById(R.id.chx_live_details_change);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.content);
        // Bound to the channel's resource code at creation; changeChannel does not rebuild it.
        mChangeChannelSourceView = new ChangeChannelSourceView(TVDetailsActivity.this, rootView, mChannelInfo.getResourceCode(), mChangeTextView);
        mChangeChannelSourceView.setChangeSourceListItemClickListener(changeSourceListItemClickListener);

    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setRemoteVisible(View.VISIBLE);
        // The title is set from the intent's channel name; later channel updates change it only
        // through onNewIntent.
        mTitleBar.setTvTitleText(mChannelInfo.getChannelName());
    }

    @Override
    protected void initData() throws Exception {
        // Loads the book list into the shared static DbUtils field.
        DbUtils.bookListinfos = BookUtil.getBookList();
    }

    /* 播放器容器 */
    private void initPlayer() {
        // The old fly control view gets onDestroy directly before the LivePlayer replaces it in
        // the container.
        if (flyControlPlayerFragment != null) {
            flyControlPlayerFragment.onDestroy();
            flyControlPlayerFragment = null;
        }
        liveActivity = new LivePlayer();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChannelInfo", mChannelInfo);

        bundle.putString("curChannelResourceCode", mChannelInfo.getResourceCode());
        bundle.putString("customerTypes", mChannelInfo.getCustomTypes());


        //直播入口的默认播放，都是高清地址
        bundle.putInt("videoType", VideoTypeEnum.HD.getValue());
        if (mProgramInfo != null) {
            bundle.putString("beginTime", mProgramInfo.getBeginTime());
            bundle.putString("endTime", mProgramInfo.getEndTime());

        }
        // Written first, then overwritten below with PLAYBACK when the program has already ended.
        bundle.putInt("playType", playType.getValue());
        bundle.putInt("com.velrevel.ffk.live.network_id", mChannelInfo.getNetworkId());
        bundle.putInt("com.velrevel.ffk.live.ts_id", mChannelInfo.getTSID());
        bundle.putInt("com.velrevel.ffk.live.service_id", mChannelInfo.getServiceid());

        if (mProgramInfo != null && mProgramInfo.getBeginTime() != null && mProgramInfo.getEndTime() != null) {
            // Compares the program's end time with the current time in milliseconds. For example,
            // a program ending at 20:00 opened at 20:05 starts in PLAYBACK and receives its
            // program info about one second later; one still running triggers a fetch of the
            // current program.
            long eTime = SKDateUtil.dealTimeToMillis(mProgramInfo.getEndTime());
            long currentTime = ApplicationUtil.getCurrentTimeMills();
            if (currentTime > eTime) {
                bundle.putInt("playType", PlayTypeEnum.PLAYBACK.getValue());

                mHandler.sendEmptyMessageDelayed(SET_PLAYER_CURPROGRAMINFO, 1000);
            } else {
                getChannelCurrentPrograms(mChannelInfo.getResourceCode());
            }
        } else if (mProgramInfo.getProgramId() == null) {
            getChannelCurrentPrograms(mChannelInfo.getResourceCode());
        }
        liveActivity.setArguments(bundle);
        // The replace call removes the fly control view, if one is in the container.
        startSubActivity(R.id.rv_live_details_video, flyControlPlayerFragment, liveActivity, "player");
        liveActivity.setOnChangeLayoutOrientationListener(this);
        liveActivity.setOnChangeChannleListener(this);
        SKLog.i("", "TVDetailsActivity  initPlayer");
        // mHandler is passed as the reply target; GET_PROGRAM_LOGO is the handler case that reads
        // a logo URL.
        LiveUtils.getCurrentProgram(mChannelInfo.getResourceCode(), mHandler);
    }

    /**
     * @param info 控制页面输入参数（播放结束后 需要将控制域当做输入参数）
     */
    private void initFlyControlPlayerFragment(ResourceInfo info) {
        // While a LivePlayer exists, its position is carried into info first: DELAY multiplies the
        // progress bar value by 1000, VOB switches both the field and info to DELAY with a delay
        // of now minus info's shift time, and any other type passes the raw progress. For example,
        // DELAY at progress 90 sets a delay of 90000. The LivePlayer is then stopped and destroyed
        // before the replace.
        if (liveActivity != null) {
            if (info != null) {
                // 将原有的播放时间点传进去
                if (playType == PlayTypeEnum.DELAY) {
                    info.setDelay(liveActivity.getProgressCtrlPanel().getProgressBar().getProgress() * 1000);

                } else if (playType == PlayTypeEnum.VOB) {
                    playType = PlayTypeEnum.DELAY;
                    info.setPlayType(PlayTypeEnum.DELAY.getValue());
                    long delay = ApplicationUtil.getCurrentTimeMills() - info.getShiftTime();
                    info.setDelay(delay);
                } else {
                    info.setDelay(liveActivity.getProgressCtrlPanel().getProgressBar().getProgress());
                }
            }
            liveActivity.stopPlayer();
            liveActivity.onDestroy();
            liveActivity = null;
        }
        flyControlPlayerFragment = new FlyControlPlayerFragment();
        Bundle bundle = new Bundle();
        // channelLogoUrl always overrides info's logo; mChannelName replaces the channel name only
        // when info's channel already has a non-empty one.
        info.setChannelLogoUrl(channelLogoUrl);
        if (info.getChannelInfo() != null && !SKTextUtil.isNull(info.getChannelInfo().getChannelName())) {
            info.getChannelInfo().setChannelName(mChannelName);
        }
        bundle.putParcelable("ResourceInfo", info);
        flyControlPlayerFragment.setArguments(bundle);
        // The current program is fetched only when mProgramInfo has no id.
        if (mProgramInfo.getProgramId() == null)
            getChannelCurrentPrograms(mChannelInfo.getResourceCode());
        startSubActivity(R.id.rv_live_details_video, liveActivity, flyControlPlayerFragment, "playerController");
        flyControlPlayerFragment.setOnChangeLayoutOrientationListener(this);
        SKLog.e("", "TVDetailsActivity  initFlyControlPlayerFragment");
    }

    /**
     * Replaces whatever fragment occupies containerViewId with fragment under the given tag; a
     * null fragment leaves the container untouched. commit only schedules the transaction, so the
     * new fragment is attached after this method returns.
     */
    private void startSubActivity(int containerViewId, Fragment oldFragement, Fragment fragment, String SubActivityId) {
        FragmentManager manager = getSupportFragmentManager();
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.replace(containerViewId, fragment, SubActivityId);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void setListener() {
        mShareTextView.setOnClickListener(this);
        mChangeTextView.setOnClickListener(this);
        // FFK builds hide the change-source button and its divider line; other builds show both.
        if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
            mChangeTextView.setVisibility(View.GONE);
            findViewById(R.id.change_btn_line).setVisibility(View.GONE);
        } else {
            mChangeTextView.setVisibility(View.VISIBLE);
            findViewById(R.id.change_btn_line).setVisibility(View.VISIBLE);
        }
        mCollectCheckBox.setOnClickListener(this);
        mCastCheckBox.setOnClickListener(this);
        // Consumes the touch, so no click reaches onClick, when the network is down or no channel
        // is loaded, and shows a toast instead; returning false lets the normal click run.
        mCollectCheckBox.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NetworkUtil.getNetworkType(TVDetailsActivity.this) == null) {
                    ToastUtils.showShortToast(R.string.network_can_not_use);
                } else if (mChannelInfo == null) {
                    ToastUtils.showShortToast("获取频道信息失败");
                } else
                    return false;
                return true;
            }
        });
    }

    /**
     * Index of the page last selected by the user, starting at 7, the today page in getPageTitle.
     */
    int pageFragment = 7;

    /**
     * 初始化选择框
     */
    private void initViewPager() {
        // titles must exist before the adapter, whose getCount reads its size. The start page from
        // getLocateDatePosition goes to both the indicator and the pager, and page changes arrive
        // through the indicator's listener, which reloads the chosen day with the current
        // channel's code and customer types.
        initTimeTitle();
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        final TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);

        int pos = getLocateDatePosition();

        mViewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(mViewPager, pos);
        mViewPager.setCurrentItem(pos);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                ChannelShowFragment fragment = getPageFragment(position);
                fragment.setChannelResourceCode(mChannelInfo.getResourceCode());
                fragment.setCustomerTypes(mChannelInfo.getCustomTypes());

                fragment.refreshProgramList();
                //记录当前选中的页
                pageFragment = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mViewPager.getChildAt(mViewPager.getCurrentItem());
            }
        });

    }

    /**
     * Fetches the fragment at position through the adapter's update cycle: instantiateItem returns
     * the fragment the FragmentStatePagerAdapter already holds there or builds one through
     * getItem, and finishUpdate commits any transaction it started.
     */
    private ChannelShowFragment getPageFragment(int position) {
        pagerAdapter.startUpdate(mViewPager);
        ChannelShowFragment fragment = (ChannelShowFragment) pagerAdapter.instantiateItem(mViewPager, position);
        pagerAdapter.finishUpdate(mViewPager);
        return fragment;
    }

    /**
     * 这个方法是为了找到当前节目是在哪一天播出的方法
     */
    private int getLocateDatePosition() {
        // Matches mProgramInfo's begin time against each title by month and day of month only; the
        // year is not compared. A missing begin time, one that fails to parse, or a day not in the
        // list all give 7, the today page.
        if (mProgramInfo != null && !TextUtils.isEmpty(mProgramInfo.getBeginTime())) {
            Date currentBeginTimeDate = null;
            try {
                currentBeginTimeDate = beginTimeFormat.parse(mProgramInfo.getBeginTime());
            } catch (ParseException e) {
                e.printStackTrace();
                return 7;
            }
            Calendar c = Calendar.getInstance();
            c.setTime(currentBeginTimeDate);
            for (int i = 0, len = titles.size(); i < len; i++) {
                if (c.get(Calendar.MONTH) == titles.get(i).get(Calendar.MONTH) && c.get(Calendar.DAY_OF_MONTH) == titles.get(i).get(Calendar.DAY_OF_MONTH)) {
                    return i;
                }
            }
            return 7;
        }
        return 7;
    }

    /**
     * getPageTitle and the fallbacks above expect today at index 7 of this list.
     */
    private void initTimeTitle() {
        titles = (ArrayList<Calendar>) LiveTimeUtils.getTime(7, 3);
    }

    /**
     * A FragmentStatePagerAdapter keeps state only for pages near the current one and rebuilds the
     * rest through getItem, so each rebuilt page reads the activity's fields as they are at that
     * moment.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        /**
         * Two-line title: a day label, then month and day; Calendar.MONTH is zero-based, hence the
         * +1. The first two characters, the label, are drawn at 16 dp, for example 今天 at position
         * 7 followed by the month and day.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            Calendar c = titles.get(position);
            if (position == 7) {
                String title = "今天" + "\n" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
                SpannableString ss = new SpannableString(title);
                ss.setSpan(new AbsoluteSizeSpan(16, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return ss;
            } else if (position == 8) {
                String title = "明天" + "\n" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
                SpannableString ss = new SpannableString(title);
                ss.setSpan(new AbsoluteSizeSpan(16, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return ss;
            } else if (position == 6) {
                String title = "昨天" + "\n" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
                SpannableString ss = new SpannableString(title);
                ss.setSpan(new AbsoluteSizeSpan(16, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return ss;
            } else {
                // Other positions use the weekday from change, for example 周二 when DAY_OF_WEEK is
                // TUESDAY.
                int day = c.get(Calendar.DAY_OF_WEEK);
                String s = change(day);
                String title = "周" + s + "\n" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
                SpannableString ss = new SpannableString(title);
                ss.setSpan(new AbsoluteSizeSpan(16, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return ss;
            }
        }

        /**
         * Builds a new fragment on every call, and requires mProgramInfo to be non-null. A program
         * id in the latest intent overrides the current program's id, so that program stays
         * selected.
         */
        @Override
        public Fragment getItem(int position) {
            String progId = mProgramInfo.getProgramId();
            //关于programId时看回看的传递的回看program的ID，非当前program的ID
            if (!SKTextUtil.isNull(getIntent()) && !SKTextUtil.isNull(getIntent().getStringExtra("com.velrevel.ffk.live.program_id"))) {
                progId = getIntent().getStringExtra("com.velrevel.ffk.live.program_id");
            }
            ChannelShowFragment fragment = ChannelShowFragment.newInstance(mChannelInfo.getResourceCode(), mChannelInfo.getCustomTypes(),
                    mChannelInfo.getChannelName(), channelLogoUrl, progId, titles.get(position).getTime(), inputType);
            // Begin and end times are passed to the page only when non-empty.
            if (!TextUtils.isEmpty(mProgramInfo.getBeginTime())) {
                fragment.setPlayBackProBeginTime(mProgramInfo.getBeginTime());
            }
            if (!TextUtils.isEmpty(mProgramInfo.getEndTime())) {
                fragment.setPlayBackProEndTime(mProgramInfo.getEndTime());
            }
            fragment.setServiceId(mChannelInfo.getServiceid());
            fragment.setTsId(mChannelInfo.getTSID());
            fragment.setNetworkId(mChannelInfo.getNetworkId());

            return fragment;
        }

        /**
         * Maps a Calendar DAY_OF_WEEK value to its Chinese weekday character; any other value
         * returns null.
         */
        public String change(int day) {
            String s = null;
            switch (day) {
                case Calendar.SUNDAY:
                    s = "日";
                    break;
                case Calendar.MONDAY:
                    s = "一";
                    break;
                case Calendar.TUESDAY:
                    s = "二";
                    break;
                case Calendar.WEDNESDAY:
                    s = "三";
                    break;
                case Calendar.THURSDAY:
                    s = "四";
                    break;
                case Calendar.FRIDAY:
                    s = "五";
                    break;
                case Calendar.SATURDAY:
                    s = "六";
                    break;
            }
            return s;
        }

    }


    /**
     * Landscape hides the device chooser and every view around the video; portrait brings them
     * back through showDetailsView.
     */
    @Override
    public void changeLayoutOrientanLand(boolean isLandscape) {
        if (isLandscape) {
            if (mChangeDeviceView != null) {
                mChangeDeviceView.hide();
            }
            showDetailsView(false);
        } else {
            showDetailsView(true);
        }

    }

    /**
     * A null channel is only logged. Otherwise the channel replaces mChannelInfo as given, without
     * setChannelInfo's resource-code check, and the current program and favourite state are
     * requested for it.
     */
    @Override
    public void changeChannel(ChannelInfo info) {
        if (info == null) {
            SKLog.e("ChannelInfo is null");
        } else {
            mChannelInfo = info;
            mChannelName = info.getChannelName();//由于频道切换时传入的channeInfo没有Name字段，造成播放页面源列表的频道名称为null
            channelLogoUrl = info.getChannelLogUrl();
            getChannelCurrentPrograms(mChannelInfo.getResourceCode());//这里的programInfo有可能有问题。
            getFavorite(mChannelInfo);

            mViewPager.setCurrentItem(mViewPager.getCurrentItem());
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Jumps to the today page at index 7 and refreshes the current program.
     */
    @Override
    public void lookToBack() {
        mViewPager.setCurrentItem(7);
        getChannelCurrentPrograms(mChannelInfo.getResourceCode());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chx_live_details_collect:
                // The box is set to the opposite of the state read here, and the branch then reads
                // that reset state: checked runs onCollect, unchecked runs onUnCollect.
                boolean isCheckBoxChecked = ((CheckBox) view).isChecked();
                ((CheckBox) view).setChecked(!isCheckBoxChecked);
                if (((CheckBox) view).isChecked()) {
                    onCollect();

                    UMengEventUtil.registerEvent(this, UMengEventEnum.TV_DETAILS_ACTIVITY_COLLECT.getValue(), initMap());

                    DataReportManager.getmInstance().favoriteLive(this, mChannelInfo == null ? null :mChannelInfo.getServiceid()+"", mChannelInfo == null ? null : mChannelInfo.getChannelID());
                } else {
                    onUnCollect();
                }
                break;
            case R.id.chx_live_details_cast:
                // Without a connected device the device chooser opens instead, and nothing is
                // pushed or reported.
                Device device = STBManager.getInstance().getCurrentDevice();
                if (device == null) {
                    pupUpDeviceList();

                    return;
                }

                pushToTV();

                UMengEventUtil.registerEvent(this, UMengEventEnum.TV_DETAILS_ACTIVITY_PUSH_ONTV.getValue(), initMap());
                break;
            case R.id.chx_live_details_share:
                // 分享频道
                EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_SHARED_BTN_CLICKRD));
                break;
            case R.id.chx_live_details_change:
                // Acts only when a LivePlayer exists; while the fly control view is showing, this
                // button does nothing.
                if (liveActivity != null) {
                    liveActivity.refreshPlayUrl();
                    liveActivity.showChangeSourceView();
                }
                break;
        }
    }

    /**
     * Report parameters for UMeng events; a missing channel or program becomes an empty string,
     * while a present program without an event name puts null.
     */
    private Map<String, String> initMap() {
        Map<String, String> map = new HashMap<String, String>();
        if (mChannelInfo != null) {
            map.put("channel:", mChannelInfo.getChannelName());
        } else {
            map.put("channel:", "");
        }
        if (mProgramInfo != null) {
            map.put("program:", mProgramInfo.getEventName());
        } else {
            map.put("program:", "");
        }

        return map;
    }

    /**
     * 添加收藏，并更改checkBox状态
     */
    private void onCollect() {
        // Three paths: no channel gives a failure toast; no login saves a local favourite of type
        // "1" and reports success or failure from the save result; a logged-in user goes through
        // addFavorite, whose callback sets the label.
        if (SKTextUtil.isNull(mChannelInfo)) {
            ToastUtils.showShortToast(getString(R.string.tv_details_activity_collect_failed));
        } else if (!Session.getInstance().isLogined()) {
            // 使用本地收藏功能
            if (mChannelInfo == null) {
                ToastUtils.showShortToast(getString(R.string.tv_details_activity_collect_failed));
            } else {
                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(mChannelInfo, "1");

            /* 储存收藏*/
                boolean isCellect = DbUtils.bookMarkAndFavoriteDBHelper.saveOrUpdateBookmarkOrFavorite(bookMarkAndFavorite);
                if (isCellect) {
                    mCollectCheckBox.setText(getString(R.string.tv_details_activity_collect_true));
                    ToastUtils.showShortToast(getString(R.string.vod_details_collected_tip));
                } else {
                    ToastUtils.showShortToast(getString(R.string.tv_details_activity_collect_failed));
                }
            }

        } else {
            addFavorite();
        }
    }

    /**
     * 删除收藏，并更改checkBox状态
     */
    private void onUnCollect() {
        // The label and toast report removal right away. Without login the local type "1" entry is
        // deleted; with login deleteFavorite uses the favorite field filled by getFavorite or
        // addFavorite, and its failure callback restores the checked state.
        if (SKTextUtil.isNull(mChannelInfo)) {
            String tips = getString(R.string.tv_details_activity_uncollect_failed);
            ToastUtils.showShortToast(tips);


        } else {
            if (!Session.getInstance().isLogined()) {
                // 使用本地收藏功能
                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(mChannelInfo, "1");
                DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
            } else {
                deleteFavorite(favorite);
            }
            mCollectCheckBox.setText(getString(R.string.tv_details_activity_collect_false));
            ToastUtils.showShortToast(getString(R.string.tv_details_activity_uncollected_tip));
        }
    }

    /**
     * Server favourite record for the current channel, set by the addFavorite and getFavorite
     * callbacks and passed to deleteFavorite.
     */
    private Favorite favorite;

    /**
     * Pending current-program request, kept so a newer call or onDestroy can cancel it.
     */
    private AsyncTask getChannelCurrentProAsyncTask;

    /**
     * 获取频道的正在播出的节目单，只取正在播出的节目单
     */
    private void getChannelCurrentPrograms(String channelResourceCode) {
        GetChannelCurrentProgramsParameters parameters = new GetChannelCurrentProgramsParameters();
        parameters.setChannelResourceCode(channelResourceCode);

        // An unfinished earlier request is cancelled before a new one is issued, so one request at
        // a time is kept here.
        if (getChannelCurrentProAsyncTask != null && getChannelCurrentProAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            getChannelCurrentProAsyncTask.cancel(true);
        }
        getChannelCurrentProAsyncTask = SKManager.getInstance().getChannelCurrentPrograms(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                if (!SKTextUtil.isNull(jsonBean)) {
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson = (ChannelCurrentProgramInfoListJson) jsonBean;
                        if (!SKTextUtil.isNull(channelCurrentProgramInfoListJson)) {
                            if (channelCurrentProgramInfoListJson.getCurrentProgram() != null) {
                                Log.e("", "channelCurrentProgramInfoListJson.getCurrentProgram()  ==" + channelCurrentProgramInfoListJson.getCurrentProgram().getEventName());

                                // A valid response with a current program makes it mProgramInfo
                                // and forwards it to the today page, the LivePlayer and the fly
                                // control view, each only if present. Errors and empty responses
                                // leave mProgramInfo as it was.
                                mProgramInfo = channelCurrentProgramInfoListJson.getCurrentProgram();
                                // Touches the today page only within the pager's offscreen limit,
                                // because getPageFragment would otherwise build it. With a limit
                                // of 1, current page 6 gives a distance of 1 and updates it; page
                                // 5 gives 2 and skips it.
                                if (Math.abs(mViewPager.getCurrentItem() - 7) <= mViewPager.getOffscreenPageLimit()) {
                                    getPageFragment(7).setCurProgramInfo(channelCurrentProgramInfoListJson.getCurrentProgram());
                                }
                                if (liveActivity != null) {
                                    liveActivity.setCurProgramInfo(channelCurrentProgramInfoListJson.getCurrentProgram());
                                }
                                if (flyControlPlayerFragment != null) {
                                    flyControlPlayerFragment.setCurProgramInfo(mProgramInfo);
                                }
                            } else {
                                SKLog.d("", "channelCurrentProgramInfoListJson.getCurrentProgram() == null  onPause");
                            }
                        } else {
                            SKLog.d("", "channelCurrentProgramInfoListJson == null  onPause");
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                SKLog.e(error.getRetInfo());
            }
        });

    }

    /**
     * 获取频道详情
     */
    private void getChannelDetail(final ChannelInfo channelInfo) {
        // Requests the channel by resource code and the three ids; a null channel sends nothing.
        // On success the server's ChannelInfo replaces mChannelInfo wholesale, name and logo
        // included, and goes to the LivePlayer. The response code the comment below marks as
        // offline opens a dialog whose confirm closes the screen.
        if (!SKTextUtil.isNull(channelInfo)) {
            GetChannelDetailParameters parameters = new GetChannelDetailParameters();
            parameters.setChannelID(channelInfo.getResourceCode());
            parameters.setTsID(channelInfo.getTSID());
            parameters.setNetworkID(channelInfo.getNetworkId());
            parameters.setServiceID(channelInfo.getServiceid());

            if (getChannelDetailAsyncTask != null && getChannelDetailAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                getChannelDetailAsyncTask.cancel(true);
            }
            getChannelDetailAsyncTask = SKIepgAgent.getInstance().getChannelDetail(parameters, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    super.onComplete(jsonBean);
                    if (!SKTextUtil.isNull(jsonBean)) {
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        if (bol) {
                            ChannelDetailJson channelDetailJson = (ChannelDetailJson) jsonBean;
                            if (channelDetailJson.getChannelInfo() == null) {
                                SKLog.e("ChannelInfo is null");
                            } else {
                                mChannelInfo = channelDetailJson.getChannelInfo();
                                mChannelName = mChannelInfo.getChannelName();
                                channelLogoUrl = mChannelInfo.getChannelLogUrl();
                                if (mChannelInfo != null && liveActivity != null) {
                                    liveActivity.setChannelInfo(mChannelInfo);
                                }
                            }
                        } else if (jsonBean.getRet() == 2103) {
                            // 频道已下线
                            if (STBUtils.isMMKPushedChannel(channelInfo.getResourceCode())) {
                                // Clears the TV's current-open record when this channel is the one
                                // pushed.
                                STBUtils.getInstance().setCurOpendOnTVObj(null);
                            }

                            // The dialog is created once and reused; its listener is replaced on
                            // each such response.
                            if (mOfflineDialog == null) {
                                mOfflineDialog = new OfflineDialog(TVDetailsActivity.this, getString(R.string.channel_offline_title), getString(R.string.offline_confirm_txt));
                            }

                            mOfflineDialog.setCanceledOnTouchOutside(false);
                            mOfflineDialog.setClickListenerInterface(new OfflineDialog.ClickListenerInterface() {

                                @Override
                                public void doConfirm() {
                                    // Confirm finishes the activity, removes the channel's
                                    // reservation, removes both local entries of types "1" and "0"
                                    // when no user is logged in, and posts REFRESH_CHANNEL_LIST on
                                    // EventBus.
                                    mOfflineDialog.dismiss();
                                    finish();

                                    Book book = new Book();
                                    book.setResourceCode(channelInfo.getResourceCode());
                                    BookUtil.deleteBook(book);

                                    //需要删除频道预约
                                    if (!Session.getInstance().isLogined()) {
                                        //在预约中删除此频道
                                        BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(channelInfo, "1");
                                        DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
                                        BookMarkAndFavorite bookMarkAndFavorite2 = new BookMarkAndFavorite(channelInfo, "0");
                                        DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite2);
                                    }

                                    EventBus.getDefault().post(new EventAction(EventAction.REFRESH_CHANNEL_LIST));
                                }
                            });
                            mOfflineDialog.show();
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                }
            });
        }
    }

    /**
     * 添加到网络收藏
     */
    private void addFavorite() {
        // Used only for a logged-in user, as onCollect calls it. The channel is saved as type
        // "channel" with an empty logic number when none is set. Success keeps the server's record
        // in favorite for later deletion; failure unchecks the box.
        User user = Session.getInstance().getUserInfo();
        String ticket = user.getTicket();

        UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
        parameters.setName(mChannelInfo.getChannelName());
        parameters.setObjId(mChannelInfo.getChannelID());
        parameters.setLogoUrl(mChannelInfo.getChannelLogUrl());
        parameters.setCustomTypes(mChannelInfo.getCustomTypes());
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
                    FavoriteJson favoritesJson = (FavoriteJson) jsonBean;
                    favorite = favoritesJson.getResult();
                    mCollectCheckBox.setText(getString(R.string.tv_details_activity_collect_true));
                    ToastUtils.showShortToast(getString(R.string.vod_details_collected_tip));

                } else {
                    mCollectCheckBox.setChecked(false);
                    ToastUtils.showShortToast(getResources().getString(R.string.tv_details_activity_collect_failed));

                }
            }
        });
    }

    /**
     * 获取收藏状态
     */
    private void getFavorite(ChannelInfo channelInfo) {
        // Without a user or ticket the local database is searched for a type "1" entry; a match is
        // turned into a Favorite only so changeCollectState checks the box, and no match clears
        // it. With a ticket the server is asked by resource code, and only a successful, non-null
        // response updates the favorite field and the box.
        User user = Session.getInstance().getUserInfo();
        if (user == null || SKTextUtil.isNull(user.getTicket())) {
            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(channelInfo, "1");
            BookMarkAndFavorite bookmarkOrFavorite = DbUtils.bookMarkAndFavoriteDBHelper.findBookmarkOrFavorite(bookMarkAndFavorite);
            // This local variable hides the favorite field, so the local path never fills the
            // field.
            Favorite favorite = null;
            if (bookmarkOrFavorite != null) {
                favorite = new Favorite();
                favorite.setName(bookMarkAndFavorite.getName());
                favorite.setObjId(bookMarkAndFavorite.getObjId());

            }
            changeCollectState(favorite);
        } else {

            if (channelInfo != null) {
                String ticket = user.getTicket();

                UserFavoriteWhetherParameters parameters = new UserFavoriteWhetherParameters();
                parameters.setType("channel");
                parameters.setTicket(ticket);
                parameters.setObjId(channelInfo.getResourceCode());

                SKUserCenterAgent.getInstance().favorite_get(null, parameters, HttpMethod.GET, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        super.onComplete(jsonBean);
                        if (!SKTextUtil.isNull(jsonBean)) {
                            boolean bol = BaseJsonBean.checkResult(jsonBean);
                            if (bol) {
                                FavoriteJson favoriteJson = (FavoriteJson) jsonBean;
                                favorite = favoriteJson.getResult();
                                changeCollectState(favorite);
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * A null or empty favorite unchecks the box with the not-collected label; anything else checks
     * it. The click listener is removed during the update and set back to this afterwards.
     */
    private void changeCollectState(Favorite favorite) {
        if (mCollectCheckBox != null) {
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
    }

    /**
     * 删除网络收藏
     */

    private void deleteFavorite(Favorite favorite) {
        // Sends a delete for the favourite's id with the logged-in user's ticket; nothing is sent
        // when favorite or the user is null. Success needs no action since onUnCollect already
        // updated the box; failure checks it again and restores the collected label.
        if (favorite != null) {
            User user = Session.getInstance().getUserInfo();
            if (user != null) {
                UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
                parameters.setId(favorite.getId());
                parameters.setTicket(Session.getInstance().getUserInfo().getTicket());

                SKUserCenterAgent.getInstance().favorite_delete(null, parameters, HttpMethod.GET, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        SKLog.d(TAG, "deleteFavorite jsonBean=: " + jsonBean);
                        if (!BaseJsonBean.checkResult(jsonBean)) {
                            mCollectCheckBox.setChecked(true);
                            mCollectCheckBox.setText(R.string.tv_details_activity_collect_true);
                            ToastUtils.showShortToast(getString(R.string.tv_details_activity_uncollect_failed));
                        }
                    }
                });

            }
        }


    }

    /**
     * true restores the portrait layout; false enters full screen and hides the title bar,
     * schedule and control pane. Showing returns early when the title bar is already visible, so
     * repeated portrait callbacks do not call quitFullScreen again.
     */
    private void showDetailsView(boolean b) {
        if (b == true && mTitleBar.getVisibility() == View.VISIBLE) {
            return;
        }

        int visible = b == true ? View.VISIBLE : View.GONE;
        if (b == true) {
            UIUtils.quitFullScreen(this);
        } else {
            UIUtils.setFullScreen(this);
        }
        mTitleBar.setVisibility(visible);
        findViewById(R.id.lv_live_details_schedule).setVisibility(visible);
        findViewById(R.id.lv_live_details_control_pane).setVisibility(visible);
    }

    /**
     * Any key first closes an open device chooser, then an open source chooser, then shows the
     * lock button while the player is locked, each returning true to consume it. Otherwise back
     * runs keyCodeBack, whose result is ignored, and false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mChangeDeviceView != null && mChangeDeviceView.isVisible()) {
            mChangeDeviceView.hide();
            return true;
        } else if (mChangeChannelSourceView != null && mChangeChannelSourceView.isVisible()) {//选择源的显示
            mChangeChannelSourceView.hide();
            return true;
        } else if (liveActivity != null && liveActivity.isLock) {
            ToastUtils.showShortToast(getString(R.string.isLock));
            liveActivity.showLockButton();
            return true;
        } else {

            if (KeyEvent.KEYCODE_BACK == keyCode) {
                keyCodeBack();
            }
        }

        return false;
    }

    /**
     * In portrait both player fragments are destroyed directly and the activity finishes. In
     * landscape a switch to portrait is posted to the handler instead, so back first leaves full
     * screen.
     */
    private boolean keyCodeBack() {
        if (!isLandscape()) {
            if (liveActivity != null) {
                liveActivity.onDestroy();
                liveActivity = null;
            }
            if (flyControlPlayerFragment != null) {
                flyControlPlayerFragment.onDestroy();
                flyControlPlayerFragment = null;
            }

            finish();

            return true;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });


        return true;
    }

    /**
     * Any exception while reading the configuration counts as portrait.
     */
    protected boolean isLandscape() {
        // If it was landscape
        try {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * EventBus delivers these on the main thread. Null events return before the base class sees
     * them, and at most one branch below runs per event.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        if (eventAction == null) {
            return;
        }
        super.onDataSynEvent(eventAction);
        int action = eventAction.getAction();
        if (action == EventAction.MMK_PUSHORPULL) {
            // Push or pull: adopts the event's program and play type, reloads details and
            // favourite state when the event's channel differs in resource code or any of the
            // three ids, then toggles the push through pushToTV, which ignores calls within 1000
            // ms of the last one.
            ResourceInfo resourceInfo = (ResourceInfo) eventAction.getObject();
            if (resourceInfo != null) {
                mProgramInfo = resourceInfo.getProgramInfo();
                playType = PlayTypeEnum.getEnum(resourceInfo.getPlayType());

                ChannelInfo chanInfo = resourceInfo.getChannelInfo();
                //播放过程中，点击精彩回顾，跳出频道详情,收藏等消息传递给此界面时，要传递一个Channel过来
                if (chanInfo != null && mChannelInfo != null) {
                    if (!chanInfo.getResourceCode().equals(mChannelInfo.getResourceCode())
                            || chanInfo.getNetworkId() != mChannelInfo.getNetworkId()
                            || chanInfo.getTSID() != mChannelInfo.getTSID()
                            || chanInfo.getServiceid() != mChannelInfo.getServiceid()) {
                        initChannelData(chanInfo);
                    }
                }
            }

            pushToTV();

        } else if (action == EventAction.PLAYER_ACTION_LOOKTOBACK_BTN_CLICKRD) {
            // Look-back: adopts the event's program, its channel through setChannelInfo and its
            // play type, then rebuilds the pager so it opens on the program's day; a pushed
            // channel plays on the TV and updates the today page, otherwise the LivePlayer handles
            // it.
            ResourceInfo resourceInfo = (ResourceInfo) eventAction.getObject();
            if (resourceInfo != null) {
                mProgramInfo = resourceInfo.getProgramInfo();
                this.setChannelInfo(resourceInfo.getChannelInfo());
                playType = PlayTypeEnum.getEnum(resourceInfo.getPlayType());
            }
            initViewPager();
            if (mChannelInfo != null && STBUtils.isMMKPushedChannel(mChannelInfo.getResourceCode())) {
                playFlysee(mProgramInfo);
                if (Math.abs(mViewPager.getCurrentItem() - 7) <= mViewPager.getOffscreenPageLimit()) {
                    getPageFragment(7).setCurProgramInfo(mProgramInfo);
                }
            } else {
                if (liveActivity != null) {
                    liveActivity.lookToBack();
                }
            }
        } else if (action == EventAction.MMK_EPG_ENTERPLAY) {
            // EPG play: TV status sync stops first. For a pushed channel the LivePlayer reference
            // is dropped and the fly control view plays the event's resource; otherwise the fly
            // reference is dropped and the LivePlayer plays mProgramInfo, or pushToTV runs when no
            // LivePlayer exists.
            STBManager.getInstance().stopSyncStatus();
            ResourceInfo resourceInfo = (ResourceInfo) eventAction.getObject();
            if (resourceInfo != null) {
                this.setChannelInfo(resourceInfo.getChannelInfo());
                this.setCurProgramInfo(resourceInfo.getProgramInfo());
                playType = PlayTypeEnum.getEnum(resourceInfo.getPlayType());
            }
            if (mChannelInfo != null && STBUtils.isMMKPushedChannel(mChannelInfo.getResourceCode())) {
                if (liveActivity != null) {
                    liveActivity = null;
                }
                if (flyControlPlayerFragment != null) {
                    flyControlPlayerFragment.playProgram(resourceInfo);
                }
                refreshPushToTVBtn(true);
            } else {
                if (flyControlPlayerFragment != null)
                    flyControlPlayerFragment = null;
                if (liveActivity != null) {
                    liveActivity.playProgram(mProgramInfo);
                } else {
                    pushToTV();
                }
                refreshPushToTVBtn(false);
            }
        } else if (action == EventAction.PLAYER_ACTION_DLNA_STATUS_UPDATE) {
            // Asks for the close state; refreshPushToTVBtn still shows it only while a device is
            // connected.
            refreshPushToTVBtn(true);
        } else if (action == EventAction.PLAYER_ACTION_DEVICELIST_SHOW) {
            // A map carrying title and dlnaUrl shows the device chooser for a video item and
            // records the channel in DLNAStatusManager as the pushed item with DLNA type 1;
            // without a map the existing chooser is reopened.
            if (eventAction.getObject() != null) {
                Map map = (Map) eventAction.getObject();
                String title = (String) map.get("title");
                String dlnaUrl = (String) map.get("dlnaUrl");


                if (mChangeDeviceView == null) {
                    RelativeLayout view = (RelativeLayout) findViewById(R.id.content);
                    mChangeDeviceView = new ChangeDeviceView(mContext, view);
                }
                mChangeDeviceView.show("object.item.videoItem", title, dlnaUrl);

                PlayInfo playInfo = new PlayInfo();
                playInfo.setResourceCode(mChannelInfo.getResourceCode());
                playInfo.setChannelName(mChannelInfo.getChannelName());
                DLNAStatusManager.getInstance().setCurPushedPlayInfo(playInfo);
                DLNAStatusManager.getInstance().setVideoBean(null);
                DLNAStatusManager.getInstance().setCurrDLNAType(1);

            } else {
                mChangeDeviceView.show();
            }
        } else if (action == EventAction.PLAYER_ACTION_SHARED_BTN_CLICKRD) {

            // Sharing needs a channel; the program logo is used when known, else the channel logo,
            // and the link comes from preferences under the share service key, empty when unset.
            if (mChannelInfo == null) {
                ToastUtils.showShortToast("分享的频道信息不能为空");
                return;
            }

            if (SKTextUtil.isNull(programLogoUrl)) {// 为空则传频道logoUrl
                programLogoUrl = mChannelInfo.getChannelLogUrl();
            }

            String des = getString(R.string.third_share_des_small);
            String tit = String.format(getString(R.string.third_share_des), mChannelInfo.getChannelName());
            String url = SKSharePerfance.getInstance().getString(ServiceType.belnelia_share_wiesee.getValue(), "");
            new ShareBoardUtil().showShareBoard(this, des, tit, url, programLogoUrl);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share API.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Created on the first offline response and reused afterwards.
     */
    private OfflineDialog mOfflineDialog;

    /**
     * Pending channel-detail request, cancelled by a newer getChannelDetail call or by onDestroy.
     */
    private AsyncTask getChannelDetailAsyncTask;

    /**
     * While the stored HAS_SHOW_TV_DETAIL_COVER flag is false, each focus gain hides the cast
     * button and shows a guide cover centred on it; coverDismissed shows the button again. The
     * centre is the button's screen position plus half its size, so a left edge of 100 and width
     * of 80 give x 140.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            boolean hasShowTvDetailCover = SKSharePerfance.getInstance().getBoolean("HAS_SHOW_TV_DETAIL_COVER", false);
            if (!hasShowTvDetailCover) {
                if (!SKTextUtil.isNull(mCastCheckBox)) {
                    mCastCheckBox.setVisibility(View.INVISIBLE);
                }
                int[] location = new int[2];
                mCastCheckBox.getLocationOnScreen(location);

                CoverBean coverBean = new CoverBean();
                coverBean.setCoverName("HAS_SHOW_TV_DETAIL_COVER");
                coverBean.setX(location[0] + mCastCheckBox.getWidth() / 2);
                coverBean.setY(location[1] + mCastCheckBox.getHeight() / 2);
                showCover(coverBean);
            }

        }
    }

    /**
     * Registers this activity so coverDismissed runs when the cover closes.
     */
    private void showCover(CoverBean coverBean) {
        ShowTipsView tipsView = new ShowTipsBuilder(this).build();
        tipsView.setListener(this);
        tipsView.show(this, coverBean);
    }

    @Override
    public void coverDismissed(CoverBean coverBean) {
        if (!SKTextUtil.isNull(mCastCheckBox)) {
            mCastCheckBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calls within 1000 ms of the last accepted one return at once; for example, calls at 5,000
     * and 5,800 ms run only the first. FFK builds toggle the push through mmkPush. Other builds
     * push the LivePlayer's mobilePlayUrl, or none while no LivePlayer exists.
     */
    public void pushToTV() {

        if (ApplicationUtil.getCurrentTimeMills() - lastPushToTvTime < 1000) {
            return;
        }
        lastPushToTvTime = ApplicationUtil.getCurrentTimeMills();
        if (VersionTypeEnum.FFK == ApplicationUtil.getVersionType()) {
            // FFK builds: the LivePlayer gets the latest channel before mmkPush chooses between
            // pulling back, connecting a device and pushing.
            if (mChannelInfo != null && liveActivity != null) {
                liveActivity.setChannelInfo(mChannelInfo);
            }

            // Unchecked first; refreshPushToTVBtn inside mmkPush sets the final state, while the
            // connect path leaves it unchecked.
            mCastCheckBox.setChecked(false);
            mmkPush();

        } else {
            // Other builds push the channel as a type "0" entry, or a null entry without a
            // channel, and report the push before checking the device.
            BookMarkAndFavorite bookMarkAndFavorite = null;
            if (getChannelInfo() != null) {
                bookMarkAndFavorite = new BookMarkAndFavorite(mChannelInfo, "0");
            }


            DataReportManager.getmInstance().live(this, "4", "2", mChannelInfo == null ? null : "" + mChannelInfo.getServiceid(),
                    mChannelInfo == null ? null : mChannelInfo.getChannelID(), mProgramInfo == null ? null : mProgramInfo.getEventName(),
                    null);

            // With a device connected, the push stops with a toast when isTVInstalled is false and
            // the LivePlayer has no mobile play URL.
            if (STBManager.getInstance().getCurrentDevice() != null) {
                if (!STBManager.getInstance().isTVInstalled() && SKTextUtil.isNull(liveActivity == null ? null : liveActivity.mobilePlayUrl)) {
                    ToastUtils.showShortToast(getString(R.string.video_no_playurl));
                    return;
                }
            }

            boolean pushResult = LiveUtils.pushToTV(TVDetailsActivity.this, bookMarkAndFavorite, liveActivity == null ? null : liveActivity.mobilePlayUrl);
            if (pushResult) {//推屏后进入遥控器
                Intent intent1 = new Intent(TVDetailsActivity.this, TvRemoterActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            }
        }
    }

    /**
     * 转屏
     */
    private boolean mmkPush() {

        // An already pushed channel is pulled back to local playback and returns false; with no
        // device the connect screen opens and false is returned; otherwise the program plays on
        // the TV, the button shows the close state and true is returned.
        if (mChannelInfo != null && STBUtils.isMMKPushedChannel(mChannelInfo.getResourceCode())) {
            pullBack();
            refreshPushToTVBtn(false);
        } else if (SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())) {
            STBManager.getInstance().startConnectDeviceActivity(mContext);
            return false;
        } else {
            playFlysee(mProgramInfo);
            refreshPushToTVBtn(true);
            return true;
        }
        return false;
    }

    /**
     * Stops playback on the TV and its status sync, then initPlayer replaces the fly control view
     * with a new LivePlayer.
     */
    private void pullBack() {
        STBManager.getInstance().pullBack();
        STBManager.getInstance().stopSyncStatus();
        SKLog.i("", "TVDetailsActivity  pullBack");
        initPlayer();
    }

    /**
     * Without a device it only starts a device search and plays nothing. With one, the play type
     * is read from the LivePlayer when present and a fly control view is built from a new
     * ResourceInfo; a null channel instead clears the TV's open record. Exceptions are logged and
     * dropped.
     */
    public void playFlysee(ProgramInfo programInfo) {
        try {
            Device mCurrentDevice = STBManager.getInstance().getCurrentDevice();
            if (mCurrentDevice == null) {
                STBManager.getInstance().searchDevice(10000);
            } else {
                if (liveActivity != null) {
                    playType = liveActivity.getPlayType();
                }
                ResourceInfo info = new ResourceInfo(mChannelInfo, playType, programInfo);
                if (SKTextUtil.isNull(mChannelInfo)) {
                    STBUtils.getInstance().setCurOpendOnTVObj(null);
                    SKLog.e("playFlysee channelInfo is null");
                } else {
                    initFlyControlPlayerFragment(info);
                }
            }
        } catch (Exception e) {
            SKLog.e(e.getMessage());
        }

    }

    @Override
    public void afterPullBack(ResourceInfo info) {

    }

    /**
     * Creates the device chooser over the content layout on first use and opens it with an empty
     * type, title and URL.
     */
    private void pupUpDeviceList() {
        if (mChangeDeviceView == null) {
            RelativeLayout view = (RelativeLayout) findViewById(R.id.content);
            mChangeDeviceView = new ChangeDeviceView(this, view);
        }
        mChangeDeviceView.show("", "", "");
    }

    /**
     * Each source choice pushes the channel, then closes the source chooser if it is still open.
     */
    private AdapterView.OnItemClickListener changeSourceListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            pushToTV();

            if (mChangeChannelSourceView != null && mChangeChannelSourceView.isVisible()) {
                mChangeChannelSourceView.hide();
            }
        }
    };


}
