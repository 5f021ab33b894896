/*
 * Shows one live TV channel: a player fragment on top, a pager of per-day program schedules below,
 * and buttons to collect, cast, share and change source. onCreate reads the channel from the
 * launching intent and starts the detail, favorite and current-program requests; their replies
 * fill channelInfo, favorite and the player's current program. The player calls back through the
 * orientation and channel-change interfaces. changeChannel swaps every channel field and rebuilds
 * the pages. From onStart to onStop, handler runnables time how long a program is watched, write
 * viewing reports and record the channel in the browsing history.
 */
package com.belnelia.ffk.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.galtedex.dlna.DLNAManager;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.enums.VideoType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.panel.CastCheckBox;
import com.belnelia.ffk.live.panel.ChannelShowFragment;
import com.belnelia.ffk.live.panel.OfflineDialog;
import com.belnelia.ffk.live.panel.ShowTipsBuilder;
import com.belnelia.ffk.live.panel.ShowTipsView;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.player.AbsBaseVideoPlayer;
import com.belnelia.ffk.player.LivePlayer;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.ffk.view.ChangeChannelSourceView;
import com.belnelia.ffk.view.ChangeDeviceView;
import com.belnelia.ffk.view.ShareListPopUpWindow;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.datareport.dto.Content;
import com.belnelia.transport.datareport.dto.DataReport;
import com.belnelia.transport.datareport.dto.Event;
import com.belnelia.transport.datareport.dto.Header;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.belnelia.transport.iepg.request.GetChannelDetailParameters;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.transport.iepg.response.ChannelDetailJson;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserAddFavoriteParameters;
import com.belnelia.transport.usercenter.request.UserDeleteFavoriteParameters;
import com.belnelia.transport.usercenter.request.UserFavoriteWhetherParameters;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.transport.usercenter.response.FavoriteJson;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.db.book.Book;
import com.belnelia.util.db.book.BookUtil;
import com.belnelia.util.log.SKLog;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.viewpagerindicator.TabPageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description:电视详情页
 *
 */
public class TVDetailsActivity extends BaseActivity implements
		AbsBaseVideoPlayer.OnChangeLayoutOrientationListener, View.OnClickListener,
		AbsBaseVideoPlayer.OnChangeChannleListener ,ShowTipsView.CoverDismissListener {

	private static final String TAG = "TVDetailsActivity";
	private ViewPager mViewPager;
	private RelativeLayout videoRootView;
	private FrameLayout mTitlebar;
	private CheckBox mCollectCheckBox;
	private CheckBox mCastCheckBox;
	private TextView mShareTextView;
	private TextView mChangeTextView;
	/**
	 * Channel resource code from the intent, replaced by changeChannel; it keys the favorite
	 * lookup, the current-program request and every schedule page.
	 */
	private String resourceCode;
	/**
	 * Schedule days built by getTime: 7 past days, today at index 7, then 3 future days, so 11
	 * pages.
	 */
	private ArrayList<Calendar> titles;
	private static final int LOAD_CHANNEL_DETAIL_FINISH = 2;
	private static final int POST_CHANNEL_DATA = 111;
	/**
	 * The LivePlayer fragment created in initPlayer; it is cast to AbsBaseVideoPlayer or
	 * LivePlayer wherever player calls are made, and onDestroy clears it.
	 */
	private Fragment liveActivity;

	private MyPagerAdapter pagerAdapter;
	private String beginTime;
	private String endTime;
	private String channelIconUrl;
	private String name;
	private String logoUrl;
	private String currentProgramId;
	private int networkId;
	private int tsId;
	private int serviceId;
	private Calendar today;
	/** 收藏 */
	private Favorite favorite;
	/**
	 * Filled by the channel detail reply or by changeChannel and null until then; collecting,
	 * casting and history recording all read it.
	 */
	private ChannelInfo channelInfo;
	protected ChangeDeviceView mChangeDeviceView;
	private ChangeChannelSourceView mChangeChannelSourceView;
	private ShareListPopUpWindow mShareListPopUpWindow;
	private OfflineDialog mOfflineDialog;
	/**
	 * Present only when the page is opened from a push message; onCreate then deletes that stored
	 * message.
	 */
	private String msgid;
	private int lastIndex = 0;
	private int count;
	private long recode_time;
	private Context mContext;
	/**
	 * Kept so that a new request can cancel an unfinished one and onDestroy can cancel both.
	 */
	private AsyncTask getChannelDetailAsyncTask;
	private AsyncTask getChannelCurrentProAsyncTask;

	/**
	 * Start and end of the current viewing window in epoch milliseconds; rn1 moves the end
	 * forward, rn2 resets the start when the program changes.
	 */
	private long onCreateTime = 0;// 创建那一刻的的时间
	private long onDestoryTime = 0;// 销毁那一刻的事件
	/**
	 * Both are minute settings from preferences converted to milliseconds, and both stay null when
	 * the preference is absent, which stops rn1 and rn2 from rescheduling.
	 */
	private Long durationTime;// 多长时间上报一次
	private Long updateTime;// 多久刷新一次结束时间
	private Fragment dlnaControlerFragment;
	
	/**
	 * Same object as liveActivity, cast to LivePlayer in onStart; the report runnables read its
	 * current program.
	 */
	private LivePlayer player;

	private boolean isActivityExit = false;

	private static final int RESET_LISTENER = 1;
	/**
	 * Pattern for beginTime, used only to match its day against the schedule tabs.
	 */
	private SimpleDateFormat beginTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Created on the main thread, so the posted runnables run on the UI thread and may touch
	 * views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Puts the activity back as the player's orientation listener, which onDestroy
			// removes.
			case RESET_LISTENER:
				if (liveActivity != null) {
					((AbsBaseVideoPlayer) liveActivity)
							.setOnChangeLayoutOrientationListener(TVDetailsActivity.this);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_tvdetails);

		// A missing network type only shows a toast; the page still loads.
		Integer network = NetworkUtil.getNetworkType(this);
		if (network == null) {
			SKToast.makeTextLong(this, getString(R.string.net_state_disable));
		}

		Intent intent = getIntent();
		// Each early exit still calls super.onCreate, because an Activity must call it even when
		// it finishes at once.
		if (SKTextUtil.isNull(intent)) {
			super.onCreate(savedInstanceState);
			finish();
			return;
		}
		resourceCode = intent.getStringExtra("com.belnelia.ffk.live.resourceCode");
		if (TextUtils.isEmpty(resourceCode)) {
			super.onCreate(savedInstanceState);
			finish();
			return;
		}

		name = intent.getStringExtra("com.belnelia.ffk.live.name");
		if (TextUtils.isEmpty(name)) {
			super.onCreate(savedInstanceState);
			finish();
			return;
		}

		// Optional extras: strings may be null and the three ids default to 0.
		logoUrl = intent.getStringExtra("com.belnelia.ffk.live.logo_url");
		msgid = intent.getStringExtra("com.belnelia.ffk.live.msgId");
		beginTime = intent.getStringExtra("com.belnelia.ffk.live.begin_time");
		endTime = intent.getStringExtra("com.belnelia.ffk.live.end_time");

		networkId = intent
				.getIntExtra("com.belnelia.ffk.live.network_id", 0);
		tsId = intent.getIntExtra("com.belnelia.ffk.live.ts_id", 0);
		serviceId = intent.getIntExtra("com.belnelia.ffk.live.service_id", 0);
		channelIconUrl = intent
				.getStringExtra("com.belnelia.ffk.live.channel_icon_url");
		currentProgramId = intent
				.getStringExtra("com.belnelia.ffk.live.program_id");

		mContext = TVDetailsActivity.this;
		// Starts the detail request before super.onCreate; channelInfo stays null until the reply
		// arrives.
		getChannelDetail(resourceCode, tsId, serviceId, networkId, true);

		super.onCreate(savedInstanceState);

		// changeCollectState writes to mCollectCheckBox, so the view must be bound before this
		// call.
		getFavorite(resourceCode);
		// Program types are fetched only while the shared relateTypeId is still unset.
		if (SKTextUtil.isNull(BaseApplication.getInstance().relateTypeId)) {
			SKManager.getProgramType(mActivity);
		}

		// Opening from a notification removes that message from the push database and lowers the
		// unread count.
		if (!SKTextUtil.isNull(msgid)) {
			SKLog.d("通知被点击了 name == " + name + " msgid = " + msgid);
			if (BaseApplication.pushMsgDBHelper != null) {
				BaseApplication.pushMsgDBHelper.delete(msgid);
				CommonUtils.decreaseMsgCount();
			}
		}
	}

	/**
	 * Schedules a single run of rn3 that records the channel in the browsing history after the
	 * viewer has stayed on it for a while.
	 */
	private void startRecordChannelHistory() {
		// 记录电视直播频道浏览历史
		String dur = SKSharePerfance.getInstance().getString(
				"duration", null);
		// Default wait of one minute; a "duration" setting of "5" gives 5 * 60 * 1000 = 300000 ms.
		long delay = 60000L;
		if (!SKTextUtil.isNull(dur) && !SKTextUtil.isNull(rn3)) {
			// 单位分钟
			delay = Long.valueOf(dur) * 60 * 1000;
		}
		mHandler.postDelayed(rn3, delay);
	}

	/**
	 * Heartbeat that stamps onDestoryTime with the current time every updateTime milliseconds. rn2
	 * measures the viewing window up to the last heartbeat.
	 */
	private Runnable rn1 = new Runnable() {

		@Override
		public void run() {
			if (!SKTextUtil.isNull(updateTime)) {
				onDestoryTime = System.currentTimeMillis();

				mHandler.postDelayed(this, updateTime);
			}
		}
	};

	/**
	 * Report timer: every durationTime milliseconds it restarts the window when the player's
	 * program id differs from the stored "current_programid", then reports the window once it
	 * spans at least durationTime.
	 */
	Runnable rn2 = new Runnable() {
		@Override
		public void run() {
			if (!SKTextUtil.isNull(durationTime)) {
				String programId = SKSharePerfance.getInstance().getString(
						"current_programid", null);
				if (!SKTextUtil.isNull(player) && !SKTextUtil.isNull(player.getCurProgramInfo())
						&& !player.getCurProgramInfo()
								.getProgramId().equals(programId)) {
					onCreateTime = System.currentTimeMillis();
					SKSharePerfance.getInstance().putString(
							"current_programid",
							player.getCurProgramInfo().getProgramId());
				}

				// Example: with durationTime of 300000 and a window from 0 to 310000, the span is
				// 310000, which is at least 300000, so a report is written.
				if (onDestoryTime - onCreateTime >= durationTime) {
					postChannelInfo(onCreateTime, onDestoryTime);
				}
				mHandler.postDelayed(this, durationTime);
			}
		}
	};
	/**
	 * One-shot task that records the current channel as history through updateBookmarkData.
	 */
	Runnable rn3 = new Runnable() {

		@Override
		public void run() {
			updateBookmarkData();
			// 更新写入数据库的数据
		}
	};

	/**
	 * Opens a new viewing window, starts the heartbeat and report timers when their settings
	 * exist, and starts the history delay. A non-numeric setting makes Long.valueOf throw; the
	 * catch logs it, and any timer not yet scheduled does not run.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		try {
			// Both stamps start at the same instant, so no report is due until the heartbeat has
			// moved the end forward.
			onCreateTime = System.currentTimeMillis();
			onDestoryTime = System.currentTimeMillis();
			
			// liveActivity is already set by initPlayer, so this cast gives the runnables the live
			// player.
			player = (LivePlayer) liveActivity;

			String update = SKSharePerfance.getInstance().getString(
					"updateTime", null);
			// Example: an "updateTime" of "2" sets a heartbeat of 2 * 60 * 1000 = 120000 ms.
			if (!SKTextUtil.isNull(update) && !SKTextUtil.isNull(rn1)) {
				// 单位分钟
				updateTime = Long.valueOf(update) * 60 * 1000;
				mHandler.postDelayed(rn1, updateTime);
			}

			String dur = SKSharePerfance.getInstance().getString(
					"duration", null);

			if (!SKTextUtil.isNull(dur) && !SKTextUtil.isNull(rn2)) {
				// 单位分钟
				durationTime = Long.valueOf(dur) * 60 * 1000;
				mHandler.postDelayed(rn2, durationTime);
			}

			// 记录电视直播频道浏览历史
			startRecordChannelHistory();
		} catch (Exception e) {
			// Any exception during setup is logged, so the page opens without timing rather than
			// crashing.
			SKLog.e(TAG, e.toString());
		}

	}

	/**
	 * Stops all three runnables, closes the viewing window at the current time and writes a final
	 * report when the window lasted at least the configured duration.
	 */
	@Override
	public void onStop() {
		super.onStop();
		try {
			if (!SKTextUtil.isNull(rn1)) {
				mHandler.removeCallbacks(rn1);
			}

			if (!SKTextUtil.isNull(rn2)) {
				mHandler.removeCallbacks(rn2);
			}

			if (!SKTextUtil.isNull(rn3)) {
				mHandler.removeCallbacks(rn3);
			}

			// The final end stamp is the actual stop time, not the last heartbeat.
			onDestoryTime = System.currentTimeMillis();

			String dur = SKSharePerfance.getInstance().getString(
					"duration", null);

			// Without a "duration" setting no final report is written.
			if (!SKTextUtil.isNull(dur)) {
				// 单位分钟
				long duration = Integer.valueOf(dur) * 60 * 1000;

				// 如果在播放时间小于上报时间间隔，不上报
				if (onDestoryTime - onCreateTime >= duration) {
					postChannelInfo(onCreateTime, onDestoryTime);
				}
			}
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
	}

	/**
	 * Builds a one-event viewing report and queues it in the local report database through
	 * DataReportManager; nothing is written until the player has current program info.
	 */
	private void postChannelInfo(long onCreatTime, long onDestoryTime) {
		try {
			DataReport dataReport = new DataReport();
			Event event = new Event();
			Content content = new Content();
			if (!SKTextUtil.isNull(serviceId)) {
				content.setSerId(serviceId + "");
				// The program name comes from the player, so a report names the program playing
				// when it is written, not necessarily the one at window start.
				if (!SKTextUtil.isNull(player) && !SKTextUtil.isNull(player.getCurProgramInfo())) {
					content.setProgramName(player.getCurProgramInfo().getEventName());
					// Minutes watched, rounded to the nearest minute: 150000 ms gives
					// 150000 / 60000 = 2.5, then 3.0, which is cast to 3.
					long duration = (long) ((onDestoryTime - onCreatTime)
							/ (1000 * 60f) + 0.5f);
					content.setDurationTime(duration);
					event.setContent(content);
					// The event time is the window start, formatted by SKTimeUtils, and the tag is
					// "start".
					String time = SKTimeUtils.getDateSS(new Date(onCreatTime));
					event.setTime(time);
					event.setTag("start");
					ArrayList<Event> events = new ArrayList<Event>();
					events.add(event);
					dataReport.setEvent(events);
					// Header fields: app key "live", terminal type "3", the device id from the
					// Wi-Fi MAC and empty secondary ids.
					Header header = new Header();
					header.setAppkey("live");
					header.setTerminalType("3");
					header.setDev_id(PackageUtils.getWifiMac(this));
					header.setYuser_id("");
					header.setSmartCardID("");
					User user = Session.getInstance().getUserInfo();
					// Anonymous viewers are reported with an empty user id.
					if (!Session.getInstance().isLogined()) {
						header.setUser_id("");
					} else {
						header.setUser_id(user.getId());
					}
					dataReport.setHeader(header);
					// Writes locally; the report is sent elsewhere by DataReportManager.
					DataReportManager.getmInstance().write2DB(dataReport);
				}
			}
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
	}

	/**
	 * Detaches from the player and cancels any unfinished detail or current-program request.
	 */
	@Override
	protected void onDestroy() {
		SKLog.d(TAG, "TVDetailsActivity onDestroy");
		isActivityExit = true;

		super.onDestroy();

		// Removes this activity as the player's orientation listener before the reference is
		// dropped.
		if (liveActivity != null) {
			((AbsBaseVideoPlayer) liveActivity).setOnChangeLayoutOrientationListener(null);
			liveActivity = null;
		}

		// AsyncTask.cancel(true) also interrupts the worker thread when it is running.
		if (getChannelCurrentProAsyncTask != null
				&& getChannelCurrentProAsyncTask.getStatus() != AsyncTask.Status.FINISHED)
			getChannelCurrentProAsyncTask.cancel(true);
		if (getChannelDetailAsyncTask != null
				&& getChannelDetailAsyncTask.getStatus() != AsyncTask.Status.FINISHED)
			getChannelDetailAsyncTask.cancel(true);
	}

	@Override
	protected void onPause() {
		SKLog.d("", "TVDetailsActivity onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshPushToTVBtn(true);
	}

	/**
	 * Only the FFK version shows cast state. The box reads as checked, with the "close" text, only
	 * when a device is chosen, something is open on the TV, it was pushed by the MMK path and it
	 * is this channel.
	 */
	@SuppressWarnings("deprecation")
	private void refreshPushToTVBtn(boolean isPushBtnVisible) {
		if (VersionType.FFK.equals(BaseApplication.getInstance()
				.getVersionType())) {
			// The object opened on the TV is cast to ChannelInfo; afterStartMMK always stores a
			// ChannelInfo there.
			if (DeviceManager.newInstance().getChoiceDevice() != null
					&& BaseApplication.getInstance().isHasOpendOnTV()
					&& CommonUtils.isMMKPushedChannel()
					&& ((ChannelInfo) BaseApplication.getInstance()
							.getCurOpendOnTVObj()).getResourceCode()
							.equalsIgnoreCase(resourceCode)) {
				mCastCheckBox.setChecked(true);
				mCastCheckBox.setText(R.string.tv_details_activity_cast_close);
			} else {
				mCastCheckBox.setChecked(false);
				mCastCheckBox.setText(R.string.tv_details_activity_cast);
			}
		}
	}

	/**
	 * Binds the layout, starts the player fragment and builds the change-source overlay on the
	 * root content view.
	 */
	@Override
	protected void initView() {
		mViewPager = (ViewPager) findViewById(R.id.vp_live_details_schedule);

		videoRootView = (RelativeLayout) findViewById(R.id.rv_live_details_video);
		mTitlebar = (FrameLayout) findViewById(R.id.rv_live_details_title);

		// The player is started before the buttons are bound, so its fragment transaction is
		// already queued.
		initPlayer();

		mCollectCheckBox = (CastCheckBox) findViewById(R.id.chx_live_details_collect);
		mCastCheckBox = (CheckBox) findViewById(R.id.chx_live_details_cast);
		mShareTextView = (TextView) findViewById(R.id.chx_live_details_share);
		mChangeTextView = (TextView) findViewById(R.id.chx_live_details_change);
		RelativeLayout v = (RelativeLayout) findViewById(R.id.content);
		// Built up front with the starting resource code; the change button in onClick creates it
		// again only if it is null.
		mChangeChannelSourceView = new ChangeChannelSourceView(this, v,
				resourceCode);
	}

	/**
	 * Puts the shared title bar into the frame, shows the channel name, routes Back to onClick and
	 * then hides the frame; showDetailsView shows it again.
	 */
	@Override
	protected void initTitleBar() throws Exception {
		mTitlebar.addView(mTitleBarHolder.getRootView());
		mTvTitle.setText(name);
		mTvRight.setVisibility(View.GONE);
		mFlBack.setOnClickListener(this);
		mTitlebar.setVisibility(View.GONE);
	}

	/**
	 * Loads the booking list into the shared application field before the schedule pages are
	 * built, so the pages can read it.
	 */
	@Override
	protected void initData() throws Exception {
		BaseApplication.bookListinfos = BookUtil.getBookList();
		initViewPager();
	}

	/**
	 * Creates the LivePlayer fragment with the channel in its arguments and decides between
	 * live-style and playback start.
	 */
	private void initPlayer() {
		liveActivity = new LivePlayer();

		Bundle bundle = new Bundle();
		bundle.putString("curChannelResourceCode",
				resourceCode);
		bundle.putInt("videoType",
				VideoType.HD.getValue());

		bundle.putString("beginTime", beginTime);
		bundle.putString("endTime", endTime);

		// VOB is the default play type; the next branch may overwrite it.
		bundle.putInt("playType",
				PlayType.VOB.getValue());
		bundle.putInt("com.belnelia.ffk.live.network_id", networkId);
		bundle.putInt("com.belnelia.ffk.live.ts_id", tsId);
		bundle.putInt("com.belnelia.ffk.live.service_id", serviceId);
		// Example: with an end time one hour before the app's current time, sTime > eTime, so
		// playType is replaced by PLAYBACK and no current-program request is made. Without both
		// times, or with a future end, the current program is requested.
		if (beginTime != null && endTime != null) {
			long eTime = SKDateUtil.dealTimeToMillis(endTime);
			long sTime = BaseApplication.getCurrentTimeMills();
			// Compares against BaseApplication's clock, not System.currentTimeMillis.
			if (sTime > eTime) {
				bundle.putInt("playType",
						PlayType.PLAYBACK.getValue());
			} else {
				getChannelCurrentPrograms(resourceCode);
			}
		} else {
			getChannelCurrentPrograms(resourceCode);
		}
		// Arguments must be set before the fragment is added in startSubActivity.
		liveActivity.setArguments(bundle);
		// The listeners are set right after commit, before the queued transaction attaches the
		// fragment.
		startSubActivity(R.id.rv_live_details_video, liveActivity,
				"player");
		((AbsBaseVideoPlayer) liveActivity)
				.setOnChangeLayoutOrientationListener(this);
		((AbsBaseVideoPlayer) liveActivity).setOnChangeChannleListener(this);
	}

	/**
	 * Replaces whatever is in the container with the fragment under the given tag; a null fragment
	 * does nothing. commit() only queues the change.
	 */
	private void startSubActivity(int containViewId, Fragment fragment,
			String SUB_ACTIVITY_FLAG) {
		FragmentManager manager = this.getSupportFragmentManager();
		if (fragment != null) {
			FragmentTransaction ft = manager.beginTransaction();
			ft.replace(containViewId, fragment, SUB_ACTIVITY_FLAG);
			ft.commit();
		}
	}

	/**
	 * Wires the buttons. The change button is hidden in the FFK version. A touch listener on the
	 * collect box blocks clicks while the network or channel info is missing.
	 */
	@Override
	protected void setListener() {
		mShareTextView.setOnClickListener(this);
		mChangeTextView.setOnClickListener(this);
		// The divider next to the change button follows the button's visibility.
		if (VersionType.FFK.equals(BaseApplication.getInstance()
				.getVersionType())) {
			mChangeTextView.setVisibility(View.GONE);
			findViewById(R.id.change_btn_line).setVisibility(View.GONE);
		} else {
			mChangeTextView.setVisibility(View.VISIBLE);
			findViewById(R.id.change_btn_line).setVisibility(View.VISIBLE);
		}
		mCollectCheckBox.setOnClickListener(this);
		mCastCheckBox.setOnClickListener(this);
		// Returning true consumes the touch, so the collect click never reaches onClick. This
		// happens when there is no network or channelInfo has not arrived, and only the toast is
		// shown.
		mCollectCheckBox.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;

				Integer network = NetworkUtil.getNetworkType(TVDetailsActivity.this);
				if (network == null) {
					SKToast.makeTextShort(TVDetailsActivity.this, R.string.network_can_not_use);
					result = true;
				} else if (channelInfo == null) {
					SKToast.makeTextShort(TVDetailsActivity.this, "获取频道信息失败");
					result = true;
				}
				return result;

			}
		});
	}

	/**
	 * Builds the 11 day tabs, opens on the day of beginTime or on today, and refreshes a page when
	 * it is selected.
	 */
	private void initViewPager() {

		today = Calendar.getInstance();
		today.set(Calendar.DAY_OF_MONTH, 15);
		today.set(Calendar.MONTH, 9);

		// titles must exist before the position lookup and the adapter, since both read it.
		initTimeTitle();

		pagerAdapter = new MyPagerAdapter(this.getSupportFragmentManager());


		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);

		// For example, a beginTime on yesterday's date gives 6; no beginTime gives 7.
		int pos = getLocateDatePosition();

		mViewPager.setAdapter(pagerAdapter);
		// Keeps one page on each side alive; getChannelCurrentPrograms relies on this limit.
		mViewPager.setOffscreenPageLimit(1);
		indicator.setViewPager(mViewPager, pos);
		mViewPager.setCurrentItem(pos);
		

		// The listener goes on the indicator, which passes the pager's page events on to it.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				// A selected page may have been built for an earlier channel, so it gets the
				// current code and reloads its list.
				ChannelShowFragment fragment = getPageFragment(page);
				fragment.setChannelResourceCode(resourceCode);
				fragment.refreshProgramList();

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				mViewPager.getChildAt(mViewPager.getCurrentItem());
			}

		});
	}

	/**
	 * Returns the fragment at a position through the adapter's own update cycle: instantiateItem
	 * gives the existing fragment or creates one with getItem, and finishUpdate commits any
	 * pending transaction.
	 */
	private ChannelShowFragment getPageFragment(int position) {
		pagerAdapter.startUpdate(mViewPager);
		ChannelShowFragment fragment = (ChannelShowFragment) pagerAdapter
				.instantiateItem(mViewPager, position);
		pagerAdapter.finishUpdate(mViewPager);
		return fragment;
	}

	/**
	 * Finds the tab whose month and day match beginTime and falls back to 7 (today) when beginTime
	 * is empty, unparseable or outside the 11 days.
	 */
	private int getLocateDatePosition() {

		if(!TextUtils.isEmpty(beginTime)){
            Date currentBeginTimeDate = null;
            try {
                currentBeginTimeDate = beginTimeFormat.parse(beginTime);
            } catch (ParseException e) {
                e.printStackTrace();
                return 7;
            }
            Calendar c = Calendar.getInstance();
            c.setTime(currentBeginTimeDate);
            for (int i = 0, len = titles.size(); i < len; i++) {
                // Only month and day of month are compared; the year is ignored.
                if(c.get(c.MONTH) == titles.get(i).get(titles.get(i).MONTH) && c.get(c.DAY_OF_MONTH) == titles.get(i).get(titles.get(i).DAY_OF_MONTH)){
                    return i;
                }
            }
            return 7;
		}else
            return 7;
	}

	/**
	 * Builds the day list once; getTime returns an ArrayList, so the cast holds.
	 */
	private void initTimeTitle() {
		titles = (ArrayList<Calendar>) getTime();
	}

	/**
	 * Landscape (true) hides the device overlay and the detail panels for full screen, and
	 * portrait restores them. The WK version ignores the callback.
	 */
	@Override
	public void changeLayoutOrientanLand(boolean is) {
		if (VersionType.WK.equals(BaseApplication.getInstance()
				.getVersionType()))
			return;
		if (is) {

			if (mChangeDeviceView != null) {
				mChangeDeviceView.hide();
			}

			showDetailsView(false);

		} else {
			showDetailsView(true);
		}
	}

	/**
	 * Called by the player when the viewer switches channel. It swaps every channel field, reloads
	 * the current program and favorite state, restarts the history delay and rebuilds the pages.
	 */
	@Override
	public void changeChannel(ChannelInfo chan) {
		this.channelInfo = chan;
		this.resourceCode = chan.getResourceCode();
		this.name = chan.getChannelName();
		this.networkId = chan.getNetworkId();
		this.tsId = chan.getTSID();
		this.serviceId = chan.getServiceid();
		// The old program id no longer applies, so new pages get an empty one.
		this.currentProgramId = "";
		this.logoUrl = chan.getChannelLogUrl();
		this.channelIconUrl = chan.getChannelLogUrl();
		getChannelCurrentPrograms(resourceCode);
		getFavorite(resourceCode);
		// 切换频道后重新开始记录浏览历史
		startRecordChannelHistory();
		// POSITION_NONE in the adapter makes notifyDataSetChanged recreate every page through
		// getItem with the new channel fields.
		mViewPager.setCurrentItem(mViewPager.getCurrentItem());
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Connects the inherited handshake manager to the device currently chosen in STBManager.
	 */
	@Override
	public void openMMK() {
		mHandshakeManager.connectRemoteDevice(STBManager
				.getInstance().getCurrentDevice());
	}

	/**
	 * Re-evaluates the cast box after the player has sent something to the TV.
	 */
	@Override
	public void afterSendMsgToTV(boolean isPushBtnVisible) {
		refreshPushToTVBtn(isPushBtnVisible);

	}

	/**
	 * Jumps to today's tab (index 7) and reloads the current program.
	 */
	@Override
	public void lookToBack() {
		mViewPager.setCurrentItem(7);
		getChannelCurrentPrograms(resourceCode);
	}

	/**
	 * Dispatches the back button and the four action buttons by view id.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.holder_com_fl_back:
			finish();
			break;
		case R.id.chx_live_details_collect: {
			// Inverts the box's checked state, then adds the favorite if the box ends checked and
			// removes it otherwise.
			boolean isChecked = ((CheckBox) v).isChecked();
			((CheckBox) v).setChecked(isChecked ? false : true);
			if (((CheckBox) v).isChecked()) {// 之前是未被收藏的,
				// 此时需要点击完成后添加收藏
				onCollect();
			} else {
				onUnCollect();
			}

		}
			break;
		case R.id.chx_live_details_cast:
			// The cast box is unchecked at once; refreshPushToTVBtn sets its real state later.
			mCastCheckBox.setChecked(false);
			if (VersionType.FFK.equals(BaseApplication.getInstance()
					.getVersionType())) {
				// In the FFK version the player pushes through MMK and first gets the latest
				// channel info.
				if (channelInfo != null)
					((AbsBaseVideoPlayer) liveActivity)
							.setChannelInfo(channelInfo);

				if (liveActivity != null)
					((LivePlayer) liveActivity).mmkPush();

			} else {
				// Other versions push through LiveUtils, with an empty logic number when channel
				// info is missing.
				if (channelInfo != null)
					LiveUtils.pushToTV(this, resourceCode, name,
							channelInfo.getLogicNumber());
				else
					LiveUtils.pushToTV(this, resourceCode, name, "");
			}

			break;
		case R.id.chx_live_details_share: {
			// Sharing is handled in onEventMainThread on action 3018.
			BaseApplication.eventBus.post(new EventAction(3018));
		}
			break;
		case R.id.chx_live_details_change: {

			if (VersionType.WK.equals(BaseApplication.getInstance()
					.getVersionType())) {

				// In the WK version, with no STB connected, the connect screen opens and nothing
				// else happens.
				if (SKTextUtil.isNull(STBManager.getInstance()
						.getCurrentDevice())) {
					Intent intent = new Intent(mContext,
							ConnectDeviceActivity.class);
					mContext.startActivity(intent);
					return;
				}

				// Recreated if needed, then shown for the current code so that a channel change is
				// reflected.
				if (mChangeChannelSourceView == null) {
					RelativeLayout rootView = (RelativeLayout) findViewById(R.id.content);
					mChangeChannelSourceView = new ChangeChannelSourceView(
							this, rootView, resourceCode);
				}
				mChangeChannelSourceView.show(resourceCode);
			} else {
				// Other versions let the player show its own source chooser.
				if (liveActivity != null)
					((LivePlayer) liveActivity).showChangeSourceView();
			}
		}
			break;
		default:
			break;
		}

	}

	/**
	 * Adds the channel to favorites: anonymous users get a local database row and logged-in users
	 * a server request. The label and toast change before the server answers; addFavorite reverts
	 * them on failure.
	 */
	private void onCollect() {
		if (SKTextUtil.isNull(channelInfo)) {
			SKToast.makeTextShort(this, getString(R.string.tv_details_activity_collect_failed));

		} else {
			// Login, not the presence of a ticket, picks between local and server storage here.
			if (!Session.getInstance().isLogined()) {
				if (channelInfo == null) {
					SKToast.makeTextShort(this, getString(R.string.tv_details_activity_collect_failed));
					return;
				}

				BaseApplication.channelHistoryDBHelper.saveOrUpdateFavorite("",
						channelInfo.getChannelName(),
						channelInfo.getChannelID(),
						channelInfo.getChannelLogUrl(),
						channelInfo.getServiceid(),
						channelInfo.getNetworkId(), channelInfo.getTSID(),
						channelInfo.getChannelIconUrl(),
						channelInfo.getLogicNumber(),
						channelInfo.getCustomTypes());
			} else {
				addFavorite();
			}
			// Reached on both storage paths, so a failed server call shows success until its reply
			// reverts it.
			mCollectCheckBox.setText(getString(R.string.tv_details_activity_collect_true));
			SKToast.makeTextShort(this, getString(R.string.tv_details_activity_collected_tip));
		}
	}

	/**
	 * Removes the favorite locally for anonymous users or on the server for logged-in users; the
	 * label changes at once.
	 */
	private void onUnCollect() {
		if (SKTextUtil.isNull(channelInfo)) {
			SKToast.makeTextShort(this, getString(R.string.tv_details_activity_uncollect_failed));

		} else {
			if (!Session.getInstance().isLogined()) {
				BaseApplication.channelHistoryDBHelper.cancelFavorite(null,
						channelInfo.getChannelID());
			} else {
				// The server delete needs the Favorite record from an earlier getFavorite or
				// addFavorite reply.
				deleteFavorite(favorite);
			}
			mCollectCheckBox.setText(getString(R.string.tv_details_activity_collect_false));
			SKToast.makeTextShort(this, getString(R.string.tv_details_activity_uncollected_tip));
		}
	}

	/**
	 * Builds 11 Calendars from BaseApplication's clock: 7 days back, today, then 3 days ahead,
	 * each keeping the current time of day. Index 7 is always today, as the tab titles and
	 * lookToBack assume.
	 */
	public List<Calendar> getTime() {
		long currentTime = BaseApplication.getCurrentTimeMills();
		ArrayList<Calendar> titles = new ArrayList<Calendar>();
		int i = 7;
		int j = 0;
		// i runs 7 down to 1. Setting DATE below 1 rolls back into the previous month because
		// Calendar is lenient by default, so month ends are handled.
		while (i > 0) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(currentTime);
			int mCurrentDay = c.get(Calendar.DATE);
			c.set(Calendar.DATE, mCurrentDay-i);
			titles.add(c);
			i--;		
		}
		// Today is set to its own date, so it differs from the loop entries only in offset 0.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(currentTime);
		int mCurrentDay = c.get(Calendar.DATE);		
		c.set(Calendar.DATE, mCurrentDay);
		titles.add(c);
		
		// j runs 0 to 2, giving offsets +1, +2 and +3, which are indices 8 to 10.
		while (j < 3) {
			Calendar c2 = Calendar.getInstance();
			c2.setTimeInMillis(currentTime);
			int mDay2 = c2.get(Calendar.DATE);				
			c2.set(Calendar.DATE,  j + mDay2 + 1);
			titles.add(c2);
			j++;
		}
		return titles;
	}

	/**
	 * Requests channel detail. Success stores channelInfo and passes it to the player; ret 2103
	 * shows an offline dialog whose confirm closes the page and deletes the channel's booking and
	 * local history.
	 */
	private void getChannelDetail(final String channelID, int tsID, int serviceID,
			int networkID, boolean isPush) {
		GetChannelDetailParameters getChannelDetailParameters = new GetChannelDetailParameters();
		getChannelDetailParameters.setChannelID(channelID);
		getChannelDetailParameters.setTsID(tsID);
		getChannelDetailParameters.setNetworkID(networkID);
		getChannelDetailParameters.setServiceID(serviceID);

		// Cancels an unfinished earlier request so that only the latest reply fills channelInfo.
		if (getChannelDetailAsyncTask != null
				&& getChannelDetailAsyncTask.getStatus() != AsyncTask.Status.FINISHED)
			getChannelDetailAsyncTask.cancel(true);

		getChannelDetailAsyncTask = SKIepgAgent.getInstance().getChannelDetail(
				getChannelDetailParameters, new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						super.onComplete(jsonBean);
						if (SKTextUtil.isNull(jsonBean)) {
							return;
						}
						// A failed check leaves channelInfo unchanged, so collecting stays blocked
						// by the touch guard.
						boolean bol = BaseJsonBean.checkResult(jsonBean);
						if (bol) {
							ChannelDetailJson channelDetailJson = (ChannelDetailJson) jsonBean;
							channelInfo = channelDetailJson.getChannelInfo();
							if (channelInfo != null) {
								if (liveActivity != null) {
									((AbsBaseVideoPlayer) liveActivity)
											.setChannelInfo(channelInfo);
								}
							}

						} else {
							// Only ret 2103 is handled; other failures are silent.
							if (jsonBean.getRet() == 2103) {
								if (mOfflineDialog == null) {
									mOfflineDialog = new OfflineDialog(
											TVDetailsActivity.this,
											getString(R.string.channel_offline_title),
											getString(R.string.offline_confirm_txt));
								}
								// Touches outside the dialog do not dismiss it, so the only way
								// out is the confirm button.
								mOfflineDialog.setCanceledOnTouchOutside(false);
								mOfflineDialog
										.setClickListenerInterface(new OfflineDialog.ClickListenerInterface() {

											@Override
											public void doConfirm() {
												// The activity finishes first; the local clean-up
												// runs in the same callback.
												mOfflineDialog.dismiss();
												TVDetailsActivity.this
														.finish();

												// 频道已下线，删除预约和本地记录
												Book book = new Book();
												book.setResourceCode(channelID);
												// Integer.valueOf needs channelID to be a decimal
												// integer string, or it throws
												// NumberFormatException.
												book.setChannelID(Integer
														.valueOf(channelID));
												BookUtil.deleteBook(book);
												BaseApplication.channelHistoryDBHelper
														.deleteChannel(null,
																channelID);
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

	/**
	 * Sends the channel as a "channel" favorite with the user's ticket. Success keeps the returned
	 * Favorite for later deletion; failure unchecks the box, restores the label and shows a toast.
	 * A logged-in user and a non-null channelInfo are required.
	 */
	private void addFavorite() {
		User user = Session.getInstance().getUserInfo();
		String ticket = user.getTicket();

		UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
		parameters.setName(channelInfo.getChannelName());
		parameters.setObjId(channelInfo.getChannelID());
		parameters.setLogoUrl(channelInfo.getChannelLogUrl());
		parameters.setCustomTypes(channelInfo.getCustomTypes());
		// A missing logic number is sent as an empty string.
		parameters.setLogicNumber(SKTextUtil.isNull(channelInfo
				.getLogicNumber()) ? "" : channelInfo.getLogicNumber());
		parameters.setTicket(ticket);
		parameters.setType("channel");
		parameters.setNetworkID(channelInfo.getNetworkId());
		parameters.setTsID(channelInfo.getTSID());
		parameters.setServiceID(channelInfo.getServiceid());
		parameters.setIconUrl(channelInfo.getChannelIconUrl());
		SKUserCenterAgent.getInstance().addFavorite(null, parameters,
				HttpMethod.GET, new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						boolean bol = BaseJsonBean.checkResult(jsonBean);
						if (bol) {

							FavoriteJson j = (FavoriteJson) jsonBean;

							// This record's id is what deleteFavorite sends.
							favorite = j.getResult();

						} else {
							// Reverts the change made in onCollect before the reply.
							mCollectCheckBox.setChecked(false);
							mCollectCheckBox.setText(R.string.tv_details_activity_collect_false);
							SKToast.makeTextShort(TVDetailsActivity.this,
									getResources()
											.getString(
													R.string.tv_details_activity_collect_failed));
						}

					}
				});

	}

	/**
	 * Loads whether the channel is a favorite. Without a user or ticket it reads the local
	 * database; otherwise it asks the server and updates the box only on a good reply.
	 */
	private void getFavorite(String resourceCode) {
		User user = Session.getInstance().getUserInfo();
		// Only the ticket decides here, while onCollect checks login.
		if (user == null || SKTextUtil.isNull(user.getTicket())) {
			Favorite f = BaseApplication.channelHistoryDBHelper.findFavoriteByResCode(null,
					resourceCode, true, null);
			changeCollectState(f);

			return;
		}
		String ticket = user.getTicket();

		UserFavoriteWhetherParameters parameters = new UserFavoriteWhetherParameters();
		parameters.setTicket(ticket);
		parameters.setObjId(resourceCode);
		SKUserCenterAgent.getInstance().userFrvoriteGet(null, parameters,
				HttpMethod.GET, new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						super.onComplete(jsonBean);
						if (SKTextUtil.isNull(jsonBean)) {
							return;
						}
						boolean bol = BaseJsonBean.checkResult(
								TVDetailsActivity.this, jsonBean);
						if (bol) {
							FavoriteJson j = (FavoriteJson) jsonBean;
							// Keeps the server record so a later uncollect can delete it by id.
							favorite = j.getResult();
							changeCollectState(favorite);
						}

					}
				});

	}

	/**
	 * Sets the box from a favorite record: null means not collected, so the box is unchecked, and
	 * any record means collected.
	 */
	private void changeCollectState(Favorite favorite) {
		// 预先设置监听为null，处理完成后改回来
		mCollectCheckBox.setOnClickListener(null);

		if (SKTextUtil.isNull(favorite)) {// 未收藏
			mCollectCheckBox.setChecked(false);
			mCollectCheckBox
					.setText(R.string.tv_details_activity_collect_false);

		} else {// 已收藏
			mCollectCheckBox.setChecked(true);
			mCollectCheckBox.setText(R.string.tv_details_activity_collect_true);
		}

		mCollectCheckBox.setOnClickListener(this);

	}

	/**
	 * Does nothing without a favorite or a user. The reply is logged, and a failure restores the
	 * collected state.
	 */
	private void deleteFavorite(Favorite f) {

		if (f == null)
			return;
		User user = Session.getInstance().getUserInfo();

		if (user == null) {
			return;
		}

		UserDeleteFavoriteParameters parameters = new UserDeleteFavoriteParameters();
		parameters.setTicket(user.getTicket());
		// The server deletes by the favorite's own id, not by the channel code.
		parameters.setId(f.getId());
		SKUserCenterAgent.getInstance().deleteChannelFavorite(null, parameters,
				HttpMethod.GET, new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						SKLog.d("TVDetailActivity", "jsonBean=: " + jsonBean);
						if (!BaseJsonBean.checkResult(jsonBean)) {
							mCollectCheckBox.setChecked(true);
							mCollectCheckBox.setText(R.string.tv_details_activity_collect_true);
							SKToast.makeTextShort(TVDetailsActivity.this,
									getString(R.string.tv_details_activity_uncollect_failed));
						}
					}
				});

	}

	/**
	 * After MMK starts, it records this channel as the object opened on the TV, if nothing is open
	 * yet, and refreshes the cast box.
	 */
	@Override
	protected void afterStartMMK() {

		if (!BaseApplication.getInstance().isHasOpendOnTV()) {
			// Without detail info, a minimal ChannelInfo with name and code is stored so that
			// refreshPushToTVBtn can still compare codes.
			if (channelInfo != null) {
				BaseApplication.getInstance().setCurOpendOnTVObj(channelInfo);
			} else {
				ChannelInfo ci = new ChannelInfo();
				ci.setChannelName(name);
				ci.setResourceCode(resourceCode);
				BaseApplication.getInstance().setCurOpendOnTVObj(ci);
			}
			refreshPushToTVBtn(true);
		}
	}

	/**
	 * After MMK stops, it switches to the channel returned in the result when that differs from
	 * the current one, then forces portrait and returns to sensor orientation 5000 ms later.
	 */
	@Override
	protected void afterStopMMK(Intent data) {
		super.afterStopMMK(data);

		// A missing result, a missing channel or the same resource code leave the channel
		// unchanged.
		if (data != null) {
			ChannelInfo chan = (ChannelInfo) data
					.getSerializableExtra("channelInfo");
			if (chan != null
					&& chan.getResourceCode() != null
					&& !chan.getResourceCode().equals(resourceCode))
				changeChannel(chan);
		}

		// 强制设置竖屏
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mActivity
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		});

		// Five seconds after the forced portrait, orientation follows the sensor again.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				// 5秒钟之后自动恢复方向传感
				mActivity
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}, 5000);
	}

	/**
	 * true leaves full screen and shows the title, schedule and control panels; false hides them
	 * and enters full screen. A show request is skipped when the title is already visible.
	 */
	private void showDetailsView(boolean is) {
		if (is && findViewById(R.id.rv_live_details_title).getVisibility() == View.VISIBLE) {
			return;
		}
		int visibility = View.GONE;
		if (is) {
			visibility = View.VISIBLE;
			UIUtils.quitFullScreen(this);
		} else {
			UIUtils.setFullScreen(this);
		}
		findViewById(R.id.rv_live_details_title).setVisibility(visibility);
		findViewById(R.id.lv_live_details_schedule).setVisibility(visibility);
		findViewById(R.id.lv_live_details_control_pane).setVisibility(
				visibility);
	}

	/**
	 * Each overlay is checked in turn, and any key closes the first one open and is consumed. A
	 * locked player shows its lock button. Back in full screen returns to portrait; otherwise it
	 * closes the page.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (mChangeDeviceView != null && mChangeDeviceView.isVisible()) {
			mChangeDeviceView.hide();
			return true;
		}

		if (mShareListPopUpWindow != null && mShareListPopUpWindow.isVisible()) {
			mShareListPopUpWindow.hide();
			return true;
		}

		if (mChangeChannelSourceView != null
				&& mChangeChannelSourceView.isVisible()) {
			mChangeChannelSourceView.hide();
			return true;
		}

		// While the player is locked, every key is consumed, including Back.
		if (liveActivity != null
				&& ((AbsBaseVideoPlayer) liveActivity).isLock) {
			SKToast.makeTextShort(mContext, getString(R.string.isLock));
			((AbsBaseVideoPlayer) liveActivity)
					.showLockButton();
			return true;
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 返回键
			// A hidden schedule panel means full screen, so Back returns to the half-screen layout
			// instead of leaving.
			if (liveActivity != null
					&& findViewById(R.id.lv_live_details_schedule)
							.getVisibility() != View.VISIBLE) {// 全屏--》半屏

				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mActivity
								.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				});

				((AbsBaseVideoPlayer) liveActivity)
						.changeLayoutOrientation();
				return true;
			}
			// Other keys fall through to return false, so the system handles them.
			finish();
		}
		return false;
	}


	/* 更新书签，添加入数据库 */
	private void updateBookmarkData() {
		
		// Records the channel as browsing history: anonymous users get a local row except in the
		// WK version, and users with a ticket send a server bookmark whose reply is ignored.
		// Nothing happens before channelInfo arrives.
		if (channelInfo != null) {

			UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
			final String channelName = channelInfo.getChannelName();
			final String channelId = channelInfo.getChannelID();
			final String channelLogoUrl = channelInfo.getChannelLogUrl();
			final String customTypes = channelInfo.getCustomTypes();
			final int serviceId = channelInfo.getServiceid();
			final int networkId = channelInfo.getNetworkId();
			final int tsId = channelInfo.getTSID();
			final String channelIconUrl = channelInfo.getChannelIconUrl();			
			// A null logic number is stored and sent as an empty string.
			final String logicNumber = null==channelInfo.getLogicNumber()? "" : channelInfo.getLogicNumber();

			User user = Session.getInstance().getUserInfo();
			// The WK version keeps no local history for anonymous users.
			if (user == null || SKTextUtil.isNull(user.getTicket())) {
				if (BaseApplication.getVersionType() == VersionType.WK)
					return;

				BaseApplication.channelHistoryDBHelper.saveOrUpdateChannel("", channelName,
						channelId, channelLogoUrl, serviceId, networkId, tsId,
						channelIconUrl, logicNumber, customTypes);
			} else {
				String ticket = user.getTicket();
				parameters.setTicket(ticket);

				parameters.setType("channel");
				parameters.setName(channelName);
				parameters.setObjId(channelId);
				parameters.setLogoUrl(channelLogoUrl);
				// The service id is sent twice: as the data string and as serviceID.
				parameters.setData(serviceId + "");
				parameters.setNetworkID(networkId);
				parameters.setTsID(tsId);

				parameters.setServiceID(serviceId);
				parameters.setIconUrl(channelIconUrl);

				parameters.setLogicNumber(logicNumber);
				parameters.setCustomTypes(customTypes);

				// The reply is not checked, so a failed bookmark is not reported.
				SKUserCenterAgent.getInstance().addBookmark(null, parameters,
						HttpMethod.GET, new RequestListener() {

							@Override
							public void onComplete(BaseJsonBean jsonBean) {
							}
						});

			}
		}
	}

	/**
	 * Handles app events by action code: 5001 refreshes the cast box, 2001 is ignored, 3013 shows
	 * the DLNA device chooser and 3018 opens the share popup.
	 */
	@Override
	public void onEventMainThread(EventAction object) {
		super.onEventMainThread(object);
		if (object != null) {
			if (object.getAction() == 5001) {
				refreshPushToTVBtn(true);
			} else if(object.getAction() == 2001){
				return;
			} else if (object.getAction() == 3013) {
				// With a payload, the map must carry "title" and "dlnaUrl". The video is offered
				// to devices and registered with DLNAManager as this channel's pushed item.
				if (object.getObject() != null) {
					Map<String, String> map = (Map<String, String>) object
							.getObject();
					String title = map.get("title");
					String url = map.get("dlnaUrl");
					if (mChangeDeviceView == null) {
						RelativeLayout v = (RelativeLayout) findViewById(R.id.content);
						TVDetailsActivity.this.mChangeDeviceView = new ChangeDeviceView(
								mContext, v);
					}
					// The DLNA item class passed is the video item type.
					mChangeDeviceView.show("object.item.videoItem", title, url);

					PlayInfo playInfo = new PlayInfo();
					playInfo.setResourceCode(resourceCode);
					playInfo.setChannelName(name);

					// Marks the pushed content as this channel with type 1 and clears any previous
					// bean.
					DLNAManager.getInstance().setCurPushedPlayInfo(playInfo);
					DLNAManager.getInstance().setmBean(null);
					DLNAManager.getInstance().setDlnaType(1);
				} else {
					// Without a payload the chooser is reopened, so it must already exist from an
					// earlier 3013 event with a payload.
					mChangeDeviceView.show();
				}

			} else if (object.getAction() == 3018) {
				// The popup is created on first use and reused.
				if (mShareListPopUpWindow == null) {
					RelativeLayout v = (RelativeLayout) findViewById(R.id.content);
					mShareListPopUpWindow = new ShareListPopUpWindow(mActivity,
							v);
				}
				ShareContent shareContent = new ShareContent();
				shareContent.mText = getString(R.string.third_share_des_small);// 本内容的小字简介
				// The title is a format resource filled with the channel name.
				shareContent.mTitle = String.format(
						getString(R.string.third_share_des), name);// 手机qq的title

				shareContent.mTargetUrl = SKSharePerfance.getInstance()
						.getString(
								ServiceType.belnelia_share_wiesee.getValue(), "");
				// The image URL is the share target URL from preferences plus a resource path,
				// both trimmed; an unset target URL gives the bare resource path.
				String imgUrl = shareContent.mTargetUrl.trim()
						+ getResources().getString(
								R.string.share_umimage_url).trim();
				SKLog.i(TAG, imgUrl);
				shareContent.mMedia = new UMImage(mContext, imgUrl);

				mShareListPopUpWindow.show(shareContent);

			}
		}
	}

	/**
	 * Null until the detail reply or a channel change fills it.
	 */
	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	/**
	 * Forwards results to the share SDK so that its share callbacks complete.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Requests the channel's current program and passes it to the player and, when it is alive,
	 * today's page.
	 */
	private void getChannelCurrentPrograms(String channelCode) {

		GetChannelCurrentProgramsParameters currentProgramsParameters = new GetChannelCurrentProgramsParameters();
		currentProgramsParameters.setChannelResourceCode(channelCode);

		// Cancels an unfinished earlier request so that the last channel asked for wins.
		if (getChannelCurrentProAsyncTask != null
				&& getChannelCurrentProAsyncTask.getStatus() != AsyncTask.Status.FINISHED)
			getChannelCurrentProAsyncTask.cancel(true);

		getChannelCurrentProAsyncTask = SKIepgAgent
				.getInstance()
				.getChannelCurrentPrograms(currentProgramsParameters,
						new RequestListener() {
							@Override
							public void onComplete(BaseJsonBean jsonBean) {
								super.onComplete(jsonBean);

								if (SKTextUtil.isNull(jsonBean)) {
									return;
								}
								boolean bol = BaseJsonBean.checkResult(jsonBean);
								if (bol) {
									ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson = (ChannelCurrentProgramInfoListJson) jsonBean;
									if (!SKTextUtil.isNull(channelCurrentProgramInfoListJson)) {
										if(channelCurrentProgramInfoListJson.getCurrentProgram()!=null){
											Log.e("", "channelCurrentProgramInfoListJson.getCurrentProgram()  =="+channelCurrentProgramInfoListJson
													.getCurrentProgram().getEventName());
											if(liveActivity != null){
												((AbsBaseVideoPlayer) liveActivity).setCurProgramInfo(channelCurrentProgramInfoListJson
												.getCurrentProgram());
											}
											// With an offscreen limit of 1, page 7 is alive when
											// the current item is 6, 7 or 8; other pages are left
											// alone so that no extra fragment is created.
											if (Math.abs(mViewPager.getCurrentItem() - 7) <= mViewPager.getOffscreenPageLimit()) {
												getPageFragment(7).setCurProgramInfo(channelCurrentProgramInfoListJson
													.getCurrentProgram());
											}
										}else{
											SKLog.d("", "channelCurrentProgramInfoListJson.getCurrentProgram() == null  onPause");
										}
									}else{
										SKLog.d("", "channelCurrentProgramInfoListJson == null  onPause");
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
	 * Shows the one-time tip overlay at screen point x, y under the given preference name;
	 * dismissal comes back through coverDismissed.
	 */
	private void showCover(String name,int x,int y){
		ShowTipsView tip = new ShowTipsBuilder(this).build();
		tip.setListener(this);
		tip.show(this, name, x, y);
	}
	
	/**
	 * Builds one ChannelShowFragment per day in titles, for the current channel fields.
	 */
	private class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Always 11, the size of the list from getTime.
		 */
		@Override
		public int getCount() {
			return titles.size();
		}

		/**
		 * POSITION_NONE makes every page count as changed, so notifyDataSetChanged rebuilds all
		 * pages after a channel change.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * Labels are a day word, a newline, then month and day. Calendar.MONTH is zero-based,
		 * hence the + 1.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			Calendar c = titles.get(position);
			SpannableString ss;
			// Positions 6, 7 and 8 are yesterday, today and tomorrow, matching the order built by
			// getTime.
			if (position == 7) {
				String title = "今天\n" + (c.get(Calendar.MONTH) + 1) + "月"
						+ c.get(Calendar.DAY_OF_MONTH)+"日";
				ss = new SpannableString(title);
				// The first two characters, the day word, are drawn at 16 dp (dip = true).
				ss.setSpan(new AbsoluteSizeSpan(16, true), 0, 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (position == 8) {
				String title = "明天\n" + (c.get(Calendar.MONTH) + 1) + "月"
						+ c.get(Calendar.DAY_OF_MONTH)+"日";
				ss = new SpannableString(title);
				ss.setSpan(new AbsoluteSizeSpan(16, true), 0, 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (position == 6) {
				String title = "昨天\n" + (c.get(Calendar.MONTH) + 1) + "月"
						+ c.get(Calendar.DAY_OF_MONTH)+"日";
				ss = new SpannableString(title);
				ss.setSpan(new AbsoluteSizeSpan(16, true), 0, 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// Other tabs use the weekday; for example DAY_OF_WEEK 4 (Wednesday) gives the
				// label starting with "周三".
				int d = c.get(Calendar.DAY_OF_WEEK);
				String s = change(d);
				String title = "周" + s + "\n" + (c.get(Calendar.MONTH) + 1)
						+ "月" + c.get(Calendar.DAY_OF_MONTH)+"日";
				ss = new SpannableString(title);
				ss.setSpan(new AbsoluteSizeSpan(16, true), 0, 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			return ss;
		}

		/**
		 * Each page gets the channel fields current at creation time and the day's Date. Playback
		 * times are passed only when present, and the player is shared so that the page can
		 * control it.
		 */
		@Override
		public Fragment getItem(int position) {
			ChannelShowFragment fragment = ChannelShowFragment.newInstance(
					resourceCode, name, logoUrl, currentProgramId, titles.get(
							position).getTime());
			if(!TextUtils.isEmpty(beginTime)){
				fragment.setPlayBackProBeginTime(beginTime);
			}
			if(!TextUtils.isEmpty(endTime)){
				fragment.setPlayBackProEndTime(endTime);
			}
			// Pages share the activity's player fragment.
			fragment.setPlayer(liveActivity);
			
			fragment.setServiceId(serviceId);
			fragment.setTsId(tsId);
			fragment.setNetworkId(networkId);
			return fragment;
		}
		
		/**
		 * Maps Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, to its Chinese numeral;
		 * any other value returns null.
		 */
		public String change(int d){
			String s=null;
			switch (d) {
			case 1:
				s="日";
				break;
			case 2:
				s="一";
				break;
			case 3:
				s="二";
				break;
			case 4:
				s="三";
				break;
			case 5:
				s="四";
				break;
			case 6:
				s="五";
				break;
			case 7:
				s="六";
				break;

			default:
				break;
			}
			return s;
		}
	}

	/**
	 * While the preference flag is false, it hides the cast box and shows the tip overlay centered
	 * on the box's screen position.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		boolean showed = SKSharePerfance.getInstance().getBoolean("HAS_SHOW_TV_DETAIL_COVER", false);
		// The position is read after the window is shown, when the box has been laid out.
		if(!showed){
			int[] l = new int[2];
			mCastCheckBox.getLocationOnScreen(l);
			// Center point: for example, a box at x 600 with width 120 gives 600 + 60 = 660.
			int x = l[0] + mCastCheckBox.getWidth()/2;
			int y = l[1] + mCastCheckBox.getHeight()/2;
			System.out.println("TVDetailsActivity.onWindowFocusChanged x:" + x + ", y:" + y);
			if(!SKTextUtil.isNull(mCastCheckBox)){
				mCastCheckBox.setVisibility(View.INVISIBLE);
			}
			showCover("HAS_SHOW_TV_DETAIL_COVER", x, y);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Shows the cast box again once the tip overlay is dismissed.
	 */
	@Override
	public void coverDismissed() {
		if(!SKTextUtil.isNull(mCastCheckBox)){
			mCastCheckBox.setVisibility(View.VISIBLE);
		}
	}
}
