/*
 * A local-video player fragment that registers on the shared event bus while its view exists and
 * switches between on-device playback and a DLNA controller view. onCreateView reads the hosting
 * intent, shows the wait overlay and pins portrait. Bus actions toggle the DLNA view, forward play
 * details, or swap the play URL. startPlay does not play directly: it posts a 3019 action, and
 * this fragment's own 3019 handler stores the URL and restarts the player while it is registered.
 * updateProgress gates the progress bar until a pending seek is confirmed, and onVideoSizeChanged
 * letterboxes the preview within winWidth by winHeight.
 */
package com.belnelia.ffk.player;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galtedex.dlna.DLNAManager;
import com.ksyun.media.player.IMediaPlayer;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.player.view.DLNAControllorView;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.framework.util.SKToast;

import java.util.HashMap;
import java.util.Map;

public class LocalPlayerFragment extends AbsBaseVideoPlayer {


    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Counts progress ticks since the last confirmed seek; it is reset to 0 once the seek counts
     * as complete.
     */
    private int updateProgressCount = 0;
    private String videoName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragview=super.onCreateView(inflater,container,savedInstanceState);

        handleIntent(intent);
        showWait(true);
        // Paired with the unregister in onDestroyView.
        BaseApplication.eventBus.register(this);

        hidenLockButton();
        progressCtrlPanel.setLayoutChangPortraitBtnVisibility(View.GONE);
        // Posting defers the orientation request until after onCreateView has returned.
        parentHandler.post(new Runnable(){
            @Override
            public void run() {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        return fragview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume; BasePlayer sets it back to true in onStop.
        this.isActivityStoped = false;
    }

    @Override
    public void onDestroyView() {
        BaseApplication.eventBus.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** 处理Intent*/
    private void handleIntent(Intent intent) {
        // Reads the inherited intent field; a null intent leaves playType, videoName and the title
        // unchanged.
        if(intent!=null){
            // A missing "playType" extra falls back to the LOCAL value.
            this.playType = PlayType.getEnum(intent.getIntExtra("playType", PlayType.LOCAL.getValue()));
            this.videoName= intent.getStringExtra("videoName");
            mPlayerTitleView.setTittleString(videoName);
        }

    }


    protected void updateProgress(){
        super.updateProgress();

        // The wait overlay is dropped as soon as the controller reports playing, on any tick.
        if(mediaControler.isPlaying()){
            hidenWait();
        }

        // Nothing here runs while isTracking is true, so the bar is not moved under a drag in
        // progress.
        if( isTracking == false){
            int curPos = mediaControler.getCurrentPos();    //这个是毫秒数
            if (isSeeking == false){
                int difference = Math.abs(curPos - timeCode);
                // A position within 5000 ms of the target confirms the seek, e.g. timeCode 60000
                // and curPos 58500 give 1500. An exact match (difference 0) does not confirm it
                // and falls through to the counter.
                if (difference != 0 &&  difference < 5*1000)  {
                    realSeekComplete = true;
                }else if(realSeekComplete == false){
                    updateProgressCount ++;
                }

                // After 41 unconfirmed ticks the seek is treated as complete anyway, so the bar
                // cannot stay frozen indefinitely.
                if (realSeekComplete  || updateProgressCount > 40) {
                    realSeekComplete = true;
                    updateProgressCount = 0;
                    progressCtrlPanel.setProgress(curPos);//表示真正seek完成
                }
            }
            // Once both the target and the position are positive the seek flag is cleared; the
            // target is cleared only after the seek completes.
            if (timeCode > 0  && curPos> 0 ){
                isSeeking = false;
                if (realSeekComplete) {
                    timeCode = 0;
                }
            }
        }

    }


    /**
     * Dispatches on the action code. Codes not listed here are ignored.
     */
    public void onEventMainThread(EventAction action) {
        if (action.getAction() == 3001) {
            this.topBackBtnClicked();
        } else if(action.getAction() == 3006){
            // Builds a map with the channel name as "title" and the current URL as "dlnaUrl", then
            // re-posts it as action 3013.
            Map<String,String> map = new HashMap<String,String>();
            map.put("title", this.getChannelInfo().getChannelName());
            map.put("dlnaUrl", mobilePlayUrl);
            EventAction eventAction = new EventAction(3013,map);
            BaseApplication.eventBus.post(eventAction);
        }else if(action.getAction() == 3007) {
            // A hidden preview means the DLNA view is showing, so this branch toggles it off.
            // Otherwise the DLNA view opens only if a play URL is known, and a toast is shown if
            // not.
            if(mPreview.getVisibility()==View.GONE){
                hidenDLNAView();
            }else if(mobilePlayUrl!=null) {
                showDLNAView();
            } else {
                SKToast.makeTextShort(mContext,R.string.player_no_program_tip);
            }
        }
        else if(action.getAction() == 3019) {
            // The URL is stored as both mobilePlayUrl and resourceCode before any restart.
            mobilePlayUrl = (String) action.getObject();
            resourceCode=mobilePlayUrl;
            // The player is torn down and restarted only when it exists and is not paused.
            // Otherwise only the URL fields change.
            if(mediaControler!=null&&mediaControler.isPause()==false){
                mediaControler.pause();
                mediaControler.release();
                showWait(true);
                getPlayUrlSucess();
                hidenLockButton();
                progressCtrlPanel.setLayoutChangPortraitBtnVisibility(View.GONE);
                parentHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                });

            }
        } else if(action.getAction() == 5001) {
            // Any DLNA status other than "DLNA_STATUS_STOP" shows the DLNA view.
            if(!DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_STOP")){
                showDLNAView();
            }else{
                hidenDLNAView();
            }
        }




    }


    private void showDLNAView(){
        // Touch handling moves from the preview to the DLNA layout. hidenDLNAView reverses this.
        mPreview.setOnTouchListener(null);
        mDLNALayout.setOnTouchListener(this);
        mPreview.setVisibility(View.GONE);
        // Local playback is stopped and released so it does not run alongside the remote device.
        if (mediaControler!=null) {
            mediaControler.stop();
            mediaControler.release();
        }
        // Created once and reused on later calls, because hidenDLNAView only hides it.
        if (mDLNAControllorView == null) {
            mDLNAControllorView = new DLNAControllorView(mContext,mDLNALayout);
        }
        mDLNAControllorView.setRootViewBackground(R.mipmap.dlna_bg_for_local_player);
        mDLNAControllorView.showLocalDlnaLogo();
        mDLNAControllorView.show();
        if(mPlayerTitleView!=null){
            mPlayerTitleView.hide();
            mPlayerTitleView.setChangeDeviceBtnVisibility(View.VISIBLE);
        }
        showPlayStatus(View.GONE);
        hidenWait();
        // The progress panel gets the DLNA play type so its seek bar follows the remote device.
        playType = PlayType.DLNA_LOCAL_VIDEO;
        if (progressCtrlPanel != null) {
            progressCtrlPanel.setPlayType(playType);
        }
        startUpdateProgressThread();
        bStart = true;
    }

    private void hidenDLNAView(){
        // Restores local touch handling and the LOCAL play type, then restarts playback through
        // startPlay and the event bus.
        mPreview.setOnTouchListener(this);
        mDLNALayout.setOnTouchListener(null);
        mPreview.setVisibility(View.VISIBLE);
        if (mDLNAControllorView != null) {
            mDLNAControllorView.hide();
        }
        playType = PlayType.LOCAL;
        if(progressCtrlPanel!=null){
            progressCtrlPanel.resetSeekBarChangeListener();
            progressCtrlPanel.setPlayType(playType);
        }
        if(mPlayerTitleView!=null){
            mPlayerTitleView.hide();
            mPlayerTitleView.setChangeDeviceBtnVisibility(View.GONE);
        }
        startPlay();
    }


    @Override
    public void startPlay() {
        // Any subscriber to 3019 receives this, including this fragment, whose handler sets the
        // URL and restarts the player.
        EventAction action=new EventAction(3019,mobilePlayUrl);
        BaseApplication.eventBus.post(action);
    }


    @Override
    public void onError (int frameworkErr, int implErr) {
    }


    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {

        int margin = 0;
        RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        // Compares aspect ratios by cross-multiplying. For a 1000x1000 window and a 1920x1080
        // video, 1000*1080 - 1000*1920 < 0, so h = 1080000/1920 = 562 and the top and bottom
        // margins are (1000-562)/2 = 219.
        if (winWidth * height - winHeight * width < 0) {/**以view宽度为基准，计算高度*/

            // Integer division needs width nonzero here and height nonzero in the other branch.
            int h = winWidth * height / width;
            margin = (winHeight - h) / 2;
            lp.setMargins(0, margin, 0, margin);

        } else { /**以view高度为基准，计算宽度*/

            int w = winHeight * width / height;
            margin = (winWidth - w) / 2;

            lp.setMargins(margin, 0, margin, 0);
        }
        Log.d("","margin:"+margin);
        lp.addRule(RelativeLayout.END_OF);
        mPreview.setLayoutParams(lp);
    }

    //====================================横竖屏切换
    @Override
    protected void changViewLandscape() {
        super.changViewLandscape();
        mPlayerTitleView.hide();
        mPlayerTitleView.changeLayoutOrientation(false);//横屏
    }

    @Override
    protected void changViewPortrait() {
        super.changViewPortrait();

        if(isLock==false){
            mPlayerTitleView.hide();
            mPlayerTitleView.changeLayoutOrientation(false);
        }
        // Subtracts 240 from whatever value super.changViewPortrait left. showWait and
        // onVideoSizeChanged read the reduced value in portrait.
        winHeight-=240;
    }

    @Override
    public void timingForHidenPanel() {
        // Only cancels pending what=100 messages on handler and schedules no new one.
        handler.removeMessages(100);
    }

    //====================================
    protected void showTitleProgressPanel(){
        // Hides the volume, brightness and lock controls and shows the progress panel if it is
        // hidden. The title stays hidden.
        if(volumeCtrlPanel!=null){
            volumeCtrlPanel.hidenVolumPanel();
        }
        if(brightnessCtrlPanel!=null){
            brightnessCtrlPanel.hidenBrightnessPanel();
        }

        hidenLockButton();

        if(progressCtrlPanel!=null && progressCtrlPanel.isVisible()==false){
            progressCtrlPanel.showProgressCtrlPanel();
        }

        if(mPlayerTitleView!=null){
            mPlayerTitleView.hide();
            mPlayerTitleView.changeLayoutOrientation(false);
        }

        timingForHidenPanel();
    }

    //---------------------------------------------------

    @Override
    protected void showWait(boolean bShowLoadingBar){
        // The overlay is sized only when it becomes visible: full screen in landscape, and
        // winHeight tall in portrait.
        if(mWaitDialog.getVisibility() != View.VISIBLE){
            mWaitDialog.setVisibility(View.VISIBLE);
            if(isLandscape()){
                mWaitDialog.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }else{
                mWaitDialog.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, winHeight));
            }

        }
        // The loading variant hides the start button and runs the flow animation. Unless locked,
        // it also keeps the title hidden and shows the progress panel.
        if (bShowLoadingBar){
            mStartPlay.setVisibility(View.GONE);
            mFlowViewCtrlPanel.startFlow();
            if(isLock==false){
                if(mPlayerTitleView!=null){
                    mPlayerTitleView.hide();
                }
                if(progressCtrlPanel!=null){
                    progressCtrlPanel.showProgressCtrlPanel();
                }
            }
        }else if(mStartPlay.getVisibility() != View.VISIBLE){
            // Otherwise the animation stops and the start button appears, unless the button is
            // already visible.
            mFlowViewCtrlPanel.stopFlow();
            mStartPlay.setVisibility(View.VISIBLE);
        }
    }


}
