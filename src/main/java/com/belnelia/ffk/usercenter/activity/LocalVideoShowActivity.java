/*
 * Plays one local video, given as a parcelable bean in the Intent, in an embedded player fragment,
 * and offers to push the same file to a DLNA device. initView reads the bean, attaches the
 * fragment and, after a one-second delay, posts event 3019 with the file path. onCreate then
 * either pushes the video with send() or, when the running DLNA session already holds this file,
 * only asks the bottom panel to refresh through event 5001. Event 3015 opens the device list,
 * event 5001 refreshes the bottom panel, and onDestroy detaches the orientation listener from the
 * fragment.
 */
package com.belnelia.ffk.usercenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.dlna.util.MediaHandleUtil;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.player.AbsBaseVideoPlayer;
import com.belnelia.ffk.player.LocalPlayerFragment;
import com.belnelia.ffk.usercenter.bean.VideoThumbnailBean;
import com.belnelia.ffk.usercenter.panel.LocalMediaBottomBtnView;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.view.ChangeDeviceView;
import com.belnelia.util.SKTextUtil;

/*
*本地视频播放页面
*/
public class LocalVideoShowActivity extends BaseActivity implements
        View.OnClickListener,
        AbsBaseVideoPlayer.OnChangeLayoutOrientationListener {
    /**
     * Set in initView from the Intent. onCreate, onResume, send(), the device list and the event
     * handler all dereference it, so the extra is required.
     */
    private VideoThumbnailBean mBean;
    private RelativeLayout mRlVideo;
    private Fragment localPlayerFragment;
    private LocalMediaBottomBtnView mLocalMediaBottomBtnView;
    private ChangeDeviceView mChangeDeviceView = null;
    private FrameLayout mFlTitleBar;
    private FrameLayout mRlLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_local_video_show);
        super.onCreate(savedInstanceState);
        mLocalMediaBottomBtnView = new LocalMediaBottomBtnView(this);
        mRlLink.addView(mLocalMediaBottomBtnView.getRootView());

        // The bottom panel gets the HTTP form of the local file path from MediaHandleUtil.
        // onResume, send() and the device list use the same conversion.
        mLocalMediaBottomBtnView.show("object.item.videoItem", mBean.getTitle(), MediaHandleUtil.generateHttp(mBean.getFile()));
        // The && chain reaches getmBean().getFile() only when a bean exists. If the active session
        // already holds this file, playback is not restarted, and the panel refresh is delayed one
        // second through event 5001.
        if (!DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_STOP") && DLNAManager.getInstance().getmBean() != null
                && DLNAManager.getInstance().getmBean().getFile().equals(mBean.getFile())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.eventBus.post(new EventAction(5001));
                }
            }, 1000);
        } else {
            send();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mLocalMediaBottomBtnView.refreshView(mBean.getTitle(), MediaHandleUtil.generateHttp(mBean.getFile()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalMediaBottomBtnView.hide();
        // Unregisters this activity from the fragment and drops the reference, so the fragment
        // keeps no callback into the finished activity.
        if (localPlayerFragment != null) {
            ((AbsBaseVideoPlayer) localPlayerFragment).setOnChangeLayoutOrientationListener(null);
            localPlayerFragment = null;
        }
    }


    @Override
    protected void initView() throws Exception {
        mFlTitleBar = (FrameLayout) findViewById(R.id.local_video_fl_titlebar);
        mRlVideo = (RelativeLayout) findViewById(R.id.local_video_rl_video);
        mRlLink = (FrameLayout) findViewById(R.id.dlna_rl_link);


        // The bean is read here so that its title is available for the fragment arguments below.
        mBean = getIntent().getParcelableExtra("local_selected_video");
        localPlayerFragment = new LocalPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("playType", PlayType.LOCAL.getValue());
        bundle.putString("videoName", mBean.getTitle());
        localPlayerFragment.setArguments(bundle);
        // commit() only schedules the transaction, so the fragment is not yet attached when
        // initView returns. startPlay is posted one second later on a Handler bound to the current
        // thread's looper.
        startSubActivity(R.id.local_video_rl_video, localPlayerFragment, "player");
        ((AbsBaseVideoPlayer) localPlayerFragment).setOnChangeLayoutOrientationListener(this);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startPlay();
            }
        }, 1000);
    }

    /**
     * Replaces whatever is in the container with the fragment under the given tag; a null fragment
     * does nothing.
     */
    private void startSubActivity(int containerViewId, Fragment fragment, String subActivityId) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(containerViewId, fragment, subActivityId);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void initTitleBar() throws Exception {
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        mFlBack.setOnClickListener(this);
        showVideoName();
    }

    private void showVideoName() {
        if (!SKTextUtil.isNull(mBean)) {
            mTvTitle.setText(mBean.getTitle());
        }
    }

    @Override
    protected void initData() throws Exception {
    }

    private void startPlay() {
        if (!SKTextUtil.isNull(mBean)) {
            // Event 3019 carries the raw local file path, not the HTTP form, to whichever
            // event-bus subscriber handles 3019.
            EventAction msg = new EventAction(3019, mBean.getFile());
            BaseApplication.eventBus.post(msg);
        }
    }

    @Override
    protected void setListener() throws Exception {
        //设置监听器
        mRlLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mFlBack.getId() == view.getId()) {
            this.finish();
        } else if (mRlLink.getId() == view.getId()) {
            pupUpDeviceList();
        }
    }

    private void pupUpDeviceList() {
        if (mChangeDeviceView == null) {
            // Unlike the photo screen, this anchors the device list to the view with id content.
            // It also stores the bean in the manager with type 2 before a device is picked.
            RelativeLayout rootView = (RelativeLayout) findViewById(R.id.content);
            mChangeDeviceView = new ChangeDeviceView(this, rootView);
        }
        mChangeDeviceView.show("object.item.videoItem", mBean.getTitle(), MediaHandleUtil.generateHttp(mBean.getFile()));
        DLNAManager.getInstance().setmBean(mBean);
        DLNAManager.getInstance().setCurPushedPlayInfo(null);
        DLNAManager.getInstance().setDlnaType(2);
    }

    @Override
    public void changeLayoutOrientanLand(boolean isLandspae) {
        if (isLandspae) {
            showDetailsView(false);
        } else {
            showDetailsView(true);
        }
    }

    @Override
    public void openMMK() {
    }

    @Override
    public void afterSendMsgToTV(boolean isBtnVisible) {

    }

    @Override
    public void lookToBack() {
    }


    private void showDetailsView(boolean bol) {

    }

    @Override
    public void onEventMainThread(EventAction eventAction) {
        if (eventAction != null) {
            // The base class sees every non-null event first. Then 3015 opens the device list and
            // 5001 refreshes the bottom panel.
            super.onEventMainThread(eventAction);
            int action = eventAction.getAction();
            if (action == 3015) {
                pupUpDeviceList();
            } else if (action == 5001) {
                mLocalMediaBottomBtnView.refreshView(mBean.getTitle(), MediaHandleUtil.generateHttp(mBean.getFile()));
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isToBack = false;
        // Only the back key is intercepted, and only while the device list is visible; it hides
        // the list and reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && mChangeDeviceView != null && mChangeDeviceView.isVisible()) {
            mChangeDeviceView.hide();
            isToBack = true;
        } else {
            isToBack = super.onKeyDown(keyCode, event);
        }
        return isToBack;
    }

    /**
     * Pushes the video to the current device only when the bean and a device are present. The
     * running session is stopped first, then the manager's bean and type 2 are set and playback is
     * requested, and one second later event 5001 refreshes the bottom panel.
     */
    private void send() {
        Device choiceDevice = DLNAManager.getInstance().getCurrentDevice();
        if (!SKTextUtil.isNull(mBean) && !SKTextUtil.isNull(choiceDevice)) {
                DLNAManager.getInstance().stopDLNA();
                DLNAManager.getInstance().setmBean(mBean);
                DLNAManager.getInstance().setCurPushedPlayInfo(null);
                DLNAManager.getInstance().setDlnaType(2);
                DLNAManager.getInstance().dlna_video_play(LocalVideoShowActivity.this, mBean.getTitle(), MediaHandleUtil.generateHttp(mBean.getFile()), 0, DLNAManager.getInstance().actionFinishedlistener);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseApplication.eventBus.post(new EventAction(5001));
                    }
                }, 1000);

        }
    }
}
