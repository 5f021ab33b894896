/*
 * Runs a two-step phone rebinding screen. Step one shows the current phone, taken from the session
 * user, with an SMS code field. The check button passes both fields to UserUtils.verifyCode, with
 * this activity as the TransformUIListener whose transform() swaps the layouts. Step two takes the
 * new number and its SMS code. The confirm button sends user_modifyPhone with the session user's
 * ticket; on success it writes the new phone back into the session and finishes.
 */
package com.velrevel.ffk.usercenter.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.usercenter.util.TransformUIListener;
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
 * The check-step and confirm-step views live in one layout; only their visibility changes between
 * steps.
 */
public class PhoneRebindingActivity extends BaseActivity implements View.OnClickListener, TransformUIListener {
    private LoginRegisterItemView mLrivNum;
    private EditText mEtNum;
    private LoginRegisterItemView mLrivCode;
    private EditText mEtCode;
    private Button mBtnBinding;
    private Button mBtnCode;
    private String mNum;
    private String mCode;

    private LoginRegisterItemView mLrivConfirmNum;
    private EditText mEtConfirmNum;
    private LoginRegisterItemView mLrivConfirmCode;
    private EditText mEtConfirmCode;
    private Button mBtnConfirm;
    private Button mBtnConfirmCode;
    private String mConfirmNum;
    private String mConfirmCode;
    private LinearLayout layout_check;
    private LinearLayout layout_confirm;
    private TextView mTvHint;
    private TextView mTvConfirmHint;

    private UserModifyPhoneParameters mModifyPhoneParameters;


    /**
     * Only a new number of exactly this many characters clears the selected state of the
     * confirm-step code button.
     */
    private final int NUMBER_LENGTH = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_rebind);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Container for step one, the current phone and its code.
        layout_check = (LinearLayout) findViewById(R.id.phone_rebind_check);
        mLrivNum = (LoginRegisterItemView) findViewById(R.id.phone_rebind_num);
        mLrivNum.getIvIcon().setImageResource(R.mipmap.login_phone_icon);

        mLrivCode = (LoginRegisterItemView) findViewById(R.id.phone_rebind_code);
        mLrivCode.getIvIcon().setImageResource(R.mipmap.login_code_icon);

        mBtnBinding = (Button) findViewById(R.id.phone_rebind_btn_check);
        mTvHint = (TextView) findViewById(R.id.phone_rebind_hint);

        // Each LoginRegisterItemView supplies its own EditText and code button, so the fields are
        // reached through the composite view rather than by id.
        mEtNum = mLrivNum.getEtNum();
        mEtCode = mLrivCode.getEtNum();

        mBtnCode = mLrivCode.getBtnCode();
        mBtnBinding.setText(getString(R.string.bind_new_phone));


        // Container for step two, the new phone and its code.
        layout_confirm = (LinearLayout) findViewById(R.id.phone_rebind_confirm);
        mLrivConfirmNum = (LoginRegisterItemView) findViewById(R.id.phone_confirm_num);
        mLrivConfirmNum.getIvIcon().setImageResource(R.mipmap.login_phone_icon);

        mLrivConfirmCode = (LoginRegisterItemView) findViewById(R.id.phone_confirm_code);
        mLrivConfirmCode.getIvIcon().setImageResource(R.mipmap.login_code_icon);

        mBtnConfirm = (Button) findViewById(R.id.phone_confirm_btn_check);
        mTvConfirmHint = (TextView) findViewById(R.id.phone_confirm_hint);

        mEtConfirmNum = mLrivConfirmNum.getEtNum();
        mEtConfirmCode = mLrivConfirmCode.getEtNum();

        mBtnConfirmCode = mLrivConfirmCode.getBtnCode();
        mBtnConfirm.setText(getString(R.string.confirm));

        // The screen always opens on step one; only transform() reveals step two.
        layout_check.setVisibility(View.VISIBLE);
        layout_confirm.setVisibility(View.GONE);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.rebind_phone));
    }

    @Override
    protected void initData() {
        // With no session user the current-number field stays empty and editable.
        User user = Session.getInstance().getUserInfo();
        if (user != null) {
            mEtNum.setText(user.getPhone());
            // The current number is locked so the code is requested for the phone already bound.
            mEtNum.setFocusable(false);
        }

    }

    @Override
    protected void setListener() throws Exception {
        mBtnBinding.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read when the button is tapped, so the request uses what is in the
                // field at that moment.
                mNum = mEtNum.getText().toString();
                UserUtils.getInstance().getMsgCode(PhoneRebindingActivity.this, mNum, mBtnCode);
            }
        });
        mBtnConfirmCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfirmNum = mEtConfirmNum.getText().toString();
                // Unlike step one, the new number goes through getPhoneExist, which is given the
                // "already bound" message to use.
                UserUtils.getInstance().getPhoneExist(0, PhoneRebindingActivity.this, mConfirmNum, mBtnConfirmCode, getString(R.string.phone_has_already_bind));
            }
        });
        mBtnCode.setSelected(false);

        mEtConfirmNum.requestFocus();
        mEtConfirmNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field returns early, so clearing it leaves the state set by the last
                // non-empty text.
                if (SKTextUtil.isNull(s)) {
                    return;
                }
                String number = s.toString();
                // A 10-character entry marks the code button selected; an 11-character entry
                // clears it.
                if (number.length() == NUMBER_LENGTH) {
                    mBtnConfirmCode.setSelected(false);
                } else {
                    mBtnConfirmCode.setSelected(true);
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
        // The two code buttons have their own listeners, so only the check and confirm buttons
        // arrive here.
        switch (view.getId()) {
            case R.id.phone_rebind_btn_check:
                // Passing this as the listener lets the verification hand control to transform()
                // and move to step two.
                UserUtils.getInstance().verifyCode(this, mEtCode, mEtNum, true, this);
                break;
            case R.id.phone_confirm_btn_check:

                onBindingClick();
                break;
        }
    }


    private void onBindingClick() {
        // Held as final so the response callback can update the same User object; with no session
        // user the click does nothing.
        final User mUser = Session.getInstance().getUserInfo();
        if (mUser == null) {
            return;
        }
        mConfirmCode = mEtConfirmCode.getText().toString().trim();
        mConfirmNum = mEtConfirmNum.getText().toString().trim();
        // A missing number and a missing code both produce the same toast, and no request is sent.
        if (TextUtils.isEmpty(mConfirmNum) || TextUtils.isEmpty(mConfirmCode)) {
            ToastUtils.showShortToast(getString(R.string.self_phone_num_not_null));
            return;
        }

        mModifyPhoneParameters = new UserModifyPhoneParameters();
        mModifyPhoneParameters.setNewPhone(mConfirmNum);
        mModifyPhoneParameters.setNewSmsActCode(mConfirmCode);

        // The ticket of the logged-in user goes with the request alongside the new phone and its
        // SMS code.
        mModifyPhoneParameters.setTicket(mUser.getTicket());


        SKUserCenterAgent.getInstance().user_modifyPhone(mModifyPhoneParameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                // Only a result accepted by checkResult counts as success; anything else falls
                // through to the failure branch.
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {
                    UsertJson mJson = (UsertJson) jsonBean;
                    User user = mJson.getResult();
                    // The server's returned phone is preferred. If the result or its phone is
                    // empty, the typed number is used instead, for example a null result stores
                    // mConfirmNum.
                    String phone = user != null ? user.getPhone() : null;
                    if (SKTextUtil.isNull(phone)) {
                        mUser.setPhone(mConfirmNum);
                    } else {
                        mUser.setPhone(phone);
                    }
                    // Writing the user back into the session makes other screens see the new
                    // phone.
                    Session.getInstance().setUserInfo(mUser);
                    ToastUtils.showShortToast(getString(R.string.self_bind_phone_success));
                    finish();
                } else if (jsonBean != null) {
                    String des = jsonBean.getRetInfo();
                    ToastUtils.showShortToast(des + getString(R.string.self_bind_phone_failure));
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                // Transport errors show only the generic failure text.
                ToastUtils.showShortToast(getString(R.string.self_bind_phone_failure));
            }


        });
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void transform() {
        layout_check.setVisibility(View.GONE);
        layout_confirm.setVisibility(View.VISIBLE);
    }
}
