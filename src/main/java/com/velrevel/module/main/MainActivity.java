/*
 * Hosts the app's five feature screens as embedded activities in a TabHost and switches between
 * them from a bottom RadioGroup by tab tag. On creation it builds the tabs, wires the radio
 * listener, registers with EventBus and reports any stored crash log. While not logged in, it
 * registers an account named after the device id. It also requests camera and storage permissions
 * and may start an update check. EventBus events drive the guide covers, the reaction to finished
 * installs on a set-top box and auto-connecting to one. A second back press within two seconds
 * exits the process.
 */
package com.velrevel.module.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.stbadapte.sk.tvengine.STBHelperManager;
import com.umeng.analytics.MobclickAgent;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.app.activity.AppMainActivity;
import com.velrevel.ffk.discover.activity.DiscoveryActivity;
import com.velrevel.ffk.live.activity.LiveActivity;
import com.velrevel.ffk.live.bean.CoverBean;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.activity.SelfActivity;
import com.velrevel.ffk.usercenter.util.UpdateAgent;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.view.ChangeDeviceView;
import com.velrevel.ffk.vod.activity.VodActivity;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.RegisterByNameParameters;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.ManifestUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;
import com.velrevel.util.permission.PermissionUtil;
import com.velrevel.wk.R;
import com.velrevel.wk.UMengEventEnum;
import com.velrevel.wk.UMengEventUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements ShowTipsView.CoverDismissListener, View.OnClickListener,
        TabHost.OnTabChangeListener {


    private TabHost mTh;
    private ImageView mIvRemote;
    private RadioGroup mRadioGroup;
    /**
     * Time of the back press that last showed the exit hint. Starting at zero makes the first
     * press always show the hint, because the current time minus zero exceeds 2000.
     */
    private long exitTime = 0;
    private boolean defExeOrder = true;
    private boolean isFirst = true;

    /**
     * Tab tags, also used as indicator text. Tabs are added in the order VOD, LIVE, APP,
     * DISCOVERY, SELF, so these values do not match tab indexes.
     */
    private static final String CONTROLLER_LIVE = "0";
    private static final String CONTROLLER_VOD = "1";
    private static final String CONTROLLER_DISCOVERY = "2";
    private static final String CONTROLLER_SELF = "3";
    private static final String CONTROLLER_APP = "4";
    /**
     * Cover currently on screen. It is set by showCover and cleared in coverDismissed.
     */
    private ShowTipsView mView;
    protected ChangeDeviceView mChangeDeviceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Publishes this instance through a static field so other code can reach the main screen.
        ApplicationUtil.mainActivity = this;
        isFirst = true;
        mTh = getTabHost();
        // Registered before the tabs are added, so every later tab switch reaches onTabChanged.
        mTh.setOnTabChangedListener(this);
        mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        mIvRemote = (ImageView) findViewById(R.id.main_remote);
        // A failure while building tabs or listeners is only logged, and creation continues with
        // EventBus registration and the steps after it.
        try {
            if (defExeOrder) {
                // addTab must run before setListener, because setListener checks the live button,
                // and its listener switches tabs by tag, which needs the tabs to exist.
                addTab();
                initData();
                setListener();
            }
        } catch (Exception e) {
            e.getStackTrace();
            SKLog.e(e.getStackTrace());
        }
        // EventBus rejects registering the same subscriber twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The flag defaults to true on a fresh install and is cleared at once, so later launches
        // read false.
        boolean isFirstUse = SKSharePerfance.getInstance().getBoolean("IS_FIRST_USE", true);
        if (isFirstUse) {
            SKSharePerfance.getInstance().putBoolean("IS_FIRST_USE", false);
        }
        reportErrorLog();
        //注册账号
        if (!Session.getInstance().isLogined()) {
            // The account name is the device id. TabCheckedListener repeats this registration on
            // each tab change while still not logged in.
            String uuid = DeviceUUID.getDeviceId();
            registerByName(uuid, "123456");
        }
        String[] STORAGE2 = {"android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        PermissionUtil permissionUtil = new PermissionUtil(this);
        permissionUtil.requestPermission(STORAGE2);
        SKLog.e("==========UpdateAgent.getInstance(this).checkVersionUpdate()=========");
        Intent intent = getIntent();
        if (intent != null) {
            // The update check runs only when the launching intent carries the string extra
            // "true", and the UMENG_CHANNEL value from the manifest meta-data is passed along.
            String checkVersionUpdate = intent.getStringExtra("checkVersionUpdate");
            if ("true".equals(checkVersionUpdate)) {
                String channel = ManifestUtil.getAppMetaData(this, "UMENG_CHANNEL");
                UpdateAgent updateAgent = new UpdateAgent(this);
                updateAgent.checkVersionUpdate(false, channel);
            }
        }
    }

    /**
     * Registers asynchronously with the user-center agent. On a successful result, if the returned
     * user has no password, the one from the request is copied in before the login info is saved.
     * An unsuccessful result is ignored.
     */
    public void registerByName(final String accountId, String password) {
        final RegisterByNameParameters parameters = new RegisterByNameParameters();
        parameters.setName(accountId);
        parameters.setPassword(password);
        SKUserCenterAgent.getInstance().user_registerByName(parameters, new RequestListener() {

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                if (BaseJsonBean.checkResult(jsonBean)) {
                    UsertJson usertJson = (UsertJson) jsonBean;
                    User user = usertJson.getResult();
                    if (!SKTextUtil.isNull(user) && SKTextUtil.isNull(user.getPassword())) {
                        user.setPassword(parameters.getPassword());
                    }
                    SKManager.getInstance().saveUserLoginInfo(user);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_disclaimer);
        dialog.setCancelable(false);

        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用

        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        p.height = (int) (d.getHeight() * 0.85); // 高度设置为屏幕高度的0.85
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕宽度的0.9
        dialogWindow.setAttributes(p);
        dialog.show();

        TextView tvOk = (TextView) dialog.findViewById(R.id.disclaimer_sure_btn);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.disclaimer_native_btn);
        TextView tvAboutUsDes_1 = (TextView) dialog.findViewById(R.id.about_us_1_des);
        TextView tvAboutUsDes_2 = (TextView) dialog.findViewById(R.id.about_us_2_des);

        if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
            tvAboutUsDes_1.setText(getString(R.string.about_us_1_des_live));
            tvAboutUsDes_2.setText(getString(R.string.about_us_2_des_live));
        } else if (VersionTypeEnum.WKL.equals(ApplicationUtil.getVersionType())) {
            tvAboutUsDes_1.setText(getString(R.string.about_us_1_des_live));
            tvAboutUsDes_2.setText(getString(R.string.about_us_2_des_live));
        } else if (VersionTypeEnum.WK.equals(ApplicationUtil.getVersionType())) {
            tvAboutUsDes_1.setText(getString(R.string.about_us_1_des_control));
            tvAboutUsDes_2.setText(getString(R.string.about_us_2_des_control));
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                exitApp();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SKSharePerfance.getInstance().putBoolean("IS_FIRST_USE", false);
                dialog.dismiss();
            }
        });

    }

    /**
     * Each tab's content is a full activity started from an Intent. Because VOD is added first, it
     * is tab index 0.
     */
    public void addTab() {
        TabHost.TabSpec vodTabSpec;
        TabHost.TabSpec liveTabSpec;
        TabHost.TabSpec programTabSpec;
        TabHost.TabSpec discoveryTabSpec;
        TabHost.TabSpec selfTabSpec;
        Intent vodIntent;
        Intent liveIntent;
        Intent programIntent;
        Intent discoveryIntent;
        Intent selfIntent;
        vodTabSpec = mTh.newTabSpec(CONTROLLER_VOD).setIndicator(CONTROLLER_VOD);
        vodIntent = new Intent(this, VodActivity.class);
        vodTabSpec.setContent(vodIntent);
        mTh.addTab(vodTabSpec);

        liveTabSpec = mTh.newTabSpec(CONTROLLER_LIVE).setIndicator(CONTROLLER_LIVE);
        liveIntent = new Intent(this, LiveActivity.class);
        liveTabSpec.setContent(liveIntent);
        mTh.addTab(liveTabSpec);

        programTabSpec = mTh.newTabSpec(CONTROLLER_APP).setIndicator(CONTROLLER_APP);
        programIntent = new Intent(this, AppMainActivity.class);
        programTabSpec.setContent(programIntent);
        mTh.addTab(programTabSpec);

        discoveryTabSpec = mTh.newTabSpec(CONTROLLER_DISCOVERY).setIndicator(CONTROLLER_DISCOVERY);
        discoveryIntent = new Intent(this, DiscoveryActivity.class);
        discoveryTabSpec.setContent(discoveryIntent);
        mTh.addTab(discoveryTabSpec);

        selfTabSpec = mTh.newTabSpec(CONTROLLER_SELF).setIndicator(CONTROLLER_SELF);
        selfIntent = new Intent(this, SelfActivity.class);
        selfTabSpec.setContent(selfIntent);
        mTh.addTab(selfTabSpec);
    }

    /**
     * when the acitivty is in the foreground
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // "status" holds the id of the radio button to check, and the default 0 means no switch.
        // Checking a button runs TabCheckedListener.
        int status = intent.getIntExtra("status", 0);
        final int from = intent.getIntExtra("check", 0);
        if (status != 0) {
            mRadioGroup.check(status);
            // After the switch, a refresh event carrying the "check" extra is posted to EventBus
            // 300 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new EventAction(EventAction.REFRESH_GUANZHU_FIRST, from));
                }
            }, 300);
        }
    }

    @Override
    protected void onDestroy() {
        // The set-top-box helper is released for every version type except FFK.
        if (ApplicationUtil.getVersionType() != VersionTypeEnum.FFK) {
            STBHelperManager.getInstance().release();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * EventBus delivers this on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final EventAction eventAction) {
        if (eventAction != null) {
            int action = eventAction.getAction();
            if (action == EventAction.ACTION_SHOW_COVER) {
                CoverBean coverBean = (CoverBean) eventAction.getObject();
                if (!SKTextUtil.isNull(coverBean)) {
                    showCover(coverBean);
                }
            } else if (action == EventAction.STB_ON_INSTALL) {
                // An install update arrives as a map holding a Double "progress", an Integer
                // "status" and a "packageName".
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Double progressDouble = ((Double) map.get("progress"));
                // The cast truncates, so a progress of 99.7 becomes 99 and does not count as
                // finished.
                final int progress = (int) progressDouble.doubleValue();
                Integer status = (Integer) map.get("status");
                String packageNameT = (String) map.get("packageName");
                if (packageNameT != null) {
                    // The remote screen opens and an analytics event is logged only when status is
                    // 0 and progress is exactly 100.
                    if (status == 0 && progress == 100) {
                        SKLog.d("onEvent : progress:" + progressDouble + ":" + progress + "packageName" + packageNameT + "status:" + status);
                        STBUtils.startTvRemoteActivity(this, null, false);
                        HashMap<String, String> map1 = new HashMap<String, String>();
                        map1.put("appName:", packageNameT);
                        UMengEventUtil.registerEvent(this, UMengEventEnum.GAME_FRAGMENT_INSTALL_APP.getValue(), map1);
                    }
                }
            } else if (action == EventAction.STB_ON_DEVICEINFOLOADED) {
                // Once the device list has loaded, auto-connect runs only if no device is current,
                // so an existing connection is kept.
                if (STBManager.getInstance().getCurrentDevice() == null) {
                    STBManager.getInstance().autoConnectDevice();
                }
            }

        }
    }

    private void initData() {
    }

    private void setListener() throws Exception {
        mRadioGroup.setOnCheckedChangeListener(new TabCheckedListener());
        // The listener is set first, so this check runs it and shows the live tab at startup
        // instead of tab 0, which is VOD.
        mRadioGroup.check(R.id.main_rb_live);
        mIvRemote.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_remote:
                STBUtils.startTvRemoteActivity(this, null, true, false);
                break;
            default:
                break;
        }
    }

    /**
     * Maps each radio button id to a tab tag, and any other id falls back to VOD.
     */
    private class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if (!Session.getInstance().isLogined()) {
                String uuid = DeviceUUID.getDeviceId();
                registerByName(uuid, "123456");
            }


            switch (checkedId) {
                case R.id.main_rb_live:
                    mTh.setCurrentTabByTag(CONTROLLER_LIVE);
                    break;
                case R.id.main_rb_vod:
                    // The counter stops at 4. A fifth or later VOD selection leaves it at 4.
                    if (BaseApplication.vodTabSelectedCount < 4) {
                        BaseApplication.vodTabSelectedCount++;
                    }
                    mTh.setCurrentTabByTag(CONTROLLER_VOD);
                    break;
                case R.id.main_rb_app:
                    // This application-wide flag is set on each APP selection and is not reset
                    // here.
                    BaseApplication.isClickAppTab = true;
                    mTh.setCurrentTabByTag(CONTROLLER_APP);
                    break;
                case R.id.main_rb_discovery:
                    mTh.setCurrentTabByTag(CONTROLLER_DISCOVERY);
                    break;
                case R.id.main_rb_self:
                    mTh.setCurrentTabByTag(CONTROLLER_SELF);
                    break;
                default:
                    mTh.setCurrentTabByTag(CONTROLLER_VOD);
                    break;
            }

        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // The activity embedded under the new tag is told it has window focus. The lookup returns
        // null if that tab's activity has not been started.
        Activity activity = getLocalActivityManager().getActivity(tabId);
        if (activity != null) {
            activity.onWindowFocusChanged(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // An open device view is hidden on any key, and the key is still processed below.
        if (mChangeDeviceView != null && mChangeDeviceView.isVisible()) {
            mChangeDeviceView.hide();
        }

        // Only the first ACTION_DOWN of a back press counts, so a held key does not trigger an
        // exit. Example: a press at 10000 ms sets exitTime. A press at 11500 ms gives 1500, which
        // is not above 2000, so the app exits. A press at 12500 ms instead gives 2500, which shows
        // the hint again.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showShortToast(R.string.cube_mints_exit_tip);
                exitTime = System.currentTimeMillis();
            } else {
                DataReportManager.getmInstance().exit(this);
                exitApp();
            }
            // Consuming the back key keeps the default handling from finishing the activity on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出应用
     */
    private void exitApp() {
        // The process is killed only when no update is in progress. During an update, only this
        // activity finishes.
        EventBus.getDefault().unregister(this);
        MobclickAgent.onKillProcess(this);
        this.finish();
        if (!BaseApplication.isUpdating) {
            System.exit(0);
        }
    }

    /**
     * A new tips view is built for each cover, and this activity is its dismissal listener.
     */
    private void showCover(CoverBean coverBean) {
        if (coverBean != null) {
            mView = new ShowTipsBuilder(this).build();
            mView.setListener(this);
            mView.show(this, coverBean);
        }
    }

    @Override
    public void coverDismissed(CoverBean coverBean) {
        // The dismissed cover starts the next one in its chain. The remote cover leads to the
        // connect cover and the scan cover leads to the cast cover. Any other cover name ends the
        // chain.
        if (coverBean != null && mView != null) {
            mView.setListener(null);
            mView = null;
            if ("HAS_SHOW_REMOTE_COVER".equals(coverBean.getCoverName())) {
                EventAction eventAction = new EventAction(EventAction.ACTION_SHOW_CONNECT_COVER);
                EventBus.getDefault().post(eventAction);
            } else if ("HAS_SHOW_SCAN_COVER".equals(coverBean.getCoverName())) {
                EventAction eventAction = new EventAction(EventAction.ACTION_SHOW_CAST_COVER);
                EventBus.getDefault().post(eventAction);
            }
        }
    }

    private void reportErrorLog() {
        // The crash detail stored under "errorLog" is sent when it is non-empty. It is not cleared
        // here, so it is sent again on each creation.
        String detail = SKSharePerfance.getInstance().getString("errorLog", "");
        if (!SKTextUtil.isNull(detail)) {
            DataReportManager.getmInstance().reportCrashEvent(this, detail);
        }
    }

    private void pupUpDeviceList() {
        if (mChangeDeviceView == null) {
            RelativeLayout view = (RelativeLayout) findViewById(R.id.content);
            if (view != null) {
                mChangeDeviceView = new ChangeDeviceView(this, view);
            }
        }
        mChangeDeviceView.show("", "", "");
    }

}
