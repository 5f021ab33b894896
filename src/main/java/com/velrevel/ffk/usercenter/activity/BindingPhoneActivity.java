/*
 * Shows the signed-in user's current phone number and lets them bind a new one with an SMS code.
 * initData reads the session user: with no phone it opens the bind form straight away, otherwise
 * it shows the number and a rebind button that reveals the form. The code button stays selected
 * until the number field holds exactly 11 characters, and it will not request a code for the
 * user's current number. Submitting sends the new number, the code and the session ticket to the
 * user-center agent; on success the session user gets the new phone and the screen closes, first
 * opening SelfActivity when the intentFlag extra was true.
 */
package com.velrevel.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.velrevel.transport.usercenter.request.UserModifyPhoneParameters;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;

/**
 * 类描述：绑定手机号和重新绑定手机号的activity
 */
public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ret value in the modify-phone response that counts as success; any other value shows the
     * failure toast.
     */
    private final int MODIFYPHONE_SUCCESS = 0;//重新绑定成功返回ret
    private final int NUMBER_LENGTH = 11;
    /**
     * 重新绑定页面
     */
    private LinearLayout mLlRebind;
    /**
     * Shows the user's current phone, set in initData even when it is empty.
     */
    private TextView mTvPhoneNum;
    private Button mBtnRebinding;
    private LoginRegisterItemView mLrivNum, mLrivCode;
    private Button mBtnBinding;
    private Button mBtnCode;

    /**
     * Container for the number and code inputs; it is shown when the user has no phone or taps
     * rebind.
     */
    private LinearLayout mLlBind;

    /**
     * Trimmed field values, re-read on each code request or submit; mNum is also the fallback
     * phone saved after success.
     */
    private String mCode, mNum;
    /**
     * Session user loaded in initData; its phone is changed in place after a successful bind and
     * written back to the session.
     */
    private User mUser;
    private UserModifyPhoneParameters mModifyPhoneParameters;
    private EditText mEtNum, mEtCode;
    private UsertJson mJson;
    /**
     * Read from the intentFlag extra, default false; when true, success and the back key open
     * SelfActivity before finishing.
     */
    private Boolean mFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_binding_phone);
        super.onCreate(savedInstanceState);
        mFlag = this.getIntent().getBooleanExtra("intentFlag", false);
    }

    @Override
    protected void initView() {
        mLlRebind = (LinearLayout) findViewById(R.id.layout_rebind);
        mTvPhoneNum = (TextView) findViewById(R.id.binding_phone_tv_num);
        mBtnRebinding = (Button) findViewById(R.id.binding_phone_btn_rebinding);
        mLlBind = (LinearLayout) findViewById(R.id.layout_self_forget);
        mLrivNum = (LoginRegisterItemView) findViewById(R.id.holder_lriv_forget_num);
        // Both rows are the same item view type, so only the icon tells the phone row from the
        // code row.
        mLrivNum.getIvIcon().setImageResource(R.mipmap.login_phone_icon);
        mLrivCode = (LoginRegisterItemView) findViewById(R.id.holder_lriv_forget_code);
        mLrivCode.getIvIcon().setImageResource(R.mipmap.login_code_icon);
        mBtnBinding = (Button) findViewById(R.id.holder_btn_forget_next);
        // The inputs and the code button live inside the item views; the listeners in setListener
        // attach to these.
        mEtNum = mLrivNum.getEtNum();
        mEtCode = mLrivCode.getEtNum();
        mBtnCode = mLrivCode.getBtnCode();
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.account_manage_rebind));
    }

    @Override
    protected void initData() {
        // With no session user, neither layout's visibility is changed here.
        mUser = Session.getInstance().getUserInfo();
        if (mUser != null) {
            String phoneNum = mUser.getPhone();
            mTvPhoneNum.setText(phoneNum);
            // An empty phone skips the current-number view and shows the bind form at once, as
            // pressing rebind would.
            if (SKTextUtil.isNull(phoneNum)) {
                //手机号为空
                onReBindingClick();
            } else {
                mLlRebind.setVisibility(View.VISIBLE);
                mLlBind.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setListener() throws Exception {
        // The form's button is relabelled as bind; onClick routes its id to onBindingClick.
        mBtnBinding.setText(getString(R.string.info_bind_phone));
        mBtnBinding.setOnClickListener(this);
        mBtnRebinding.setOnClickListener(this);
        mBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A number equal to the session user's phone only shows a toast; any other is
                // passed with the button to UserUtils to request the SMS code.
                mNum = mEtNum.getText().toString().trim();
                User user = Session.getInstance().getUserInfo();
                if (mNum.equals(user.getPhone())) {
                    ToastUtils.showShortToast(getString(R.string.new_phone_old_phone_is_the_same));
                    return;
                } else {
                    UserUtils.getInstance().getMsgCode(BindingPhoneActivity.this, mNum, mBtnCode);
                }
            }
        });


        // Starts selected; afterTextChanged clears it only at exactly 11 characters, so a 10-digit
        // entry keeps it selected.
        mBtnCode.setSelected(true);
        mEtNum.requestFocus();
        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so deleting every digit leaves the button in its last
                // state.
                if (!SKTextUtil.isNull(s)) {
                    String number = s.toString();
                    if (number.length() == 11) {
                        mBtnCode.setSelected(false);
                    } else {
                        mBtnCode.setSelected(true);
                    }
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Only the rebind and bind buttons route here; the code button has its own listener.
        switch (view.getId()) {
            case R.id.binding_phone_btn_rebinding:
                onReBindingClick();
                break;
            case R.id.holder_btn_forget_next:
                onBindingClick();
                break;
        }
    }

    /**
     * 绑定手机号接口
     */
    private void onBindingClick() {
        mCode = mEtCode.getText().toString().trim();
        mNum = mEtNum.getText().toString().trim();
        // Either field empty shows one toast and sends nothing; the number's length is not checked
        // here.
        if (TextUtils.isEmpty(mNum) || TextUtils.isEmpty(mCode)) {
            ToastUtils.showShortToast(getString(R.string.self_phone_num_not_null));
            return;
        } else {
            User user = Session.getInstance().getUserInfo();
            mModifyPhoneParameters = new UserModifyPhoneParameters();
            mModifyPhoneParameters.setNewPhone(mNum);
            mModifyPhoneParameters.setNewSmsActCode(mCode);
            // The ticket from the current session user goes with the new phone and code.
            mModifyPhoneParameters.setTicket(user.getTicket());
            SKUserCenterAgent.getInstance().user_modifyPhone(mModifyPhoneParameters, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    mJson = (UsertJson) jsonBean;
                    if (mJson != null) {
                        int ret = mJson.getRet();
                        if (ret == MODIFYPHONE_SUCCESS) {
                            User user = mJson.getResult();
                            // Prefer the phone the server returns; if the result or its phone is
                            // empty, keep the number that was submitted.
                            String phone = user != null ? user.getPhone() : null;
                            if (TextUtils.isEmpty(phone)) {
                                mUser.setPhone(mNum);
                            } else {
                                mUser.setPhone(phone);
                            }
                            // Writing back lets later session reads get the new phone.
                            Session.getInstance().setUserInfo(mUser);
                            ToastUtils.showShortToast(getString(R.string.self_bind_phone_success));
                            // mFlag true goes through finishActivity, which opens SelfActivity and
                            // then finishes; false only finishes.
                            if (mFlag) {
                                finishActivity();
                            } else {
                                finish();
                            }
                        } else {
                            // A non-success ret and onError show the same failure toast; a null
                            // response shows nothing.
                            ToastUtils.showShortToast(getString(R.string.self_rebind_phone_failure));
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
                    ToastUtils.showShortToast(getString(R.string.self_rebind_phone_failure));
                }
            });


        }
    }

    /**
     * 重新绑定手机号
     */
    private void onReBindingClick() {
        // Swaps to the form; nothing in this class switches back to the current-number view.
        mLlBind.setVisibility(View.VISIBLE);
        mLlRebind.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens SelfActivity only when mFlag is true, then always finishes this activity.
     */
    public void finishActivity() {
        if (mFlag) {
            Intent intent = new Intent(this, SelfActivity.class);
            startActivity(intent);
        }
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishActivity so the mFlag case opens SelfActivity; the key event is
        // still passed on to super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
