/*
 * Shows one comment on a resource together with its replies, and lets the user like or unlike it,
 * reply to it, report it or delete it. initData starts two requests: the comment detail request
 * fills the header views through showData, and the paged reply list fills the adapter through
 * showReplyList. A scroll listener fetches further reply pages. The like checkbox drives the like
 * and unlike requests, and showLikeResult adjusts the count text on the checkbox. On any exit, the
 * like state and counts shown in the views go back to the caller through setResult with the same
 * result code.
 */
package com.velrevel.ffk.vod.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.panel.OfflineDialog;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.view.BottomMenuDialog;
import com.velrevel.ffk.vod.adapter.VodReplayAdapter;
import com.velrevel.ffk.vod.util.MaxLengthWatcher;
import com.velrevel.ffk.vod.util.RecycleViewLoadMore;
import com.velrevel.ffk.vod.util.VodUtils;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.UserComment;
import com.velrevel.transport.usercenter.request.ResourceCommentDetailParameters;
import com.velrevel.transport.usercenter.request.ResourceCommentParameters;
import com.velrevel.transport.usercenter.request.ResourceLikeParameters;
import com.velrevel.transport.usercenter.request.ResourceListReplyParameters;
import com.velrevel.transport.usercenter.request.ResourceReportParameters;
import com.velrevel.transport.usercenter.response.CommentListJson;
import com.velrevel.transport.usercenter.response.ResourceCommentDetailJson;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.LiveTimeUtils;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VodCommentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created on the first menu tap and reused afterwards; only its delete-item visibility is
     * updated on later taps.
     */
    private BottomMenuDialog mBottomMenuDialog;
    private CustormImageView mImCommentUserHead;
    private TextView mTvCommentUserName;
    private TextView mTvCommentContent;
    private TextView mTvCommentTime;
    private CheckBox mCbCommentLikeNum;
    private RecyclerView mRecycleReplay;
    private TextView mTvCommenReplayNum;
    private VodReplayAdapter mAdapter;
    private List<UserComment> mReplys;
    private UserComment mComment;
    /**
     * Total reply count taken from the last reply-list pager and written into the reply-count
     * text.
     */
    private int mTotalCount;
    /**
     * Next 1-based page to request. It advances only after a successful page when more pages
     * remain, and it is reset to 1 after a successful reply. A request made while it is 1 clears
     * the list before the new items are added.
     */
    private Integer mCurrPage = 1;
    private int mPageSize = 100;
    /**
     * Page count reported by the last successful reply-list response.
     */
    private int mPageTotle = 1;
    /**
     * Gates the load-more scroll callback; true only while the last fetched page was below the
     * page count.
     */
    private boolean mHasMoreData = false;
    private LinearLayoutManager mLayoutManager;
    private Button mBtnOperation;
    /**
     * Each request handle below is kept so that a new request of the same kind can cancel the one
     * still running.
     */
    private AsyncTask mGetCommentInfoTask;
    private AsyncTask mGetCommentRelayListTask;
    public AsyncTask mPostResourceLikeTask;
    public AsyncTask mPostResourceDelLikeTask;
    private AsyncTask reportCommentTask;
    private AsyncTask mPostRelayTask;
    private EditText mEdComment;
    private TextView mTvSendComment;
    private String commentId;
    private String resourceId;
    private String resourceName;
    /**
     * Author id of the shown comment, copied when the bottom menu opens. Reporting compares it
     * with the logged-in user, and deletion passes it on; it stays empty until the menu has been
     * opened once.
     */
    private String mCurrentUserId = "";
    /**
     * Id of the shown comment, copied when the bottom menu opens; reportComment sends nothing
     * while it is empty.
     */
    private String mCurrentCommentId;
    /**
     * Report reason sent with a report: 1 for the first dialog item and 2 for any other item. It
     * is reset to 1 whenever the dialog opens.
     */
    private int reportType = 1;
    private OfflineDialog mReplyResultDialog;
    /**
     * Result code used by both exits: normal back through setResultData, and the delete handler.
     */
    private int resultCode = 0x232;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the intent extras are set before the base onCreate runs, so they are
        // already available to anything it calls; initTitleBar reads resourceName.
        setContentView(R.layout.activity_baotuan_comment);
        commentId = getIntent().getStringExtra("commentId");
        resourceId = getIntent().getStringExtra("resourceId");
        resourceName = getIntent().getStringExtra("resourceName");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mImCommentUserHead = (CustormImageView) findViewById(R.id.comment_user_head);
        mRecycleReplay = (RecyclerView) findViewById(R.id.comment_replay_list);
        mTvCommenReplayNum = (TextView) findViewById(R.id.vod_comment_replay_num);
        mCbCommentLikeNum = (CheckBox) findViewById(R.id.vod_like_num);
        mTvCommentUserName = (TextView) findViewById(R.id.comment_user_name);
        mTvCommentContent = (TextView) findViewById(R.id.vod_comment_content);
        mTvCommentTime = (TextView) findViewById(R.id.vod_comment_time);
        mBtnOperation = (Button) findViewById(R.id.im_operation);
        mEdComment = (EditText) findViewById(R.id.edit_content);
        mTvSendComment = (TextView) findViewById(R.id.send);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setRemoteVisible(View.VISIBLE);
        // An absent resourceName extra leaves the title empty instead of showing "null".
        mTitleBar.setTvTitleText(resourceName == null ? "" : resourceName);
        // Back in the title bar goes through setResultData instead of a plain finish, so the
        // caller gets the updated like and reply counts.
        mTitleBar.mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultData();
            }
        });
    }

    @Override
    protected void initData() throws Exception {
        mReplys = new ArrayList<UserComment>();
        mAdapter = new VodReplayAdapter(this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecycleReplay.setLayoutManager(mLayoutManager);
        mRecycleReplay.setAdapter(mAdapter);
        // The two requests run concurrently and both write the reply-count text: showData uses the
        // comment's own reply count, and the list callback uses the pager total. Whichever
        // finishes last decides what is shown.
        getCommentInfo();
        getReplayList();
    }

    @Override
    protected void setListener() throws Exception {

        mTvSendComment.setOnClickListener(this);
        mCbCommentLikeNum.setOnClickListener(this);
        mBtnOperation.setOnClickListener(this);

        mRecycleReplay.addOnScrollListener(new RecycleViewLoadMore(mLayoutManager) {
            @Override
            public void onLoadMore() {
                // Nothing happens once the last page has been reached, so scrolling past the end
                // sends no extra requests.
                if (mHasMoreData) {
                    mAdapter.setLoadStatus(true);
                    getReplayList();
                }
            }
        });

        // Input in the reply box is watched with a length limit of 140.
        mEdComment.addTextChangedListener(new MaxLengthWatcher(this, 140, mEdComment));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-syncs the checkbox with the stored like flag when returning to this screen. mComment
        // stays null until the detail request succeeds, so nothing changes before then.
        if (!SKTextUtil.isNull(mComment)) {
            mCbCommentLikeNum.setChecked(mComment.getIsLike());
        }
    }

    private void getCommentInfo() {
        // Cancels a detail request still in flight so that only the newest response updates
        // mComment.
        if (mGetCommentInfoTask != null) {
            mGetCommentInfoTask.cancel(true);
        }

        // Without a commentId extra no detail request is made, and the header views stay unfilled.
        if (!SKTextUtil.isNull(commentId)) {
            ResourceCommentDetailParameters parameters = new ResourceCommentDetailParameters();
            parameters.setId(commentId);
            mGetCommentInfoTask = SKUserCenterAgent.getInstance().resource_commentDetail(parameters, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    super.onComplete(jsonBean);
                    // showData is called even when the check fails; it does nothing while mComment
                    // is still null.
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        mComment = ((ResourceCommentDetailJson) jsonBean).getResult();
                    }
                    showData();
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                }
            });
        }
    }

    private void getReplayList() {
        if (mGetCommentRelayListTask != null) {
            mGetCommentRelayListTask.cancel(true);
        }
        ResourceListReplyParameters parameters = new ResourceListReplyParameters();
        parameters.setPage(mCurrPage);
        parameters.setPageSize(mPageSize);
        // The reply list is keyed by the same commentId as the detail request.
        parameters.setId(commentId);
        mGetCommentRelayListTask = SKUserCenterAgent.getInstance().resource_listReply(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {
                    List<UserComment> data = ((CommentListJson) jsonBean).getResult();
                    // The items are added before mCurrPage advances, because showReplyList decides
                    // whether to clear from the page just fetched. Example with a page count of 3:
                    // page 1 clears and fills the list, and mCurrPage becomes 2; page 2 is
                    // appended, and mCurrPage becomes 3; page 3 is appended, mCurrPage stays 3,
                    // and mHasMoreData becomes false.
                    showReplyList(data);
                    mPageTotle = ((CommentListJson) jsonBean).getPager().getPageCount();
                    mTotalCount = ((CommentListJson) jsonBean).getPager().getTotal();
                    mTvCommenReplayNum.setText("" + mTotalCount);
                    if (mCurrPage.intValue() < mPageTotle) {
                        mHasMoreData = true;
                        mCurrPage++;
                    } else {
                        mHasMoreData = false;
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
            }
        });
    }

    private void showData() {
        if (mComment != null) {
            // Falls back to the unlogged-in icon resource when the user picture cannot be shown.
            mImCommentUserHead.setImageCircleHttpUrl(this, mComment.getUserPicUrl(), R.mipmap.unlogin_icon);
            mTvCommentUserName.setText(SKTextUtil.isNull(mComment.getUserName()) ? "" : mComment.getUserName());
            mTvCommentContent.setText(SKTextUtil.isNull(mComment.getContent()) ? "" : mComment.getContent());
            mCbCommentLikeNum.setText(SKTextUtil.isNull(Integer.valueOf(mComment.getLikeUsers())) ? "0" : "" + mComment.getLikeUsers());
            String time = null;
            // The time is formatted only when a create time exists; otherwise the time view is
            // cleared.
            if (!SKTextUtil.isNull(mComment.getCreateTime())) {
                time = LiveTimeUtils.getShowTime(mComment.getCreateTime());
            }
            mTvCommentTime.setText(SKTextUtil.isNull(time) ? "" : time);
            mTvCommenReplayNum.setText(SKTextUtil.isNull(Integer.valueOf(mComment.getReplys())) ? "0" : "" + mComment.getReplys());
            // The checkbox state mirrors the server's like flag for the current user.
            if (mComment.getIsLike()) {
                mCbCommentLikeNum.setChecked(true);
            } else {
                mCbCommentLikeNum.setChecked(false);
            }
        }
    }

    private void showReplyList(List<UserComment> data) {
        // A list that SKTextUtil.isNull rejects leaves the current replies and adapter untouched.
        if (!SKTextUtil.isNull(data)) {
            // Page 1 replaces the list, so the refresh after a successful reply does not repeat
            // replies already shown.
            if (mCurrPage.intValue() == 1) {
                mReplys.clear();
            }
            mReplys.addAll(data);
            mAdapter.setData(mReplys);
        }
    }

    /**
     * Called when the click has just checked the box. The outcome goes to showLikeResult as type
     * 1. A null response calls nothing further, so the box keeps its clicked state.
     */
    public void postResourceLike() {
        if (mPostResourceLikeTask != null) {
            mPostResourceLikeTask.cancel(true);
        }
        if (!SKTextUtil.isNull(commentId)) {
            ResourceLikeParameters parameters = new ResourceLikeParameters();
            parameters.setTargetId(commentId);
            parameters.setType(2);  //2：剧目评论点赞
            mPostResourceLikeTask = SKUserCenterAgent.getInstance().resource_like(parameters, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    super.onComplete(jsonBean);
                    if (!SKTextUtil.isNull(jsonBean)) {
                        if (jsonBean.getRet() == 0) {
                            showLikeResult(1, true);
                        } else {
                            showLikeResult(1, false);
                        }
                    }
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                    showLikeResult(1, false);
                }
            });
        }
    }


    /**
     * Mirror of postResourceLike for removing the like, reported to showLikeResult as type 2 with
     * the same target id and type.
     */
    public void postResourceDelLike() {
        if (mPostResourceDelLikeTask != null) {
            mPostResourceDelLikeTask.cancel(true);
        }
        if (!SKTextUtil.isNull(commentId)) {
            ResourceLikeParameters parameters = new ResourceLikeParameters();
            parameters.setTargetId(commentId);
            parameters.setType(2);  //2：剧目评论点赞
            mPostResourceDelLikeTask = SKUserCenterAgent.getInstance().resource_deleteLike(parameters, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    super.onComplete(jsonBean);
                    if (!SKTextUtil.isNull(jsonBean)) {
                        if (jsonBean.getRet() == 0) {
                            showLikeResult(2, true);
                        } else {
                            showLikeResult(2, false);
                        }
                    }
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                    showLikeResult(2, false);
                }
            });
        }
    }

    /**
     * Type 1 is a like and type 2 is an unlike. A failure puts the checkbox back to its state
     * before the click. A success moves the count text by one, for example "5" to "6" after a like
     * and "6" to "5" after an unlike. This view text is what setResultData later sends back, so it
     * must stay numeric or empty.
     */
    public void showLikeResult(int type, boolean isSuccess) {
        switch (type) {
            case 1:
                if (isSuccess) {
                    mCbCommentLikeNum.setChecked(true);
                    if (mComment != null) {
                        mComment.setIsLike(true);
                    }
                    // A like on an empty count starts it at "1".
                    if (SKTextUtil.isNull(mCbCommentLikeNum.getText().toString())) {
                        mCbCommentLikeNum.setText("1");
                    } else {
                        int prisenum = Integer.parseInt(mCbCommentLikeNum.getText().toString()) + 1;
                        mCbCommentLikeNum.setText("" + prisenum);
                    }
                } else {
                    mCbCommentLikeNum.setChecked(false);
                }
                break;
            case 2:
                if (isSuccess) {
                    mCbCommentLikeNum.setChecked(false);
                    if (mComment != null) {
                        mComment.setIsLike(false);
                    }
                    // An unlike on an empty count leaves it empty, which setResultData reads as 0.
                    if (SKTextUtil.isNull(mCbCommentLikeNum.getText().toString())) {
                        mCbCommentLikeNum.setText("");
                    } else {
                        int defprisenum = Integer.parseInt(mCbCommentLikeNum.getText().toString()) - 1;
                        mCbCommentLikeNum.setText("" + defprisenum);
                    }
                } else {
                    mCbCommentLikeNum.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The comment_copy, comment_report and comment_del ids are not wired in setListener here.
        // This activity is handed to BottomMenuDialog when that dialog is built.
        switch (v.getId()) {
            case R.id.im_operation:
                showBottomMenuDialog();
                break;
            case R.id.vod_like_num: //点赞
                if (!Session.getInstance().isLogined()) {
                    CommonUtils.startLoginActivity(this);
                } else {
                    // By the time onClick runs, the CheckBox has already toggled. Checked
                    // therefore means the user asked for a like, and unchecked means an unlike.
                    if (mCbCommentLikeNum.isChecked()) {
                        postResourceLike();
                    } else {
                        postResourceDelLike();
                    }
                }
                break;
            case R.id.send:   //发送评论
                sendCommentReply();
                break;
            case R.id.comment_copy:
                // Focuses the reply input and toggles the soft keyboard.
                showKeyboard();
                break;
            case R.id.comment_report:   //选择举报内容弹框
                if (!Session.getInstance().isLogined()) {
                    CommonUtils.startLoginActivity(this);
                } else {//不能举报自己的
                    // mCurrentUserId was copied when the menu opened. A match with the logged-in
                    // user refuses the report with a toast.
                    if (mCurrentUserId.equals(Session.getInstance().getUserInfo().getId())) {
                        ToastUtils.showShortToast(R.string.vod_resource_not_report_me);
                    } else {
                        showReportList();
                    }
                }
                break;
            case R.id.comment_del:
                // Deletion is delegated to VodUtils. The handler below receives MSG_DEL_COMMENT
                // and closes this screen.
                VodUtils.getInstance().delVodComment(this, mCurrentCommentId, mCurrentUserId, handler);
                break;
            default:
                break;
        }
    }

    //显示举报内容对话框
    private void showReportList() {
        reportType = 1;
        // Item 0 is preselected, which matches reportType being reset to 1 just above.
        AlertDialog dialog = new AlertDialog.Builder(this, 3)
                .setTitle(R.string.vod_report_content)
                .setSingleChoiceItems(R.array.vod_comment_report_type, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the first reason maps to 1; every other item maps to 2.
                        if (which == 0) {
                            reportType = 1;
                        } else {
                            reportType = 2;
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.report, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (reportType != 0) {
                            reportComment();
                        }
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    //弹出举报、删除菜单
    private void showBottomMenuDialog() {
        // The menu needs the loaded comment to know its author, so nothing opens before the detail
        // request succeeds.
        if (mComment != null) {
            mCurrentUserId = SKTextUtil.isNull(mComment.getUserId()) ? "" : mComment.getUserId();
            mCurrentCommentId = SKTextUtil.isNull(mComment.getId()) ? "" : mComment.getId();
            boolean isShowDel = false;
            // The delete item is shown only when the comment's author is the logged-in user.
            // Without user info it stays hidden.
            if (mCurrentUserId != null && Session.getInstance().getUserInfo() != null) {
                if (mCurrentUserId.equals(Session.getInstance().getUserInfo().getId())) {
                    isShowDel = true;
                } else {
                    isShowDel = false;
                }
            }
            if (mBottomMenuDialog == null) {
                mBottomMenuDialog = new BottomMenuDialog(mActivity, VodCommentActivity.this, isShowDel);
            } else {
                mBottomMenuDialog.setDelViewStatus(isShowDel);
            }
            mBottomMenuDialog.show();
        }
    }

    /**
     * 举报评论
     */
    private void reportComment() {
        // The login check is repeated because the report flow can be entered from the dialog
        // callback.
        if (!Session.getInstance().isLogined()) {
            CommonUtils.startLoginActivity(this);
        } else {
            if (reportCommentTask != null) {
                reportCommentTask.cancel(true);
            }
            if (!SKTextUtil.isNull(mCurrentCommentId)) {
                ResourceReportParameters resourceReportParameters = new ResourceReportParameters();
                // Type 2 marks the target as a comment, the same value the like and reply requests
                // use.
                resourceReportParameters.setType(2);
                resourceReportParameters.setTargetId(mCurrentCommentId);
                resourceReportParameters.setReportType(reportType);
                reportCommentTask = SKUserCenterAgent.getInstance().resource_report(resourceReportParameters, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        super.onComplete(jsonBean);
                        if (!SKTextUtil.isNull(jsonBean)) {
                            // Return code 0 shows the success toast, and 3078 shows the server's
                            // own message. Any other code, and any error, shows nothing.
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

    }

    private void sendCommentReply() {
        // A logged-out user is sent to login, and the typed text stays in the box.
        if (!Session.getInstance().isLogined()) {
            CommonUtils.startLoginActivity(this);
        } else {
            // Trimming means whitespace-only input counts as empty and gets the empty-content
            // toast.
            String content = mEdComment.getText().toString().trim();
            if (SKTextUtil.isNull(content)) {
                ToastUtils.showShortToast(getString(R.string.vod_comment_content_is_null));
            } else {
                // Without both ids nothing is sent and no feedback is shown.
                if (!SKTextUtil.isNull(commentId) && !SKTextUtil.isNull(resourceId)) {
                    // The keyboard is closed before the result dialog appears over the screen.
                    closeKeyboard();
                    ResourceCommentParameters parameters = new ResourceCommentParameters();
                    parameters.setContent(content);
                    // Type 2 makes this a reply attached to commentId within resourceId.
                    parameters.setType(2); //2：评论评论
                    parameters.setResourceId(resourceId);
                    parameters.setCommentId(commentId);
                    mPostRelayTask = SKUserCenterAgent.getInstance().resource_comment(parameters, new RequestListener() {
                        @Override
                        public void onComplete(BaseJsonBean jsonBean) {
                            super.onComplete(jsonBean);
                            if (!SKTextUtil.isNull(jsonBean)) {
                                if (jsonBean.getRet() == 0) {
                                    showSendResult(true);
                                } else {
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

            }
        }

    }

    /**
     * Success and failure share one dialog layout; only the message and the follow-up differ.
     */
    private void showSendResult(final boolean isSuccess) {
        String s;
        if (isSuccess) {
            s = "发送成功，请在评论列表查看";
        } else {
            s = "评论失败";
        }
        // a new dialog each time so the message matches this result
        mReplyResultDialog = new OfflineDialog(mActivity, s, "我知道了");
        mReplyResultDialog.setCanceledOnTouchOutside(false);
        mReplyResultDialog.setClickListenerInterface(new OfflineDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                mReplyResultDialog.dismiss();
                // After a success, the page resets to 1 so the reload replaces the list and
                // includes the new reply, and the input is cleared. After a failure, the text is
                // kept for another try.
                if (isSuccess) {
                    mCurrPage = 1;
                    getReplayList();
                    mEdComment.setText("");
                }
            }
        });
        mReplyResultDialog.show();
    }

    //弹出键盘
    private void showKeyboard() {
        // Focus comes first so that the keyboard types into the reply box. toggleSoftInput hides
        // the keyboard if it is already showing.
        mEdComment.requestFocus();
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //关闭键盘
    private void closeKeyboard() {
        // peekDecorView returns null when the window has no decor view yet, and in that case there
        // is no window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through setResultData, which finishes the activity. Every key returns false
        // without calling the base implementation.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            setResultData();
        }
        return false;
    }

    /**
     * Builds a new UserComment from what the views show, not from mComment, so only the like flag,
     * like count and reply count are returned. For example, a checked box with text "6" and reply
     * text "12" gives isLike true, likeUsers 6 and replys 12, and empty text gives 0. When the
     * detail never loaded, a null comment is sent.
     */
    public void setResultData() {
        Intent intent = new Intent();
        UserComment comment = null;
        if (!SKTextUtil.isNull(mComment)) {
            comment = new UserComment();
            if (mCbCommentLikeNum.isChecked()) {
                comment.setIsLike(true);
            } else {
                comment.setIsLike(false);
            }
            comment.setLikeUsers(SKTextUtil.isNull(mCbCommentLikeNum.getText().toString()) ? 0 : Integer.parseInt(mCbCommentLikeNum.getText().toString()));
            comment.setReplys(SKTextUtil.isNull(mTvCommenReplayNum.getText().toString()) ? 0 : Integer.parseInt(mTvCommenReplayNum.getText().toString()));

        }
        intent.putExtra("comment", comment);
        setResult(resultCode, intent);
        finish();

    }

    //评论删除后返回
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VodUtils.MSG_DEL_COMMENT:

                    // A deleted comment returns a null comment under the same key and result code
                    // that setResultData uses.
                    UserComment comment = null;
                    Intent intent = new Intent();
                    intent.putExtra("comment", comment);
                    setResult(resultCode, intent);
                    finish();
                    break;
            }
        }
    };
}
