/*
 * Shows the signed-in user's phone number and lets them bind a new one using an SMS code, then
 * sends the change through the user-center agent. initView builds two panels: the number display
 * goes into the content frame first, and the bind form from SelfFogetHolder is only swapped in by
 * onReBindingClick. That swap happens when the rebind button is tapped, or straight away when the
 * session user has no phone. The form's SMS receiver is registered in initView and unregistered in
 * onDestroy, so those two calls must stay paired. After a successful reply the session user takes
 * the new number and the screen closes.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.panel.BindingPhoneHolder;
import com.belnelia.ffk.usercenter.panel.SelfFogetHolder;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserModifyPhoneParameters;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;

/**
 * Implements the form panel's callback so that a verified SMS code triggers the same bind request
 * as the bind button.
 */
public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener,
												 SelfFogetHolder.verifySMSActCode{
	
	private TextView mTvPhoneNum;
	private LinearLayout mBindPhone_ll;
	private Button mBtnRebinding;
	private Button mBtnBinding;
	private FrameLayout mFlTitleBar;
	private FrameLayout mFlContent;
	private Button mBtnCode;
	private EditText mEtNum;
	private EditText mEtCode;
	
	private BindingPhoneHolder mContentHolder;
	private SelfFogetHolder mBindingHolder;
	private View mContentView;
	private String mNum;
	private String mCode;
	/**
	 * Read from the "intentFlag" extra, defaulting to false. When true, leaving the screen brings
	 * MainActivity back to the front, and a successful bind closes without sending the refresh
	 * broadcast.
	 */
	private Boolean mFlag;
	private User mUser;
	/**
	 * Incoming-SMS broadcast action, registered for the form panel's receiver.
	 */
	private static final String SMS_FILTER = "android.provider.Telephony.SMS_RECEIVED";
	
	private UserModifyPhoneParameters mModifyPhoneParameters;
	private UsertJson mJson;
    private static final int MODIFYPHONE_SUCCESS=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views exist if the base class runs the
		// init hooks during its own onCreate.
		setContentView(R.layout.activity_binding_phone);
		super.onCreate(savedInstanceState);
		mFlag = getIntent().getBooleanExtra("intentFlag", false);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initView() {
		mFlTitleBar = (FrameLayout)findViewById(R.id.binding_phone_fl_titlebar);
		mFlContent = (FrameLayout)findViewById(R.id.binding_phone_fl_content);
		mBindPhone_ll = (LinearLayout) findViewById(R.id.bind_phone_ll);
		
		// The display panel is the first content shown; mContentView tracks whichever panel is
		// currently attached so it can be removed later.
		mContentHolder = new BindingPhoneHolder(this);
		mTvPhoneNum = mContentHolder.getTvPhoneNum();
		mBtnRebinding = mContentHolder.getBtnRebinding();
		mBtnRebinding.setOnClickListener(this);
		mContentView = mContentHolder.getRootView();
		mFlContent.addView(mContentView);

		// The bind form is built here but stays detached until onReBindingClick adds it.
		mBindingHolder = new SelfFogetHolder(this);
		mBtnBinding = mBindingHolder.getBtnNext();
		mBtnBinding.setText(getString(R.string.info_bind_phone));
		mBtnBinding.setOnClickListener(this);
		mEtNum = mBindingHolder.getLrivNum().getEtNum();
		mEtCode = mBindingHolder.getLrivCode().getEtNum();
		mBtnCode = mBindingHolder.getLrivCode().getBtnCode();
		mBtnCode.setOnClickListener(this);
		 // 绑定手机号时获取验证码按钮状态设为已选
		 
		mBtnCode.setSelected(true);
		// 注册短信监听器
		IntentFilter filter = new IntentFilter();
		filter.addAction(SMS_FILTER);
		// Priority 1000 places this receiver early among the ordered receivers of SMS_RECEIVED.
		filter.setPriority(1000);
		registerReceiver(mBindingHolder.mSmsCodeReceiver, filter);
	}

	@Override
	protected void initTitleBar() throws Exception {
		// The title starts as the rebind text; onReBindingClick replaces it with the bind text
		// when the form is shown.
		mTvTitle.setText(getString(R.string.account_manage_rebind));
		mFlBack.setOnClickListener(this);
		mFlTitleBar.addView(mTitleBarHolder.getRootView());
		mBindPhone_ll.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected void initData() {
		mUser = Session.getInstance().getUserInfo();
		if (mUser != null) {
		    String phoneNum = mUser.getPhone();
	        mTvPhoneNum.setText(phoneNum);
	        
	        // A user with no stored phone skips the display step and lands directly on the bind
	        // form.
	        if (SKTextUtil.isNull(phoneNum)) {
	            onReBindingClick();
            }
		}
	}

	@Override
	protected void setListener() throws Exception {}

	@Override
	public void onClick(View v) {
		if (v.getId() == mFlBack.getId()) {
			finishActivity();
		} else if (v.getId() == mBtnRebinding.getId()) {
			
			onReBindingClick();
			// The holder's onNextClick is called only after the form has been attached to the
			// content frame.
			mBindingHolder.onNextClick();
			
		} else if (v.getId() == mBtnBinding.getId()) {//点击绑定按钮
			onBindingClick();
			
		} else if (v.getId() == mBtnCode.getId()) {
			
			mNum = mEtNum.getText().toString().trim();
			User user=Session.getInstance().getUserInfo();
	        // If the entered number equals the stored one, a toast is shown and no code is
	        // requested. Otherwise a code is requested only when the holder's mIsNumInputOver flag
	        // is set.
	        if (mNum.equals(user.getPhone())) {
	            SKToast.makeTextShort(mActivity, getString(R.string.new_phone_old_phone_is_the_same));
	        } else {
	            
	            if (mBindingHolder.mIsNumInputOver) {
	                
	                mBindingHolder.onCodeClick();
	            }
	        }
		}
	}
	
	/**
	 * <p>Description: 绑定所作操作</p>
	 */
	private void onBindingClick() {

		mCode = mEtCode.getText().toString().trim();
		mNum = mEtNum.getText().toString().trim();
		// Both fields are trimmed first, so input made only of spaces counts as empty and gives
		// the "number must not be empty" toast.
		if(!TextUtils.isEmpty(mNum) && !TextUtils.isEmpty(mCode)) {
			User user=Session.getInstance().getUserInfo();
			mModifyPhoneParameters = new UserModifyPhoneParameters();
			mModifyPhoneParameters.setNewPhone(mNum);
			mModifyPhoneParameters.setNewSmsActCode(mCode);
			// The request carries the new number, the SMS code and the session user's ticket.
			mModifyPhoneParameters.setTicket(user.getTicket());
			SKUserCenterAgent.getInstance().getUserModifyPhone(mModifyPhoneParameters, new RequestListener() {
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onComplete(BaseJsonBean bjson) {
					mJson = (UsertJson) bjson;
					// A null response shows nothing; ret 0 counts as success, and any other value
					// shows the failure toast.
					if (null != mJson) {
						int ret = mJson.getRet();
						mJson.getRetInfo();
						if (ret == 0) {
							User user = mJson.getResult();
							String phone = user.getPhone();
							// The phone returned by the server is preferred. If it comes back
							// empty, the number typed in the form is stored instead.
							if (TextUtils.isEmpty(phone)) {
								mUser.setPhone(mNum);
							} else {
								mUser.setPhone(phone);							
							}
							// mUser is the object loaded in initData, so it is updated and written
							// back to the session.
							Session.getInstance().setUserInfo(mUser);
							SKToast.makeTextShort(mActivity, getString(R.string.self_bind_phone_success));
							
							// With mFlag set, the screen returns to MainActivity. Otherwise it
							// finishes and sends the "selfinfo_receiver_filter" broadcast.
							if (mFlag) {
								finishActivity();
							} else {
								finish();
								// 发送修改手机号后的广播
								Intent intent = new Intent();
	                            intent.setAction("selfinfo_receiver_filter");
	                            sendBroadcast(intent);
							}
    					} else {
    					    SKToast.makeTextShort(mActivity, getString(R.string.self_rebind_phone_failure));
    					}
					}
				}
				@Override
				public void onError(SKError error) {
					super.onError(error);
					// Network or request errors show the same failure toast as a non-zero ret.
					SKToast.makeTextShort(mActivity, getString(R.string.self_rebind_phone_failure));
				}
			});
		} else {
			SKToast.makeTextShort(mActivity, getString(R.string.self_phone_num_not_null));
		}

	}
	/**
	 * Removes whatever panel is shown, retitles the screen and attaches the bind form, which
	 * mContentView then refers to.
	 */
	private void onReBindingClick() {
		
		if(mContentView != null) {
		    mFlContent.removeView(mContentView);
		}
		mTvTitle.setText(getString(R.string.self_bind_phone));
		mContentView = mBindingHolder.getRootView();
		mFlContent.addView(mContentView);
	}
	/**
	 * <p>Description: 验证验证码成功，绑定手机号</p>
	 * @see com.belnelia.ffk.usercenter.panel.SelfFogetHolder.verifySMSActCode#verifySMSActCodeSucess()
	 */
	@Override
	public void verifySMSActCodeSucess() {
		// Called by the form panel once the code is verified, and reuses the button's validation
		// and request.
		onBindingClick();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that initView registered on the same holder.
		if (mBindingHolder != null) {
			// 解注册短信监听器
			unregisterReceiver(mBindingHolder.mSmsCodeReceiver);
		} 
	}

	/**
	 * Only when mFlag is set is MainActivity reordered to the front before this screen finishes.
	 */
	private void finishActivity() {
		if (mFlag) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs finishActivity first, and the key is still passed on to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
