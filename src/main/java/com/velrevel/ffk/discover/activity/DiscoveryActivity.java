/*
 * Discovery menu in which each TextView entry opens another screen: scanner, browser, top
 * channels, hot ranking, XiuXiu, network video, Baidu Yun, and IPFS share or browse. Some entries
 * are shown or hidden from preferences. XiuXiu is decided once in initView, while Baidu Yun and
 * the IPFS entries are re-decided on every onResume. The title bar shows the connected set-top
 * device and the network state, and it switches to a red personal icon when any unread counter in
 * preferences is positive. These are refreshed in onResume and by EventBus events handled on the
 * main thread. The IPFS entries check the initIpfs flag before routing through ARouter.
 */
package com.velrevel.ffk.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.util.LiveUtils;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.vod.activity.BaiduYunActivity;
import com.velrevel.module.ipfs.event.CmdIntentServiceDaemonEvent;
import com.velrevel.module.ipfs.util.IpfsUtil;
import com.velrevel.util.GoToActivityUtils;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoveryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Entry views, bound in initView. setListener registers this activity as the click listener
     * for all of them.
     */
    private TextView mDiscovInteraction, mDiscovHotChannel, mDiscovHotRank, mDiscovMainScan,
            mDiscovMainNetworkVideo, mDiscovMainBaiduYun, mDiscovXiuXiu,
            mDiscovIpfsShare, mDiscovIpfsBrowse;

    /**
     * When false, clicking an IPFS entry shows a toast and starts Geth and IPFS initialisation
     * instead of navigating. It starts true, and CmdIntentServiceDaemonEvent sets it to true.
     */
    private boolean initIpfs = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.controller_discov);
        super.onCreate(savedInstanceState);

        // Checks the device again five seconds after creation, so a connection made in that time
        // is shown even without a STB_CONNECT_STATUS event. The Handler is created on the main
        // thread, so the refresh runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showConnectState();
            }
        }, 5000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When SHOW_IPFS (default from a boolean resource) is on, IPFS initialisation runs on
        // every resume and only the browse entry is shown. The share entry is hidden in both
        // branches.
        boolean isShowIpfs = SKSharePerfance.getInstance().getBoolean(
                "SHOW_IPFS", getResources().getBoolean(R.bool.default_show_ipfs));
        if (isShowIpfs) {
            IpfsUtil.initIpfs(this);
            mDiscovIpfsShare.setVisibility(View.GONE);
            mDiscovIpfsBrowse.setVisibility(View.VISIBLE);
        } else {
            mDiscovIpfsShare.setVisibility(View.GONE);
            mDiscovIpfsBrowse.setVisibility(View.GONE);
        }
        // Decided on every resume, so a preference change takes effect when the user returns to
        // this screen.
        boolean isOpenBaiduYun = SKSharePerfance.getInstance().getBoolean("IS_OPEN_BAIDUYUN", getResources().getBoolean(R.bool.default_open_baiduyun));
        if (isOpenBaiduYun) {
            mDiscovMainBaiduYun.setVisibility(View.VISIBLE);
        } else {
            mDiscovMainBaiduYun.setVisibility(View.GONE);
        }
        // Refreshes connection and network state that may have changed while the screen was
        // paused.
        showConnectState();
        wifiStateChanged();
        // Any positive counter turns the icon red. For example, system 0, user 0 and resource 2
        // give red, and only all three at 0 give the normal icon.
        int systemMsgCount = SKSharePerfance.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0);
        int userMsgCount = SKSharePerfance.getInstance().getInt("HAS_NEW_USER_MSG", 0);
        int newResource = SKSharePerfance.getInstance().getInt("HAS_NEW_RESOURCE", 0);
        if (systemMsgCount > 0 || userMsgCount > 0 || newResource > 0) {
            if (mTitleBar != null) {
                mTitleBar.setIvSelfResId(R.drawable.title_bar_self_red_selector);
            }
        } else {
            if (mTitleBar != null) {
                mTitleBar.setIvSelfResId(R.drawable.title_bar_self_selector);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void setMMKHaseOpendOnTv(int gone) {
        mTitleBar.setMMKHaseOpendOnTv(gone);
    }

    @Override
    protected void initView() throws Exception {
        mDiscovInteraction = (TextView) findViewById(R.id.discov_main_interaction_tv);
        mDiscovHotChannel = (TextView) findViewById(R.id.discov_main_top_channel_tv);
        mDiscovHotRank = (TextView) findViewById(R.id.discov_main_top_rank_tv);
        mDiscovMainScan = (TextView) findViewById(R.id.discov_main_scan);
        mDiscovMainNetworkVideo = (TextView) findViewById(R.id.discov_main_network_video);
        mDiscovMainBaiduYun = (TextView) findViewById(R.id.discov_main_baidu_yun);
        mDiscovXiuXiu = (TextView) findViewById(R.id.discov_main_xiuxiu);
        mDiscovIpfsShare = (TextView) findViewById(R.id.discov_ipfs_share);
        mDiscovIpfsBrowse = (TextView) findViewById(R.id.discov_ipfs_browse);
        // IS_OPEN_RED defaults to false and is read only here, so a change shows only when the
        // activity is created again.
        boolean isRed = SKSharePerfance.getInstance().getBoolean("IS_OPEN_RED", false);
        if (isRed) {
            mDiscovXiuXiu.setVisibility(View.VISIBLE);
        } else {
            mDiscovXiuXiu.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.discovery));
        mTitleBar.setLineVisible(View.VISIBLE);
    }

    /**
     * A null device shows the connect prompt. Otherwise the device name is formatted into
     * device_already_link.
     */
    private void showConnectState() {
        Device device = STBManager.getInstance().getCurrentDevice();
        if (SKTextUtil.isNull(device)) {
            mTitleBar.setTvConnectDeviceText(getString(R.string.click_connect_device));
        } else {
            mTitleBar.setTvConnectDeviceText(String.format(getString(R.string.device_already_link), device.getName()));
        }
    }

    @Override
    protected void initData() throws Exception {
    }

    @Override
    protected void setListener() throws Exception {
        mDiscovInteraction.setOnClickListener(this);
        mDiscovHotChannel.setOnClickListener(this);
        mDiscovHotRank.setOnClickListener(this);
        mDiscovMainScan.setOnClickListener(this);
        mDiscovXiuXiu.setOnClickListener(this);
        mDiscovMainNetworkVideo.setOnClickListener(this);
        mDiscovMainBaiduYun.setOnClickListener(this);
        mDiscovIpfsShare.setOnClickListener(this);
        mDiscovIpfsBrowse.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. Entries set to GONE cannot be clicked, so their cases run only
        // while visible.
        switch (view.getId()) {
            case R.id.discov_main_scan:
                GoToActivityUtils.goToCaptureActivity(mActivity, false, true, false);
                break;
            case R.id.discov_main_interaction_tv:
                // No "url" extra is passed, so BrowserActivity falls back to the URL saved in
                // preferences.
                Intent intent = new Intent(this, BrowserActivity.class);
                startActivity(intent);
                break;
            case R.id.discov_main_top_channel_tv:
                LiveUtils.redirectToTopActivity(this);
                break;
            case R.id.discov_main_top_rank_tv:
                intent = new Intent(this, VodHotActivity1.class);
                startActivity(intent);
                break;
            case R.id.discov_main_xiuxiu:
                intent = new Intent(this, XiuXiuActivity.class);
                startActivity(intent);
                break;
            case R.id.discov_main_network_video:
                intent = new Intent(this, NetWorkHomeActivity.class);
                startActivity(intent);
                break;
            case R.id.discov_main_baidu_yun:
                intent = new Intent(this, BaiduYunActivity.class);
                // BaiduYunActivity reads the start URL and display name from these two extras.
                intent.putExtra("NetworkVideoUrl", getString(R.string.belnelia_baidu_yun));
                intent.putExtra("NetworkVideoSourceName", getString(R.string.discov_main_baidu_yun));
                startActivity(intent);
                break;
            case R.id.discov_ipfs_share:
                // Navigates only when initIpfs is true. Otherwise it shows a toast and restarts
                // Geth and IPFS initialisation.
                if (!initIpfs) {
                    ToastUtils.showLongToast(getString(R.string.ipfse_init_no));
                    IpfsUtil.initGeth(this);
                    IpfsUtil.initIpfs(this);
                } else {
                    ARouter.getInstance().build("/ipfs/IpfsShareActivity").navigation();
                }
                break;
            case R.id.discov_ipfs_browse:
                if (!initIpfs) {
                    ToastUtils.showLongToast(getString(R.string.ipfse_init_no));
                    IpfsUtil.initGeth(this);
                    IpfsUtil.initIpfs(this);
                } else {
                    ARouter.getInstance().build("/ipfs/IpfsBrowseActivity").navigation();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Null events are ignored, and the base handler runs first. A new system or user message turns
     * the icon red straight away without reading the counters. A new-resource event recomputes
     * from all three counters, so it can also turn the red icon off.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        if (null != eventAction) {
            super.onDataSynEvent(eventAction);
            int action = eventAction.getAction();
            if (EventAction.WIFI_STATES_CHANGE == action) {
                wifiStateChanged();
            } else if (eventAction.getAction() == EventAction.SELF_MESSAGE_NEW_SYSTEM || eventAction.getAction() == EventAction.SELF_MESSAGE_NEW_USER) {
                if (mTitleBar != null) {
                    mTitleBar.setIvSelfResId(R.drawable.title_bar_self_red_selector);
                }
            } else if (action == EventAction.STB_CONNECT_STATUS) {
                showConnectState();
            } else if (eventAction.getAction() == EventAction.SELF_MESSAGE_NEW_RESOURCE) {
                int systemMsgCount = SKSharePerfance.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0);
                int userMsgCount = SKSharePerfance.getInstance().getInt("HAS_NEW_USER_MSG", 0);
                int newResource = SKSharePerfance.getInstance().getInt("HAS_NEW_RESOURCE", 0);
                if (systemMsgCount > 0 || userMsgCount > 0 || newResource > 0) {
                    if (mTitleBar != null) {
                        mTitleBar.setIvSelfResId(R.drawable.title_bar_self_red_selector);
                    }
                } else {
                    if (mTitleBar != null) {
                        mTitleBar.setIvSelfResId(R.drawable.title_bar_self_selector);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(CmdIntentServiceDaemonEvent event) {//UI线程
        initIpfs = true;
    }

    private void wifiStateChanged() {
        // Any exception from updating the title bar is logged, so a bad network state cannot crash
        // the screen.
        Integer wifiState = NetworkUtil.getNetworkType(this);
        try {
            mTitleBar.changeNetworkStateBar(wifiState);
        } catch (Exception e) {
            SKLog.e(e);
        }
    }

    /**
     * onStart and onStop only call through to the superclass.
     */
    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }
}
