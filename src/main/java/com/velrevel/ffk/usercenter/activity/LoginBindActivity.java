/*
 * Binds a third-party login to a phone-number account. initData reads a ThirdUserBean from the
 * "third_user_info" extra and picks a description string from its user type. The login button runs
 * loginBind, which validates the phone number and password and shows a progress dialog. It then
 * calls user_bindOpen with the open user id and ticket, filling in defaults when either is empty.
 * On success the user is saved through SKManager, an ACTION_ON_BIND_SUCCESS event with the account
 * name and user type is posted on EventBus, SelfActivity opens and this activity finishes. The
 * forget link opens SelfForgetActivity for a result.
 */
package com.velrevel.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.constants.UserConstants;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.bean.ThirdUserBean;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.view.LoginRegisterItemView;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.UserLoginBindParameters;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录 - 第三方平台 绑定
 */
public class LoginBindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult when the forget-password screen is opened.
     */
    public static final int REQUEST_FORGET_PASSWORD = 10104;//第三方登录去忘记密码


    private LinearLayout mLlForget;

    private LoginRegisterItemView mLrivNum;
    private LoginRegisterItemView mLrivPassword;
    private EditText mEtNum;
    private EditText mEtPassword;
    private Button mBtnLogin;
    private LinearLayout mLlNum;
    private TextView mTvDes;
    //第三方平台相关信息
    private ThirdUserBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup the base class runs during
        // its onCreate can find these views.
        setContentView(R.layout.activity_login_bind);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mBtnLogin = (Button) findViewById(R.id.holder_btn_login);
        mLlForget = (LinearLayout) findViewById(R.id.holder_ll_login_forget);

        mLrivNum = (LoginRegisterItemView) findViewById(R.id.holder_lriv_login_num);
        mLrivNum.getIvIcon().setImageResource(R.mipmap.login_phone_icon);
        mLrivPassword = (LoginRegisterItemView) findViewById(R.id.holder_lriv_login_password);
        mLrivPassword.getIvIcon().setImageResource(R.mipmap.login_pw_icon);
        // The EditTexts come from the item views, so input is read from inside each
        // LoginRegisterItemView.
        mEtNum = mLrivNum.getEtNum();
        mEtPassword = mLrivPassword.getEtNum();
        mLlNum = (LinearLayout) findViewById(R.id.holder_ll_login_num);
        mTvDes = (TextView) findViewById(R.id.holder_tv_login_des);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.self_login_bind));
    }

    @Override
    protected void initData() throws Exception {
        //显示手机号码
        mLlNum.setVisibility(View.VISIBLE);
        mTvDes.setVisibility(View.VISIBLE);

        //初始化信息存储主体
        mBean = getIntent().getParcelableExtra("third_user_info");
        // mBean is dereferenced here, so the "third_user_info" extra must be present.
        String userType = mBean.getThirdUserType();
        if(!SKTextUtil.isNull(userType)) {
            // A non-empty type other than "QQ", "SW" or "WX" sets no text, leaving the layout's
            // default.
            if("QQ".equals(userType)) {
                mTvDes.setText(getString(R.string.login_bind_des_qq));
            }else if("SW".equals(userType)) {
                mTvDes.setText(getString(R.string.login_bind_des_sina));
            }else if("WX".equals(userType)) {
                mTvDes.setText(getString(R.string.login_bind_des_wx));
            }
        }else {
            // A null or empty type gets the generic third-party description.
            mTvDes.setText(getString(R.string.login_bind_des_third));
        }
    }

    @Override
    protected void setListener() throws Exception {
        mLlForget.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.holder_btn_login:
                loginBind();
                break;
            case R.id.holder_ll_login_forget:
                onForgetClick();
                break;
        }
    }

    /**
     * 使用手机号和密码登录并绑定第三方账号
     */
    private void loginBind() {
        // Both values are trimmed, so input of only spaces counts as empty and is rejected below.
        final String num = mEtNum.getText().toString().trim();
        final String password = mEtPassword.getText().toString().trim();
        if(SKTextUtil.isNull(num) || SKTextUtil.isNull(password)) {
            ToastUtils.showShortToast(getString(R.string.self_account_not_null));
            return;
        }
        // Accepts exactly 11 digits where the first is 1 and the second is 3 to 9; "13812345678"
        // passes, and "12812345678" fails on its second digit.
        boolean isPhoneNum = num.matches("^[1][3-9][0-9]{9}$");
        if(!isPhoneNum) {
            ToastUtils.showShortToast(getString(R.string.self_please_input_valid_phone_number));
            return;
        }
        // The dialog stays up until one of the callback branches below dismisses it.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "加載中...", false, null);
        //调用绑定接口
        final UserLoginBindParameters mParameters = new UserLoginBindParameters();
        // The parameters are built and the request is sent only when the third-party bean exists.
        if(!SKTextUtil.isNull(mBean)) {
            String openUserId = mBean.getOpenUserId();
            if(!SKTextUtil.isNull(openUserId)) {
                mParameters.setOpenUserId(openUserId);
            }else {
                // An empty open id is replaced by UserConstants.OPEN_USERID_DEFAULT.
                mParameters.setOpenUserId(UserConstants.OPEN_USERID_DEFAULT);
            }
            mParameters.setName(num);
            mParameters.setPassword(password);
            String ticket = mBean.getTicket();
            if(!SKTextUtil.isNull(ticket)) {
                mParameters.setTicket(ticket);
            }else {
                // An empty ticket is sent as "" rather than left unset.
                mParameters.setTicket("");
            }
            mParameters.setLoginDays(1);
            SKUserCenterAgent.getInstance().user_bindOpen(mParameters, new RequestListener(){
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    UsertJson result = (UsertJson)jsonBean;
                    // A ret of 0 counts as success; any other value goes to the error dialog with
                    // the server's ret info.
                    if(result.getRet() == 0) {
                        SYSDiaLogUtils.dismissProgress();
                        User user = result.getResult();
                        if(SKTextUtil.isNull(user)) {
                            // A success response with no user is shown as a login failure, after
                            // the dialog has been dismissed.
                            SYSDiaLogUtils.showErrorDialog(mActivity, "错误警告", getString(R.string.self_login_failure) + result.getRetInfo(), "取消", false);
                            return;
                        }
                        //设置密码到本地
                        if(!SKTextUtil.isNull(user)) {
                            //密码如果有回调则不修改，没有则设定
                            if(SKTextUtil.isNull(user.getPassword())) {
                                // A password returned by the server is kept; otherwise the typed
                                // one is stored, so the saved login always carries a password.
                                user.setPassword(password);
                            }
                        }
                        // Persists the bound user before the success event is posted.
                        SKManager.getInstance().saveUserLoginInfo(user);
                        ToastUtils.showShortToast(getString(R.string.self_login) + result.getRetInfo());
                        //通知登录成功，并带上账号信息
                        Map<String, Object> map = new HashMap<>();
                        // The account name comes from the server result, not the typed number.
                        map.put("ffk_num", result.getResult().getName());
                        String userType=mBean.getThirdUserType();
                        if(!SKTextUtil.isNull(userType)) {
                            map.put("user_type", userType);
                        }else {
                            // Subscribers always get a "user_type" key, an empty string when the
                            // type is unknown.
                            map.put("user_type", "");
                        }
                        //发送登录成功事件，然后跳转到self页面
                        EventAction action = new EventAction(EventAction.ACTION_ON_BIND_SUCCESS, map);
                        // The event is posted before SelfActivity starts, and finish() removes
                        // this screen from the back stack.
                        EventBus.getDefault().post(action);
                        Intent intent = new Intent(LoginBindActivity.this, SelfActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        SYSDiaLogUtils.dismissProgress();
                        SYSDiaLogUtils.showErrorDialog(mActivity, "错误警告", getString(R.string.self_login_failure) + result.getRetInfo(), "取消", false);
                    }
                }
                @Override
                public void onError(SKError error) {
                    super.onError(error);
                    SYSDiaLogUtils.dismissProgress();
                    // A transport error dismisses the dialog and shows the failure text with the
                    // error's ret info.
                    SYSDiaLogUtils.showErrorDialog(mActivity, "错误警告", getString(R.string.self_login_failure) + error.getRetInfo(), "取消", false);
                }
            });
        }
    }
    /**
     * 忘记密码
     */
    private void onForgetClick() {
        Intent intent = new Intent(LoginBindActivity.this, SelfForgetActivity.class);
        startActivityForResult(intent, REQUEST_FORGET_PASSWORD);
    }
}
