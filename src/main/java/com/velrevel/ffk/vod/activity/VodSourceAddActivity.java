/*
 * Lets a logged-in user submit a link for the item named by the resourceCode extra, with text that
 * a MaxLengthWatcher set to 140 limits. Tapping send checks login, requires a non-empty URL, and
 * posts both through SKUserCenterAgent. isCanSendComment stays false while a post is in flight, so
 * repeated taps send nothing more. The reply is shown in a single dialog: confirming a success
 * closes the page, while confirming a failure only closes the dialog so the user can retry.
 */
package com.velrevel.ffk.vod.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.velrevel.transport.usercenter.request.ResourcePostParameters;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;

public class VodSourceAddActivity extends BaseActivity {

    private EditText mEdContent;
    private EditText mEdUrl;
    private TextView mTvSend;
    private String resourceCode;
    private String resourceName;
    /**
     * True when no post is in flight; it is cleared when a post starts and set again in both
     * request callbacks.
     */
    private boolean isCanSendComment = true;
    private OfflineDialog mSendCommentDialog;
    /**
     * Handle to the last post request, kept so that it can be cancelled.
     */
    private AsyncTask sendCommentTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_resource);
        resourceCode = getIntent().getStringExtra("resourceCode");
        resourceName = getIntent().getStringExtra("resourceName");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mEdContent = (EditText) findViewById(R.id.resource_content);
        mEdUrl = (EditText) findViewById(R.id.resource_url);
        mTvSend = (TextView) findViewById(R.id.send);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setRemoteVisible(View.VISIBLE);
        mTitleBar.setTvTitleText(resourceName);

    }

    @Override
    protected void initData() throws Exception {
        UserUtils.getInstance().inputModelVisibile(mEdContent);
    }

    @Override
    protected void setListener() throws Exception {
        // The length-limit watcher is added before the colour watcher, and both run on each edit.
        mEdContent.addTextChangedListener(new MaxLengthWatcher(this, 140, mEdContent));
        mEdContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mEdContent.getText();
                int len = editable.length();
                // The title bar's edit text turns to the theme colour once any text is typed and
                // goes back to the time colour when the box is cleared.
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

        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResource();
            }
        });
    }

    private void sendResource() {
        // An earlier task is cancelled only while no post is in flight, so another tap never cuts
        // short a running post.
        if (sendCommentTask != null && isCanSendComment) {
            sendCommentTask.cancel(true);
        }
        // Without a login the login screen opens and nothing is sent; the typed text stays.
        if (!Session.getInstance().isLogined()) {
            CommonUtils.startLoginActivity(this);
        } else {
            final String url = mEdUrl.getText().toString().trim();
            // Only the trimmed URL is required. The content is sent untrimmed and may be empty.
            if (SKTextUtil.isNull(url)) {
                ToastUtils.showShortToast(mActivity.getString(R.string.vod_comment_content_is_null));
            } else {
                String content = mEdContent.getText().toString();
                // Without a resource code nothing is sent and no message is shown.
                if (!SKTextUtil.isNull(resourceCode) && isCanSendComment) {
                    isCanSendComment = false;
                    ResourcePostParameters parameters = new ResourcePostParameters();
                    parameters.setResourceId(resourceCode);
                    parameters.setResourceUrl(url);
                    parameters.setContent(content);
                    sendCommentTask = SKUserCenterAgent.getInstance().resource_post(parameters, new RequestListener() {
                        @Override
                        public void onComplete(BaseJsonBean jsonBean) {
                            // The flag is reset first so any reply re-enables sending. A null
                            // reply shows no dialog, ret 0 counts as success, and any other ret
                            // counts as failure.
                            isCanSendComment = true;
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
                            // Request errors also re-enable sending and show the failure dialog.
                            isCanSendComment = true;
                            super.onError(error);
                            showSendResult(false);
                        }
                    });
                }
            }
        }
    }


    private void showSendResult(final boolean isSuccess) {
        String s1;
        if (isSuccess) {
            s1 = "发送成功，正在审核...";
        } else {
            s1 = getString(R.string.vod_source_error);
        }
        // Any dialog still open is dismissed before a new one replaces it, so only one result
        // dialog is on screen.
        if (mSendCommentDialog != null) {
            mSendCommentDialog.dismiss();
        }
        mSendCommentDialog = new OfflineDialog(mActivity, s1, "我知道了");

        // A touch outside does not close the dialog, so the confirm button is the only way out.
        mSendCommentDialog.setCanceledOnTouchOutside(false);
        mSendCommentDialog.setClickListenerInterface(new OfflineDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (isSuccess) {
                    finish();
                } else {
                    mSendCommentDialog.dismiss();
                }
            }
        });
        mSendCommentDialog.show();
    }

}
