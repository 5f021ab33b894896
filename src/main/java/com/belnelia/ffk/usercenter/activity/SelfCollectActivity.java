/*
 * Lists the user's favorite channels and lets them be removed in an edit mode. Favorites come from
 * the local channel history database when no session is logged in, or from the user center server
 * with the session ticket otherwise. getChannelList loads them into CollectChannelAdapter1 and
 * switches between the loading, empty and list views. Deleting goes through showDialog, then
 * deleteSelectedChannel, which removes the selected items locally or remotely and reloads through
 * getChannelList with the deleted count; that reload leaves edit mode via editChange and
 * onEditClick. The adapter reports selection changes through onSelectedChange, and a DLNA device
 * appearing or disappearing redraws the rows.
 */
package com.belnelia.ffk.usercenter.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.usercenter.adapter.CollectChannelAdapter1;
import com.belnelia.ffk.utils.EventAction;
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
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class SelfCollectActivity extends BaseActivity implements CollectChannelAdapter1.OnSelectedChangeListener {
    private static final String TAG = "SelfCollectActivity";
    private FrameLayout mFlTitlebar;
    private LinearLayout mLlContainer;
    private TextView mTvSelectedAll, mTvDelete;
    private ListView mListView;
    private CollectChannelAdapter1 mAdapter;
    /**
     * Flipped on every onEditClick call and passed to updateUI; true while the select-all and
     * delete controls may be shown.
     */
    private boolean isEdit = false;
    /**
     * Mirrors the select-all button state; set by its click handler and by onSelectedChange when
     * every row is selected, and cleared whenever edit mode toggles.
     */
    private boolean isSelectAll = false;
    /**
     * Current text of the title bar's right button, read by onEditClick to decide which way edit
     * mode is switching.
     */
    private String mEditName;
    /**
     * Delete confirmation; non-null only while it is shown, because its dismiss listener clears
     * it, so showDialog builds a new one each time.
     */
    private Dialog mDialog;
    private LinearLayout mLoadingContainer, mNullContainer;
    private ImageView mLoading, mCollectNull;
    private TextView mErrorTxt;
    /**
     * Snapshot of the DLNA device list at the last check, compared in onEventMainThread to detect
     * devices appearing or disappearing.
     */
    private ArrayList<Device> oldDlnaDeviceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; getChannelList below needs mAdapter, mListView
        // and mCollectNull, so initView and initData must have run by the time super.onCreate
        // returns.
        setContentView(R.layout.activity_self_collect);
        super.onCreate(savedInstanceState);
        oldDlnaDeviceList = DLNAManager.getInstance().getDLNADeviceList();
        // -1 marks the first load, so getChannelList fills the list without leaving edit mode or
        // showing a deletion toast.
        getChannelList(-1);
    }

    @Override
    protected void initView() {
        mFlTitlebar = (FrameLayout) findViewById(R.id.collect_fl_titlebar);
        mLlContainer = (LinearLayout) findViewById(R.id.collect_ll_container);
        mTvSelectedAll = (TextView) findViewById(R.id.collect_tv_all);
        mTvDelete = (TextView) findViewById(R.id.collect_tv_delete);
        mListView = (ListView) findViewById(R.id.collect_listview);

        mLoadingContainer = (LinearLayout) findViewById(R.id.collect_ll_loading);
        mLoading = (ImageView) findViewById(R.id.collect_iv_loading);
        mErrorTxt = (TextView) findViewById(R.id.collect_tv_loading);
        mNullContainer = (LinearLayout) findViewById(R.id.collect_ll_null);
        mCollectNull = (ImageView) findViewById(R.id.collect_iv_null);
        // The spinner animation runs while the loading container is visible; onError stops it.
        Animation animation = AnimationUtils
                .loadAnimation(this, R.anim.loading_animation);
        mLoading.startAnimation(animation);

        // Header and footer are 1-pixel views in the divider color, drawing a line above the first
        // row and below the last; the list's own dividers next to them are turned off below so
        // only these lines appear there.
        View headView = new View(this);
        View footView = new View(this);
        final AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 1);
        headView.setBackgroundResource(R.color.channel_divider_line_color);
        headView.setLayoutParams(params);
        footView.setBackgroundResource(R.color.channel_divider_line_color);
        footView.setLayoutParams(params);
        mListView.addFooterView(footView, null, true);
        mListView.addHeaderView(headView, null, true);

        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
        // The screen starts in the loading state; getChannelList later shows the list and, when
        // there are no favorites, the empty view.
        mListView.setVisibility(View.GONE);
        mNullContainer.setVisibility(View.GONE);
        mLoadingContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mFlTitlebar.addView(mTitleBarHolder.getRootView());
        mTvTitle.setText(getString(R.string.self_collect));
        mTvRight.setText(getString(R.string.self_edit));
        // The edit button stays hidden until getChannelList has loaded something to show.
        mTvRight.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The activity listens to the adapter for selection counts and item clicks.
        mAdapter = new CollectChannelAdapter1(mActivity);
        mAdapter.setOnSelectedChangeListener(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() throws Exception {
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClick();
            }
        });
        mFlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvSelectedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between selecting every row and clearing the selection; the label shows
                // the action the next click will take, so when all rows are selected it reads as
                // select none.
                if (isSelectAll) {
                    isSelectAll = false;
                    mTvSelectedAll.setText(getString(R.string.self_select_all));
                    mTvSelectedAll.setSelected(isSelectAll);
                    mTvSelectedAll.setTextColor(mActivity.getResources()
                            .getColor(R.color.common_text_normal));
                    mAdapter.cancelSelectedAll();
                } else {
                    isSelectAll = true;
                    mTvSelectedAll.setText(getString(R.string.self_select_null));
                    mTvSelectedAll.setSelected(isSelectAll);
                    mTvSelectedAll.setTextColor(getResources().getColor(R.color.color_white));
                    mAdapter.selectedAll();
                }
            }
        });
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation opens only when at least one row is selected; otherwise a toast
                // asks for a selection.
                int count = mAdapter.getSelectedCount();
                if (count > 0) {
                    showDialog();
                } else {
                    SKToast.makeTextShort(mActivity,
                            getString(R.string.self_please_select_a_channel));
                }
            }
        });
    }

    private void showDialog() {
        // The null check keeps repeated taps from stacking a second dialog while one is open.
        if (mDialog == null) {
            mDialog = new Dialog(mActivity);
            // 去除标题
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            // Not cancelable, so only the two buttons close it; the confirm button leaves it open
            // until the reload after deletion dismisses it.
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
                    deleteSelectedChannel();
                }
            });
            // Clearing the field on dismiss lets the next showDialog build a fresh dialog and
            // tells getChannelList there is nothing left to dismiss.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                }
            });
            mDialog.show();
        }
    }

    private void deleteSelectedChannel() {
        // The adapter joins the selected favorite ids into one string, which the server call sends
        // as is; a null or empty string means nothing is selected, and the dialog is just closed.
        String storeIds = mAdapter.selectedStringFromData();
        if (SKTextUtil.isNull(storeIds)) {
            if (SKTextUtil.isNull(mDialog)) {
                return;
            } else {
                mDialog.dismiss();
                return;
            }
        } else {
            // The count is taken now, before the reload replaces the adapter's data, so the
            // success toast can report it, for example 3 when three rows were ticked.
            final int count = mAdapter.getSelectedCount();
            // Without a login the favorites live only in the local database, so each selected row
            // is removed there by its object id and the list is reloaded straight away.
            if (!Session.getInstance().isLogined()) {
                if (mAdapter.getFavorites() != null) {
                    for (Favorite fav : mAdapter.getFavorites()) {
                        if (fav.isSelected()) {
                            BaseApplication.channelHistoryDBHelper.cancelFavorite(null, fav.getObjId());
                        }
                    }
                    getChannelList(count);
                }
            } else {
                // When logged in, the deletion goes to the user center with the session ticket;
                // the list is reloaded only when the response reports ret 0, so any other result
                // leaves the dialog open and the selection unchanged.
                UserTopFavoriteParameters parameter = new UserTopFavoriteParameters();
                parameter.setId(storeIds);
                parameter.setTicket(getTicket());
                SKUserCenterAgent.getInstance().delFavorite(null, parameter,
                        HttpMethod.GET, new RequestListener() {
                            @Override
                            public void onComplete(BaseJsonBean baseJsonBean) {
                                SKLog.d("SelfCollectActivity", baseJsonBean);
                                if (baseJsonBean != null) {
                                    if (baseJsonBean.getRet() == 0) {
                                        getChannelList(count);
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Returns the logged-in user's ticket, or null when the session has no user.
     */
    private String getTicket() {
        String ticket = null;
        User user = Session.getInstance().getUserInfo();
        if (SKTextUtil.isNull(user)) {
            return ticket;
        } else {
            ticket = user.getTicket();
        }
        return ticket;
    }

    /**
     * count is -1 for a plain load, or the number of favorites just deleted, in which case edit
     * mode is left and a toast reports it once the new data is set.
     */
    private void getChannelList(final int count) {
        // The empty-state picture depends on the app's version type.
        if(VersionType.FFK.equals(BaseApplication.getVersionType())){
            mCollectNull.setImageResource(R.mipmap.ffk_collect_null);
        } else{
            mCollectNull.setImageResource(R.mipmap.velrevel_collect_null);
        }
        if (!Session.getInstance().isLogined()) {
            // The local list is returned directly, unlike the logged-in branch's callback, so the
            // view updates below run at once.
            List<Favorite> list = BaseApplication.channelHistoryDBHelper.findFavoriteList("",
                    0, Integer.MAX_VALUE, "_id", true, true, null);
            mListView.setVisibility(View.VISIBLE);
            mTvRight.setVisibility(View.VISIBLE);
            // 请求数据如果为空，显示无收藏列表界面
            if (SKTextUtil.isNull(list)) {
                // An empty list is still set on the adapter, so rows left from before a deletion
                // are cleared.
                mAdapter.setApps(new ArrayList<Favorite>());
                mNullContainer.setVisibility(View.VISIBLE);
            } else {
                mAdapter.setApps(list);
            }
            if (count != -1) {
                editChange(count);
            }
            if (mLoadingContainer != null) {
                mLoadingContainer.setVisibility(View.GONE);
            }
            // Resetting the label drops the selected count that onSelectedChange appended.
            mTvDelete.setText(getString(R.string.remote_delete_name));
            // Closes the delete confirmation once the reload has finished.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } else {
            UserFavoriteListParameters parameter = new UserFavoriteListParameters();
            // The favorite type sent is the default channel type string from resources.
            parameter.setType(getString(R.string.self_channel_default));
            parameter.setTicket(getTicket());
            SKUserCenterAgent.getInstance().favorite_list(null, parameter, HttpMethod.GET,
                    new RequestListener() {
                        @Override
                        public void onComplete(BaseJsonBean baseJsonBean) {
                            // The cast assumes the agent delivers a FavoriteListJson for this
                            // request; a null response skips every view update.
                            FavoriteListJson entity = (FavoriteListJson) baseJsonBean;
                            if (entity != null) {
                                SKLog.d("SelfCollectActivity", entity);
                                int result = entity.getRet();
                                if (mAdapter != null) {
                                    // Only ret 0 updates the list; other codes still reset the
                                    // delete label and close the dialog below, leaving the loading
                                    // view as it was.
                                    if (result == 0) {
                                        mListView.setVisibility(View.VISIBLE);
                                        mTvRight.setVisibility(View.VISIBLE);
                                        if (mLoadingContainer != null) {
                                            mLoadingContainer.setVisibility(View.GONE);
                                        }
                                        // 请求数据如果为空，显示无收藏列表界面
                                        if (entity.getResult() != null) {
                                            // A null result list leaves the adapter untouched,
                                            // while an empty one is set and also shows the empty
                                            // view.
                                            if (entity.getResult().size() == 0) {
                                                mAdapter.setApps(entity.getResult());
                                                mNullContainer.setVisibility(View.VISIBLE);
                                            } else {
                                                mAdapter.setApps(entity.getResult());
                                            }
                                        }
                                        if (count != -1) {
                                            editChange(count);
                                        }
                                    }
                                }
                                mTvDelete.setText(getString(R.string.remote_delete_name));
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onError(SKError error) {
                            // On failure the spinner stops and is hidden, but its container stays
                            // visible to carry the network error text in place of the list.
                            mLoading.clearAnimation();
                            mLoading.setVisibility(View.GONE);
                            mLoadingContainer.setVisibility(View.VISIBLE);
                            mNullContainer.setVisibility(View.GONE);
                            mErrorTxt.setText(getString(R.string.net_wrong));
                        }
                    });

        }
    }

    /**
     * Runs after the reload that follows a deletion: onEditClick flips edit mode off again, then a
     * toast joins the success text, the count and the channel suffix, so a count of 2 puts 2
     * between the two strings.
     */
    public void editChange(int count) {
        SelfCollectActivity activity = (SelfCollectActivity) mActivity;
        activity.onEditClick();
        String showText = getString(R.string.delete_success) + count + getString(R.string.channel_number);
        SKToast.makeTextShort(mActivity, showText);
    }

    /**
     * The right title button's text decides the direction: edit switches to cancel and shows the
     * bottom bar, cancel switches back and hides it. Whatever the text, the selection is cleared
     * and isEdit is flipped, so the text and isEdit must stay in step.
     */
    public void onEditClick() {
        mEditName = mTvRight.getText().toString().trim();
        if (getString(R.string.self_edit).equals(mEditName)) {
            mTvRight.setText(getString(R.string.self_cancel));
            mTvRight.setTextColor(getResources().getColor(R.color.common_text_selected));
            mLlContainer.setVisibility(View.VISIBLE);
        } else if (getString(R.string.self_cancel).equals(mEditName)) {
            mTvRight.setText(getString(R.string.self_edit));
            mTvRight.setTextColor(getResources().getColor(R.color.common_titlebar_text_color));
            mLlContainer.setVisibility(View.GONE);
        }

        // Entering or leaving edit mode always starts with nothing selected.
        mTvSelectedAll.setText(getString(R.string.self_select_all));
        mTvSelectedAll.setSelected(false);
        mTvSelectedAll.setTextColor(getResources().getColor(R.color.common_text_normal));
        mAdapter.cancelSelectedAll();
        isSelectAll = false;
        isEdit = (isEdit ? false : true);
        updateUI(isEdit);
    }

    /**
     * 更新UI
     *
     * @param isEdit
     */
    public void updateUI(boolean isEdit) {
        // The adapter is told the mode first; the select-all and delete buttons then appear only
        // in edit mode and only when the adapter has data.
        if (mAdapter != null) {
            mAdapter.updateUI(isEdit);
            if (mTvSelectedAll != null && mTvDelete != null) {
                if (isEdit) {
                    if (SKTextUtil.isNull(mAdapter) || SKTextUtil.isNull(mAdapter.getApps())) {
                        mTvSelectedAll.setVisibility(View.GONE);
                        mTvDelete.setVisibility(View.GONE);
                    } else {
                        mTvSelectedAll.setVisibility(View.VISIBLE);
                        mTvDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTvSelectedAll.setVisibility(View.GONE);
                    mTvDelete.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onSelectedChange(int selectedCount) {
        // getCount is the adapter's row count, so selecting the last unselected row, as in 5 of 5,
        // switches the button to its select-none state, and unticking any row switches it back.
        int count = mAdapter.getCount();
        if (selectedCount == 0) {
            // With nothing selected the label is plain; otherwise the count is appended in
            // brackets, so two selected rows add (2).
            mTvDelete.setText(getString(R.string.remote_delete_name));
        } else {
            mTvDelete.setText(getString(R.string.remote_delete_name) + "(" + selectedCount + ")");
        }
        if (count == selectedCount) {
            isSelectAll = true;
            mTvSelectedAll.setText(getString(R.string.self_select_null));
            mTvSelectedAll.setSelected(isSelectAll);
            mTvSelectedAll.setTextColor(mActivity.getResources()
                    .getColor(R.color.color_white));
        } else {
            isSelectAll = false;
            mTvSelectedAll.setText(getString(R.string.self_select_all));
            mTvSelectedAll.setSelected(isSelectAll);
            mTvSelectedAll.setTextColor(getResources()
                    .getColor(R.color.common_text_normal));
        }
    }

    @Override
    public void onItemClick(int position) {
        // Only non-null items open the channel details.
        Favorite bean = mAdapter.getItem(position);
        if (!SKTextUtil.isNull(bean)) {
            startChannelDetail(bean);
        }
    }

    /**
     * Passes the favorite's object id, name, logo and icon URLs, and its service, transport
     * stream, network and logic numbers to TVDetailsActivity as extras; nothing happens when the
     * favorite or the activity is null.
     */
    public void startChannelDetail(Favorite favorite) {
        if (null != favorite && null != mActivity) {
            Intent channelIntent = new Intent(mActivity, TVDetailsActivity.class);
            channelIntent.putExtra("com.belnelia.ffk.live.resourceCode", favorite.getObjId());
            channelIntent.putExtra("com.belnelia.ffk.live.name", favorite.getName());
            channelIntent.putExtra("com.belnelia.ffk.live.logo_url", favorite.getLogoUrl());
            channelIntent.putExtra("com.belnelia.ffk.live.channel_icon_url", favorite.getIconUrl());
            //添加节目的SID,TSID,NID
            channelIntent.putExtra("com.belnelia.ffk.live.service_id", favorite.getServiceID());
            channelIntent.putExtra("com.belnelia.ffk.live.ts_id", favorite.getTsID());
            channelIntent.putExtra("com.belnelia.ffk.live.network_id", favorite.getNetworkID());
            channelIntent.putExtra("com.belnelia.ffk.live.logic_number", favorite.getLogicNumber());
            mActivity.startActivity(channelIntent);
        }
    }


    @Override
    public void onEventMainThread(EventAction eventAction) {
        // The base handler runs first; this class then reacts only to action 2001.
        super.onEventMainThread(eventAction);
        if (eventAction == null) {
            return;
        }
        int action = eventAction.getAction();
        // 2001: DLNA link state changed
        if (action == 2001) {
            // Rows are redrawn only when the device list goes from having devices to none, or from
            // none to some; a change between two non-empty lists causes no redraw. The redraw is
            // posted through runOnUiThread.
            if (!SKTextUtil.isNull(oldDlnaDeviceList) && SKTextUtil.isNull(DLNAManager.getInstance().getDLNADeviceList())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } else if (SKTextUtil.isNull(oldDlnaDeviceList) && !SKTextUtil.isNull(DLNAManager.getInstance().getDLNADeviceList())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            // The snapshot is updated on every 2001 event, whether or not a redraw happened.
            oldDlnaDeviceList = DLNAManager.getInstance().getDLNADeviceList();
        }
    }
}
