/*
 * Shows the details of one video-on-demand asset, picked by a resource code from the launching
 * intent, and lets the user choose which app plays it. initView starts three independent requests
 * for detail, related assets and play sources. Their callbacks fill assetInfo, recommendVideoLists
 * and assetSources, and tapping a recommended item reruns all three for a new code. The source
 * result passes through mHandler, which restores the saved source choice, asks for each package's
 * install status (answered later in onEventMainThread) and builds the episode row. A background
 * task downloads the poster, blurs it with RenderScript and posts it back to mHandler as the
 * header background.
 */
package com.belnelia.ffk.vod.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.discover.image.NoScrollGridView;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.live.panel.CastCheckBox;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.view.ChangeSourceListAdapter;
import com.belnelia.ffk.view.ShareListPopUpWindow;
import com.belnelia.ffk.vod.adapter.VodDetailRecommendAdapter;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.AssetInfo;
import com.belnelia.transport.iepg.dto.AssetListVo;
import com.belnelia.transport.iepg.dto.AssetSource;
import com.belnelia.transport.iepg.dto.AssetSourceEpisodesPushInfo;
import com.belnelia.transport.iepg.request.GetAssetDetailParameters;
import com.belnelia.transport.iepg.request.GetAssetSrcParameters;
import com.belnelia.transport.iepg.request.GetRelateAssetParameters;
import com.belnelia.transport.iepg.response.AssetDetailJson;
import com.belnelia.transport.iepg.response.AssetListVoJson;
import com.belnelia.transport.iepg.response.AssetSourceJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class VodDetailActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;

	private ImageView top_back_btn;
	private ImageView top_remote_control_btn;

	private RelativeLayout vod_detail_top;
	private CustormImageView vod_detail_poster;
	private TextView vod_detail_name;
	private TextView vod_detail_years;
	private TextView vod_detail_locality;
	private TextView vod_detail_director;
	private TextView vod_detail_roles;
	private TextView vod_detail_type;
	private TextView vod_detail_introduct;
	private ImageView vod_detail_introduct_more_btn;
	private TextView vod_detail_episodes_more;
	private TextView vod_detail_current_episode;
	private ScrollView vod_detail_episode_scrollview;
	private LinearLayout vod_detail_episode_group;
	private NoScrollGridView vod_detail_recommend_video_grid;
	private VodDetailRecommendAdapter adapter;
	private CheckBox mCollectCheckBox;
	private CheckBox mCastCheckBox;
	private TextView mShareTextView;
	private TextView mChangeTextView;
	private ShareListPopUpWindow mShareListPopUpWindow;

	/**
	 * False means the summary is collapsed to 4 lines; the more button in onClick flips it
	 * together with the maxLines value and the arrow icon.
	 */
	private boolean isIntroductShowAll = false;

	private List<AssetListVo> recommendVideoLists;
	private List<AssetSourceEpisodesPushInfo> episodesLists;

	/**
	 * Starts as the "AssertResouceCode" intent extra and is replaced when a recommended item is
	 * tapped; every request reads the current value when it is built.
	 */
	private String resouceCode;
	private String assetName;
	private RelativeLayout change_asset_source_layout;
	private ListView change_asset_source_listview;
	private ChangeSourceListAdapter mChangeSourceListAdapter;

	private List<AssetSource> assetSources;
	/**
	 * Set in mHandler to the source whose package matches the saved choice; it is assigned only on
	 * a match.
	 */
	private AssetSource choicedSource;
	private AssetInfo assetInfo;
	private View line;
	/**
	 * Holds only the most recently started poster task, which is the one onDestroy can cancel.
	 */
	private AsyncTask getTopBgAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		// The layout and both intent extras are set before super.onCreate runs.
		setContentView(R.layout.activity_vod_detail);
		resouceCode = getIntent().getStringExtra("AssertResouceCode");
		assetName = getIntent().getStringExtra("AssetName");
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a task that has not reached FINISHED is cancelled; cancel(true) also asks for the
		// worker thread to be interrupted, which can cut short a poster download in progress.
		if (getTopBgAsyncTask != null && !getTopBgAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			getTopBgAsyncTask.cancel(true);
			getTopBgAsyncTask = null;
		}
	}

	@Override
	protected void initTitleBar() throws Exception {

	}

	@Override
	protected void initView() throws Exception {
		// titlebar
		top_back_btn = (ImageView) findViewById(R.id.top_back_btn);
		top_back_btn.setOnClickListener(this);
		top_remote_control_btn = (ImageView) findViewById(R.id.top_remote_control_btn);
		top_remote_control_btn.setOnClickListener(this);

		vod_detail_top = (RelativeLayout) findViewById(R.id.vod_detail_top);
		vod_detail_poster = (CustormImageView) findViewById(R.id.vod_detail_poster);
		vod_detail_name = (TextView) findViewById(R.id.vod_detail_name);
		vod_detail_years = (TextView) findViewById(R.id.vod_detail_years);
		vod_detail_locality = (TextView) findViewById(R.id.vod_detail_locality);
		vod_detail_director = (TextView) findViewById(R.id.vod_detail_director);
		vod_detail_roles = (TextView) findViewById(R.id.vod_detail_roles);
		vod_detail_type = (TextView) findViewById(R.id.vod_detail_type);
		vod_detail_introduct = (TextView) findViewById(R.id.vod_detail_introduct);
		vod_detail_introduct_more_btn = (ImageView) findViewById(R.id.vod_detail_introduct_more_btn);
		vod_detail_episodes_more = (TextView) findViewById(R.id.vod_detail_episodes_more);
		vod_detail_current_episode = (TextView) findViewById(R.id.vod_detail_current_episode);
		line = (View) findViewById(R.id.line);
		vod_detail_episode_scrollview = (ScrollView) findViewById(R.id.vod_detail_episode_scrollview);
		vod_detail_episode_group = (LinearLayout) findViewById(R.id.vod_detail_episode_group);

		vod_detail_recommend_video_grid = (NoScrollGridView) findViewById(R.id.vod_detail_recommend_video_grid);
		adapter = new VodDetailRecommendAdapter(this);
		vod_detail_recommend_video_grid.setAdapter(adapter);
		vod_detail_recommend_video_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Takes the tapped asset's resouceCode and reruns all three loads for it.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				resouceCode = String.valueOf(recommendVideoLists.get(position).getResourceCode());
				getVodDetail();
				getRecommendVideoLists();
				getVodAssetSrc();
			}
		});
		mCollectCheckBox = (CastCheckBox) findViewById(R.id.chx_live_details_collect);
		mCastCheckBox = (CheckBox) findViewById(R.id.chx_live_details_cast);
		mShareTextView = (TextView) findViewById(R.id.chx_live_details_share);
		mChangeTextView = (TextView) findViewById(R.id.chx_live_details_change);
		vod_detail_introduct_more_btn.setOnClickListener(this);
		vod_detail_episodes_more.setOnClickListener(this);

		change_asset_source_layout = (RelativeLayout) findViewById(R.id.change_asset_source_layout);
		change_asset_source_layout.setOnClickListener(this);
		change_asset_source_listview = (ListView) findViewById(R.id.change_asset_source_listview);
		mChangeSourceListAdapter = new ChangeSourceListAdapter(this);
		change_asset_source_listview.setAdapter(mChangeSourceListAdapter);
		// Picking a source saves its package under "CHOICED_ASSET_APP", so the next source load in
		// mHandler selects that source as choicedSource.
		change_asset_source_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SKSharePerfance.getInstance().putString("CHOICED_ASSET_APP", assetSources.get(position).getPkgName());
				// A source with a single data command plays that command; otherwise a source with
				// episodes plays its first episode's command. If it has neither, nothing plays,
				// but the choice is still saved.
				if (!SKTextUtil.isNull(assetSources.get(position).getData())) {
					// 传入无剧集信息
					STBManager.getInstance().play(assetSources.get(position).getPkgName(), assetSources.get(position).getName(), assetSources.get(position).getAndroidDownloadUrl(), assetSources.get(position).getData().getCmd(), PlayType.VOD, VodDetailActivity.this, null);
				} else if (!SKTextUtil.isNull(assetSources.get(position).getEpisodes())) {
					// 传入有剧集第一集信息
					STBManager.getInstance().play(assetSources.get(position).getPkgName(), assetSources.get(position).getName(), assetSources.get(position).getAndroidDownloadUrl(), assetSources.get(position).getEpisodes().get(0).getData().getCmd(), PlayType.VOD, VodDetailActivity.this, null);
				}
				adapter.notifyDataSetChanged();
			}
		});

		mCollectCheckBox = (CastCheckBox) findViewById(R.id.chx_live_details_collect);
		mCastCheckBox = (CheckBox) findViewById(R.id.chx_live_details_cast);
		mShareTextView = (TextView) findViewById(R.id.chx_live_details_share);
		mChangeTextView = (TextView) findViewById(R.id.chx_live_details_change);
		mShareTextView.setOnClickListener(this);
		mChangeTextView.setOnClickListener(this);
		// The FFK version hides the change-source button and its divider; the change case in
		// onClick only acts for WK anyway.
		if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
			mChangeTextView.setVisibility(View.GONE);
			findViewById(R.id.change_btn_line).setVisibility(View.GONE);
		} else {
			mChangeTextView.setVisibility(View.VISIBLE);
			findViewById(R.id.change_btn_line).setVisibility(View.VISIBLE);
		}
		mCollectCheckBox.setOnClickListener(this);
		mCastCheckBox.setOnClickListener(this);

		// Returning true while there is no network consumes the touch, so the collect box never
		// gets the click. Returning false lets the normal click handling run.
		mCollectCheckBox.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (NetworkUtil.getNetworkType(VodDetailActivity.this) == null) {
					SKToast.makeTextShort(VodDetailActivity.this, R.string.network_can_not_use);
					return true;
				}

				return false;
			}
		});

		// The three requests do not wait on one another, and their callbacks may arrive in any
		// order.
		getVodDetail();
		getRecommendVideoLists();
		getVodAssetSrc();
	}

	@Override
	protected void initData() throws Exception {

	}

	@Override
	protected void setListener() throws Exception {

	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_back_btn:
				finish();
				break;
			case R.id.top_remote_control_btn:
				BaseApplication.goToTvRemoterActivity(mContext, true);
				break;
			case R.id.vod_detail_introduct_more_btn:
				if (!isIntroductShowAll) {
					// 50 lines acts as "show all"; the collapsed value of 4 matches the line count
					// that updateUI uses to decide whether the button is shown.
					vod_detail_introduct.setMaxLines(50);
					vod_detail_introduct_more_btn.setImageDrawable(getResources().getDrawable(R.mipmap.vod_detail_more_up));
					isIntroductShowAll = true;
				} else {
					vod_detail_introduct.setMaxLines(4);
					vod_detail_introduct_more_btn.setImageDrawable(getResources().getDrawable(R.mipmap.vod_detail_more_down));
					isIntroductShowAll = false;
				}
				break;
			case R.id.change_asset_source_layout:
				// Tapping the overlay around the source list closes it; onKeyDown closes it too.
				change_asset_source_layout.setVisibility(View.GONE);
				break;

			case R.id.chx_live_details_cast:
				// The cast box is cleared as soon as it is clicked, so it never stays checked.
				mCastCheckBox.setChecked(false);
				break;
			case R.id.chx_live_details_collect:
				((CheckBox) v).setChecked(!((CheckBox) v).isChecked());
				if (((CheckBox) v).isChecked()) {
					onCollect();
				} else {
					onUnCollect();
				}
				break;
			case R.id.chx_live_details_share:
				// The share window is built once, on the first share tap, over the R.id.content
				// layout, and reused for later shares.
				if (mShareListPopUpWindow == null) {
					RelativeLayout contentView = (RelativeLayout) findViewById(R.id.content);
					mShareListPopUpWindow = new ShareListPopUpWindow(mActivity, contentView);
				}
				ShareContent content = new ShareContent();
				content.mText = getString(R.string.third_share_des_small);
				content.mTitle = String.format(getString(R.string.third_share_des), assetName);
				// The target URL comes from preferences under the share service key and defaults
				// to "". The image URL is that value trimmed plus the trimmed share_umimage_url
				// resource, so a target of "X " and a suffix of "Y" give "XY".
				content.mTargetUrl = SKSharePerfance.getInstance().getString(ServiceType.belnelia_share_wiesee.getValue(), "");
				String imgUrl = content.mTargetUrl.trim() + getResources().getString(R.string.share_umimage_url).trim();
				SKLog.i("", imgUrl);
				content.mMedia = new UMImage(mContext, imgUrl);
				mShareListPopUpWindow.show(content);
				break;
			case R.id.chx_live_details_change:
				// Only the WK version reacts. With no current set-top device it opens
				// ConnectDeviceActivity instead of the source list.
				if (VersionType.WK.equals(BaseApplication.getInstance().getVersionType())) {
					if (SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())) {
						Intent intent = new Intent(mContext, ConnectDeviceActivity.class);
						mContext.startActivity(intent);
					} else {
						if (change_asset_source_layout != null) {
							change_asset_source_layout.setVisibility(View.VISIBLE);
						}
					}

				}
				break;
		}
	}

	/**
	 * Any key, not only back, first closes the open source list, else the visible share window,
	 * one per press. When neither is open the key goes to the parent handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (change_asset_source_layout != null && change_asset_source_layout.getVisibility() == View.VISIBLE) {
			change_asset_source_layout.setVisibility(View.GONE);
			return true;
		} else if (mShareListPopUpWindow != null && mShareListPopUpWindow.isVisible()) {
			mShareListPopUpWindow.hide();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取点播资源详情
	 */
	private void getVodDetail() {
		GetAssetDetailParameters parameters = new GetAssetDetailParameters();
		parameters.setResourceCode(resouceCode);
		// The user code is sent only for a logged-in session; anonymous requests omit it.
		if (Session.getInstance().isLogined()) {
			parameters.setUserCode(Session.getInstance().getUserCode());
		}
		SKIepgAgent.getInstance().getAssetDetail(parameters, new RequestListener() {

			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				// On a failed result assetInfo keeps its earlier value, so after a failed reload
				// updateUI redraws the previous asset.
				boolean success = BaseJsonBean.checkResult(jsonBean);
				if (success) {
					assetInfo = ((AssetDetailJson) jsonBean).getAssetInfo();
				}

				if (!SKTextUtil.isNull(assetInfo)) {
					updateUI();
				}
			}

			@Override
			public void onError(SKError error) {
				super.onError(error);
			}
		});
	}

	private void updateUI() {
		if (!SKTextUtil.isNull(assetInfo)) {
			if (!SKTextUtil.isNull(assetInfo.getPosterInfo())) {
				// Only the first poster is used, and its path feeds both the foreground image and
				// the blurred background task. Each call starts a new task and replaces the stored
				// reference.
				vod_detail_poster.setImageHttpUrl(this, assetInfo.getPosterInfo().get(0).getLocalPath(), R.mipmap.default_img_middle);
				getTopBgAsyncTask = new getTopBgTask(assetInfo.getPosterInfo().get(0).getLocalPath()).execute();
			}
			// Each field below falls back to the vod_detail_none string inside the same format, so
			// the label prefix still shows when the value is missing.
			if (!SKTextUtil.isNull(assetInfo.getAssetName())) {
				vod_detail_name.setText(assetInfo.getAssetName());
			} else {
				vod_detail_name.setText(getResources().getString(R.string.vod_detail_none));
			}
			if (!SKTextUtil.isNull(assetInfo.getYear())) {
				vod_detail_years.setText(String.format(getResources().getString(R.string.vod_detail_yeas), assetInfo.getYear()));
			} else {
				vod_detail_years.setText(String.format(getResources().getString(R.string.vod_detail_yeas), getResources().getString(R.string.vod_detail_none)));
			}
			if (!SKTextUtil.isNull(assetInfo.getOriginName())) {
				vod_detail_locality.setText(String.format(getResources().getString(R.string.vod_detail_locality), assetInfo.getOriginName()));
			} else {
				vod_detail_locality.setText(String.format(getResources().getString(R.string.vod_detail_locality), getResources().getString(R.string.vod_detail_none)));
			}
			if (!SKTextUtil.isNull(assetInfo.getDirector())) {
				vod_detail_director.setText(String.format(getResources().getString(R.string.vod_detail_director), assetInfo.getDirector()));
			} else {
				vod_detail_director.setText(String.format(getResources().getString(R.string.vod_detail_director), getResources().getString(R.string.vod_detail_none)));
			}
			if (!SKTextUtil.isNull(assetInfo.getLeadingActor())) {
				vod_detail_roles.setText(String.format(getResources().getString(R.string.vod_detail_roles), assetInfo.getLeadingActor()));
			} else {
				vod_detail_roles.setText(String.format(getResources().getString(R.string.vod_detail_roles), getResources().getString(R.string.vod_detail_none)));
			}
			if (!SKTextUtil.isNull(assetInfo.getAssetTypes())) {
				vod_detail_type.setText(String.format(getResources().getString(R.string.vod_detail_type), assetInfo.getAssetTypes()));
			} else {
				vod_detail_type.setText(String.format(getResources().getString(R.string.vod_detail_type), getResources().getString(R.string.vod_detail_none)));
			}
			if (!SKTextUtil.isNull(assetInfo.getSummaryLong())) {
				vod_detail_introduct.setText(String.format(getResources().getString(R.string.vod_detail_introduct), assetInfo.getSummaryLong()));
			} else {
				vod_detail_introduct.setText(String.format(getResources().getString(R.string.vod_detail_introduct), getResources().getString(R.string.vod_detail_none)));
			}
			// An updateInfo of 0 hides the current-episode text and its divider line. Any other
			// value is shown through the vod_detail_current_episode format.
			if (assetInfo.getUpdateInfo() != 0) {
				vod_detail_current_episode.setText(String.format(getResources().getString(R.string.vod_detail_current_episode), assetInfo.getUpdateInfo()));
				vod_detail_current_episode.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			} else {
				vod_detail_current_episode.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}
			// The more button appears only when the summary has more than 4 lines, the same count
			// the collapsed state uses.
			if (vod_detail_introduct.getLineCount() > 4) {
				vod_detail_introduct_more_btn.setVisibility(View.VISIBLE);
			} else {
				vod_detail_introduct_more_btn.setVisibility(View.GONE);
			}
		}
	}

	private void getVideoEpisodes() {

	}

	private void updateEpisodesGroup() {
		// Clearing first lets a reload for another asset replace the row instead of appending to
		// it. The caller makes sure episodesLists is non-null first.
		vod_detail_episode_group.removeAllViews();
		for (int i = 0; i < episodesLists.size(); i++) {
			final TextView episodeView = (TextView) View.inflate(this, R.layout.vod_series_episodes_item, null);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.vod_episode_item_width), getResources().getDimensionPixelOffset(R.dimen.all_channel_type_list_height_player));
			episodeView.setLayoutParams(layoutParams);
			// Each episode view's id is its index in episodesLists, and its text is the episode
			// number.
			episodeView.setId(i);
			episodeView.setText(episodesLists.get(i).getNumber() + "");
			vod_detail_episode_group.addView(episodeView);
			episodeView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

				}
			});
		}
	}

	/**
	 * 获取相关推荐视频列表
	 */
	private void getRecommendVideoLists() {
		GetRelateAssetParameters parameters = new GetRelateAssetParameters();
		// Asks only for the first page of up to 9 related assets.
		parameters.setCurPage(1);
		parameters.setPageSize(9);
		parameters.setResourceCode(resouceCode);
		SKIepgAgent.getInstance().getRelateAsset(parameters, new RequestListener() {

			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				boolean success = BaseJsonBean.checkResult(jsonBean);
				if (success) {
					recommendVideoLists = ((AssetListVoJson) jsonBean).getAssetList();
				}

				// The grid is refilled only when a non-empty list is held; on failure it keeps its
				// earlier items.
				if (!SKTextUtil.isNull(recommendVideoLists)) {
					updateRecommedGridView();
				}

			}

			@Override
			public void onError(SKError error) {
				super.onError(error);
			}
		});
	}

	private void updateRecommedGridView() {
		// Emptying the adapter before adding keeps it from mixing results from two assets.
		adapter.removeAllDatas();
		adapter.addNewDatas(recommendVideoLists);
	}

	/**
	 * Called from the poster task's worker thread, so the finished bitmap reaches the view through
	 * mHandler rather than being set here.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void blur(Bitmap background, View view) {
		// 25 is the largest radius ScriptIntrinsicBlur accepts.
		float radius = 25f;
		Bitmap overlay = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// The canvas is shifted by the header's left and top offsets, so the bitmap is drawn moved
		// up and left by the header's position. The overlay keeps the full source size.
		canvas.translate(-view.getLeft(), -view.getTop());
		canvas.drawBitmap(background, 0, 0, null);
		RenderScript rs = RenderScript.create(this);
		Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay);
		ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
		blur.setInput(overlayAlloc);
		blur.setRadius(radius);
		blur.forEach(overlayAlloc);
		// Copying back is needed because the blur writes into the allocation, not the overlay
		// bitmap. The overlay is then sent to mHandler, which runs on the main thread because it
		// was created when the activity was built.
		overlayAlloc.copyTo(overlay);
		mHandler.obtainMessage(SHOW_TOP_BG, overlay).sendToTarget();
		rs.destroy();
	}

	private void getVodAssetSrc() {
		GetAssetSrcParameters parameters = new GetAssetSrcParameters();
		parameters.setResourceCode(resouceCode);
		if (Session.getInstance().isLogined()) {
			// The session ticket is attached only when logged in.
			parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
		}
		SKIepgAgent.getInstance().getAssetSrc(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				boolean success = BaseJsonBean.checkResult(jsonBean);
				if (success) {
					// Only a successful result replaces assetSources and sends
					// GET_ASSERT_SOURCE_STATUS; a failure sends nothing and leaves the source list
					// and episode row as they were.
					assetSources = ((AssetSourceJson) jsonBean).getSources();
					mHandler.sendEmptyMessage(GET_ASSERT_SOURCE_STATUS);
				}

			}

			@Override
			public void onError(SKError error) {
				super.onError(error);
			}
		});
	}

	/**
	 * With no loaded assetInfo this shows the failure tip. Otherwise it only changes the box label
	 * and shows the collected tip.
	 */
	private void onCollect() {
		if (SKTextUtil.isNull(assetInfo)) {
			SKToast.makeTextShort(this, getString(R.string.tv_details_activity_collect_failed));
		} else if (!Session.getInstance().isLogined() && assetInfo == null) {
			SKToast.makeTextShort(this, getString(R.string.tv_details_activity_collect_failed));
		} else {
			mCollectCheckBox.setText(getString(R.string.tv_details_activity_collect_true));
			SKToast.makeTextShort(this, getString(R.string.tv_details_activity_collected_tip));
		}
	}

	private void onUnCollect() {
		if (SKTextUtil.isNull(assetInfo)) {
			SKToast.makeTextShort(this, getString(R.string.tv_details_activity_uncollect_failed));
		} else {
			// A user who is not logged in has the favorite removed from the local history database
			// by the asset's resource code. In both cases the label changes and the tip shows.
			if (!Session.getInstance().isLogined()) {
				BaseApplication.channelHistoryDBHelper.cancelFavorite(null, String.valueOf(assetInfo.getResourceCode()));
			}
			mCollectCheckBox.setText(getString(R.string.tv_details_activity_collect_false));
			SKToast.makeTextShort(this, getString(R.string.tv_details_activity_uncollected_tip));
		}
	}

	/**
	 * Receives the replies to the getInstallStatus calls made in mHandler. It needs assetSources
	 * to be set already, because it loops over that list.
	 */
	public void onEventMainThread(EventAction action) {
		switch (action.getAction()) {
		// 一键遥控器获取安装状态
			case 4003:
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) action.getObject();
				// The map carries methodName, packageName and a Boolean status. Every source whose
				// package equals packageName gets that installed flag, and the source list is
				// refreshed each time one matches.
				if ("getInstallStatus".equals(map.get("methodName"))) {
					// 更新对应来源的安装状态
					for (int i = 0; i < assetSources.size(); i++) {
						if (assetSources.get(i).getPkgName().equals(map.get("packageName"))) {
							assetSources.get(i).setInstalled(((Boolean) map.get("status")).booleanValue());
							mChangeSourceListAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
		}

	}

	/**
	 * Message codes for mHandler: one for a finished source load, one for a ready blurred header
	 * bitmap.
	 */
	private final int GET_ASSERT_SOURCE_STATUS = 0x01;
	private final int SHOW_TOP_BG = 0x02;
	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_ASSERT_SOURCE_STATUS:
					if (!SKTextUtil.isNull(assetSources)) {
						// The saved package defaults to the first source's package. For example,
						// with sources A and B and nothing saved, A is chosen; once the user picks
						// B, "B" is saved and the next load chooses B.
						String choicedAppPkg = SKSharePerfance.getInstance().getString("CHOICED_ASSET_APP", assetSources.get(0).getPkgName());
						for (AssetSource assetSource : assetSources) {
							// 安装状态通过事件异步返回
							STBManager.getInstance().getInstallStatus(assetSource.getPkgName());
							if (choicedAppPkg.equals(assetSource.getPkgName())) {
								choicedSource = assetSource;
							}
						}
						// The source list adapter is emptied and refilled before the install
						// statuses arrive; the later events only change the installed flags and
						// refresh it.
						mChangeSourceListAdapter.removeAllDatas();
						mChangeSourceListAdapter.addNewDatas(assetSources);
						// The episode row, its layout and its divider appear only when the chosen
						// source has episodes; otherwise all three are hidden.
						if (!SKTextUtil.isNull(choicedSource) && !SKTextUtil.isNull(choicedSource.getEpisodes())) {
							vod_detail_episode_group.setVisibility(View.VISIBLE);
							findViewById(R.id.vod_detail_episode_layout).setVisibility(View.VISIBLE);
							findViewById(R.id.vod_detail_episode_line).setVisibility(View.VISIBLE);
							episodesLists = choicedSource.getEpisodes();
							if (!SKTextUtil.isNull(episodesLists)) {
								updateEpisodesGroup();
							}
						} else {
							vod_detail_episode_group.setVisibility(View.GONE);
							findViewById(R.id.vod_detail_episode_layout).setVisibility(View.GONE);
							findViewById(R.id.vod_detail_episode_line).setVisibility(View.GONE);
						}
					}
					break;
				case SHOW_TOP_BG:
					// msg.obj is the blurred overlay from blur, applied on the main thread.
					vod_detail_top.setBackground(new BitmapDrawable(getResources(), (Bitmap) msg.obj));
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Downloads the image into memory, decodes it and blurs it in the background. The header
	 * changes only through the SHOW_TOP_BG message that blur sends.
	 */
	class getTopBgTask extends AsyncTask<Void, Void, Boolean> {
		String urlStr;

		public getTopBgTask(String imgUrl) {
			urlStr = imgUrl;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			HttpURLConnection conn = null;
			InputStream inputStream = null;
			try {
				URL url = new URL(urlStr);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				// Only a 5000 ms connect timeout is set; reading the body has no time limit here.
				conn.setConnectTimeout(5 * 1000);
				conn.connect();
				inputStream = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				// The body is read in 1 KB chunks into a byte buffer until read returns -1.
				while ((len = inputStream.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				byte[] data_image = baos.toByteArray();
				baos.close();
				inputStream.close();
				// If the bytes cannot be decoded, b is null, blur throws, and the catch logs it,
				// so the header keeps its old background.
				Bitmap b = BitmapFactory.decodeByteArray(data_image, 0, data_image.length);
				Log.i("", "bitmap was get successfully.");
				blur(b, vod_detail_top);
				Log.i("", "bitmap was blur successfully.");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream may already be closed by the try block; closing it again here covers
				// the path where an exception skipped that close.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			// The result is false on every path, so the success log in onPostExecute never runs.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (Boolean.TRUE.equals(result)) {
				Log.i("", "alias was set successfully.");
			}
		}
	}
}
