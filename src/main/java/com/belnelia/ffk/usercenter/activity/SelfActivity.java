/*
 * Serves as the personal-centre page: a title bar with message and device-connect controls, a
 * login area that shows either a logged-out or a logged-in panel, and a settings panel below. The
 * login area switches panels in response to two broadcasts that are registered in onCreate and
 * released in onDestroy. On start it shows the logged-in panel when the session holds a logged-in
 * user. onResume and event-bus callbacks refresh the new-message icon from shared preferences and
 * the connect label from the current device.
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

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.ffk.R;
import com.belnelia.ffk.SystemSettingActivity;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.panel.ControllerLoginHolder;
import com.belnelia.ffk.usercenter.panel.ControllerUnloginHolder;
import com.belnelia.ffk.usercenter.panel.SelfInfoHolder;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.umeng.analytics.MobclickAgent;

/**
 * 控制中心的个人中心
 */
public class SelfActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout mFlTitlebar;
    private View mContentView;
    private FrameLayout mFlSelfLogin;
    private ControllerUnloginHolder mUnLoginHolder;
    private ControllerLoginHolder mLoginHolder;
    private CustormImageView mIvLoginIcon;
    private TextView mTvNick;
    private TextView mTvFFNum;
    private FrameLayout mFlSelfInfo;
    /**
     * Counts title taps toward opening the settings screen, and it is reset only when that screen
     * opens.
     */
    private int click = 0;
    /**
     * 登陆成功的广播
     */
    private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds the login area from whichever user is in the session when the broadcast
            // arrives.
            initLoginHolder();
        }
    };
    /**
     * 用户注销的广播
     */
    private BroadcastReceiver mUnLoginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // mContentView tracks the panel last placed in mFlSelfLogin, so it is removed before
            // the logged-out panel is added; while it is null, the broadcast changes nothing.
            if (mContentView != null) {
                mFlSelfLogin.removeView(mContentView);
                mUnLoginHolder = new ControllerUnloginHolder(SelfActivity.this);
                mContentView = mUnLoginHolder.getRootView();
                mFlSelfLogin.addView(mContentView);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.controller_self);
        super.onCreate(savedInstanceState);
        // 用户登陆成功广播注册
        IntentFilter filterLogin = new IntentFilter();
        filterLogin.addAction("login_success");

        // Both receivers stay registered for the activity's lifetime and are unregistered in
        // onDestroy. The action strings must match the ones the sending screens use.
        registerReceiver(mLoginReceiver, filterLogin);
        // 用户未登陆广播注册
        IntentFilter filterUnLogin = new IntentFilter();
        filterUnLogin.addAction("unlogin_success");
        registerReceiver(mUnLoginReceiver, filterUnLogin);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A stored count above 0 selects the new-message icon; a missing key reads as 0 and shows
        // the plain icon.
        int hasNewMsg = SKSharePerfance.getInstance().getInt("HAS_NEW_MESSAGE", 0);
        if (hasNewMsg > 0) {
            if (mFlRight != null)
                mFlRight.setImageResource(R.drawable.self_new_msg_btn_selector);
        } else {
            if (mFlRight != null)
                mFlRight.setImageResource(R.drawable.self_msg_btn_selector);
        }
        
        
        // With no current device the label prompts to connect; otherwise the device's name is
        // formatted into the linked-device string.
        Device device = STBManager.getInstance().getCurrentDevice();
        if (SKTextUtil.isNull(device)) {
            if (mConnectDevice != null)
                mConnectDevice.setText(getString(R.string.click_connect_device));
        } else {
            if (mConnectDevice != null)
                mConnectDevice.setText(String.format(getString(R.string.device_already_link), device.getName()));
        }
    }
    
    @Override
    protected void initView() throws Exception {
        mFlTitlebar = (FrameLayout) findViewById(R.id.self_fl_titlebar);
        mFlSelfLogin = (FrameLayout) findViewById(R.id.holder_self_login);
        mFlSelfInfo = (FrameLayout) findViewById(R.id.holder_self_info);
        // 先设置未登陆状态的View
        mUnLoginHolder = new ControllerUnloginHolder(this);
        mContentView = mUnLoginHolder.getRootView();
        mFlSelfLogin.addView(mContentView);

        // 设置设置的View
        SelfInfoHolder selfInfoHolder = new SelfInfoHolder(this);
        mFlSelfInfo.addView(selfInfoHolder.getRootView());
        
        // 初始化头像昵称等信息
        User user = Session.getInstance().getUserInfo();
        // The logged-in panel is shown only when the session has a user object and also reports
        // being logged in.
        if (user != null) {
            if (Session.getInstance().isLogined()) {
                initLoginHolder();
            }
        }
    }

    @Override
    protected void initTitleBar() throws Exception {
        mFlTitlebar.addView(mTitleBarHolder.getRootView());

        mFlRight.setVisibility(View.VISIBLE);
        // The back area is hidden, so the title bar offers no way back from this page.
        mFlBack.setVisibility(View.GONE);
        mFlRight.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);

        mTittleBarLayout.setBackgroundColor(getResources().getColor(R.color.common_titlebar_bg));
        mTvTitle.setText(getString(R.string.self_me));
        
        mConnectDevice.setVisibility(View.VISIBLE);
        mConnectDevice.setOnClickListener(this);
    }

    @Override
    protected void initData() throws Exception {
        return;
    }

    @Override
    protected void setListener() throws Exception {
        return;
    }
    
    
    @Override
    public void onEventMainThread(EventAction event) {
        super.onEventMainThread(event);
        // Action 4005 refreshes the connect label the same way onResume does. Action 6001 switches
        // to the new-message icon without reading the stored count.
        if(event.getAction()== 4005){
            Device device = STBManager.getInstance().getCurrentDevice();
            if (SKTextUtil.isNull(device)) {
                mConnectDevice.setText(getString(R.string.click_connect_device));
            } else {
                mConnectDevice.setText(String.format(getString(R.string.device_already_link), device.getName()));
            }
        }else if(event.getAction()== 6001) {
            if(mFlRight!=null)
                mFlRight.setImageResource(R.drawable.self_new_msg_btn_selector);
        }
    }
    
    
    private void initLoginHolder() {
        // With no current panel, nothing is swapped. Each field first gets default text or the
        // default avatar, and only a non-empty user value overwrites it; a blank nickname, for
        // example, leaves the modify-nick prompt in place.
        if (mContentView != null) {
            mFlSelfLogin.removeView(mContentView);
            mLoginHolder = new ControllerLoginHolder(this);
            mContentView = mLoginHolder.getRootView();
            mIvLoginIcon = mLoginHolder.getIvIcon();
            mTvNick = mLoginHolder.getTvNick();
            mTvFFNum = mLoginHolder.getTvFFNum();
            User user = Session.getInstance().getUserInfo();
            if (user != null) {
                String iconUrl = user.getHeadPicUrl();
                String nickName = user.getNickname();
                String ffNum = user.getName();
                if (mIvLoginIcon != null) {
                    mIvLoginIcon.setImageResource(R.mipmap.main_self_unlogin);
                    if (!TextUtils.isEmpty(iconUrl)){
                        mIvLoginIcon.setImageRoundHttpUrl(mActivity, iconUrl, 5, R.mipmap.main_self_unlogin);
                    }
                        
                }
                mTvNick.setText(getString(R.string.info_modify_nick));
                if (!TextUtils.isEmpty(nickName))
                    mTvNick.setText(nickName);
                mTvFFNum.setText(getString(R.string.self_ffk_number_default));
                
                if (!TextUtils.isEmpty(ffNum))
                    mTvFFNum.setText(ffNum);
                mFlSelfLogin.addView(mContentView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mLoginReceiver);
        unregisterReceiver(mUnLoginReceiver);
        MobclickAgent.onKillProcess(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mFlRight.getId()) {
            onMsgClick();
        } else if(v.getId() == mTvTitle.getId()){
            //连续点击标题隐藏进入设置
            if(click >= 2){
                // The first two taps only raise click to 1 and then 2. The third finds it at 2,
                // opens the settings screen and resets it to 0. The taps need not come close
                // together, since nothing else resets the counter.
                Intent intent= new Intent(this, SystemSettingActivity.class);
                startActivity(intent);
                click = 0;
            }else{
                click ++;
            }
        } else if(v.getId() == mConnectDevice.getId()){
            onConnectDevice();
        }
    }

    private void onMsgClick() {
        mFlRight.setSelected(false);
        Intent intent = new Intent(this, SelfMsgActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns false without calling super.onKeyDown, so the superclass's back-key
        // handling does not run; every other key goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setMMKHaseOpendOnTv(int openStatus) {
        // openStatus is passed straight to setVisibility, so callers must supply a View visibility
        // constant.
        mmkHasOpendOntv.setVisibility(openStatus);
        
    }

}
