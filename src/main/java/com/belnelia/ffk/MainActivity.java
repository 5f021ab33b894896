/*
 * Hosts four screens in a TabHost (live, program, discovery and self activities), switched by a
 * RadioGroup whose checked button id is mapped to a tab tag. onCreate builds the tabs before
 * wiring the listener and selecting the live tab, then starts reporting, the update check, event
 * bus registration, a wifi receiver in FFK builds and, on first use, a disclaimer dialog. Event
 * bus actions arriving in onEventMainThread show a bind-success dialog, show or queue tip covers,
 * or run background push alias and tag tasks. Covers are shown one at a time: pending cast covers
 * wait in showCoverList until coverDismissed pulls the next one.
 */
package com.belnelia.ffk;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.galtedex.multiscreen.devicelist.WifiBroadcastReceiver;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.app.activity.AppMainActivity;
import com.belnelia.ffk.discover.activity.DiscoveryActivity;
import com.belnelia.ffk.live.activity.LiveActivity;
import com.belnelia.ffk.live.panel.ShowTipsBuilder;
import com.belnelia.ffk.live.panel.ShowTipsView;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.activity.SelfActivity;
import com.belnelia.ffk.usercenter.util.UpdateAgent;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.tvengine.STBHelperManager;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.tag.TagManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements CoverDismissListener so each ShowTipsView built in showCover can call coverDismissed
 * when it closes.
 */
public class MainActivity extends TabActivity implements ShowTipsView.CoverDismissListener {

    private TabHost mTh;
    private RadioGroup mRadioGroup;
    private RadioButton mChannelBtn;
    private RadioButton mProgramBtn;
    private RadioButton mDiscoveryBtn;
    private RadioButton mSelfBtn;
    private WifiBroadcastReceiver wifiBroadcastReceiver;

    public static final int MMK_ACTIVITY_RESULT = 0x0010;

    /**
     * Tab tags are also used as indicators; they must stay distinct because TabCheckedListener
     * switches tabs by looking them up with setCurrentTabByTag.
     */
    private final static String CONTROLLER_LIVE = "0";

    private final static String CONTROLLER_PROGRAM = "4";

    private final static String CONTROLLER_DISCOVERY = "2";

    private final static String CONTROLLER_SELF = "3";

    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 means the first
     * press always yields a difference above 2000 and only shows the toast.
     */
    private long exitTime = 0;

    private static final String TAG = "MainActivity";
    /**
     * Cover currently on screen, or null when none; showCover treats a non-null value as a reason
     * to queue a cast cover.
     */
    private ShowTipsView mView;

    protected FrameLayout mFlBack;
    protected TextView mTvTitle;

    /**
     * Created lazily; a first-in-first-out queue of deferred covers, each a Bundle with the same
     * keys as the 3016 event.
     */
    private List<Bundle> showCoverList;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A failing start report is only logged, so the rest of the activity setup still runs.
        try {
            DataReportManager.getmInstance().postStartInfo();
        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
        }
        mTh = this.getTabHost();
        mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        mChannelBtn = (RadioButton) findViewById(R.id.main_rb_live);
        mProgramBtn = (RadioButton) findViewById(R.id.main_rb_program);
        mDiscoveryBtn = (RadioButton) findViewById(R.id.main_rb_discovery);
        mSelfBtn = (RadioButton) findViewById(R.id.main_rb_self);
        // 加载tablhost
        try {
            // Field initializers run before onCreate, so defExeOrder is true here. addTab must run
            // before setListener, because setListener checks the live button, which fires the
            // listener and switches to a tab that must already exist. An exception is only logged,
            // and the rest of onCreate still runs.
            if (defExeOrder) {
                addTab();

                initData();

                setListener();

            }
        } catch (Exception e) {
            e.getStackTrace();
            SKLog.e(e.getStackTrace());
        }

        SKManager.getPram(MainActivity.this, "terminalConfig");

        // 统计设备信息
        DataReportManager.getmInstance().postData2System();

        // 检查版本更新
        UpdateAgent updateAgent = UpdateAgent.getInstance(MainActivity.this);
        updateAgent.checkVersionUpdate();

        // 注册EventBus
        BaseApplication.eventBus.register(this);
        // 初始化SKToast
        SKToast.getInstance(MainActivity.this);

        initWifiBroadCast();

        // The flag defaults to true when absent and only the OK button stores false, so the
        // disclaimer returns on every launch until accepted; the cancel button exits the app.
        Boolean isFirstUse = Boolean.valueOf(SKSharePerfance.getInstance().getBoolean("IS_FIRST_USE", true));
        if (isFirstUse) {
            showDialog();
        }

        PushAgent.getInstance(MainActivity.this).onAppStart();
    }

    /**
     * Non-cancellable disclaimer sized from the default display; for a 1080x1920 screen the window
     * becomes 972 wide and 1632 high. The description texts are replaced only for the FFK, WKL and
     * WK version types; any other type keeps the texts from the layout.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_disclaimer);
        dialog.setCancelable(false);
        Window dialogWindow_1002 = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow_1002.getAttributes(); // 获取对话框当前的参数值
        p.height = (int)(d.getHeight() * 0.85); // 高度设置为屏幕的0.85
        p.width = (int)(d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogWindow_1002.setAttributes(p);
        dialog.show();
        TextView tvOk = (TextView) dialog.findViewById(R.id.disclaimer_sure_btn);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.disclaimer_native_btn);
        TextView tvAboutUsDes_1 = (TextView) dialog.findViewById(R.id.about_us_1_des);
        TextView tvAboutUsDes_2 = (TextView) dialog.findViewById(R.id.about_us_2_des);
        if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
            tvAboutUsDes_1.setText(getString(R.string.about_us_1_des_live));
            tvAboutUsDes_2.setText(getString(R.string.about_us_2_des_live));
        } else if (VersionType.WKL.equals(BaseApplication.getInstance().getVersionType())) {
            tvAboutUsDes_1.setText(getString(R.string.about_us_1_des_live));
            tvAboutUsDes_2.setText(getString(R.string.about_us_2_des_live));
        } else if (VersionType.WK.equals(BaseApplication.getInstance().getVersionType())) {
            tvAboutUsDes_1.setText(getString(R.string.about_us_1_des_control));
            tvAboutUsDes_2.setText(getString(R.string.about_us_2_des_control));
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Cancel leaves IS_FIRST_USE untouched and exits, so the dialog shows again on the
                // next start.
                MainActivity.this.exitApp();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SKSharePerfance.getInstance().putBoolean("IS_FIRST_USE", false);
                dialog.dismiss();
            }
        });

    }

    /**
     * The receiver is created and registered only in FFK builds; in other builds the field stays
     * null, which is why onDestroy checks it before unregistering.
     */
    private void initWifiBroadCast() {
        // 自定义的网络判断工具
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
            wifiBroadcastReceiver = new WifiBroadcastReceiver();
            registerReceiver(wifiBroadcastReceiver, intentFilter);
        }
    }

    private boolean defExeOrder = true;

    /**
     * 加载tab
     */
    @SuppressWarnings("deprecation")
    public void addTab() {
        // 加载每个切换的页面
        // 直播
        TabHost.TabSpec lvieTabSpec = mTh.newTabSpec(CONTROLLER_LIVE).setIndicator(CONTROLLER_LIVE);
        Intent liveIntent = new Intent(this, LiveActivity.class);
        lvieTabSpec.setContent(liveIntent);
        mTh.addTab(lvieTabSpec);

        // 内容
        TabHost.TabSpec programTabSpec = mTh.newTabSpec(CONTROLLER_PROGRAM).setIndicator(CONTROLLER_PROGRAM);
        Intent programIntent = new Intent(this, AppMainActivity.class);
        programTabSpec.setContent(programIntent);
        mTh.addTab(programTabSpec);
        // The program button is made visible here, together with the tab it selects.
        mProgramBtn.setVisibility(View.VISIBLE);

        // 发现
        TabHost.TabSpec discoveryTabSpec = mTh.newTabSpec(CONTROLLER_DISCOVERY).setIndicator(CONTROLLER_DISCOVERY);
        Intent discoveryIntent = new Intent(this, DiscoveryActivity.class);
        discoveryTabSpec.setContent(discoveryIntent);
        mTh.addTab(discoveryTabSpec);

        // 用户中心
        TabHost.TabSpec selfTabSpec = mTh.newTabSpec(CONTROLLER_SELF).setIndicator(CONTROLLER_SELF);
        Intent selfIntent = new Intent(this, SelfActivity.class);
        selfTabSpec.setContent(selfIntent);
        mTh.addTab(selfTabSpec);

    }

    /**
     * A status extra of 1 checks the live button, which goes through TabCheckedListener to show
     * the live tab; a missing extra reads as 0 and changes nothing.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (intent.getIntExtra("status", 0) == 1) {
            mRadioGroup.check(R.id.main_rb_live);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Undoes onCreate: posts the exit report, releases the device helper in builds other than FFK,
     * removes the wifi receiver if one was registered, and leaves the event bus before the super
     * call.
     */
    @Override
    protected void onDestroy() {
        try {
            DataReportManager.getmInstance().postExitInfo();
        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
        }
        if (BaseApplication.getVersionType() != VersionType.FFK) {
            // 停止搜索设备
            STBHelperManager.getInstance(this).release();
        }
        if (wifiBroadcastReceiver != null) {
            unregisterReceiver(wifiBroadcastReceiver);
        }
        BaseApplication.eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Maps each radio button id to its tab tag; an unknown id falls back to the live tab.
     */
    private class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            switch (checkedId) {
                case R.id.main_rb_live:
                    // 设置当前tab页面 也是直播
                    mTh.setCurrentTabByTag(CONTROLLER_LIVE);
                    break;
                case R.id.main_rb_program:
                    // 设置当前tab页面 内容
                    mTh.setCurrentTabByTag(CONTROLLER_PROGRAM);
                    break;
                case R.id.main_rb_discovery:
                    // 设置当前tab页面 发现
                    mTh.setCurrentTabByTag(CONTROLLER_DISCOVERY);
                    break;
                case R.id.main_rb_self:
                    // 设置当前tab页面 个人中心
                    mTh.setCurrentTabByTag(CONTROLLER_SELF);
                    break;

                default:
                    mTh.setCurrentTabByTag(CONTROLLER_LIVE);
                    break;
            }

        }
    }

    /**
     * Called through the event bus registration made in onCreate; the action code selects the
     * branch, and any code other than 1001, 3016, 6002 or 8001 is ignored.
     */
    public void onEventMainThread(EventAction eventAction) {
        if (eventAction != null) {
            if (eventAction.getAction() == 1001) {
                // The payload must be a map with ffk_num and user_type; the dialog is shown only
                // when both values are non-empty.
                Map<String, String> map = (Map<String, String>) eventAction.getObject();
                String ffkNum = map.get("ffk_num");
                String loginType = map.get("user_type");
                if (SKTextUtil.isNull(ffkNum)) {
                    // empty
                } else {
                    if (SKTextUtil.isNull(loginType)) {
                        // empty
                    } else {
                        // WX, SW and QQ are turned into localized names; any other login type is
                        // shown as received.
                        if ("WX".equals(loginType)) {
                            loginType = getString(R.string.type_wx);
                        } else if ("SW".equals(loginType)) {
                            loginType = getString(R.string.type_sina);
                        } else if ("QQ".equals(loginType)) {
                            loginType = getString(R.string.type_qq);
                        }

                        // The message reads number, linked text, type, success text, type,
                        // logged-in text; for a number N and type QQ, the localized QQ name
                        // appears twice after N.
                        String des = ffkNum
                        + getString(R.string.already_and_you)
                        + loginType
                        + getString(R.string.account_link_success_and_you)
                        + loginType
                        + getString(R.string.account_already_login);
                        showDialog(des);
                    }
                }
            } else if (eventAction.getAction() == 3016) {
                // Cast covers are dropped unless the live button is checked, and delete-app covers
                // unless the program button is checked; missing coordinates read as 0.
                Bundle bundle = (Bundle) eventAction.getObject();
                String coverName = bundle.getString("SHOW_CAST_COVER");
                if (!SKTextUtil.isNull(coverName)) {
                    if ("HAS_SHOW_CAST_COVER".equals(coverName)
                            && R.id.main_rb_live
                            != mRadioGroup.getCheckedRadioButtonId()) {
                        return;
                    }
                    if ("HAS_SHOW_DELETE_APP_COVER".equals(coverName)
                            && R.id.main_rb_program != mRadioGroup
                            .getCheckedRadioButtonId()) {
                        return;
                    }
                    int x = bundle.getInt("CHANNEL_ACTIVITY_X");
                    int y = bundle.getInt("CHANNEL_ACTIVITY_Y");
                    showCover(coverName, x, y);
                }
            } else if (eventAction.getAction() == 6002) {
                // Skipped with a warning until the push agent is registered; otherwise the session
                // user's name is added as an alias of type FFK_ID off the main thread.
                if (PushAgent.getInstance(MainActivity.this).isRegistered() == false) {
                    SKLog.w("", "Umeng PushAgent Unregister");
                    return;
                }
                new AddAliasTask(Session.getInstance().getUserInfo()
                        .getName(), "FFK_ID").execute();
            } else if (eventAction.getAction() == 8001) {
                if (PushAgent.getInstance(MainActivity.this).isRegistered() == false) {
                    SKLog.w("", "Umeng PushAgent Unregister");
                    return;
                }

                // Tags need a device token; the city code defaults to "0" when none is stored.
                String deviceToken = UmengRegistrar
                        .getRegistrationId(MainActivity.this);
                if (SKTextUtil.isNull(deviceToken)) {
                    return;
                }
                SKLog.e("", "City Code == " + SKSharePerfance.getInstance().getString("city_code", "0"));
                new AddTagTask(SKSharePerfance.getInstance().getString("city_code", "0"))
                .execute();
            }
        }
    }

    /**
     * Non-cancellable dialog showing the account-link message; it closes only through its OK
     * button.
     */
    private void showDialog(String des) {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bind_success_dialog);
        dialog.setCancelable(false);
        dialog.show();
        TextView tvOk = (TextView) dialog.findViewById(R.id.bind_success_ok);
        TextView tvDes = (TextView) dialog.findViewById(R.id.bind_success_des);
        tvDes.setText(des);
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    private void initData() {

    }

    /**
     * The listener is set before check is called, so the check fires it and the live tab is shown
     * at startup.
     */
    private void setListener() throws Exception {
        mRadioGroup.setOnCheckedChangeListener(new TabCheckedListener());

        mRadioGroup.check(R.id.main_rb_live);
    }

    /**
     * Tap twice press to exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the first down event of a back press counts, so holding the key does not trigger an
        // exit.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getRepeatCount() == 0)) {
            // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms
            // is 1500 later and exits; a press at 12500 ms instead is 2500 later and shows the
            // toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                SKToast.makeTextShort(this, R.string.cube_mints_exit_tip);
                exitTime = System.currentTimeMillis();
            } else {
                exitApp();
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * Leaves the event bus, tells the analytics agent the process is ending, and finishes; the
     * process is killed only when no update is running, so an update can keep going.
     */
    private void exitApp() {
        BaseApplication.eventBus.unregister(this);
        MobclickAgent.onKillProcess(this);
        finish();
        if (!BaseApplication.isUpdating) {
            // 当前没有运行升级服务
            System.exit(0);
        }
    }

    /**
     * Adds the push alias on a background thread; an exception leaves the result false, and
     * success is only logged.
     */
    class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
        String alias;
        String aliasType;

        public AddAliasTask(String aliasString, String aliasTypeString) {
            this.alias = aliasString;
            this.aliasType = aliasTypeString;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean result = false;
            try {
                result = PushAgent.getInstance(MainActivity.this).addAlias(
                        alias, aliasType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (Boolean.TRUE.equals(result))
                Log.i(TAG, "alias was set successfully.");
        }
    }

    /**
     * The constructor splits a comma list, so "x,y" gives two tags. doInBackground resets the tag
     * manager before adding them, so the stored tags are replaced rather than added to; an
     * exception yields "Fail".
     */
    class AddTagTask extends AsyncTask<Void, Void, String> {
        String tagString;
        String tags[];

        public AddTagTask(String tag) {
            tagString = tag;
            tags = tagString.split(",");
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                PushAgent.getInstance(MainActivity.this).getTagManager()
                .reset();
                TagManager.Result r = PushAgent
                        .getInstance(MainActivity.this).getTagManager()
                        .add(tags);
                Log.d(TAG, r.toString());
                result = r.toString();
            } catch (Exception e) {
                e.printStackTrace();
                result = "Fail";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    /**
     * A cast cover is queued instead of shown while another cover is on screen or while
     * HAS_SHOW_CHANNEL_COVER is still false. Every other cover name is shown at once with a new
     * ShowTipsView that reports back to this activity.
     */
    private void showCover(String coverName, int x, int y) {
        SKLog.d(TAG, coverName);
        SKLog.d(TAG, "mView is null:" + SKTextUtil.isNull(mView));
        SKLog.d(TAG, "HAS_SHOW_CHANNEL_COVER has show:" + (SKSharePerfance.getInstance().getBoolean("HAS_SHOW_CHANNEL_COVER", false)));
        if ("HAS_SHOW_CAST_COVER".equals(coverName)
                && (!SKTextUtil.isNull(mView)
                || !SKSharePerfance.getInstance().getBoolean(
                        "HAS_SHOW_CHANNEL_COVER", false))) {
            Bundle bundle = new Bundle();
            bundle.putString("SHOW_CAST_COVER", coverName);
            bundle.putInt("CHANNEL_ACTIVITY_X", x);
            bundle.putInt("CHANNEL_ACTIVITY_Y", y);
            if (SKTextUtil.isNull(showCoverList)) {
                showCoverList = new ArrayList<Bundle>();
                showCoverList.add(bundle);
            } else {
                showCoverList.add(bundle);
            }
            return;
        }
        mView = new ShowTipsBuilder(MainActivity.this).build();
        mView.setListener(MainActivity.this);
        mView.show(this, coverName, x, y);
    }

    /**
     * Clears mView first, so a queued cast cover is no longer held back by a cover on screen.
     */
    @Override
    public void coverDismissed() {
        mView.setListener(null);
        mView = null;
        // The head is removed only after showCover runs. If HAS_SHOW_CHANNEL_COVER is still false,
        // showCover appends the bundle again and the removal drops the old copy, so the entry
        // moves to the back of the queue.
        if (!SKTextUtil.isNull(showCoverList) && showCoverList.size() > 0) {
            Bundle bundle = showCoverList.get(0);
            showCover(bundle.getString("SHOW_CAST_COVER"),
                    bundle.getInt("CHANNEL_ACTIVITY_X"),
                    bundle.getInt("CHANNEL_ACTIVITY_Y"));
            showCoverList.remove(0);
        }
    }

}
