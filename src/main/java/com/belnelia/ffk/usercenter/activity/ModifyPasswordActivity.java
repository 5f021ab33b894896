/*
 * Lets a logged-in user change the password. The base activity's setup hooks build a title bar
 * with a save action and a three-field form, and tapping save runs local checks. If they pass, the
 * old password, the new password and the session ticket go to the user-center agent. On a
 * successful reply the session user and the stored login password are updated, the screen closes,
 * and a broadcast announces that the user info changed. A failure reply or a transport error only
 * shows a toast and leaves the form open.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.panel.ModifyPasswordHolder;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserModifyParameters;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.Session;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    private final int MODIFY_SUCCESS = 0;
    private FrameLayout mFlTitleBar;
    private FrameLayout mFlContent;
    private EditText mEtOld;
    private EditText mEtNew;
    private EditText mEtConfirm;
    private String mOld;
    private String mNew;
    private String mConfirm;
    private UsertJson mJson;
    private UserModifyParameters modifyParameters;
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_password);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mFlTitleBar = (FrameLayout) findViewById(R.id.modify_password_fl_titlebar);
        mFlContent = (FrameLayout) findViewById(R.id.modify_password_fl_content);
        
        // The holder builds the form, and only the inner edit text of each of its three rows is
        // kept; these are what onSaveClick reads.
        ModifyPasswordHolder contentHolder = new ModifyPasswordHolder(this);
        mEtOld = contentHolder.getLrivOldPassword().getEtNum();
        mEtNew = contentHolder.getLrivNewPassword().getEtNum();
        mEtConfirm = contentHolder.getLrivConfirmPassword().getEtNum();
        
        mFlContent.addView(contentHolder.getRootView());
    }

    @Override
    protected void initTitleBar() throws Exception {
        // The right-hand title text becomes the save button, and both it and the back area route
        // to onClick in this activity.
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setOnClickListener(this);
        mFlBack.setOnClickListener(this);
        
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        mTvRight.setText(getString(R.string.self_save));
    }

    @Override
    protected void initData() {
        mTvTitle.setText(getString(R.string.info_modify_password));
    }

    @Override
    protected void setListener() throws Exception {
    }

    

    @Override
    public void onClick(View view) {
        if (view.getId() == mFlBack.getId()) {
            finish();
            
        } else if (view.getId() == mTvRight.getId()) {
            onSaveClick();
        }
    }

    /**
     * 点击保存修改的密码
     */
    private void onSaveClick() {
        // Input is trimmed, so leading or trailing spaces never become part of the password, and a
        // field of only spaces counts as empty.
        mOld = mEtOld.getText().toString().trim();
        mNew = mEtNew.getText().toString().trim();
        mConfirm = mEtConfirm.getText().toString().trim();
        // Checks run in order and stop at the first failure with a toast: all fields filled, new
        // equals confirmation, new differs from old, new has at least 6 characters. For example,
        // old "abc123" with new and confirm "abc12" passes the first three checks and fails only
        // on length.
        if (TextUtils.isEmpty(mOld) || TextUtils.isEmpty(mNew) || TextUtils.isEmpty(mConfirm)) {
            SKToast.makeTextShort(mActivity, getString(R.string.self_password_not_null));
            return;
        }
        if (!TextUtils.equals(mNew, mConfirm)) {
            SKToast.makeTextShort(mActivity, getString(R.string.self_password_not_fit));
            return;
        }
        if (TextUtils.equals(mNew, mOld)) {
            SKToast.makeTextShort(mActivity, getString(R.string.self_password_new_old_fit));
            return;
        }
        
        if (mNew.length()<6) {
            SKToast.makeTextShort(mActivity, getString(R.string.pwd_min_tips));
            return;
        }

        // The ticket of the session user authenticates the request, and mUser is kept so the reply
        // handler updates that same object.
        mUser = Session.getInstance().getUserInfo();
        modifyParameters = new UserModifyParameters();
        modifyParameters.setPassword(mOld);
        modifyParameters.setNewPassword(mNew);
        modifyParameters.setTicket(mUser.getTicket());

        getUser(modifyParameters);
    }

    /**
     * 获取用户弄修改
     * 
     * @param modifyParameters
     */
    private void getUser(UserModifyParameters modifyParameters) {
        SKUserCenterAgent.getInstance().getUserModify(modifyParameters, new RequestListener() {

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                // A null response does nothing, not even a toast. A ret of 0 means success, and
                // any other value shows the failure message.
                mJson = (UsertJson) jsonBean;
                if (mJson != null) {
                    int ret = mJson.getRet();
                    mJson.getRetInfo();
                    if (ret == 0) {
                        User user = mJson.getResult();
                        String password = user.getPassword();
                        // When the reply carries a password, that value is stored; when it is
                        // empty, the typed new password is stored instead. It goes both into the
                        // session user and into shared preferences under the login-password key.
                        if (TextUtils.isEmpty(password)) {
                            mUser.setPassword(mNew);
                            SKSharePerfance.getInstance().putString("USER_LOGIN_PASSWORD", mNew);
                        } else {
                            mUser.setPassword(password);
                            SKSharePerfance.getInstance().putString("USER_LOGIN_PASSWORD", password);
                        }
                        Session.getInstance().setUserInfo(mUser);
                        SKToast.makeTextShort(mActivity, getString(R.string.modify_password_success));
                        // finish() only schedules the close, so the broadcast sent afterwards is
                        // still sent.
                        finish();
                        Intent intent = new Intent();
                        intent.setAction("selfinfo_receiver_filter");
                        sendBroadcast(intent); 
                    } else {
                        SKToast.makeTextShort(mActivity, getString(R.string.info_modify_password_failure));
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                SKToast.makeTextShort(mActivity, getString(R.string.info_modify_password_failure));
            }
        });
    }

}
