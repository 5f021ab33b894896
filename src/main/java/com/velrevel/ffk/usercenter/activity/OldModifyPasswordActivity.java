/*
 * Changes the signed-in user's password by sending the old and new passwords together. The three
 * fields are read, trimmed and checked in a fixed order: all filled, new equals confirmation, new
 * differs from old, new has at least 6 characters. Only the first failing check is reported. When
 * all pass, the request carries the old password, the new one and the session user's ticket. A
 * successful reply stores the returned or typed password in the session user before the screen
 * closes.
 */
package com.velrevel.ffk.usercenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.velrevel.transport.usercenter.request.UserModifyParameters;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;

/**
 * 按原密码修改密码
 */
public class OldModifyPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private LoginRegisterItemView mLrivOldPassword;// 旧密码
	private LoginRegisterItemView mLrivNewPassword;// 新密码
	private LoginRegisterItemView mLrivConfirmPassword;// 确认密码
	private Button mBtnConfirm;// 确认按钮

	private EditText mEtOld;// 旧密码输入框
	private EditText mEtNew;// 新密码输入框
	private EditText mEtConfirm;// 确认密码输入框

	private String mOld;// 旧密码
	/**
	 * Captured on each save so the callback can fall back to the typed new password.
	 */
	private String mNew;// 新密码
	private String mConfirm;// 确认密码

	/**
	 * Read from the session only when a request is about to be sent, not when the screen starts.
	 */
	private User mUser;
	private UserModifyParameters mModifyParameters;
	private UsertJson mJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_old_modify_password);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		mLrivOldPassword = (LoginRegisterItemView) findViewById(R.id.modify_password_lriv_old);
		mLrivOldPassword.getIvIcon().setImageResource(R.mipmap.login_pw_icon);
		mLrivNewPassword = (LoginRegisterItemView) findViewById(R.id.modify_password_lriv_new);
		mLrivNewPassword.getIvIcon().setImageResource(R.mipmap.login_pw_icon);
		mLrivConfirmPassword = (LoginRegisterItemView) findViewById(R.id.modify_password_lriv_confirm);
		mLrivConfirmPassword.getIvIcon().setImageResource(R.mipmap.login_pw_icon);
		mBtnConfirm = (Button) findViewById(R.id.old_modify_password_confirm);
		mEtOld = mLrivOldPassword.getEtNum();
		mEtNew = mLrivNewPassword.getEtNum();
		mEtConfirm = mLrivConfirmPassword.getEtNum();
	}

	@Override
	protected void initTitleBar() throws Exception {
		mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
		mTitleBar.setTvTitleText(getString(R.string.by_old_password));
	}

	/**
	 * Nothing is prefilled; only the keyboard is opened on the old-password field.
	 */
	@Override
	protected void initData() {
		// 强制显示输入键盘
		UserUtils.getInstance().inputModelVisibile(mEtOld);
	}

	@Override
	protected void setListener() throws Exception {
		mBtnConfirm.setOnClickListener(this);
	}

	/**
	 * 保存用户修改信息
	 */
	private void onSaveClick() {
		// Trimming means leading or trailing spaces are never part of a password sent from here.
		mOld = mEtOld.getText().toString().trim();
		mNew = mEtNew.getText().toString().trim();
		mConfirm = mEtConfirm.getText().toString().trim();
		if (TextUtils.isEmpty(mOld) || TextUtils.isEmpty(mNew)
				|| TextUtils.isEmpty(mConfirm)) {// 提示密码不能为空
			ToastUtils.showShortToast(getString(R.string.self_password_not_null));
		} else {// 验证输入内容
			// TextUtils.equals compares content, so any difference in case or characters between
			// new and confirmation fails here.
			if (!TextUtils.equals(mNew, mConfirm)) {// 验证密码是否相同
				ToastUtils.showShortToast(getString(R.string.self_password_not_fit));
			} else {
				if (TextUtils.equals(mNew, mOld)) {
					ToastUtils.showShortToast(getString(R.string.self_password_new_old_fit));
				} else {
					// Lower bound only: "abc12" (5 chars) gets this toast, while "abc123" passes
					// and is sent; there is no upper bound on this screen.
					if (mNew.length() < 6) {// 新密码小于6位
						ToastUtils.showShortToast(getString(R.string.pwd_min_tips));
					} else {
						mUser = Session.getInstance().getUserInfo();
						mModifyParameters = new UserModifyParameters();
						mModifyParameters.setPassword(mOld);
						mModifyParameters.setNewPassword(mNew);
						// The request is tied to the current session through the user's ticket.
						mModifyParameters.setTicket(mUser.getTicket());
						SKUserCenterAgent.getInstance().user_modify(
								mModifyParameters, new RequestListener() {

									@Override
									public void onComplete(
											BaseJsonBean baseJsonBean) {
										// A null reply gets a plain failure toast without server
										// text.
										if (!SKTextUtil.isNull(baseJsonBean)) {
											mJson = (UsertJson) baseJsonBean;
											boolean checkResult = BaseJsonBean
													.checkResult(baseJsonBean);
											if (checkResult) {
												User result = mJson.getResult();
												String password = result
														.getPassword();
												// Uses the password the server returns if present,
												// otherwise the typed new one, so the session never
												// stores an empty password.
												if (TextUtils
														.isEmpty(password)) {
													mUser.setPassword(mNew);
												} else {
													mUser.setPassword(password);
												}
												Session.getInstance()
														.setUserInfo(mUser);
												ToastUtils.showShortToast(getString(R.string.modify_password_success));
												finish();
											} else {
												// A rejected reply appends the server's message to
												// the failure text.
												ToastUtils
														.showShortToast(getString(R.string.info_modify_password_failure)
																+ mJson.getRetInfo());
											}
										} else {
											ToastUtils
													.showShortToast(getString(R.string.info_modify_password_failure));
										}
									}

									@Override
									public void onStart() {
										super.onStart();
									}

									@Override
									public void onError(SKError error) {
										// Transport errors append the error's own message instead.
										ToastUtils
												.showShortToast(getString(R.string.info_modify_password_failure)
														+ error.getRetInfo());
									}
								});
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.old_modify_password_confirm:
			onSaveClick();
			break;
		}
	}
}
