/*
 * Shows the user's followed channels in a list with an edit mode for multi-select deletion, plus
 * long-press deletion of a single row. When the session is not logged in, data comes from the
 * local bookmark database; when logged in, it comes from the user-center server. getChannelList
 * loads data and switches between three containers: content, loading and empty.
 * deleteSelectedChannel removes entries from the same source, then calls getChannelList again, and
 * a batch delete passes the deleted count so the listener can react. The adapter reports selection
 * changes back through onSelectedChange, which keeps the delete label and the select-all toggle in
 * step with isSelectAll, while EventBus registration follows resume, hide and destroy.
 */
package com.velrevel.ffk.usercenter.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.db.DbUtils;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseFragment;
import com.velrevel.ffk.usercenter.activity.SelfCollectActivity;
import com.velrevel.ffk.usercenter.adapter.CollectChannelAdapter;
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
 * Serves as the adapter's listener for selection counts, clicks and long clicks. The host must be
 * a SelfCollectActivity, because onAttach casts the activity to that type.
 */
public class CollectChannelFragment extends BaseFragment implements
        OnSelectedChangeListener {
    private RelativeLayout mContentContainer;
    private ListView mListView;
    private CollectChannelAdapter mAdapter;
    private LinearLayout mLlContainer;
    private TextView mTvSelectedAll;
    private TextView mTvDelete;
    private LinearLayout mLoadingContainer;
    private TextView mErrorTxt;
    private ImageView mLoading;
    /**
     * Holds only the latest logged-in list request, so onHiddenChanged can cancel it; delete
     * requests are never stored here.
     */
    private SKAsyncTask skAsyncTask;
    /**
     * Set in onAttach; every inflate, string and color lookup goes through get(), so these calls
     * assume the activity is still alive.
     */
    public WeakReference<SelfCollectActivity> mContextRef;
    /**
     * Receives detail-open and edit-change callbacks; it may be null, and every use checks it
     * first.
     */
    private OnDataListener mListener;
    /**
     * Non-null only while the confirm dialog exists; the dismiss listener resets it, which lets
     * showDialog build a new one for the next position.
     */
    private Dialog mDialog;
    private TextView mTvNull;
    private LinearLayout mNullContainer;

    public void setmListener(OnDataListener mListener) {
        this.mListener = mListener;
    }

    private final String TAG = CollectChannelFragment.class.getName();

    /**
     * True while the select-all button is in its "select none" state; it is flipped by a click and
     * recomputed from counts in onSelectedChange.
     */
    private boolean isSelectAll = false;

    /**
     * Set only through updateUI; onResume reads it so that returning to the screen cannot replace
     * the list under an active edit.
     */
    private boolean isEdit = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host of any other activity type fails here with ClassCastException.
        mContextRef = new WeakReference<SelfCollectActivity>((SelfCollectActivity) activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus rejects registering the same subscriber twice, and resume can follow an earlier
        // registration from onHiddenChanged.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if(!isEdit){// 编辑状态下不刷新
            // -1 marks a plain load with no preceding delete, so onEditChangeListener is not
            // called.
            getChannelList(-1);
        }
    }

    @Override
    public void onDestroy() {
        // onHiddenChanged may already have unregistered this fragment, so the check avoids a
        // second unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    //Fragment切换的时候会调用该方法
    @Override
    public void onHiddenChanged(boolean isGone) {
        super.onHiddenChanged(isGone);
        if (isGone) {
            // An unfinished list request is cancelled with interruption allowed, so the hidden
            // fragment does not keep loading.
            if (null != skAsyncTask && skAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                skAsyncTask.cancel(true);
            }
            // While hidden, refresh and screen-cast events are not delivered to this fragment.
            EventBus.getDefault().unregister(this);
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    protected View initUI() throws Exception {
        View view = View.inflate(mContextRef.get(),
                R.layout.fragment_collect_channel, null);
        mContentContainer=(RelativeLayout)view.findViewById(R.id.collect_channel_content_tainer);
        mListView = (ListView) view.findViewById(R.id.collect_channel_listview);
        mLlContainer = (LinearLayout) view
                .findViewById(R.id.collect_ll_container);
        mTvNull = (TextView) view.findViewById(R.id.self_channel_tv_null);
        mNullContainer = (LinearLayout) view.findViewById(R.id.self_channel_ll_null);
        mTvSelectedAll = (TextView) view
                .findViewById(R.id.collect_channel_all);
        mTvDelete = (TextView) view.findViewById(R.id.collect_channel_delete);

        mLoadingContainer = (LinearLayout) view
                .findViewById(R.id.collect_channel_search_ll_loading);
        mErrorTxt = (TextView) view
                .findViewById(R.id.collect_channel_loading_txt);
        mLoading = (ImageView) view.findViewById(R.id.collect_channel_search_iv_loading);

        Animation operatingAnim = AnimationUtils.loadAnimation(mContextRef.get(),
                R.anim.loading_animation);
        mLoading.startAnimation(operatingAnim);
        return view;
    }

    @Override
    protected void initData() throws Exception {
        mAdapter = new CollectChannelAdapter(mContextRef.get());
        mAdapter.setmCountListener(this);
        mListView.setAdapter(mAdapter);

        mTvSelectedAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles in two directions: when everything is already selected the click clears
                // the selection, otherwise it selects every row. The label, selected state and
                // text color change along with it.
                if (isSelectAll) {// 已全选,清空所有
                    isSelectAll = false;
                    mTvSelectedAll.setText(mContextRef.get().getString(
                            R.string.self_select_all));
                    mTvSelectedAll.setSelected(false);
                    mTvSelectedAll
                            .setTextColor(mContextRef.get().getResources()
                                    .getColor(R.color.theme_color));
                    mAdapter.cancelSelectedAll();
                } else {// 全选
                    isSelectAll = true;
                    mTvSelectedAll.setText(mContextRef.get().getString(
                            R.string.self_select_null));
                    mTvSelectedAll.setSelected(true);
                    mTvSelectedAll.setTextColor(mContextRef.get().getResources()
                            .getColor(R.color.all_black));
                    mAdapter.selectedAll();
                }
            }
        });
        mTvDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletion needs at least one selected row; showDialog(-1) marks a batch delete of
                // the selection rather than a single position.
                int count = mAdapter.getSelectedCount();
                if (count > 0) {
                    try {
                        showDialog(-1);
                    } catch (Exception e) {
                        SKLog.e(TAG, e.toString());
                    }
                } else {
                    ToastUtils.showShortToast(mContextRef.get().getString(
                            R.string.self_please_select_a_channel));
                }
            }
        });

        mTvNull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state link opens MainActivity with extras that pick the live tab and
                // the all-channels button.
                Intent intent = new Intent(mContextRef.get(), MainActivity.class);
                intent.putExtra("status", R.id.main_rb_live);// 直播
                intent.putExtra("check", R.id.btn_all_channel);// 频道
                startActivity(intent);

            }
        });
    }

    @Override
    public void updateUI(boolean isEdit) {
        this.isEdit = isEdit;
        if (null != mAdapter) {
            mAdapter.resetSelectedState();
            mAdapter.updateUI(isEdit);

            if (null != mTvSelectedAll && null != mTvDelete) {
                if (isEdit) {
                    mTvSelectedAll.setVisibility(View.VISIBLE);
                    mTvDelete.setVisibility(View.VISIBLE);
                    mLlContainer.setVisibility(View.VISIBLE);
                } else {
                    mTvSelectedAll.setVisibility(View.GONE);
                    mTvDelete.setVisibility(View.GONE);
                    mLlContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 选中的频道数量发生改变的时候回调该方法
     */
    @Override
    public void onSelectedChange(int count) {
        // Example: with 5 rows, a count of 5 shows "Delete(5)" and flips select-all to
        // select-none; a count of 3 shows "Delete(3)" and select-all; a count of 0 shows the plain
        // label. The total > 0 guard keeps an empty list with count 0 from being treated as fully
        // selected.
        int total = mAdapter.getCount();
        // 删除按钮文案要随着数量变化
        if (count == 0) {
            mTvDelete.setText(mContextRef.get().getString(R.string.remote_delete_name));
        } else {
            mTvDelete.setText(mContextRef.get().getString(R.string.remote_delete_name) + "(" + count
                    + ")");
        }
        // 当点击的时候已经全选了.数量和全选数量一致,文案切换成不选。
        if (total > 0 && total == count) {
            isSelectAll = true;
            mTvSelectedAll.setText(mContextRef.get().getString(
                    R.string.self_select_null));
            mTvSelectedAll.setSelected(true);
            mTvSelectedAll.setTextColor(mContextRef.get().getResources()
                    .getColor(R.color.color_white_bg));
        } else {// 没有全选
            isSelectAll = false;
            mTvSelectedAll.setText(mContextRef.get().getString(
                    R.string.self_select_all));
            mTvSelectedAll.setSelected(false);
            mTvSelectedAll.setTextColor(mContextRef.get().getResources()
                    .getColor(R.color.all_black));
        }
    }

    @Override
    public void onItemClick(int position) {
        // Tapping a row hands its Favorite to the listener with a second argument of 0.
        Favorite channel = mAdapter.getItem(position);
        if (null != mListener) {
            mListener.startDetailFragment(channel, 0);
        }
    }

    /**
     * Builds and shows the dialog only when none exists, so repeated taps do not stack dialogs. A
     * position of -1 means a batch delete; any other value is the long-pressed row index, captured
     * by the confirm handler. Because the dialog is not cancelable, only its buttons or code paths
     * close it.
     */
    private void showDialog(int position) throws Exception {
        if (mDialog == null) {
            mDialog = new Dialog(mContextRef.get());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            mDialog.setCancelable(false);
            mDialog.setContentView(R.layout.app_sure_delete_dialog);
            // The first button only dismisses the dialog; the second starts the delete.
            View native_dialog = mDialog.findViewById(R.id.app_native_btn);
            View sure_dialog = mDialog.findViewById(R.id.app_sure_btn);

            native_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            sure_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm button does not dismiss the dialog itself. It closes when the
                    // list reloads, when nothing is selected or when the server delete fails.
                    deleteSelectedChannel(position);
                }

            });

            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs on every dismissal, whatever the path, so the next showDialog call
                    // builds a fresh dialog bound to the new position.
                    mDialog = null;
                }
            });
            mDialog.show();
        }
    }

    @Override
    public void onItemLongClick(int position) {
        try {
            showDialog(position);
        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
        }
    }

    @Override
    public void onSonClick(Object obj) {

    }

    /**
     * The position argument is forwarded to onEditChangeListener after the reload; -1 suppresses
     * that callback. Logged-out loads run synchronously on the caller's thread, while logged-in
     * loads go through an asynchronous request.
     */
    private void getChannelList(final int position) {
        if (!Session.getInstance().isLogined()) {
            SKLog.d("【我的关注频道栏目】", "未登录状态下，获取关注频道列表");
            Favorite favarite = new Favorite();
            // A template favorite of type "channel" serves as the query filter. The query asks for
            // all matching rows, from offset 0 with a limit of Integer.MAX_VALUE, ordered on _id.
            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(favarite, "", "1", "channel");
            List<BookMarkAndFavorite> bookMarkAndFavorites = DbUtils.bookMarkAndFavoriteDBHelper.findAllBookmarkOrFavoritesByType(0, Integer.MAX_VALUE, "_id", true, bookMarkAndFavorite);

            if (null != mLoading) {
                mLoading.setVisibility(View.VISIBLE);
            }
            if (null != mErrorTxt) {
                mErrorTxt.setText(mContextRef.get().getString(R.string.content_loading));
            }
            // The delete label drops any count, because the list is about to be replaced.
            if (null != mTvDelete) {
                mTvDelete.setText(mContextRef.get().getString(R.string.remote_delete_name));
            }
            List<Favorite> channelList = new ArrayList<>();

            // Local deletes reload through this method, so this closes the confirm dialog they
            // left open.
            if (null != mDialog) {
                mDialog.dismiss();
            }

            // When isNull reports no bookmarks, only the empty-state container is shown.
            if (SKTextUtil.isNull(bookMarkAndFavorites)) {
                mContentContainer.setVisibility(View.GONE);
                mLoadingContainer.setVisibility(View.GONE);
                mNullContainer.setVisibility(View.VISIBLE);
            } else {
                //根据关注对象设置收藏列表
                for (BookMarkAndFavorite channelFavorite : bookMarkAndFavorites) {
                    // Only the object id, name, logo URL and custom types are copied into new
                    // Favorite objects for the adapter.
                    Favorite channel = new Favorite();
                    channel.setObjId(channelFavorite.getObjId());
                    channel.setName(channelFavorite.getName());
                    channel.setLogoUrl(channelFavorite.getLogoUrl());
                    channel.setCustomTypes(channelFavorite.getCustomTypes());
                    channelList.add(channel);
                }
                mContentContainer.setVisibility(View.VISIBLE);
                mLoadingContainer.setVisibility(View.GONE);
                mNullContainer.setVisibility(View.GONE);
            }

            if (null != mAdapter) {
                mAdapter.setApps(channelList);
                // Reports the new row count to the host activity, with a first argument of 0.
                mContextRef.get().setTvRightStatus(0, mAdapter.getCount());
            }
            // After a batch delete, position holds the number removed, so the listener learns that
            // count.
            if (position != -1 && null != mListener) {
                mListener.onEditChangeListener(position, 0);
            }
        } else {
            SKLog.d("【我的关注频道栏目】", "登录状态下，获取关注频道列表");
            UserFavoriteListParameters parameters = new UserFavoriteListParameters();
            parameters.setType("channel");
            parameters.setTicket(getTicket());
            // Only one page of 20 favorites is requested, and this class never asks for a further
            // page.
            parameters.setPageSize(20);
            // The returned task is kept so onHiddenChanged can cancel it.
            skAsyncTask = SKUserCenterAgent.getInstance().favorite_list(null, parameters, HttpMethod.GET, new RequestListener() {
                @Override
                public void onStart() {
                    // Hides the content and shows the spinner; the content stays hidden until a
                    // successful response arrives.
                    if (null != mLoading) {
                        mLoading.setVisibility(View.VISIBLE);
                        mLoading.startAnimation(AnimationUtils.loadAnimation(mContextRef.get(), R.anim.loading_animation));
                    }
                    if (null != mLoadingContainer) {
                        mLoadingContainer.setVisibility(View.VISIBLE);
                    }
                    if(null != mContentContainer){
                        mContentContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    // The dialog closes before the response is checked, so a dialog left open by a
                    // logged-in batch delete closes even when the body is null.
                    if (null != mDialog) {
                        mDialog.dismiss();
                    }
                    FavoriteListJson json = (FavoriteListJson) jsonBean;
                    // A null body returns early and leaves the loading container visible.
                    if (null == json) {
                        return;
                    }
                    if (null != mLoading) {
                        mLoading.setVisibility(View.VISIBLE);
                    }
                    if (null != mErrorTxt) {
                        mErrorTxt.setText(mContextRef.get().getString(R.string.content_loading));
                    }
                    if (null != mTvDelete) {
                        mTvDelete.setText(mContextRef.get().getString(R.string.remote_delete_name));
                    }
                    int ret = json.getRet();
                    // A non-zero ret skips all view updates, so the loading container stays
                    // visible and the adapter keeps its old rows.
                    if (null != mAdapter && ret == 0) {
                        if (!SKTextUtil.isNull(json.getResult())) {
                            mContentContainer.setVisibility(View.VISIBLE);
                            mLoadingContainer.setVisibility(View.GONE);
                            mNullContainer.setVisibility(View.GONE);
                        } else {
                            mContentContainer.setVisibility(View.GONE);
                            mLoadingContainer.setVisibility(View.GONE);
                            mNullContainer.setVisibility(View.VISIBLE);
                        }
                        if (null != mAdapter) {
                            mAdapter.setApps(json.getResult());
                            mContextRef.get().setTvRightStatus(0, mAdapter.getCount());
                        }
                        if (position != -1 && null != mListener) {
                            mListener.onEditChangeListener(position, 0);
                        }
                    }
                }

                @Override
                public void onError(SKError error) {
                    // On failure the spinner stops and the text changes to a network error. The
                    // loading container stays visible, and the content remains hidden since
                    // onStart.
                    if (null != mLoading) {
                        mLoading.setVisibility(View.GONE);
                        mLoading.clearAnimation();
                    }
                    if (null != mErrorTxt) {
                        mErrorTxt.setText(mContextRef.get().getString(R.string.net_wrong));
                    }
                }
            });
        }

    }

    /**
     * Returns null when the session holds no user info.
     */
    private String getTicket() {
        String mTicket = null;
        User mUser = Session.getInstance().getUserInfo();
        if (mUser != null) {
            mTicket = mUser.getTicket();
        }
        return mTicket;
    }


    /**
     * The count is read before anything is removed, so after a batch delete it equals the number
     * of rows deleted. A single-row delete reloads with -1 instead, so no edit-change callback
     * follows.
     */
    private void deleteSelectedChannel(final int position) {
        final int count = mAdapter.getSelectedCount();
        if (!Session.getInstance().isLogined()) {
            SKLog.d("【我的关注频道栏目】", "未登录状态下，删除选中的频道");
            if (-1 == position) {
                ArrayList<Favorite> channelList = mAdapter.getSelectedChannels();
                // With nothing selected the dialog simply closes and no reload happens.
                if (SKTextUtil.isNull(channelList)) {
                    if (null != mDialog) {
                        mDialog.dismiss();
                    }
                } else {
                    for (Favorite channel : channelList) {
                        // Each selected favorite is wrapped with the same "channel" fields the
                        // load query uses for its filter.
                        BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(channel, "", "1", "channel");
                        DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
                    }
                    getChannelList(count);
                }
            } else {
                Favorite channel = mAdapter.getItem(position);
                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(channel, "", "1", "channel");
                DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
                getChannelList(-1);
            }
        } else {
            SKLog.d("【我的关注频道栏目】", "登录状态下，删除选中的频道");
            if (-1 == position) {
                // The adapter builds one id string from all selected rows; an empty string means
                // there is nothing to send.
                String id = mAdapter.selectIdFromFavarites();
                if (TextUtils.isEmpty(id)) {
                    if (null != mDialog) {
                        mDialog.dismiss();
                    }
                } else {
                    UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
                    parameters.setId(id);
                    parameters.setTicket(getTicket());
                    SKUserCenterAgent.getInstance().favorite_delete(null, parameters, HttpMethod.GET, new RequestListener() {

                        @Override
                        public void onComplete(BaseJsonBean jsonBean) {
                            // A null body or a non-zero ret is handled as a failure, the same way
                            // as a network error.
                            if (null == jsonBean || jsonBean.getRet() != 0) {
                                onDeleteFailed();
                                return;
                            }
                            getChannelList(count);
                        }

                        @Override
                        public void onError(SKError error) {
                            onDeleteFailed();
                        }

                    });
                }
            } else {
                // Deletes only the long-pressed row, identified by its adapter position.
                String id = mAdapter.selectId(position);
                UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
                parameters.setId(id);
                parameters.setTicket(getTicket());
                SKUserCenterAgent.getInstance().favorite_delete(null, parameters,
                        HttpMethod.GET, new RequestListener() {

                            @Override
                            public void onComplete(BaseJsonBean jsonBean) {
                                if (null == jsonBean || jsonBean.getRet() != 0) {
                                    onDeleteFailed();
                                    return;
                                }
                                getChannelList(-1);
                            }

                            @Override
                            public void onError(SKError error) {
                                onDeleteFailed();
                            }

                        });
            }
        }
    }

    /**
     * Closes the dialog so the user can try again, and shows a network-error toast; the adapter's
     * selection is left as it was.
     */
    private void onDeleteFailed() {
        if (null != mDialog) {
            mDialog.dismiss();
        }
        ToastUtils.showShortToast(R.string.net_wrong);
    }

    /**
     * Delivered on the main thread, because both branches touch the adapter or views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction event) {
        if (null != event) {
            int action = event.getAction();
            if (action == EventAction.MMK_CUROPENDONTVOBJ_CHANGE) {//投屏后频道有变更的回调刷新
                SKLog.d("【我的关注频道栏目】", "投屏后频道有变更的回调刷新正在投屏项图标");
                if (null != mAdapter) {
                    // Only redraws the existing rows, with no reload.
                    mAdapter.notifyDataSetChanged();
                }
            } else if (action == EventAction.REFRESH_CHANNEL_LIST) {//刷新
                // Reloads even during edit mode, unlike onResume.
                getChannelList(-1);
            }
        }
    }
}
