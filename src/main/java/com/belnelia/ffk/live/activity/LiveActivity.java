/*
 * Hosts the live-TV screen. A radio group swaps channel, program and all-channel list fragments
 * inside one container, while the title bar shows the set-top-box connection, a search button and
 * a remote-control button. Fragments are created lazily, cached in fields and hidden rather than
 * removed, and mOldFragment tracks whichever one is visible. The connection label is refreshed
 * five seconds after creation, on every resume and on a status event, and the network bar on
 * resume and on a network event. A cover overlay is shown over the remote-control button while a
 * shared-preference flag reads false.
 */
package com.belnelia.ffk.live.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.panel.AllChannelFragment;
import com.belnelia.ffk.live.panel.ChannelFragment;
import com.belnelia.ffk.live.panel.FavoriteFragment;
import com.belnelia.ffk.live.panel.ProgramFragment;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.search.activity.SearchActivity;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.iepg.IEPGManager;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 类描述：   //直播activity
 */
public class LiveActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout                 mFlTitlebar;
    private RadioGroup                  mRadioGroup;

    private FavoriteFragment            mFavoriteFragment;               // 个性化展示fragment
    private ChannelFragment             mChannelFragment;                // 按频道展示fragment
    private AllChannelFragment          mAllChannelFragment;             //所有频道
    private ProgramFragment             mProgramFragment;                // 按直播目录展示fragment
    /**
     * The fragment currently shown in R.id.fragment_content. It is null until the first list is
     * attached, and that decides whether switchFragment(int) uses replace or hide/show.
     */
    private Fragment                    mOldFragment;
    private RelativeLayout              mNetworkBar;
    /**
     * Runs the delayed connection-label refresh posted in onCreate and is cleared in onDestroy.
     */
    private Handler                     mConnectStateHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initTitleBar and setListener look up views in this layout, so the content view has to be
        // set before those hooks run.
        setContentView(R.layout.activity_live);
        super.onCreate(savedInstanceState);

        mConnectStateHandler = new Handler();
        // This label refresh runs five seconds after creation, on top of the ones in onResume and
        // on status events. The pending Runnable is removed in onDestroy so it cannot touch views
        // after the activity is gone.
        mConnectStateHandler.postDelayed(new Runnable() {
            public void run() {
                showConnectState();
            }
        }, 5 * 1000);
    }

    @Override
    protected void initView() throws Exception {

    }

    /**
     * Maps a radio button id to its fragment and creates the fragment on first use. On the first
     * switch mOldFragment is null, so the fragment is attached with replace and recorded. Later
     * switches go through switchFragment(Fragment), which hides the old one, and ids with no case
     * are ignored.
     */
    public void switchFragment(int viewId) {
        switch (viewId) {

            case R.id.btn_channel:
                // The channel tab shows ChannelFragment for the WKL and FFK version types and
                // FavoriteFragment for WK. For any other version type the tab changes nothing.
                if (BaseApplication.getVersionType() == VersionType.WKL || BaseApplication.getVersionType() == VersionType.FFK) {
                    if (mChannelFragment == null) {
                        mChannelFragment = ChannelFragment.newInstance();
                    }
                    if (mOldFragment == null) {
                        mOldFragment = mChannelFragment;
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, mChannelFragment)
                                .commitAllowingStateLoss();
                    } else {
                        switchFragment(mChannelFragment);
                    }
                } else if (BaseApplication.getVersionType() == VersionType.WK) {
                    if (mFavoriteFragment == null) {
                        mFavoriteFragment = FavoriteFragment.newInstance();
                    }
                    if (mOldFragment == null) {
                        mOldFragment = mFavoriteFragment;
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, mFavoriteFragment)
                        .commitAllowingStateLoss();
                    } else {
                        switchFragment(mFavoriteFragment);
                    }
                }
                break;
            // This tab has no first-attach branch. switchFragment(Fragment) returns at once while
            // mOldFragment is null, so the program list appears only after another tab has been
            // shown.
            case R.id.btn_program:
                if (mProgramFragment == null) {
                    mProgramFragment = ProgramFragment.newInstance();
                }
                switchFragment(mProgramFragment);
                break;
            case R.id.btn_all_channel: // 列表展示2
                        if (mAllChannelFragment == null) {
                            mAllChannelFragment = AllChannelFragment.newInstance();
                        }

                        if (mOldFragment == null) {
                            mOldFragment = mAllChannelFragment;
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, mAllChannelFragment)
                                    .commitAllowingStateLoss();
                        } else {
                            switchFragment(mAllChannelFragment);
                        }
                break;
            default:
                break;
        }
    }

    /**
     * In one transaction, hides the visible fragment and either adds newFragment to the container
     * or shows it if it is already added, then records it as current. Does nothing when either
     * fragment is null. Hidden fragments stay attached, so their views and state survive tab
     * changes.
     */
    public void switchFragment(Fragment newFragment) {
        if (mOldFragment == null || newFragment == null) {
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (!newFragment.isAdded()) {
            // commitAllowingStateLoss lets the switch go through even after the activity state has
            // been saved, though the change may then be lost on restore.
            transaction.hide(mOldFragment).add(R.id.fragment_content, newFragment).commitAllowingStateLoss();
        } else {
            transaction.hide(mOldFragment).show(newFragment).commitAllowingStateLoss();
        }

        mOldFragment = newFragment;
    }

    @Override
    protected void initTitleBar() throws Exception {
        // The shared title bar from the base class is inserted into this activity's own frame.
        mFlTitlebar = (FrameLayout) findViewById(R.id.live_fl_titlebar);
        mFlTitlebar.addView(mTitleBarHolder.getRootView());

        // 初始化titleBar布局文件
        mFlRight.setVisibility(View.VISIBLE);
        mFlBack.setVisibility(View.GONE);
        mConnectDevice.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.GONE);
        mTittleBarLayout.setBackgroundColor(getResources().getColor(R.color.common_titlebar_bg));
        mFlRight.setVisibility(View.VISIBLE);
        mFlRight.setImageResource(R.drawable.common_titlebar_search_selector);
        mFirRightImageView.setImageResource(R.drawable.title_bar_remote_control_selector);
        mFirRightImageView.setVisibility(View.VISIBLE);

        //mFirRightImageView 动画效果
        StateListDrawable drawable = (StateListDrawable) mFirRightImageView.getDrawable();
        // The remote-control icon is a state list. If the drawable for its current state is an
        // AnimationDrawable, setVisible(true, true) restarts that animation from its first frame.
        Drawable current = drawable.getCurrent();
        if (current instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) current;
            animationDrawable.setVisible(true, true);
        }

        //view
        mRadioGroup = (RadioGroup) findViewById(R.id.live_radio_group);
        mNetworkBar = (RelativeLayout) findViewById(R.id.favorite_network_bar);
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
        ((RadioButton) findViewById(R.id.btn_all_channel)).setChecked(true);
        // The listener is attached before the all-channel button is checked. A check change then
        // calls switchFragment with R.id.btn_all_channel, so the all-channel list becomes the
        // first fragment through the replace branch.
        mFlRight.setOnClickListener(this);
        mConnectDevice.setOnClickListener(this);
        mFlRight.setOnClickListener(this);
        mFirRightImageView.setOnClickListener(this);

        // 网络状态提示
        mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system Wi-Fi settings as a separate task and keeps it out of the
                // recents list.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        IEPGManager.getVersion();
        // Each known device is logged. The label and network bar are then updated, since either
        // may have changed while the activity was paused.
        List<Device> deviceList = STBManager.getInstance().getDeviceList();
        SKLog.d("=========onResume");
        for (Device stbBean : deviceList) {
            SKLog.d("=========onResume"+stbBean.toString());
        }
        showConnectState();
        // A null network type means no connection, as handled in changeNetworkStateBar.
        Integer networkType = NetworkUtil.getNetworkType(mActivity);
        changeNetworkStateBar(networkType);
    }

    @Override
    public void onClick(View v) {

        if(mConnectDevice.getId() == v.getId()) {
            onConnectDevice();
        } else if (v.getId() == mFlRight.getId()) {
            //跳转至搜索页面
            Intent intent = new Intent(LiveActivity.this, SearchActivity.class);
            startActivity(intent);
        } else if(v.getId() == mFirRightImageView.getId()) {//跳转至遥控器页面
            BaseApplication.goToTvRemoterActivity(LiveActivity.this, true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // While the flag is false, the cover is shown on every focus change, gained or lost,
        // centred on the remote-control icon. An 80 by 80 icon at screen position (600, 40) gives
        // the centre (640, 80). The same key is passed to LiveUtils.showCastCover.
        boolean isShowed = SKSharePerfance.getInstance().getBoolean("HAS_SHOW_CHANNEL_COVER", false);

        if (!isShowed) {
            int[] location = new int[2];
            mFirRightImageView.getLocationOnScreen(location);
            LiveUtils.showCastCover(location[0] + mFirRightImageView.getWidth() / 2, location[1] + mFirRightImageView.getHeight() / 2, "HAS_SHOW_CHANNEL_COVER");
        }

        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    protected void setMMKHaseOpendOnTv(int visiblity) {
        mmkHasOpendOntv.setVisibility(visiblity);
    }


    /**
     * 展示设备连接状态
     */
    private void showConnectState() {
        // With no current device the label prompts to connect. Otherwise the device name is put
        // into the device_already_link format string.
        Device currentDevice = STBManager.getInstance().getCurrentDevice();
        if (SKTextUtil.isNull(currentDevice)) {
            mConnectDevice.setText(getString(R.string.click_connect_device));
        } else {
            SKLog.d("============ LiveActivity:22222222222222 " + currentDevice.getIp());
            mConnectDevice.setText(String.format(getString(R.string.device_already_link), currentDevice.getName()));
        }
    }

    @Override
    public void onEventMainThread(EventAction eventAction) {
        super.onEventMainThread(eventAction);

        // Action 8002 re-reads the network type and updates the bar, logging any exception instead
        // of letting it escape. Action 4005 refreshes the connection label, and other actions
        // reach only the base handler.
        if (eventAction != null) {
            if (8002 == eventAction.getAction()) {
                System.out.println("LiveActivity.onEvent");
                // 获取当前网络情况
                Integer networkType = NetworkUtil.getNetworkType(mActivity);
                try {
                    changeNetworkStateBar(networkType);
                } catch (Exception e) {
                    SKLog.e(e);
                }

            } else if (eventAction.getAction() == 4005) {
                System.out.println("=====================STB_CONNECT_STATUS :LIveActivity");
                showConnectState();
            }
        }
    }

    // 网络禁用时状态栏
    public void networkDisabled() {
        ((TextView) mNetworkBar.findViewById(R.id.tv_connect_tip)).setText(R.string.net_state_disable);
        // The settings link is shown and the close icon hidden, so the user can open Wi-Fi
        // settings but cannot dismiss the bar.
        mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(View.VISIBLE);
        mNetworkBar.findViewById(R.id.iv_connect_tip_close).setVisibility(View.GONE);
        mNetworkBar.setVisibility(View.VISIBLE);
    }

    /**
     * Any non-null network type hides the bar, and null shows the disabled state through
     * networkDisabled.
     */
    public void changeNetworkStateBar(Integer networkType) {
        if (networkType != null) {
            mNetworkBar.setVisibility(View.GONE);
        } else {
            networkDisabled();
        }
    }

    public void refreshDisabled() {
        ((TextView) mNetworkBar.findViewById(R.id.tv_connect_tip)).setText(R.string.net_disable_refresh_fail);
        // Uses the same bar as networkDisabled and differs only in the message text.
        mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(View.VISIBLE);
        mNetworkBar.findViewById(R.id.iv_connect_tip_close).setVisibility(View.GONE);
        mNetworkBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending label refresh so it does not run against a destroyed activity.
        if (mConnectStateHandler != null) {
            mConnectStateHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        // Notifies the Umeng analytics SDK as the activity is destroyed.
        MobclickAgent.onKillProcess(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses skip super.onKeyDown and return false, so Activity's default back
        // handling, which starts in onKeyDown, is not entered. Every other key goes to the base
        // implementation.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
    }
}
