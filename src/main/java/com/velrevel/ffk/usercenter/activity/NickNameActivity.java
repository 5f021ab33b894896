/*
 * Another nickname editor, with the save action on the title bar's edit text instead of a button,
 * and a delete area that clears the field. initData prefills a default text, replaces it with the
 * session nickname when one exists, and then opens the soft keyboard after a short delay.
 * onSaveClick sends the trimmed nickname through the user-center agent. The reply is judged by its
 * ret code against SAVE_SUCCESS, and on success the session user takes the returned or sent
 * nickname before the screen closes.
 */
package com.velrevel.ffk.usercenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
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

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户昵称编辑
 */
public class NickNameActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 保存成功
	 */
	private final int SAVE_SUCCESS = 0;

	private EditText mEtNick;// 输入框
	private FrameLayout mFlDelete;// 删除布局

	/**
	 * Kept as a field so the callback can read back the nickname that was sent.
	 */
	private UserModifyParameters mParameters;
	private UsertJson mJson;
	private User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_nick_name);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		mEtNick = (EditText) findViewById(R.id.nick_name_et_nickname);
		mFlDelete = (FrameLayout) findViewById(R.id.nick_name_fl_delete);
	}

	@Override
	protected void initTitleBar() throws Exception {
		mTitleBar.setTvEditVisible(View.VISIBLE);
		mTitleBar.setTvEditText(getString(R.string.self_save));
		mTitleBar.setTvTitleText(getString(R.string.self_nick));
		// The title bar's edit text serves as the save button on this screen.
		mTitleBar.mTvEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSaveClick();
			}
		});
	}

	@Override
	protected void initData() {
		// Default text used when the session has no nickname; the cursor is moved to its end.
		mEtNick.setText(getString(R.string.info_modify_nick));
		mEtNick.setSelection(getString(R.string.info_modify_nick).length());
		mUser = Session.getInstance().getUserInfo();
		String nickname = null;
		if (!SKTextUtil.isNull(mUser)) {
			nickname = mUser.getNickname();
		}
		if (!SKTextUtil.isNull(nickname)) {
			mEtNick.setText(nickname);
			mEtNick.setSelection(nickname.length());
		}
		inputModelVisibile();
	}

	@Override
	protected void setListener() throws Exception {
		// The activity type is set here rather than in initTitleBar, and the edit text is made
		// visible a second time.
		mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
		mTitleBar.setTvEditVisible(View.VISIBLE);
		mFlDelete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nick_name_fl_delete:
			onDeleteClick();
			break;
		}
	}

	private void onDeleteClick() {
		// Clears only when the trimmed text is non-empty, so a field holding only spaces is left
		// as it is.
		String str = mEtNick.getText().toString().trim();
		if (!TextUtils.isEmpty(str)) {
			mEtNick.setText("");
		}
	}

	public void onSaveClick() {
		if (mUser != null) {
			// Only emptiness is checked here; no length limit applies before sending.
			String nick = mEtNick.getText().toString().trim();
			if (TextUtils.isEmpty(nick)) {
				ToastUtils.showShortToast(getString(R.string.self_nick_not_null));
			} else {
				mParameters = new UserModifyParameters();
				mParameters.setNickname(nick);
				mParameters.setTicket(mUser.getTicket());
				SKUserCenterAgent.getInstance().user_modify(mParameters,
						new RequestListener() {

							@Override
							public void onComplete(BaseJsonBean baseJsonBean) {
								super.onComplete(baseJsonBean);
								mJson = (UsertJson) baseJsonBean;
								// A null reply shows no toast at all.
								if (mJson != null) {
									int ret = mJson.getRet();
									String rel = mJson.getRetInfo();
									// Success means ret == 0 (SAVE_SUCCESS); any other code shows
									// the failure toast and keeps the screen open.
									if (ret == SAVE_SUCCESS) {
										User result = mJson.getResult();
										String nickname = result.getNickname();
										// Falls back to the sent nickname when the server returns
										// none, so the session value is never empty.
										if (TextUtils.isEmpty(nickname)) {
											mUser.setNickname(mParameters
													.getNickname());
										} else {
											mUser.setNickname(nickname);
										}
										Session.getInstance().setUserInfo(mUser);
										ToastUtils.showShortToast(getString(R.string.self_save)
												+ rel);
										finish();
									} else {
										ToastUtils.showShortToast(getString(R.string.self_save_failure));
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
								ToastUtils.showShortToast(getString(R.string.self_save_failure));
							}
						});
			}
		}
	}

	/**
	 * 强制显示输入键盘
	 */
	private void inputModelVisibile() {
		// 延迟0.3s显示软键盘
		final Timer timer = new Timer();
		// Runs once on the Timer's own background thread after 300 ms; cancelling the timer inside
		// the task ends that thread after the single run.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mEtNick
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEtNick, 0);
				timer.cancel();
			}
		}, 300);
	}

}
