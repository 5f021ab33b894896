/*
 * Lets the user cast local videos and photos to a DLNA device. A bottom-bar view is added into the
 * link frame when the activity is created, refreshed on start and on pause, and hidden on destroy.
 * If the device manager's list is empty, a device search is started. Video and photo clicks need a
 * current device from STBManager. Without one they open a device picker that is created on first
 * use, and the back key closes that picker before it closes the activity.
 */
package com.velrevel.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.devicelist.DlnaDeviceManager;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.usercenter.panel.LocalMediaBottomBtnView;
import com.velrevel.ffk.view.ChangeDeviceView;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.List;

/**
 * 本地文件投屏页面
 */
public class SelfFileActivity extends BaseActivity implements View.OnClickListener {
    private TextView mVideo;
    private TextView mPhoto;
    /**
     * Created on the first call to pupUpDeviceList and reused after that. It stays null until
     * then, and onKeyDown checks for that.
     */
    private ChangeDeviceView mChangeDeviceView = null;
    private FrameLayout mRlLink;
    private LocalMediaBottomBtnView mLocalMediaBottomBtnView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_self_file);
        super.onCreate(savedInstanceState);
        // mRlLink is assigned in initView, so this line depends on super.onCreate having run
        // initView. If it hasn't, addView throws on a null frame.
        mLocalMediaBottomBtnView = new LocalMediaBottomBtnView(this);
        mRlLink.addView(mLocalMediaBottomBtnView.getRootView());
        mLocalMediaBottomBtnView.show("", "", "");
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
        // The bottom bar is hidden after the base class's destroy handling has run.
        mLocalMediaBottomBtnView.hide();
    }

    @Override
    protected void initView() throws Exception {
        mVideo = (TextView) findViewById(R.id.info_video);
        mPhoto = (TextView) findViewById(R.id.info_photo);
        mRlLink = (FrameLayout) findViewById(R.id.dlna_rl_link);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.self_file));
    }

    @Override
    protected void initData() throws Exception {
        // 设备列表为空时搜索设备
        List<Device> list = DlnaDeviceManager.getInstance().getDeviceList();
        // A search runs only when the cached device list is null or empty. A list that already has
        // entries is used as it is.
        if (SKTextUtil.isNull(list)) {
            DlnaDeviceManager.getInstance().searchDevice();
        }
    }

    @Override
    protected void setListener() throws Exception {
        mVideo.setOnClickListener(this);
        mPhoto.setOnClickListener(this);
        mRlLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        try {
            // An exception from any handler is logged and not rethrown, so a failing click does
            // not end the activity.
            switch (v.getId()) {
                case R.id.dlna_rl_link: // 点击连接按钮
                    pupUpDeviceList();
                    break;
                case R.id.info_video:   // 点击视频
                    onVideoClick();
                    break;
                case R.id.info_photo:   // 点击相册
                    onPhotoClick();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            SKLog.e(e);
        }
    }

    /**
     * 弹出设备列表
     */
    private void pupUpDeviceList() {
        SKLog.d("【本地文件投屏页面】", "选择链接设备");
        if (mChangeDeviceView == null) {
            // The picker is attached to the file_activity RelativeLayout in this activity's
            // layout. Later calls only show it again.
            RelativeLayout view = (RelativeLayout) findViewById(R.id.file_activity);
            mChangeDeviceView = new ChangeDeviceView(this, view);
        }
        mChangeDeviceView.show("", "", "");
    }

    /**
     * 点击本地视频
     */
    private void onVideoClick() {
        SKLog.d("【本地文件投屏页面】", "跳转至本地视频页面");
        // There are three outcomes: with no current device the picker opens; with any device type
        // other than LEBOBOX the local video list opens; with a LEBOBOX the screen_no_video toast
        // is shown. Photos have no such device-type limit.
        Device device = STBManager.getInstance().getCurrentDevice();
        if (device == null) {
            pupUpDeviceList();
        } else if (device.getDevType() != FFKDeviceType.LEBOBOX) {
            //切换到本地视频列表界面
            Intent intent = new Intent(mActivity, LocalVideoActivity.class);
            mActivity.startActivity(intent);
        } else {
            ToastUtils.showShortToast(getString(R.string.screen_no_video));
        }
    }

    /**
     * 点击本地相册
     */
    private void onPhotoClick() {
        SKLog.d("【本地文件投屏页面】", "跳转至本地相册页面");
        if (STBManager.getInstance().getCurrentDevice() == null) {
            pupUpDeviceList();
        } else {
            //切换到本地相册界面
            Intent intent = new Intent(mActivity, LocalPhotoActivity.class);
            mActivity.startActivity(intent);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back is consumed, and true is returned, only while the picker exists and is visible.
        // Otherwise the base class handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mChangeDeviceView != null && mChangeDeviceView.isVisible()) {
            mChangeDeviceView.hide();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
