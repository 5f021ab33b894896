/*
 * Settings screen that loads the "msg_on" and "wifi_on" flags from SKSharePerfance into two switch
 * rows. It compares the installed version code with a stored "net_code" to decide whether the
 * update row is active, and routes row taps through onClick. Each toggle tap writes the opposite
 * of the current state to preferences and then flips the view, so storage and display stay in
 * step. Tapping the title three times opens SystemSettingActivity. The about, remote-control and
 * logout views are hidden in initView, so their handlers run only if those views are shown again.
 */
package com.velrevel.ffk.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elvatro.keyinfo.ir.IrUtil;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.systemsetting.activity.SystemSettingActivity;
import com.velrevel.ffk.usercenter.util.UpdateAgent;
import com.velrevel.ffk.view.SettingItemView;
import com.velrevel.util.ManifestUtil;
import com.velrevel.util.PackageUtils;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

public class SelfSettingActivity extends BaseActivity implements OnClickListener {

    private SettingItemView mSivRemoteControl;
    private SettingItemView mSivMsg;
    private SettingItemView mSivWiFi;
    private SettingItemView mSivAbout;
    private SettingItemView mSivUpdate;
    private TextView mTvVersionName;
    private TextView mTvUpdate;
    private String mVersionName;
    private int mLocalCode;
    private Button mBtnBack;
    /**
     * Counts taps on the title bar. It is a field so the count persists across taps, and it resets
     * to 0 once the system settings screen opens.
     */
    private int click = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_self_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mSivRemoteControl = (SettingItemView) findViewById(R.id.setting_siv_remote_control);
        mSivMsg = (SettingItemView) findViewById(R.id.setting_siv_msg);
        mSivWiFi = (SettingItemView) findViewById(R.id.setting_siv_wifi);
        mSivAbout = (SettingItemView) findViewById(R.id.setting_siv_about);
        mSivUpdate = (SettingItemView) findViewById(R.id.setting_siv_update);
        mBtnBack =  (Button) findViewById(R.id.setting_btn_back);
        // The about row and the logout button are hidden, although click listeners are still
        // attached to them below.
        mSivAbout.setVisibility(View.GONE);
        Session.getInstance().isLogined();
        mBtnBack.setVisibility(View.GONE);
        // The message toggle defaults to on when nothing is stored. The Wi-Fi toggle below
        // defaults to off.
        boolean isMsgOn = SKSharePerfance.getInstance().getBoolean("msg_on", true);
        if (isMsgOn) {
            mSivMsg.setToggleON(true);
        } else {
            mSivMsg.setToggleON(false);
        }
        mSivMsg.setOnClickListener(this);
        boolean isWIFIOn = SKSharePerfance.getInstance().getBoolean("wifi_on", false);
        if (isWIFIOn) {
            mSivWiFi.setToggleON(true);
        } else {
            mSivWiFi.setToggleON(false);
        }
        mSivWiFi.setOnClickListener(this);
        mTvVersionName = mSivUpdate.getTvVersionName();
        mTvUpdate = mSivUpdate.getTvUpdate();
        mLocalCode = PackageUtils.getVersionCode(this);
        mVersionName = PackageUtils.getVersionName(this);
        // net_code is only read here. It is 0 when never stored, so with no stored value any
        // installed version counts as current.
        int netCode = SKSharePerfance.getInstance().getInt("net_code", 0);
        // For example, local code 12 with net code 12 or lower disables the row and shows the
        // already-newest text in red. Net code 13 enables it with the update text. Both branches
        // set the version name label the same way.
        if (mLocalCode >= netCode) {
            mSivUpdate.setClickable(false);
            mTvUpdate.setText(getString(R.string.self_already_most_new));

            mTvUpdate.setTextColor(getResources().getColor(R.color.titlebar_bind_text_red));
            mTvUpdate.setSelected(true);
            mTvVersionName.setText(getString(R.string.self_version) + mVersionName);
            mSivUpdate.setEnabled(false);

        } else {
            mSivUpdate.setClickable(true);
            mTvUpdate.setText(getString(R.string.self_update_most_new));

            mTvUpdate.setTextColor(getResources().getColor(R.color.theme_text));
            mTvUpdate.setSelected(false);
            mTvVersionName.setText(getString(R.string.self_version) + mVersionName);
            mSivUpdate.setEnabled(true);

        }
        mSivUpdate.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mSivAbout.setOnClickListener(this);
        /**
         * 是否支持红外
         */
        IrUtil.hasIrEmitter();
        // The remote control row is hidden unconditionally.
        mSivRemoteControl.setVisibility(View.GONE);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.self_setting));
        mTitleBar.mLlTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the third only increment the counter. Starting at 0, the first tap
                // makes 1 and the second makes 2. The third tap sees 2, opens the system settings
                // screen and resets to 0.
                if (click >= 2) {
                    SKLog.d("【个人中心】", "跳至系统设置页面");
                    mActivity.startActivity(new Intent(mActivity, SystemSettingActivity.class));
                    click=0;
                }else{
                    click++;
                }

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() throws Exception {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_siv_remote_control:
                onRemoteControlClick();
                break;
            case R.id.setting_siv_msg:
                SKLog.d("【个人中心设置页面】", "是否允许非Wi-Fi网络上传/下载");
                // The stored value is written as the inverse of the current toggle state before
                // toggle() flips the view, so afterwards both agree. For example, a toggle that is
                // on stores false and the row turns off. The Wi-Fi case below works the same way.
                if (mSivMsg.isToggleOn()) {
                    SKSharePerfance.getInstance().putBoolean("msg_on", false);
                } else {
                    SKSharePerfance.getInstance().putBoolean("msg_on", true);
                }
                mSivMsg.toggle();
                break;
            case R.id.setting_siv_wifi:
                SKLog.d("【个人中心设置页面】", "是否允许消息推送");
                if (mSivWiFi.isToggleOn()) {
                    SKSharePerfance.getInstance().putBoolean("wifi_on", false);
                } else {
                    SKSharePerfance.getInstance().putBoolean("wifi_on", true);
                }
                mSivWiFi.toggle();
                break;
            case R.id.setting_siv_about:
                onAboutUsClick();
                break;
            case R.id.setting_siv_update:
                SKLog.d("【个人中心设置页面】", "检测当前app是否有最新版本");
                // The update check passes the UMENG_CHANNEL manifest meta-data value as the
                // channel, along with false, to a fresh UpdateAgent.
                String channel = ManifestUtil.getAppMetaData(this, "UMENG_CHANNEL");
                UpdateAgent agent = new UpdateAgent(this);
                agent.checkVersionUpdate(false, channel);
                break;
            case R.id.setting_btn_back:
                onBackClick();
                break;
        }
    }

    /**
     * Confirm dialog for logging out. It is not cancelable by back press or an outside touch, so
     * it closes only through its two buttons.
     */
    private void onBackClick() {
        SKLog.d("【个人中心设置页面】", "点击退出登录");
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_sure_delete_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialog.setCancelable(false);
        dialog.show();
        TextView tvOk = (TextView) dialog.findViewById(R.id.app_sure_btn);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.app_native_btn);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_txt);
        tvTitle.setText(getString(R.string.are_you_realy_login_out));
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored login info first, then dismisses the dialog, shows a toast and
                // finishes the settings screen.
                SKManager.getInstance().removeUserLoginInfo(SelfSettingActivity.this);
                dialog.dismiss();
                ToastUtils.showShortToast(getString(R.string.login_out_success));
                finish();
            }
        });

    }

    /**
     * 跳转至关于我们页面
     */
    private void onAboutUsClick() {
        SKLog.d("【个人中心设置页面】", "跳转至关于我们页面");
        Intent intent = new Intent(this, SelfAboutUsActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转至遥控器管理页面
     */
    private void onRemoteControlClick() {
        SKLog.d("【个人中心设置页面】", "跳转至遥控器管理页面");
        Intent intent = new Intent(this, RemoteControlActivity.class);
        startActivity(intent);
    }
}
