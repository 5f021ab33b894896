/*
 * Signs a user in with account and password, or opens the forgotten-password screen. A login click
 * validates the trimmed inputs and hands them, together with mHandler, to
 * SKManager.loginParameter. The outcome arrives later as a message on mHandler, which closes the
 * screen on a completion message and shows the server's text on an error message. mHandler is the
 * only link between the login request and this screen.
 */
package com.velrevel.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.constants.UserConstants;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.view.LoginRegisterItemView;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

/**
 * 密码登录Activity
 */
public class PasswordLoginActivity extends BaseActivity implements
		View.OnClickListener {

	private LoginRegisterItemView mLrivNum;// 帐号
	private LoginRegisterItemView mLrivPassword;// 密码

	private Button mBtnLogin;// 登录按钮

	private TextView mTvForgetPassword;// 忘记密码

	private EditText mEtNum;// 账号输入框
	private EditText mEtPassword;// 密码框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_password_login);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() throws Exception {
		mLrivNum = (LoginRegisterItemView) findViewById(R.id.password_login_num);
		mLrivNum.getIvIcon().setImageResource(R.mipmap.login_num_icon);
		mLrivPassword = (LoginRegisterItemView) findViewById(R.id.password_login_password);
		mLrivPassword.getIvIcon().setImageResource(R.mipmap.login_pw_icon);
		mBtnLogin = (Button) findViewById(R.id.password_login_btn_login);
		mTvForgetPassword = (TextView) findViewById(R.id.password_login_forget_password);
		mBtnLogin.setText(getString(R.string.self_login));
		// 实例化控件引用
		mEtNum = mLrivNum.getEtNum();
		mEtPassword = mLrivPassword.getEtNum();
	}

	@Override
	protected void initTitleBar() throws Exception {
		mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
		mTitleBar.setTvTitleText(getString(R.string.titlebar_password_login));
	}

	/**
	 * Nothing to load; both fields start empty.
	 */
	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() throws Exception {
		mBtnLogin.setOnClickListener(this);
		mTvForgetPassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_login_btn_login:// 登录
			String num = mEtNum.getText().toString().trim();// 用户信息
			String password = mEtPassword.getText().toString().trim();// 密码
			// Either field empty gives one shared toast before any length check runs.
			if (TextUtils.isEmpty(num) || TextUtils.isEmpty(password)) {
				ToastUtils.showShortToast(getString(R.string.self_account_not_null));
			} else {
				char[] duan = num.toCharArray();
				// The account must be 5 to 24 UTF-16 chars after trimming, so "abcd" (4) and a
				// 25-char name are both rejected.
				if (duan.length < 5 || duan.length > 24) {
					ToastUtils.showShortToast(getString(R.string.info_modify_belnelia_length));
				} else {
					// 密码校验
					if (password.length() > 20 || password.length() < 6) {
						// The password must be 6 to 20 characters; a 5- or 21-character password
						// shows this toast.
						ToastUtils.showShortToast(getResources().getString(
								R.string.login_register_item_max_set));
					} else {
						// mHandler is a field initializer, so it is already set when the activity
						// is constructed, and both strings were checked non-empty above.
						if (!SKTextUtil.isNull(num)
								&& !SKTextUtil.isNull(password)
								&& !SKTextUtil.isNull(mHandler)) {
							// The handler is passed so the login result can come back to this
							// screen as a message.
							SKManager.getInstance().loginParameter(
									PasswordLoginActivity.this, mHandler, num,
									password, null, null, null);
							SKLog.d("【密码登录】", "点击登录");
						}
					}
				}
			}
			break;
		// Opens the forgotten-password screen on top of this one without closing it.
		case R.id.password_login_forget_password:// 忘记密码
			SKLog.d("【密码登录】", "跳至忘记密码页面");
			Intent intent = new Intent(PasswordLoginActivity.this,
					SelfForgetActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 密码登录-handler
	 */
	private Handler mHandler = new Handler() {
		// Created with no Looper argument while the activity is constructed, so it delivers
		// messages on the thread that built the activity.
		@Override
		public void handleMessage(Message msg) {// 接收用户相关信息
			if (!SKTextUtil.isNull(msg)) {
				// Message codes other than the two below are ignored.
				switch (msg.what) {
				case UserConstants.USER_LOGIN_COMPLETE:// 登录成功
					SKLog.d("【密码登录】", "密码登录成功！");
					finish();
					break;
				case UserConstants.USER_LOGIN_ERROR:// 登录失败
					// For an error message, obj is cast to UsertJson, so the sender must attach
					// the reply there.
					UsertJson result = (UsertJson) msg.obj;
					ToastUtils.showLongToast(getString(R.string.self_login_failure)
							+ result.getRetInfo());
					SKLog.d("【密码登录】",
							"密码登录失败！" + result.getRetInfo());
					break;
				}
			}
		}
	};
}
