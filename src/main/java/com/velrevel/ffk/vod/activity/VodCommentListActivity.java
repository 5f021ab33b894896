/*
 * Shows the paged comments of one resource, identified by the "resourceCode" and "resourceName"
 * extras, with sort tabs, pull-to-refresh, load-more and an inline box for posting a comment.
 * getResourceCommentList fetches page mCommentCurrentPage, and completeFresh merges the result and
 * advances that page counter. Refresh, a tab change and a successful post each reset the counter
 * to 1 first. selListItem records which row was last tapped or long-pressed, so that delete
 * messages on mHandler and results from VodCommentActivity update the right entry. A per-row
 * bottom menu, filled in by showBottomMenuDialog, feeds the comment and author ids to onClick for
 * opening, reporting or deleting.
 */
package com.velrevel.ffk.vod.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.panel.LoadMoreContainer;
import com.velrevel.ffk.live.panel.LoadMoreHandler;
import com.velrevel.ffk.live.panel.LoadMoreListViewContainer;
import com.velrevel.ffk.live.panel.OfflineDialog;
import com.velrevel.ffk.live.panel.PtrClassicFrameLayout;
import com.velrevel.ffk.live.panel.PtrDefaultHandler;
import com.velrevel.ffk.live.panel.PtrFrameLayout;
import com.velrevel.ffk.live.panel.PtrHandler;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.view.BottomMenuDialog;
import com.velrevel.ffk.vod.adapter.CommentAdapter;
import com.velrevel.ffk.vod.util.MaxLengthWatcher;
import com.velrevel.ffk.vod.util.VodUtils;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.UserComment;
import com.velrevel.transport.usercenter.request.ResourceCommentParameters;
import com.velrevel.transport.usercenter.request.ResourceListCommentParameters;
import com.velrevel.transport.usercenter.request.ResourceReportParameters;
import com.velrevel.transport.usercenter.response.CommentListJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频评论列表
 */
public class VodCommentListActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout mTabSortType;

    private PtrClassicFrameLayout mPtrFrameLayout;

    private LoadMoreListViewContainer mLoadMoreLayout;

    private ImageView mImListTop;

    private ListView mCommentListView;
    private CommentAdapter mAdapter;
    private List<UserComment> mVodCommentList;
    private AsyncTask mGetCommentListTask;
    /**
     * One-based number of the next page to request. For example, after page 1 loads with
     * mTotalPage 3 it becomes 2. After page 3 loads it stays at 3 and mHasMoreData turns false.
     */
    private int mCommentCurrentPage = 1;
    private int mCommentPageSize = 20;

    private String resourceCode;

    /**
     * Tab 0 maps to 1 and any other tab to 2. The value is sent as the list request's sort.
     */
    private int mCommentSort = 1;//评论排序方式，随标签切换
    private BottomMenuDialog mBottomMenuDialog;
    /**
     * Page count reported by the server's pager on the last successful load. It decides whether
     * load-more stays enabled.
     */
    private int mTotalPage = 1;
    private boolean mHasMoreData = false;

    private EditText mEdComment;
    private TextView mTvSend;
    private AsyncTask sendCommentTask;
    private OfflineDialog mSendCommentDialog;

    /**
     * Never null: it starts as "" and showBottomMenuDialog replaces a null id with "", so the
     * equals calls in onClick and showBottomMenuDialog are safe.
     */
    private String mCurrentUserId = "";
    private String mCurrentCommentId;

    private String resourceName;

    private int reportType = 1;
    private AsyncTask reportCommentTask;

    /**
     * List position of the row last tapped or long-pressed. Later removals and updates act on this
     * index.
     */
    private int selListItem;

    /**
     * Request code used when opening VodCommentActivity. onActivityResult checks only the result
     * code, not this value.
     */
    private int requestCode = 0x123;

    //删除评论成功后移除对应列表项
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VodUtils.MSG_DEL_COMMENT:
                    mVodCommentList.remove(selListItem);
                    mAdapter.setData(mVodCommentList);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and extras are read before super.onCreate, ahead of whatever setup the base
        // class runs there.
        setContentView(R.layout.activity_vod_comment_list);

        resourceCode = getIntent().getStringExtra("resourceCode");
        resourceName = getIntent().getStringExtra("resourceName");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mCommentListView = (ListView) findViewById(R.id.vod_comment_list);

        mEdComment = (EditText) findViewById(R.id.edit_content);
        mTvSend = (TextView) findViewById(R.id.send);

        mTabSortType = (TabLayout) findViewById(R.id.vod_comment_type);


        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
        mPtrFrameLayout.setContext(this);
        mLoadMoreLayout = (LoadMoreListViewContainer) findViewById(R.id.load_more);
        mLoadMoreLayout.useDefaultFooter();
        mLoadMoreLayout.setNoMoreDataStr(getString(R.string.no_more_data));


        mImListTop = (ImageView) findViewById(R.id.im_list_top);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);

        mTitleBar.setRemoteVisible(View.VISIBLE);
        mTitleBar.setTvTitleText("全部评论");
    }

    @Override
    protected void initData() throws Exception {
        mVodCommentList = new ArrayList<>();
        mAdapter = new CommentAdapter(this);
        mCommentListView.setAdapter(mAdapter);

        // Loads the first page as soon as the adapter is attached.
        getResourceCommentList();
    }

    @Override
    protected void setListener() throws Exception {
        mTvSend.setOnClickListener(this);
        mImListTop.setOnClickListener(this);
        mTabSortType.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // On a tab change, scrolls to the top, picks the sort for the tab, shows the
                // refresh header and reloads from page 1. getResourceCommentList cancels any list
                // request still running.
                mAdapter.notifyDataSetChanged();
                mCommentListView.setSelection(0);
                if (tab.getPosition() == 0) {
                    mCommentSort = 1;
                } else {
                    mCommentSort = 2;
                }
                mPtrFrameLayout.autoRefresh();
                mCommentCurrentPage = 1;
                getResourceCommentList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when PtrDefaultHandler judges the list itself
                // can be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mCommentListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mCommentCurrentPage = 1;
                // A pull-to-refresh always restarts at page 1, so completeFresh replaces the list
                // instead of appending.
                getResourceCommentList();
            }
        });

        mEdComment.addTextChangedListener(new MaxLengthWatcher(this, 140, mEdComment));
        mLoadMoreLayout.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Requests mCommentCurrentPage, which completeFresh has already moved to the next
                // page.
                getResourceCommentList();
            }
        });

        mCommentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose item is null are ignored. Otherwise the position is recorded so the
                // detail screen's result can update this row.
                if (!SKTextUtil.isNull(mAdapter.getItem(position))) {
                    selListItem = position;

                    toCommentActivity(mAdapter.getItem(position).getId());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * 获取资源评论列表
     */
    private void getResourceCommentList() {
        // Cancels any earlier list request so that only the latest one can deliver a page.
        if (mGetCommentListTask != null) {
            mGetCommentListTask.cancel(true);
        }
        ResourceListCommentParameters parameters = new ResourceListCommentParameters();
        parameters.setPage(mCommentCurrentPage);
        parameters.setPageSize(mCommentPageSize);
        parameters.setResourceId(resourceCode);
        parameters.setSort(mCommentSort);
        mGetCommentListTask = SKUserCenterAgent.getInstance().resource_listComment(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                // A response that fails checkResult is dropped without changing the list or page
                // state.
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {
                    List<UserComment> data = ((CommentListJson) jsonBean).getResult();

                    // The total page count is stored before completeFresh runs, because
                    // completeFresh compares the current page against it.
                    mTotalPage = ((CommentListJson) jsonBean).getPager().getPageCount();

                    completeFresh(data);
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                // Ends both the refresh header and the load-more footer, keeping the previous
                // mHasMoreData so the same page can be retried.
                mPtrFrameLayout.refreshComplete();
                mLoadMoreLayout.loadMoreFinish(false, mHasMoreData);
            }
        });
    }

    private void completeFresh(List<UserComment> data) {
        // For page 1 the old entries are cleared and the pull-to-refresh indicator is closed.
        // Later pages are appended to what is already shown.
        if (mCommentCurrentPage == 1) {
            mVodCommentList.clear();
            mPtrFrameLayout.refreshComplete();
        }
        // A null or empty page adds nothing, but the page counter and footer are still updated
        // below.
        if (!SKTextUtil.isNull(data)) {
            mVodCommentList.addAll(data);
        }

        mAdapter.setData(mVodCommentList);
        if (mCommentCurrentPage == 1) {
            mCommentListView.setSelection(0);
        }
        mAdapter.notifyDataSetChanged();

        // Advances to the next page only while pages remain. With mTotalPage 1, page 1 leaves the
        // counter at 1 and turns load-more off.
        if (mCommentCurrentPage < mTotalPage) {
            mHasMoreData = true;
            mCommentCurrentPage++;
        } else {
            mHasMoreData = false;
        }
        mLoadMoreLayout.loadMoreFinish(false, mHasMoreData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                sendComment();
                break;
            case R.id.im_list_top:
                mAdapter.notifyDataSetChanged();
                mCommentListView.setSelection(0);
                break;
            // The comment_copy entry opens the detail screen for the comment chosen in the bottom
            // menu.
            case R.id.comment_copy:
                toCommentActivity(mCurrentCommentId);
                break;
            case R.id.comment_report:
                // Reporting requires login, and it is refused when the comment's author is the
                // logged-in user.
                if (!Session.getInstance().isLogined()) {
                    CommonUtils.startLoginActivity(this);
                    return;
                }
                if (mCurrentUserId.equals(Session.getInstance().getUserInfo().getId())) {
                    ToastUtils.showShortToast(R.string.vod_resource_not_report_me);
                    return;
                }
                showReportList();
                break;
            case R.id.comment_del:
                // Deletion is handed to VodUtils together with mHandler, which removes the row at
                // selListItem when it receives MSG_DEL_COMMENT.
                VodUtils.getInstance().delVodComment(this, mCurrentCommentId, mCurrentUserId, mHandler);
                break;
        }
    }

    private void sendComment() {
        // Any previous send is cancelled unconditionally. This screen has no in-flight flag.
        if (sendCommentTask != null) {
            sendCommentTask.cancel(true);
        }

        if (!Session.getInstance().isLogined()) {
            CommonUtils.startLoginActivity(this);
            return;
        }
        String content = mEdComment.getText().toString().trim();
        if (SKTextUtil.isNull(content)) {
            ToastUtils.showShortToast(mActivity.getString(R.string.vod_comment_content_is_null));
            return;
        }
        if (SKTextUtil.isNull(resourceCode)) {//未能获取到资源ID
            return;
        }

        // Hides the soft keyboard before sending, so the result dialog is not covered.
        closeKeyboard();

        ResourceCommentParameters resourceCommentParameters = new ResourceCommentParameters();
        resourceCommentParameters.setResourceId(resourceCode);
        resourceCommentParameters.setContent(content);
        resourceCommentParameters.setType(1);
        sendCommentTask = SKUserCenterAgent.getInstance().resource_comment(resourceCommentParameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                if (!SKTextUtil.isNull(jsonBean)) {
                    // Success here means a return code of 0. A null response shows no dialog at
                    // all.
                    if (jsonBean.getRet() == 0) {
                        //发送成功
                        showSendResult(true);
                    } else {
                        //发送失败
                        showSendResult(false);
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                showSendResult(false);
            }
        });
    }

    private void showSendResult(final boolean isSuccess) {
        String content = isSuccess ? "发送成功，请在评论列表查看" : "评论失败";
        mSendCommentDialog = new OfflineDialog(mActivity, content, "我知道了");
        mSendCommentDialog.setCanceledOnTouchOutside(false);
        mSendCommentDialog.setClickListenerInterface(new OfflineDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // The input is cleared on both outcomes.
                mSendCommentDialog.dismiss();
                mEdComment.setText("");
                if (isSuccess) {
                    // After a successful post, the list reloads from page 1 in the first tab's
                    // sort. If another tab is selected, selecting tab 0 runs onTabSelected, which
                    // does the same reload.
                    if (mTabSortType.getTabAt(0).isSelected()) {
                        mAdapter.notifyDataSetChanged();
                        mCommentListView.setSelection(0);
                        mCommentCurrentPage = 1;
                        getResourceCommentList();
                    } else {
                        mTabSortType.getTabAt(0).select();
                    }
                }
            }
        });
        mSendCommentDialog.show();
    }

    private void showReportList() {
        // Resets reportType to 1 to match the preselected first choice, since the choice listener
        // fires only when the user taps an item.
        reportType = 1;
        AlertDialog dialog = new AlertDialog.Builder(this, 3)
                .setTitle(R.string.vod_report_content).setSingleChoiceItems(R.array.vod_comment_report_type, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choice 0 maps to report type 1 and any other choice to type 2.
                        if (which == 0) {
                            reportType = 1;
                        } else {
                            reportType = 2;
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.report, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // reportType is always 1 or 2 here, so the report is always sent when the
                        // positive button is pressed.
                        if (reportType != 0) {
                            reportComment();
                        }
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    private void reportComment() {
        if (!Session.getInstance().isLogined()) {
            CommonUtils.startLoginActivity(this);
            return;
        }

        if (reportCommentTask != null) {
            reportCommentTask.cancel(true);
        }
        // Nothing is sent if no comment id was captured. showBottomMenuDialog stores "" for a
        // missing id, and SKTextUtil.isNull is applied to that value.
        if (!SKTextUtil.isNull(mCurrentCommentId)) {
            ResourceReportParameters resourceReportParameters = new ResourceReportParameters();
            resourceReportParameters.setType(2);//2:评论
            resourceReportParameters.setTargetId(mCurrentCommentId);//评论ID
            resourceReportParameters.setReportType(reportType);
            reportCommentTask = SKUserCenterAgent.getInstance().resource_report(resourceReportParameters, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    super.onComplete(jsonBean);
                    if (!SKTextUtil.isNull(jsonBean)) {
                        // Return code 0 shows the success string, 3078 shows the server's own
                        // message, and any other code or an error shows nothing.
                        if (jsonBean.getRet() == 0) {
                            ToastUtils.showShortToast(mActivity.getString(R.string.report_success));
                        } else if (3078 == jsonBean.getRet()) {
                            ToastUtils.showShortToast(jsonBean.getRetInfo());
                        }
                    }
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                }
            });
        }
    }

    private void toCommentActivity(String commentId) {
        // The detail screen opens only for a non-empty comment id. It receives the resource id,
        // the comment id and the resource name.
        if (!SKTextUtil.isNull(commentId)) {
            Intent intent = new Intent(mActivity, VodCommentActivity.class);
            intent.putExtra("resourceId", resourceCode);
            intent.putExtra("commentId", commentId);
            intent.putExtra("resourceName", resourceName);
            startActivityForResult(intent, requestCode);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 562 with data is handled. A missing "comment" extra means the comment
        // is gone and its row is removed. Otherwise the row's likes, like state and replies are
        // copied from the returned comment.
        if (resultCode == 562 && data != null) {
            UserComment comment = (UserComment) data.getSerializableExtra("comment");

            //点赞、回复、删除回复及时更新
            if (SKTextUtil.isNull(comment)) {
                mVodCommentList.remove(selListItem);
                mAdapter.setData(mVodCommentList);
            } else {
                mVodCommentList.get(selListItem).setLikeUsers(comment.getLikeUsers());
                mVodCommentList.get(selListItem).setIsLike(comment.getIsLike());
                mVodCommentList.get(selListItem).setReplys(comment.getReplys());
                mAdapter.notifyDataSetChanged();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Records the row and its author and comment ids for the menu actions handled in onClick. The
     * delete entry is shown only when the author is the logged-in user. The dialog is built once
     * and later reused, with only the delete entry's state updated.
     */
    public void showBottomMenuDialog(final int position) {
        selListItem = position;
        if (mAdapter != null && mAdapter.getItem(position) != null) {
            mCurrentUserId = SKTextUtil.isNull(mAdapter.getItem(position).getUserId()) ? "" : mAdapter.getItem(position).getUserId();
            mCurrentCommentId = SKTextUtil.isNull(mAdapter.getItem(position).getId()) ? "" : mAdapter.getItem(position).getId();
            boolean isShowDel = false;
            if (mCurrentUserId != null && Session.getInstance().getUserInfo() != null) {
                if (mCurrentUserId.equals(Session.getInstance().getUserInfo().getId())) {
                    isShowDel = true;
                } else {
                    isShowDel = false;
                }
            }
            if (mBottomMenuDialog == null) {
                mBottomMenuDialog = new BottomMenuDialog(mActivity, this, isShowDel);
            } else {
                mBottomMenuDialog.setDelViewStatus(isShowDel);
            }
            mBottomMenuDialog.show();
        }
    }

    private void closeKeyboard() {
        // peekDecorView returns null when the window's decor view has not been created yet, in
        // which case there is no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
