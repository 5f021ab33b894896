/*
 * Resets a forgotten password in two steps inside one activity: the first layout takes a phone
 * number and SMS code, and the second takes the new password twice. A text watcher on the phone
 * field sets mIsNumInputOver only when exactly 11 characters are entered, and that flag allows
 * code requests and is passed to verification. UserUtils sends the code and checks it, and the
 * activity passes itself as a TransformUIListener to verifyCode; transform() hides the first
 * layout and shows the second. On confirm, the phone, code and new password are sent to
 * user_passwordFind. On success the returned user is saved, the code-login screen is removed from
 * the activity stack and this activity finishes.
 */
package com.velrevel.ffk.usercenter.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.util.TransformUIListener;
import com.velrevel.ffk.usercenter.util.UserUtils;
import com.velrevel.ffk.view.LoginRegisterItemView;
import com.velrevel.module.common.base.BaseActivityManager;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.UserPasswordFindParameters;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

/**
 * 忘记密码
 */
public class SelfForgetActivity extends BaseActivity implements View.OnClickListener, TransformUIListener {
    private EditText mEtNum;
    private EditText mEtCode;
    private EditText mEtPassword;
    private EditText mEtRepassword;
    private Button mBtnCode;
    private Button mBtnNext;
    private Button mBtnConfirm;
    /**
     * This is true only while the phone field holds exactly 11 characters. It gates the code
     * button's click handler and is handed to verifyCode.
     */
    private boolean mIsNumInputOver = false;
    private String mNum;
    private String mCode;
    private String mPassword;
    private String mRepassword;
    private LinearLayout layout_forget;
    private LinearLayout layout_comfirm;
    private LoginRegisterItemView mLrivNum;
    private LoginRegisterItemView mLrivCode;
    private LoginRegisterItemView mLrivRepassword;
    private LoginRegisterItemView mLrivPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_self_forget);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        //————————————————第一个页面
        layout_forget = (LinearLayout) findViewById(R.id.layout_self_forget);
        mLrivNum = (LoginRegisterItemView) findViewById(R.id.holder_lriv_forget_num);
        mLrivNum.getIvIcon().setImageResource(R.mipmap.login_phone_icon);
        mLrivCode = (LoginRegisterItemView) findViewById(R.id.holder_lriv_forget_code);
        mLrivCode.getIvIcon().setImageResource(R.mipmap.login_code_icon);
        mBtnNext = (Button) findViewById(R.id.holder_btn_forget_next);

        mEtNum = mLrivNum.getEtNum();
        mEtCode = mLrivCode.getEtNum();

        mBtnCode = mLrivCode.getBtnCode();
        //——————————————第二个页面
        layout_comfirm = (LinearLayout) findViewById(R.id.layout_password_commit);

        mLrivPassword = (LoginRegisterItemView) findViewById(R.id.holder_lriv_next_password);
        mLrivPassword.getIvIcon().setImageResource(R.mipmap.login_pw_icon);
        mLrivRepassword = (LoginRegisterItemView) findViewById(R.id.holder_lriv_next_repassword);
        mLrivRepassword.getIvIcon().setImageResource(R.mipmap.login_pw_icon);
        mBtnConfirm = (Button) findViewById(R.id.holder_btn_next_confirm);

        mEtPassword = mLrivPassword.getEtNum();
        mEtRepassword = mLrivRepassword.getEtNum();


        // The activity always starts on step one. Step two appears only through transform().
        layout_forget.setVisibility(View.VISIBLE);
        layout_comfirm.setVisibility(View.GONE);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
    }

    @Override
    protected void initData() {
        mTitleBar.setTvTitleText(getString(R.string.self_forget_password));
    }

    @Override
    protected void setListener() throws Exception {
        mBtnNext.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until the number reaches 11 characters. UserUtils gets the
                // code button, presumably so it can change the button while the request runs.
                if (mIsNumInputOver && mEtNum != null) {
                    SKLog.d("【忘记密码】", "点击获取验证码");
                    UserUtils.getInstance().getPhoneExist(1, SelfForgetActivity.this, mEtNum.getText().toString(), mBtnCode, null);
                }
            }
        });
        // The selected state works in reverse here: true while the number is incomplete, and false
        // once the watcher sees 11 characters.
        mBtnCode.setSelected(true);

        mEtNum.requestFocus();
        mEtNum.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // An empty field is treated like any length other than 11, so clearing all
                // 11 characters at once sets mIsNumInputOver false, as deleting one does.
                if (!SKTextUtil.isNull(s)) {
                    String number = s.toString();
                    // Only the length is checked, not the content. Any 11 characters enable the
                    // code button, while 10 or 12 characters disable it.
                    if (number.length() == 11) {
                        mIsNumInputOver = true;
                        mBtnCode.setSelected(false);
                        SKLog.d("【忘记密码】", "输入手机长度正确");
                    } else {
                        mIsNumInputOver = false;
                        mBtnCode.setSelected(true);
                        SKLog.d("【忘记密码】", "输入手机长度不正确");
                    }
                } else {
                    mIsNumInputOver = false;
                    mBtnCode.setSelected(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.holder_btn_forget_next://下一步
                SKLog.d("【忘记密码】", "点击下一步");
                UserUtils.getInstance().verifyCode(this, mEtCode, mEtNum, mIsNumInputOver, this);
                break;
            case R.id.holder_btn_next_confirm://确定修改密码
                SKLog.d("【忘记密码】", "点击确认");
                onConfirmClick();
                break;
            default:
                break;
        }
    }


    private void onConfirmClick() {
        // The code and phone are read again from the step-one fields, which still hold their text
        // after the layout switch. If either is empty, the method returns without a message.
        mCode = this.mEtCode.getText().toString().trim();
        mNum = this.mEtNum.getText().toString().trim();
        if (SKTextUtil.isNull(mCode) || SKTextUtil.isNull(mNum)) {
            return;
        }

        mPassword = mEtPassword.getText().toString().trim();
        mRepassword = mEtRepassword.getText().toString().trim();
        // The checks run in order: empty, mismatch, then length. For example, "abc12" typed twice
        // passes the first two checks and fails the length check, since 5 < 6. Trimming happens
        // first, so " abc12 " and "abc12" count as equal.
        if (TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(mRepassword)) {
            ToastUtils.showShortToast(getString(R.string.new_verify_password_not_null));
            return;
        }
        if (!mPassword.equals(mRepassword)) {
            ToastUtils.showShortToast(getString(R.string.new_verify_password_not_fit));
            return;
        }

        if (mPassword.length() < 6) {
            ToastUtils.showShortToast(getResources().getString(R.string.pwd_min_tips));
            return;
        }

        UserPasswordFindParameters params = new UserPasswordFindParameters();
        params.setPhone(mNum);
        params.setSmsActCode(mCode);
        params.setPassword(mPassword);
        params.setLoginDays(1);

        SKUserCenterAgent.getInstance().user_passwordFind(params, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                // A null response does nothing at all. A non-null one is cast to UsertJson, and
                // only ret 0 counts as success.
                if (!SKTextUtil.isNull(jsonBean)) {
                    UsertJson usertJson = (UsertJson) jsonBean;
                    int ret = usertJson.getRet();
                    if (ret == 0) {
                        User currUser = usertJson.getResult();
                        // If the server returns the user without a password, the new password
                        // typed here is filled in so that the saved login info includes it.
                        if (SKTextUtil.isNull(currUser.getPassword())) {
                            currUser.setPassword(mPassword);
                        }
                        //成功返回用户信息，修改管理器用户信息
                        SKManager.getInstance().saveUserLoginInfo(currUser);
                        ToastUtils.showShortToast(SelfForgetActivity.this.getString(R.string.modify_password_success));
                        // The code-login activity is popped from the stack before this one
                        // finishes, so the user goes back past both screens.
                        BaseActivityManager.getScreenManager().popActivity(CodeLoginActivity.class);
                        SelfForgetActivity.this.finish();
                    } else {
                        ToastUtils.showShortToast(SelfForgetActivity.this.getString(R.string.info_modify_password_failure));
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                // A transport error shows the same failure message as a non-zero ret.
                ToastUtils.showShortToast(SelfForgetActivity.this.getString(R.string.info_modify_password_failure));
            }
        });
    }

    /**
     * 页面切换
     */
    @Override
    public void transform() {
        // Called back through TransformUIListener after verifyCode accepts the code. It shows the
        // second layout and keeps the first step's field values.
        layout_forget.setVisibility(View.GONE);
        layout_comfirm.setVisibility(View.VISIBLE);
    }
}
