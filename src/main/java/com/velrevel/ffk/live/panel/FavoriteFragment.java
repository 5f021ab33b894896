/*
 * Shows the user's favorite channels as a list with pull-to-refresh and paging. Pages of 20 come
 * from one of two sources: a local database query when no session is logged in, or a user-center
 * network request sent with the user's ticket when one is. Both paths fill mFavorites and post a
 * message to mHandler, which pushes the list into the adapter and ends the pull-to-refresh and
 * load-more footer states. Tapping a row opens TVDetailsActivity with that channel's fields as
 * extras. A long press opens a confirm dialog that deletes the entry remotely or locally, and an
 * EventBus logout event empties the list.
 */
package com.velrevel.ffk.live.panel;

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
import android.widget.TextView;

import com.velrevel.db.DbUtils;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.activity.LiveActivity;
import com.velrevel.ffk.live.activity.TVDetailsActivity;
import com.velrevel.ffk.live.adapter.FavoriteAdapter;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKAsyncTask;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.UserFavoriteListParameters;
import com.velrevel.transport.usercenter.request.UserTopFavoriteParameters;
import com.velrevel.transport.usercenter.response.Favorite;
import com.velrevel.transport.usercenter.response.FavoriteListJson;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏频道
 */
public class FavoriteFragment extends Fragment {
    /**
     * Tag passed to SKLog when a favorites request fails.
     */
    private final String TAG = FavoriteFragment.class.getName();

    /**
     * Set in onCreateView and then used as the context for database, network and dialog calls; the
     * refresh handler also casts it to LiveActivity.
     */
    private FragmentActivity mActivity;
    /**
     * Holds the delete-confirm dialog only while it is open; its dismiss listener sets it back to
     * null so the next long press can build a new one.
     */
    private Dialog mDialog;
    private ListView mListView;
    /**
     * 收藏列表
     */
    private List<Favorite> mFavorites;
    /**
     * Stays null until initView runs, which is what the handler, the event callback and onResume
     * test before touching the list views.
     */
    private FavoriteAdapter mFavoriteAdapter;

    /**
     * 当前页面
     */
    private int mCurrentPageIndex = 0;
    /**
     * Tells the footer whether another page may exist: each refresh sets it to true, and a
     * next-page load that returns nothing sets it to false.
     */
    private boolean hasMore;
    /**
     * 任务处理
     */
    private SKAsyncTask mUserFavoriteLoadTask;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * Message codes for mHandler; the switch only needs them to be distinct.
     */
    private final int REFRESH_FAVORITE_FAILED = 0x07;
    private final int REFRESH_FAVORITE_FINISH = 0x08;
    private final int LOAD_MORE_FAVORITE_FINISH = 0x09;

    /**
     * 处理界面消息
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Every result path posts one of these codes, so all view updates for loaded data go
            // through this switch.
            switch (msg.what) {
                // A failed refresh only puts the header into its failed state; the adapter keeps
                // the list it already had.
                case REFRESH_FAVORITE_FAILED:
                    mPtrFrameLayout.refreshFailed();
                    break;
                case REFRESH_FAVORITE_FINISH:
                    if (mFavoriteAdapter != null) {
                        // A 1-pixel divider is shown only when there is at least one favorite, so
                        // an empty list draws no divider line.
                        if (mFavorites != null && mFavorites.size() >= 1) {
                            mListView.setDividerHeight(1);
                        } else {
                            mListView.setDividerHeight(0);
                        }
                        mFavoriteAdapter.setFirst(false);
                        mFavoriteAdapter.setData(mFavorites);
                    }
                    // Both the pull-to-refresh header and the footer are closed here, whether the
                    // load was a refresh or a next page; the footer gets emptyResult false and the
                    // current hasMore.
                    mPtrFrameLayout.refreshComplete();
                    mLoadMoreListViewContainer.loadMoreFinish(false, hasMore);
                    break;
                // Posted only when a next-page request fails, so the data is pushed again without
                // changing the divider.
                case LOAD_MORE_FAVORITE_FINISH:
                    if (mFavoriteAdapter != null) {
                        mFavoriteAdapter.setData(mFavorites);
                    }
                    mPtrFrameLayout.refreshComplete();
                    mLoadMoreListViewContainer.loadMoreFinish(false, hasMore);
                    break;
            }
        }
    };

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FavoriteFragment() {
        // Required empty public constructor
    }

    public static FavoriteFragment newInstance(String param1, String param2) {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The isRegistered check keeps onCreate from registering this instance twice, which EventBus
     * rejects with an exception.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Any exception from view setup is logged, and the inflated view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_live_channel, container, false);
        try {
            initView(rootView);
            setListener();
        } catch (Exception e) {
            e.getStackTrace();
            SKLog.e(e.getStackTrace());
        }

        return rootView;
    }

    /**
     * 消息事件处理
     *
     * @param eventAction
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        // Runs on the main thread (ThreadMode.MAIN); null events are ignored.
        if (eventAction == null) {
            return;
        }
        switch (eventAction.getAction()) {
            // On logout, the list is cleared in place and pushed to the adapter so favorites from
            // the old session disappear; the adapter check ensures initView has run.
            case EventAction.SELF_LOGOUT:
                if (mFavoriteAdapter != null) {
                    mFavorites.clear();
                    mFavoriteAdapter.setData(mFavorites);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each resume scrolls back to the top if there are items, then reloads page 1 from whichever
     * source the current login state selects.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mFavoriteAdapter != null && mFavorites.size()>0) {
            mListView.setSelection(0);
        }
        getFavorite(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The list and adapter are created here, before the refresh and load-more handlers that call
     * getFavorite (which writes into mFavorites) are attached.
     */
    private void initView(View rootView) throws Exception {
        mListView = (ListView) rootView.findViewById(R.id.load_more_small_image_list_view);
        mPtrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.load_more_list_view_ptr_frame);
        mPtrFrameLayout.setContext(mActivity);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_list_view_container);

        mLoadMoreListViewContainer.setAutoBack(true);
        mLoadMoreListViewContainer.useDefaultFooter();

        mFavorites = new ArrayList<Favorite>();
        mFavoriteAdapter = new FavoriteAdapter(mActivity);
        mListView.setAdapter(mFavoriteAdapter);

        // Reaching the bottom asks for the next page with getFavorite(false).
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getFavorite(false);
            }
        });

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when NetworkUtil reports a network type and the library's
                // default check on mListView lets the content be pulled down.
                return NetworkUtil.getNetworkType(mActivity) != null ? PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header) : false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no network, the host LiveActivity is told that refresh is disabled and the
                // header is closed at once, so the spinner does not stay open.
                if (NetworkUtil.getNetworkType(mActivity) != null) {
                    getFavorite(true);
                } else {
                    ((LiveActivity) mActivity).refreshDisabled();
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });
    }

    private void setListener() throws Exception {
        /**
         * item的点击监听
         */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes mFavorites directly, the same list the adapter was
                // given.
                Favorite favorite = mFavorites.get(position);

                Intent intent = new Intent(mActivity, TVDetailsActivity.class);
                String channelName = favorite.getName();
                String resourceCode = favorite.getObjId();
                String localPath = favorite.getLogoUrl();
                String logicNumber = favorite.getLogicNumber();
                String customerTypes = favorite.getCustomTypes();
                // The details screen receives the channel's identifiers and display fields as
                // string-keyed extras; for local favorites only the object id, name and logo were
                // filled in.
                intent.putExtra("com.velrevel.ffk.live.resourceCode", resourceCode);
                intent.putExtra("com.velrevel.ffk.live.name", channelName);
                intent.putExtra("com.velrevel.ffk.live.logo_url", localPath);
                intent.putExtra("com.velrevel.ffk.live.service_id", favorite.getServiceID());
                intent.putExtra("com.velrevel.ffk.live.ts_id", favorite.getTsID());
                intent.putExtra("com.velrevel.ffk.live.network_id", favorite.getNetworkID());
                intent.putExtra("com.velrevel.ffk.live.logic_number", logicNumber);
                intent.putExtra("com.velrevel.ffk.live.customer_types", customerTypes);
                startActivity(intent);
            }
        });

        /**
         * item的长按监听，主要对于删除收藏
         */
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDialog(position);
                // Returning true consumes the long press, so the ListView does not also deliver a
                // normal click for it.
                return true;
            }
        });

    }

    /**
     * 获取收藏中的直播频道
     */
    private void getFavorite(boolean isRefresh) {
        // A refresh restarts at page 1 and each load-more advances by one; for example, a refresh
        // followed by two load-mores requests page 3.
        if (isRefresh) {
            mCurrentPageIndex = 1;
        } else {
            mCurrentPageIndex++;
        }

        // When logged out, the page is read synchronously from the local database instead of the
        // network.
        if (!Session.getInstance().isLogined()) {
            // This record serves as the query filter (type "channel"); the page index, page size
            // 20, the "_id" column and a true flag are passed to the local favorites query.
            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(new Favorite(), "", "1", "channel");
            List<BookMarkAndFavorite> bookMarkAndFavoriteList = DbUtils.bookMarkAndFavoriteDBHelper.findAllBookmarkOrFavoritesByType(mCurrentPageIndex, 20, "_id", true, bookMarkAndFavorite);
            // A refresh clears the list and assumes more pages exist; a later page that comes back
            // empty marks the end.
            if (isRefresh) {
                hasMore = true;
                mFavorites.clear();
            } else {
                if (bookMarkAndFavoriteList == null || bookMarkAndFavoriteList.isEmpty()) {
                    hasMore = false;
                }
            }
            List<Favorite> favoriteList = new ArrayList<Favorite>();
            // Only the object id, name and logo URL are copied from each stored record into a
            // Favorite.
            for (BookMarkAndFavorite b_f : bookMarkAndFavoriteList) {
                Favorite favorite = new Favorite();
                favorite.setObjId(b_f.getObjId());
                favorite.setName(b_f.getName());
                favorite.setLogoUrl(b_f.getLogoUrl());
                favoriteList.add(favorite);
            }
            mFavorites.addAll(favoriteList);
            // Local loads post the refresh-finish code even for next pages, so the divider is
            // recalculated as well.
            mHandler.sendEmptyMessage(REFRESH_FAVORITE_FINISH);
        } else {
            User user = Session.getInstance().getUserInfo();
            String ticket = user.getTicket();
            UserFavoriteListParameters parameters = new UserFavoriteListParameters();
            parameters.setTicket(ticket);
            parameters.setType("channel");
            parameters.setPageSize(20);
            parameters.setPage(mCurrentPageIndex);
            // Any earlier task is cancelled before the new request, so mUserFavoriteLoadTask
            // refers to a single favorites request at a time.
            if (mUserFavoriteLoadTask != null) {
                mUserFavoriteLoadTask.cancel(true);
            }
            mUserFavoriteLoadTask = SKUserCenterAgent.getInstance().favorite_list(null, parameters, HttpMethod.GET, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    super.onComplete(jsonBean);
                    // Data is applied only when the bean is non-null and checkResult accepts it;
                    // otherwise the list stays as it was.
                    if (!SKTextUtil.isNull(jsonBean)) {
                        boolean bol = BaseJsonBean.checkResult(mActivity, jsonBean);
                        if (bol) {
                            FavoriteListJson favoriteListJson = (FavoriteListJson) jsonBean;
                            // The page counter is replaced by the page the server reports, so the
                            // next load-more continues from the server's count.
                            mCurrentPageIndex = favoriteListJson.getPager().getPage();
                            List<Favorite> favorites = favoriteListJson.getResult();
                            if (isRefresh) {
                                hasMore = true;
                            } else {
                                if (favorites == null || favorites.isEmpty()) {
                                    hasMore = false;
                                }
                            }
                            // On refresh, the old list is cleared only after a successful
                            // response, so the previous items stay visible while the request runs.
                            if (isRefresh) {
                                mFavorites.clear();
                            }
                            if (favorites != null) {
                                mFavorites.addAll(favorites);
                            }
                        }
                    }
                    // The finish message is sent even for a null or rejected response, so the
                    // refresh and footer states still end.
                    mHandler.sendEmptyMessage(REFRESH_FAVORITE_FINISH);
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                    SKLog.d(TAG, "onError.....");
                    if (!isRefresh) {
                        // The counter is rolled back so a retry asks for the same page; for
                        // example, if page 3 fails the index goes back to 2, and the next
                        // load-more requests 3 again.
                        mCurrentPageIndex--;
                        // A failed next page closes the load-more footer.
                        mHandler.sendEmptyMessage(LOAD_MORE_FAVORITE_FINISH);
                    } else {
                        // A failed refresh ends the pull-to-refresh in its failed state.
                        mHandler.sendEmptyMessage(REFRESH_FAVORITE_FAILED);
                    }
                }
            });
        }
    }

    /**
     * 显示提示框，确认删除收藏
     *
     * @param position
     */
    private void showDialog(final int position) {
        // A dialog is built only when none is open, so a long press while one is showing does
        // nothing; the listeners keep the position they were created with.
        if (mDialog == null) {
            mDialog = new Dialog(mActivity);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            // Back and outside touches cannot close it, so only the two buttons end it.
            mDialog.setCancelable(false);
            mDialog.setContentView(R.layout.app_sure_delete_dialog);
            TextView mTvContent = ((TextView) mDialog.findViewById(R.id.dialog_txt));
            mTvContent.setText(getResources().getText(R.string.favorite_delete_dialog_title));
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

            // Clearing the field when the dialog closes lets the next long press build a fresh
            // dialog for its own position.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                }
            });

            mDialog.show();
        }
    }

    /**
     * 删除用户收藏的直播频道
     */
    private void deleteSelectedChannel(final int position) {
        // Three cases: logged in with a network deletes on the server, logged out deletes from the
        // local database, and logged in without a network shows the error toast.
        if (Session.getInstance().isLogined() && !SKTextUtil.isNull(NetworkUtil.getNetworkType(mActivity))) {
            UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
            // The server delete uses the favorite's getId value, not the getObjId used for local
            // records and the details screen.
            parameters.setId(mFavorites.get(position).getId());
            parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
            SKUserCenterAgent.getInstance().favorite_delete(null, parameters, HttpMethod.GET, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    // The dialog closes on every server response; the item is removed only when
                    // the bean is non-null and getRet() is 0.
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }

                    if (jsonBean == null || jsonBean.getRet() != 0) {
                        ToastUtils.showShortToast(mActivity.getString(R.string.app_delete_error));
                    } else {
                        // The position captured when the dialog was built is used to remove the
                        // item.
                        mFavorites.remove(position);
                        mFavoriteAdapter.setData(mFavorites);
                    }
                }
            });

        } else if (!Session.getInstance().isLogined()) {
            // When logged out, the matching stored record is deleted, the item is removed from the
            // list and the adapter updated, then the dialog is closed; a null favorite leaves
            // everything unchanged and the dialog open.
            Favorite favorite = mFavorites.get(position);
            if (!SKTextUtil.isNull(favorite)) {
                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(favorite, "", "1", "channel");
                DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
                mFavorites.remove(position);
                mFavoriteAdapter.setData(mFavorites);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        } else {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            ToastUtils.showShortToast(mActivity.getString(R.string.app_delete_error));
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment re-posts the refresh-finish message, which re-sends the list to the
        // adapter and resets the header and footer states.
        if (hidden) {
            mHandler.sendEmptyMessage(REFRESH_FAVORITE_FINISH);
        }
    }
}
