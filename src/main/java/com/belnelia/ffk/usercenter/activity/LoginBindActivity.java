/*
 * Binds a third-party login to a phone-number account. The third-party user info arrives as a
 * parcelable Intent extra, and the user enters a phone number and password in the shared
 * self-login panel. initTitleBar builds that panel inside the content frame and takes its
 * controls, and initData picks the description text from the third-party type. A login tap runs
 * loginBind, which validates the input, shows the loading dialog and sends a bind request. On
 * success the user is saved, event 1001 announces the login, and MainActivity is brought forward
 * while this screen finishes; on failure the dialog is dismissed and the server message is shown.
 */
package com.belnelia.ffk.usercenter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.constants.UserConstants;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.bean.ThirdUserBean;
import com.belnelia.ffk.usercenter.panel.SelfLoginHolder;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserLoginBindParameters;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginBindActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout mFlTitleBar;
    private FrameLayout mFlContent;
    private ThirdUserBean mBean;
    private Button mBtnLogin;
    private EditText mEtNum;
    private EditText mEtPassword;
    private TextView mTvNum;
    private TextView mTvDes;
    private SelfLoginHolder mLoginHolder;
    private LinearLayout mLlForget;
    private Dialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. The dialog is created only afterwards, so
        // mDialog is still null during the init hooks, and loginBind checks it before use.
        setContentView(R.layout.activity_login_bind);
        super.onCreate(savedInstanceState);
        //初始化dialog
        createDialog(this);
    }
    /**
     * 创建加载dialog
     */
    private void createDialog(Activity activity) {
        // The dialog uses the Loading_Dialog style and the view_progress layout. It is shown
        // during the bind request and dismissed in each of the three reply paths.
        mDialog = new Dialog(activity, R.style.Loading_Dialog);
        mDialog.setContentView(R.layout.view_progress);
    }
    @Override
    protected void initView() throws Exception {
        mFlTitleBar = (FrameLayout) findViewById(R.id.login_bind_fl_titlebar);
        mFlContent = (FrameLayout) findViewById(R.id.login_bind_fl_content);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        // Rebinds mFlBack and mTvTitle to the title bar holder's views, so the back listener and
        // the title text apply to those views.
        mFlBack = mTitleBarHolder.getFlBack();
        mTvTitle = mTitleBarHolder.getTvTitle();
        mLoginHolder = new SelfLoginHolder(this);
        mFlContent.addView(mLoginHolder.getRootView());
        mLlForget = mLoginHolder.getLlForget();
        mBtnLogin = mLoginHolder.getBtnLogin();
        mTvNum = mLoginHolder.getTvNum();
        mTvDes = mLoginHolder.getTvDes();
        // Both fields come from getEtNum() on separate input holders, one for the number and one
        // for the password.
        mEtNum=mLoginHolder.getLrivNum().getEtNum();
        mEtPassword=mLoginHolder.getLrivPassword().getEtNum();

    }

    @Override
    protected void initData() throws Exception {
        mTvTitle.setText(getString(R.string.self_login_bind));
        mTvNum.setVisibility(View.VISIBLE);
        mTvDes.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // mBean is dereferenced on the next line, so the third_user_info extra must be present.
        mBean = intent.getParcelableExtra("third_user_info");
        String userType = mBean.getThirdUserType();
        // QQ, SW and WX each select their own description. Any other non-empty type leaves the
        // layout's text unchanged, and an empty type gets the generic third-party text.
        if (!SKTextUtil.isNull(userType)) {
            if ("QQ".equals(userType)) {
                mTvDes.setText(getString(R.string.login_bind_des_qq));
            } else if ("SW".equals(userType)) {
                mTvDes.setText(getString(R.string.login_bind_des_sina));
            } else if ("WX".equals(userType)) {
                mTvDes.setText(getString(R.string.login_bind_des_wx));

            }
        } else {
            mTvDes.setText(getString(R.string.login_bind_des_third));
        }

    }

    @Override
    protected void setListener() throws Exception {
        mFlBack.setOnClickListener(this);
        mLlForget.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mFlBack.getId()) {
            this.finish();
        } else if (view.getId() == mBtnLogin.getId()) {
            loginBind();
        }
    }

    private void loginBind() {
        String num = mEtNum.getText().toString().trim();
        // password is final because the anonymous listener below reads it when storing the
        // credentials.
        final String password = mEtPassword.getText().toString().trim();
        if (SKTextUtil.isNull(num) || SKTextUtil.isNull(password)) {
            SKToast.makeTextShort(mActivity, getString(R.string.self_account_not_null));
        } else {
            // Accepts exactly 11 digits that start with 1 and have 3, 5, 7 or 8 as the second
            // digit. For example, 13000000000 passes, while 12000000000 (second digit 2) and
            // 1300000000 (ten digits) fail.
            boolean isPhoneNum = num.matches("^[1][3578][0-9]{9}$");
            if (!isPhoneNum) {
                SKToast.makeTextShort(mActivity, getString(R.string.self_please_input_valid_phone_number));
            } else {
                if (!SKTextUtil.isNull(mDialog)) {
                    mDialog.show();
                }
                UserLoginBindParameters mParameters = new UserLoginBindParameters();
                if (!SKTextUtil.isNull(mBean)) {
                    // A missing open user id falls back to UserConstants.OPEN_USERID_DEFAULT, and
                    // a missing ticket is sent as an empty string.
                    String openUserId = mBean.getOpenUserId();
                    if (!SKTextUtil.isNull(openUserId)) {
                        mParameters.setOpenUserId(openUserId);
                    } else {
                        mParameters.setOpenUserId(UserConstants.OPEN_USERID_DEFAULT);
                    }
                    mParameters.setName(num);
                    mParameters.setPassword(password);
                    String ticket = mBean.getTicket();
                    if (!SKTextUtil.isNull(ticket)) {
                        mParameters.setTicket(ticket);
                    } else {
                        mParameters.setTicket("");
                    }
                    mParameters.setLoginDays(1);
                    // The bind runs asynchronously; its result arrives later in onComplete or
                    // onError.
                    SKUserCenterAgent.getInstance().user_bindOpen(mParameters, new RequestListener() {
                        @Override
                        public void onComplete(BaseJsonBean jsonBean) {
                            UsertJson result = (UsertJson) jsonBean;
                            // A ret of 0 means the server accepted the bind; any other value is a
                            // failure, and its retInfo is shown.
                            if (result.getRet() == 0) {
                                if (!SKTextUtil.isNull(mDialog)) {
                                    mDialog.dismiss();
                                }
                                User user = result.getResult();
                                if (SKTextUtil.isNull(user)) {
                                    SKToast.makeTextShort(LoginBindActivity.this, getString(R.string.self_login_failure) + result.getRetInfo());
                                    return;
                                }
                                // The typed password is stored under USER_LOGIN_PASSWORD. It is
                                // also copied into the user when the server returned none, before
                                // SKManager saves the login.
                                SKSharePerfance.getInstance().putString("USER_LOGIN_PASSWORD", password);
                                if (!SKTextUtil.isNull(user)) {
                                    if (SKTextUtil.isNull(user.getPassword())) {
                                        user.setPassword(password);
                                    }
                                }
                                //保存用户信息.
                                SKManager.saveUserLoginInfo(user, null, null);
                                SKToast.makeTextShort(LoginBindActivity.this, getString(R.string.self_login) + result.getRetInfo());
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("ffk_num", result.getResult().getName());
                                String userType = mBean.getThirdUserType();
                                if (!SKTextUtil.isNull(userType)) {
                                    map.put("user_type", userType);
                                } else {
                                    map.put("user_type", "");
                                }
                                // Event 1001 carries ffk_num, the bound user's name, and
                                // user_type, which is empty when the third-party type is missing.
                                BaseApplication.getInstance().eventBus.post(new EventAction(1001, map));
                                Intent intent = new Intent(LoginBindActivity.this, MainActivity.class);
                                // REORDER_TO_FRONT brings an existing MainActivity in the task to
                                // the front instead of starting a second one, and this screen then
                                // finishes.
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                                LoginBindActivity.this.finish();
                            } else {
                                if (!SKTextUtil.isNull(mDialog)) {
                                    mDialog.dismiss();
                                }
                                SKToast.makeTextShort(LoginBindActivity.this, getString(R.string.self_login_failure) + result.getRetInfo());
                            }
                        }

                        @Override
                        public void onError(SKError error) {
                            // Transport errors also dismiss the dialog, and the error text is
                            // shown as a long toast.
                            super.onError(error);
                            if (!SKTextUtil.isNull(mDialog)) {
                                mDialog.dismiss();
                            }
                            SKToast.makeTextLong(LoginBindActivity.this, getString(R.string.self_login_failure) + error.getRetInfo());
                        }

                    });
                }
            }

        }
    }
}
