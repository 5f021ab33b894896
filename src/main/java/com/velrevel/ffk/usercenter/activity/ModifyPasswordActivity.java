/*
 * Changes the logged-in user's password. The title bar's edit button, labelled save, triggers
 * onSaveClick, which checks the three fields. It then sends the old and new passwords, with the
 * session user's ticket, to user_modify. On success it stores either the password returned by the
 * server or the typed one in the Session user and finishes. Any failure shows a toast, adding the
 * server's ret info when there is one.
 */
package com.velrevel.ffk.usercenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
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
 * 修改密码 Activity
 */
public class ModifyPasswordActivity extends BaseActivity {

    private LoginRegisterItemView mLrivOldPassword;
    private LoginRegisterItemView mLrivNewPassword;
    private LoginRegisterItemView mLrivConfirmPassword;
    private EditText mEtOld;
    private EditText mEtNew;
    private EditText mEtConfirm;

    /**
     * Request and input values are kept in fields so the asynchronous callback sees the values
     * from the latest save click.
     */
    private UserModifyParameters mModifyParameters;
    //原密码 新密码 两次新密码
    private String mOld;
    private String mNew;
    private String mConfirm;
    private UsertJson mJson;

    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup the base class runs during
        // its onCreate can find these views.
        setContentView(R.layout.activity_modify_password);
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
        //绑定实体类
        mEtOld = mLrivOldPassword.getEtNum();
        // The EditTexts come from inside each LoginRegisterItemView.
        mEtNew = mLrivNewPassword.getEtNum();
        mEtConfirm = mLrivConfirmPassword.getEtNum();
    }

    @Override
    protected void initTitleBar() throws Exception {
        // The edit button becomes the save action; its click listener calls onSaveClick.
        mTitleBar.setTvEditVisible(View.VISIBLE);
        mTitleBar.setTvEditText(getString(R.string.self_save));
        //监听保存按钮
        mTitleBar.mTvEdit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
    }

    @Override
    protected void initData() {
        mTitleBar.setTvTitleText(getString(R.string.info_modify_password));
    }

    @Override
    protected void setListener() throws Exception {
        // Sets the activity type and makes the save button visible again, repeating what
        // initTitleBar set.
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvEditVisible(View.VISIBLE);
    }

    /**
     * 保存按钮
     */
    public void onSaveClick() {
        mOld = mEtOld.getText().toString().trim();
        mNew = mEtNew.getText().toString().trim();
        mConfirm = mEtConfirm.getText().toString().trim();

        // Checks run in order: any field empty, new differs from confirm, new equals old, new
        // shorter than 6; each failure shows its own toast and stops.
        if(TextUtils.isEmpty(mOld) || TextUtils.isEmpty(mNew) || TextUtils.isEmpty(mConfirm)) {
            ToastUtils.showShortToast(getString(R.string.self_password_not_null));
            return;
        }
        if(!TextUtils.equals(mNew, mConfirm)) {
            ToastUtils.showShortToast(getString(R.string.self_password_not_fit));
            return;
        }
        if(TextUtils.equals(mNew, mOld)) {
            ToastUtils.showShortToast(getString(R.string.self_password_new_old_fit));
            return;
        }
        // Length is counted after trimming: old "abc123", new and confirm "abc12" pass the first
        // three checks and stop here with the minimum-length tip.
        if(mNew.length() < 6) {
            ToastUtils.showShortToast(getString(R.string.pwd_min_tips));
            return;
        }
        //用户信息
        mUser = Session.getInstance().getUserInfo();
        //请求参数
        mModifyParameters = new UserModifyParameters();
        // The server gets the old password, the new password and the session ticket.
        mModifyParameters.setPassword(mOld);
        mModifyParameters.setNewPassword(mNew);
        // The ticket comes from the Session user, so a user must be logged in.
        mModifyParameters.setTicket(mUser.getTicket());
        SKUserCenterAgent.getInstance().user_modify(mModifyParameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                // A null response gets the generic failure toast with no server info.
                if(!SKTextUtil.isNull(jsonBean)) {
                    mJson = (UsertJson)jsonBean;
                    // BaseJsonBean.checkResult decides success; a failed check shows the server's
                    // ret info.
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if(bol) {
                        User user = mJson.getResult();
                        //修改密码后 服务器是否有返回密码
                        String password = user.getPassword();
                        // An empty returned password means the typed new password is stored
                        // instead.
                        if(TextUtils.isEmpty(password)) {
                            //存入新密码到本地
                            mUser.setPassword(mNew);
                        }else {
                            mUser.setPassword(password);
                        }
                        // Writes the updated user back so the session holds the new password.
                        Session.getInstance().setUserInfo(mUser);
                        ToastUtils.showShortToast(getString(R.string.modify_password_success));
                        finish();
                    }else {
                        ToastUtils.showShortToast(getString(R.string.info_modify_password_failure) + mJson.getRetInfo());
                    }
                }else {
                    ToastUtils.showShortToast(getString(R.string.info_modify_password_failure));
                }
            }

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onError(SKError error) {
                // A transport error shows the failure text with the error's ret info and leaves
                // the screen open.
                ToastUtils.showShortToast(getString(R.string.info_modify_password_failure) + error.getRetInfo());
            }
        });
    }
}
