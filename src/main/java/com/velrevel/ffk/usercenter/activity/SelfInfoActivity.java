/*
 * Shows the signed-in user's profile screen, with an avatar, a nickname, a phone number and a
 * password row, and each row opens its own editing screen. initView binds the views and
 * setListener sends clicks on the four rows to onClick. onResume fills the texts from the user
 * held in Session every time the screen comes to the front, so values changed on the editing
 * screens appear on return once the session holds them.
 */
package com.velrevel.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;

/**
 * 个人信息页面
 */
public class SelfInfoActivity extends BaseActivity implements View.OnClickListener {

    private CustormImageView mIvLoginIcon;        // 头像
    private TextView mTvLoginState;               // 修改头像 (改)

    private RelativeLayout layout_user;           // 修改头像布局
    private RelativeLayout mRlNickname;           // 修改昵称布局
    private RelativeLayout mRlPhone;
    private RelativeLayout mRlPassword;           // 修改密码布局

    private TextView mTvNickName;                 // 修改昵称(改)
    private TextView mTvPhoneNum;                 // 手机号码(改)
    private TextView mTvPassword;                 // 修改密码(改)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so anything the base class does in its
        // onCreate already finds this screen's views.
        setContentView(R.layout.activity_self_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is read again on every resume rather than once in initData. A null user leaves
        // the title and every row exactly as the layout defines them.
        User userInfo = Session.getInstance().getUserInfo();
        if (userInfo != null) {
            // 修改信息
            mTitleBar.setTvTitleText(getString(R.string.info_self));

            // 头像
            String headPicUrl = userInfo.getHeadPicUrl();
            // The placeholder is set first so it stays when the URL is empty or null. It is also
            // passed as the fallback image to the round-image loader.
            mIvLoginIcon.setImageResource(R.mipmap.main_self_unlogin);
            if (!SKTextUtil.isNull(headPicUrl)) {
                mIvLoginIcon.setImageRoundHttpUrl(mActivity, headPicUrl, 5, R.mipmap.main_self_unlogin);
            }
            // 修改头像
            mTvLoginState.setText(getString(R.string.info_click_modify_portrait));

            // 修改昵称
            String nickName = userInfo.getNickname();
            // The default prompt is shown first and is replaced only by a nickname that passes
            // SKTextUtil.isNull. The phone row follows the same pattern, but it checks with
            // TextUtils.isEmpty and falls back to the same string resource used for the password
            // row.
            mTvNickName.setText(getString(R.string.info_modify_nick));
            if (!SKTextUtil.isNull(nickName)) {
                mTvNickName.setText(nickName);
            }

            // 手机号码
            String phone = userInfo.getPhone();
            mTvPhoneNum.setText(getString(R.string.info_password_default));
            if (!TextUtils.isEmpty(phone)) {
                mTvPhoneNum.setText(phone);
            }

            // 修改密码
            mTvPassword.setText(getString(R.string.info_password_default));
        }
    }

    @Override
    protected void initView() {
        // 修改头像布局
        layout_user = (RelativeLayout) findViewById(R.id.layout_unlogin);
        mIvLoginIcon = (CustormImageView) findViewById(R.id.login_Iv_icon);
        mTvLoginState = (TextView) findViewById(R.id.login_tv_state);

        // 修改昵称
        mRlNickname = (RelativeLayout) findViewById(R.id.modify_rl_nickname);

        // 绑定手机号码
        mRlPhone = (RelativeLayout) findViewById(R.id.modify_rl_phone);

        // 修改密码
        mRlPassword = (RelativeLayout) findViewById(R.id.modify_rl_password);
        mTvNickName = (TextView) findViewById(R.id.modify_tv_nickname);
        mTvPhoneNum = (TextView) findViewById(R.id.modify_tv_phonenum);
        mTvPassword = (TextView) findViewById(R.id.modify_tv_password);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() throws Exception {
        // These are the fields assigned in initView, so that method must have run before this one.
        layout_user.setOnClickListener(this);
        mRlNickname.setOnClickListener(this);
        mRlPhone.setOnClickListener(this);
        mRlPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row opens its editor with a plain startActivity and no request code. Any other id
        // matches no case and does nothing.
        switch (v.getId()) {
            case R.id.layout_unlogin:// 修改头像
                Intent ideaIntent = new Intent(SelfInfoActivity.this, SelfPhotoActivity.class);
                startActivity(ideaIntent);
                break;
            case R.id.modify_rl_nickname:// 修改昵称
                Intent nickNameIntent = new Intent(SelfInfoActivity.this, NickNameActivity.class);
                startActivity(nickNameIntent);
                break;
            case R.id.modify_rl_phone:
                Intent mPhoneIntent = new Intent(SelfInfoActivity.this, BindingPhoneActivity.class);
                startActivity(mPhoneIntent);
                break;
            case R.id.modify_rl_password:// 修改密码
                Intent changePwdIntent = new Intent(SelfInfoActivity.this, ModifyPasswordActivity.class);
                startActivity(changePwdIntent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) finishes the screen. Held-key repeats and
        // every other key return false without calling super.onKeyDown.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            SelfInfoActivity.this.finish();
            return true;
        }
        return false;
    }
}
