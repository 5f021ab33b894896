/*
 * Hosts the app store's two tabs, a MyFragment and an AllAppFragment, in one container and
 * switches between them by showing one and hiding the other. initFragment adds both under their
 * class simple names, and after recreation the same tags find the restored fragments. onResume and
 * onDataSynEvent keep the title bar's device text, the network bar and the message badge in step
 * with the connected device, the network and three stored counters. Checking a radio button,
 * whether by the user, by onResume or by a 9000 event, goes through the listener to
 * switchFragment.
 */
package com.velrevel.ffk.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.panel.AllAppFragment;
import com.velrevel.ffk.app.panel.MyFragment;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用商店主界面
 */

public class AppMainActivity extends BaseActivity {

    private RadioGroup mRadioGroup;
    private RadioButton mRbAllApp, mRbMyApp;
    /**
     * Both fragments stay added once created; switching only shows or hides them.
     */
    private AllAppFragment mAllAppFragment;
    private MyFragment myAppFragment;

    private RelativeLayout mNetworkBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate is called.
        setContentView(R.layout.app_main_title_activity);
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager has restored both fragments, so adding them again
        // would duplicate them; they are looked up by their tags instead.
        if (savedInstanceState == null) {
            initFragment();
        } else {
            mAllAppFragment = (AllAppFragment) getSupportFragmentManager().findFragmentByTag(AllAppFragment.class.getSimpleName());
            myAppFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag(MyFragment.class.getSimpleName());
        }

    }

    private void initFragment() {
        mAllAppFragment = AllAppFragment.newInstance();
        myAppFragment = MyFragment.newInstance();

        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The tags given here are the ones onCreate uses to find the fragments after recreation.
        mFragmentTransaction.add(R.id.fragment_content, myAppFragment, MyFragment.class.getSimpleName())
                .add(R.id.fragment_content, mAllAppFragment, AllAppFragment.class.getSimpleName());
        // With a connected device the my-apps tab is shown first, otherwise the all-apps tab.
        if (STBManager.getInstance().getCurrentDevice() != null) {
            mFragmentTransaction.hide(mAllAppFragment).show(myAppFragment);
        } else {
            mFragmentTransaction.hide(myAppFragment).show(mAllAppFragment);
        }
        mFragmentTransaction.commit();
    }

    @Override
    protected void initView() throws Exception {
        mRadioGroup = (RadioGroup) findViewById(R.id.app_radio_group);
        mRbMyApp = (RadioButton) findViewById(R.id.btn_app);
        mRbAllApp = (RadioButton) findViewById(R.id.btn_all_app);

        mNetworkBar =(RelativeLayout) findViewById(R.id.network_state_bar);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.FIRST);
        Integer networkState = NetworkUtil.getNetworkType(this);
        // The current network type is also posted as an event, so other subscribers receive the
        // state when the screen starts.
        EventBus.getDefault().post(new EventAction(EventAction.CHANGE_NETWORK_STATE, networkState));
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // btn_app maps to 0 (MyFragment) and btn_all_app to 1 (AllAppFragment).
                if (checkedId == R.id.btn_app) {
                    switchFragment(0);
                } else if (checkedId == R.id.btn_all_app) {
                    switchFragment(1);
                }
            }
        });
        mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUtil.toWifiSet(mActivity);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        changeNetworkStateBar();
        Device device = STBManager.getInstance().getCurrentDevice();
        // A tab is chosen only when BaseApplication.isClickAppTab is set: all apps with no device,
        // my apps for a device with the TV side installed or with isBoosLink true, all apps for
        // any other device. setChecked fires the radio listener, which switches the fragment.
        if (SKTextUtil.isNull(device)) {
            if (BaseApplication.isClickAppTab) {
                mRbAllApp.setChecked(true);
            }
            mTitleBar.setTvConnectDeviceText(getString(R.string.click_connect_device));
        } else {
            mTitleBar.setTvConnectDeviceText(String.format(getString(R.string.device_already_link), device.getName()));
            if (device != null && (device.isTVInstalled() || device.isBoosLink())) {
                if (BaseApplication.isClickAppTab) {
                    mRbMyApp.setChecked(true);
                }
            } else {
                if (BaseApplication.isClickAppTab) {
                    mRbAllApp.setChecked(true);
                }
            }
        }

        // The badge is red when any of the three stored counters is above 0; for example counts 0,
        // 2 and 0 give red, and 0, 0, 0 give the plain icon.
        int mHasNewSystemMsg = SKSharePerfance.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0);
        int mHasNewUserMsg = SKSharePerfance.getInstance().getInt("HAS_NEW_USER_MSG", 0);
        int mNewResource = SKSharePerfance.getInstance().getInt("HAS_NEW_RESOURCE", 0);
        if (mHasNewSystemMsg > 0 || mHasNewUserMsg > 0 || mNewResource > 0) {
            if (mTitleBar != null) {
                mTitleBar.setIvSelfResId(R.drawable.title_bar_self_red_selector);
            }
        } else {
            if (mTitleBar != null) {
                mTitleBar.setIvSelfResId(R.drawable.title_bar_self_selector);
            }
        }
    }

    public void changeNetworkStateBar() {
        Integer wifiState = NetworkUtil.getNetworkType(this);
        // A null network type means no connection; any other value hides the bar.
        if (wifiState != null) {
            mNetworkBar.setVisibility(View.GONE);
        } else {//网络未正确连接
            networkDisabled();
        }
    }

    public void networkDisabled() {
        ((TextView) mNetworkBar.findViewById(R.id.tv_connect_tip)).setText(R.string.net_state_disable);
        mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(View.VISIBLE);
        mNetworkBar.findViewById(R.id.iv_connect_tip_close).setVisibility(View.GONE);
        mNetworkBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMMKHaseOpendOnTv(int status) {
        mTitleBar.setActivityType(ActivityTypeEnum.FIRST);
        mTitleBar.setMMKHaseOpendOnTv(status);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onDataSynEvent(EventAction eventAction) {
        super.onDataSynEvent(eventAction);
        if (eventAction != null) {
            if (EventAction.STB_CONNECT_STATUS == eventAction.getAction()) {//设备状态改变
                Device device = STBManager.getInstance().getCurrentDevice();
                // The fragment's onResume is called directly so it can react to the device change
                // while this screen stays visible.
                myAppFragment.onResume();
                if (SKTextUtil.isNull(device)) {
                    mTitleBar.setTvConnectDeviceText(getString(R.string.click_connect_device));
                } else {
                    mTitleBar.setTvConnectDeviceText(String.format(getString(R.string.device_already_link), device.getName()));
                }
            } else if (EventAction.WIFI_STATES_CHANGE == eventAction.getAction()) {
                changeNetworkStateBar();
            } else if (9000 == eventAction.getAction()) {
                // The event object is taken as the id of the radio button to check, and the radio
                // listener switches the fragment.
                int check = (Integer) eventAction.getObject();
                mRadioGroup.check(check);
            } else if (eventAction.getAction() == EventAction.SELF_MESSAGE_NEW_USER || eventAction.getAction() == EventAction.SELF_MESSAGE_NEW_SYSTEM) {
                // A new user or system message turns the badge red without reading the stored
                // counters.
                if (mTitleBar != null) {
                    mTitleBar.setIvSelfResId(R.drawable.title_bar_self_red_selector);
                }
            } else if (eventAction.getAction() == EventAction.SELF_MESSAGE_NEW_RESOURCE) {

                // All three counters are read here, as in onResume, so pending system or user
                // messages keep the badge red.
                int mHasNewSystemMsg = SKSharePerfance.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0);
                int mHasNewUserMsg = SKSharePerfance.getInstance().getInt("HAS_NEW_USER_MSG", 0);
                int mNewResource = SKSharePerfance.getInstance().getInt("HAS_NEW_RESOURCE", 0);
                if (mHasNewSystemMsg > 0 || mHasNewUserMsg > 0 || mNewResource > 0) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key returns here without calling super, so the result of
        // myAppFragment.backPressed decides the outcome, and it is false when the fragment is
        // null.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return myAppFragment != null ? myAppFragment.backPressed() : false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void switchFragment(int checkedId) {
        // If either fragment is null, initFragment creates and adds both in its own transaction
        // before this one.
        if (mAllAppFragment == null || myAppFragment == null) {
            initFragment();
        }

        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        //0 我的应用  1：应用市场
        if (checkedId == 0) {
            // The target fragment is shown if added, otherwise added, and the other one is hidden
            // only if it was added.
            if (myAppFragment.isAdded()) {
                mFragmentTransaction.show(myAppFragment);
            } else {
                mFragmentTransaction.add(R.id.fragment_content, myAppFragment, MyFragment.class.getSimpleName());
            }
            if (mAllAppFragment.isAdded()) {
                mFragmentTransaction.hide(mAllAppFragment);
            }
        } else if (checkedId == 1) {
            if (mAllAppFragment.isAdded()) {
                mFragmentTransaction.show(mAllAppFragment);
            } else {
                mFragmentTransaction.add(R.id.fragment_content, mAllAppFragment, AllAppFragment.class.getSimpleName());
            }
            if (myAppFragment.isAdded()) {
                mFragmentTransaction.hide(myAppFragment);
            }
        }

        mFragmentTransaction.commit();
    }


}
