/*
 * Lets a logged-in user bind a new phone number by typing it with an SMS code, then sends both
 * with the session user's ticket to the user-center modify-phone request. The intent extras
 * "quit", "tiao1", "tiao2" and "tiao3" are read in initTitleBar. They decide what the title bar's
 * edit text does before binding, and where the flow goes after a successful bind. initTitleBar and
 * setListener use views that initView looks up, so they depend on initView having filled those
 * fields first. On success the bound phone is written back to the session user.
 */
package com.velrevel.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.velrevel.transport.usercenter.request.UserModifyPhoneParameters;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;

/**
 * @Description：绑定手机
 * @FileName：PhoneBindingActivity.java
 */
public class PhoneBindingActivity extends BaseActivity implements View.OnClickListener {

    private LoginRegisterItemView mLrivNum;
    private EditText mEtNum;
    private LoginRegisterItemView mLrivCode;
    private Button mBtnCode;
    private EditText mEtCode;
    private Button mBtnBinding;
    private String mNum;
    private String mCode;
    private UserModifyPhoneParameters mModifyPhoneParameters;
    /**
     * Set from the "quit" extra. When true, the title edit text offers a quit dialog, and a
     * successful bind logs the user out; this is checked before any tiao flag.
     */
    private boolean mQuit;
    /**
     * Each tiao flag comes from an extra of the same name and gives the title edit text a skip
     * action. If several are true, the last listener set in initTitleBar replaces the others, so
     * tiao3 wins over tiao2 and tiao1.
     */
    private boolean mTiao1;
    private boolean mTiao2;
    private boolean mTiao3;
    /**
     * The send-code button's selected state is cleared only when the typed number is exactly this
     * long.
     */
    private final int NUMBER_LENGTH = 11;//手机号码长度
    private TextView mTvHint;//验证码提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_binding);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mLrivNum = (LoginRegisterItemView) findViewById(R.id.phone_binding_num);
        mLrivNum.getIvIcon().setImageResource(R.mipmap.login_phone_icon);
        mLrivCode = (LoginRegisterItemView) findViewById(R.id.phone_binding_code);
        mLrivCode.getIvIcon().setImageResource(R.mipmap.login_code_icon);
        mBtnBinding = (Button) findViewById(R.id.phone_binding_login);
        mTvHint = (TextView) findViewById(R.id.phone_binding_hint);
        mEtNum = mLrivNum.getEtNum();
        mEtCode = mLrivCode.getEtNum();
        mBtnCode = mLrivCode.getBtnCode();
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvEditVisible(View.VISIBLE);
        mTitleBar.setTvTitleText(getString(R.string.info_bind_phone));
        mTvHint.setText(getString(R.string.sweet_tips));
        mBtnBinding.setText(getString(R.string.confirm));
        //主动退出登录
        mQuit = getIntent().getBooleanExtra("quit", false);
        // Replaces the title edit text with a quit label. Tapping it opens a dialog built from the
        // "third" extra, which is null if the caller did not supply it.
        if(mQuit){
            final String third=getIntent().getStringExtra("third");
            mTitleBar.setTvEditVisible(View.VISIBLE);
            mTitleBar.setTvEditText(getString(R.string.login_quit));
            mTitleBar.mTvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserUtils.getInstance().seeDialog(PhoneBindingActivity.this,getString(R.string.next_third_account, third));
                }
            });
        }
        //跳过，进入设置密码
        mTiao1 = getIntent().getBooleanExtra("tiao1", false);
        // Skip goes straight to SetPasswordActivity and passes the flag on, so the next screen
        // knows it was reached by skipping.
        if(mTiao1){
            mTitleBar.setTvEditVisible(View.VISIBLE);
            mTitleBar.setTvEditText(getString(R.string.login_tiao));
            mTitleBar.mTvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PhoneBindingActivity.this, SetPasswordActivity.class);
                    intent.putExtra("tiao1",mTiao1);
                    startActivity(intent);
                }
            });
        }
        //跳过，进入ShiKeModifyActivity
        mTiao2 = getIntent().getBooleanExtra("tiao2", false);
        // Skip goes to BelneLiaModifyActivity with the tiao2 flag carried along.
        if(mTiao2){
            mTitleBar.setTvEditVisible(View.VISIBLE);
            mTitleBar.setTvEditText(getString(R.string.login_tiao));
            mTitleBar.mTvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PhoneBindingActivity.this, BelneLiaModifyActivity.class);
                    intent.putExtra("tiao2",mTiao2);
                    startActivity(intent);
                }
            });
        }
        //跳过，按用户名是否可设置选择下一页
        mTiao3 = getIntent().getBooleanExtra("tiao3", false);
        if(mTiao3){
            mTitleBar.setTvEditVisible(View.VISIBLE);
            mTitleBar.setTvEditText(getString(R.string.login_tiao));
            // The destination depends on the session user. If the name can still be set, the skip
            // goes to BelneLiaModifyActivity, otherwise to SetPasswordActivity. With no session
            // user, tapping does nothing.
            mTitleBar.mTvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = Session.getInstance().getUserInfo();
                    if (user != null) {
                        boolean nameCanSet = user.isNameCanSet();
                        if (nameCanSet) {
                            Intent intent = new Intent(PhoneBindingActivity.this, BelneLiaModifyActivity.class);
                            intent.putExtra("tiao3", mTiao3);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(PhoneBindingActivity.this, SetPasswordActivity.class);
                            intent.putExtra("tiao3", mTiao3);
                            startActivity(intent);
                        }
                    }
                }
            });
        }

    }

    /**
     * Nothing is loaded up front; all input is read when a button is pressed.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() throws Exception {
        // The bind button is routed through this activity's onClick, which dispatches by view id.
        mBtnBinding.setOnClickListener(this);
        mBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEtNum != null) {
                    // This stores the trimmed number in the mNum field, which onBindingClick and
                    // its callback also read.
                    mNum = mEtNum.getText().toString().trim();
                    User user = Session.getInstance().getUserInfo();
                    // Entering the phone the user already has shows a toast and requests no code.
                    // With no session user the comparison is skipped and the existence check runs
                    // anyway.
                    if (user != null && mNum.equals(user.getPhone())) {
                        ToastUtils.showShortToast(getString(R.string.new_phone_old_phone_is_the_same));
                    } else {
                        // Mode 0 with the already-bound message; getPhoneExist receives mBtnCode
                        // as well as the number.
                        UserUtils.getInstance().getPhoneExist(0, PhoneBindingActivity.this, mNum, mBtnCode, getString(R.string.phone_has_already_bind));
                    }
                }
            }
        });
        //初始化发验证码按钮的状态
        mBtnCode.setSelected(true);
        //设置手机号输入完后，发验证码按钮的状态
        mEtNum.requestFocus();
        // Keeps the send-code button's selected state in step with the number's length.
        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!SKTextUtil.isNull(s)) {
                    String number = s.toString();
                    // For example, ten digits leave the button selected, the eleventh clears it,
                    // and a twelfth selects it again.
                    if (number.length() == NUMBER_LENGTH) {
                        mBtnCode.setSelected(false);
                    } else {
                        mBtnCode.setSelected(true);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_binding_login:
                onBindingClick();
                break;
        }
    }

    /**
     * 绑定手机
     */
    private void onBindingClick() {
        // Final so the request callback can update this same session object.
        final User mUser = Session.getInstance().getUserInfo();
        if (mUser != null) {
            mCode = mEtCode.getText().toString().trim();
            mNum = mEtNum.getText().toString().trim();
            // Both fields must be non-empty after trimming; otherwise the single toast below
            // covers either one missing.
            if (!TextUtils.isEmpty(mNum) && !TextUtils.isEmpty(mCode)) {
                mModifyPhoneParameters = new UserModifyPhoneParameters();
                mModifyPhoneParameters.setNewPhone(mNum);
                mModifyPhoneParameters.setNewSmsActCode(mCode);
                // The session ticket identifies the user to the modify-phone request.
                mModifyPhoneParameters.setTicket(mUser.getTicket());
                SKUserCenterAgent.getInstance().user_modifyPhone(mModifyPhoneParameters, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        if (bol) {
                            UsertJson mJson = (UsertJson) jsonBean;
                            User user = mJson.getResult();
                            // Prefers the phone the server returns. If the result or its phone is
                            // empty, it falls back to mNum as it stands when the response arrives,
                            // which a later send-code click could have changed.
                            String phone = user != null ? user.getPhone() : null;
                            if (SKTextUtil.isNull(phone)) {
                                mUser.setPhone(mNum);
                            } else {
                                mUser.setPhone(phone);
                            }
                            // Writes the updated user back so other screens reading the session
                            // see the new phone.
                            Session.getInstance().setUserInfo(mUser);
                            ToastUtils.showShortToast(getString(R.string.self_bind_phone_success));
                            // Checked in this order. Quit and tiao2 log out, tiao1 and tiao3 show
                            // a dialog with the next_phone_code text, and only a plain entry
                            // finishes the screen.
                            if(mQuit){
                                UserUtils.getInstance().loginOut(PhoneBindingActivity.this);
                            }else if(mTiao1){
                                UserUtils.getInstance().seeDialog(PhoneBindingActivity.this,getString(R.string.next_phone_code));
                            }else if(mTiao2){
                                UserUtils.getInstance().loginOut(PhoneBindingActivity.this);
                            }else if(mTiao3){
                                UserUtils.getInstance().seeDialog(PhoneBindingActivity.this,getString(R.string.next_phone_code));
                            }else{
                                finish();
                            }
                        } else {
                            // A failed result with a null bean shows no message; otherwise the
                            // server's retInfo is put before the failure text.
                            if (jsonBean != null) {
                                String des = jsonBean.getRetInfo();
                                ToastUtils.showShortToast(des + getString(R.string.self_bind_phone_failure));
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
                        // Transport errors get only the generic failure toast, without the error's
                        // details.
                        ToastUtils.showShortToast(getString(R.string.self_bind_phone_failure));
                    }
                });
            } else {
                ToastUtils.showShortToast(getString(R.string.self_phone_num_not_null));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
