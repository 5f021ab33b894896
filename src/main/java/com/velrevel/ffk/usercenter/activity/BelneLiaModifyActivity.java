/*
 * Lets the signed-in user choose a belnelia name. The text is checked locally, sent with the
 * session ticket through SKUserCenterAgent, and on success written back into the Session user. The
 * setup hooks fill shared fields: initTitleBar reads the "tiao2" and "tiao3" extras and initData
 * caches the Session user, and onSaveClick relies on both. After a save, "tiao2" shows a dialog,
 * "tiao3" opens SetPasswordActivity and passes "tiao3" on, and otherwise the screen closes.
 */
package com.velrevel.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.velrevel.transport.usercenter.request.UserModifyNameParameters;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;

public class BelneLiaModifyActivity extends BaseActivity implements OnClickListener {
    private LoginRegisterItemView mItemView;
    private TextView mTvHint;
    private Button mBtn;
    private EditText mEtNick;
    /**
     * Cached from Session in initData. If it is null, tapping save does nothing and shows no
     * toast.
     */
    private User mUser;
    private UserModifyNameParameters mParameters;
    private UsertJson mJson;
    /**
     * Both flags come from intent extras and default to false when absent. They only matter after
     * a successful save, where mTiao2 is checked first.
     */
    private boolean mTiao2;
    private boolean mTiao3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_belnelia_modify);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mItemView = (LoginRegisterItemView) findViewById(R.id.nick_modify_nickname);
        mItemView.getIvIcon().setImageResource(R.mipmap.login_num_icon);
        // onSaveClick reads this inner edit text of the item view.
        mEtNick = mItemView.getEtNum();
        mEtNick.setHint(getString(R.string.please_input_belnelia_num));
        mTvHint = (TextView) findViewById(R.id.nick_modify_hint);
        mBtn = (Button) findViewById(R.id.nick_modify_ok);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.set_belnelia_num));
        mTiao2 = getIntent().getBooleanExtra("tiao2", false);
        mTiao3 = getIntent().getBooleanExtra("tiao3", false);
    }

    @Override
    protected void initData() {
        mTvHint.setText(getString(R.string.info_modify_belnelia_des));
        mUser = Session.getInstance().getUserInfo();
        //自动弹出软键盘
        UserUtils.getInstance().inputModelVisibile(mEtNick);
    }

    @Override
    protected void setListener() throws Exception {
        mBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nick_modify_ok:
                onSaveClick();
                break;
        }
    }

    /**
     * 保存
     */
    private void onSaveClick() {
        // Without a cached user there is no ticket to send, so the click is ignored silently.
        if (mUser != null) {
            // Leading and trailing spaces are removed before any check, so "  abcde " counts as
            // the 5-character "abcde".
            String belnelia = mEtNick.getText().toString().trim();
            if (TextUtils.isEmpty(belnelia)) {
                ToastUtils.showShortToast(getString(R.string.belnelia_not_null));
            } else if (belnelia.length() < 5 || belnelia.length() > 24) {
                ToastUtils.showShortToast(getString(R.string.info_modify_belnelia_des));
            } else {
                // The name must start with an ASCII letter, followed by 4 to 23 word characters or
                // listed punctuation, so 5 to 24 in total, matching the length check. For example
                // "a1234" passes, while "1abcd" fails on the leading digit and "ab cd" fails on
                // the space.
                boolean isBelnelia = belnelia.matches("[a-zA-Z][\\w\\[\\]`~\\!@#\\$%\\^&\\*\\(\\)\\-=_\\+,\\./;'\\\\<>\\?:\"\\{\\}\\\\\\|]{4,23}");
                if (!isBelnelia) {
                    ToastUtils.showShortToast(getString(R.string.info_modify_belnelia_des));
                } else {
                    // The parameters are kept in a field so the callback can fall back to the
                    // requested name.
                    mParameters = new UserModifyNameParameters();
                    mParameters.setName(belnelia);
                    mParameters.setTicket(mUser.getTicket());
                    SKUserCenterAgent.getInstance().user_modifyName(mParameters, new RequestListener() {
                        @Override
                        public void onComplete(BaseJsonBean jsonBean) {
                            super.onComplete(jsonBean);
                            // checkResult runs before the null check. A null bean skips all
                            // handling, so no toast appears in that case.
                            boolean bol = BaseJsonBean.checkResult(jsonBean);
                            if (jsonBean != null) {
                                // The cast assumes the modify-name response is a UsertJson.
                                mJson = (UsertJson) jsonBean;
                                String result = mJson.getRetInfo();
                                User user = mJson.getResult();
                                if (bol) {
                                    // A successful result without a user object leaves the session
                                    // unchanged and the screen open, with no toast.
                                    if (user != null) {
                                        String name = user.getName();
                                        // If the server returns an empty name, the name that was
                                        // sent is cached instead.
                                        if (TextUtils.isEmpty(name)) {
                                            mUser.setName(mParameters.getName());
                                        } else {
                                            mUser.setName(name);
                                        }
                                        boolean nameCanSet = user.isNameCanSet();
                                        // Both branches store false, so after a successful rename
                                        // the cached user is marked as unable to set the name
                                        // again.
                                        if (nameCanSet) {
                                            mUser.setNameCanSet(!nameCanSet);
                                        } else {
                                            mUser.setNameCanSet(nameCanSet);
                                        }
                                        // The updated user is written back so later Session reads
                                        // see the new name.
                                        Session.getInstance().setUserInfo(mUser);
                                        ToastUtils.showShortToast(getString(R.string.self_save) + result);
                                        // mTiao2 wins when both flags are set. Only the "tiao3"
                                        // and default branches finish this activity.
                                        if (mTiao2) {
                                            UserUtils.getInstance().seeDialog(BelneLiaModifyActivity.this, getString(R.string.next_belnelia_password));
                                        } else if (mTiao3) {
                                            Intent intent = new Intent(BelneLiaModifyActivity.this, SetPasswordActivity.class);
                                            intent.putExtra("tiao3", mTiao3);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            finish();
                                        }
                                    }
                                } else {
                                    // On a failed result the server's retInfo text is shown,
                                    // prefixed by nothing.
                                    ToastUtils.showShortToast(result);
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
                            // Transport errors show the error's own retInfo.
                            ToastUtils.showShortToast(error.getRetInfo());
                        }

                    });


                }


            }

        }

    }


}
