/*
 * Shows the store detail page for one app, whose id arrives in the launching intent, and lets the
 * user open or install that app on a connected set-top box and mark it as a favourite. The
 * lifecycle hook initView binds the widgets, initTitleBar wires the favourite button, and initData
 * starts the detail request. Its listener feeds updateData, which fills the views, the screenshot
 * pager and its dot indicators. Button state is driven by clicks, by STBManager calls and by
 * events in onEventMainThread. Favourite state is read, added and removed through the user-centre
 * agent, and stopping the page may record a usage report with start and exit times.
 */
package com.belnelia.ffk.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.STBManager;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.adapter.AppDetailImageAdapter;
import com.belnelia.ffk.app.download.bean.DownloadInfo;
import com.belnelia.ffk.app.download.db.DownLoadManager;
import com.belnelia.ffk.app.util.DownLoadUtils;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.remotecontrol.activity.TvRemoterActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.activity.SelfLoginActivity;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.ffk.view.downloadbtn.CircularProgressButton;
import com.belnelia.transport.SKAppStoreAgent;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.request.AppDetailParameters;
import com.belnelia.transport.appstore.response.AppDetailJson;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.datareport.dto.Content;
import com.belnelia.transport.datareport.dto.DataReport;
import com.belnelia.transport.datareport.dto.Event;
import com.belnelia.transport.datareport.dto.Header;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserAddFavoriteParameters;
import com.belnelia.transport.usercenter.request.UserFavoriteWhetherParameters;
import com.belnelia.transport.usercenter.request.UserTopFavoriteParameters;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.transport.usercenter.response.FavoriteJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AppDetailActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "AppDetailActivity";

	private FrameLayout mFlTitlebar;
	// 标签
	private TextView mTag1;
	private TextView mTag2;
	// 应用名称
	private TextView mName;
	// 应用大小
	private TextView mSize;
	// 应用风格
	private LinearLayout mStyle;
	// 应用描述，更多信息等
	private TextView mDetailTxt;
	// 应用图标
	private CustormImageView mAppIcon;

	/** app 垂直海报 */
	private com.belnelia.util.CustormImageView app_poster_bg;

	// 描述
	private TextView mDetailTip;
	// 收藏
	private CustormImageView mStoreImg;
	private TextView mStoreTxt;

	private CircularProgressButton mCircularProgressButton;

	// app list 图片列表视图
	private ViewPager mImagePager;
	// app list 图片Adapter
	private AppDetailImageAdapter mAdapter;

	private CustormImageView mArrowRight;

	private CustormImageView mArrowLeft;

	private LinearLayout mPageViewLayout;

	private List<CustormImageView> mListsImage = new ArrayList<CustormImageView>();

	private String packageName;

	private AppDetail mDetail;

	/**
	 * Download record for this package. It starts empty and is replaced in updateData when
	 * DownLoadManager already has a record. onClick sets its status to 7 when an install starts,
	 * and showDownloadButton maps that status onto the button.
	 */
	DownloadInfo loadInfo = new DownloadInfo();

	/**
	 * Index of the indicator dot that is currently selected; setListsImageSelect deselects this
	 * entry before selecting the new one.
	 */
	private int oldIndex = 0;
	/**
	 * Server id of this app's favourite record, filled by checkStoreState. deleteFavorite sends it
	 * and then clears it.
	 */
	private String mStoreId = null;
	/**
	 * Written only by toggleStoreState. It becomes true when that method is called with false,
	 * meaning the page shows the app as favourited.
	 */
	private boolean isFAV = false;
	private String appId;
	/**
	 * Timestamps compared in onStop to decide whether the visit was long enough to report.
	 */
	private long onCreateTime = 0;
	private long onDestoryTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the view hierarchy already exists when the
		// base class's onCreate runs.
		setContentView(R.layout.activity_app_detail);
		super.onCreate(savedInstanceState);
		onCreateTime = System.currentTimeMillis();
		// A MSG_ID extra means the page was opened from a push notification. The stored message is
		// then deleted and the unread count lowered, but only if the message database helper
		// exists.
		String msgid = getIntent().getStringExtra("MSG_ID");
		if (!SKTextUtil.isNull(msgid)) {
			SKLog.d("通知被点击了 msgid = " + msgid);
			if (null != BaseApplication.pushMsgDBHelper) {
				BaseApplication.pushMsgDBHelper.delete(msgid);
				CommonUtils.decreaseMsgCount();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each start of the page is reported; onStop reports the matching exit.
		DataReportManager.getmInstance().postStartInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Install status is queried again every time the page comes back to the foreground, for
		// example after the user installs or removes the app elsewhere.
		initBtnText();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			onDestoryTime = System.currentTimeMillis();
			// The threshold is stored as a string number of minutes. For example, "5" gives 5 * 60
			// * 1000 = 300000 ms, and the visit is reported only if it lasted at least that long.
			// A missing value skips the duration report. A non-numeric value throws, and the catch
			// below then also skips postExitInfo.
			String duration = SKSharePerfance.getInstance().getString("appDuration", null);
			if (!SKTextUtil.isNull(duration)) {
				// 配置的时长单位为分钟
				long appDuration = Integer.valueOf(duration).intValue() * 60 * 1000;
				if ((onDestoryTime - onCreateTime) >= appDuration) {
					postAppInfo(onCreateTime,onDestoryTime);
				}
			}
			DataReportManager.getmInstance().postExitInfo();
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private void getNetData() {
		Log.i(TAG, "getNetData");
		// The request is made only when the intent carries an appId. packageName is still unset on
		// the first load, because only updateData assigns it. The response is delivered to
		// mListener.
		appId = getIntent().getStringExtra("appId");
		SKLog.d(TAG, "packageName=: " + packageName);
		SKLog.d(TAG, "appId=: " + appId);
		// 数据请求

		if (!TextUtils.isEmpty(appId)) {

			AppDetailParameters parameters = new AppDetailParameters();

			parameters.setPackageName(packageName);
			parameters.setAppId(appId);
			parameters.setTerminalType(TerminalType.TV);
			SKAppStoreAgent.getInstance().getDetailBYPackageName(null, parameters, HttpMethod.GET, mListener);
		}

	}

	@Override
	protected void initData() throws Exception {
		Log.i(TAG, "initData");
		getNetData();
	}

	/**
	 * Does nothing until the detail has loaded. After that it shows the button and asks STBManager
	 * for the install status of the app's package.
	 */
	private void initBtnText() {
		Log.i(TAG, "initBtnText");

		if (mDetail != null) {
			mCircularProgressButton.setVisibility(View.VISIBLE);
			STBManager.getInstance().getInstallStatus(mDetail.getAppFilePackage());

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Coming back from another activity, such as device connection or login, refreshes the
		// button before normal result handling.
		initBtnText();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initView() {
		mFlTitlebar = (FrameLayout) findViewById(R.id.appdetail_fl_titlebar);
		// 标签
		mTag1 = (TextView) findViewById(R.id.app_detail_tag1);
		mTag2 = (TextView) findViewById(R.id.app_detail_tag2);
		// 应用名称
		mName = (TextView) findViewById(R.id.app_detail_name);
		// 应用大小
		mSize = (TextView) findViewById(R.id.app_detail_size);

		// 应用风格
		mStyle = (LinearLayout) findViewById(R.id.app_detail_style);
		// 应用描述，更多信息等
		mDetailTxt = (TextView) findViewById(R.id.app_detail_txt);
		mDetailTip = (TextView) findViewById(R.id.app_detail_tip);
		// 应用图标
		mAppIcon = (CustormImageView) findViewById(R.id.app_detail_iv);

		/** app 海报 */
		app_poster_bg = (com.belnelia.util.CustormImageView) findViewById(R.id.app_poster_bg);

		// 收藏
		mStoreImg = (CustormImageView) findViewById(R.id.app_detail_store_img);
		mStoreTxt = (TextView) findViewById(R.id.app_detail_store_txt);
		mStoreTxt.setOnClickListener(this);
		mStoreImg.setOnClickListener(this);

		// 图片
		mImagePager = (ViewPager) findViewById(R.id.app_detail_viewpager);

		mAdapter = new AppDetailImageAdapter(this);
		mImagePager.setAdapter(mAdapter);

		mArrowRight = (CustormImageView) findViewById(R.id.app_detail_arrow_right_iv);
		mArrowRight.setOnClickListener(this);

		mArrowLeft = (CustormImageView) findViewById(R.id.app_detail_arrow_left_iv);
		mArrowLeft.setOnClickListener(this);

		// 下载按钮

		mCircularProgressButton = (CircularProgressButton) findViewById(R.id.app_detail_open_app_ontv);
		mCircularProgressButton.setOnClickListener(this);

		// viewpager index
		mPageViewLayout = (LinearLayout) findViewById(R.id.app_detail_viewpager_index_layout);

		// 判断版本
		if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {

			mCircularProgressButton.setState(CircularProgressButton.State.COMPLETE, getResources()
					.getString(R.string.app_open_on_tv), null);
		}

		mImagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				setListsImageSelect(mListsImage, position);
			}

		});
	}

	@Override
	protected void initTitleBar() throws Exception {
		// mTitleBarHolder, mFlBack, mTvTitle and mFlRight come from the base activity. The title
		// stays blank until updateData sets the app name.
		mFlTitlebar.addView(mTitleBarHolder.getRootView());
		mFlBack.setOnClickListener(this);
		mTvTitle.setText("");
		mFlRight.setImageResource(R.mipmap.a02_content_icon_collection_nor);
		// 收藏按钮
		mFlRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the app is not a favourite, it is added. When it already is,
				// checkStoreState is asked to re-query the server with the toggle flag set, and it
				// deletes the record only if the server still reports one.
				if (!isFAV) {
					addFavorite();
				} else {
					checkStoreState(mDetail.getAppFilePackage(), true);
				}
			}
		});

		// The title-bar favourite button is shown only in the FFK variant.
		if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
			mFlRight.setVisibility(View.VISIBLE);
		} else {
			mFlRight.setVisibility(View.GONE);
		}

	}

	@Override
	protected void setListener() throws Exception {

		Log.i(TAG, "setListener");

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.holder_com_fl_back:
				finish();
				break;

			case R.id.app_detail_open_app_ontv:
				if (mDetail != null) {
					// Without a current set-top device, the user is sent to the connect screen and
					// nothing else happens on this tap.
					if (SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())) {
						Intent intent = new Intent(this.mActivity, ConnectDeviceActivity.class);
						mActivity.startActivity(intent);
						SKToast.makeTextShort(mActivity, R.string.is_not_connect_device);
						return;
					} else {
						// FFK variant: a successful launch records the app as the one opened on
						// TV, bookmarks it and opens the remote control. If startApp returns
						// false, control falls through to the download-state handling below.
						if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
							if (STBManager.getInstance().startApp(this, mDetail.getAppFilePackage(), mDetail.getName(),
									mDetail.getCommand())) {
								BaseApplication.getInstance().setCurOpendOnTVObj(mDetail);
								SKManager.addBookMark(mDetail);

								Intent intent = new Intent(this.mActivity, TvRemoterActivity.class);
								mActivity.startActivity(intent);

								return;
							}
						}

						// Taps are ignored while LOADING. IDLE starts a remote install and marks
						// loadInfo with status 7. WAITING does nothing. COMPLETE launches the app
						// and opens the remote control.
						if (mCircularProgressButton.getState() != CircularProgressButton.State.LOADING) {
							if (mCircularProgressButton.getState() == CircularProgressButton.State.IDLE) {

								mCircularProgressButton.setState(CircularProgressButton.State.BEGINLOADING, null,
										R.mipmap.download_loading);
								SKToast.makeTextShort(mActivity, R.string.app_download_start);
								STBManager.getInstance().installApp(mDetail.getApkFileUrl(),
										mDetail.getAppFilePackage(), mDetail.getName(), mDetail.getVersionCode());
								loadInfo.setStatus(7);
							} else if (mCircularProgressButton.getState() == CircularProgressButton.State.WAITING) {
								// 等待中，不处理
							} else if (mCircularProgressButton.getState() == CircularProgressButton.State.COMPLETE) {

								if (STBManager.getInstance().startApp(this, mDetail.getAppFilePackage(),
										mDetail.getName(), mDetail.getCommand())) {

									SKToast.makeTextShort(mActivity, R.string.app_open_string);
									Intent intent = new Intent(this.mActivity, TvRemoterActivity.class);
									mActivity.startActivity(intent);
								}
							}
						}
					}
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

	@Override
	public void onEventMainThread(EventAction action) {

		// Events are handled only outside the FFK variant. In FFK even the base class's handling
		// is skipped.
		if (!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {

			super.onEventMainThread(action);

			// Action 4004 carries a map with "progress" (Double), "status" (Integer) and
			// "packageName". Only events for this page's package change the button. Status 1 with
			// progress 0 switches to "open on TV", and progress -1 returns to the download state
			// with an error toast.
			if (action.getAction() == 4004) {

				Map<String, Object> map = (Map<String, Object>) action.getObject();
				Double progressDouble = (Double) map.get("progress");

				int progress = progressDouble.intValue();

				Integer status = (Integer) map.get("status");

				String packageNameT = (String) map.get("packageName");
				if (packageNameT != null && packageNameT.equals(packageName)) {
					Log.d(TAG, "onEvent : progress:" + progressDouble + ":" + progress + "packageName" +
							packageNameT + "status:" + status);

					if (status == 1 && progress == 0) {
						mCircularProgressButton.setState(CircularProgressButton.State.COMPLETE, getResources()
								.getString(R.string.app_open_on_tv), null);
						SKToast.makeTextShort(this, R.string.app_download_success);
					} else if (progress == -1) {
						mCircularProgressButton.setState(CircularProgressButton.State.IDLE, getResources().getString(
								R.string.app_download_tv), null);
						SKToast.makeTextShort(this, R.string.app_download_error);
					} else if (status == 0 && progress == 100) {
					}
				}
			} else if (action.getAction() == 4003) {
				// Action 4003 carries a Boolean "status". When it is true, the button becomes
				// "open on TV"; false leaves the button unchanged.
				Boolean status = (Boolean) ((Map<String, Object>) action.getObject()).get("status");
				Log.d(TAG, "onEvent :status:" + status);
				if (status) {
					mCircularProgressButton.setState(CircularProgressButton.State.COMPLETE, getResources()
							.getString(R.string.app_open_on_tv), null);
				}
			}

		}

	}

	/**
	 * Passing true shows the not-favourited look and clears isFAV; passing false shows the
	 * favourited look and sets it. The title-bar icon is always updated, while the in-page icon
	 * and text are updated only when both views are bound.
	 */
	private void toggleStoreState(boolean isStore) {
		if (isStore) {
			mFlRight.setImageResource(R.mipmap.a02_content_icon_collection_nor);
			isFAV = false;
		} else {
			mFlRight.setImageResource(R.mipmap.a02_content_icon_collection_sel);
			isFAV = true;
		}
		if (mStoreImg == null || mStoreTxt == null) {
			return;
		}
		if (isStore) {
			mStoreTxt.setText(R.string.tv_details_activity_collect_false);
			mStoreTxt.setTextColor(getResources().getColor(R.color.live_details_collect_textColor_normal));
			mStoreImg.setImageResource(R.mipmap.a02_content_icon_collection_nor);
		} else {
			mStoreTxt.setText(R.string.tv_details_activity_collect_true);
			mStoreImg.setImageResource(R.mipmap.a02_content_icon_collection_sel);
			mStoreTxt.setTextColor(getResources().getColor(R.color.live_details_collect_textColor_selected));
		}
	}

	/**
	 * A successful response fills the page and then refreshes the button. Errors are only logged,
	 * so the page stays empty.
	 */
	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(BaseJsonBean jsonBean) {
			AppDetailJson appDetailJson = (AppDetailJson) jsonBean;
			if (appDetailJson != null) {
				SKLog.d(TAG, "jsonBean=: " + appDetailJson.getResultObject());
				updateData(appDetailJson.getResultObject());
				initBtnText();
			}
		}

		@Override
		public void onError(SKError error) {
			SKLog.d(TAG, "error=: " + error);
		}
	};

	/**
	 * A null detail leaves the page untouched. Otherwise it becomes mDetail, and its package name
	 * becomes the key for download records, progress events and usage reports.
	 */
	private void updateData(AppDetail detail) {
		if (detail != null) {
			mDetail = detail;
			packageName = detail.getAppFilePackage();
			DownloadInfo downloadInfoTemp = DownLoadManager.getInstance().findDownLoadInfo(
					packageName);
			if (downloadInfoTemp != null) {
				loadInfo = downloadInfoTemp;
			}
			mTvTitle.setText(detail.getName());

			mName.setText(detail.getName());

			// 设置应用大小
			float size = detail.getSize() / 1024f;
			DecimalFormat decimalFormat = new DecimalFormat(".0");
			String text;
			if (size > 1024f) {
				size = size / 1024f;
				text = decimalFormat.format(size) + "M";
			} else {
				text = decimalFormat.format(size) + "KB";
			}
			// A version such as "1.2" gives text like "3.0M | V1.2".
			if (detail.getVersion() != null) {
				text += " | V" + detail.getVersion();
			}
			mSize.setText(text);

			// 风格
			if (!TextUtils.isEmpty(detail.getTags())) {
				String tags = detail.getTags();
				String[] arr = tags.split(",");
				for (int i = 0; i < arr.length; i++) {
					TextView tv = new TextView(this);
					tv.setText(arr[i]);
					tv.setTextSize(12);
					tv.setTextColor(getResources().getColor(R.color.program_empty_view_text_color));
					tv.setBackgroundResource(R.drawable.app_detail_button_down_shape);
					mStyle.addView(tv);
					TextView button_tv = new TextView(this);
					button_tv.setText(" ");
					mStyle.addView(button_tv);
				}

			} else if (detail.getAppType() != null) {
			}

			// 描述

			if (mDetailTip.getVisibility() != View.VISIBLE) {
				mDetailTip.setVisibility(View.VISIBLE);
			}
			// The four leading spaces indent the first line of the description.
			mDetailTxt.setText("    " + detail.getDescription());

			// The first logo URL is loaded with corner radius 5. Without logos, an empty URL is
			// passed along with the same default image resource.
			if (!SKTextUtil.isNull(detail.getAppLogos()) && detail.getAppLogos().length > 0) {
				mAppIcon.setImageRoundHttpUrl(this,
						detail.getAppLogos()[0], 5, R.mipmap.default_img_small);

			} else {
				mAppIcon.setImageRoundHttpUrl(this, "", 5, R.mipmap.default_img_small);

			}

			app_poster_bg.setImageHttpUrl(this, mDetail.getSubjectPoster());

			// The number of indicator dots is taken from the adapter after it receives the
			// screenshot URLs, so there is one dot per page.
			String[] images = detail.getAppImages();
			mAdapter.setImages(images);
			int nCount = mAdapter.getCount();
			initPageViewIndex(mPageViewLayout, nCount, mListsImage);
			// 设置tag
			String tags = detail.getTags();
			// The first two tags also fill the top labels. For example, "game,puzzle,kids" shows
			// "game" and "puzzle". A single tag shows only mTag1, and no tags leaves both labels
			// as laid out.
			String[] ss = tags == null ? new String[0] : tags.split(",");
			if (ss.length >= 2) {
				mTag1.setVisibility(View.VISIBLE);
				mTag2.setVisibility(View.VISIBLE);
				mTag1.setText(ss[0]);
				mTag2.setText(ss[1]);
			} else if (ss.length == 1) {
				mTag1.setVisibility(View.VISIBLE);
				mTag1.setText(ss[0]);
			}

			mAppStatus = STBManager.getInstance().getInstallStatus(packageName);

			// Favourite state is fetched only for a logged-in user; otherwise the default look
			// from the layout remains.
			if (Session.getInstance().isLogined()) {
				checkStoreState(detail.getAppFilePackage(), false);
			}
		}

	}

	private boolean mAppStatus = false;

	/**
	 * The server is queried by the appId field. A returned record means the app is a favourite,
	 * and its id is kept for deletion. When toggleStoreState is true and a record exists, it is
	 * deleted right away. Only completion is handled.
	 */
	private void checkStoreState(String packageName, final boolean toggleStoreState) {

		if (Session.getInstance().isLogined()) {
			UserFavoriteWhetherParameters parameters = new UserFavoriteWhetherParameters();
			parameters.setTicket(getTicket());
			parameters.setObjId(appId);
			parameters.setTerminalType(TerminalType.PHONE);
			SKUserCenterAgent.getInstance().userFrvoriteGet(null, parameters, HttpMethod.GET,
					new RequestListener() {

						@Override
						public void onComplete(BaseJsonBean jsonBean) {
							FavoriteJson json = (FavoriteJson) jsonBean;
							SKLog.d(TAG, "json=: " + json);
							Favorite mark = json.getResult();
							if (null != mark) {// 对应的ID收藏过
								mStoreId = mark.getId();
								toggleStoreState(false);
							} else {
								toggleStoreState(true);
							}
							if (toggleStoreState && null != mark) {
								deleteFavorite();
							}

						}

					});
		}
	}

	/**
	 * Not logged in: only a toast is shown. Otherwise the favourited look and toast appear before
	 * the request is sent, so the UI does not wait on the network.
	 */
	private void addFavorite() {
		if (!Session.getInstance().isLogined()) {
			SKToast.makeTextShort(mActivity, R.string.honey_has_not_login);
			return;
		} else {
			if (null != mDetail) {
				toggleStoreState(false);
				Toast.makeText(this, R.string.tv_details_activity_collect_true, Toast.LENGTH_SHORT).show();
				UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
				parameters.setName(mDetail.getName());
				parameters.setObjId(mDetail.getAppId());
				if (!SKTextUtil.isNull(mDetail.getAppLogos()) && mDetail.getAppLogos().length > 0) {
					parameters.setLogoUrl(mDetail.getAppLogos()[0]);
				} else {
					parameters.setLogoUrl("");
				}
				parameters.setTicket(getTicket());
				// appDesc is preferred as the description, with description as the fallback. The
				// icon URL is sent only when an icon array exists.
				if (!SKTextUtil.isNull(mDetail.getAppDesc())) {

					parameters.setObjDesc(mDetail.getAppDesc());
				} else {
					parameters.setObjDesc(mDetail.getDescription());

				}
				parameters.setCommand(mDetail.getCommand());
				parameters.setType("app");

				if (!SKTextUtil.isNull(mDetail.getAppIcons())) {
					parameters.setIconUrl(mDetail.getAppIcons()[0]);
				}

				SKUserCenterAgent.getInstance().addFavorite(null, parameters, HttpMethod.GET,
						new RequestListener() {

							@Override
							public void onComplete(BaseJsonBean jsonBean) {
								SKLog.d(TAG, "addFavorite jsonBean=: " + jsonBean);
								if (null != jsonBean) {
									boolean bol = BaseJsonBean.checkResult(jsonBean);
									SKLog.e(TAG, "addFavorite   bol==" + bol);
									// On a successful result the returned favourite becomes a
									// local bookmark. Its data field gives the open mode,
									// defaulting to 2 when empty; non-numeric data would throw.
									if (bol) {
										FavoriteJson favoriteJson = (FavoriteJson) jsonBean;
										Favorite favorite = (Favorite) favoriteJson.getResult();

										// 添加书签
										AppDetail mark = new AppDetail();
										mark.setCommand(favorite.getCommand());
										mark.setName(favorite.getName());
										mark.setAppLogos(new String[]{favorite.getLogoUrl()});
										mark.setAppId(favorite.getObjId());
										mark.setMemo(favorite.getObjDesc());
										mark.setAppIcons(new String[]{favorite.getIconUrl()});
										if (SKTextUtil.isNull(favorite.getData())) {
											mark.setOpMode(2);
										} else {
											mark.setOpMode(Integer.valueOf(favorite.getData()));
										}
										SKManager.addBookMark(mark);

										toggleStoreState(false);
									}
								}
							}

						});
			}
		}
	}

	/**
	 * Not logged in: only a toast is shown. Otherwise the not-favourited look is applied first,
	 * and the request removes the record with id mStoreId.
	 */
	private void deleteFavorite() {
		if (!Session.getInstance().isLogined()) {
			SKToast.makeTextShort(mActivity, R.string.app_login_state);
			return;
		}
		if (null != mDetail) {
			toggleStoreState(true);
			UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
			parameters.setId(mStoreId);
			parameters.setTicket(getTicket());
			SKUserCenterAgent.getInstance().delFavorite(null, parameters, HttpMethod.GET,
					new RequestListener() {

						@Override
						public void onComplete(BaseJsonBean jsonBean) {
							SKLog.d(TAG, "deleteFavorite jsonBean=: " + jsonBean);
							// On completion the stored id is cleared and the tip shown, without
							// inspecting the response.
							mStoreId = null;
							toggleStoreState(true);
							SKToast.makeTextShort(mActivity,
									R.string.tv_details_activity_uncollected_tip);

						}

					});
		}
	}

	/**
	 * Returns null when no user is in the session; the favourite requests then carry a null
	 * ticket.
	 */
	private String getTicket() {
		String ticket = null;
		User user = Session.getInstance().getUserInfo();
		if (null != user) {
			ticket = user.getTicket();
		}
		return ticket;
	}

	/**
	 * Builds a report with two events tagged "start" and "exit", holding the visit's begin and end
	 * times and this page's package name. The header identifies the device by Wi-Fi MAC and uses
	 * an empty user id when logged out. The report is written to the local database through
	 * DataReportManager; any exception is logged and the report dropped.
	 */
	private void postAppInfo(long stime, long etime) {
        try {
            DataReport data = new DataReport();
            Event event = new Event();
            Event event1 = new Event();

            event.setTime(SKTimeUtils.getDateSS(new Date(stime)));
            event.setTag("start");
            event1.setTime(SKTimeUtils.getDateSS(new Date(etime)));
            event1.setTag("exit");
            Content content = new Content();
            Content content1 = new Content();

            content.setPackageName(packageName);
            content1.setPackageName(packageName);

            event.setContent(content);
            event1.setContent(content1);

            ArrayList<Event> events = new ArrayList<Event>();
            events.add(event);
            events.add(event1);

            data.setEvent(events);

            Header header = new Header();
            header.setAppkey("app");
            header.setTerminalType("3");
            header.setDev_id(PackageUtils.getWifiMac(this));
            header.setYuser_id("");
            header.setSmartCardID("");
            User user = Session.getInstance().getUserInfo();
            if (SKTextUtil.isNull(user)) {
                header.setUser_id("");
            } else {
                header.setUser_id(user.getId());
            }

            data.setHeader(header);

            DataReportManager.getmInstance().write2DB(data);
        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
        }
	}

	public void startAPP(String filename) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(
				Uri.parse("file://" + filename), "application/vnd.android.package-archive");
		this.startActivity(intent);
	}

	/**
	 * Maps the detail's APK URL to its local download path and reports whether that file exists.
	 * It needs mDetail to be loaded.
	 */
	public boolean urlfileIsExit() {
		String apkUrl = mDetail.getApkFileUrl();
		String filePath = DownLoadUtils.getApkPath(apkUrl);
		boolean bRet = false;
		File file = new File(filePath);
		if (file.exists()) {
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Opens the login screen only for a logged-out user, and returns true when it did so.
	 */
	public boolean startSelfLoginActivity() {
		boolean bRet = false;
		if (!Session.getInstance().isLogined()) {
			Intent intent = new Intent(AppDetailActivity.this,
					SelfLoginActivity.class);
			startActivity(intent);
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Moves the pager one page with wrap-around. Adding nCount keeps the left move non-negative.
	 * With 4 pages, moving right from 3 gives (4+4)%4=0, and moving left from 0 gives (4-1)%4=3.
	 * With no pages it returns early.
	 */
	private void pageViewMove(boolean isRight) {
		int nCurrentIndex = mImagePager.getCurrentItem();
		int nCount = mAdapter.getCount();
		if (nCount <= 0) {
			return;
		}
		if (isRight) {
			nCurrentIndex = ((nCount + (nCurrentIndex + 1))) % nCount;
		} else {
			nCurrentIndex = ((nCount + (nCurrentIndex - 1))) % nCount;
		}
		mImagePager.setCurrentItem(nCurrentIndex);
	}

	/**
	 * Adds one selectable dot per page to both the layout and the list, then marks the dot at
	 * oldIndex.
	 */
	private void initPageViewIndex(LinearLayout view, int nCount, List<CustormImageView> list) {
		if (nCount > 0) {
			for (int i = 0; i < nCount; i++) {
				CustormImageView cs = new CustormImageView(this);
				cs.setBackgroundResource(R.drawable.app_detial_cycle_shape_selector);
				view.addView(cs);
				list.add(cs);
			}
			setListsImageSelect(list, this.oldIndex);
		}

	}

	/**
	 * Both indexes must fall inside the list; otherwise nothing changes. The old dot is cleared
	 * before the new one is set, so exactly one dot stays selected.
	 */
	private void setListsImageSelect(List<CustormImageView> list, int position) {
		if (position < list.size() && this.oldIndex < list.size()) {
			list.get(this.oldIndex).setSelected(false);
			list.get(position).setSelected(true);
			this.oldIndex = position;
		}
	}

	/**
	 * Non-FFK variant only: maps the stored download status onto the button. 0 shows the idle
	 * text. 1 enters LOADING from BEGINLOADING or IDLE, or updates progress if already LOADING. 2
	 * and 5 change nothing. 3, 4 and 6 show "open on TV". 7, the status set when an install
	 * starts, shows BEGINLOADING. Any other value shows the download text.
	 */
	private void showDownloadButton() {
		int status = loadInfo.getStatus();

		int progress = loadInfo.getProgress();
		if (!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
			SKLog.i(TAG, "updateDownLoadView  downLoadStatus:" + status);
			switch (status) {
				case 0: {
					mCircularProgressButton.setState(CircularProgressButton.State.IDLE, "下载到电视", null);
				}
				break;
				case 1: {
					if (mCircularProgressButton.getState() == CircularProgressButton.State.BEGINLOADING ||
							mCircularProgressButton.getState() == CircularProgressButton.State.IDLE) {
						mCircularProgressButton.setState(CircularProgressButton.State.LOADING, null,
								R.mipmap.download_loading);
						mCircularProgressButton.setProgress(progress);

					} else if (mCircularProgressButton.getState() == CircularProgressButton.State.LOADING) {
						mCircularProgressButton.setProgress(progress);
					}
				}
				break;
				case 2:
				case 5:
					break;
				case 3:
				case 6: {
					mCircularProgressButton.setState(CircularProgressButton.State.COMPLETE, getResources().getString(
							R.string.app_open_on_tv), null);
				}
				break;
				case 4: {
					mCircularProgressButton.setState(CircularProgressButton.State.COMPLETE, getResources().getString(
							R.string.app_open_on_tv), null);
				}
				break;
				case 7: {
					mCircularProgressButton.setState(CircularProgressButton.State.BEGINLOADING, null,
							R.mipmap.download_loading);
				}
				break;
				default:
					mCircularProgressButton.setState(CircularProgressButton.State.IDLE, getResources().getString(
							R.string.app_download_tv), null);
			}
		}
	}
}
