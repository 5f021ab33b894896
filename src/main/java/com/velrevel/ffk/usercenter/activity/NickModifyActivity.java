/*
 * Lets the signed-in user change their nickname on a screen with a single save button. The base
 * activity's hooks build the views, set the title, prefill the field from the session user and
 * wire the button. A click validates the trimmed text and sends it through the user-center agent.
 * On a successful reply the session user is updated with the new nickname and the screen closes; a
 * failure shows a toast.
 */
package com.velrevel.ffk.usercenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.velrevel.transport.usercenter.request.UserModifyParameters;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;

/**
 * 昵称修改
 */
public class NickModifyActivity extends BaseActivity implements
		View.OnClickListener {

	private LoginRegisterItemView mItemView;// 昵称
	private TextView mTvHint;// 提示文字
	private Button mBtn;// 保存按钮
	private EditText mEtNick;// 昵称EditText

	/**
	 * Parameters of the pending request, kept as a field so the reply callback can fall back to
	 * the nickname that was sent.
	 */
	private UserModifyParameters mParameters;
	private UsertJson mJson;
	/**
	 * Snapshot of the session user taken in initData; onSaveClick requires it to be non-null and
	 * changes its nickname on success.
	 */
	private User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_nick_modify);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		mItemView = (LoginRegisterItemView) findViewById(R.id.nick_modify_nickname);
		mItemView.getIvIcon().setImageResource(R.mipmap.login_num_icon);
		mEtNick = mItemView.getEtNum();
		mTvHint = (TextView) findViewById(R.id.nick_modify_hint);
		mBtn = (Button) findViewById(R.id.nick_modify_ok);
	}

	@Override
	protected void initTitleBar() throws Exception {
		mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
		mTitleBar.setTvTitleText(getString(R.string.self_nick_modify));
	}

	@Override
	protected void initData() {
		mTvHint.setText(getString(R.string.info_modify_nick_des));
		// The nickname is copied into the field only when both the user and its nickname are
		// non-null; otherwise the field starts empty.
		mUser = Session.getInstance().getUserInfo();
		String nick = null;
		if (!SKTextUtil.isNull(mUser)) {
			nick = mUser.getNickname();
		}
		if (!SKTextUtil.isNull(nick)) {
			mEtNick.setText(nick);
			// Puts the cursor after the last character so typing appends to the existing nickname.
			mEtNick.setSelection(nick.length());
		}
		// 强制显示输入键盘
		UserUtils.getInstance().inputModelVisibile(mEtNick);
	}

	@Override
	protected void setListener() throws Exception {
		mBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nick_modify_ok:// 保存
			onSaveClick();
			break;
		}
	}

	/**
	 * 保存修改
	 */
	private void onSaveClick() {
		// Without a session user the click does nothing, not even a toast.
		if (mUser != null) {
			String newNick = mEtNick.getText().toString().trim();
			if (TextUtils.isEmpty(newNick)) {
				ToastUtils.showShortToast(getString(R.string.self_nick_not_null));
			} else {
				char[] duan = newNick.toCharArray();
				// Counts UTF-16 chars of the trimmed text, so 1 to 24 is accepted. The empty case
				// was caught above, so only lengths over 24 (e.g. 25) reach this toast, which
				// reuses the hint shown under the field.
				if (duan.length < 1 || duan.length > 24) {
					ToastUtils.showShortToast(getString(R.string.info_modify_nick_des));
				} else {
					mParameters = new UserModifyParameters();
					mParameters.setNickname(newNick);
					mParameters.setTicket(mUser.getTicket());
					SKUserCenterAgent.getInstance().user_modify(mParameters,
							new RequestListener() {

								@Override
								public void onComplete(
										BaseJsonBean baseJsonBean) {
									super.onComplete(baseJsonBean);
									// checkResult alone decides success; the reply is cast to
									// UsertJson only after it passes.
									boolean checkResult = BaseJsonBean
											.checkResult(baseJsonBean);
									if (checkResult) {
										mJson = (UsertJson) baseJsonBean;
										String rel = mJson.getRetInfo();
										User result = mJson.getResult();
										// A successful reply without a user object shows nothing
										// and leaves the screen open.
										if (result != null) {
											String nickname = result
													.getNickname();
											// Prefers the nickname the server sends back and falls
											// back to the one that was sent, so the session always
											// gets a non-empty value.
											if (TextUtils.isEmpty(nickname)) {
												mUser.setNickname(mParameters
														.getNickname());
											} else {
												mUser.setNickname(nickname);
											}
											// Stores the edited user back into the session so
											// other screens read the new nickname.
											Session.getInstance().setUserInfo(
													mUser);
											ToastUtils.showShortToast(getString(R.string.self_save)
													+ rel);
											finish();
										}
									} else {
										ToastUtils.showShortToast(getString(R.string.self_save_failure));
									}
								}

								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onError(SKError error) {
									super.onError(error);
									// Transport errors give the same toast as a rejected reply.
									ToastUtils.showShortToast(getString(R.string.self_save_failure));
								}
							});

				}
			}
		}
	}
}
