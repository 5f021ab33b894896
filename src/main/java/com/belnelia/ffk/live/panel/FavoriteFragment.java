/*
 * Shows the user's favorite channels in a list with pull-to-refresh and load-more paging. When no
 * user is logged in, pages are read from the local channel history database; otherwise they are
 * fetched from the user-center service. getFavorite is the single loader: a refresh resets to page
 * 1 and clears the list, while load-more moves to the next page and appends. All loaders write
 * into mFavorites, the list the adapter displays, and then post a mHandler message that updates
 * the list view and closes the refresh header and load-more footer. A long press opens a
 * confirmation dialog whose confirm button deletes the favorite remotely or locally.
 */
package com.belnelia.ffk.live.panel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.LiveActivity;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.live.adapter.FavoriteAdapter;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserFavoriteListParameters;
import com.belnelia.transport.usercenter.request.UserTopFavoriteParameters;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.transport.usercenter.response.FavoriteListJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * FFK直播-收藏
 * 
 */
public class FavoriteFragment extends Fragment {
	
	private final String TAG = "FavoriteFragment";
	private FragmentActivity mActivity;
	/**
	 * The adapter is built over this same list object, so it is only ever cleared and appended in
	 * place. Click, long-press and delete handlers index it directly by list position.
	 */
	private List<Favorite> mFavorites;//台标列表接口返回的数据
	private PtrClassicFrameLayout mPtrFrameLayout;
	private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /***FFK直播台标***/
    private ListView mListView;
    /**FFK台标Adapter**/
    private FavoriteAdapter mFavoriteAdapter;
    /**是否还有更多数据**/
    private boolean hasMore;
    /**记录当前页号**/
    private int mCurrentPageIndex = 0;
    
    /**
     * Non-null only while the delete confirmation is open. The dismiss listener resets it to null,
     * and showDialog does nothing while it is set.
     */
    private Dialog mDialog;
    
	/**
	 * Holds the latest remote page request, so a new logged-in load can cancel the previous one
	 * before starting.
	 */
	private SKAsyncTask mUserFavoriteLoadTask;
	
	private final int REFRESH_FAVORITE_FAILED = 7;
	private final int REFRESH_FAVORITE_FINISH = 8;
	private final int LOAD_MORE_FAVORITE_FINISH = 9;
    /**
     * List updates after a load are made here rather than in the loaders, so every load path ends
     * the same way.
     */
    private Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            
            case REFRESH_FAVORITE_FAILED:
            	mPtrFrameLayout.refreshFailed();
            	break;
            	
            case REFRESH_FAVORITE_FINISH:
                if(mFavoriteAdapter != null){
                	// With at least one favorite the divider is 1 pixel, and with an empty list it
                	// is 0, so no stray line shows.
                	if (mFavorites != null && mFavorites.size() >= 1) {
						mListView.setDividerHeight(1);
					} else {
						mListView.setDividerHeight(0);
					}
                	mFavoriteAdapter.setFirst(false);
                    mFavoriteAdapter.notifyDataSetChanged();
                }

            	mPtrFrameLayout.refreshComplete();
            	// Passing hasMore lets the footer know whether a further page can still be
            	// requested.
            	mLoadMoreListViewContainer.loadMoreFinish(false, hasMore);
            	break;
            	
            case LOAD_MORE_FAVORITE_FINISH:
                // Load-more completion does the same as refresh completion, except that the
                // divider and the adapter's first flag are left unchanged.
                if(mFavoriteAdapter != null){
                    mFavoriteAdapter.notifyDataSetChanged();
                }

            	mPtrFrameLayout.refreshComplete();
            	mLoadMoreListViewContainer.loadMoreFinish(false, hasMore);
            	break;
                
            default:
                break;

            }
        }
    };

	public static FavoriteFragment newInstance() {
		FavoriteFragment fragment = new FavoriteFragment();
		return fragment;
	}
	
    public static FavoriteFragment newInstance(String param1, String param2) {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FavoriteFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; onEventMainThread is the subscriber
        // method for this bus.
        BaseApplication.eventBus.register(this);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		
		View rootView = inflater.inflate(R.layout.fragment_live_channel,
				container, false);
		// If wiring the views throws, the error is logged and the inflated view is still returned,
		// possibly without its handlers.
		try {
			initView(rootView);
			setListener();
		} catch (Exception e) {
			e.getStackTrace();
			SKLog.e(e.getStackTrace());
		}
		
		return rootView;
	}

    public void onEventMainThread(EventAction eventAction) {
        // Only events with action code 6003 clear the displayed favorites. The adapter check means
        // this has no effect before onCreateView has built the list.
        if (eventAction != null
                && 6003 == eventAction
                        .getAction() && null != mFavoriteAdapter) {
            mFavorites.clear();
            mFavoriteAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();

		// Scrolls back to the top before the reload, so the freshly loaded page 1 is what the user
		// sees.
		if (mFavoriteAdapter != null && mFavorites.size() > 0) {
			mListView.setSelection(0);
		}
		// Every resume triggers a full refresh, so deletions or additions made elsewhere show up.
		getFavorite(true);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.eventBus.unregister(this);
    }

	private void initView(final View rootView) throws Exception {

        mListView = (ListView) rootView.findViewById(R.id.load_more_small_image_list_view);
        mPtrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.load_more_list_view_ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_list_view_container);

        // 自动加载更多监听
        mLoadMoreListViewContainer.setAutoBack(true);
        mLoadMoreListViewContainer.useDefaultFooter();
        
        mFavorites = new ArrayList<Favorite>();
        mFavoriteAdapter = new FavoriteAdapter(mFavorites, mActivity);
        mListView.setAdapter(mFavoriteAdapter);
        
        // 上拉加载更多
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				
				// Reaching the bottom asks for the page after mCurrentPageIndex, and the results
				// are appended.
				getFavorite(false);
			}
		});
		
		// 顶部控件刷新
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull is allowed only when a network type is reported and the list is scrolled
				// to its top.
				if (null != NetworkUtil.getNetworkType(mActivity)) {
					return PtrDefaultHandler.checkContentCanBePulledDown(
					        frame, mListView, header);
				} else {
					return false;
				}
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Without a network the refresh is ended at once. The host activity is cast to
				// LiveActivity, so this fragment must live inside one.
				if (null != NetworkUtil.getNetworkType(mActivity)) {
					getFavorite(true);
				} else {
				    ((LiveActivity) mActivity).refreshDisabled();
					mPtrFrameLayout.refreshComplete();
				}
			}
		});
	}
	
	private void setListener() throws Exception {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mFavorites directly because the adapter is backed by that
				// same list.
				Favorite channel = mFavorites.get(position);
				Intent intent = new Intent(mActivity, TVDetailsActivity.class);
				String channelName = channel.getName();
				String resourceCode = channel.getObjId();
				String localPath = channel.getLogoUrl();
				String logicNumber = channel.getLogicNumber();
				
				// The channel identity, logo and tuning identifiers are handed to the details
				// screen as string-keyed extras.
				intent.putExtra("com.belnelia.ffk.live.resourceCode", resourceCode);
				
				intent.putExtra("com.belnelia.ffk.live.name", channelName);
				intent.putExtra("com.belnelia.ffk.live.logo_url", localPath);
				intent.putExtra("com.belnelia.ffk.live.channel_icon_url",
						channel.getIconUrl());
				intent.putExtra("com.belnelia.ffk.live.service_id",
						channel.getServiceID());
				intent.putExtra("com.belnelia.ffk.live.ts_id", channel.getTsID());
				intent.putExtra("com.belnelia.ffk.live.network_id",
						channel.getNetworkID());
				intent.putExtra("com.belnelia.ffk.live.logic_number", logicNumber);
				
				startActivity(intent);
			}
		});
		
		mListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						showDialog(position);
						// Returning true consumes the long press, so the item click (opening
						// details) does not also fire.
						return true;
					}
				});
	}
	
	/**
	 * Example: after a refresh the page is 1, and two load-mores then request pages 2 and 3. A
	 * remote error on load-more steps the index back by one.
	 */
	private void getFavorite(final boolean isRefresh) {
		if(isRefresh){
			mCurrentPageIndex=1;
		}else{
			mCurrentPageIndex++;
		}
		if (Session.getInstance().isLogined() == false) {// 未登陆的状态下读取本地收藏
			// The local path runs synchronously on the calling thread and reads the same page
			// index the remote path would request.
			List<Favorite> favoriteList = BaseApplication.channelHistoryDBHelper.findFavoriteList(
					"", mCurrentPageIndex, 20, "_id", true, true, null);
			
			// hasMore is reset to true on each refresh and set to false only when a later page
			// comes back null or empty. A non-empty page leaves it unchanged.
			if (isRefresh) {
				hasMore = true;
				mFavorites.clear();
			} else if (favoriteList == null || favoriteList.isEmpty()) {
				hasMore = false;
			}
			if (favoriteList != null) {
				mFavorites.addAll(favoriteList);
			}
			// The local path always sends the refresh-finish message, even for load-more, so the
			// divider and footer are updated either way.
			mHandler.sendEmptyMessage(REFRESH_FAVORITE_FINISH);
		} else {
			User user = Session.getInstance().getUserInfo();
			String ticket = user.getTicket();
			UserFavoriteListParameters parameters = new UserFavoriteListParameters();
			parameters.setTicket(ticket);
			parameters.setType("channel");
			parameters.setPageSize(20);
			parameters.setPage(mCurrentPageIndex);
			
			if (mUserFavoriteLoadTask != null) {
				// Cancels the previous page request so an older response does not race the new
				// one.
				mUserFavoriteLoadTask.cancel(true);
			}
			
			mUserFavoriteLoadTask = SKUserCenterAgent.getInstance().favorite_list(
					null, parameters, HttpMethod.GET, new RequestListener() {
						@Override
						public void onComplete(BaseJsonBean jsonBean) {
							super.onComplete(jsonBean);
							if (!SKTextUtil.isNull(jsonBean)) {

								boolean bol = BaseJsonBean.checkResult(mActivity, jsonBean);
								if (bol) {
									
									FavoriteListJson favoriteListJson = (FavoriteListJson) jsonBean;
									// Adopts the page number the server reports, so the next
									// load-more continues from the server's page.
									mCurrentPageIndex = favoriteListJson.getPager().getPage();
									List<Favorite> favorites = favoriteListJson.getResult();
									if (isRefresh) {
										hasMore = true;
									} else if (favorites == null || favorites.isEmpty()) {
										hasMore = false;
									}
						
									// On refresh the list is cleared only once a valid response
									// arrives. A failed or empty refresh response therefore leaves
									// the old items in place.
									if (isRefresh) {
										mFavorites.clear();
										if (favorites != null) {
											mFavorites.addAll(favorites);
										}
									} else if (favorites != null) {
										mFavorites.addAll(favorites);
									}
								}
							}
							// Sent even when the response is null or fails checkResult, so the
							// refresh header and footer are always closed on completion.
							mHandler.sendEmptyMessage(REFRESH_FAVORITE_FINISH);
						}
						
						@Override
						public void onError(SKError error) {
							super.onError(error);
							SKLog.d(TAG, "onError.....");
							if (!isRefresh) {
								// Rolls back the page advance made by getFavorite. Example: a
								// failure loading page 3 leaves the index at 2, so the next
								// load-more retries page 3.
								mCurrentPageIndex--;
								// A failed next page closes the load-more footer, so it can be loaded again.
								mHandler.sendEmptyMessage(LOAD_MORE_FAVORITE_FINISH);
							}
							// Sent for both refresh and load-more failures, so the pull-to-refresh
							// header always reports the failure.
							mHandler.sendEmptyMessage(REFRESH_FAVORITE_FAILED);
						}
					});
		}
	}

	/**
	 * The position is captured in the confirm listener when the dialog is built. Because the
	 * dialog is rebuilt after each dismiss, every long press gets its own position.
	 */
	private void showDialog(final int position) {
        if (mDialog == null) {
            mDialog = new Dialog(mActivity);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawableResource(
                    R.drawable.dialog_bg);
            // Not cancelable, so only the cancel or confirm buttons can close it.
            mDialog.setCancelable(false);
            mDialog.setContentView(R.layout.favorite_sure_delete_dialog);
            View cancelBtn = mDialog.findViewById(R.id.app_native_btn);
            View sureBtn = mDialog.findViewById(R.id.app_sure_btn);

            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            sureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	deleteSelectedChannel(position);
                }
            });

            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the reference here lets the next long press build a new dialog.
                    mDialog = null;
                }
            });
            mDialog.show();
        }
    }
	
	private void deleteSelectedChannel(final int position) {
		// There are three cases: logged in with a network deletes on the server, logged out
		// deletes locally, and logged in without a network only reports an error.
		if (Session.getInstance().isLogined() == true
				&& !SKTextUtil.isNull(NetworkUtil
						.getNetworkType(mActivity))) {
			UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
			parameters.setId(mFavorites.get(position).getId());//收藏id，非objId
			parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
			SKUserCenterAgent.getInstance().delFavorite(
					null, parameters, HttpMethod.GET, new RequestListener() {
						@Override
						public void onComplete(BaseJsonBean jsonBean) {
							// The dialog is dismissed before the result is checked, so it closes
							// whether or not the deletion succeeded.
							if (mDialog != null) {
								mDialog.dismiss();
							}
							// A return code of 0 is treated as success. Only then is the row
							// removed by its captured position.
							if (jsonBean != null && jsonBean.getRet() == 0) {
								mFavorites.remove(position);
								mFavoriteAdapter.notifyDataSetChanged();
							} else {
						         SKToast.makeTextShort(mActivity, getString(R.string.app_delete_error));
							}
						}
					});
		} else if (Session.getInstance().isLogined() == false) {
			// Local favorites are removed by the channel's objId, while the remote path uses the
			// favorite's own id.
			BaseApplication.channelHistoryDBHelper.cancelFavorite(null, mFavorites
					.get(position).getObjId());
			mFavorites.remove(position);

			mFavoriteAdapter.notifyDataSetChanged();
			if (mDialog != null) {
				mDialog.dismiss();
			}
		} else {        
			if (mDialog != null) {
				mDialog.dismiss();
			}
			SKToast.makeTextShort(mActivity, getString(R.string.app_delete_error));
		}
	}//end--deleteSelectedChannel
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// Hiding the fragment replays the finish message, so any open refresh header or
			// load-more footer is closed.
			mHandler.sendEmptyMessage(REFRESH_FAVORITE_FINISH);
		}
	}
}
