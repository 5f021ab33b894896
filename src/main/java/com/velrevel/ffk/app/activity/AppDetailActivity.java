/*
 * Shows the detail page for one app-store entry on a phone that pairs with a TV box. It loads the
 * detail by app id or package name, then fills the name, size, version, tags, description and logo
 * plus a horizontal screenshot strip, and drives one action button and a favorite icon in the
 * title bar. Behaviour branches on whether ApplicationUtil reports the FFK version type: under FFK
 * the button launches the app on the connected box or a pull icon replaces it; otherwise the
 * button shows a download status code that box events update. Favorites live in the local database
 * when logged out and on the user-center server when logged in, with isFAV and mStoreId shared
 * across the check, add and delete paths.
 */
package com.velrevel.ffk.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.velrevel.db.DbUtils;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.adapter.AppDetailAdapter;
import com.velrevel.ffk.app.util.AppUtils;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.panel.OfflineDialog;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.SKAppStoreAgent;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.appstore.request.AppDetailParameters;
import com.velrevel.transport.appstore.response.AppDetailJson;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.UserAddFavoriteParameters;
import com.velrevel.transport.usercenter.request.UserFavoriteWhetherParameters;
import com.velrevel.transport.usercenter.request.UserTopFavoriteParameters;
import com.velrevel.transport.usercenter.response.Favorite;
import com.velrevel.transport.usercenter.response.FavoriteJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.UIUtils;
import com.velrevel.util.log.SKLog;

import java.text.DecimalFormat;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppDetailActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout mStyle;
	private TextView mName, mSize, mTvAppVersion, mDetailTxt,mDetailTip;
	private CustormImageView mAppIcon,mArrowRight,mArrowLeft;
	private RecyclerView mRecyclerView;
	private AppDetailAdapter mAdapter;
	/**
	 * Id of the server-side favorite record, set when the logged-in check finds one and sent by
	 * deleteFavorite; null until then and cleared after a delete completes.
	 */
	private String mStoreId = null;
	/**
	 * Read from the launching Intent; packageName is later replaced by the fetched detail's own
	 * package, and box events are matched against that value.
	 */
	private String appId,packageName,categoryID,subjectID,panelID,panelType;
	/**
	 * Written only by toggleStoreState; onStoreClick reads it to choose between adding and
	 * removing a favorite.
	 */
	private boolean isFAV = false;
	private TextView mTvDownStatus;
	/**
	 * Null until the detail request completes, so the action button, favorite handling and
	 * initBtnText do nothing before that.
	 */
	private AppDetail mDetail;
	/**
	 * Last status code passed to showDownloadButton and AppUtils.downloadBtnClick, taken from
	 * AppUtils or from box events.
	 */
	private int downLoadStatus;
	private ImageView mPullImageView;
	/**
	 * Built on the first offline reply and reused afterwards.
	 */
	private OfflineDialog mOfflineDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_app_detail);
		appId = getIntent().getStringExtra("appId");
		packageName = getIntent().getStringExtra("packageName");
		categoryID = getIntent().getStringExtra("categoryID");
		subjectID = getIntent().getStringExtra("subjectID");
		panelID = getIntent().getStringExtra("panelID");
		panelType = getIntent().getStringExtra("panelType");

		super.onCreate(savedInstanceState);
		// When opened from a push message carrying MSG_ID, the stored message is updated with 1
		// and the unread count lowered; skipped if the push database helper is not ready.
		String msgid = getIntent().getStringExtra("MSG_ID");
		if (!SKTextUtil.isNull(msgid) && DbUtils.pushMsgDBHelper != null) {
			DbUtils.pushMsgDBHelper.updateMsg(msgid, 1);
			CommonUtils.decreaseMsgCount();
		}

	}

	@Override
	protected void initView() {
		mName = (TextView) findViewById(R.id.app_detail_name);
		mSize = (TextView) findViewById(R.id.app_detail_size);

		mTvAppVersion = (TextView) findViewById(R.id.app_version);
		mStyle = (LinearLayout) findViewById(R.id.app_detail_style);
		mDetailTxt = (TextView)findViewById(R.id.app_detail_txt);
		mDetailTip = (TextView)findViewById(R.id.app_detail_tip);
		mAppIcon = (CustormImageView) findViewById(R.id.app_detail_iv);
		mArrowRight = (CustormImageView) findViewById(R.id.app_detail_arrow_right_iv);
		mArrowLeft = (CustormImageView) findViewById(R.id.app_detail_arrow_left_iv);
		mPullImageView = (ImageView)findViewById(R.id.multiscreen_pull);
		mTvDownStatus = (TextView) findViewById(R.id.app_status);

		mRecyclerView = (RecyclerView) findViewById(R.id.app_detail_recyclerview);
		// Screenshots scroll sideways; the arrow buttons move them 320dp per click through
		// pageViewMove.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mAdapter = new AppDetailAdapter(this);
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	protected void initTitleBar() throws Exception {
		mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
		mTitleBar.setTvTitleText("");
		// The favorite icon is shown only under FFK, but the click listener is attached in both
		// cases.
		if (VersionTypeEnum.FFK .equals( ApplicationUtil.getVersionType())){
			mTitleBar.setIvCareVisible(View.VISIBLE);
		}else{
			mTitleBar.setIvCareVisible(View.GONE);
		}
		mTitleBar.mIvCare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStoreClick();
			}
		});
	}

	@Override
	protected void initData() throws Exception {
		if (VersionTypeEnum.FFK .equals( ApplicationUtil.getVersionType())){
			// Under FFK the button text is set once here with the fixed status 567, because
			// showDownloadButton skips FFK and never updates it later.
			AppUtils.getmInstance().showDownTVStatus(AppDetailActivity.this, 567 , mTvDownStatus, false);
		}
		getNetData();// 网络请求应用详情数据
	}

	@Override
	protected void setListener() throws Exception {
		mArrowLeft.setOnClickListener(this);
		mTvDownStatus.setOnClickListener(this);
		mPullImageView.setOnClickListener(this);
		mArrowRight.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Guarded because onResume runs again after every pause, and onPause unregisters.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		if(VersionTypeEnum.FFK == ApplicationUtil.getVersionType()){
			initBtnText();
		}else{
			// Re-reads the status on each resume so installs made elsewhere show up; before the
			// detail arrives this uses the package name from the Intent.
			downLoadStatus = AppUtils.getmInstance().getAppStatus(packageName);
			showDownloadButton(downLoadStatus);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}
	private void getNetData() {
		DataReportManager.getmInstance().detailApp(this,categoryID,subjectID,panelID,panelType,packageName, appId);

		// The view is reported first in every case, but the request is sent only if an app id or a
		// package name is present; with neither the page stays empty.
		if(!SKTextUtil.isNull(appId) || !SKTextUtil.isNull(packageName)){
			AppDetailParameters parameters = new AppDetailParameters();
			parameters.setPackageName(packageName);
			parameters.setAppId(appId);
			parameters.setTerminalType(TerminalType.TV);
			SKAppStoreAgent.getInstance().getDetailBYPackageName(null, parameters,HttpMethod.GET, mListener);
		}
	}

	/**
	 * 初始化操作按钮
	 */
	private void initBtnText(){
		Log.i(TAG,"initBtnText");
		// Under FFK chooses between the text button and the pull icon from
		// CommonUtils.isMMKPushedApp for the app id.
		if(mDetail != null){
			boolean ismmk =  CommonUtils.isMMKPushedApp(mDetail.getAppId());
			if(ismmk){
				mTvDownStatus.setVisibility(View.GONE);
				mPullImageView.setVisibility(View.VISIBLE);
			}else{
				mTvDownStatus.setVisibility(View.VISIBLE);
				mPullImageView.setVisibility(View.GONE);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Re-evaluates button visibility after any started activity returns, such as the device
		// connect screen.
		initBtnText();
		super.onActivityResult(requestCode, resultCode, data);
	}
	/** 收藏逻辑事件 */
	public void onStoreClick() {
		// When not yet a favorite: logged out saves a local record and sets the icon from the save
		// result; logged in goes through addFavorite. The report is sent for every add attempt.
		// When already a favorite, checkStoreState with true re-confirms the record and then
		// deletes it.
		if (!isFAV) {
			if (!Session.getInstance().isLogined()) { // 如果未登录
				if (mDetail != null) {
					// Local favorites use type "5"; the offline dialog deletes with the same type.
					BookMarkAndFavorite mark = new BookMarkAndFavorite(mDetail, "5");
					boolean result = DbUtils.bookMarkAndFavoriteDBHelper.saveOrUpdateBookmarkOrFavorite(mark);
					if (result) {
						ToastUtils.showLongToast(R.string.vod_details_collected_tip);
						toggleStoreState(false);
					} else {
						ToastUtils.showLongToast(R.string.tv_details_activity_collect_failed);
						toggleStoreState(true);
					}
				}
			} else {
				addFavorite();

			}
			DataReportManager.getmInstance().favoriteApp(this,packageName,appId);
		} else {
			checkStoreState(mDetail, true);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.app_status:
				// Needs the detail; with no connected box it opens the connect screen and stops.
				if(mDetail != null){
					if(SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())){
						STBManager.getInstance().startConnectDeviceActivity(this);
						return;
					}
					// Under FFK the app is started on the box and, on success, the remote-control
					// screen opens; otherwise the tap goes to AppUtils with the current status.
					if(VersionTypeEnum.FFK .equals( ApplicationUtil.getVersionType())){
						if(STBManager.getInstance().startApp(this,mDetail)){
							ToastUtils.showShortToast(R.string.app_open_string);
							STBUtils.startTvRemoteActivity(mActivity, mDetail, false);
						}
					}else{
						AppUtils.getmInstance().downloadBtnClick(this,downLoadStatus,mDetail,mTvDownStatus);
					}
				}
				break;
			case R.id.multiscreen_pull:
				if(SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())){
					STBManager.getInstance().startConnectDeviceActivity(mActivity);
					ToastUtils.showShortToast(R.string.is_not_connect_device);
					return;
				}
				// Sends control code 157 to the box; on success the text button replaces the pull
				// icon.
				boolean bol = STBManager.getInstance().doControl(157);
				if(bol){
					mTvDownStatus.setVisibility(View.VISIBLE);
					mPullImageView.setVisibility(View.GONE);
				}
				break;
			case R.id.app_detail_arrow_left_iv:
				pageViewMove(false);
				break;
			case R.id.app_detail_arrow_right_iv:
				pageViewMove(true);
				break;
			default:
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	@Override
	public void onDataSynEvent(EventAction action) {
		super.onDataSynEvent(action);
		SKLog.d("AppDetailActivity  onDataSynEvent()" + action.getAction());

		// Events for other packages are ignored. For status 0: progress 0 to 99 gives 345
		// (progress 0 also shows a start toast), 100 gives 456, -1 gives 123. For status 1:
		// progress 0 gives 567 and drops the package from STBUtils.appDownloads; -1 only shows a
		// toast and keeps the old status.
		if (action.getAction() == EventAction.STB_ON_INSTALL) {//下包进度改变
			Map<String,Object> map =(Map<String, Object>) action.getObject();
			double progressDouble = (double) map.get("progress");
			// Truncates toward zero, so a progress of 99.9 becomes 99 and stays in the downloading
			// branch.
			int progress = (int) progressDouble;
			Integer status = (Integer) map.get("status");
			String packageNameT = (String) map.get("packageName");
			if(null != packageNameT && packageNameT.equals(this.packageName)){
				Log.d(TAG,"onEvent : progress:"+progressDouble+":"+progress + "packageName"+packageNameT + "status:"+ status);
				if(status == 0){
					if(progress<100 && progress>=0){
						downLoadStatus = 345;
						if (progress == 0) {
							ToastUtils.showShortToast(R.string.app_start_download);
						}
					}else if(progress == 100){
						downLoadStatus = 456;
						ToastUtils.showShortToast(R.string.app_download_success);
					}else if(progress == -1){
						downLoadStatus = 123;
						ToastUtils.showShortToast(R.string.app_download_fail);
					}
				} else if (status == 1){
					if(progress == 0){
						downLoadStatus = 567;
						if(!SKTextUtil.isNull(STBUtils.appDownloads) && STBUtils.appDownloads.get(this.packageName) != null){
							STBUtils.appDownloads.remove(this.packageName);
						}
					}else if(progress == -1) {
						ToastUtils.showShortToast(R.string.app_install_fail);
					}
				}
				// Runs even when no branch changed the status, redrawing the current one.
				showDownloadButton(downLoadStatus);
			}
		}else if(action.getAction() == EventAction.STB_ON_STATUS){//安装和卸载之后状态重置
			Map<String,Object> map =(Map<String, Object>) action.getObject();
			boolean status = (Boolean) map.get("status");
			String methodName = (String) map.get("methodName");
			// This local shadows the field; this.packageName is the page's package.
			String packageName = (String) map.get("packageName");
			if(packageName == null || !packageName.equals(this.packageName)){
				return;
			}
			if("unInstallApp".equals(methodName)){
				if(status){
					downLoadStatus = 123;
					showDownloadButton(downLoadStatus);
				}

			}else{
				if(status){
					downLoadStatus = 567;
				}else if(!SKTextUtil.isNull(STBUtils.appDownloads)){
					if(STBUtils.appDownloads.get(packageName) != null){
						downLoadStatus = STBUtils.appDownloads.get(packageName).getStatus();
					}else{
						downLoadStatus = 123;
					}
				}else{
					downLoadStatus = 123;
				}
				showDownloadButton(downLoadStatus);
			}
		}
	}

	/**
	 * The argument means "show as not a favorite": true sets the normal icon and clears isFAV,
	 * false sets the selected icon and sets isFAV.
	 */
	private void toggleStoreState(boolean isStore) { // 状态切换
		if (isStore) {
			mTitleBar.setIvCareResId(R.mipmap.title_bar_content_icon_collection_nor);
			isFAV = false;
		} else {
			mTitleBar.setIvCareResId(R.mipmap.a02_content_icon_collection_sel);
			isFAV = true;
		}
	}
	// 监听AppDetail返回数据
	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(BaseJsonBean jsonBean) {
			// A response status of "-1" opens the offline dialog instead of filling the page;
			// request errors are only logged, leaving the page blank.
			if (jsonBean.getRespseStatus().equals("-1")) {
				showOffLineDialog();
			} else {
				AppDetailJson appDetailJson = (AppDetailJson) jsonBean;
				if (appDetailJson != null) {
					updateData(appDetailJson.getResultObject());
				}
			}
		}

		@Override
		public void onError(SKError error) {
			SKLog.d(" 获取应用详情失败  error=: " + error);
		}

	};

	private void showOffLineDialog(){
		if (mOfflineDialog == null) {
			mOfflineDialog = new OfflineDialog(AppDetailActivity.this,
					getString(R.string.app_offline_title),
					getString(R.string.offline_confirm_txt));
		}
		mOfflineDialog.setCanceledOnTouchOutside(false);
		mOfflineDialog.setClickListenerInterface(new OfflineDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				mOfflineDialog.dismiss();
				finish();
				// Confirming closes the page and removes any local favorite with this app id and
				// type "5".
				if(appId != null){
					BookMarkAndFavorite mark = new BookMarkAndFavorite();
					mark.setObjId(appId);
					mark.setHistoryType("5");
					DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(mark);
				}
			}
		});
		mOfflineDialog.show();
	}

	private void updateData(AppDetail detail){
		if(detail != null){
			mDetail = detail;
			// Tracking ids from the Intent are copied onto the detail only when non-empty, so
			// later launches and favorites carry them.
			if (!SKTextUtil.isNull(categoryID)) {
				mDetail.setCategoryID(categoryID);
			}
			if (!SKTextUtil.isNull(subjectID)) {
				mDetail.setSubjectID(subjectID);
			}
			if (!SKTextUtil.isNull(panelID)) {
				mDetail.setPanelID(panelID);
			}
			if (!SKTextUtil.isNull(panelType)) {
				mDetail.setPanelType(panelType);
			}
			// From here on, box events and status lookups use the package the server returned.
			packageName = detail.getAppFilePackage();
			if(VersionTypeEnum.FFK == ApplicationUtil.getVersionType()){
				initBtnText();
			}else{
				downLoadStatus = AppUtils.getmInstance().getAppStatus(packageName);
				showDownloadButton(downLoadStatus);
			}
			mTitleBar.setTvTitleText(detail.getName());

			mName.setText(detail.getName());
			String size;
			// The size is in bytes. Example: 5,242,880 bytes is 5120 KB, which is over 1024, so it
			// shows "5.0M"; 307,200 bytes shows "300.0KB". The ".0" pattern keeps one decimal and
			// needs no integer digit, so 0.5 KB shows ".5KB".
			float downloadNumber = (float) detail.getSize() / 1024;
			DecimalFormat df = new DecimalFormat(".0");
			if (downloadNumber > 1024) {
				downloadNumber = downloadNumber / 1024;
				size = df.format(downloadNumber) + "M";
			} else {
				size = df.format(downloadNumber) + "KB";
			}
			if (detail.getVersion() != null) {
				size = size + " | V" + detail.getVersion();
			}
			mSize.setText(size);

			mTvAppVersion.setText(detail.getVersion() == null ? "" : detail.getVersion());
			// Tags are comma-separated; each becomes a gray centered chip, and they are added to
			// mStyle without removing earlier views.
			if(!TextUtils.isEmpty(detail.getTags())){
				String[] arr = detail.getTags().split(",");
				for(int i = 0; i < arr.length;i++){
					TextView tv = new TextView(this);
					tv.setText(arr[i]);
					tv.setTextSize(10);
					tv.setTextColor(getResources().getColor(R.color.all_gray));
					tv.setBackgroundResource(R.drawable.app_detail_button_down_shape);
					tv.setGravity(Gravity.CENTER);
					mStyle.addView(tv);
					
					// A blank TextView after each chip acts as a spacer.
					TextView button_tv = new TextView(this);
					button_tv.setText(" ");
					mStyle.addView(button_tv);
				}
			}
			if(mDetailTip.getVisibility() != View.VISIBLE){
				mDetailTip.setVisibility(View.VISIBLE);
			}			
			mDetailTxt.setText("    "+detail.getDescription());
			String imageUrl = "";
			// Uses the first logo; an empty URL leaves the default image, drawn with corner radius
			// 5.
			if(detail!=null && !SKTextUtil.isNull(detail.getAppLogos())){
				 imageUrl = detail.getAppLogos()[0];
			}
			mAppIcon.setImageRoundHttpUrl(this, imageUrl, 5, R.mipmap.default_img_small);

			String[] images = detail.getAppImages();
			mAdapter.setImages(images);
			// Passing false only sets the icon and never deletes.
			checkStoreState(detail, false);
		}
	}
	/**
	 * 查询用户是否收藏当前应用
	 */
	private void checkStoreState(AppDetail detail, final boolean toggleStoreState) {
		// Logged out, looks for a local record and sets the icon; if toggleStoreState is true and
		// a record exists, it is then deleted.
		if (!Session.getInstance().isLogined()) { // 如果未登录
			BookMarkAndFavorite mark = new BookMarkAndFavorite(detail, "5");
			BookMarkAndFavorite dbmark = DbUtils.bookMarkAndFavoriteDBHelper.findBookmarkOrFavorite(mark);
			if (dbmark != null) { // 如果存在
				toggleStoreState(false);
				if (toggleStoreState) {
					deleteFavorite();
				}
			} else { // 不存在
				toggleStoreState(true);
			}
		} else { // 如果已经登录, 从服务端获取收藏的信息
			// Logged in, asks the server whether this app id is a favorite of type "app"; a found
			// record's id is kept in mStoreId for a later delete.
			UserFavoriteWhetherParameters parameters1 = new UserFavoriteWhetherParameters();
			parameters1.setTicket(getTicket());
			parameters1.setObjId(detail.getAppId());
			parameters1.setType("app");
			parameters1.setTerminalType(TerminalType.PHONE);
			SKUserCenterAgent.getInstance().favorite_get(null, parameters1, HttpMethod.GET, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					FavoriteJson json = (FavoriteJson) jsonBean;
					SKLog.d(" 查询用户是否收藏应用结果 json=: " + json);
					Favorite mark = json.getResult();
					if (mark != null) {
						mStoreId = mark.getId();
						toggleStoreState(false);
					} else {
						toggleStoreState(true);
					}
					// Deletion is requested only after the server confirmed a record, so mStoreId
					// is already set.
					if (toggleStoreState && mark != null) {
						deleteFavorite();
					}
				}
			});
		}
	}

	private void addFavorite() {
		// Does nothing until the detail has loaded.
		if (mDetail != null) {
			// The icon shows favorite before the server answers; a failure clears it again.
			toggleStoreState(false);
			UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
			parameters.setName(mDetail.getName());
			parameters.setObjId(mDetail.getAppId());
			if(!SKTextUtil.isNull(mDetail.getAppLogos())){
				parameters.setLogoUrl(mDetail.getAppLogos()[0]);
			}else{
				parameters.setLogoUrl("");
			}
			parameters.setTicket(getTicket());
			// Uses the description when appDesc is empty; the logo is sent as an empty string when
			// the detail has no logos.
			if(SKTextUtil.isNull(mDetail.getAppDesc())){
				parameters.setObjDesc(mDetail.getDescription());
			}else{
				parameters.setObjDesc(mDetail.getAppDesc());
			}
			parameters.setCommand(mDetail.getCommand());
			parameters.setType("app");
			SKUserCenterAgent.getInstance().favorite_create(null, parameters, HttpMethod.GET,
					new RequestListener() {
						@Override
						public void onComplete(BaseJsonBean jsonBean) {
							SKLog.d("应用收藏 addFavorite jsonBean=: " + jsonBean);
							if (jsonBean != null) {
								// The icon stays selected only if BaseJsonBean.checkResult accepts
								// the reply; a null reply or a failed check reverts it.
								boolean bol = BaseJsonBean.checkResult(jsonBean);
								if (bol) {
									ToastUtils.showLongToast(R.string.vod_details_collected_tip);
									toggleStoreState(false);
								} else {
									toggleStoreState(true);
								}
							} else {
								toggleStoreState(true);
							}
						}

						@Override
						public void onError(SKError error) {
							super.onError(error);
							ToastUtils.showLongToast(R.string.tv_details_activity_collect_failed);
							toggleStoreState(true);
						}
					});
		}
	}

	private void deleteFavorite() {
		// Logged out, removes the local record, showing a toast and the normal icon on success,
		// and keeping the selected icon otherwise.
		if (mDetail != null) {
			if (!Session.getInstance().isLogined()) { // 如果未登录
				BookMarkAndFavorite mark = new BookMarkAndFavorite(mDetail, "5");
				boolean result = DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(mark);
				if (result) {
					ToastUtils.showLongToast(R.string.tv_details_activity_uncollected_tip);
					toggleStoreState(true);
				} else {
					toggleStoreState(false);
				}
			} else {
				// Logged in, the icon is cleared before the server replies; on completion mStoreId
				// is cleared whatever the reply says.
				toggleStoreState(true);
				UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
				parameters.setId(mStoreId);
				parameters.setTicket(getTicket());
				SKUserCenterAgent.getInstance().favorite_delete(null, parameters, HttpMethod.GET,
						new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						SKLog.d("取消应用收藏请求 jsonBean=: " + jsonBean);
						mStoreId = null;
						toggleStoreState(true);
						ToastUtils.showShortToast(R.string.tv_details_activity_uncollected_tip);
					}
				});
			}
		}
	}

	/**
	 * Returns null when no user info is stored, and that null is sent with the request.
	 */
	private String getTicket() {
		String ticket = null;
		User user = Session.getInstance().getUserInfo();
		if (user != null) {
			ticket = user.getTicket();
		}
		return ticket;
	}

	private void pageViewMove(boolean isRight){
		if(isRight){
			// 320dp is converted to pixels for the screen's density; the negative value scrolls
			// left.
			mRecyclerView.smoothScrollBy(UIUtils.dip2px(this, 320), 0);
		}else{
			mRecyclerView.smoothScrollBy(-UIUtils.dip2px(this, 320), 0);
		}
	}
	/**
	 * 控制detailbutton 显示
	 * @param status
	 */
	private void showDownloadButton(int status){
		// Does nothing under FFK, where initData sets the text once and initBtnText controls
		// visibility.
		if(!VersionTypeEnum.FFK .equals( ApplicationUtil.getVersionType())){
			mTvDownStatus.setVisibility(View.VISIBLE);
			AppUtils.getmInstance().showDownTVStatus(AppDetailActivity.this, status , mTvDownStatus, false);
		}
	}
}
