/*
 * Runs the login screen, which offers account and password login, three third-party sign-ins, and
 * links to registration and password recovery. Every login request goes through SKManager, which
 * is handed mHandler. Results come back as messages whose what field selects the outcome, and the
 * handler closes the screen on success or on a third-party result. Activity results, including
 * third-party authorization callbacks, are forwarded to UMShareAPI in onActivityResult.
 */
package com.velrevel.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.constants.UserConstants;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.bean.ThirdUserBean;
import com.velrevel.ffk.view.LoginRegisterItemView;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;

public class SelfLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are request codes for the register and forgot-password screens. Their results reach
     * onActivityResult, where no code here branches on them.
     */
    public static final int REQUEST_REGISTER = 10103;
    public static final int REQUEST_FORGET_PASSWORD = 10104;
    private Button mBtnLogin;
    private LinearLayout mLlForget;
    private LoginRegisterItemView mLrivNum;
    private LoginRegisterItemView mLrivPassword;
    private TextView mTvForgetPassword;
    private EditText mEtNum;
    private EditText mEtPassword;

    private ImageView mBtn_qq;
    private ImageView mBtn_wx;
    private ImageView mBtn_sina;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_self_login);
        super.onCreate(savedInstanceState);
    }


    /**
     * The handler is built with the no-argument constructor, so it binds to the looper of the
     * thread that creates the activity, which is the main thread. Its cases can therefore touch
     * views and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!SKTextUtil.isNull(msg)) {
                switch (msg.what) {
                    // A completed login only closes this screen. The handler does nothing else
                    // with the message.
                    case UserConstants.USER_LOGIN_COMPLETE:
                        SelfLoginActivity.this.finish();
                        break;
                    case UserConstants.USER_LOGIN_ERROR:
                        // The error case expects msg.obj to be a UsertJson, and any other object
                        // would fail the cast. Its retInfo text is appended to the failure prefix
                        // in a long toast.
                        UsertJson result = (UsertJson) msg.obj;
                        ToastUtils.showLongToast(getString(R.string.self_login_failure) + result.getRetInfo());
                        break;
                    case UserConstants.USER_LOGIN_THIRD:
                        // The third-party result is passed as a ThirdUserBean under the extra key
                        // third_user_info to UniteLoginActivity. Finishing here keeps back
                        // navigation from returning to the login form.
                        ThirdUserBean otherLoginApiBean = (ThirdUserBean) msg.obj;
                        Intent uniteIntent = new Intent(SelfLoginActivity.this, UniteLoginActivity.class);
                        uniteIntent.putExtra("third_user_info", otherLoginApiBean);
                        startActivity(uniteIntent);
                        SelfLoginActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        }
    };


    @Override
    protected void initView() throws Exception {
        mBtn_qq = (ImageView) findViewById(R.id.btn_qq);
        mBtn_wx = (ImageView) findViewById(R.id.btn_wx);
        mBtn_sina = (ImageView) findViewById(R.id.btn_sina);
        mLrivNum = (LoginRegisterItemView) findViewById(R.id.holder_lriv_login_num);
        // The two item views share one view class and differ only in their icon. Both text fields
        // are taken from getEtNum further down.
        mLrivNum.getIvIcon().setImageResource(R.mipmap.login_num_icon);
        mLrivPassword = (LoginRegisterItemView) findViewById(R.id.holder_lriv_login_password);
        mLrivPassword.getIvIcon().setImageResource(R.mipmap.login_pw_icon);
        mLlForget = (LinearLayout) findViewById(R.id.holder_ll_login_forget);
        mBtnLogin = (Button) findViewById(R.id.holder_btn_login);
        mBtnLogin.setText(getString(R.string.self_login));
        mEtNum = mLrivNum.getEtNum();
        mEtPassword = mLrivPassword.getEtNum();
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvEditVisible(View.VISIBLE);
        mTitleBar.setTvTitleText(getString(R.string.self_login));
        mTitleBar.setTvEditVisible(View.VISIBLE);
        mTitleBar.setTvEditText(getString(R.string.self_register));
        mTitleBar.setTvEditTextColor(getResources().getColor(R.color.theme_text));
        // The title bar's edit text serves as the link to registration.
        mTitleBar.mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRegisterClick();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() throws Exception {
        mBtnLogin.setOnClickListener(this);
        mLlForget.setOnClickListener(this);
        //QQ登陆
        mBtn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null network type is treated as no connection, so only a toast is shown and no
                // login starts. The three third-party buttons differ only in the SHARE_MEDIA value
                // and the activity reference they pass.
                Integer networkType = NetworkUtil.getNetworkType(SelfLoginActivity.this);
                if (null == networkType) {
                    ToastUtils.showShortToast(getString(R.string.net_state_disable));
                } else {
                    SKManager.getInstance().thirdLogin(SelfLoginActivity.this, SHARE_MEDIA.QQ, mHandler, null);
                }
            }
        });
        //微信登陆
        mBtn_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer networkType = NetworkUtil.getNetworkType(SelfLoginActivity.this);
                if (null == networkType) {
                    ToastUtils.showShortToast(getString(R.string.net_state_disable));
                } else {
                    SKManager.getInstance().thirdLogin(mActivity, SHARE_MEDIA.WEIXIN, mHandler, null);
                }
            }
        });
        //新浪登陆
        mBtn_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer networkType = NetworkUtil.getNetworkType(SelfLoginActivity.this);
                if (null == networkType) {
                    ToastUtils.showShortToast(getString(R.string.net_state_disable));
                } else {
                    SKManager.getInstance().thirdLogin(mActivity, SHARE_MEDIA.SINA, mHandler, null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.holder_btn_login://登录
                // Both values are trimmed first, so surrounding spaces count toward neither
                // emptiness nor length.
                String num = mEtNum.getText().toString().trim();
                String password = mEtPassword.getText().toString().trim();
                if (TextUtils.isEmpty(num) || TextUtils.isEmpty(password)) {
                    ToastUtils.showShortToast(getString(R.string.self_account_not_null));
                    break;
                }
                // Each value needs at least six characters. For example, the account 12345 (length
                // 5) is refused with a toast even when the password is long enough.
                if (num.length() < 6 || password.length() < 6) {
                    ToastUtils.showShortToast(getResources().getString(R.string.account_pwd_min_tips));
                    break;
                }
                if (!SKTextUtil.isNull(num) && !SKTextUtil.isNull(password) && !SKTextUtil.isNull(mHandler)) {
                    // The arguments after the password are passed as null for a plain account
                    // login. The outcome comes back through mHandler.
                    SKManager.getInstance().loginParameter(this, mHandler, num, password, null, null, null);
                }
                break;
            case R.id.holder_ll_login_forget:
                onForgetClick();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            SelfLoginActivity.this.finish();
            return true;
        }
        return false;
    }

    /**
     * @desc:注册方法
     */
    public void onRegisterClick() {
        Intent rIntent1 = new Intent(this, SelfRegisterActivity.class);
        startActivityForResult(rIntent1, REQUEST_REGISTER);
    }

    /**
     * @desc:忘记密码方法
     */
    private void onForgetClick() {
        Intent fIntent = new Intent(this, SelfForgetActivity.class);
        startActivityForResult(fIntent, REQUEST_FORGET_PASSWORD);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 第三方登录授权结果交给友盟处理
        UMShareAPI.get(SelfLoginActivity.this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
