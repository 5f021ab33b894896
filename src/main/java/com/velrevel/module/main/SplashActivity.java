/*
 * Launch screen that shows a splash layout and, after a fixed delay, forwards to the guide screen
 * on first use or to the main screen otherwise. onCreate schedules a delayed message whose handler
 * performs the redirect and finishes the activity; onDestroy cancels it. onCreate also starts a
 * reminder service and compares the stored app version with the installed one to report upgrades.
 * When ApplicationUtil.scanTV is set, the splash is skipped and the capture screen opens instead.
 */
package com.velrevel.module.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.constants.UserConstants;
import com.velrevel.ffk.live.util.LiveUrlUtils;
import com.velrevel.ffk.service.SKReminderService;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.GoToActivityUtils;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.PackageUtils;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.R;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends Activity {

    private CustormImageView launchImage; // 开屏大图
    /**
     * Message id for the delayed redirect; it is sent in onCreate and removed in onDestroy.
     */
    private final int DISMISS_PAGE = 0x0101; // 消失页面
    private final static int WAIT_TIME = 2000;// 等待时间

    private Context mActivity;
    private long startTime = 0;

    private boolean isLogin = false; // 标记是否进行过登录

    /**
     * Handles the redirect timer and login results on the main thread; a login reply with ret 0
     * shows a toast and sets isLogin.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (SKTextUtil.isNull(msg)) {
                return;
            }
            switch (msg.what) {
                case DISMISS_PAGE:
                    // Clears any duplicate pending redirect so the target activity is started
                    // once.
                    mHandler.removeMessages(DISMISS_PAGE);
                    redirectTo();
                    break;
                case UserConstants.USER_LOGIN_COMPLETE: // 登录结束
                    UsertJson result = (UsertJson) msg.obj;
                    if (result.getRet() == 0) {
                        ToastUtils.showLongToast("用户自动登录成功");
                        isLogin = true;
                    }
                    break;
                case UserConstants.USER_LOGIN_ERROR: // 登录错误
                    isLogin = false;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ApplicationUtil.scanTV) {
            GoToActivityUtils.goToCaptureActivity(this, false, true, true);
            finish();
        } else {
            // 防止多次启动
            if (!isTaskRoot()) {
                // When the task already has activities and this was a launcher start, the splash
                // finishes so no second copy runs over the existing task.
                Intent mainIntent = getIntent();
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
            setContentView(R.layout.main_launch_layout);

            MobclickAgent.setDebugMode(false);
            SKLog.e("\r\n\n\n\n==============应用启动============================\r\n\n\n\n");
            SKLog.e("本机的设备UUID为:" + DeviceUUID.getDeviceId());
            mActivity = this;
            // The redirect fires WAIT_TIME (2000 ms) after creation, however long startup work
            // takes.
            mHandler.sendEmptyMessageDelayed(DISMISS_PAGE, WAIT_TIME);

            startService(new Intent(this, SKReminderService.class));

            // 检查应用是否为更新后首次启动
            checkAppIsFromUpdate();
            try {
                LiveUrlUtils.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Integer isConnect = NetworkUtil.getNetworkType(this);
        if (isConnect == null)
            ToastUtils.showLongToast(getString(R.string.net_state_disable));
        else if (isConnect == 0) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending redirect so it does not start another activity after this one is gone.
        mHandler.removeMessages(DISMISS_PAGE);
        super.onDestroy();
    }

    private void redirectTo() {
        Intent intent = new Intent(mActivity, MainActivity.class);
        // A missing value counts as first use, which routes to GuideActivity.
        boolean isFirstUse = SKSharePerfance.getInstance().getBoolean("IS_FIRST_USE", true);
        if (isFirstUse) {
            intent.setClass(mActivity, GuideActivity.class);
        } else {
            // The flag is sent as the string "true", and only on the MainActivity route.
            intent.putExtra("checkVersionUpdate", "true");
            intent.setClass(mActivity, MainActivity.class);
        }

        startActivity(intent);
        finish();
    }

    private void checkAppIsFromUpdate() {
        int lastVC = SKSharePerfance.getInstance().getInt("last_app_version_code", 0);
        String lastVN = SKSharePerfance.getInstance().getString("last_app_version_name", "");
        // A stored code of 0 means nothing has been recorded yet, so nothing is reported; for
        // example, stored 12 and installed 13 reports an update, passing the old version name.
        if (lastVC != 0 && lastVC < PackageUtils.getVersionCode(this)) {
            DataReportManager.getmInstance().appUpdateEvent(this, lastVN);
        }
        // The installed version is always stored afterwards, so the update is reported once.
        SKSharePerfance.getInstance().putInt("last_app_version_code", PackageUtils.getVersionCode(this));
        SKSharePerfance.getInstance().putString("last_app_version_name", PackageUtils.getVersionName(this));
    }

    private void exitApp() {
        EventBus.getDefault().unregister(this);
        MobclickAgent.onKillProcess(this);
        finish();
        // The process is killed only when no update is running; otherwise the activity just
        // finishes.
        if (!BaseApplication.isUpdating) {
            System.exit(0);
        }
    }
}
