/*
 * Shows the user's bookmarked channels in a list with pull-to-refresh and load-more, 20 per page.
 * When the user is not logged in, pages are read from the local channel history database; when
 * logged in, they come from the user-center service. Both paths go through addBookMark into
 * mBookMarks, which the adapter shares, and then send a message to mHandler that redraws the list
 * and closes the refresh header and load-more footer. A touch listener and a scroll listener slide
 * a floating search view out of sight or back into place. Event-bus actions update the network
 * state, redraw on DLNA device changes and clear the list.
 */
package com.belnelia.ffk.live.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.SystemSettingActivity;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.adapter.ChannelBookMarkAdapter;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.OfflineDialog;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrDefaultHandler;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.search.activity.SearchActivity;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.request.BookMarkDeleteParameters;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserGetBookMarkListParameters;
import com.belnelia.transport.usercenter.response.BookMarksJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

// 频道
public class ChannelActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Both message codes end the refresh header and load-more footer and redraw the list;
	 * REFRESH_BOOKMARK_FINISH also calls setFirst(false) on the adapter first.
	 */
	private static final int LOAD_MORE_DATA_FINISH = 10; // 加载更多完成

	private static final int REFRESH_BOOKMARK_FINISH = 11; // 刷新完成

	private static final String TAG = "ChannelActivity";

	/**
	 * ues for pull to refresh
	 */
	private PtrClassicFrameLayout mPtrFrameLayout;
	/**
	 * when reach the bottom , load more data
	 */
	private LoadMoreListViewContainer mLoadMoreListViewContainer;
	/**
	 * list view
	 */
	private ListView mListView;

	private List<BookMark> mBookMarks; // 书签列表存储集合

	private ChannelBookMarkAdapter mBookAdapter; // 书签列表适配器

	/**
	 * A refresh sets this to 1 and a load-more adds 1. A server reply then overwrites it with the
	 * page the server reports, and a failed load-more subtracts the 1 again.
	 */
	private int mCurrentPageIndex = 0; // 当前页码

	/**
	 * Set true on every refresh and false only when a load-more returns a null or empty page. It
	 * is passed to loadMoreFinish so the footer knows whether to offer more pages.
	 */
	private boolean hasMore; // listview是否还有数据

	private FrameLayout mFlTitlebar;

	private View mSearchView;
	/**
	 * a touch slop
	 */
	private int mTouchSlop;
	/**
	 * 点击次数
	 */
	private int click;
	
	/**
	 * Created on the thread that builds the activity, so messages sent from request callbacks or
	 * from bookmark_delete do their adapter and layout work on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_MORE_DATA_FINISH:
				if (mBookAdapter != null) {
					mBookAdapter.notifyDataSetChanged();
				}
				mPtrFrameLayout.refreshComplete(); // 刷新完成
				mLoadMoreListViewContainer.loadMoreFinish(false, hasMore);
				break;
			case REFRESH_BOOKMARK_FINISH:
				mBookAdapter.setFirst(false);
				if (mBookAdapter != null) {
					mBookAdapter.notifyDataSetChanged();
				}
				mPtrFrameLayout.refreshComplete(); // 刷新完成
				mLoadMoreListViewContainer.loadMoreFinish(false, hasMore);
				break;

			default:
				break;
			}
		}

	};

	private OfflineDialog mOfflineDialog;

	private ArrayList<Device> oldDlnaDeviceList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_channel_main);
		super.onCreate(savedInstanceState);
		// Snapshot of the DLNA device list. Action 2001 in onEventMainThread compares it with the
		// current list to detect a switch between empty and non-empty.
		oldDlnaDeviceList = DLNAManager.getInstance().getDLNADeviceList();

	}
	@Override
	public void onResume(){
		super.onResume();
		// Each resume scrolls back to the top and reloads page 1, which replaces the whole list.
		if(mBookMarks!=null && mBookMarks.size()>0){
			mListView.setSelection(0);
		}
		getBookMarkList(true);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void initView() throws Exception {
		mListView = (ListView) findViewById(R.id.load_more_small_image_list_view);
		// A drag must cover 90% of the system touch slop before onTouchListener treats it as a
		// direction change. For example, a scaled slop of 24 px gives 21 px here.
		mTouchSlop = (int) (ViewConfiguration.get(this).getScaledTouchSlop() * 0.9);
		mSearchView = findViewById(R.id.channel_search);

		mPtrFrameLayout = (PtrClassicFrameLayout)findViewById(R.id.load_more_list_view_ptr_frame);
		mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
		mLoadMoreListViewContainer.setAutoBack(true);
		// use default footer
		mLoadMoreListViewContainer.useDefaultFooter();

		mBookMarks = new ArrayList<BookMark>(); // init
		// The adapter holds this same list instance, so mBookMarks is only cleared and refilled,
		// never reassigned. Any change to it shows after notifyDataSetChanged.
		mBookAdapter = new ChannelBookMarkAdapter(mBookMarks, this);
		mListView.setAdapter(mBookAdapter);

		mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				getBookMarkList(false); // 加载更多
			}
		});

		// 设置下拉刷新
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts a refresh only when mListView is already scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A null network type is treated as offline. The refresh is stopped at once and
				// the title bar is told, so no request is made.
				if (NetworkUtil.getNetworkType(ChannelActivity.this) != null) {
					getBookMarkList(true); // 刷新
				} else {
					mTitleBarHolder.refreshDisabled();
					mPtrFrameLayout.refreshComplete(); // 停止刷新
				}

			}
		});

		mTips = View.inflate(this, R.layout.channel_empty_layout, null);
		// The ListView shows this layout whenever the adapter has no items.
		mListView.setEmptyView(mTips);
	}

	/**
	 * 取消当前的收藏，bookMarkInfo为空时不做处理
	 *  
	 */
	private void bookmark_delete(BookMark bookMarkInfo) {
		// The item is removed locally and the list redrawn before any server call, so the UI does
		// not wait on the network. A server error is only logged and the item stays removed.
		if (bookMarkInfo != null) {
			mBookMarks.remove(bookMarkInfo); // 先删除本地
			mHandler.sendEmptyMessage(LOAD_MORE_DATA_FINISH);
			// Logged-out bookmarks live in the local history database and are removed by objId.
			// Logged-in ones are deleted on the server by id, with the user's ticket when a user
			// is present.
			if (!Session.getInstance().isLogined()) {
				// 获取历史收藏数据──删除
				BaseApplication.channelHistoryDBHelper.cancelChannel("", bookMarkInfo.getObjId());
			} else {
				BookMarkDeleteParameters parameters = new BookMarkDeleteParameters();
				parameters.setId(bookMarkInfo.getId());
				User user = Session.getInstance().getUserInfo();
				if (user != null) {
					parameters.setTicket(user.getTicket());
				}

				SKUserCenterAgent.getInstance()
						.bookmark_delete(null, parameters, HttpMethod.GET, new RequestListener() {

							@Override
							public void onComplete(BaseJsonBean jsonBean) {
								super.onComplete(jsonBean);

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
		}
	}

	@Override
	protected void initTitleBar() throws Exception {
		mFlTitlebar = (FrameLayout) findViewById(R.id.channel_fl_titlebar);
		// The shared title bar view is placed in this frame, and bringToFront draws it above the
		// list.
		mFlTitlebar.addView(mTitleBarHolder.getRootView());
		mFlTitlebar.bringToFront();

		mFlRight.setVisibility(View.VISIBLE);
		mFlBack.setVisibility(View.GONE);
		mTvTitle.setOnClickListener(this);
		mFlRight.setOnClickListener(this);
		mTvTitle.setVisibility(View.VISIBLE);
		mTvTitle.setText(R.string.channel);
		mTittleBarLayout.setBackgroundColor(getResources().getColor(R.color.common_titlebar_bg));

		mFlRight.setVisibility(View.VISIBLE);
		mFlRight.setImageResource(R.drawable.main_connect_selector);
		mFlRight.setSelected(false);
		// 重置网络链接状态
		Integer networkState = NetworkUtil.getNetworkType(this);
		Log.i(TAG, getString(R.string.network_changed)+":"+networkState);
		// Action 3021 carries the current network type and is handled in onEventMainThread below,
		// which sets header behaviour and the title bar network state.
		BaseApplication.eventBus.post(new EventAction(3021,networkState));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == mFlRight.getId()) {
			onAllChannelClick();
		} else if (view.getId() == mTvTitle.getId()) {
			// 连续点击标题进入系统设置
			if (click >= 2) {
				// Reached on the third tap: the first two taps raise click to 1 and then 2, the
				// third sees 2, opens settings and resets the count to 0.
				Intent intent = new Intent(this,SystemSettingActivity.class);
				startActivity(intent);
				click=0;
			}else{
				click++;
			}
		} else if (view.getId() == mIvScan.getId()) {
			onCodeScanClick();
		} else if (R.id.channel_search == view.getId()) {
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 扫一扫功能
	 */
	private void onCodeScanClick() {
		
	}

	/**
	 * 所有频道点击事件响应
	 */
	private void onAllChannelClick() {
		Intent intent = new Intent(this, AllChannelActivity.class);
		startActivity(intent);
	}

	@Override
	protected void initData() throws Exception {

	}

	/**
	 * Kept so a new request can cancel the previous one. Otherwise an older page could arrive
	 * after a newer refresh and be appended to the wrong list.
	 */
	private AsyncTask mLoadBookMarkListTask;

	private View mTips;

	/**
	 * 获取书签列表
	 *  
	 */
	private void getBookMarkList(final boolean isRefresh) {

		if (!Session.getInstance().isLogined()) {
			// 获取历史收藏数据
			if (isRefresh) {
				mCurrentPageIndex = 1;
			} else {
				mCurrentPageIndex += 1;
			}
			// Reads page mCurrentPageIndex of 20 rows ordered by "_id", with the other arguments
			// passed as shown.
			List<BookMark> bookMarkList = BaseApplication.channelHistoryDBHelper.findChannelList("",
					mCurrentPageIndex, 20, "_id", true, "0");
			addBookMark(bookMarkList, isRefresh);
		} else {
			Log.i(TAG, "getBookMarkList...");
			if (isRefresh) {
				mCurrentPageIndex = 1;
			} else {
				mCurrentPageIndex += 1;
			}

			UserGetBookMarkListParameters parameters = new UserGetBookMarkListParameters();
			parameters.setType("channel");
			parameters.setPageSize(20);
			parameters.setPage(mCurrentPageIndex);
			// Assumes getUserInfo is non-null whenever isLogined is true.
			parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
			if (mLoadBookMarkListTask != null) {
				mLoadBookMarkListTask.cancel(true);
			}
			mLoadBookMarkListTask = SKUserCenterAgent.getInstance().getBookmarkList(null, parameters,
					HttpMethod.GET, new RequestListener() {

						@Override
						public void onComplete(BaseJsonBean jsonBean) {
							if (!SKTextUtil.isNull(jsonBean)) {
								boolean bol = BaseJsonBean.checkResult(jsonBean);
								if (bol) {
									BookMarksJson json = (BookMarksJson) jsonBean;
									// The page index follows the page number the server reports
									// rather than the one requested.
									mCurrentPageIndex = json.getPager().getPage();
									List<BookMark> bookMarkList = json.getResult();
									addBookMark(bookMarkList, isRefresh);
								} else {
									// A failed check or an empty reply leaves the list unchanged
									// but still closes the header and footer, so the spinners do
									// not hang.
									mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
								}

							} else {
								mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
							}
						}

						@Override
						public void onError(SKError error) {
							SKLog.e(getLocalClassName() + "网络异常");
							SKLog.e(error.toString());
							// Only a load-more rolls back its increment, so the same page is asked
							// for again next time. A refresh stays at page 1.
							if (!isRefresh) {
								mCurrentPageIndex -= 1;
							}
							mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH); // 更新结果
						}
					});

		}

	}

	/**
	 * Merges a fetched page into mBookMarks. Example: a refresh with 20 items sets hasMore true,
	 * clears the list and adds the 20. A later load-more that returns an empty list sets hasMore
	 * false and adds nothing. A short page such as 5 items leaves hasMore true, so only an empty
	 * page stops further loading.
	 */
	private void addBookMark(List<BookMark> bookMarkList, boolean isRefresh) {
		if (isRefresh) {
			hasMore = true;
		} else {
			if (bookMarkList == null || bookMarkList.isEmpty()) {
				hasMore = false;
			}
		}

		if (isRefresh) {
			mBookMarks.clear();
		}

		if (bookMarkList != null) {
			mBookMarks.addAll(bookMarkList);
		}
		mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH); // 更新结果
	}

	@Override
	protected void setListener() throws Exception {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 opens search and bookmark rows are offset by one. For example, position 3
				// reads mBookMarks.get(2).
				if (position==0) {
					Intent intent = new Intent(ChannelActivity.this,
							SearchActivity.class);
					startActivity(intent);
				}else {
					final BookMark bookMark = mBookMarks.get(position - 1);
					// Offline channels are not opened. One dialog is reused, but its confirm
					// listener is replaced on each click, so confirming deletes the bookmark that
					// was just tapped.
					if (bookMark.isOffine()) {
						// 自定义的dialog
						if (mOfflineDialog == null) {
							mOfflineDialog = new OfflineDialog(
									ChannelActivity.this,
									getString(R.string.channel_offline_title),
									getString(R.string.offline_confirm_txt));
						}
						mOfflineDialog
								.setClickListenerInterface(new OfflineDialog.ClickListenerInterface() {
									@Override
									public void doConfirm() {
										bookmark_delete(bookMark); // 删除该数据
										mOfflineDialog.dismiss();
									}
								});
						mOfflineDialog.show();
					} else {
						// Hands the channel's identifiers, names, logo and icon URLs and service,
						// transport stream and network ids to the detail screen as extras.
						Intent intent = new Intent(ChannelActivity.this,
								TVDetailsActivity.class);
						String channelName = bookMark.getName();
						String resourceCode = bookMark.getObjId();
						String localPath = bookMark.getLogoUrl();
						String logicNumber = bookMark.getLogicNumber();
						intent.putExtra("com.belnelia.ffk.live.resourceCode",
								resourceCode);
						intent.putExtra("com.belnelia.ffk.live.name", channelName);
						intent.putExtra("com.belnelia.ffk.live.logo_url",
								localPath);
						intent.putExtra("com.belnelia.ffk.live.channel_icon_url",
								bookMark.getIconUrl());
						intent.putExtra("com.belnelia.ffk.live.service_id",
								bookMark.getServiceID());
						intent.putExtra("com.belnelia.ffk.live.ts_id",
								bookMark.getTsID());
						intent.putExtra("com.belnelia.ffk.live.network_id",
								bookMark.getNetworkID());
						intent.putExtra("com.belnelia.ffk.live.logic_number",
								logicNumber);
						startActivity(intent);
					}
				}

			}
		});
		mLoadMoreListViewContainer.setOnScrollListener(onScrollListener);
		mListView.setOnTouchListener(onTouchListener);
		mSearchView.setOnClickListener(this);
	}

	/**
	 * 展示搜索 
	 */
	private AnimatorSet mBackAnimatorSet;
	/**
	 * Cancels a running hide and slides the view back to translationY 0 over 300 ms, unless a back
	 * animation is already running. An INVISIBLE view is made visible first, because onScroll
	 * hides it at the top of the list.
	 */
	private void animateBack(View searchView) {
		if (mHideAnimatorSet != null && mHideAnimatorSet.isRunning()) {
			mHideAnimatorSet.cancel();
		}
		if (mBackAnimatorSet == null || !mBackAnimatorSet.isRunning()) {
			mBackAnimatorSet = new AnimatorSet();
			ObjectAnimator headerAnimator = ObjectAnimator.ofFloat(searchView, "translationY",
					searchView.getTranslationY(), 0);

			ArrayList<Animator> animators = new ArrayList<Animator>();
			animators.add(headerAnimator);

			mBackAnimatorSet.setDuration(300);
			mBackAnimatorSet.playTogether(animators);
			if (View.INVISIBLE == mSearchView.getVisibility()) {
				mSearchView.setVisibility(View.VISIBLE);
			}
			mBackAnimatorSet.start();
		}
	}

	/**
	 * 隐藏搜索
	 */
	private AnimatorSet mHideAnimatorSet;
	/**
	 * Cancels a running back animation and slides the view up by its own height over 200 ms. For
	 * example, a 120 px view ends at translationY -120. Its visibility is not changed.
	 */
	private void animateHide(View searchView) {
		if (mBackAnimatorSet != null && mBackAnimatorSet.isRunning()) {
			mBackAnimatorSet.cancel();
		}
		if (mHideAnimatorSet == null || !mHideAnimatorSet.isRunning()) {
			mHideAnimatorSet = new AnimatorSet();
			ObjectAnimator headerAnimator = ObjectAnimator.ofFloat(searchView, "translationY",
					searchView.getTranslationY(), -searchView.getHeight());
			ArrayList<Animator> animators = new ArrayList<Animator>();
			animators.add(headerAnimator);
			mHideAnimatorSet.setDuration(200);
			mHideAnimatorSet.playTogether(animators);
			mHideAnimatorSet.start();
		}
	}
	/**
	 * 监听滑动手势
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		// Per-gesture state: ACTION_DOWN records the start Y, and ACTION_UP or ACTION_CANCEL
		// resets the direction values.
		float lastY = 0, currentY = 0;
		int lastDirection = 0, currentDirection = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				currentY = event.getY();
				lastDirection = currentDirection = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// Reacts only once the first row has scrolled off; at the top, onScroll controls
				// the search view instead.
				if (mListView.getFirstVisiblePosition() > 0) {
					float tmpCurrentY = event.getY();
					if (Math.abs(tmpCurrentY - lastY) > mTouchSlop) {
						currentY = tmpCurrentY;
						// lastY keeps the down position, so this is the signed distance from the
						// gesture's start. For example, down at y=500 and a move to y=460 with
						// slop 21 gives -40, and a negative value hides the view.
						currentDirection = (int) (currentY - lastY);
						if (lastDirection != currentDirection) {
							if (currentDirection < 0) {
								animateHide(mSearchView);
							} else {
								animateBack(mSearchView);
							}
						}
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				lastDirection = currentDirection = 0;
				break;
			}
			// Returning false leaves the event to the ListView, so scrolling and item clicks still
			// work.
			return false;
		}
	};

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		int lastPosition = 0, state;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			state = scrollState;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The first row counts as fully visible when its top is at or below the list's top
			// padding; the floating search view is then made INVISIBLE.
			if (mListView.getChildCount() > 0 && firstVisibleItem == 0
					&& mListView.getChildAt(0).getTop() >= mListView.getPaddingTop()) {
				// 第一项完全可见时隐藏悬浮的搜索框
				if (mSearchView != null && mSearchView.getVisibility() == View.VISIBLE) {
					mSearchView.setVisibility(View.INVISIBLE);
				}
			} else if (firstVisibleItem >= 1) {
				if (firstVisibleItem == 0) {
					animateBack(view);
				}
				if (firstVisibleItem > 0) {
					// 向下滑时隐藏搜索框
					if (firstVisibleItem > lastPosition && state == SCROLL_STATE_FLING) {
						animateHide(mSearchView);
					}
					// 向上滑时展示搜索框
					if (firstVisibleItem < lastPosition && state == SCROLL_STATE_FLING) {
						animateBack(mSearchView);
					}
				}
				lastPosition = firstVisibleItem;
			}
		}
	};
	/**
	 * 处理网络状态、DLNA设备及退出登录事件
	 * 
	 */
	public void onEventMainThread(EventAction eventAction) { // 用于在某个界面修改完成后通知相关界面
		if (null != eventAction) {
			super.onEventMainThread(eventAction);
			int action = eventAction.getAction();
			// A non-null network type keeps the header visible during refresh; null turns that
			// off. Errors from the header or title bar are logged, not thrown.
			if(action==3021){
				System.out.println("ChannelActivity.onEvent");
				Integer wifiState = (Integer) eventAction.getObject();
				try {
					if (wifiState != null) {
						mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
					} else {
						mPtrFrameLayout.setKeepHeaderWhenRefresh(false);
					}
					mTitleBarHolder.changeNetworkStateBar(wifiState);
				} catch (Exception e) {
					SKLog.e(e);
				}
			} else if (action == 2001) {
				// DLNA设备有无发生变化时刷新列表
				if (!SKTextUtil.isNull(oldDlnaDeviceList)
						&& SKTextUtil.isNull(DLNAManager.getInstance()
								.getDLNADeviceList())) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							if (mBookAdapter != null) {
								mBookAdapter.notifyDataSetChanged();
							}
						}

					});
				} else if (SKTextUtil.isNull(oldDlnaDeviceList)
						&& !SKTextUtil.isNull(DLNAManager.getInstance()
								.getDLNADeviceList())) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mBookAdapter != null) {
								mBookAdapter.notifyDataSetChanged();
							}
						}
					});
				}
				oldDlnaDeviceList = DLNAManager.getInstance().getDLNADeviceList();
			} else if (action == 6003) {
				// Action 6003 empties the shared list and redraws it, leaving the empty view
				// showing.
				if (mBookMarks != null) {
					mBookMarks.clear();
					mBookAdapter.notifyDataSetChanged();
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy...");
		super.onDestroy();
	}

}
