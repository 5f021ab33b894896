/*
 * Creates a wallet account from a six-character password entered twice. Validation runs on the
 * main thread and stores the accepted password in a field; the click then posts it to a dedicated
 * HandlerThread, where WalletProxy creates the account. On success the account is saved and the
 * activity finished from the main looper; on failure the creating flag is cleared so another
 * attempt can be sent. The activity closes itself on resume if an account id already exists, and
 * quits the worker thread on destroy.
 */
package com.velrevel.ffk.mining.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.mining.WalletProxy;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

public class MiningPwdSettingActivity extends BaseActivity implements View.OnClickListener{
	private EditText input1;
	private EditText input2;
	private Button confirm;

	private String password = "";
	private HandlerThread mHandlerThread;
	private Handler workHandler;
	/**
	 * Set before a message is posted and cleared when creation fails, so repeated taps cannot
	 * queue a second creation; volatile because the worker thread writes it.
	 */
	private volatile boolean creating = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mining_pwd_setting);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!TextUtils.isEmpty(WalletProxy.getInstance().getAccountId())){
			ToastUtils.showShortToast("密码已设置，请勿重复设置");
			finish();
		}
	}

	@Override
	protected void initView() throws Exception {
		input1 = (EditText) findViewById(R.id.input1);
		input2 = (EditText) findViewById(R.id.input2);
		confirm = (Button) findViewById(R.id.confirm);
	}

	@Override
	protected void initTitleBar() throws Exception {
		mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
		mTitleBar.setTvTitleText("创建钱包账户");
		mTitleBar.setTitleBarBackgroud(R.color.mining_gray_white);
	}

	@Override
	protected void initData() throws Exception {
		// Account creation runs on this background thread rather than the main thread. The message
		// carries the validated password.
		mHandlerThread = new HandlerThread("eth");
		mHandlerThread.start();
		workHandler = new Handler(mHandlerThread.getLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				final String pwd = (String) msg.obj;
				final String accountId = WalletProxy.getInstance().createAccount(pwd);
				SKLog.i(TAG, "create account:" + accountId);
				if(!TextUtils.isEmpty(accountId)) {
					new Handler(getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							SKLog.i(TAG, "create account success");
							ToastUtils.showShortToast("创建钱包成功");
							// Saving runs on the main thread together with the toast and finish,
							// after a non-empty account id came back.
							WalletProxy.getInstance().saveAccount(accountId, pwd);
							finish();
						}
					});
				}else{
					creating = false;
					ToastUtils.showShortToast("创建钱包失败，请重试");
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		if(mHandlerThread != null) mHandlerThread.quit();
		super.onDestroy();
	}

	@Override
	protected void setListener() throws Exception {
		confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.confirm:
				if(!creating && validatePassword()){
					creating = true;
					// The message object is the password that validatePassword has just stored.
					workHandler.sendMessage(workHandler.obtainMessage(0, password));
				}
				break;
		}
	}

	/**
	 * Checks in order: both fields filled, first entry exactly 6 characters, entries equal; just
	 * the first failing check is reported. Example: "12345" and "12345" fail on length before
	 * equality is checked.
	 */
	private boolean validatePassword(){
		boolean result = false;

		String password1 = input1.getText().toString();
		String password2 = input2.getText().toString();

		if(TextUtils.isEmpty(password1) || TextUtils.isEmpty(password2)) ToastUtils.showShortToast("请输入密码");
		else if(password1.length() != 6) ToastUtils.showShortToast("密码长度只能为6");
		else if(!password1.equals(password2)) ToastUtils.showShortToast("两次密码不一致");
		else{
			password = password1;
			result = true;
		}
		return result;
	}
}
