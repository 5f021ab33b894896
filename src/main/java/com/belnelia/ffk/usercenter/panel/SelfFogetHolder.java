/*
 * Drives the phone-number and SMS-code steps of a password reset. getPhoneExist() validates the
 * number locally, asks the server whether it is registered and then, depending on the flag and the
 * result, requests a code through onCodeClick(), shows a confirm dialog or shows a toast.
 * onCodeClick() sends the code request and runs a sixty-step countdown on the code button.
 * onNextClick() submits number and code and, on success, calls the registered verifySMSActCode
 * listener; it requires mIsNumInputOver, which the number watcher sets, and mSmsCodeReceiver can
 * fill the code field from an incoming SMS.
 */
package com.belnelia.ffk.usercenter.panel;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.utils.TimeCountUtils;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.request.PhoneExistParameters;
import com.belnelia.transport.usercenter.request.SMSActCodeParameters;
import com.belnelia.transport.usercenter.request.UserVerifySMSActCodeParameters;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

/**
 * 手机端忘记密码界面
 */
public class SelfFogetHolder extends BaseHolder<Void> {

	/**
	 * Server ret values: 0 means the number is not yet registered in the existence check and a
	 * verified code in onNextClick(); 1 means the number is already registered.
	 */
	public static final int REGISTER_SUCCESS = 0;//验证流程成功
	public static final int EXIST_PHONE = 1;//该电话被注册
	private static final String PDUS = "pdus";//抓取短信标记常量
	/**
	 * With CODE_END at 0, substring(len - 6, len + 0) takes the last six characters of the SMS
	 * body. For example, "...code 482913" gives "482913". A body shorter than six characters
	 * is skipped.
	 */
	private static final int CODE_START = 6;//验证码开始位置
	private static final int CODE_END = 0;		//验证码结束位置
	/**
	 * Used by the number watcher, which checks only the length; the digit pattern is checked only
	 * in getPhoneExist().
	 */
	private static final int NUMBER_LENGTH = 11;		//注册账户位数

	private LoginRegisterItemView mLrivNum;
	private LoginRegisterItemView mLrivCode;
	private Button mBtnNext;
	private Button mBtnCode;
	private EditText mEtCode;
	private EditText mEtNum;
	private TimeCountUtils mUtils;
	private String mNum;
	private String mCode;
	/**
	 * True only while the number field holds exactly NUMBER_LENGTH characters; onNextClick() does
	 * nothing while it is false.
	 */
	public boolean mIsNumInputOver = false;//输入账户是否完成

	public Button getBtnNext() {
		return mBtnNext;
	}

	public LoginRegisterItemView getLrivNum() {
		return mLrivNum;
	}

	public LoginRegisterItemView getLrivCode() {
		return mLrivCode;
	}

	public SelfFogetHolder(BaseActivity context) {
		super(context);
	}

	@Override
	protected View initView() {
		View view = View.inflate(mContext, R.layout.holder_self_forget, null);
		mLrivNum = (LoginRegisterItemView) view
				.findViewById(R.id.holder_lriv_forget_num);
		mLrivCode = (LoginRegisterItemView) view
				.findViewById(R.id.holder_lriv_forget_code);
		mBtnNext = (Button) view.findViewById(R.id.holder_btn_forget_next);
		mEtNum = mLrivNum.getEtNum();
		mEtCode = mLrivCode.getEtNum();
		mBtnCode = mLrivCode.getBtnCode();
		mUtils = new TimeCountUtils(mContext, 0, 0, mBtnCode);

		// A failure while wiring listeners is logged and the view is still returned.
		try {
			setListener();
		} catch (Exception e) {
			SKLog.e(e.getMessage());
		}
		return view;
	}

	protected void setListener() throws Exception {
		// The code button starts selected and is cleared only once eleven characters are typed.
		mBtnCode.setSelected(true);
		mEtNum.requestFocus();

		// 判断输入须完整
		mEtNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Skipped when SKTextUtil.isNull treats the text as null, leaving the flag and
				// button as they were.
				if (!SKTextUtil.isNull(s)) {
					String number = s.toString();
					if (number.length() == NUMBER_LENGTH) {// 判断账号输入完成
						mIsNumInputOver = true;
						mBtnCode.setSelected(false);
					} else {
						mIsNumInputOver = false;
						mBtnCode.setSelected(true);
					}
				}
			}
		});

	}

	
	/**
	 * May stay null; onNextClick() checks it before calling.
	 */
	private SelfFogetHolder.verifySMSActCode smsActCodeListener;

	/**
	 * 验证码校验成功的回调
	 */
	public interface verifySMSActCode {
		public void verifySMSActCodeSucess();
	}

	public void setVerifySMSActCodeListener(SelfFogetHolder.verifySMSActCode onSMSActCodeListener) {
		this.smsActCodeListener = onSMSActCodeListener;
	}
	
	/**
	 * 获取电话是否被注册
	 * @param flag: 0 register 1 forget
	 */
	public void getPhoneExist(int flag) {
		mNum = mEtNum.getText().toString().trim();
		
		// Trimmed text is used, so input of only spaces counts as empty.
		if (TextUtils.isEmpty(mNum)) {
			SKToast.makeTextShort(mContext,mContext.getString(R.string.self_please_input_phone_number));
		} else {
			// Needs eleven digits starting with 1 then 3, 5, 7 or 8: 13812345678 passes, while
			// 12812345678 and 1381234567 fail.
			boolean isPhoneNum = mNum.matches("^[1][3578][0-9]{9}$");
			if (!isPhoneNum) {
				SKToast.makeTextShort(mContext,mContext.getString(R.string.self_please_input_valid_phone_number));
			} 
			else 
			{
				PhoneExistParameters pp = new PhoneExistParameters();
				pp.setPhone(mNum);
				SKUserCenterAgent.getInstance().getPhoneExist(pp,new RequestListener() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onComplete(BaseJsonBean jsonBean) {						
						super.onComplete(jsonBean);
						// A null response produces no feedback.
						if(!SKTextUtil.isNull(jsonBean))
						{
							UsertJson mJson=(UsertJson)jsonBean;
							int ret=mJson.getRet();
							// flag 0: ret 0 requests a code, ret 1 asks for confirmation first,
							// other values do nothing. flag 1: ret 0 shows a toast that the number
							// is not registered, and any other value requests a code. Other flags
							// do nothing.
							if(flag == 0)
							{
								if(ret == REGISTER_SUCCESS)
								{
									onCodeClick();
								}
								else if(EXIST_PHONE == ret)
								{
									showDialog();
								}
							}
							else if(flag == 1)
							{
								if(ret == REGISTER_SUCCESS)
								{
									SKToast.makeTextShort(mContext, mContext.getString(R.string.phone_number_not_register));
								}
								else
								{
									onCodeClick();
								}
								
							}
							
						}
						
					}

					@Override
					public void onError(SKError error) {
						super.onError(error);
						SKToast.makeTextShort(mContext, error.getRetInfo());
					}
				});
			}
			
		}
	}
	
	
	/**
	 * 显示弹出框
	 */
	private void showDialog() {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_unbind);
		// Not cancelable, so only the two buttons close it.
		dialog.setCancelable(false);
		dialog.show();

		TextView tvOk = (TextView) dialog.findViewById(R.id.unbind_sure_btn);
		TextView tvCancel = (TextView) dialog.findViewById(R.id.unbind_native_btn);

		TextView des1 = (TextView) dialog.findViewById(R.id.unbind_tv_des1);
		TextView des20 = (TextView) dialog.findViewById(R.id.unbind_tv_des20);
		TextView des21 = (TextView) dialog.findViewById(R.id.unbind_tv_des21);
		TextView des3 = (TextView) dialog.findViewById(R.id.unbind_tv_des3);
		TextView des4 = (TextView) dialog.findViewById(R.id.unbind_tv_des4);

		// Reuses the unbind dialog layout: only the first line is kept, set to the
		// continue-registration question, and the other description lines are hidden.
		des1.setText(mContext.getString(R.string.whether_continue_register));
		des20.setVisibility(View.GONE);
		des21.setVisibility(View.GONE);
		des3.setVisibility(View.GONE);
		des4.setVisibility(View.GONE);
		tvOk.setTextColor(mContext.getResources().getColor(R.color.bind_bg_color));

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Dismisses before requesting, so the dialog is gone while the request runs.
				onCodeClick();
			}
		});
	}
		
	
	
	/**
	 * 请求验证码
	 */
	public void onCodeClick() {
		// Re-reads the field, so the dialog path and direct calls both send the number currently
		// typed.
		mNum = mEtNum.getText().toString().trim();
		SMSActCodeParameters pp = new SMSActCodeParameters();
		pp.setPhone(mNum);

		SKUserCenterAgent.getInstance().getSMSActCode(pp, new RequestListener() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onComplete(BaseJsonBean jsonBean) {						
				super.onComplete(jsonBean);
				if(!SKTextUtil.isNull(jsonBean))
				{
					SKToast.makeTextShort(mContext, mContext.getString(R.string.please_notice_receive));
				}
				
			}

			@Override
			public void onError(SKError error) {
				super.onError(error);
				SKToast.makeTextShort(mContext, error.getRetInfo());
			}
		});
	
		
		// The countdown starts right after the request is queued, whether or not the request
		// succeeds.
		new AsyncTask<Void, Long, Long>() {
			
			@Override
			protected void onPreExecute() {
				SKToast.makeTextShort(mContext, mContext.getString(R.string.please_notice_receive));
			}

			@Override
			protected Long doInBackground(Void... params) {
				// Sleeps one second before each publish, passing 59 down to 0: sixty ticks, about
				// a minute in all.
				for (long i = 59; i >= 0; i--) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					this.publishProgress(i);
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(Long... values) {
				mUtils.onTick(values[0]);
			}

			@Override
			protected void onPostExecute(Long aLong) {
				// Called once after the loop ends, on the main thread.
				mUtils.onFinish();
			}
		}.execute();

	}

	/**
	 * 下一步整个操作
	 */
	public void onNextClick() {
		// Both fields are re-read and trimmed; the request runs only when both are non-empty and
		// mIsNumInputOver is true, and otherwise the call does nothing.
		mCode = mEtCode.getText().toString().trim();
		mNum = mEtNum.getText().toString().trim();

		// 判断验证码和账号是否输入完整
		if (!SKTextUtil.isNull(mCode) && !SKTextUtil.isNull(mNum)
				&& mIsNumInputOver) {
			UserVerifySMSActCodeParameters pp = new UserVerifySMSActCodeParameters();
			pp.setPhone(mNum);
			pp.setSmsActCode(mCode);

			SKUserCenterAgent.getInstance().user_verifySMSActCode(pp, new RequestListener() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onComplete(BaseJsonBean jsonBean) {						
					super.onComplete(jsonBean);
					if(!SKTextUtil.isNull(jsonBean))
					{
						UsertJson mJson=(UsertJson)jsonBean;
						int ret=mJson.getRet();
						// Only ret 0 counts as a verified code; any other ret shows the code-error
						// toast.
						if (ret == REGISTER_SUCCESS) {
							if(smsActCodeListener != null)
							{
								smsActCodeListener.verifySMSActCodeSucess();
							}
						} else {
							SKToast.makeTextLong(mContext, mContext.getString(R.string.identifying_code_error));
						}
					}
					
				}

				@Override
				public void onError(SKError error) {
					super.onError(error);
					SKToast.makeTextLong(mContext, error.getRetInfo());
				}
			});
		}
	}

	@Override
	protected void initData(Void data) {

	}

	/**
	 * 短信验证码接收器
	 */
	public BroadcastReceiver mSmsCodeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 通过pdus可以获取短信返回的是一个object数组
			Object[] objs = (Object[]) intent.getExtras().get("pdus");
			// 遍历数组来组装 SMS 对象
			for (Object obj : objs) {
				// Each PDU is handled on its own and each one writes the field, so with several
				// PDUs the last one's code is what remains.
				SmsMessage message = SmsMessage.createFromPdu((byte[]) obj);
				String msg = message.getMessageBody();
				SKLog.d("msg:" + msg);

				if (msg.length() < CODE_START) {
					continue;
				}
				String code = msg.substring(msg.length() - CODE_START, msg.length() + CODE_END);

				SKLog.d("code:" + code);
				if (mEtCode != null) {
					// Written only once the view has been built; before initView() mEtCode is null
					// and the code is dropped.
					mEtCode.setText(code);
				}
			}
		}
	};
}
