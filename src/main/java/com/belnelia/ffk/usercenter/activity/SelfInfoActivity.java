/*
 * Shows the logged-in user's profile: avatar and status in a head panel, plus nickname, phone and
 * a placeholder password in an info panel, both read from the Session user. initView builds and
 * attaches the panels, and initData fills them once. A receiver listening for RECEIVER_FILTER
 * re-reads the Session user and refreshes the same views whenever that broadcast arrives. Leaving
 * through the back button or the back key sends a "login_success" broadcast before finishing.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.panel.ControllerUnloginHolder;
import com.belnelia.ffk.usercenter.panel.SelfInfoModifyHolder;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;

public class SelfInfoActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Other screens send this action to make this screen reload the profile from Session.
     */
    public static final String RECEIVER_FILTER = "selfinfo_receiver_filter";
    
    /**
     * Its fallbacks differ from initData: with a nickname, the status line also shows the
     * nickname, and an empty phone shows the modify-phone text rather than the bind-phone text.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this receiver assigns mUser; initData uses a local copy.
            mUser = Session.getInstance().getUserInfo();
            // With no Session user, the views keep whatever they showed before.
            if (mUser != null) {
                String nickName = mUser.getNickname();
                if (SKTextUtil.isNull(nickName)) {
                    mTvNickName.setText(getString(R.string.info_modify_nick));
                    mTvLoginState.setText(getString(R.string.info_click_modify_portrait));
                } else {
                    mTvNickName.setText(nickName);
                    mTvLoginState.setText(nickName);
                }
                String phonNumber = mUser.getPhone();
                if (TextUtils.isEmpty(phonNumber)) {
                    mTvPhoneNum.setText(getString(R.string.info_modify_phone_number));
                } else {
                    mTvPhoneNum.setText(phonNumber);
                }
                String url = mUser.getHeadPicUrl();
                if (TextUtils.isEmpty(url)) {
                    mIvLoginIcon.setImageResource(R.mipmap.main_self_unlogin);
                } else {
                    // The same placeholder mipmap is passed along with the URL, as initData does.
                    mIvLoginIcon.setImageRoundHttpUrl(SelfInfoActivity.this, url, 5, R.mipmap.main_self_unlogin);
                }
            }
        }
    };
    
    private CustormImageView mIvLoginIcon;
    private TextView mTvLoginState, mTvNickName, mTvPhoneNum, mTvPassword;
    
    private FrameLayout mFlTitlebar, mFlContentHead, mFlContentInfo;
    
    private ControllerUnloginHolder mLoginHolder;
    
    private SelfInfoModifyHolder mModifyHolder;
    
    private User mUser;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the base class's setup can find the frame
        // views.
        setContentView(R.layout.activity_self_info);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVER_FILTER);
        registerReceiver(mReceiver, filter);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }
    
    @Override
    protected void initView() {
        mFlTitlebar = (FrameLayout) findViewById(R.id.selfinfo_fl_titlebar);
        mFlContentHead = (FrameLayout) findViewById(R.id.selfinfo_fl_content_head);
        mFlContentInfo = (FrameLayout) findViewById(R.id.selfinfo_fl_content_info);
        
        mLoginHolder = new ControllerUnloginHolder(this);
        mIvLoginIcon = mLoginHolder.getIvIcon();
        mTvLoginState = mLoginHolder.getTvLoginState();
        mFlContentHead.addView(mLoginHolder.getRootView());
        
        mModifyHolder = new SelfInfoModifyHolder(this);
        mTvNickName = mModifyHolder.getTvNickName();
        mTvPhoneNum = mModifyHolder.getTvPhoneNum();
        mTvPassword = mModifyHolder.getTvPassword();
        mFlContentInfo.addView(mModifyHolder.getRootView());
    }

    @Override
    protected void initTitleBar() throws Exception {
        mFlBack.setOnClickListener(this);
        mFlTitlebar.addView(mTitleBarHolder.getRootView());
    }

    @Override
    protected void initData() {
        User user = Session.getInstance().getUserInfo();
        // Without a Session user, even the title stays unset and the panels keep their layout
        // defaults.
        if(user != null) {
            mTvTitle.setText(getString(R.string.info_self));
            String nickName = user.getNickname();
            
            String url = user.getHeadPicUrl();
            // Sets the default icon first so it shows whenever the URL is empty; a non-empty URL
            // then loads over it.
            mIvLoginIcon.setImageResource(R.mipmap.main_self_unlogin);
            if(!SKTextUtil.isNull(url)) {
                mIvLoginIcon.setImageRoundHttpUrl(mActivity, url, 5, R.mipmap.main_self_unlogin);
            }
            mTvLoginState.setText(getString(R.string.info_click_modify_portrait));
            mTvNickName.setText(getString(R.string.info_modify_nick));
            if(!SKTextUtil.isNull(nickName)) {
                mTvNickName.setText(nickName);
            }
            String phone = user.getPhone();
            
            mTvPhoneNum.setText(getString(R.string.info_please_bind_phone_number));
            if(!TextUtils.isEmpty(phone)) {
                mTvPhoneNum.setText(phone);
            }
            // The real password is never shown, only a fixed placeholder string.
            mTvPassword.setText(getString(R.string.info_password_default));
        }
    }

    /**
     * Nothing to attach here; the back click is set in initTitleBar.
     */
    @Override
    protected void setListener() throws Exception {
        
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == mFlBack.getId()) {
            onBackClick();
        } 
    }
    
    private void onBackClick() {
        Intent intent = new Intent();
        // Sent before finish so listeners for this action can refresh after the profile may have
        // changed.
        intent.setAction("login_success");
        sendBroadcast(intent);
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled, so holding the key broadcasts once; other keys
        // return false, meaning not handled.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.setAction("login_success");
            sendBroadcast(intent);
            finish();
            return true;
        }
        return false;
    }
    
}
