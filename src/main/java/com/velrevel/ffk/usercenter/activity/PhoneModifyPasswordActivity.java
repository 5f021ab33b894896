/*
 * Resets the logged-in user's password with an SMS code sent to the phone stored on the session
 * user. Confirm first checks the code with user_verifySMSActCode. Only if that passes does it call
 * byPhoneGetPassword, which reads the code and new password again and submits user_passwordFind.
 * On success the returned user, filled with the typed password if the server sent none, is saved
 * through SKManager and the screen closes. The send-code button asks for a code for the session
 * phone rather than a typed one.
 */
package com.velrevel.ffk.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.util.UserUtils;
import com.velrevel.ffk.view.LoginRegisterItemView;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.UserPasswordFindParameters;
import com.velrevel.transport.usercenter.request.UserVerifySMSActCodeParameters;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;

/**
 * @Description：通过手机重置密码
 * @FileName：PhoneModifyPasswordActivity.java
 */
public class PhoneModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvPhone;
    private LoginRegisterItemView mLrivCode;
    private Button mBtnCode;
    private LoginRegisterItemView mLrivRepassword;
    private Button mBtnConfirm;
    private String mRepassword;
    private String mCode;
    private EditText mEtCode;
    private EditText mEtRepassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_modify_password);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        mTvPhone = (TextView) findViewById(R.id.phone_midify_password_phone);
        mLrivCode = (LoginRegisterItemView) findViewById(R.id.phone_midify_password_code);
        mLrivCode.getIvIcon().setImageResource(R.mipmap.login_code_icon);
        mEtCode = mLrivCode.getEtNum();
        mBtnCode = mLrivCode.getBtnCode();
        mLrivRepassword = (LoginRegisterItemView) findViewById(R.id.phone_midify_password_affirm_password);
        mLrivRepassword.getIvIcon().setImageResource(R.mipmap.login_pw_icon);
        mBtnConfirm = (Button) findViewById(R.id.phone_midify_password_confirm);
        mEtRepassword = mLrivRepassword.getEtNum();
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.by_phone_code));
    }

    @Override
    protected void initData() {
        User user = Session.getInstance().getUserInfo();
        if (user != null) {
            // 隐藏手机号中间四位
            String phone = user.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            mTvPhone.setText(getString(R.string.code_has_already_send2phone) + phone);
        }

        UserUtils.getInstance().inputModelVisibile(mEtCode);
    }

    @Override
    protected void setListener() throws Exception {
        mBtnConfirm.setOnClickListener(this);
        mBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = Session.getInstance().getUserInfo();
                if(user!=null){
                    // Mode 1 with no message, using the session phone, since this screen has no
                    // number field.
                    UserUtils.getInstance().getPhoneExist(1, PhoneModifyPasswordActivity.this, user.getPhone(), mBtnCode, null);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_midify_password_confirm:
                onConfirmClick();
                break;
        }
    }

    /**
     *  确认修改
     */
    private void onConfirmClick() {
        User user = Session.getInstance().getUserInfo();
        if (user != null) {
            // A local that hides the mCode field; the field is only set later in
            // byPhoneGetPassword.
            String mCode = mEtCode.getText().toString().trim();
            String mPhoneNum = user.getPhone();
            // With an empty code or no stored phone, the tap does nothing and shows no toast.
            if (!SKTextUtil.isNull(mCode) && !SKTextUtil.isNull(mPhoneNum)) {
                UserVerifySMSActCodeParameters parameters = new UserVerifySMSActCodeParameters();
                parameters.setPhone(mPhoneNum);
                parameters.setSmsActCode(mCode);
                SKUserCenterAgent.getInstance().user_verifySMSActCode(parameters, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        super.onComplete(jsonBean);
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        if (bol) {
                            // The reset is sent only after the server accepts the code, so a wrong
                            // code never reaches user_passwordFind.
                            byPhoneGetPassword();
                        } else {
                            ToastUtils.showLongToast(getString(R.string.identifying_code_error));
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(SKError error) {
                        super.onError(error);
                        ToastUtils.showLongToast(error.getRetInfo());
                    }
                });
            }
        }
    }

    /**
     * 通过手机获取密码
     */
    private void byPhoneGetPassword() {
        final User mUser = Session.getInstance().getUserInfo();
        if (mUser != null) {
            // Both fields are read again here, so edits made while the check was in flight are
            // what gets submitted.
            mCode = mEtCode.getText().toString().trim();
            mRepassword = mEtRepassword.getText().toString().trim();
            UserPasswordFindParameters parameters = new UserPasswordFindParameters();
            parameters.setSmsActCode(mCode);
            parameters.setPhone(mUser.getPhone());
            parameters.setPassword(mRepassword);
            parameters.setLoginDays(1);
            SKUserCenterAgent.getInstance().user_passwordFind(parameters, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    if (!SKTextUtil.isNull(jsonBean)) {
                        // The cast happens before checkResult, so any non-null response is treated
                        // as a UsertJson.
                        UsertJson usertJson = (UsertJson) jsonBean;
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        if (bol) {
                            User user = usertJson.getResult();
                            String password = user.getPassword();
                            // If the server returns no password, the typed one is stored so
                            // saveUserLoginInfo keeps credentials matching the reset.
                            if (SKTextUtil.isNull(password)) {
                                user.setPassword(mRepassword);
                            }
                            SKManager.getInstance().saveUserLoginInfo(user);
                            ToastUtils.showShortToast(getString(R.string.modify_password_success));
                            finish();
                        } else {
                            // On a rejected result the server's retInfo is appended to the failure
                            // text to give the reason.
                            ToastUtils.showShortToast(getString(R.string.info_modify_password_failure) + usertJson.getRetInfo());
                        }
                    } else {
                        ToastUtils.showShortToast(getString(R.string.info_modify_password_failure));
                    }
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                    // Transport errors also append the error's retInfo to the failure text.
                    ToastUtils.showShortToast(getString(R.string.info_modify_password_failure) + error.getRetInfo());
                }
            });
        }
    }
}
