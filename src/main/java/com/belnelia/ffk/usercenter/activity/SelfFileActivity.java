/*
 * Offers entry points to local video and photo casting over DLNA, plus a bottom bar and a device
 * picker. Opening video or photo needs a current DLNA device; without one the device picker opens
 * instead. A DlnaBroadcastReceiver is registered in onCreate for Wi-Fi and connectivity changes
 * and unregistered in onDestroy, which also stops the DLNA search service when the dlna_enabled
 * preference is on. While the picker is visible, a key press closes it instead of reaching the
 * activity.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.service.DlnaBroadcastReceiver;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.panel.LocalMediaBottomBtnView;
import com.belnelia.ffk.view.ChangeDeviceView;
import com.belnelia.util.SKSharePerfance;

public class SelfFileActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout mFlTitleBar;
    private TextView mVideo, mPhoto;
    private FrameLayout mRlLink;
    private LocalMediaBottomBtnView mLocalMediaBottomBtnView;
    /**
     * Created on first use and then reused for every later popup.
     */
    private ChangeDeviceView mChangeDeviceView = null;
    private DlnaBroadcastReceiver dlnaBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mRlLink is used right after super.onCreate, so initView must have run by then.
        setContentView(R.layout.activity_self_file);
        super.onCreate(savedInstanceState);

        mLocalMediaBottomBtnView = new LocalMediaBottomBtnView(this);
        mRlLink.addView(mLocalMediaBottomBtnView.getRootView());

        // The bottom bar is shown with empty arguments, and refreshed with empty arguments again
        // in onStart and onPause.
        mLocalMediaBottomBtnView.show("", "", "");
        // Wi-Fi state, supplicant state and connectivity broadcasts all go to the DLNA receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.supplicant.STATE_CHANGE");// 监听wifi连接成功与否
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        dlnaBroadcastReceiver = new DlnaBroadcastReceiver();
        registerReceiver(dlnaBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLocalMediaBottomBtnView.refreshView("", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocalMediaBottomBtnView.refreshView("", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalMediaBottomBtnView.hide();
        // Unregistering here matches the registration in onCreate.
        if (dlnaBroadcastReceiver != null) {

            unregisterReceiver(dlnaBroadcastReceiver);
        }

        // The preference falls back to a boolean resource; the search service is stopped only when
        // DLNA is enabled.
        boolean dlnaProtocl = SKSharePerfance.getInstance().getBoolean("dlna_enabled", getResources().getBoolean(R.bool.default_dlna_enabled));
        if (dlnaProtocl) {
            DLNAManager.getInstance().stopSearchService(SelfFileActivity.this);
        }
    }

    @Override
    protected void initView() throws Exception {
        mFlTitleBar = (FrameLayout) findViewById(R.id.file_fl_titlebar);
        mVideo = (TextView) findViewById(R.id.info_video);
        mPhoto = (TextView) findViewById(R.id.info_photo);
        mRlLink = (FrameLayout) findViewById(R.id.dlna_rl_link);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        mTvTitle.setText(getString(R.string.self_file));
    }

    @Override
    protected void initData() throws Exception {
    }

    @Override
    protected void setListener() throws Exception {
        mFlBack.setOnClickListener(this);
        mVideo.setOnClickListener(this);
        mPhoto.setOnClickListener(this);
        mRlLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; the back button finishes the activity.
        if (mFlBack.getId() == v.getId()) {
            finish();
        } else if (mVideo.getId() == v.getId()) {
            onVideoClick();
        } else if (mPhoto.getId() == v.getId()) {
            onPhotoClick();
        } else if (mRlLink.getId() == v.getId()) {
            pupUpDeviceList();
        }
    }

    private void pupUpDeviceList() {
        // The picker is anchored to the activity's root RelativeLayout.
        if (mChangeDeviceView == null) {
            RelativeLayout view = (RelativeLayout) findViewById(R.id.file_activity);
            mChangeDeviceView = new ChangeDeviceView(this, view);
        }
        mChangeDeviceView.show("", "", "");
    }

    private void onVideoClick() {
        // Without a current device the user must pick one first, and the video screen is not
        // opened.
        if (DLNAManager.getInstance().getCurrentDevice() == null) {
            pupUpDeviceList();
        } else {
            Intent intent = new Intent(mActivity, SelfVideoActivity.class);
            mActivity.startActivity(intent);
        }
    }

    private void onPhotoClick() {
        if (DLNAManager.getInstance().getCurrentDevice() == null) {
            pupUpDeviceList();
        } else {
            Intent intent = new Intent(mActivity, LocalPhotoActivity.class);
            mActivity.startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, closes a visible picker and is consumed.
        if (mChangeDeviceView != null && mChangeDeviceView.isVisible()) {
            mChangeDeviceView.hide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
