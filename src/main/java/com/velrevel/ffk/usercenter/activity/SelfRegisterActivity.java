/*
 * Runs a two-step phone registration on one screen. Step one, number and SMS code, starts visible
 * and step two, password and confirmation, starts hidden. Typing exactly 11 characters into the
 * number field sets mIsNumInputOver, which lets the code button request a code. Next hands the
 * code check to UserUtils.verifyCode together with this activity as its TransformUIListener, and
 * transform swaps the two layouts. Register checks the inputs, builds UserRegisterParameters (with
 * a third-party open user id when one was passed in the intent) and calls user_register. On
 * success it saves the user, posts a bind-success event, opens SelfActivity and finishes.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.constants.UserConstants;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.bean.ThirdUserBean;
import com.velrevel.ffk.usercenter.util.TransformUIListener;
import com.velrevel.ffk.usercenter.util.UserUtils;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.view.LoginRegisterItemView;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.UserRegisterParameters;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelfRegisterActivity extends BaseActivity implements View.OnClickListener, TransformUIListener {

    private LoginRegisterItemView mLrivNum;
    private LoginRegisterItemView mLrivCode;
    private Button mBtnNext;
    private LinearLayout layout_forget;
    private ImageView mIvPhoneNumIcon;
    private ImageView mIvCodeIcon;

    private ImageView mIvPasswordIcon;
    private ImageView mIvRePasswordIcon;
    private EditText mEtNum;
    private EditText mEtCode;
    private Button mBtnCode;
    /**
     * True only while the number field holds exactly 11 characters. It gates the code request and
     * is also passed to verifyCode.
     */
    private boolean mIsNumInputOver = false;
    private LinearLayout layout_comfirm;
    private LoginRegisterItemView mLrivPassword;
    private LoginRegisterItemView mLrivRepassword;
    private Button mBtnRegister;
    private UserRegisterParameters mParameters;
    private String mCode;
    private String mNum;
    private String mPassword;
    private String mRepassword;
    private EditText mEtPassword;
    private EditText mEtRepassword;
    private final int REGISTER_SUCCESS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; keep this order if the base class looks up
        // views while running its own creation steps.
        setContentView(R.layout.activity_self_register);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        //手机号与验证码
        layout_forget = (LinearLayout) findViewById(R.id.layout_self_forget);
        mLrivNum = (LoginRegisterItemView) findViewById(R.id.holder_lriv_forget_num);
        mIvPhoneNumIcon = mLrivNum.getIvIcon();
        mIvPhoneNumIcon.setImageResource(R.mipmap.login_phone_icon);

        mLrivCode = (LoginRegisterItemView) findViewById(R.id.holder_lriv_forget_code);
        mIvCodeIcon = mLrivCode.getIvIcon();
        mIvCodeIcon.setImageResource(R.mipmap.login_code_icon);

        mBtnNext = (Button) findViewById(R.id.holder_btn_forget_next);
        mEtNum = mLrivNum.getEtNum();
        mEtCode = mLrivCode.getEtNum();
        mBtnCode = mLrivCode.getBtnCode();

        //完成注册
        layout_comfirm = (LinearLayout) findViewById(R.id.layout_password_commit);
        mLrivPassword = (LoginRegisterItemView) findViewById(R.id.holder_lriv_next_password);
        mIvPasswordIcon = mLrivPassword.getIvIcon();
        mIvPasswordIcon.setImageResource(R.mipmap.login_pw_icon);
        mLrivRepassword = (LoginRegisterItemView) findViewById(R.id.holder_lriv_next_repassword);
        mIvRePasswordIcon = mLrivRepassword.getIvIcon();
        mIvRePasswordIcon.setImageResource(R.mipmap.login_pw_icon);
        mEtPassword = mLrivPassword.getEtNum();
        mEtRepassword = mLrivRepassword.getEtNum();
        mBtnRegister = (Button) findViewById(R.id.holder_btn_next_confirm);
        mBtnRegister.setText(getString(R.string.self_register));//注册TextView

        // The screen always opens on step one. Only transform shows the password step.
        layout_forget.setVisibility(View.VISIBLE);
        layout_comfirm.setVisibility(View.GONE);

    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
    }

    @Override
    protected void initData() {
        mTitleBar.setTvTitleText(getString(R.string.self_register));
    }

    @Override
    protected void setListener() throws Exception {
        mBtnNext.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing until the number flag is set. getPhoneExist receives the
                // button and the "already registered" message along with the typed number.
                if (mIsNumInputOver && mEtNum != null) {
                    UserUtils.getInstance().getPhoneExist(0,
                            SelfRegisterActivity.this, mEtNum.getText().toString(), mBtnCode, getString(R.string.phone_has_already_register));
                }
            }
        });
        // The code button starts in its selected state, the same state used for an incomplete
        // number, and focus starts on the number field.
        mBtnCode.setSelected(true);
        mEtNum.requestFocus();
        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field marks the number as incomplete and makes the code button inactive.
                if (!SKTextUtil.isNull(s)) {
                    String number = s.toString();
                    // Only the length is checked, not the characters. For example, 10 characters
                    // leave the flag false, 11 set it, and a 12th character clears it again.
                    if (number.length() == 11) {
                        mIsNumInputOver = true;
                        mBtnCode.setSelected(false);
                    } else {
                        mIsNumInputOver = false;
                        mBtnCode.setSelected(true);
                    }

                } else {
                    mIsNumInputOver = false;
                    mBtnCode.setSelected(true);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One handler serves both step buttons, which are told apart by view id: Next runs the
        // code check and confirm runs registration.
        switch (view.getId()) {
            case R.id.holder_btn_forget_next:
                //验证验证码
                UserUtils.getInstance().verifyCode(this, mEtCode, mEtNum, mIsNumInputOver, this);
                break;
            case R.id.holder_btn_next_confirm:
                //注册
                onRegisterClick();
                break;
            default:
                break;

        }
    }

    /**
     * 注册事件监听
     */
    private void onRegisterClick() {

        // The checks run in this order: number and code not empty, both passwords not empty,
        // passwords equal, then length of at least 6. Each failure shows one toast and stops. All
        // values are trimmed first, so "abc123 " and "abc123" match, while the 5-character "abc12"
        // fails the length check.
        mCode = mEtCode.getText().toString().trim();
        mNum = mEtNum.getText().toString().trim();
        if (SKTextUtil.isNull(mCode) || SKTextUtil.isNull(mNum)) {
            ToastUtils.showShortToast(getString(R.string.phone_num_code_not_null));
        } else {
            mPassword = mEtPassword.getText().toString().trim();
            mRepassword = mEtRepassword.getText().toString().trim();
            if (TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(mRepassword)) {
                ToastUtils.showShortToast(getString(R.string.password_verify_not_null));
            } else {
                if (!mPassword.equals(mRepassword)) {
                    //提示
                    ToastUtils.showShortToast(getString(R.string.password_verify_not_fit));
                } else {
                    //密码长度校验
                    if (mPassword.length() < 6) {
                        ToastUtils.showShortToast(getResources().getString(R.string.pwd_min_tips));
                    } else {

                        mParameters = new UserRegisterParameters();
                        mParameters.setPhone(mNum);//用户手机号码
                        mParameters.setSmsActCode(mCode);//验证码
                        mParameters.setPassword(mPassword);//密码
                        mParameters.setLogin("1");//是否帮用户登陆
                        mParameters.setPhoneCheck("0");//是否验证手机
                        // The third-party info comes from the "third_user_info" extra. If it is
                        // missing or has an empty open user id, the default constant from
                        // UserConstants is sent instead.
                        final ThirdUserBean bean = getIntent().getParcelableExtra("third_user_info");
                        if (SKTextUtil.isNull(bean)) {
                            mParameters.setOpenUserId(UserConstants.OPEN_USERID_DEFAULT);
                        } else {
                            //第三方用户ID
                            String openUserId = bean.getOpenUserId();
                            if (!SKTextUtil.isNull(openUserId)) {
                                mParameters.setOpenUserId(openUserId);
                            } else {
                                mParameters.setOpenUserId(UserConstants.OPEN_USERID_DEFAULT);
                            }

                        }
                        SKUserCenterAgent.getInstance().user_register(mParameters, new RequestListener() {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onError(SKError error) {
                                super.onError(error);
                                // The failure toast adds the error's toString text to the
                                // localized message.
                                ToastUtils.showShortToast(getString(R.string.self_register_failure) + error.toString());
                            }

                            @Override
                            public void onComplete(BaseJsonBean jsonBean) {
                                // A null response does nothing. The cast assumes the agent returns
                                // a UsertJson for this request.
                                if (!SKTextUtil.isNull(jsonBean)) {
                                    UsertJson usertJson = (UsertJson) jsonBean;
                                    int ret = usertJson.getRet();
                                    String result = usertJson.getRetInfo();
                                    // ret 0 counts as success. Any other value shows the server's
                                    // retInfo as the failure reason.
                                    if (ret == 0) {//成功
                                        User user = usertJson.getResult();
                                        if (!SKTextUtil.isNull(user)){
                                            //服务器返回的user可能没有密码，需要注册的密码赋值
                                            if (SKTextUtil.isNull(user.getPassword())){
                                                user.setPassword(mPassword);
                                            }
                                        }

                                        //保留用户信息
                                        if (!SKTextUtil.isNull(user)) {
                                            SKManager.getInstance().saveUserLoginInfo(user);
                                        }
                                        //登录事件携带注册用户名 ffk_num
                                        Map<String, Object> map = new HashMap<>();
                                        if (!SKTextUtil.isNull(user)) {
                                            map.put("ffk_num", user.getName());
                                        }
                                        if (SKTextUtil.isNull(bean)) {//第一方注册
                                            map.put("user_type", "");
                                        } else {

                                            String userType = bean.getThirdUserType();
                                            if (!SKTextUtil.isNull(userType)) {
                                                map.put("user_type", userType);
                                            } else {
                                                map.put("user_type", "");
                                            }
                                        }

                                        Intent intent = new Intent(SelfRegisterActivity.this, SelfActivity.class);
                                        // The event is posted before SelfActivity starts and this
                                        // activity finishes. The toast after finish still shows,
                                        // because it uses the server's retInfo through ToastUtils.
                                        EventBus.getDefault().post(new EventAction(EventAction.ACTION_ON_BIND_SUCCESS, map));
                                        startActivity(intent);
                                        SelfRegisterActivity.this.finish();
                                        //完成新用户注册，跳转成功并提示：
                                        ToastUtils.showShortToast(getString(R.string.self_register) + result);
                                    } else {
                                        //注册失败，提示具体失败原因
                                        ToastUtils.showShortToast(getString(R.string.self_register) + result);
                                    }
                                }
                            }
                        });

                    }
                }
            }
        }
    }

    @Override
    public void transform() {
        // Hides the number and code step and shows the password step. The input fields keep their
        // text, so onRegisterClick can still read the number and code.
        layout_forget.setVisibility(View.GONE);
        layout_comfirm.setVisibility(View.VISIBLE);
    }

}
