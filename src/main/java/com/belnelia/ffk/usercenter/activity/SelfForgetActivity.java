/*
 * Runs password recovery as two panels swapped inside mFlContent: the first (phone number and SMS
 * code) is shown at start, and when its holder reports the code as verified,
 * verifySMSActCodeSucess replaces it with the second (new password and repeat). The confirm button
 * then reads the number and code from the first panel's fields and the passwords from the second,
 * checks them, and sends one find-password request. On success it saves the password and user,
 * then returns to MainActivity. The first holder's SMS receiver is registered in initView and
 * unregistered in onDestroy, so those two calls must stay paired.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.panel.SelfFogetHolder;
import com.belnelia.ffk.usercenter.panel.SelfFogetNextHolder;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserPasswordFindParameters;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;

public class SelfForgetActivity extends BaseActivity implements View.OnClickListener, SelfFogetHolder.verifySMSActCode {
    
    /**
     * Action of the system broadcast for an incoming SMS; it is the only action on the filter used
     * for the first holder's receiver.
     */
    private static final  String SMS_FILTER = "android.provider.Telephony.SMS_RECEIVED";
    
    private FrameLayout mFlTitlebar, mFlContent;
    
    private SelfFogetHolder mForgetHolder;
    
    private View mContentView;
    
    private Button mBtnNext;
    
    private EditText mEtNum, mEtCode, mEtPassword, mEtRepassword;

    private Button mBtnCode, mBtnConfirm;
    
    /**
     * Filled only by onConfirmClick; mPassword is read again later inside the request callback, so
     * it must keep the value that was sent.
     */
    private String mCode, mNum, mPassword, mRepassword;
    
    private SelfFogetNextHolder mNextHolder;
    
    public static final int REGISTER_SUCCESS = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup started from the base
        // class's onCreate can already find these views.
        setContentView(R.layout.activity_self_forget);
        super.onCreate(savedInstanceState);
    }
    
    @Override 
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when the holder exists, matching initView, which creates the holder and
        // then registers its receiver.
        if(null != mForgetHolder)
            unregisterReceiver(mForgetHolder.mSmsCodeReceiver);
    }
    
    @Override
    protected void initView() {
        mFlTitlebar = (FrameLayout) findViewById(R.id.forget_fl_titlebar);
        mFlContent = (FrameLayout) findViewById(R.id.forget_fl_content);
        
        // Both panels are built here, but only this first one's root view is attached now; the
        // second is attached after verification.
        mForgetHolder = new SelfFogetHolder(this);
        mBtnNext = mForgetHolder.getBtnNext();
        mEtNum = mForgetHolder.getLrivNum().getEtNum();
        mEtCode = mForgetHolder.getLrivCode().getEtNum();
        mBtnCode = mForgetHolder.getLrivCode().getBtnCode();
        mContentView = mForgetHolder.getRootView();
        mFlContent.addView(mContentView);
        
        mNextHolder = new SelfFogetNextHolder(this);
        mEtPassword = mNextHolder.getLrivPassword().getEtNum();
        mEtRepassword = mNextHolder.getLrivRepassword().getEtNum();
        mBtnConfirm = mNextHolder.getBtnConfirm();
        mBtnConfirm.setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(SMS_FILTER);
        // A high priority places this receiver early among receivers of an ordered broadcast for
        // the SMS action.
        filter.setPriority(1000);
        registerReceiver(mForgetHolder.mSmsCodeReceiver, filter);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mFlTitlebar.addView(mTitleBarHolder.getRootView());
    }

    @Override
    protected void initData() {
        mTvTitle.setText(getString(R.string.self_forget_password));
    }

    @Override
    protected void setListener() throws Exception {
        mFlBack.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnCode.setOnClickListener(this);
        mForgetHolder.setVerifySMSActCodeListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == mFlBack.getId()) {
            finish();
        } else if(v.getId() == mBtnNext.getId()) {
            mForgetHolder.onNextClick();
        } else if(v.getId() == mBtnCode.getId()) {
            // A code is requested only after the holder has flagged the number as fully entered;
            // otherwise the click does nothing.
            if(mForgetHolder.mIsNumInputOver) {
                mForgetHolder.getPhoneExist(1);
            }
        } else if(v.getId() == mBtnConfirm.getId()) {
            onConfirmClick();
        }
    }
    
    /**
     * 修改密码
     */
    private void onConfirmClick() {
        mCode = mEtCode.getText().toString().trim();
        mNum = mEtNum.getText().toString().trim();
        // Missing number or code stops here with no message, unlike the password checks below,
        // which each show a toast.
        if(SKTextUtil.isNull(mCode) || SKTextUtil.isNull(mNum))
            return;
        mPassword = mEtPassword.getText().toString().trim();
        mRepassword = mEtRepassword.getText().toString().trim();
        // Checks run in order: empty, mismatch, then length. For example, "abc12" typed twice
        // passes the first two but fails the length check at 5 characters.
        if(TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(mRepassword)) {
            SKToast.makeTextShort(mActivity, getString(R.string.new_verify_password_not_null));
            return;
        }
        if(!mPassword.equals(mRepassword)) {
            SKToast.makeTextShort(mActivity, getString(R.string.new_verify_password_not_fit));
            return;
        }
        if(mPassword.length() < 6) {
            SKToast.makeTextShort(mActivity, getResources().getString(R.string.pwd_min_tips));
            return;
        }
        UserPasswordFindParameters param = new UserPasswordFindParameters();
        param.setPhone(mNum);
        param.setSmsActCode(mCode);
        param.setPassword(mPassword);
        param.setLoginDays(1);
        SKUserCenterAgent.getInstance().getPasswordFind(param, new RequestListener() {

            @Override
            public void onComplete(BaseJsonBean t) {
                super.onComplete(t);
                // A null response is ignored, so the screen stays as it is with no message.
                if(!SKTextUtil.isNull(t)) {
                    UsertJson json = (UsertJson) t;
                    int ret = json.getRet();
                    String result = json.getRetInfo();
                    // ret 0 is success; any other value shows the server's retInfo text as the
                    // message.
                    if(ret == 0) {
                        User user = json.getResult();
                        // Fills in the typed password when the returned user carries none, so the
                        // saved login info has a password.
                        if(SKTextUtil.isNull(user.getPassword())) {
                            user.setPassword(mPassword);
                        }
                        SKSharePerfance.getInstance().putString("USER_LOGIN_PASSWORD", mPassword);
                        SKManager.saveUserLoginInfo(user, null, null);
                        SKToast.makeTextShort(mActivity, getString(R.string.modify_password_success) + result);
                        Intent intent = new Intent(SelfForgetActivity.this, MainActivity.class);
                        // Brings an existing MainActivity in the task to the front instead of
                        // stacking a new copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        finish();
                    } else {
                        SKToast.makeTextShort(mActivity, result);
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
                // Request errors show a fixed failure message; the entered fields are kept so the
                // user can retry.
                SKToast.makeTextShort(mActivity, getString(R.string.info_modify_password_failure));
            }

        });
    }

    /**
     * 比较验证码成功
     */
    @Override
    public void verifySMSActCodeSucess() {
        // mContentView always holds the panel currently attached, so the old panel is removed
        // before the next is added.
        if(mContentView != null) {
            mFlContent.removeView(mContentView);
        }
        mContentView = mNextHolder.getRootView();
        mFlContent.addView(mContentView);
    }
}
