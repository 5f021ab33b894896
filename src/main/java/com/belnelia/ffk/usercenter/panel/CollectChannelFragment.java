/*
 * Shows the signed-in user's favorited channels as a list, with an edit mode where rows can be
 * checked, all selected or cleared, and deleted after a confirmation dialog. The list is fetched
 * from the user-center service with the session ticket when the view is built, and again on each
 * resume while not in edit mode. A successful delete fetches the list again and passes the number
 * deleted to the OnDataListener. The adapter reports checkbox changes through onSelectedChange,
 * which keeps the delete label's count and the select-all toggle in step. isEdit, isSelectAll and
 * mDialog are shared between the click handlers, the adapter callbacks and the network callbacks.
 */
package com.belnelia.ffk.usercenter.panel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseController;
import com.belnelia.ffk.usercenter.adapter.KDKCollectChannelAdapter;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserFavoriteListParameters;
import com.belnelia.transport.usercenter.request.UserTopFavoriteParameters;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.transport.usercenter.response.FavoriteListJson;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

/**
 * Acts as the adapter's selection listener, so checkbox changes in rows come back here as counts.
 */
public class CollectChannelFragment extends BaseController implements KDKCollectChannelAdapter.OnSelectedChangeListener {
    private static final String TAG = "CollectChannelFragment";
    private ListView mListView;
    private KDKCollectChannelAdapter mAdapter;
    private LinearLayout mLlContainer;
    private Dialog mDialog;
    private TextView mTvSelectedAll, mTvDelete;
    /**
     * Mirrors the select-all toggle. Its click handler flips it, and onSelectedChange sets it
     * again whenever the checked count equals the row count.
     */
    private boolean isSelectAll = false;
    /**
     * Set only through updateUI. While it is true, onResume skips the refetch, so the list is not
     * reloaded while the user is picking rows.
     */
    private boolean isEdit = false;
    private RelativeLayout mContentContainer;
    private LinearLayout mLoadingContainer;
    private TextView mErrorTxt;
    private ImageView mLoading;

    /**
     * Host callbacks. onEditChangeListener receives the number deleted and a tab code, which this
     * fragment always sends as 0. startDetailFragment receives the tapped favorite and a type
     * code, which is 0 here for a channel.
     */
    public interface OnDataListener{
        public  void onEditChangeListener(int count ,int where);

        public void startDetailFragment(Favorite favorite, int type);
    }
    private OnDataListener mListener;

    public void setmListener(OnDataListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isEdit) {
            // -1 marks a plain reload, so the completion callback sends no deletion notice.
            getChannelList(-1);
        }
    }

    /**
     * 初始化视图
     */
    @Override
    protected View initUI() {
        View view = View.inflate(getActivity(), R.layout.fragment_collect_channel, null);
        mContentContainer = (RelativeLayout) view.findViewById(R.id.collect_channel_content_tainer);
        mListView = (ListView) view.findViewById(R.id.collect_channel_listview);
        mLlContainer = (LinearLayout) view.findViewById(R.id.collect_ll_container);
        mTvSelectedAll = (TextView) view.findViewById(R.id.collect_channel_all);
        mTvDelete = (TextView) view.findViewById(R.id.collect_channel_delete);
        mLoadingContainer = (LinearLayout) view.findViewById(R.id.collect_channel_search_ll_loading);
        mErrorTxt = (TextView) view.findViewById(R.id.collect_channel_loading_txt);
        mLoading = (ImageView) view.findViewById(R.id.collect_channel_search_iv_loading);
        //设置动画
        Animation loadingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
        // The spinner is started only here. onError hides it and clears its animation, and nothing
        // in this class restarts it.
        mLoading.startAnimation(loadingAnim);

        // onComplete fills the list only when mAdapter is non-null, so a response that arrives
        // while there is no adapter is not shown.
        getChannelList(-1);
        return view;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        mAdapter = new KDKCollectChannelAdapter(getActivity());
        // Registers this fragment to receive onSelectedChange from the adapter.
        mAdapter.setmCountListener(this);

        mListView.setAdapter(mAdapter);
        mTvSelectedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If all rows are checked, this clears every check and shows the select-all label
                // in normal text. Otherwise it checks every row and shows the select-none label in
                // white text.
                if (isSelectAll) {
                    isSelectAll = false;
                    mTvSelectedAll.setText(getActivity().getString(R.string.self_select_all));
                    mTvSelectedAll.setSelected(false);
                    mTvSelectedAll.setTextColor(getResources().getColor(R.color.common_text_normal));
                    mAdapter.cancelSelectedAll();
                } else {
                    isSelectAll = true;
                    mTvSelectedAll.setText(getActivity().getString(R.string.self_select_null));
                    mTvSelectedAll.setSelected(true);
                    mTvSelectedAll.setTextColor(getResources().getColor(R.color.color_white));
                    mAdapter.selectedAll();
                }
            }
        });

        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = mAdapter.getSelectedCount();
                // With nothing checked, only a toast is shown and no dialog opens.
                if (count > 0) {
                    showDialog();
                } else {
                    SKToast.makeTextShort(getActivity(), getActivity().getString(R.string.self_please_select_a_channel));
                }
            }
        });
    }

    @Override
    public void updateUI(boolean isEdit) {
        // Stores the flag, clears the adapter's selections, switches the adapter's mode and shows
        // or hides the bottom bar. If the adapter does not exist yet, for example when
        // CollectHolder calls this right after construction, only the flag is stored.
        Log.d(TAG, "isEdit:" + isEdit);
        this.isEdit = isEdit;
        if (mAdapter != null) {
            mAdapter.resetSelectedState();
            mAdapter.updateUI(isEdit);
            if (mTvSelectedAll != null && mTvDelete != null) {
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
     * 监听CheckBox的选中状态
     */
    @Override
    public void onSelectedChange(int count) {
      // Compared with the checked count. With 5 rows, 5 checked puts the toggle in its select-none
      // state and 4 checked puts it back. With 0 rows and 0 checked the two counts are equal, so
      // the toggle also shows select-none.
      int totalCount=mAdapter.getCount();
        if (count==0){
            mTvDelete.setText(getActivity().getString(R.string.remote_delete_name));
        } else {
            // For example, 3 checked gives the delete label followed by "(3)".
            mTvDelete.setText(getActivity().getString(R.string.remote_delete_name) + "(" + count + ")");
        }

        if(totalCount==count){
            isSelectAll=true;
            mTvSelectedAll.setText(getActivity().getString(R.string.self_select_null));
            mTvSelectedAll.setSelected(true);
            mTvSelectedAll.setTextColor(getResources().getColor(R.color.color_white));

        }else {
            isSelectAll=false;
            mTvSelectedAll.setText(getActivity().getString(R.string.self_select_all));
            mTvSelectedAll.setSelected(false);
            mTvSelectedAll.setTextColor(getActivity().getResources().getColor(R.color.common_text_normal));

        }

    }

    @Override
    public void onItemClick(int position) {
        Favorite bean = mAdapter.getItem(position);
        if(mListener!=null){

            // Type 0 marks the favorite as a channel, and CollectHolder opens the channel detail
            // screen for it.
            mListener.startDetailFragment(bean, 0);
            SKLog.d(TAG,"mListener" + mListener);
        }
    }

    /**
     * 显示delete dialog
     */
    private void showDialog() {
        // Allows only one dialog at a time. The dismiss listener sets mDialog back to null, so a
        // new dialog is built only after the previous one is gone.
        if (mDialog == null) {
            mDialog = new Dialog(getActivity());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            // The dialog cannot be cancelled, so it closes only through its cancel button or when
            // code dismisses it after the delete request ends.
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

            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog stays open during the request. It is dismissed by the reload's
                    // completion, by onDeleteFailed, or when no ids are selected.
                    deleteSelectedChannel();
                }
            });

            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Setting this to null lets showDialog build a fresh dialog next time. Every
                    // dismiss in this class goes through this listener.
                    mDialog = null;
                }
            });
            mDialog.show();
        }
    }

    /**
     * 获取收藏的频道列表
     */
    private void getChannelList(final int count) {
        UserFavoriteListParameters parameters = new UserFavoriteListParameters();
        parameters.setType(getActivity().getString(R.string.self_channel_default));
        parameters.setTicket(getTicket());
        SKUserCenterAgent.getInstance().favorite_list(null, parameters, HttpMethod.GET, new RequestListener() {

            @Override
            public void onStart() {
                // The null checks let the start callback run even when the views have not been
                // inflated.
                if (mLoadingContainer != null){
                    mLoadingContainer.setVisibility(View.VISIBLE);
                }
                if (mContentContainer != null){
                    mContentContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                // A response can arrive after the fragment has been detached. The rest of this
                // callback needs the activity for strings, so it stops here.
                if (getActivity() == null) {
                    return;
                }
                FavoriteListJson json = (FavoriteListJson) jsonBean;
                if (json != null) {
                    SKLog.d(TAG, "json=: " + json);
                    mLoading.setVisibility(View.VISIBLE);
                    mErrorTxt.setText(getActivity().getString(R.string.content_loading));
                    int ret = json.getRet();
                    // The list is replaced, and the deletion notice sent, only when ret is 0 and
                    // an adapter exists. Any other ret still resets the label, closes the dialog
                    // and shows the content.
                    if(mAdapter != null && ret == 0){
                        if (json.getResult()!=null){
                            mAdapter.setApps(json.getResult());
                        }
                        if(count != -1){
                            if (mListener != null){
                                mListener.onEditChangeListener(count , 0);
                            }
                        }
                    }
                    // After the list is refreshed no count is shown, so the label returns to the
                    // plain delete text.
                    mTvDelete.setText(getActivity().getResources().getString(R.string.remote_delete_name));

                    if(mDialog!=null){
                        mDialog.dismiss();
                    }
                    mContentContainer.setVisibility(View.VISIBLE);
                    mLoadingContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(SKError error) {
                if (getActivity() == null) {
                    return;
                }
                // On failure the loading panel stays up with the spinner stopped. Its text says
                // not logged in or network error, depending on the session, and the list is not
                // shown.
                mLoading.setVisibility(View.GONE);
                mLoading.clearAnimation();
                if(!Session.getInstance().isLogined()){
                    mErrorTxt.setText(getResources().getString(R.string.unlogin));
                }else{
                    mErrorTxt.setText(getResources().getString(R.string.net_wrong));
                }
            }
        });
    }

    /**
     * 获取ticket
     */
    private String getTicket() {
        // Returns null when the session has no user, and the requests then carry a null ticket.
        User mUser = Session.getInstance().getUserInfo();
        String ticket = null;
        if (mUser != null) {
            ticket = mUser.getTicket();
        }
        return ticket;
    }

    /**
     * 删除选中的Channel
     */
    private void deleteSelectedChannel() {
        // The adapter's string of the checked ids. If it is empty there is nothing to delete, so
        // the dialog just closes.
        String storeIds = mAdapter.selectedStringFromData();
        if (TextUtils.isEmpty(storeIds)) {
            if(mDialog != null){
                mDialog.dismiss();
            }
            return;
        }
        // The count is read before the request, so the success notice reports how many rows were
        // selected when the request was sent.
        final int count = mAdapter.getSelectedCount();
        UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
        parameters.setId(storeIds);
        parameters.setTicket(getTicket());
        SKUserCenterAgent.getInstance().delFavorite(null, parameters, HttpMethod.GET, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                SKLog.d(TAG, "deleteFavorite jsonBean=: " + jsonBean);
                // A null response or a non-zero ret counts as a failure, the same as a transport
                // error.
                if (jsonBean != null && jsonBean.getRet() == 0) {
                    getChannelList(count);
                } else {
                    onDeleteFailed();
                }

            }

            @Override
            public void onError(SKError error) {
                onDeleteFailed();
            }
        });
    }

    /**
     * Shared failure path: it closes the dialog and shows a network error toast. The toast is
     * skipped when the fragment is no longer attached to an activity.
     */
    private void onDeleteFailed() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (getActivity() != null) {
            SKToast.makeTextShort(getActivity(), getActivity().getString(R.string.net_wrong));
        }
    }}
