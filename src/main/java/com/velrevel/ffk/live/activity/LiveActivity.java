/*
 * Hosts the live screen: a radio group switches between an all-channels fragment and a
 * program-guide fragment, and a title bar shows the connected set-top device, a red-dot marker for
 * unread items and one-time guide overlays. The first tab is shown with a fragment replace; later
 * switches hide the current fragment and add or show the target, kept in mOldFragment. Lifecycle
 * callbacks and EventBus events refresh the connection label, the network warning bar and the red
 * dot, mostly through shared helper methods. A handler re-runs the connection label five seconds
 * after creation.
 */
package com.velrevel.ffk.live.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.multiscreen.devicelist.utils.WifiUtil;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.bean.CoverBean;
import com.velrevel.ffk.live.panel.AllChannelFragment;
import com.velrevel.ffk.live.panel.ProgramFragment;
import com.velrevel.ffk.live.util.LiveUtils;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.iepg.IEPGManager;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.UMengEventEnum;
import com.velrevel.wk.UMengEventUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveActivity extends BaseActivity {

    private RadioGroup mRadioGroup;
    private RelativeLayout mNetworkBar;
    private AllChannelFragment mAllChannelFragment;
    private ProgramFragment mProgramFragment;
    private Fragment mOldFragment;

    private WifiUtil wifiUtils;
    private final int MSG_CHECK = 123;
    /**
     * Created on the main thread when the activity is built; every message it receives calls
     * checkPemission(true).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            checkPemission(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live);
        super.onCreate(savedInstanceState);
        //延时5S执行
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                showConnectState();
            }
        }, 5000);

        // The stored preference wins; the resource value is only the default when nothing is
        // saved.
        boolean changeWifibox = SKSharePerfance.getInstance().getBoolean
                ("changewifi_enabled", getResources().getBoolean(R.bool
                        .default_changewifi_enabled));
        if (changeWifibox) {
            checkPemission(false);
        }
    }

    @Override
    protected void initView() throws Exception {
        mRadioGroup = (RadioGroup) findViewById(R.id.live_radio_group);
        mNetworkBar = (RelativeLayout) findViewById(R.id.network_state_bar);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.FIRST);//设置titleBar的布局风格
        mTitleBar.setLineVisible(View.VISIBLE);
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchFragment(checkedId);
            }
        });
        RadioButton radioButton = (RadioButton) findViewById(R.id.btn_all_channel);
        // Checking the button programmatically fires the listener set just above, so the
        // all-channel fragment is shown during setup.
        radioButton.setChecked(true);
        mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUtil.toWifiSet(LiveActivity.this);
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    public void switchFragment(int id) {
        switch (id) {
            case R.id.btn_all_channel:
                SKLog.d("【直播页面】", "切换至高清直播栏目");
                // On the first selection mOldFragment is still null, so the fragment is placed
                // with replace and no analytics event is sent; later selections go through the
                // hide/show path and are counted.
                if (null == mAllChannelFragment) {
                    mAllChannelFragment = AllChannelFragment.newInstance();
                }
                if (mOldFragment == null) {
                    mOldFragment = mAllChannelFragment;
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content,
                            mAllChannelFragment).commitAllowingStateLoss();
                } else {

                    switchFragment(mAllChannelFragment);
                    //全部频道
                    UMengEventUtil.registerEvent(this, UMengEventEnum.ALL_CHANNEL_FRAGMENT.getValue(), null);
                }
                break;
            case R.id.btn_program:
                SKLog.d("【直播页面】", "切换至节目导视栏目");
                // switchFragment(Fragment) does nothing until mOldFragment is set, which
                // setListener ensures by selecting the all-channel tab first.
                if (null == mProgramFragment) {
                    mProgramFragment = ProgramFragment.newInstance();
                }
                switchFragment(mProgramFragment);
                //节目导视
                UMengEventUtil.registerEvent(this, UMengEventEnum.PROGRAM_FRAGMENT.getValue(), null);
                break;
            default:
                break;
        }
    }

    /**
     * 替换fragment 加入缓存
     */
    public void switchFragment(Fragment to) {
        // Fragments are hidden rather than removed, so each tab keeps its view state;
        // commitAllowingStateLoss lets the switch commit even after the activity state has been
        // saved.
        if (mOldFragment == null || to == null)
            return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            transaction.hide(mOldFragment).add(R.id.fragment_content, to).commitAllowingStateLoss();
        } else {
            transaction.hide(mOldFragment).show(to).commitAllowingStateLoss();
        }

        mOldFragment = to;
    }

    private void checkPemission(final boolean isShow) {
    }

    @Override
    protected void onResume() {
        super.onResume();


        // The WifiUtil is created once and reused on later resumes.
        if (wifiUtils == null) {
            wifiUtils = new WifiUtil(this);
        }
        //获取当前版本信息
        IEPGManager.getVersion();


        // Connection label, network bar and red dot are recomputed on every resume, since they may
        // have changed while the screen was in the background.
        showConnectState();

        //网络变化检测
        changeNetworkStateBar();
        showRed();

        if (mOldFragment != null && mOldFragment instanceof AllChannelFragment) {
            //更新从后台恢复后首页logo
            ((AllChannelFragment) mOldFragment).changerTab();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The guide is placed at the title text's center: a title at x=100 with width 60 gives
        // x=130. The preference flag is only read here; the cover bean carries the same key.
        if (hasFocus) {
            //初始化完成后显示新手引导图层
            boolean hasShowChannelConnectCover = SKSharePerfance.getInstance().getBoolean(
                    "HAS_SHOW_REMOTE_COVER", false);
            if (!hasShowChannelConnectCover) {
                int[] location = new int[2];
                mTitleBar.getTvTitleLocationOnScreen(location);
                CoverBean coverBean = new CoverBean();
                coverBean.setCoverName("HAS_SHOW_REMOTE_COVER");
                coverBean.setX(location[0] + mTitleBar.getTvTitleWidth() / 2);
                coverBean.setY(location[1] + mTitleBar.getTvTitleHeight() / 2);
                LiveUtils.showCastCover(coverBean);
            }

        }
    }

    private void showRed() {
        int systemMsgCount = SKSharePerfance.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0);
        int userMsgCount = SKSharePerfance.getInstance().getInt("HAS_NEW_USER_MSG", 0);
        int newResource = SKSharePerfance.getInstance().getInt("HAS_NEW_RESOURCE", 0);

        // Any one of the three counters above zero turns the red marker on; all three at zero
        // restore the plain icon.
        if (systemMsgCount > 0 || userMsgCount > 0 || newResource > 0) {
            if (mTitleBar != null)
                mTitleBar.setIvSelfResId(R.drawable.title_bar_self_red_selector);
        } else {
            if (mTitleBar != null)
                mTitleBar.setIvSelfResId(R.drawable.title_bar_self_selector);
        }
    }


    /**
     * 显示连接状态
     */
    private void showConnectState() {
        Device device = STBManager.getInstance().getCurrentDevice();
        // With no current device the label invites the user to connect; otherwise it shows the
        // device name in the formatted string.
        if (SKTextUtil.isNull(device)) {
            //没有连接设备
            mTitleBar.setTvConnectDeviceText(getString(R.string.click_connect_device));
        } else {
            //连接设备名称
            mTitleBar.setTvConnectDeviceText(String.format(getString(R.string.device_already_link), device.getName()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onDataSynEvent(EventAction eventAction) {
        // A null event is dropped before the base handler sees it.
        if (null == eventAction)
            return;

        super.onDataSynEvent(eventAction);

        int action = eventAction.getAction();
        // 第一次出现时显示搜索按钮引导
        if (eventAction.getAction() == EventAction.ACTION_SHOW_CONNECT_COVER) {
            // Same centering as the title guide, but anchored on the scan button and keyed by a
            // separate preference, so each guide has its own flag.
            boolean hasShowChannelConnectCover = SKSharePerfance.getInstance().getBoolean(
                    "HAS_SHOW_SCAN_COVER", false);

            if (!hasShowChannelConnectCover) {
                int[] location = new int[2];
                mTitleBar.getTvScanLocationOnScreen(location);
                CoverBean coverBean = new CoverBean();
                coverBean.setCoverName("HAS_SHOW_SCAN_COVER");
                coverBean.setX(location[0] + mTitleBar.getTvScanWidth() / 2);
                coverBean.setY(location[1] + mTitleBar.getTvScanHeight() / 2);
                LiveUtils.showCastCover(coverBean);
            }
        } else if (EventAction.WIFI_STATES_CHANGE == action) {
            changeNetworkStateBar();
        } else if (action == EventAction.STB_CONNECT_STATUS) {
            SKLog.d("=====================STB_CONNECT_STATUS :LIveActivity");
            showConnectState();//连接状态显示
        } else if (action == EventAction.REFRESH_GUANZHU_FIRST) {
            //页面切换
            int check = (Integer) eventAction.getObject();
            mRadioGroup.check(check);
        } else if (eventAction.getAction() == EventAction.SELF_MESSAGE_NEW_SYSTEM || eventAction
                .getAction() == EventAction.SELF_MESSAGE_NEW_USER) {
            //显示红点
            if (mTitleBar != null)
                mTitleBar.setIvSelfResId(R.drawable.title_bar_self_red_selector);
        } else if (eventAction.getAction() == EventAction.SELF_MESSAGE_NEW_RESOURCE) {
            //资源更新
            showRed();
        }
    }

    //网络不可用时显示提示和设置按钮
    public void networkDisabled() {
        //显示提示
        ((TextView) mNetworkBar.findViewById(R.id.tv_connect_tip)).setText(R.string
                .net_state_disable);
        // The setting link is shown and the close icon hidden, so the bar cannot be dismissed
        // while the network is down.
        mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(View.VISIBLE);
        mNetworkBar.findViewById(R.id.iv_connect_tip_close).setVisibility(View.GONE);
        mNetworkBar.setVisibility(View.VISIBLE);
    }

    //网络变化的响应
    public void changeNetworkStateBar() {
        // A null network type means no connection and shows the warning bar; any non-null type
        // hides it.
        Integer wifiState = NetworkUtil.getNetworkType(this);
        if (null != wifiState) {
            mNetworkBar.setVisibility(View.GONE);

        } else {
            networkDisabled();
        }
    }

    @Override
    public void setMMKHaseOpendOnTv(int visibility) {
        // Forwards the visibility value straight to the title bar.
        mTitleBar.setMMKHaseOpendOnTv(visibility);
    }

    //刷新失败时显示提示和设置按钮
    public void refreshDisabled() {
        //显示提示
        ((TextView) mNetworkBar.findViewById(R.id.tv_connect_tip)).setText(R.string
                .net_disable_refresh_fail);
        // Same layout as networkDisabled, with a message about a failed refresh instead.
        mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(View.VISIBLE);
        mNetworkBar.findViewById(R.id.iv_connect_tip_close).setVisibility(View.GONE);
        mNetworkBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Removes the delayed connection-label runnable so it cannot run after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-down returns false without calling super, so the default key-down handling for
        // back is skipped here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
