/*
 * Shows a screen that puts a grid of network video sources, fetched from the server, in a header
 * above a list of locally stored bookmarks. initView inflates the header, and initData attaches
 * both adapters and adds that header to the bookmark list. onResume reloads both data sources each
 * time the screen comes back. Tapping a grid cell or a bookmark opens NetworkVideoActivity with a
 * url, source name, title and icon, and a long press on a bookmark offers a delete popup. The
 * isToNetWorkPage flag pairs pageStart in onPause with pageEnd in onResume, so time spent on the
 * video page is reported.
 */
package com.velrevel.ffk.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.constants.FFKConstants;
import com.velrevel.ffk.live.panel.LoadMoreContainer;
import com.velrevel.ffk.live.panel.LoadMoreHandler;
import com.velrevel.ffk.live.panel.LoadMoreListViewContainer;
import com.velrevel.ffk.view.NoScrollGridView;
import com.velrevel.ffk.vod.activity.NetworkVideoActivity;
import com.velrevel.ffk.vod.activity.NetworkVideoSearchActivity;
import com.velrevel.ffk.vod.adapter.NetworkVideoAdapter;
import com.velrevel.ffk.vod.adapter.NetworkVideoBookmarkAdapter;
import com.velrevel.ffk.vod.db.dto.NetworkVideoBookMark;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.NetworkVideoSource;
import com.velrevel.transport.iepg.request.GetNetworkVideoParameters;
import com.velrevel.transport.iepg.response.NetworkVideoListJson;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class NetWorkHomeActivity extends BaseActivity implements View.OnClickListener {
	private ListView mBookMarkListView;                        //书签列表ListView
	private NoScrollGridView mNetworkVideoNetGridView;         //网络视频节目表GridView
	private RelativeLayout mNetworkVideoSearchBtn;             //网络视频搜索按钮
	private List<NetworkVideoSource> netVideoLists;            //网络视频节目表数据
	private LoadMoreListViewContainer mLoadMore;               //上拉刷新控件
	private NetworkVideoBookmarkAdapter networkVideoBookmarkAdapter;  //网络视频书签数据
	private List<NetworkVideoBookMark> bookMarkLists = new ArrayList<>();
	private NetworkVideoAdapter networkVideoAdapter;

	private PopupWindow mPopWindow;

	private long netWorkPageStartTime;  //网络视频统计

	LinearLayout mTopContent;

	private boolean isToNetWorkPage = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_network_video_home);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() throws Exception {
		mBookMarkListView = (ListView) findViewById(R.id.network_video_bookmark_list);
		// The header is inflated with the list as parent only for its layout params; attachToRoot
		// is false because initData adds it with addHeaderView. The search button and grid live
		// inside this header, so they are looked up through mTopContent.
		mTopContent = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.activity_network_video_home_top, mBookMarkListView, false);
		mNetworkVideoSearchBtn = (RelativeLayout) mTopContent.findViewById(R.id.network_video_search_btn);
		mNetworkVideoSearchBtn.setOnClickListener(this);
		mNetworkVideoNetGridView = (NoScrollGridView) mTopContent.findViewById(R.id.network_video_net_gridView);
		mLoadMore = (LoadMoreListViewContainer) findViewById(R.id.network_video_bookmark_load_more);
		mLoadMore.useDefaultFooter();
		mLoadMore.setNoMoreDataStr(getResources().getString(R.string.cube_views_load_more_loaded_no_more_network_video_bookmark));
		mLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {

			}
		});

	}

	@Override
	protected void initTitleBar() throws Exception {
		mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
		mTitleBar.setTvTitleText(getString(R.string.discov_main_network_video));
	}

	@Override
	protected void initData() throws Exception {
		networkVideoAdapter = new NetworkVideoAdapter(mActivity);
		networkVideoBookmarkAdapter = new NetworkVideoBookmarkAdapter(mActivity);
		mBookMarkListView.setAdapter(networkVideoBookmarkAdapter);
		// The header is added as not selectable and takes position 0 of the list, so every
		// bookmark row is one position behind its adapter index; the click listeners subtract 1
		// for this.
		mBookMarkListView.addHeaderView(mTopContent, null, false);
		mNetworkVideoNetGridView.setAdapter(networkVideoAdapter);


	}

	@Override
	protected void setListener() throws Exception {
		mNetworkVideoNetGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid has no header, so the click position is the adapter index directly.
				NetworkVideoSource networkVideoSource = networkVideoAdapter.getItemData(position);
				Intent intent = new Intent(mActivity, NetworkVideoActivity.class);
				intent.putExtra("NetworkVideoUrl", networkVideoSource.getLink());
				// Source name and title both come from getName, since a source has no separate
				// title.
				intent.putExtra("NetworkVideoSourceName", networkVideoSource.getName());
				intent.putExtra("NetworkVideoTitle", networkVideoSource.getName());
				intent.putExtra("NetworkVideoIconUrl", networkVideoSource.getLogo());
				isToNetWorkPage = true;
				startActivity(intent);
			}
		});

		mBookMarkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header. For example, tapping the row at position 3 opens
				// bookmark index 2.
				if (position != 0) {
					Intent intent = new Intent(mActivity, NetworkVideoActivity.class);
					intent.putExtra("NetworkVideoUrl", networkVideoBookmarkAdapter.getItemData(position - 1).getH5_url());
					intent.putExtra("NetworkVideoSourceName", networkVideoBookmarkAdapter.getItemData(position - 1).getSourceName());
					intent.putExtra("NetworkVideoTitle", networkVideoBookmarkAdapter.getItemData(position - 1).getH5_tittle());
					intent.putExtra("NetworkVideoIconUrl", networkVideoBookmarkAdapter.getItemData(position - 1).getSourceIconUrl());
					// Set before startActivity so that onPause, which runs next, starts the timing
					// for the video page.
					isToNetWorkPage = true;
					startActivity(intent);
				}
			}
		});

		mBookMarkListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (position != 0) {
					showPopupWindow(view, position - 1);
				}
				// Returning true consumes the long press, including on the header, so the item
				// click listener does not also fire for the same touch.
				return true;
			}
		});


	}

	@Override
	protected void onResume() {
		// Closes the timing that onPause started, using the start time it saved. The flag is
		// cleared so a later resume that did not come from the video page reports nothing.
		if (isToNetWorkPage) {
			DataReportManager.getmInstance().pageEnd(this, NetworkVideoActivity.class.getSimpleName(), netWorkPageStartTime);
			isToNetWorkPage = false;
		}
		super.onResume();
		// Both lists are reloaded on every resume, so bookmarks added on the video page show up on
		// return.
		getNetWorkVideoList();  //获取网络视频数据
		getBookMarkList();      //从数据库获取书签数据
	}


	@Override
	protected void onPause() {
		super.onPause();

		// Runs after startActivity from a click has set the flag. It records the start time that
		// onResume later passes to pageEnd.
		if (isToNetWorkPage) {
			//统计
			netWorkPageStartTime = System.currentTimeMillis();
			DataReportManager.getmInstance().pageStart(this, FFKConstants.lastPageName,
					NetworkVideoActivity.class.getSimpleName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.network_video_search_btn:
				Intent intent = new Intent(mActivity, NetworkVideoSearchActivity.class);
				startActivity(intent);
				break;
		}
	}

	private void getNetWorkVideoList() {
		GetNetworkVideoParameters parameters = new GetNetworkVideoParameters();
		SKIepgAgent.getInstance().getNetworkVideo(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				if (!SKTextUtil.isNull(jsonBean)) {
					boolean bol = BaseJsonBean.checkResult(jsonBean);
					if (bol) {
						NetworkVideoListJson networkVideoListJson = (NetworkVideoListJson) jsonBean;
						// The previous list is emptied and the field is then replaced with the
						// response list. The adapter is given the new list only when the response
						// actually contains one.
						if (!SKTextUtil.isNull(netVideoLists)) {
							netVideoLists.clear();
						}
						netVideoLists = networkVideoListJson.getVideoList();
						if (netVideoLists != null) {
							networkVideoAdapter.setDatas(netVideoLists);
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
				// Errors are only logged, and the grid keeps whatever it showed before.
				SKLog.e(error.getRetInfo());
			}
		});
	}

	private void showPopupWindow(final View v, final int position) {
		// Only one popup exists at a time. The dismiss listener sets mPopWindow back to null so
		// the next long press builds a new popup bound to that row's position.
		if (null == mPopWindow) {
			int width = v.getWidth();
			int height = v.getHeight();
			LayoutInflater mLayoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(R.layout.network_video_bookmark_delete_pop, null);
			// Fixed size of 140 by 90 pixels. Focusable is true so the popup takes touches while
			// it is shown.
			mPopWindow = new PopupWindow(view, 140, 90, true);
			view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The bookmark is deleted by its H5 url alone.
					deleteBookMark(networkVideoBookmarkAdapter.getItemData(position).getH5_url());
					mPopWindow.dismiss();
				}
			});
			mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					mPopWindow = null;
				}
			});
			// A background is set so that setOutsideTouchable takes effect and touching outside
			// dismisses the popup.
			mPopWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopWindow.setOutsideTouchable(true);
			// The x offset is half the row width minus 100, and the y offset is minus the row
			// height minus 50, so the popup sits above the row. For example, a row 720 wide and
			// 120 high gives offsets of 260 and -170.
			mPopWindow.showAsDropDown(v, width / 2 - 100, -height - 50);
		}
	}

	private boolean deleteBookMark(String url) {
		// Only the url is filled in, and the other two fields are empty strings. This object is
		// what the database helper receives to find the record.
		NetworkVideoBookMark bookMark = new NetworkVideoBookMark("", url, "");
		boolean isDelete = BaseApplication.networkVideoBookMarkDBHelper.deleteNetworkVideoBookMark(bookMark);
		if (isDelete) {
			// The list is re-read only on success, so a failed delete leaves the rows unchanged.
			getBookMarkList();
		}
		return isDelete;
	}

	private void getBookMarkList() {
		if (!SKTextUtil.isNull(bookMarkLists)) {
			bookMarkLists.clear();
		}
		// Reads every bookmark ordered by the "time" column, with the direction given by the true
		// flag, and replaces the adapter's data.
		bookMarkLists = BaseApplication.networkVideoBookMarkDBHelper.findAllNetworkVideoBookMarkList("time", true);
		networkVideoBookmarkAdapter.setDatas(bookMarkLists);
	}


}
