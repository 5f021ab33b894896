/*
 * Shows a local video the user picked and casts it to a DLNA device. The selected
 * VideoThumbnailBean comes from the intent, a LocalDlnaControlFragment is placed in the video
 * container, and a LocalMediaBottomBtnView bar is added to the link frame. If DLNAStatusManager
 * already reports a non-stopped status for the same file, only a delayed status-update event is
 * posted. Otherwise send() pushes the file to the current STB device, or opens the device picker
 * when no device is chosen. Status-update events come back on the main thread through mHandler,
 * which starts or stops the fragment's DLNA display from the shared DLNAStatusManager state.
 */
package com.velrevel.ffk.usercenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elvatro.STBManager;
import com.elvatro.been.VideoThumbnailBean;
import com.elvatro.dlna.DLNAStatusManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.util.MediaHandleUtil;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.player.LocalDlnaControlFragment;
import com.velrevel.ffk.player.OnChangeLayoutOrientationListener;
import com.velrevel.ffk.usercenter.panel.LocalMediaBottomBtnView;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.view.ChangeDeviceView;
import com.velrevel.util.SKTextUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地视频播放
 */
public class LocalVideoShowActivity extends BaseActivity implements View.OnClickListener ,OnChangeLayoutOrientationListener {

    /**
     * Selected video, read from the "local_selected_video" extra in initView; onCreate, the
     * fragment setup and the push all dereference it.
     */
    private VideoThumbnailBean mBean;
    private RelativeLayout mRlVideo;
    private FrameLayout mRlLink;
    private LocalMediaBottomBtnView mLocalMediaBottomBtnView;

    /* 设备选择悬浮窗 */
    private ChangeDeviceView mChangeDeviceView = null;
    /**
     * Message code that onDataSynEvent sends to mHandler so the fragment is synced with the shared
     * DLNA status.
     */
    private final int PLAYER_STATU_CHANGE=1;
    private LocalDlnaControlFragment dlnaControlFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup the base class runs during
        // its onCreate can find these views.
        setContentView(R.layout.activity_local_video_show);
        super.onCreate(savedInstanceState);
        // mRlLink and mBean are read right after super.onCreate, so initView must already have set
        // them by this point.
        mLocalMediaBottomBtnView = new LocalMediaBottomBtnView(this);
        //添加view
        mRlLink.addView(mLocalMediaBottomBtnView.getRootView());
        // The bar gets the UPnP video item class, the title and an HTTP URL generated from the
        // local file path, the same triple used for the device picker and the push.
        mLocalMediaBottomBtnView.show("object.item.videoItem", mBean.getTitle(), MediaHandleUtil.generateHttp(mBean.getFile()));

        //防止反复投屏 判断是否是当前已投屏的影片
        if(!DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_STOP") && DLNAStatusManager.getInstance().getVideoBean() != null &&
                DLNAStatusManager.getInstance().getVideoBean().getFile().equals(mBean.getFile())){
            //注意延迟跳转
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The file is already being cast, so it is not pushed again; this event,
                    // posted one second later, reaches onDataSynEvent, which syncs the fragment
                    // and refreshes the bar.
                    EventAction eventAction = new EventAction(EventAction.PLAYER_ACTION_DLNA_STATUS_UPDATE);
                    EventBus.getDefault().post(eventAction);
                }
            }, 1000);
        }else{
            // Either pushes the video or, with no current device, opens the device list.
            send();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the bar from the shared DLNA state each time the activity returns to the
        // foreground.
        mLocalMediaBottomBtnView.refreshView(mBean.getTitle(), MediaHandleUtil.generateHttp(mBean.getFile()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalMediaBottomBtnView.hide();
    }

    @Override
    protected void initView() throws Exception {
        mRlVideo = (RelativeLayout) findViewById(R.id.local_video_rl_video);
        mRlLink = (FrameLayout) findViewById(R.id.dlna_rl_link);

        // initDlnaControlFragment reads this bean next, so it has to be assigned first.
        mBean = getIntent().getParcelableExtra("local_selected_video");
        initDlnaControlFragment();
    }

    private void initDlnaControlFragment() {
        // The null check creates and attaches the fragment only once per activity instance.
        if (dlnaControlFragment == null) {
            dlnaControlFragment = LocalDlnaControlFragment.newInstance(mBean.getFile(), mBean.getTitle());
            startSubActivity(R.id.local_video_rl_video, dlnaControlFragment, "dlnaControl");
        }
    }

    /**
     * Replaces whatever fragment is in the container and tags it with subActivityId; a null
     * fragment does nothing, and commit() applies the change asynchronously.
     */
    private void startSubActivity(int containerViewId, Fragment fragment, String subActivityId){
        // Activity有相应的Fragment管理
        FragmentManager fragmentManager = getSupportFragmentManager();
        if(fragment != null){
            // Begin Transaction
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Replace
            fragmentTransaction.replace(containerViewId, fragment, subActivityId);
            // Commit
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setRemoteVisible(View.VISIBLE);
        mTitleBar.setTvTitleText(getString(R.string.video_show_tv));
        showVideoName();
    }

    private void showVideoName() {
        if (SKTextUtil.isNull(mBean)) {
            return;
        }
    }

    @Override
    protected void initData() throws Exception {
    }

    private void startPlay() {
        if (SKTextUtil.isNull(mBean)) {
            return;
        }
        EventAction eventAction = new EventAction(EventAction.PLAYER_ACTION_LOCAL_VIDEO_STARTPLAY, mBean.getFile());
        EventBus.getDefault().post(eventAction);
    }

    @Override
    protected void setListener() throws Exception {
        // Tapping the link frame opens the device list through onClick.
        mRlLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dlna_rl_link:
                pupUpDeviceList();
                break;
        }
    }

    /* 弹出剧集设备选择列表 */
    private void pupUpDeviceList() {
        // 悬浮窗
        if (mChangeDeviceView == null) {
            // The picker is created once on the root content layout and reused by later calls.
            RelativeLayout rootView = (RelativeLayout) findViewById(R.id.content);
            mChangeDeviceView = new ChangeDeviceView(this, rootView);
        }
        // Shows the picker for the same media type, title and HTTP URL that send() pushes.
        mChangeDeviceView.show("object.item.videoItem", mBean.getTitle(), MediaHandleUtil.generateHttp(mBean.getFile()));
        //记录 方便切换设备获取
        DLNAStatusManager.getInstance().setVideoBean(mBean);
        // Together with the recorded bean, these apply the same settings send() applies before a
        // push, so a device switch made in the picker finds this video in the manager.
        DLNAStatusManager.getInstance().setCurPushedPlayInfo(null);
        DLNAStatusManager.getInstance().setCurrDLNAType(2);
    }
    /**
     * 横屏显示视图
     * @param isLandscape
     */
    @Override
    public void changeLayoutOrientanLand(boolean isLandscape) {
        // Landscape hides the details view and portrait shows it.
        if (isLandscape) {
            showDetailsView(false);
        }else {
            showDetailsView(true);
        }
    }

    @Override
    public void lookToBack() {

    }
    /**
     * 控制下部视图的显示
     * @param bol
     */
    private void showDetailsView(boolean bol){
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onDataSynEvent(EventAction eventAction) {
        // Null events are dropped before the base class sees them.
        if (eventAction == null) {
            return;
        }
        super.onDataSynEvent(eventAction);
        int action = eventAction.getAction();
        // Another component can request the device list through this event.
        if(action == EventAction.ACTION_SHOW_DLNA_LIST){
            pupUpDeviceList();
        }else if(action == EventAction.PLAYER_ACTION_DLNA_STATUS_UPDATE){
            // The fragment is updated through mHandler instead of here.
            mHandler.sendEmptyMessage(PLAYER_STATU_CHANGE);
            //刷新当前控制栏 显示投屏内容
            mLocalMediaBottomBtnView.refreshView(mBean.getTitle(), MediaHandleUtil.generateHttp(mBean.getFile()));
        }
    }

    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so
     * messages run on the main looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch(msg.what){
                case PLAYER_STATU_CHANGE:
                    // Any status other than "DLNA_STATUS_STOP" is treated as casting and starts
                    // the fragment's DLNA view.
                    if(DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_STOP")){
                        dlnaControlFragment.stopDlna();
                    }else{
                        dlnaControlFragment.startDlna();
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the picker is open, Back closes it and consumes the key instead of leaving the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mChangeDeviceView != null && mChangeDeviceView.isVisible()) {
            mChangeDeviceView.hide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 发送播放指令
     */
    private void send() {
        // Without a chosen device the picker opens and nothing is pushed.
        Device choiceDevice = STBManager.getInstance().getCurrentDevice();
        if (SKTextUtil.isNull(choiceDevice)) {
            pupUpDeviceList();
            return;
        }
        if (SKTextUtil.isNull(mBean)) {
            return;
        }
        //设置当前投屏对象
        if (DLNAStatusManager.getInstance().getVideoBean() == null || !mBean.getFile().equals(DLNAStatusManager.getInstance().getVideoBean()
                .getFile()) || DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_STOP")) {
            //记录 方便切换设备获取
            DLNAStatusManager.getInstance().setVideoBean(mBean);
            // Reached when no video is recorded, a different file is recorded, or casting is
            // stopped; for example, reopening the file being cast while status is playing skips
            // the push.
            DLNAStatusManager.getInstance().setCurPushedPlayInfo(null);
            DLNAStatusManager.getInstance().setCurrDLNAType(2);
            // The push uses the title, the generated HTTP URL, the argument 0 and the manager's
            // own actionFinishedlistener.
            DLNAStatusManager.getInstance().dlna_video_play(this, mBean.getTitle(), MediaHandleUtil.generateHttp(mBean.getFile()), 0, DLNAStatusManager.getInstance().actionFinishedlistener);
        }
    }
}
