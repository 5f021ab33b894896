/*
 * Abstract base screen that runs a fixed setup sequence in onCreate: initView, a title bar lookup
 * with shared click handlers, initTitle, initData and setListener. Each instance is pushed onto
 * the shared BaseActivityManager stack on create and popped on back, on the title bar back icon
 * and on destroy. While resumed it is registered with EventBus, and onDataSynEvent reacts to
 * device, install, update and casting events with title bar changes, dialogs or toasts. onResume
 * and onPause bracket analytics page timing through MobclickAgent and DataReportManager, with
 * startTime shared between them.
 */
package com.velrevel.ffk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.been.ResourceInfo;
import com.elvatro.dlna.DLNAStatusManager;
import com.elvatro.easybus.util.StringUtil;
import com.elvatro.stbadapte.MMKDeviceAdapter;
import com.umeng.analytics.MobclickAgent;
import com.velrevel.enums.ConnectStateEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.activity.AppMainActivity;
import com.velrevel.ffk.connectdevice.activity.DeviceConnectActivity;
import com.velrevel.ffk.connectdevice.activity.DeviceConnectActivity2;
import com.velrevel.ffk.connectdevice.activity.DeviceHelpMethodActivity;
import com.velrevel.ffk.connectdevice.dialog.InstallRemoteTVDialog;
import com.velrevel.ffk.constants.FFKConstants;
import com.velrevel.ffk.discover.activity.DiscoveryActivity;
import com.velrevel.ffk.live.activity.LiveActivity;
import com.velrevel.ffk.live.util.LiveUtils;
import com.velrevel.ffk.remotecontrol.activity.TvRemoteBrowserActivity;
import com.velrevel.ffk.search.activity.SearchMainActivity;
import com.velrevel.ffk.usercenter.activity.LocalVideoPlayActivity;
import com.velrevel.ffk.usercenter.activity.SelfActivity;
import com.velrevel.ffk.usercenter.activity.SelfMsgActivity;
import com.velrevel.ffk.usercenter.util.UpdateAgent;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.vod.activity.VodActivity;
import com.velrevel.module.common.base.BaseActivityManager;
import com.velrevel.module.common.titlebar.TitleBarView;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.GoToActivityUtils;
import com.velrevel.util.ManifestUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.dialog.SKDialogUtil;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.UMengEventEnum;
import com.velrevel.wk.UMengEventUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Set in onCreate from the runtime class, so it holds the concrete subclass's simple name, not
	 * "BaseActivity".
	 */
	protected String TAG;
	/**
	 * Holds this once onCreate runs; the title bar listeners, event handler and showOpendOnTV all
	 * go through it.
	 */
	public BaseActivity mActivity = null;
	/**
	 * Stays null when the layout has no view with id common_titlebar, which is why the title bar
	 * helpers check it before use.
	 */
	protected TitleBarView mTitleBar;
	// 跳转Activity标识号
	public static final int MMK_ACTIVITY_RESULT = 0x0010;
	// Activity管理类
	public BaseActivityManager mActivityManage = BaseActivityManager
			.getScreenManager();
	// 是否默认执行初始化方法
	private boolean defExeOrder = true;
	
	/**
	 * Epoch milliseconds taken on each onResume and handed to pageEnd in onPause, so each reported
	 * page time covers one resumed period.
	 */
	public Long startTime;


	/**
	 * 设置Titlebar通用事件
	 */
	private void setTitleBarListener(){
		// Runs after initView and the second title bar lookup; subclasses that set their own
		// listeners later in initTitleBar or setListener replace these, since a view keeps only
		// one click listener.
		if(mTitleBar != null){
			mTitleBar.mImgBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Leaves through the activity manager rather than onBackPressed, so
					// changeViewOutAnim is not called on this path.
					mActivityManage.popActivity(mActivity);
				}
			});
			mTitleBar.mIvSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SearchMainActivity.startAction(mActivity);
				}
			});
			mTitleBar.mIvScan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoToActivityUtils.goToCaptureActivity(mActivity, false, true, true);
				}
			});
			mTitleBar.mIvSelf.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.startActivity(new Intent(mActivity, SelfActivity.class));
				}
			});
			mTitleBar.mIvDiscovery.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.startActivity(new Intent(mActivity, DiscoveryActivity.class));
				}
			});
			mTitleBar.mIvMsg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.startActivity(new Intent(mActivity, SelfMsgActivity.class));
				}
			});
			mTitleBar.mIvHelpFeedBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.startActivity(new Intent(mActivity, DeviceHelpMethodActivity.class));
				}
			});

			mTitleBar.mConnectDevice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					STBManager.getInstance().startConnectDeviceActivity(mActivity);
				}
			});

			mTitleBar.mIvRemote.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					STBUtils.startTvRemoteActivity(mActivity, null, true);
				}
			});

			// The indicator click has two routes: in the FFK version with an object on the TV, a
			// pushed channel ignores the click, a pushed app opens the remote with its AppDetail
			// and pushed VOD opens it with none; otherwise DLNA state decides between the TV
			// detail screen and local video playback.
			mTitleBar.mmkHasOpendOntv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType()) && STBUtils.getInstance().getCurOpendOnTVObj()!=null){
						//频道投屏不响应点击
						if(!STBUtils.isMMKPushedChannel()){
							if (CommonUtils.isMMKPushedApp()){
								// The cast relies on isMMKPushedApp having just confirmed that the
								// current on-TV object is an app.
								AppDetail appDetail = (AppDetail) STBUtils.getInstance().getCurOpendOnTVObj();
								STBUtils.startTvRemoteActivity(mActivity, appDetail, true);
							}else if(CommonUtils.isMMKPushedVOD()){
								STBUtils.startTvRemoteActivity(mActivity, null, true);
							}
						}
					}else{
						if(DLNAStatusManager.getInstance().getCurPushedPlayInfo() != null){
							LiveUtils.goToTvDetailActivity(mActivity);
						}else if(DLNAStatusManager.getInstance().getVideoBean() != null){
							//本地视频
							Intent intent = new Intent(mActivity,LocalVideoPlayActivity.class);
							// The selected local video travels to LocalVideoPlayActivity under the
							// extra key "local_selected_video".
							intent.putExtra("local_selected_video", DLNAStatusManager.getInstance().getVideoBean());
							mActivity.startActivity(intent);
						}
					}
				}
			});
		}
	}
	/**
	 * 默认进入动画
	 * 
	 * @param context
	 */
	public static void changeViewInAnim(Activity context) {

	}

	/**
	 * 默认退出动画
	 * 
	 * @param context
	 */
	public static void changeViewOutAnim(Activity context) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getClass().getSimpleName();
		Log.i("BaseActivity", TAG);
		mActivity = this;
		// Pushed before any setup step, so the activity is tracked by the manager even if a step
		// below throws.
		mActivityManage.pushActivity(this);
		// Looked up here and again after initView, so a content view set in initView is found too.
		// If the layout has no common_titlebar, mTitleBar stays null and title bar handling is skipped.
		mTitleBar = (TitleBarView)findViewById(R.id.common_titlebar);
		// A failure in any step is logged and skips every later step, yet the activity still
		// starts with whatever was set up so far.
		try {
			// 如果默认执行
			if (defExeOrder) {
				// 加载布局
				initView();
				mTitleBar = (TitleBarView)findViewById(R.id.common_titlebar);
				// Listeners go on before initTitle so that subclass title code sees the defaults
				// and can override them.
				setTitleBarListener();
				// 初始化Titlebar
				initTitle();
				// 初始化数据
				initData();
				// 设置监听事件
				setListener();
			}
		} catch (Exception e) {
			e.getStackTrace();
			SKLog.e(e.getStackTrace());
		}

	}

	/**
	 * 加载布局
	 * 
	 * @throws Exception
	 */
	protected abstract void initView() throws Exception;

	/**
	 * 初始化Titlebar 如无titlebar，可不做处理
	 * 
	 * @throws Exception
	 */
	protected void initTitle() throws Exception {
		// The default simply delegates to initTitleBar; a subclass may override initTitle to run
		// extra work around it.
		initTitleBar();
	}
	
	protected abstract void initTitleBar() throws Exception;

	/**
	 * 初始化数据
	 * 
	 * @throws Exception
	 */
	protected abstract void initData() throws Exception;

	/**
	 * 设置监听事件
	 * 
	 * @throws Exception
	 */
	protected abstract void setListener() throws Exception;

	@Override
	public void onBackPressed() {
		// onDestroy pops the activity again, so popActivity is called twice on this path.
		super.onBackPressed();
		changeViewOutAnim(this);
		mActivityManage.popActivity(this);
	}


	/**
	 * 中断提示Dialog
	 */
	private void showChangAlertDialog(int status) {
		// Only status 1 shows the interruption dialog; every other value is ignored.
		if (1 == status) {
			showCustomDialog(getString(R.string.mmk_interrupted_tips));
		}
	}

	/**
	 * 显示   dialog
	 * 
	 * @param msg
	 */
	private void showCustomDialog(String msg) {
		SYSDiaLogUtils.showInfoDialog(this, getString(R.string.mmk_exit_title),
				msg, "取消", false);
		Log.d("", "[showSimDialog]");
	}

	@Override
	protected void onResume() {
		changeViewInAnim(this);
		// On these five screens a missing current device triggers autoConnectDevice on every
		// resume.
		if(mActivity instanceof VodActivity ||
				mActivity instanceof LiveActivity ||
				mActivity instanceof DiscoveryActivity ||
				mActivity instanceof AppMainActivity||
				mActivity instanceof TvRemoteBrowserActivity){
			//确认是否遥控器连接中 , 没连接 则重新连接
			if(STBManager.getInstance().getCurrentDevice()==null) {
				STBManager.getInstance().autoConnectDevice();
			}
		}
		if (mTitleBar != null) {
			showOpendOnTV();
		}

		// The check avoids registering twice; paired with the unregister in onPause, events arrive
		// only while this screen is in the foreground.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		//友盟
		MobclickAgent.onResume(this);
		//注册该页的数据
		UMengEventUtil.registerEvent(mActivity , this.getClass().getSimpleName() , null);

		startTime = System.currentTimeMillis();
		// pageStart is skipped when the last recorded page name already equals this class's simple
		// name.
		if(!FFKConstants.lastPageName.equals(getClass().getSimpleName())){
			DataReportManager.getmInstance().pageStart(this, FFKConstants.lastPageName , getClass().getSimpleName());
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Guarded because exitApp may already have unregistered this activity.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		MobclickAgent.onPause(this);
		// Uses the startTime from the matching onResume to close the page period.
		DataReportManager.getmInstance().pageEnd(this, getClass().getSimpleName() , startTime);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mActivityManage.popActivity(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//隐藏软键盘
		InputMethodManager imeManager = (InputMethodManager) getSystemService (INPUT_METHOD_SERVICE ) ;
        // Any touch that reaches the activity unhandled hides the soft keyboard first;
        // HIDE_NOT_ALWAYS leaves it open if it was shown with SHOW_FORCED.
        imeManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		return super.onTouchEvent(event);
	}

	/**
	 * Delivered on the UI thread, so branches touch views directly; any exception, such as a
	 * payload of the wrong type, is logged and the event dropped.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(final EventAction eventAction) {
		if (eventAction == null) {
			return;
		}
		try {
			int evetAction = eventAction.getAction();
			if (evetAction == EventAction.PLAYER_ACTION_DLNA_STATUS_UPDATE) {
				if (mTitleBar != null) {
					showOpendOnTV();
				}
			} else if (evetAction == EventAction.STB_REQUESTSESSIONID) {
				// This action's payload must be a Map with a Boolean "status"; a missing value
				// fails on unboxing and ends in the catch below.
				boolean status = (Boolean) ((Map) eventAction.getObject()).get(
						"status");
				if (status) {
					SKLog.d("XKF Install status  code ");
					// Success shows the code inside an open install dialog if there is one,
					// otherwise a stand-alone code dialog for SKBOX.
					if (installRemoteTVDialog != null && installRemoteTVDialog.isShowing()){
						installRemoteTVDialog.showCodeView(true);
					}else{
						// 安装成功，展示二维码所在的Dialog
						SKDialogUtil.getInstance().showCodeDialog(mActivity, FFKDeviceType.SKBOX);
					}
				} else {
					// The failure toast appears only on the two device connection screens, while
					// an open install dialog shows the failure regardless of screen.
					if (mActivity instanceof DeviceConnectActivity || mActivity instanceof DeviceConnectActivity2) {
						ToastUtils.showLongToast(R.string.help_box_error);
					}
					if (installRemoteTVDialog != null && installRemoteTVDialog.isShowing()){
						installRemoteTVDialog.showResult(false, R.string.help_box_error);
					}
				}
			} else if (evetAction == EventAction.STB_ON_STATUS) {
				// This payload is a Map with "status", "methodName" and "packageName"; only
				// methodName picks the branch, and packageName is only logged.
				Map<String, Object> map = (Map) eventAction.getObject();
				Boolean status = (Boolean) map.get("status");
				String methodName = (String) map.get("methodName");
				String packageName = (String) map.get("packageName");
				SKLog.d("onEvent :" + "status:" + status + "methodName:"
						+ methodName + "packageName:" + packageName);
				if ("startUpdate".equals(methodName)) {
					//开始更新
					if (status) {
						ToastUtils.showLongToast(R.string.startUpdate);
					}
				} else if ("startInstall".equals(methodName)) {
					if (status) {
					}
				} else if ("autoInstall".equals(methodName)) {
					if (status) {
						// The autoInstall result goes to the title on DeviceConnectActivity and to
						// the state text on DeviceConnectActivity2; other screens ignore it.
						if (mActivity instanceof DeviceConnectActivity) {
							mTitleBar.setTvTitleText(getString(R.string.autoInstall));
						} else if (mActivity instanceof DeviceConnectActivity2) {
							((DeviceConnectActivity2) mActivity).mTvConnectState.setText(getString(R.string.autoInstall));
						}
					} else {
						if (mActivity instanceof DeviceConnectActivity) {
							mTitleBar.setTvTitleText(getString(R.string.autoInstall_failure));
						} else if (mActivity instanceof DeviceConnectActivity2) {
							((DeviceConnectActivity2) mActivity).mTvConnectState.setText(getString(R.string.autoInstall_failure));
						}
					}
				}
			} else if (evetAction == EventAction.MMK_DEVICELIST_DISCONNECT) {
				// On disconnect the TV indicator is hidden and the adapter disconnected before the
				// dialog, whose status comes from an Integer payload.
				if (mTitleBar != null) {
					mTitleBar.mmkHasOpendOntv.setVisibility(View.GONE);
				}

				//断开设备
				MMKDeviceAdapter.getInstance().disconnectDevice();

				showChangAlertDialog((Integer) eventAction.getObject());
				//遥控器状态推送
				ResourceInfo resourceInfo = STBManager.getInstance().getmResourceInfo();
				// Rebroadcasts the current resource info so other subscribers can refresh remote
				// control state after the disconnect.
				EventBus.getDefault().post(new EventAction(EventAction.MMK_PUSHORPULL, resourceInfo));

			} else if (evetAction == EventAction.MMK_YAHA_EXIT) {
				if (mTitleBar != null) {
					mTitleBar.mmkHasOpendOntv.setVisibility(View.GONE);
				}

			} else if (evetAction == EventAction.MMK_PUSH_STATU_UPDATE) {
				if (mTitleBar != null) {
					showOpendOnTV();
				}

			} else if (evetAction == EventAction.STB_CONNECT_STARTUPDATE) {
				// The update check passes the UMENG_CHANNEL manifest meta-data value as the
				// channel.
				String umengConf = ManifestUtil.getAppMetaData(this, "UMENG_CHANNEL");
				new UpdateAgent(this).checkVersionUpdate(true, umengConf);
			} else if (evetAction == EventAction.STB_DEVICE_IN_PREPARATION) {
				if (mActivity instanceof DeviceConnectActivity || mActivity instanceof DeviceConnectActivity2) {
					ToastUtils.showLongToast(R.string.device_in_preparation);
				}
			} else if (evetAction == EventAction.START_TV_REMOTEACTIVITY) {
				//连接遥控器
				STBUtils.startTvRemoteActivity(mActivity, null, false);
			} else if (evetAction == EventAction.STB_CONNECT_PUSHUPDATE) {
				//更新通知
				if(ApplicationUtil.getVersionType()!=VersionTypeEnum.FFK) {
					SKDialogUtil.getInstance().showTvremoteUpdateDialog(mActivity, getString(R.string.connect_pushupdate));
				}
			} else if (evetAction == EventAction.STB_INSTALL_TVREMOTE) {
				if(!STBManager.getInstance().isTVInstalled()) {
					if(ApplicationUtil.getVersionType()!=VersionTypeEnum.FFK) {
						SKLog.d("show   dialog  install");
						// Any showing install dialog is dismissed and replaced, so this field
						// refers to at most one dialog.
						if (installRemoteTVDialog != null && installRemoteTVDialog.isShowing()) {
							installRemoteTVDialog.dismiss();
							installRemoteTVDialog = null;
						}
						installRemoteTVDialog = new InstallRemoteTVDialog(this);
						installRemoteTVDialog.show();
					}
				}
			} else if (evetAction == EventAction.BOX_CONNECT_STATE) {
				// 开通状态枚举字段
				ConnectStateEnum connectState = STBUtils.boxConnectState;
				SKLog.d("Install status =" + connectState.getValue());
				if (installRemoteTVDialog != null){
					installRemoteTVDialog.updateStatus(connectState);
				}
			}
		} catch (Exception e) {
			SKLog.e(e);
		}
	}

	/**
	 * Null until an STB_INSTALL_TVREMOTE event creates it; the other branches check it for null,
	 * and most also check isShowing, before use.
	 */
	private InstallRemoteTVDialog installRemoteTVDialog;

	private final int MSG_CLOSE_DIALOG = 123;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == MSG_CLOSE_DIALOG){
				if(installRemoteTVDialog != null && installRemoteTVDialog.isShowing()){
					installRemoteTVDialog.dismiss();
					if(STBManager.getInstance().getCurrentDevice() !=null) {
						String skDeviceType = STBManager.getInstance()
								.getCurrentDevice().getSkDeviceType();
						Intent intent = null;
						if (skDeviceType.equals("safa devtype")) {
							intent.setClass(mActivity, DeviceHelpMethodActivity.class);
						} else if (skDeviceType
								.equals("safa devtype") || skDeviceType
								.equals("dangbei devtype")) {

						}else if (skDeviceType.equals("qipo devtype")) {

						}
					}
				}
			}
		}
	};

	/**
	 * 友盟注册事件
	 */
	public void registerUMeng(int id) {
		// The event name is the class name plus id when UMengEventEnum knows it, else the id
		// alone; for example VodActivity with id 3 gives "VodActivity3", or "3" if that name is
		// unknown, while the map always carries "VodActivity3" under "Name:".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Name:", getClass().getSimpleName() + id);
		String umValue = getClass().getSimpleName() + id;
		if (UMengEventEnum.getCmdByObject(getClass().getSimpleName() + id) == UMengEventEnum.UNKNOWN) {
			umValue = "" + id;
		}
		UMengEventUtil.registerEvent(mActivity, umValue, map);
	}

	public void exitApp() {
		EventBus.getDefault().unregister(this);
		// Umeng is told the process is ending before finish, since System.exit below may end it
		// immediately.
		MobclickAgent.onKillProcess(BaseActivity.this);
		finish();
		// The process is killed only when no update is running, so an update in progress keeps it
		// alive after finish.
		if (!BaseApplication.isUpdating) {
			System.exit(0);
		}
	}

	/**
	 * 在标题栏显示电视上正在播放的内容
	 */
	public void showOpendOnTV() {
		// The indicator is shown only in the FFK version with an object on the TV, and its text is
		// "tv_playing" formatted with the channel name, the app name or the VOD label.
		if (mTitleBar != null && mTitleBar.mmkHasOpendOntv != null) {
			try {
				if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())
						&& STBUtils.getInstance().getCurOpendOnTVObj() != null) {
					mActivity.setMMKHaseOpendOnTv(View.VISIBLE);
					if (STBUtils.isMMKPushedChannel()) {
						ChannelInfo channelInfo = (ChannelInfo) STBUtils
								.getInstance().getCurOpendOnTVObj();
						String mmkStateStr = mActivity.getString(
								R.string.tv_playing, channelInfo.getChannelName());
						int leng = StringUtil.stringLength(mmkStateStr);
						// Text measuring over 20 by StringUtil.stringLength keeps its first 17
						// characters plus "...", so a 25-character string becomes 20 characters.
						if(leng>20){
							mmkStateStr = mmkStateStr.substring(0,17) + "...";
						}
						mTitleBar.mmkState.setText(mmkStateStr);
					} else if (CommonUtils.isMMKPushedApp()) {
						AppDetail playingApp = (AppDetail) STBUtils
								.getInstance().getCurOpendOnTVObj();
						String mmkStateStr = mActivity.getString(
								R.string.tv_playing, playingApp.getName());
						int leng = StringUtil.stringLength(mmkStateStr);
						if(leng>20){
							mmkStateStr = mmkStateStr.substring(0,17) + "...";
						}
						mTitleBar.mmkState.setText(mmkStateStr);
					} else if (CommonUtils.isMMKPushedVOD()) {
						String mmkStateStr = mActivity.getString(
								R.string.tv_playing,
								mActivity.getString(R.string.tv_vod));
						int leng = StringUtil.stringLength(mmkStateStr);
						if(leng>20){
							mmkStateStr = mmkStateStr.substring(0,17) + "...";
						}
						mTitleBar.mmkState.setText(mmkStateStr);
					}
				} else {
					// Hidden whenever the version is not FFK or nothing is on the TV.
					mActivity.setMMKHaseOpendOnTv(View.GONE);
				}
			} catch (Exception e) {
				// An exception here, such as a failed cast, is logged and leaves the indicator in
				// its earlier state.
				SKLog.e(e);
			}

		}

	}

	public void setMMKHaseOpendOnTv(int visibility){
		if(mTitleBar!=null) {
			// Does nothing on screens without a title bar.
			mTitleBar.setMMKHaseOpendOnTv(visibility);
		}
	}

}
