/*
 * Shows the signed-in user's app bookmarks in a grid with pull-to-refresh and page-by-page
 * loading, and lets the user launch or delete them. Network callbacks fill mBookMarks and post
 * message codes to mHandler, which hands the list to the adapter and ends the refresh and
 * load-more indicators. A long press turns on the adapter's delete mode and the shake flag. In
 * that mode a tap deletes the bookmark, and backPressed, hiding the fragment or touching an empty
 * spot turns the mode off. Outside delete mode a tap starts the app and opens the remote screen.
 */
package com.belnelia.ffk.app.panel;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;

import com.galtedex.STBManager;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.adapter.KDKMyAppAdapter;
import com.belnelia.ffk.live.panel.GridViewWithHeaderAndFooter;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreGridViewContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrDefaultHandler;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.request.BookMarkDeleteParameters;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserGetBookMarkListParameters;
import com.belnelia.transport.usercenter.request.UserTopFavoriteParameters;
import com.belnelia.transport.usercenter.response.BookMarksJson;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class KDKMyAppFragment extends Fragment {

	/**
	 * Used with mDensity to place the rotation pivot: 4 * 80 / 4 gives 80 px on both axes.
	 */
	private static final int ICON_WIDTH = 80;
	private static final int ICON_HEIGHT = 80;
	private GridViewWithHeaderAndFooter mGridView;
	private KDKMyAppAdapter mGridViewAdapter;
	private List<BookMark> mBookMarks;
	/**
	 * Holds the most recent list request so that onHiddenChanged can cancel it.
	 */
	private AsyncTask mLoadBookMarkListTask;
	private FragmentActivity mActivity;
	private PtrClassicFrameLayout mPtrFrameLayout;
	private LoadMoreGridViewContainer mLoadMoreGridViewContainer;

	private final String TAG = "MyAppFragment";

	/**
	 * Distinct message codes that mHandler dispatches on. mHandler is also passed to the adapter.
	 */
	private final int START_SHAKE_ONE_ITEM = 0x0e;
	private final int REFRESH_BOOKMARK_FINISH = 0x0b;
	private final int STOP_SHAKE = 0x0c;
	private final int LOAD_MORE_DATA_FINISH = 0x0a;

	/**
	 * 默认不抖动
	 */
	private boolean mStartShake = false;

	/**
	 * Set to 1 on refresh and raised by one before each load-more. A successful response then
	 * overwrites it with the page the server reports.
	 */
	private int mCurrentPageIndex = 0;

	/**
	 * Passed by getAppData and not reassigned in this class, so each time the fragment is shown it
	 * reloads from page 1.
	 */
	private boolean isRefresh = true;

	/**
	 * Applies results to the views on the handler's thread, so network callbacks only send
	 * messages and never touch widgets directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				// Hands the full list to the adapter, then ends both the pull-to-refresh header
				// and the load-more footer, passing mHasMore to the footer.
				case REFRESH_BOOKMARK_FINISH:
					if (mGridViewAdapter != null) {
						mGridViewAdapter.setApps(mBookMarks);
						mGridViewAdapter.notifyDataSetChanged();
					}
					mPtrFrameLayout.refreshComplete();
					mLoadMoreGridViewContainer.loadMoreFinish(false, mHasMore);

					// After 500 ms, shows the cover once, keyed by the preference flag, and only
					// while the list is non-empty and the fragment is visible. It centers on the
					// first cell's icon; an icon at screen (100, 300) and 160x160 gives (180,
					// 380).
					mLoadMoreGridViewContainer
							.postDelayed(new Runnable() {

								@Override
								public void run() {
									if (!SKSharePerfance.getInstance()
											.getBoolean(
													"HAS_SHOW_DELETE_APP_COVER",
													false)
											&& !SKTextUtil.isNull(mBookMarks)
											&& !isHidden()) {

										View view = mGridView.getChildAt(0);
										if (!SKTextUtil.isNull(view)) {
											View view2 = view
													.findViewById(R.id.itemImage);
											if (!SKTextUtil.isNull(view2)) {
												int[] location = new int[2];
												view2.getLocationOnScreen(location);
												int left = location[0]
														+  view2.getWidth() / 2;
												int top = location[1]
														+ view2.getHeight() / 2;
												LiveUtils
														.showCastCover(
																left,
																top,
																"HAS_SHOW_DELETE_APP_COVER");
											}

										}
									}
								}
							}, 500);

					break;
				// Sent after a local delete. Unlike the refresh case, it only notifies the adapter
				// and does not call setApps again.
				case LOAD_MORE_DATA_FINISH:
					if (mGridViewAdapter != null) {
						mGridViewAdapter.notifyDataSetChanged();
					}
					mPtrFrameLayout.refreshComplete();
					mLoadMoreGridViewContainer.loadMoreFinish(false, mHasMore);

					break;

				// Clearing the flag lets the current swing of the shake finish without starting
				// the next one.
				case STOP_SHAKE:
					mStartShake = false;
					break;
				// msg.obj must be the View to shake.
				case START_SHAKE_ONE_ITEM:
					View v = (View) msg.obj;
					shakeAnimation(v);
					break;
				}
			}
		}
	};
	/**
	 * Reset to true on every refresh and set to false when a load-more page comes back null or
	 * empty.
	 */
	private boolean  mHasMore=true;
	/**
	 * A fixed factor rather than one read from the display.
	 */
	private float mDensity =4;
	/**
	 * Counter that cycles the tilt angle chosen in shakeAnimation.
	 */
	private int mCount = 0;
	private static final float DEGREE_0 = 1.8f;
	private static final float DEGREE_1 = -2.0f;
	private static final float DEGREE_2 = 2.0f;
	private static final float DEGREE_3 = -1.5f;
	private static final float DEGREE_4 = 1.5f;
	/**
	 * Length of each half-swing in milliseconds.
	 */
	private static final int ANIMATION_DURATION = 50;
	public static KDKMyAppFragment newInstance() {
		KDKMyAppFragment fragment = new KDKMyAppFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Captured before initView because the adapter, toasts and network checks all use it.
		mActivity = getActivity();
		View view = inflater.inflate(R.layout.kdk_app_fragment_my_appl, container, false);// 加载自定义布局文件
		// If initView throws, the error is logged and the inflated view is still returned,
		// possibly with some listeners unset.
		try {
			initView(view);
		} catch (Exception e) {
			e.getStackTrace();
			SKLog.e(e.getStackTrace());
		}
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		SKLog.e("=======onHiddenChanged======"+hidden);
		// Hiding cancels any list request still running; showing reloads and leaves delete mode.
		if (hidden) {
			if (mLoadBookMarkListTask != null) {
				mLoadBookMarkListTask.cancel(true);
			}
		} else {
			getAppData();
		}
	}

	private void getAppData() {
		
		// Runs from initView before the adapter exists, hence the null check that follows.
		getBookMarkList(isRefresh);
		if (mGridViewAdapter!=null&&mGridViewAdapter.isDeleteStatus()) {
			onStopSkakeAnimation();
		}
	}

	private void onStopSkakeAnimation() {
		
		mGridViewAdapter.setDeleteStatus(false);
		mHandler.sendEmptyMessage(STOP_SHAKE);
		 
		mGridViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Requests one page of 20 bookmarks of type "app", adding the ticket only when a user is
	 * signed in. After a refresh to page 1, a load-more asks for page 2.
	 */
	private void getBookMarkList(final boolean isRefresh) {
		if (isRefresh) {
			mCurrentPageIndex = 1;
			mHasMore =true;
		} else {
			mCurrentPageIndex++;
		}
		UserGetBookMarkListParameters bookMarkListParameters = new UserGetBookMarkListParameters();
		bookMarkListParameters.setType("app");
		bookMarkListParameters.setPageSize(20);
		bookMarkListParameters.setPage(mCurrentPageIndex);
		if (Session.getInstance().getUserInfo() != null) {
			bookMarkListParameters.setTicket(Session.getInstance()
					.getUserInfo().getTicket());
		}
		mLoadBookMarkListTask = SKUserCenterAgent.getInstance().getBookmarkList(
				null, bookMarkListParameters, HttpMethod.GET,
				new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean jsonBean) {

						// A null response sends no message. A pull-to-refresh is then ended only
						// by the delayed message that onRefreshBegin scheduled.
						if (!SKTextUtil.isNull(jsonBean)) {
							boolean bol = BaseJsonBean.checkResult(jsonBean);
							if (bol) {
								BookMarksJson vodBookMarksJson = (BookMarksJson) jsonBean;
								mCurrentPageIndex = vodBookMarksJson.getPager().getPage();
								List<BookMark> bookMarkList = vodBookMarksJson
										.getResult();

								addBookMark(bookMarkList, isRefresh);
							} else {
								// A failed result still ends the indicators so the UI stops
								// waiting.
								mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);

							}
						}
					}

					@Override
					public void onError(SKError error) {
						SKLog.e(error.toString());
						mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);

					}

				});

	}

	/**
	 * On refresh the list is cleared and replaced; on load-more the page is appended. An empty
	 * load-more page, say after 20 then 0 items, marks the end of the data.
	 */
	private void addBookMark(List<BookMark> bookMarkList, boolean isRefresh) {
		if (isRefresh) {
			mHasMore  = true;
		} else{
			if (bookMarkList==null||bookMarkList.isEmpty()) {
				mHasMore = false;
			}
		}
		
		if (isRefresh) {
			mBookMarks.clear();
		}
		if (bookMarkList != null) {
			mBookMarks.addAll(bookMarkList);
		}

		mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);

	}

	/**
	 * mBookMarks is created first so that the request started by getAppData has a list to fill.
	 * mHandler checks for a null adapter in case the response comes back before one exists.
	 */
	private void initView(View contentView) throws Exception {

		mBookMarks = new ArrayList<BookMark>();

		mGridView = (GridViewWithHeaderAndFooter) contentView.findViewById(R.id.kdk_my_app_gridview);
		mPtrFrameLayout = (PtrClassicFrameLayout) contentView
				.findViewById(R.id.kdk_load_more_list_view_ptr_frame);
		mLoadMoreGridViewContainer = (LoadMoreGridViewContainer) contentView
				.findViewById(R.id.kdk_load_more_grid_view_container);
		// 处理没有更多数据时显示的View
		mLoadMoreGridViewContainer.useDefaultFooter();
		mLoadMoreGridViewContainer.setNoMoreDataStr(getResources().getString(R.string.cube_views_load_more_loaded_no_more_apps));

		// 数据源

		getAppData();

		// 适配器
		mGridViewAdapter = new KDKMyAppAdapter(mActivity, mHandler);

		mGridView.setAdapter(mGridViewAdapter);

		// 删除
		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Presses past the bookmark count are ignored, and returning true consumes the
				// long press so no click follows it.
				List<BookMark> bookmarks = mGridViewAdapter.getBookMarks();

				if (position < bookmarks.size()) {
					if (!mGridViewAdapter.isDeleteStatus()) {

						mGridViewAdapter.setDeleteStatus(true);

						mStartShake = true;

						mGridViewAdapter.notifyDataSetChanged();
					}
				}

				return true;
			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// In delete mode a tap removes the bookmark, and also removes its favorite when it
				// is marked. Otherwise it tries to launch the app.
				BookMark bookmark = mGridViewAdapter.getItem(position);
				if (mGridViewAdapter.isDeleteStatus()) {

					if (bookmark != null) {
						if (bookmark.isMark()) {
							deleteFavorite(bookmark);
						}
						deleteBookMark(bookmark);
					}
				} else {
					boolean startApp = STBManager.getInstance().startApp(
							getActivity(), 
							bookmark.getAppFilePackage(),
							bookmark.getName(),
							bookmark.getCommand());

					if (startApp) {
						SKToast.makeTextShort(mActivity,
								R.string.app_open_string);
						// Copies the bookmark into an AppDetail, wrapping the logo and icon URLs
						// in one-element arrays, and stores it as the object opened on the TV.
						AppDetail appDetail = new AppDetail();
						appDetail.setCommand(bookmark.getCommand());
						appDetail.setName(bookmark.getName());
						String[] appLogoUrls = { bookmark.getLogoUrl() };
						appDetail.setAppLogos(appLogoUrls);
						appDetail.setAppId(bookmark.getId());
						appDetail.setMemo(bookmark.getObjDesc());
						String[] appIconUrls = { bookmark.getIconUrl() };
						appDetail.setAppIcons(appIconUrls);
						
						BaseApplication.getInstance().setCurOpendOnTVObj(appDetail);
						BaseApplication.goToTvRemoterActivity(mActivity, false);

					}
				}

			}
		});
		

		// Touching outside any item leaves delete mode through backPressed.
		mGridView.setOnTouchInvalidPositionListener(new GridViewWithHeaderAndFooter.OnTouchInvalidPositionListener() {
			
			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				backPressed();
				return false;
			}
		});
		// 下拉刷新
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// A pull starts only when the grid itself can be pulled down.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						mGridView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

				// With a network, a REFRESH_BOOKMARK_FINISH is queued 5 seconds ahead as a
				// fallback before the reload; without one, the refresh ends at once.
				if (NetworkUtil.getNetworkType(mActivity) != null) {
					mHandler.sendEmptyMessageDelayed(REFRESH_BOOKMARK_FINISH,
							5 * 1000);
					getBookMarkList(true);
				} else {
					mPtrFrameLayout.refreshComplete();
				}
			}

		});

		// 加载更多
		mLoadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				getBookMarkList(false);
			}
		});

	}

	/**
	 * Sends the favorite removal. The response is only logged, and ret 0 counts as success.
	 */
	private void deleteFavorite(BookMark markInfo) {
		UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
		parameters.setId(markInfo.getId());
		parameters.setTicket(getTicket());
		SKUserCenterAgent.getInstance().delFavorite(null, parameters,
				HttpMethod.GET, new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean jsonBean) {

						SKLog.d(TAG, "deleteFavorite jsonBean=: " + jsonBean);
						if (jsonBean != null && jsonBean.getRet() == 0) {
						} else {
							SKLog.e("deleteFavorite failed: " + jsonBean);
						}
					}
				});
	}

	/**
	 * Removes the item locally and refreshes the grid before the server call. A server error is
	 * only logged and does not bring the item back.
	 */
	private void deleteBookMark(BookMark bookMarkInfo) {
		if (bookMarkInfo != null) {

			mBookMarks.remove(bookMarkInfo);
			mHandler.sendEmptyMessage(LOAD_MORE_DATA_FINISH);

			BookMarkDeleteParameters bookmark_delete_parameters = new BookMarkDeleteParameters();
			bookmark_delete_parameters.setId(bookMarkInfo.getId());
			User user = Session.getInstance().getUserInfo();
			if (user != null) {
				bookmark_delete_parameters.setTicket(user.getTicket());
			}
			SKUserCenterAgent.getInstance().bookmark_delete(null,
					bookmark_delete_parameters, HttpMethod.GET, new RequestListener() {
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

	/**
	 * Tilt comes from mCount++ % 15: remainders 0 to 3 map to DEGREE_0 to DEGREE_3 and the other
	 * eleven map to 1.5. For example, mCount 17 gives remainder 2, so the icon swings from 2.0 to
	 * -2.0 degrees and back around the pivot (80, 80).
	 */
	private void shakeAnimation(final View v) {

		int c = mCount++ % 15;
		float rotate;

		if (c == 0 ) {
			rotate = DEGREE_0;
		} else if (c == 1) {
			rotate = DEGREE_1;
		} else if (c == 2) {
			rotate = DEGREE_2;
		} else if (c == 3) {
			rotate = DEGREE_3;
		} else {
			rotate = DEGREE_4;
		}

		final RotateAnimation mra = new RotateAnimation(rotate, -rotate,
				mDensity * ICON_WIDTH / 4, mDensity * ICON_WIDTH / 4);
		final RotateAnimation mrb = new RotateAnimation(-rotate, rotate,
				mDensity * ICON_HEIGHT / 4, mDensity * ICON_HEIGHT / 4);
		mra.setDuration(ANIMATION_DURATION);
		mrb.setDuration(ANIMATION_DURATION);

		mra.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// Each half starts the other at its end while mStartShake holds, so the two form an
			// endless back-and-forth.
			public void onAnimationEnd(Animation animation) {
				if (mStartShake) {
					mra.reset();
					v.startAnimation(mrb);
				}
			}
		});

		mrb.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				if (mStartShake) {
					mrb.reset();
					v.startAnimation(mra);
				}
			}
		});
		v.startAnimation(mra);
	}

	/**
	 * Returns null when no user is signed in.
	 */
	private String getTicket() {
		String ticket = null;
		User info = Session.getInstance().getUserInfo();

		if (info != null) {
			ticket = info.getTicket();
		}

		return ticket;
	}

	/**
	 * Returns true only when it ended delete mode, so the caller knows the back press was
	 * consumed.
	 */
	public boolean backPressed() {
		boolean bRet = false;
		if (mGridViewAdapter != null && mGridViewAdapter.isDeleteStatus()) {

			mGridViewAdapter.setDeleteStatus(false);
			mHandler.sendEmptyMessage(STOP_SHAKE);
			mGridViewAdapter.notifyDataSetChanged();
			bRet = true;
		}

		return bRet;
	}

}
