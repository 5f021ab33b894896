/*
 * Sets the login password for the signed-in user. The two entries are validated locally, sent with
 * the Session ticket via SKUserCenterAgent, and on success the cached Session user is updated. The
 * "quit", "tiao1" and "tiao3" intent extras, read in initTitleBar, decide what follows. "quit"
 * adds a title-bar action that shows a dialog and logs out after saving, "tiao1" or "tiao3" shows
 * a dialog, and otherwise the screen finishes.
 */
package com.velrevel.ffk.usercenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.usercenter.util.UserUtils;
import com.velrevel.ffk.view.LoginRegisterItemView;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.UserInitPasswordParameters;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;

public class SetPasswordActivity extends BaseActivity implements OnClickListener {
    private LoginRegisterItemView mLrivPassword;
    private EditText mEtPassword;
    private LoginRegisterItemView mLrivAffirmPassword;
    private EditText mEtAffirmPassword;
    private Button mBtn;
    private String mPassword;
    private String mAffirmPassword;
    private User mUser;
    private UserInitPasswordParameters mInitPasswordParameters;
    private UsertJson mJson;
    /**
     * mQuit is checked before mTiao1 and mTiao3 after a successful save.
     */
    private boolean mQuit;
    private boolean mTiao1;
    private boolean mTiao3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_password);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        mLrivPassword = (LoginRegisterItemView) findViewById(R.id.set_password_new_password);
        mLrivPassword.getIvIcon().setImageResource(R.mipmap.login_pw_icon);
        mEtPassword = mLrivPassword.getEtNum();
        mLrivAffirmPassword = (LoginRegisterItemView) findViewById(R.id.set_password_affirm_password);
        mLrivAffirmPassword.getIvIcon().setImageResource(R.mipmap.login_pw_icon);
        mEtAffirmPassword = mLrivAffirmPassword.getEtNum();
        mBtn = (Button) findViewById(R.id.set_password_confirm);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.set_login_password));
        mQuit = getIntent().getBooleanExtra("quit", false);
        mTiao1 = getIntent().getBooleanExtra("tiao1", false);
        mTiao3 = getIntent().getBooleanExtra("tiao3", false);
        // The right-hand title text and its dialog exist only when the "quit" extra is true.
        if (mQuit) {
            //显示右侧文本框
            mTitleBar.setTvEditVisible(View.VISIBLE);
            mTitleBar.setTvEditText(getString(R.string.login_quit));
            mTitleBar.mTvEdit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserUtils.getInstance().seeDialog(SetPasswordActivity.this, getString(R.string.next_phone_code));
                }
            });
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() throws Exception {
        mBtn.setOnClickListener(this);
    }

    private void onSaveClick() {
        mPassword = mEtPassword.getText().toString().trim();
        mAffirmPassword = mEtAffirmPassword.getText().toString().trim();
        // Checks run in order, and both fields must be 6 to 20 characters after trimming. For
        // example, "abc" with "abcdef" gets the too-short message before equality is ever tested.
        // "abcdefg" with "abcdefh" passes the length checks and fails on the mismatch.
        if (TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(mAffirmPassword)) {
            ToastUtils.showShortToast(getString(R.string.new_affirm_password_not_null));
        } else if (mPassword.length() < 6 || mAffirmPassword.length() < 6) {
            ToastUtils.showShortToast(getString(R.string.pwd_min_tips));
        } else if (mPassword.length() > 20 || mAffirmPassword.length() > 20) {
            ToastUtils.showShortToast(getString(R.string.pwd_max_tips));
        } else if (!mPassword.equals(mAffirmPassword)) {
            ToastUtils.showShortToast(getString(R.string.self_password_not_fit));
        } else {
            // The user is read at save time. If it is null, the tap does nothing and shows no
            // message.
            mUser = Session.getInstance().getUserInfo();
            if (mUser != null) {
                mInitPasswordParameters = new UserInitPasswordParameters();
                mInitPasswordParameters.setPassword(mPassword);
                mInitPasswordParameters.setTicket(mUser.getTicket());
                SKUserCenterAgent.getInstance().user_initPassword(mInitPasswordParameters, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        // A failed check result shows the generic failure message, not server
                        // text.
                        if (bol) {
                            mJson = (UsertJson) jsonBean;
                            User user = mJson.getResult();
                            String password = user.getPassword();
                            // If the response carries no password, the locally typed one is cached
                            // instead.
                            if (TextUtils.isEmpty(password)) {
                                mUser.setPassword(mPassword);
                            } else {
                                mUser.setPassword(password);
                            }
                            // Marks the cached user as no longer able to set a password before
                            // saving it back to Session.
                            mUser.setPasswordCanSet(false);
                            Session.getInstance().setUserInfo(mUser);
                            ToastUtils.showShortToast(getString(R.string.set_password_success));
                            // mQuit takes precedence. mTiao1 and mTiao3 lead to the same dialog,
                            // and only the default case finishes the screen here.
                            if (mQuit) {
                                UserUtils.getInstance().loginOut(SetPasswordActivity.this);
                            } else if (mTiao1) {
                                UserUtils.getInstance().seeDialog(SetPasswordActivity.this, getString(R.string.next_belnelia_password));
                            } else if (mTiao3) {
                                UserUtils.getInstance().seeDialog(SetPasswordActivity.this, getString(R.string.next_belnelia_password));
                            } else {
                                finish();
                            }
                        } else {
                            ToastUtils.showShortToast(getString(R.string.set_password_failure));
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(SKError error) {
                        super.onError(error);
                        // Transport errors show the same generic failure message, not the error's
                        // own text.
                        ToastUtils.showShortToast(getString(R.string.set_password_failure));
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_password_confirm:
                onSaveClick();
                break;
        }

    }

}
