/*
 * Provides a screen for writing one comment on a resource, identified by the "resourceCode" intent
 * extra, and posting it through SKUserCenterAgent. The title bar's send text triggers sendComment,
 * and a text watcher tints that text while the input is non-empty. sendComment checks login,
 * non-empty trimmed text, the resource code, that no send is in flight (isCanSendComment) and the
 * network before it issues the request. Either callback opens a result dialog: confirming a
 * success closes the screen, while confirming a failure clears the input.
 */
package com.velrevel.ffk.vod.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.panel.OfflineDialog;
import com.velrevel.ffk.usercenter.util.UserUtils;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.vod.util.MaxLengthWatcher;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.request.ResourceCommentParameters;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;

/**
 * 视频评论添加
 */
public class VodCommentAddActivity extends BaseActivity {

    private EditText mEdComment;

    private AsyncTask sendCommentTask;

    private String resourceCode;

    private OfflineDialog mSendCommentDialog;

    /**
     * True while no comment request is in flight. It is cleared just before the network check, and
     * set back when there is no network and in both request callbacks.
     */
    private boolean isCanSendComment = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and resourceCode are set before super.onCreate, ahead of whatever setup the
        // base class runs there.
        setContentView(R.layout.activity_add_comment);

        resourceCode = getIntent().getStringExtra("resourceCode");
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() throws Exception {
        mEdComment = (EditText) findViewById(R.id.edit_content);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);

        mTitleBar.setTvEditVisible(View.VISIBLE);
        mTitleBar.setTvTitleText(getString(R.string.comment_add));
        mTitleBar.setTvEditText(getString(R.string.send));
        mTitleBar.setTvEditTextColor(getResources().getColor(R.color.text_time));
        // Tapping the title bar's edit text acts as the send button.
        mTitleBar.mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    @Override
    protected void initData() throws Exception {
        UserUtils.getInstance().inputModelVisibile(mEdComment);
    }

    @Override
    protected void setListener() throws Exception {
        // Passes a limit of 140 to MaxLengthWatcher, the same limit the list screen's input box
        // uses.
        mEdComment.addTextChangedListener(new MaxLengthWatcher(this, 140, mEdComment));
        mEdComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mEdComment.getText();
                int len = editable.length();
                // Uses the theme colour as soon as there is at least one character, and returns to
                // the text_time colour when the field is emptied.
                if (len > 0) {
                    mTitleBar.setTvEditTextColor(getResources().getColor(R.color.theme_text));
                } else {
                    mTitleBar.setTvEditTextColor(getResources().getColor(R.color.text_time));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void sendComment() {
        // A previous task is cancelled only when no send is in flight, so a running send is never
        // interrupted. A second tap during a send then stops at the isCanSendComment check below.
        if (sendCommentTask != null && isCanSendComment) {
            sendCommentTask.cancel(true);
        }
        if (!Session.getInstance().isLogined()) {//区分是否登录
            CommonUtils.startLoginActivity(this);
            return;
        }

        // Trimmed, so input made only of whitespace counts as empty and shows the empty-content
        // toast.
        String content = mEdComment.getText().toString().trim();
        if (SKTextUtil.isNull(content)) {
            ToastUtils.showShortToast(mActivity.getString(R.string.vod_comment_content_is_null));
            return;
        }
        if (SKTextUtil.isNull(resourceCode) || !isCanSendComment) {//未能获取到资源ID或正在发送
            return;
        }
        isCanSendComment = false;
        Integer networkState = NetworkUtil.getNetworkType(this);
        // A null network type is taken as "no connection", and the flag is restored so the user
        // can try again.
        if (networkState == null) {
            isCanSendComment = true;
            ToastUtils.showShortToast(getString(R.string.net_state_disable));
            return;
        }

        ResourceCommentParameters resourceCommentParameters = new ResourceCommentParameters();
        resourceCommentParameters.setResourceId(resourceCode);
        resourceCommentParameters.setContent(content);
        resourceCommentParameters.setType(1);
        sendCommentTask = SKUserCenterAgent.getInstance().resource_comment(resourceCommentParameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                // Resets the flag before showing the result, so the user can send again after a
                // failure.
                isCanSendComment = true;
                // A null response and a response that fails checkResult are both reported as a
                // failure.
                if (!SKTextUtil.isNull(jsonBean)) {
                    if (BaseJsonBean.checkResult(jsonBean)) {
                        showSendResult(true);
                    } else {
                        showSendResult(false);
                    }
                } else {
                    showSendResult(false);
                }
            }

            @Override
            public void onError(SKError error) {
                isCanSendComment = true;
                showSendResult(false);
            }
        });
    }

    /**
     * The dialog cannot be dismissed by touching outside it, so the user must press its single
     * button.
     */
    private void showSendResult(final boolean isSuccess) {
        String content = isSuccess ? "发送成功，请在评论列表查看" : "评论失败";
        mSendCommentDialog = new OfflineDialog(mActivity, content, "我知道了");
        mSendCommentDialog.setCanceledOnTouchOutside(false);
        mSendCommentDialog.setClickListenerInterface(new OfflineDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // On success the whole screen finishes. On failure only the dialog closes and the
                // input is cleared, so the text must be typed again.
                if (isSuccess) {
                    finish();
                } else {
                    mSendCommentDialog.dismiss();
                    mEdComment.setText("");
                }
            }
        });
        mSendCommentDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running when the screen is destroyed.
        if (sendCommentTask != null) {
            sendCommentTask.cancel(true);
        }
    }
}
