/*
 * Shows the user's favorite apps in a list, with an edit mode for deleting them. initUI builds the
 * views, starts the loading animation and requests the list; initData creates the
 * KDKCollectAppAdapter and wires the select-all and delete buttons; onResume reloads the list
 * unless editing. The adapter reports selection changes back through onSelectedChange, which keeps
 * the delete label and the select-all toggle in step with the data. Delete asks for confirmation
 * in a dialog and sends the selected ids; on success the list is reloaded and the deleted count is
 * passed to the OnDataListener.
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
import com.belnelia.ffk.usercenter.adapter.KDKCollectAppAdapter;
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

public class CollectAppFragment extends BaseController implements KDKCollectAppAdapter.OnSelectedChangeListener {
    private final static String TAG = "CollectAppFragment";
    
    private RelativeLayout mContentContainer;
    private KDKCollectAppAdapter mAdapter;
    private ListView mAppListView;
    
    /**
     * Holds the mode last passed to updateUI; onResume skips the reload while it is true.
     */
    private boolean isEdit = false;
    private TextView mTvSelectedAll;
    private TextView mTvDelete;
    /**
     * Whether the select-all button is in its selected state; onSelectedChange recomputes it from
     * the counts after every change.
     */
    private boolean isSelectAll = false;
    /**
     * Confirmation dialog, non-null only while it is shown, because the dismiss listener clears
     * it.
     */
    private Dialog mDialog;
    
    private LinearLayout mLlContainer;
    private LinearLayout mLoadingContainer;
    private ImageView mLoading;
    private TextView mErrorTxt;
    
    @Override
    protected View initUI() {
        View view = View.inflate(getActivity(), R.layout.fragment_collect_app, null);
        mContentContainer = (RelativeLayout) view.findViewById(R.id.collect_app_content_tainer);
        mAppListView = (ListView) view.findViewById(R.id.collect_app_listview);
        mLlContainer = (LinearLayout) view.findViewById(R.id.collect_ll_container);

        mTvSelectedAll = (TextView) view.findViewById(R.id.collect_app_all);
        mTvDelete = (TextView) view.findViewById(R.id.collect_app_delete);
        
        mLoadingContainer = (LinearLayout) view.findViewById(R.id.collect_app_search_ll_loading);
        mLoading = (ImageView) view.findViewById(R.id.collect_app_search_iv_loading);
        mErrorTxt = (TextView) view.findViewById(R.id.collect_app_loading_txt);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
        mLoading.startAnimation(anim);
        // The -1 marks a plain load, so no edit change is reported to the listener.
        getFavoriteList(-1);
        return view;
    }

    @Override
    protected void initData() {
       // The adapter registers this fragment for its callbacks before it is attached to the list.
       mAdapter = new KDKCollectAppAdapter(getActivity());
       mAdapter.setmCountListener(this);
       mAppListView.setAdapter(mAdapter);
       mTvSelectedAll.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
            // Toggles between the self_select_all and self_select_null states. The adapter call
            // that follows reports a count, and onSelectedChange then sets the same state again
            // from the data.
            if(isSelectAll){
                isSelectAll = false;
                mTvSelectedAll.setText(getString(R.string.self_select_all));
                mTvSelectedAll.setSelected(false);
                mTvSelectedAll.setTextColor(getResources().getColor(R.color.common_text_normal));
                mAdapter.cancelSelectedAll();
            }else{
                isSelectAll = true;
                mTvSelectedAll.setText(getString(R.string.self_select_null));
                mTvSelectedAll.setSelected(true);
                mTvSelectedAll.setTextColor(getResources().getColor(R.color.color_white));
                mAdapter.selectedAll();
            }
        }
       });
       
       mTvDelete.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
            // Delete needs at least one selection; otherwise a toast asks for one.
            int selectedCount = mAdapter.getSelectedCount();
            if(selectedCount > 0){
                showDialog();    
            }else{
                SKToast.makeTextShort(getActivity(), getString(R.string.self_please_select_a_channel));
            }
        }
    });
    }
    
    public void setmListener(CollectChannelFragment.OnDataListener listener) {
        this.mListener = listener;
    }
    
    /**
     * Receives row taps and the count after a delete; its type is declared in
     * CollectChannelFragment.
     */
    private CollectChannelFragment.OnDataListener mListener;
    
    @Override
    public void updateUI(boolean isEdit){
       Log.d(TAG, "isEdit:" + isEdit);
       // Editing state is stored even before the adapter exists, so onResume respects it.
       this.isEdit = isEdit;
       if(mAdapter != null){
           // Selections are cleared first so no earlier choice carries over into the new mode; the
           // adapter is then switched to it.
           mAdapter.resetSelectedState();
           mAdapter.updateUI(isEdit);
           
           if(mTvSelectedAll != null && mTvDelete!= null){
               // The select, delete and container bar are shown only while editing.
               if(isEdit){
                   mTvSelectedAll.setVisibility(View.VISIBLE);
                   mTvDelete.setVisibility(View.VISIBLE);
                   mLlContainer.setVisibility(View.VISIBLE);
               }else{
                   mTvSelectedAll.setVisibility(View.GONE);
                   mTvDelete.setVisibility(View.GONE);
                   mLlContainer.setVisibility(View.GONE);
               }
           }
       }
   }

    @Override
    public void onSelectedChange(int selectedCount) {
        int count = mAdapter.getCount();
        if(selectedCount == 0){
            mTvDelete.setText(getResources().getString(R.string.remote_delete_name));
        }else{
            mTvDelete.setText(getResources().getString(R.string.remote_delete_name)+"("+selectedCount+")");
        }
        
        if (count == selectedCount) {
            isSelectAll = true;
            mTvSelectedAll.setText(getString(R.string.self_select_null));
            mTvSelectedAll.setSelected(true);
            mTvSelectedAll.setTextColor(getResources().getColor(R.color.color_white));
        } else {
            isSelectAll = false;
            mTvSelectedAll.setText(getString(R.string.self_select_all));
            mTvSelectedAll.setSelected(false);
            mTvSelectedAll.setTextColor(getResources().getColor(R.color.common_text_normal));
        }
    }

    @Override
    public void onItemClick(int position) {
        // Opens the detail view for the tapped favorite, passing 1 as the listener's second
        // argument.
        Favorite favorite = mAdapter.getItem(position);
        if (mListener != null) {
            mListener.startDetailFragment(favorite, 1);
            SKLog.d(TAG, "mListener"+mListener);
        }
    }

    /**
     * Builds a new untitled dialog only when none is showing; a second tap while it is open does
     * nothing. Cancel dismisses it, and confirm runs deleteSelectedApp, which leaves it open until
     * the reload completes or there is nothing to delete.
     */
    private void showDialog() {
    if (mDialog == null) {
        mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Not cancelable, so only the two buttons can close it.
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.app_sure_delete_dialog);
        
        View nativeBtn = mDialog.findViewById(R.id.app_native_btn);
        View sureBtn = mDialog.findViewById(R.id.app_sure_btn);
        nativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                deleteSelectedApp();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field lets the next delete tap build a new dialog.
                mDialog = null;
            }
        });
        mDialog.show();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Skipped while editing so that a reload does not replace the rows and their selection
        // flags through setApps.
        if (!isEdit) {
            getFavoriteList(-1);
        }
    }

    /**
     * Loads favorites of the type named by self_app_default, using the session ticket.
     * selectedCount is -1 for a plain load; any other value is the number just deleted, passed to
     * the listener after the new list is set. onStart swaps the content for the loading panel, and
     * onComplete swaps it back.
     */
    private void getFavoriteList(final int selectedCount) {
    
        UserFavoriteListParameters params = new UserFavoriteListParameters();
        params.setType(getResources().getString(R.string.self_app_default));
        params.setTicket(getTicket());
        SKUserCenterAgent.getInstance().favorite_list(null, params, HttpMethod.GET,
                new RequestListener() {

                    @Override
                    public void onStart() {
                        if (mLoadingContainer != null) {
                            mLoadingContainer.setVisibility(View.VISIBLE);
                        }
                        if (mContentContainer != null) {
                            mContentContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        // Replies that arrive after the fragment is detached from its activity are
                        // dropped, since the code below needs getActivity and getResources.
                        if (getActivity() == null) {
                            return;
                        }
                        FavoriteListJson favoriteListJson = (FavoriteListJson) jsonBean;
                        if (favoriteListJson != null) {
                            SKLog.d(TAG, "json=: " + favoriteListJson);
                            mLoading.setVisibility(View.VISIBLE);
                            mErrorTxt.setText(getActivity().getString(R.string.content_loading));
                            int ret = favoriteListJson.getRet(); 
                            mTvDelete.setText(getResources().getString(R.string.remote_delete_name));
                            // Only ret 0 replaces the list, and only once initData has created the
                            // adapter. On other codes the old rows stay, but the panels still
                            // switch back.
                            if (mAdapter != null && ret == 0) {
                                mAdapter.setApps(favoriteListJson
                                        .getResult());
                                if (selectedCount != -1 && mListener != null) {
                                    mListener.onEditChangeListener(selectedCount, 1);
                                }
                            }
                            // Closes the confirmation dialog when this load follows a delete.
                            if (mDialog != null) {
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
                        // On failure the spinner stops and the loading panel stays visible with a
                        // message: not logged in when there is no ticket, otherwise a network
                        // error.
                        mLoading.setVisibility(View.GONE);
                        mLoading.clearAnimation();
                        if (getTicket() == null) {
                            mErrorTxt.setText(getResources()
                                    .getString(R.string.unlogin));
                        } else {
                            mErrorTxt.setText(getResources().getString(R.string.net_wrong));
                        }
                    }
        });
    }
    
    /**
     * Returns the logged-in user's ticket, or null when the session has no user.
     */
    private String getTicket() {
        String ticket = null;
        User user = Session.getInstance().getUserInfo();
        if (user != null) {
            ticket = user.getTicket();
        }
        return ticket;
    }
    
    private void deleteSelectedApp(){
        // Builds the ';'-joined ids of the selected apps; it is null when none is selected, and
        // then the dialog is just dismissed.
        final String storeIds =  mAdapter.selectedStringFromData();
        if(TextUtils.isEmpty(storeIds)){
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }else{
            
            // The count is read before the request, so it matches the ids actually sent.
            final int count = mAdapter.getSelectedCount();
            SKLog.d(TAG, "storeIds=: "+storeIds );
            UserTopFavoriteParameters param = new UserTopFavoriteParameters();
            param.setId(storeIds);
            param.setTicket(getTicket());
            
            SKUserCenterAgent.getInstance().delFavorite(null, param, HttpMethod.GET, new RequestListener() {
    
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    SKLog.d(TAG, "deleteFavorite jsonBean=: "+jsonBean);
                    int ret = jsonBean.getRet();
                   
                    // On ret 0 the list is reloaded with the deleted count, which also dismisses
                    // the dialog; any other code leaves the list and the dialog as they are.
                    if (ret == 0) {
                        getFavoriteList(count);
                    }
                }
            });
        }
        
    }
}
