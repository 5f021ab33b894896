/*
 * Shows the user's favorite apps in a list and lets them delete favorites, either one at a time or
 * in bulk while in edit mode. When no user is logged in, the list comes from local database rows
 * of type "app", which are copied into Favorite objects. When a user is logged in, it is fetched
 * from the user-center server with an asynchronous request. The adapter reports selection changes,
 * clicks and long presses back to this fragment. Every delete passes through a confirmation dialog
 * and deleteSelectedApp, and then getFavoriteList reloads the list. EventBus registration follows
 * onResume, onHiddenChanged and onDestroy.
 */
package com.velrevel.ffk.usercenter.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.velrevel.db.DbUtils;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseFragment;
import com.velrevel.ffk.usercenter.activity.SelfCollectActivity;
import com.velrevel.ffk.usercenter.adapter.CollectAppAdapter;
import com.velrevel.ffk.usercenter.util.OnDataListener;
import com.velrevel.ffk.usercenter.util.OnSelectedChangeListener;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.module.main.MainActivity;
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
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: CollectAppFragment
 * @Description: 我的收藏应用界面
 */
public class CollectAppFragment extends BaseFragment implements
        OnSelectedChangeListener {

    private static final String TAG = CollectAppFragment.class.getName();
    private ListView mAppListView;
    private CollectAppAdapter mAdapter;
    /**
     * Set by updateUI. While it is true, onResume skips reloading so that the current selection is
     * not replaced by fresh data.
     */
    private boolean isEdit = false;                        //是否处于编辑模式
    /**
     * Filled in by onAttach and read through get() for every context, string and colour lookup.
     * The cast in onAttach means the fragment can only attach to a SelfCollectActivity.
     */
    public WeakReference<SelfCollectActivity> mContextRef; //上下文的弱引用
    private TextView mTvSelectedAll;                       //全选或者取消全选
    private TextView mTvDelete;                            //删除
    private LinearLayout mLlContainer;                     //包含删除的容器
    /**
     * Tracks whether the select-all button is in its "all selected" state. The button's own click
     * toggles it, and onSelectedChange recomputes it whenever the selection count changes.
     */
    private boolean isSelectAll = false;
    private LinearLayout mLoadingContainer;
    private TextView mErrorTxt;                            //加载文字（加载内容/加载失败）
    private ImageView mLoading;                            //加载动画
    /**
     * Non-null only while a confirmation dialog exists. The dismiss listener clears it, so each
     * showDialog call builds a new dialog bound to the new position.
     */
    private Dialog mDialog;
    private LinearLayout mNullContainer;
    private ImageView mIvNull;
    private TextView mTvNull;
    private RelativeLayout mContentContainer;
    /**
     * Holds only the logged-in list request, so onHiddenChanged can cancel it while it is still
     * running.
     */
    private SKAsyncTask skAsyncTask;
    /**
     * Receives detail navigation and post-delete edit callbacks from the host. It may be null, and
     * every use checks for that first.
     */
    private OnDataListener mListener;

    public void setmListener(OnDataListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContextRef = new WeakReference<SelfCollectActivity>(
                (SelfCollectActivity) activity);
    }

    @Override
    protected View initUI() {
        // Needs mContextRef, so onAttach must already have run.
        View view = View.inflate(mContextRef.get(), R.layout.fragment_collect_app, null);
        mContentContainer = (RelativeLayout) view.findViewById(R.id.collect_app_content_tainer);
        mAppListView = (ListView) view.findViewById(R.id.collect_app_listview);
        mLlContainer = (LinearLayout) view.findViewById(R.id.collect_ll_container);
        mNullContainer = (LinearLayout) view.findViewById(R.id.self_app_ll_null);
        mTvNull = (TextView) view.findViewById(R.id.self_app_tv_null);
        mIvNull = (ImageView) view.findViewById(R.id.self_app_iv_null);
        mIvNull.setImageResource(R.mipmap.collect_null);
        mTvSelectedAll = (TextView) view.findViewById(R.id.collect_app_all);
        mTvDelete = (TextView) view.findViewById(R.id.collect_app_delete);
        mLoadingContainer = (LinearLayout) view.findViewById(R.id.collect_app_search_ll_loading);
        mLoading = (ImageView) view.findViewById(R.id.collect_app_search_iv_loading);
        // The spinner animation starts here, so it is already turning when the first load shows
        // the loading container.
        mErrorTxt = (TextView) view.findViewById(R.id.collect_app_loading_txt);
        // 构造旋转动画
        Animation animation = AnimationUtils.loadAnimation(mContextRef.get(), R.anim.loading_animation);
        // 使用ImageView显示动画
        mLoading.startAnimation(animation);
        return view;
    }

    /**
     * Wires the adapter and the click handlers. The adapter is given this fragment as its
     * listener, which is how onSelectedChange, onItemClick and onItemLongClick get called.
     */
    @Override
    protected void initData() {
        // 声明适配器
        mAdapter = new CollectAppAdapter(mContextRef.get());
        // 适配器被选中的接口回调
        mAdapter.setmCountListener(this);
        // 设置适配器
        mAppListView.setAdapter(mAdapter);
        // Toggles on the isSelectAll flag rather than on the adapter's count. The text, selected
        // state and colour swap together with the adapter's select-all or clear-all call.
        mTvSelectedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 是否全选
                if (isSelectAll) {
                    isSelectAll = false;
                    mTvSelectedAll.setText(mContextRef.get().getString(R.string.self_select_all));
                    mTvSelectedAll.setSelected(false);
                    mTvSelectedAll.setTextColor(mContextRef.get().getResources().getColor(R.color.theme_color));
                    // 调用适配器的方法， 清空原有的选中缓存
                    mAdapter.cancelSelectedAll();
                } else {
                    isSelectAll = true;
                    mTvSelectedAll.setText(mContextRef.get().getString(R.string.self_select_null));
                    mTvSelectedAll.setSelected(true);
                    mTvSelectedAll.setTextColor(mContextRef.get().getResources().getColor(R.color.all_black));
                    // 调用适配器的方法， 全选
                    mAdapter.selectedAll();
                }

            }
        });
        /**
         *  删除
         */
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 是否可以被删除
                int count = mAdapter.getSelectedCount();
                // Passing -1 tells showDialog and deleteSelectedApp to delete every selected row.
                // With nothing selected, only a toast is shown.
                if (count > 0) {
                    try {
                        showDialog(-1);
                    } catch (Exception e1) {
                        SKLog.e(TAG, e1.toString());
                    }
                } else {
                    ToastUtils.showShortToast(mContextRef.get().getString(R.string.self_please_select_a_app));
                }

            }
        });
        /**
         * 跳转到应用界面
         */
        mTvNull.setOnClickListener(new View.OnClickListener() {
            // The empty-state text leads to the app tab of MainActivity.
            @Override
            public void onClick(View v) {
                Device dev = STBManager.getInstance().getCurrentDevice();
                Intent intent = new Intent(mContextRef.get(), MainActivity.class);
                intent.putExtra("status", R.id.main_rb_app);
                // The "check" extra picks which button opens, depending on whether STBManager
                // reports a current device.
                if (SKTextUtil.isNull(dev)) {
                    //未连接盒子
                    intent.putExtra("check", R.id.btn_all_app);
                } else {
                    intent.putExtra("check", R.id.btn_app);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Called by the host to enter or leave edit mode. The adapter's selection is reset before the
     * mode change is passed on, so toggling the mode always starts with nothing selected.
     */
    @Override
    public void updateUI(boolean isEdit) {
        this.isEdit = isEdit;
        if (mAdapter != null) {
            mAdapter.resetSelectedState();
            mAdapter.updateUI(isEdit);
            // If the bottom-bar views are not inflated yet, the method stops after updating the
            // adapter.
            if (mTvSelectedAll == null || mTvDelete == null) return;
            if (isEdit) {
                //编辑状态
                mTvSelectedAll.setVisibility(View.VISIBLE);
                mTvDelete.setVisibility(View.VISIBLE);
                mLlContainer.setVisibility(View.VISIBLE);
            } else {
                //非编辑状态
                mTvSelectedAll.setVisibility(View.GONE);
                mTvDelete.setVisibility(View.GONE);
                mLlContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSonClick(Object obj) {

    }

    /**
     * Called by the adapter with the number of selected rows. Example: with 5 rows and 3 selected,
     * the delete label gets "(3)" appended and the button offers select-all. At 5 of 5 it switches
     * to the all-selected state.
     */
    @Override
    public void onSelectedChange(int count) {
        int totalCount = mAdapter.getCount();
        // A count of zero shows the bare delete label without "(0)".
        if (count == 0) {
            mTvDelete.setText(mContextRef.get().getString(R.string.remote_delete_name));
        } else {
            mTvDelete.setText(mContextRef.get().getString(R.string.remote_delete_name) + "(" + count + ")");
        }
        //数量相等时，执行全部选中操作
        if (totalCount > 0 && totalCount == count) {
            isSelectAll = true;
            mTvSelectedAll.setText(mContextRef.get().getString(R.string.self_select_null));
            mTvSelectedAll.setSelected(true);
            mTvSelectedAll.setTextColor(mContextRef.get().getResources().getColor(R.color.color_white_bg));
        } else {
            //当全选状态下取消一个 执行的操作
            isSelectAll = false;
            mTvSelectedAll.setText(mContextRef.get().getString(R.string.self_select_all));
            mTvSelectedAll.setSelected(false);
            mTvSelectedAll.setTextColor(mContextRef.get().getResources().getColor(R.color.all_black));
        }
    }

    /**
     * Opens the detail view for the tapped favorite through mListener. The 2 passed here is the
     * same value passed to setTvRightStatus and onEditChangeListener.
     */
    @Override
    public void onItemClick(int position) {
        //跳转到应用详情界面
        Favorite bean = mAdapter.getItem(position);
        if (mListener != null) {
            mListener.startDetailFragment(bean, 2);
        }
    }

    /**
     * A long press asks to delete just that row, so its position goes to the dialog instead of -1.
     */
    @Override
    public void onItemLongClick(int position) {
        try {
            showDialog(position);
        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
        }
    }

    /**
     * 显示删除确认对话框
     *
     * @param position 如果为-1，删除所有选中的应用
     */
    private void showDialog(final int position) throws Exception {
        if (mDialog == null) {
            mDialog = new Dialog(mContextRef.get());
            // 1 is Window.FEATURE_NO_TITLE. Android requires this request to come before
            // setContentView.
            mDialog.requestWindowFeature(1);
            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            // Back presses cannot close the dialog, so only the two buttons end it.
            mDialog.setCancelable(false);
            mDialog.setContentView(R.layout.app_sure_delete_dialog);
            View cancelBtn = mDialog.findViewById(R.id.app_native_btn);
            View sureBtn = mDialog.findViewById(R.id.app_sure_btn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            // The confirm button does not dismiss the dialog itself. The dialog closes when
            // getFavoriteList reloads, or through the empty-selection returns in
            // deleteSelectedApp. If a logged-in delete returns a failed result, nothing reloads
            // and the dialog stays open.
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        deleteSelectedApp(position);
                    } catch (Exception e) {
                        SKLog.e(TAG, e.toString());
                    }
                }
            });
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field lets the next showDialog create a fresh dialog.
                    mDialog = null;
                }
            });
            mDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reloads on every resume unless the user is editing. -1 means no edit-change callback is
        // sent.
        if (!isEdit) {
            //获取数据
            getFavoriteList(-1);
        }

    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Hiding the fragment cancels an unfinished logged-in load and stops EventBus delivery.
     * Showing it again re-registers, but it does not reload the list.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (skAsyncTask != null && skAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                skAsyncTask.cancel(true);
            }
            EventBus.getDefault().unregister(this);
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * 调用接口获取关注列表数据
     */
    private void getFavoriteList(final int count) {
        //如果未登录,查询数据库
        if (!Session.getInstance().isLogined()) {
            SKLog.d("【我的关注应用栏目】", "未登录状态下，获取用户关注列表");
            BookMarkAndFavorite bookmarkQuery = new BookMarkAndFavorite(new Favorite(),
                    "", "5", "app");
            // Reads every matching row, from offset 0 up to Integer.MAX_VALUE, sorted by "_id".
            // The query object carries only the type fields, not a specific favorite.
            List<BookMarkAndFavorite> bookMarkAndFavoriteList = DbUtils.bookMarkAndFavoriteDBHelper.findAllBookmarkOrFavoritesByType(0, Integer.MAX_VALUE, "_id", true, bookmarkQuery);
            //视图复位
            if (mLoading != null) {
                // Restores the spinner and "loading" text that onError may have hidden or
                // replaced, so a later load does not keep showing a stale error.
                mLoading.setVisibility(View.VISIBLE);
                if (mLoading.getAnimation() == null)
                    mLoading.startAnimation(AnimationUtils.loadAnimation(mContextRef.get(), R.anim.loading_animation));
            }
            if (mErrorTxt != null)
                mErrorTxt.setText(mContextRef.get().getString(R.string.content_loading));
            if (mTvDelete != null) {
                // The selection is replaced with the new data below, so the delete label drops its
                // "(n)" suffix.
                mTvDelete.setText(mContextRef.get().getString(R.string.remote_delete_name));
            }
            // Closes the confirmation dialog after a local delete has triggered this reload.
            if (mDialog != null) mDialog.dismiss();
            List<Favorite> favoriteList = new ArrayList<Favorite>();
            if (!SKTextUtil.isNull(bookMarkAndFavoriteList)) {
                //显示内容
                for (BookMarkAndFavorite item : bookMarkAndFavoriteList) {
                    // Copies the fields the adapter uses from each database row into a Favorite,
                    // so both login states feed the adapter the same type.
                    Favorite favorite = new Favorite();
                    favorite.setObjId(item.getObjId());
                    favorite.setName(item.getName());
                    favorite.setLogoUrl(item.getLogoUrl());
                    favorite.setObjDesc(item.getObjDesc());
                    favorite.setCommand(item.getCommand());
                    favorite.setOpMode(item.getOpMode());
                    favorite.setOpFileUrl(item.getOpFileUrl());
                    favorite.setResourceFile(item.getResourceFile());
                    favoriteList.add(favorite);
                }
                if (mContentContainer != null) mContentContainer.setVisibility(View.VISIBLE);
                if (mLoadingContainer != null) mLoadingContainer.setVisibility(View.GONE);
                if (mNullContainer != null) mNullContainer.setVisibility(View.GONE);
            } else {
                //无数据，显示空界面
                if (mContentContainer != null) mContentContainer.setVisibility(View.GONE);
                if (mLoadingContainer != null) mLoadingContainer.setVisibility(View.GONE);
                if (mNullContainer != null) mNullContainer.setVisibility(View.VISIBLE);
            }
            if (mAdapter != null) {
                mAdapter.setApps(favoriteList);
                // Tells the host activity how many items are now listed, for example 0 after the
                // last one is deleted.
                mContextRef.get().setTvRightStatus(2, mAdapter.getCount());
            }

            // Only reloads started by a bulk delete pass a count other than -1.
            if (count != -1 && mListener != null) {
                mListener.onEditChangeListener(count, 2);
            }
        } else {
            SKLog.d("【我的关注应用栏目】", "登录状态下，获取用户关注列表");
            UserFavoriteListParameters paramter = new UserFavoriteListParameters();
            paramter.setType("app");
            paramter.setTicket(getTicket());
            // Only one request with a page size of 20 is made, so the adapter receives at most
            // what that page returns.
            paramter.setPageSize(20);
            // Stored so onHiddenChanged can cancel the request while it is in flight.
            skAsyncTask = SKUserCenterAgent.getInstance().favorite_list(null, paramter, HttpMethod.GET, new RequestListener() {
                @Override
                public void onStart() {
                    // Shows the loading container in place of the list until onComplete or onError
                    // decides what to show.
                    if (mLoadingContainer != null) mLoadingContainer.setVisibility(View.VISIBLE);
                    if (mContentContainer != null) mContentContainer.setVisibility(View.GONE);
                }

                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    // Closes the confirmation dialog, since this reload may follow a server-side
                    // delete.
                    if (mDialog != null) mDialog.dismiss();
                    FavoriteListJson flj = (FavoriteListJson) jsonBean;
                    if (flj != null) {
                        //视图复位
                        if (mLoading != null) {
                            mLoading.setVisibility(View.VISIBLE);
                            if (mLoading.getAnimation() == null)
                                mLoading.startAnimation(AnimationUtils.loadAnimation(mContextRef.get(), R.anim.loading_animation));
                        }
                        if (mErrorTxt != null)
                            mErrorTxt.setText(mContextRef.get().getString(R.string.content_loading));
                        if (mTvDelete != null) {
                            mTvDelete.setText(mContextRef.get().getString(R.string.remote_delete_name));
                        }
                        int ret = flj.getRet();
                        // Only a ret of 0 updates the views and the adapter. Any other ret leaves
                        // the loading container as onStart set it.
                        if (mAdapter != null && ret == 0) {
                            // An empty or null result shows the empty-state container, which
                            // offers the jump to the app tab.
                            if (!SKTextUtil.isNull(flj.getResult())) {
                                if (mContentContainer != null)
                                    mContentContainer.setVisibility(View.VISIBLE);
                                if (mLoadingContainer != null)
                                    mLoadingContainer.setVisibility(View.GONE);
                                if (mNullContainer != null)
                                    mNullContainer.setVisibility(View.GONE);
                            } else {
                                if (mContentContainer != null)
                                    mContentContainer.setVisibility(View.GONE);
                                if (mLoadingContainer != null)
                                    mLoadingContainer.setVisibility(View.GONE);
                                if (mNullContainer != null)
                                    mNullContainer.setVisibility(View.VISIBLE);
                            }
                            if (mAdapter != null) {
                                mAdapter.setApps(flj.getResult());
                                mContextRef.get().setTvRightStatus(2, mAdapter.getCount());
                            }

                            if (count != -1 && mListener != null) {
                                mListener.onEditChangeListener(count, 2);
                            }
                        }
                    }
                }

                // Leaves the loading container visible but stops and hides the spinner, and
                // replaces the text with the network error message.
                @Override
                public void onError(SKError error) {
                    if (mLoading != null) {
                        mLoading.setVisibility(View.GONE);
                        mLoading.clearAnimation();
                    }
                    if (mErrorTxt != null)
                        mErrorTxt.setText(mContextRef.get().getString(R.string.net_wrong));
                }
            });
        }
    }


    /**
     * 获取ticket
     */
    private String getTicket() {
        // Returns null when the session holds no user info, and that null is sent as the ticket.
        String ticket = null;
        User user = Session.getInstance().getUserInfo();
        if (user != null) {
            ticket = user.getTicket();
        }
        return ticket;
    }

    /**
     * 删除选中的应用
     *
     * @param position 如果为-1，通过选中的appIds接口。
     */
    private void deleteSelectedApp(int position) throws Exception {
        // The selected count is read before deletion, because the reload replaces the adapter's
        // data and selection.
        final int count = mAdapter.getSelectedCount();
        //如果未登录,更新数据库
        if (!Session.getInstance().isLogined()) {
            SKLog.d("【我的关注应用栏目】", "未登录状态下，删除选中的应用");
            // Bulk local delete: removes one database row per selected favorite, then reloads and
            // passes the count on to mListener.
            if (-1 == position) {
                ArrayList<Favorite> favorites = mAdapter.getSelectedApps();
                // With nothing selected, it just closes the dialog and returns, without touching
                // the database.
                if (SKTextUtil.isNull(favorites)) {
                    if (mDialog != null) mDialog.dismiss();
                    return;
                } else {
                    for (Favorite favorite : favorites) {
                        BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(favorite, "", "5",
                                "app");
                        DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
                    }
                    getFavoriteList(count);
                }
            } else {
                // A single local delete reloads with -1, so the long-press path never triggers
                // onEditChangeListener.
                Favorite favorite = mAdapter.getItem(position);
                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(favorite, "", "5",
                        "app");
                DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
                getFavoriteList(-1);
            }
        } else {
            SKLog.d("【我的关注应用栏目】", "登录状态下，删除选中的应用");
            if (-1 == position) {
                String ids = null;
                // The adapter builds one id string for all selected favorites, and the whole
                // string is sent as a single id parameter.
                ids = mAdapter.selectIdFromFavarates();
                // An empty id string means nothing is selected, so the dialog closes and no
                // request is sent.
                if (TextUtils.isEmpty(ids)) {
                    if (mDialog != null) mDialog.dismiss();
                    return;
                }
                UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
                parameters.setId(ids);
                parameters.setTicket(getTicket());
                SKUserCenterAgent.getInstance().favorite_delete(null,
                        parameters, HttpMethod.GET, new RequestListener() {
                            @Override
                            public void onComplete(BaseJsonBean jsonBean) {
                                // Reloads only when checkResult accepts the response. The reload
                                // is what closes the dialog.
                                boolean bol = BaseJsonBean.checkResult(jsonBean);
                                if (bol) {
                                    getFavoriteList(count);
                                }
                            }
                        });

            } else {
                // The server delete for a single long-pressed row uses that row's id, then reloads
                // with -1 on success.
                String id = mAdapter.selectId(position);
                UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
                parameters.setId(id);
                parameters.setTicket(getTicket());
                SKUserCenterAgent.getInstance().favorite_delete(null,
                        parameters, HttpMethod.GET, new RequestListener() {
                            @Override
                            public void onComplete(BaseJsonBean jsonBean) {
                                boolean bol = BaseJsonBean.checkResult(jsonBean);
                                if (bol) {
                                    getFavoriteList(-1);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Runs on the main thread because it touches the adapter. It redraws the rows only for the
     * MMK_CUROPENDONTVOBJ_CHANGE action and ignores all other actions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        if (eventAction == null) return;
        if (eventAction.getAction() == EventAction.MMK_CUROPENDONTVOBJ_CHANGE) {
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
        }
    }

}
