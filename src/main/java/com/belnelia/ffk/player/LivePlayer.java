/*
 * Plays a live TV channel on the phone and can hand it off to a TV box, switching the screen
 * between the local video preview and a remote-control view. Intent extras set the play type
 * (live, playback or delay), and startPlay asks mChangeProgramSourceView for a URL of that kind.
 * Event-bus actions drive channel changes, network changes, cast requests and status packets from
 * the box. Packets are parsed in onSendData into mDataInfo, which updateDLNAProgress then shows on
 * the progress panel. mHandler sends pause, play, stop, seek and volume requests on to
 * MMKPLayerControlerManager while a current device exists, and the version type (WK, WKL, FFK)
 * picks which of these paths run.
 */
package com.belnelia.ffk.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galtedex.STBManager;
import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.momokan.HeartbeatListener;
import com.galtedex.multiscreen.momokan.IDFProtocolData;
import com.galtedex.multiscreen.momokan.ResourceInfo;
import com.ksyun.media.player.IMediaPlayer;
import com.belnelia.enums.Action;
import com.belnelia.enums.Cmd;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.PlayerState;
import com.belnelia.enums.VersionType;
import com.belnelia.enums.VideoType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.player.view.DLNAControllorView;
import com.belnelia.ffk.player.view.PlayerNetworkErrorView;
import com.belnelia.ffk.player.view.ShowProgramLogoView;
import com.belnelia.ffk.remotecontrol.ir.IrUtil;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.MMKPLayerControlerManager;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.util.ILog;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The HeartbeatListener callback only logs. Box replies reach this class as event-bus actions
 * handled in onEventMainThread.
 */
public class LivePlayer extends AbsBaseVideoPlayer implements HeartbeatListener{

    private PlayerNetworkErrorView mPlayerNetworkErrorView;// 网络信号错误界面
    /**
     * Holds the network error view. It is looked up from the inflated layout in onCreateView.
     */
    private FrameLayout mNetworkLayout;
	
	/**
	 * Set in pullBack from DeviceManager's chosen device. playFlysee declares a local variable of
	 * the same name and does not use this field.
	 */
	private Device mCurrentDevice = null;
	/**
	 * Largest STREAM_MUSIC volume step, read once in onCreate. It converts both ways between
	 * device steps and the percent the box uses. With a maximum of 15, step 6 becomes 6*100/15 =
	 * 40 percent, and a reported 40 percent becomes 15*40/100 = 6 steps. onCreate must run before
	 * any volume message arrives, because this value is used as a divisor.
	 */
	private int maxVolumn;
	/**
	 * Counts progress ticks in updateProgress where the position still equals the seek target
	 * while the seek is not yet judged complete. Past 40 ticks the panel is updated anyway and the
	 * count is reset to 0.
	 */
	private int updateProgressCount = 0;

	/**
	 * Set to true in onPlay once the box confirms a PLAY command.
	 */
	private boolean isPlayOnTV=false;
	
	/**
	 * Counts status packets whose event id differs from curProgramInfo. A matching packet does not
	 * reset it. Starting at 0, the first three mismatches raise it to 3, and the fourth reports a
	 * program change and resets it.
	 */
	private int programChangeCount = 0;
	
	
    public static final int MSG_PLAY          = 1000;
    
    /**
     * Codes 1001 to 1007 ask the box to act through MMKPLayerControlerManager. Each is dropped
     * when STBManager has no current device.
     */
    private static final int MSG_PULLBACK     = 1001;
    private static final int MSG_CONTROL_PAUSE = 1002;
    private static final int MSG_CONTROL_PLAY = 1003;
    private static final int MSG_CONTROL_STOP = 1004;
    private static final int MSG_CONTROL_PROGRESS = 1005;
    private static final int MSG_CONTROL_SEEK = 1006;
    private static final int MSG_CONTROL_VOLUME = 1007;
    
    private static final int MSG_GET_TV_STATE = 1008;
    
    
    /**
     * Codes 1009 to 1011 are posted by onGetStatus so that play-button changes and the return to
     * local play run on the handler's thread.
     */
    private static final int CHANGE_PLAY_BUTTON_PAUSE = 1009;
    private static final int CHANGE_PLAY_BUTTON_PLAY = 1010;
    private static final int CHANGE_PLAY_BUTTON_STOP = 1011;
    
    
    private static final int MSG_TIME_OUT = 1013;
    
    /**
     * arg1 carries a device volume step already converted from the box's percent in onSendData.
     */
    private static final int MSG_STATUS_VOLUME = 1016;
    
    
    private static final int MSG_EASYPLAY = 2010;
    private static final int MSG_EASYSTARTORS = 2011;
    private static final int MSG_EASYSETVOLUME = 2012;

	/**
	 * Set after a successful push so the next few updateDLNAProgress ticks leave the panel alone.
	 * The count goes 0, 1, 2, 3, and on the fourth tick the flag clears, so four ticks are
	 * skipped.
	 */
	private boolean stopUpdateProgress = false;
	private int stopUpdateProgressCount = 0;
    
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this object. MSG_GET_TV_STATE passes it to MMKPLayerControlerManager.setHandler, and
     * onDestroy clears it there.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Map<String, Object> params = new HashMap<String, Object>();
            switch (msg.what) {
                // Unlike the control cases, a missing device only skips the call and still falls
                // through to super.handleMessage.
                case MSG_PULLBACK:
                    if(STBManager.getInstance().getCurrentDevice()!=null){
                        MMKPLayerControlerManager.getInstance().pullBack();
                    }
                    break;
                
                // A return here skips super.handleMessage, which is empty in Handler, so the only
                // effect is that nothing is sent.
                case MSG_CONTROL_PAUSE:
                    if(STBManager.getInstance().getCurrentDevice()!=null){
                        MMKPLayerControlerManager.getInstance().playPause();                        
                    }else{
                        return;
                    }
                    break;
                
                case MSG_CONTROL_PLAY:
                    if(STBManager.getInstance().getCurrentDevice()!=null){
                        MMKPLayerControlerManager.getInstance().playRestart();
                    }else{
                        return;
                    }
                    break;
                
                case MSG_CONTROL_STOP:
                    if(STBManager.getInstance().getCurrentDevice()!=null){
                        MMKPLayerControlerManager.getInstance().playStop();
                    }else{
                        return;
                    }
                    break;
                
                case MSG_CONTROL_PROGRESS:
                    if(STBManager.getInstance().getCurrentDevice()!=null){
                        // mDataInfo must already hold a status packet, or this throws. A duration
                        // of 0 drops the progress request.
                        if(mDataInfo.getDuration()!=0){
                            MMKPLayerControlerManager.getInstance().playProgress(msg.arg1);
                        }
                    }else{
                        return;
                    }
                    break;
                
                case MSG_CONTROL_SEEK:
                    if(STBManager.getInstance().getCurrentDevice()!=null){
                        // Same guard as progress: a box status with zero duration means the seek
                        // is not sent.
                        if(mDataInfo.getDuration()!=0){
                            MMKPLayerControlerManager.getInstance().playSeek(msg.arg1);
                        }
                    }else{
                        return;
                    }
                    break;
                case MSG_CONTROL_VOLUME:
                    if(STBManager.getInstance().getCurrentDevice() != null){  
                        // arg1 is a step count. Integer division truncates, so step 7 of 15 gives
                        // 700/15 = 46 percent.
                        int precent = (msg.arg1 * 100)/maxVolumn  ;
                        MMKPLayerControlerManager.getInstance().playVolumeSeek(precent);
                    }else{
                        return;
                    }
                    break;
               
                // Sync is started only when it is not already running, but the handler is
                // registered again on every message.
                case MSG_GET_TV_STATE:
                    if(STBManager.getInstance().getCurrentDevice()!=null){
                        if(!MMKPLayerControlerManager.getInstance().isStartSyn()){
                            MMKPLayerControlerManager.getInstance().startSyn(Action.EASYAPP);
                        }
                        MMKPLayerControlerManager.getInstance().setHandler(mHandler);
                    }
                    
                    break;
                
                    
                case CHANGE_PLAY_BUTTON_PAUSE:
                    progressCtrlPanel.setPauseButtonPortraitBg(R.mipmap.pause);
                    break;
                
                case CHANGE_PLAY_BUTTON_PLAY:
                    progressCtrlPanel.setPauseButtonPortraitBg(R.drawable.btn_play);
                    break;
                
                // The box reported STOP or COMPLETE, so playback moves back to the phone through
                // pullBack.
                case CHANGE_PLAY_BUTTON_STOP:
                    pullBack();
                    break;
                
                case MSG_TIME_OUT:
                    SKToast.makeTextShort(mContext, "请求超时！");
                    // After the timeout toast, pullBack returns to local play just as a stop from
                    // the box does.
                    pullBack();
                    break;
                
                case MSG_STATUS_VOLUME:
                    // Moves the volume panel to the step value computed from the box's percent.
                    volumeCtrlPanel.setVolume(msg.arg1);
                    
                    break;
                
                
            }
            super.handleMessage(msg);
        }
    };
    
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);  
        // Read once here. MSG_CONTROL_VOLUME and onSendData depend on it being set before any box
        // traffic.
        maxVolumn =audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //接收发过来的值
        handleIntent(intent);
        
        // handleIntent runs before the base view is built so that playType and resourceCode are
        // ready. initLiveViews below reads resourceCode.
        View fragview = super.onCreateView(inflater, container, savedInstanceState);
        initLiveViews();
        // Passing false to showWait here comes before any startPlay call, which calls
        // showWait(true) itself.
        showWait(false);
        
        // Pairs with unregister in onDestroy. Posted EventAction objects reach onEventMainThread.
        BaseApplication.eventBus.register(this);
        
        mNetworkLayout = (FrameLayout) fragview.findViewById(R.id.network_status_layout);
        mPlayerNetworkErrorView = new PlayerNetworkErrorView(mContext, mNetworkLayout);
       
        // WK builds show the program logo view instead of local video. Other builds check the
        // network first: a null type shows error mode 2, type 0 shows mode 1, and any other type
        // shows nothing.
        if(VersionType.WK.equals(BaseApplication.getInstance().getVersionType())){
            showProgramLogoView();
        }else{
            Integer type = NetworkUtil.getNetworkType(mContext);
            if (type == null) {
                mPlayerNetworkErrorView.show(2);
            }else if (type == 0) {
                mPlayerNetworkErrorView.show(1);
            }
        }
        return fragview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // WKL restarts local play only when coming back from a stopped state with the preview
        // showing. After 800 ms it starts only if the player exists, a channel code is set,
        // nothing is playing and no network error is shown.
        if(isActivityStoped && mPreview.getVisibility()==View.VISIBLE && VersionType.WKL.equals(BaseApplication.getInstance().getVersionType())){//wkl：返回播放器时播放
            handler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    //如果当前activity没有开始播放，则启动
                    if (mediaControler != null && resourceCode != null && !mediaControler.isPlaying()&&!mPlayerNetworkErrorView.isVisible()) {
                        startPlay();
                    } 
                }
            }, 800);
        }else if(VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())){
            // FFK: if this channel is the one pushed to the box, local play restarts. Otherwise an
            // existing mobile URL means the stream was pushed before, so it is paused, and with no
            // URL it starts. resourceCode must be non-null for the equals check.
            handler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    if(BaseApplication.getInstance().isHasOpendOnTV()&&CommonUtils.isMMKPushedChannel()&&LivePlayer.this.resourceCode.equals(((ChannelInfo) BaseApplication.getInstance().getCurOpendOnTVObj()).getResourceCode())){
                        startPlay();
                    }else{
                        if(mobilePlayUrl!=null){//推过屏时先暂停
                            pressPause(null); 
                        }else{
                            startPlay();
                        }
                    }
                    
                }
            }, 800);
        }
        // Cleared only after the WKL check above has read it. onError and action 3010 read it
        // later.
        isActivityStoped = false;
        
        // FFK with a device already chosen, and this channel on the box: if the box's last
        // resource info shows a play type other than VOB or NONE, TV state is requested after 100
        // ms. If not, syncing stops. In both cases the remote-control view appears after one
        // second.
        if(VersionType.FFK.equals(BaseApplication.getInstance().getVersionType()) && !SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())){
            if(BaseApplication.getInstance().isHasOpendOnTV()&&CommonUtils.isMMKPushedChannel()&&this.resourceCode.equals(((ChannelInfo) BaseApplication.getInstance().getCurOpendOnTVObj()).getResourceCode())){
                if(MMKPLayerControlerManager.getInstance().getmResourceInfo()!=null && MMKPLayerControlerManager.getInstance().getmResourceInfo().getPlayType()!=PlayType.VOB.getValue() && MMKPLayerControlerManager.getInstance().getmResourceInfo().getPlayType()!=PlayType.NONE.getValue()){//电视在播放
                    // Removing first keeps at most one pending state request in the queue.
                    mHandler.removeMessages(MSG_GET_TV_STATE);
                    mHandler.sendEmptyMessageDelayed(MSG_GET_TV_STATE, 100);
                }else{//电视没有播放
                    MMKPLayerControlerManager.getInstance().stopSyncStatus();
                }
                
                mHandler.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                            showDLNAView();
                            bStart = true;  
                    }
                }, 1000);
            }
        }
        
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The program lookup task is cancelled with interrupt if it has not finished.
        if (getChannelCurrentProgramsAsynTask != null&&getChannelCurrentProgramsAsynTask.getStatus()!=AsyncTask.Status.FINISHED) {
        	getChannelCurrentProgramsAsynTask.cancel(true);
        }
        BaseApplication.eventBus.unregister(this);
        // Clears the handler given to MMKPLayerControlerManager so that manager no longer posts
        // into this finished screen.
        MMKPLayerControlerManager.getInstance().setHandler(null);
    }
    
	/**
	 * Wires the DLNA button for every version. For FFK it also shows the cast button, labelled
	 * "close" when this channel is the one currently pushed and "cast" otherwise.
	 */
	public void initLiveViews(){
		mPlayerLockBtnView.setPlayerDlnaBtnOnClickListener(playerDlnaBtnOnClickListener);
        if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
        	if(BaseApplication.getInstance().isHasOpendOnTV()&&CommonUtils.isMMKPushedChannel()&&this.resourceCode.equals(((ChannelInfo) BaseApplication.getInstance().getCurOpendOnTVObj()).getResourceCode())){
        	    mPlayerTitleView.setOpenontvBtnText(getString(R.string.close_screen));
        	}else{
        	    mPlayerTitleView.setOpenontvBtnText(getString(R.string.tv_details_activity_cast));
        	}
            mPlayerTitleView.setOpenontvBtnVisibility(View.VISIBLE);
            mPlayerTitleView.setOpenontvBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mmkPush returns false after pulling back and true after pushing, so the
                    // label switches to whichever action comes next.
                    if(!mmkPush()){//关闭电视演示
                        mPlayerTitleView.setOpenontvBtnText(getString(R.string.tv_details_activity_cast));    
                    }else{
                        mPlayerTitleView.setOpenontvBtnText(getString(R.string.close_screen));
                    }
                }
            });
        }
	}
	
	View.OnClickListener playerDlnaBtnOnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // FFK toggles the push with mmkPush. Other versions send the channel code with its
            // name and logic number, or with empty strings when there is no channel info.
            if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
                mmkPush();
            } else {
                if (getChannelInfo() != null) {     
                    LiveUtils.pushToTV(mContext, resourceCode, getChannelInfo().getChannelName(), getChannelInfo().getLogicNumber());
                }else{
                    LiveUtils.pushToTV(mContext, resourceCode, "", "");
                }
            }
            
        }
    };

    /**
     * With no intent the play type is LOCAL. A missing playType extra defaults to VOB, and a
     * missing videoType to SD. Types other than VOB, DLNA_VOB and PLAYBACK read nothing more.
     */
    private void handleIntent(Intent intent) {
	    if(intent!=null){
	        playType = PlayType.getEnum(intent.getIntExtra("playType", PlayType.VOB.getValue()));
	        boolean isScreenLock = intent.getBooleanExtra("isScreenLock", false);
	        switch (playType) {
	            case VOB:
	            case DLNA_VOB:
	                if(isScreenLock){
	                    // Posted to the handler rather than called directly, so the orientation
	                    // request runs in a later turn of the handler's loop.
	                    handler.post(new Runnable() {
	                        public void run() {
	                            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	                        }
	                    });
	                }
	                resourceCode = intent.getStringExtra("curChannelResourceCode");
	                // Guarded because this runs before super.onCreateView.
	                if (mPlayerLockBtnView != null) {
	                    mPlayerLockBtnView.setChannelResourceCode(resourceCode);
	                }
	                videoType = VideoType.getEnum(intent.getIntExtra("videoType", VideoType.SD.getValue()));
	                
	                 break;
	            case PLAYBACK:
	                resourceCode = intent.getStringExtra("curChannelResourceCode");
	                videoType = VideoType.getEnum(intent.getIntExtra("videoType", VideoType.SD.getValue()));
	                // Begin and end times become whole seconds. For example, 1,700,000,000,000 ms
	                // becomes 1,700,000,000, which still fits an int.
	                curShilfBigin = (int) (SKDateUtil
	                        .dealTimeToMillis(intent.getStringExtra("beginTime"))/1000);
	                curShiftEnd = (int) (SKDateUtil
	                        .dealTimeToMillis(intent.getStringExtra("endTime"))/1000);
	                break;
	
	            default:
	                break;
	        }
	    }else{
	        playType = PlayType.LOCAL;
	    }
    }

    /**
     * Does nothing while the preview is hidden (for example while the remote view is shown) or on
     * WK builds. Otherwise it releases any current player, shows the wait indicator and asks for a
     * URL that fits playType. LOCAL and other types request nothing.
     */
    @Override
    public void startPlay() {
        if(mPreview.getVisibility()==View.VISIBLE&&!VersionType.WK.equals(BaseApplication.getInstance().getVersionType())){
            
            if(mediaControler != null){
                // The player is paused before release.
                mediaControler.pause();
                SKLog.d("", "getPlayUrl  release");
                mediaControler.release();
            }
            showWait(true);
            SKLog.d("", "startPlay  playType==="+playType.getValue());
            
            if (playType == PlayType.VOB || playType == PlayType.DLNA_VOB) {
                // Live and DLNA live use the live URL at the current bit rate.
                mChangeProgramSourceView.getLivePlayUrl(curBitRate);
            } else if (playType == PlayType.PLAYBACK) {
                // Playback passes the begin and end seconds that handleIntent parsed.
                mChangeProgramSourceView.getPlayBackUrl(curShilfBigin, curShiftEnd, curBitRate);
            }else if(playType == PlayType.DELAY){
                
                mChangeProgramSourceView.getDelayUrl(delay, curBitRate);
            }
        }
    }
    
    
    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
        
    }

    @Override
    public void onError(int what, int extra) {
        // A source switch happens only for error code 0 during VOB play with channel info whose
        // custom type equals the WKL value, and only while the screen is not stopped.
        if (what == 0 && playType==PlayType.VOB && getChannelInfo()!=null) {
            if (getChannelInfo().getCustomType() == VersionType.WKL.getValue() && !isActivityStoped){// 当前activity没有切到后台
                mChangeProgramSourceView.changeToNextSource();
            }
        }
    }

    /**
     * Pulls back when this channel is the one recorded as opened on TV, otherwise pushes it. The
     * result is true after a push and false after a pull.
     */
    public boolean mmkPush() {//投屏推送屏
        boolean sign = true;
        if (BaseApplication.getInstance().isHasOpendOnTV()
                && CommonUtils.isMMKPushedChannel()
                && resourceCode.equals(((ChannelInfo) BaseApplication
                        .getInstance().getCurOpendOnTVObj()).getResourceCode())) {
            pullBack();
            sign = false;
        } else {
            pushToTV();
            sign = true;
        }
        return sign;
    }

    /**
     * 节目时移播放电视
     * @param programInfo
     */
    public void playFlysee(ProgramInfo programInfo) {
        try {
            // The outer check already requires an MMKBOX device, so the inner check repeats it.
            // Any other or missing device starts a device search instead.
            Device mCurrentDevice = STBManager.getInstance().getCurrentDevice();
            if (mCurrentDevice != null && FFKDeviceType.MMKBOX.equals(mCurrentDevice.getDevType())) {
                if (FFKDeviceType.MMKBOX.equals(mCurrentDevice.getDevType())) {
                    ResourceInfo info = new ResourceInfo();

                    ChannelInfo channelInfo = getChannelInfo();
                    if (channelInfo != null) {
                        info.setServiceid(channelInfo.getServiceid());
                        info.setTSID(channelInfo.getTSID());
                        info.setNetworkId(channelInfo.getNetworkId());
                    }
                    info.setResourceName(programInfo.getEventName());
                    info.setChannelResourceCode(programInfo.getChannelResourceCode());
                    info.setEventId(programInfo.getProgramId());
                    
                    // Program begin and end times are turned into milliseconds for the shift
                    // fields.
                    long           endTime        = SKDateUtil.dealTimeToMillis(programInfo.getEndTime());
                    info.setShiftEnd(endTime);
                    
                    long shiftTime = SKDateUtil.dealTimeToMillis(programInfo.getBeginTime());
                    info.setShiftTime(shiftTime);
                    // Duration in milliseconds: a 30-minute program gives 1,800,000. The int cast
                    // holds for spans up to about 24.8 days.
                    info.setDuration((int)(endTime - shiftTime));
                    info.setPlayType(playType.getValue());
                    // Needs mDataInfo from an earlier status packet. If it is null, the exception
                    // is caught below and only logged.
                    if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
                        // When the last box status was VOB, the bar's maximum becomes the duration
                        // in seconds and its value becomes the seconds elapsed since the shift
                        // start.
                        progressCtrlPanel.getProgressBar().setMax((int) (mDataInfo.getDuration()
                                / 1000));
                        progressCtrlPanel.setProgress((int) ((BaseApplication.getCurrentTimeMills() 
                                - mDataInfo.getShiftTime()) / 1000));
                        int curShiftEnd = (int) (mDataInfo.getShiftEnd() / 1000);
                        progressCtrlPanel
                                .setPlayedTime(SKTimeUtils.secondsToData(BaseApplication.getCurrentTimeMills() / 1000)
                                        .substring(11));
                        progressCtrlPanel.setDurationTextView(SKTimeUtils.secondsToData(curShiftEnd).substring(11));
                    }
                    // Clearing the status makes updateDLNAProgress and the checks in onSendData
                    // wait for a fresh packet.
                    mDataInfo = null;
                }
            }else{
                STBManager.getInstance().searchDevice(10000);
            }
        } catch (Exception e) {
            SKLog.e(e.getMessage());
        }
    }


    @Override
    protected void pushToTV() {
        if (resourceCode != null) {
            if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
                if(VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())){
                    mDataInfo = null;
                    // For delay play, the played and total labels are refreshed from the seekbar
                    // so they stay correct once local updates stop.
                    if(playType == PlayType.DELAY){
                        int progress = progressCtrlPanel.getSeekbarProgress();
                        String timePlayedPlay = SKTimeUtils.convertTime(progress);
                        
                        progressCtrlPanel.setPlayedTime(timePlayedPlay);
                        int maxProgress = progressCtrlPanel.getProgressBar().getMax();
                        String timeMaxProgress = SKTimeUtils.convertTime(maxProgress);
                        progressCtrlPanel.setDurationTextView(timeMaxProgress);
                    } 
                } 
                
                PlayInfo playInfo;
                if(getChannelInfo()!=null&&curProgramInfo!=null){
                    playInfo = new PlayInfo(getChannelInfo().getChannelName(), getChannelInfo().getNetworkType(), getChannelInfo().getPoster(), getChannelInfo()
                            .getPriorNetworkType(), getChannelInfo().getResourceCode(), getChannelInfo().getNetworkId(), 
                            getChannelInfo().getServiceid(), getChannelInfo().getTSID(), curProgramInfo.getBeginTime(),
                            curProgramInfo.getEndTime(), delay);
                }else{
                    playInfo = new PlayInfo();
                    playInfo.setResourceCode(resourceCode);
                    playInfo.setChannelName("");
                }
                
               if (STBManager.getInstance().play(null, null, null, null, playType, mContext, playInfo)) {
                   showDLNAView();
                   // Stops updateDLNAProgress from overwriting the panel for the next four ticks,
                   // while no new box status has arrived.
                   stopUpdateProgress=true;
                    if(playType ==PlayType.VOB){
                        // For live pushes, syncing stops here. bStart is set for the base class to
                        // use.
                        MMKPLayerControlerManager.getInstance().stopSyncStatus();  
                        bStart = true;
                    }
                    // The record is what mmkPush, onResume and initLiveViews compare against to
                    // decide whether this channel is on the TV. Without channel info, a
                    // ChannelInfo holding only the code is stored.
                    if(getChannelInfo()!=null){
                        ((BaseApplication)BaseApplication.getInstance()).setCurOpendOnTVObj(getChannelInfo());
                    }else{
                        ChannelInfo channelInfo = new ChannelInfo();
                        channelInfo.setResourceCode(resourceCode);
                        ((BaseApplication)BaseApplication.getInstance()).setCurOpendOnTVObj(channelInfo);
                    }
               }
               
                onChangeLayoutOrientationListener.afterSendMsgToTV(true);
            } 
        }
        
    }
    
    /**
     * backLocalPlay runs first, so syncing stops and the opened-on-TV record is cleared even if
     * the box refuses the pull. The local view returns and restarts playback only when
     * STBManager.pullBack reports success.
     */
    private void pullBack() {
        mCurrentDevice = DeviceManager.newInstance().getChoiceDevice();
        backLocalPlay();
        if (STBManager.getInstance().pullBack()) {
            hidenDLNAView();
            onChangeLayoutOrientationListener.afterSendMsgToTV(true);
        } 
    }

    @Override
    public void playNext() {
        // Hands the current play type to the episode listener, which picks what plays next.
        if (onchangeEsicodeListener != null) {
            onchangeEsicodeListener.turnToNextProgram(playType);
        }
    }
    
    /**
     * Dispatches event-bus actions by code. The branches below handle box packets, view changes,
     * network state, cast requests, channel and program changes, and returns from remote play.
     */
    public void onEventMainThread(EventAction action) {
        // Codes 7007 and 7008 both carry an IDFProtocolData packet and get the same handling.
        if (action.getAction() == 7007) {
            IDFProtocolData data = (IDFProtocolData) action.getObject();
            onSendData(data);
        }else if(action.getAction() == 7008){
            IDFProtocolData data = (IDFProtocolData) action.getObject();
            onSendData(data);
        }else if(action.getAction() == 3001){
	            topBackBtnClicked();
        } else if (action.getAction() == 3002) {
            // 3002 hides everything and opens the channel list, while 3003 only hides.
            hidenAllView();
            mChannelListView.show();
        } else if (action.getAction() == 3003) {
            hidenAllView();
        }else if(action.getAction() == 3006){
            // Re-posts as action 3013 with the channel name and the mobile URL. Channel info must
            // be non-null here.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("title", getChannelInfo().getChannelName());
            params.put("dlnaUrl", mobilePlayUrl);
            EventAction event = new EventAction(3013,params);
            BaseApplication.eventBus.post(event);
        }else if(action.getAction() == 3020){
            // A null network type shows the error view. Any other type, including 0, retries
            // playback.
            Integer type = NetworkUtil.getNetworkType(mContext);
            if (type == null) {
                mPlayerNetworkErrorView.show(2);
            }else{
                startPlay();
            }
        } else if (action.getAction() == 3007) {
        	// 判断设备
        	if (LiveUtils.getCurrentDeviceType() == KeyValue.TYPE_IR_EMITTER_CONNECTED) {
        		// 红外已连接
        		if (getChannelInfo() != null) {        			
        			int irType = IrUtil.getCurrentIrType();
        			String userId = KeyValue.getUserIdByType(irType);
        			// The channel's logic number is sent through IR using the user id that matches
        			// the current IR type.
        			IrUtil.changeChannels(irType, userId, getChannelInfo().getLogicNumber());
        		}
        	} else if (LiveUtils.getCurrentDeviceType() == KeyValue.TYPE_IR_EMITTER) {
        		// 选择红外遥控器
        		CommonUtils.startRemoteSelect(mContext);
        	} else if (STBManager.getInstance().getCurrentDevice() == null) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("title", getChannelInfo().getChannelName());
                params.put("dlnaUrl", mobilePlayUrl);
                EventAction event = new EventAction(3013, params);
                BaseApplication.eventBus.post(event);
        	} else if(mPreview.getVisibility()!=View.VISIBLE){
        	    hidenDLNAView();
        	} else if(mobilePlayUrl!=null){//电视投屏
        	    
        		// Called first so the controller view exists before dlnaVideo is called on it
        		// below.
        		showDLNAView();//给投屏界面赋值
        		DLNAManager.getInstance().setmBean(null);
        		
        		if(getChannelInfo()!=null){
        		    // The begin and end times are null and the delay is 0, which marks a plain
        		    // live push.
        		    PlayInfo playInfo = new PlayInfo(getChannelInfo().getChannelName(), getChannelInfo().getNetworkType(), getChannelInfo().getPoster(), getChannelInfo()
        		                .getPriorNetworkType(), getChannelInfo().getResourceCode(), getChannelInfo().getNetworkId(), 
        		                getChannelInfo().getServiceid(), getChannelInfo().getTSID(), null,
        		                null, 0);
        		    DLNAManager.getInstance().setCurPushedPlayInfo(playInfo);
        		}else{
        		    PlayInfo playInfo = new PlayInfo();
        		    playInfo.setResourceCode(resourceCode);
        		    playInfo.setChannelName("");
        		    DLNAManager.getInstance().setCurPushedPlayInfo(playInfo);
        		}	      
        		
        		DLNAManager.getInstance().setDlnaType(1);
        		// An empty title is used when there is no channel info.
        		mDLNAControllorView.dlnaVideo(getChannelInfo() != null ? getChannelInfo().getChannelName() : "", mobilePlayUrl);
            }else {
                SKToast.makeTextShort(mContext, R.string.player_no_program_tip);
            }
        }else if(action.getAction() == 5002){
            showProgramLogoView();
        }else if(action.getAction() == 3010){
        	// 3010 can bring a new play URL. The map must hold a restartPlay Boolean, because
        	// unboxing a missing value throws.
        	Log.e("", "player recive EventAction.PLAYER_ACTION_STARTPLAY");
        	if(action.getObject() instanceof Map){
	        	Map<String, Object> map = ((HashMap<String, Object>)action.getObject());
	        	mobilePlayUrl = (String) map.get("playUrl");
	        	
	        	if((Boolean) map.get("restartPlay")){
	        		if(mediaControler != null){
	        			mediaControler.pause();
	        			mediaControler.release();
	        		}
	        	}
        	}
        	
        	// Nothing happens while the network error view is showing. A stopped screen only halts
        	// the player.
        	if(!mPlayerNetworkErrorView.isVisible()){   //网络正常
        		if(isActivityStoped){
        			if(mediaControler!=null){
	            		mediaControler.pause();
	            		mediaControler.stop();
        			}
            	} else{
            		// FFK with a chosen device and this channel on the box: the remote view is
            		// shown instead of local play. The code comparison ignores case.
            		if(VersionType.FFK.equals(BaseApplication.getInstance().getVersionType()) && DeviceManager.newInstance().getChoiceDevice()!=null && BaseApplication.getInstance().isHasOpendOnTV() && CommonUtils.isMMKPushedChannel() && ((ChannelInfo)BaseApplication.getInstance().getCurOpendOnTVObj()).getResourceCode().equalsIgnoreCase(resourceCode))
            		{
                        showDLNAView();
                	}
                	else if(mPreview.getVisibility()==View.VISIBLE && mediaControler!=null && !mediaControler.isPause()){
            			mediaControler.pause();
        				mediaControler.release();
        				showWait(true);
        				getPlayUrlSucess();
            		}
            	}
        	}
        } else if (action.getAction() == 3011) {
        	// Changes channel: it stores the channel, tells the listener and forces live VOB play.
        	// A visible logo view just switches its channel. FFK with the preview hidden pushes
        	// the new channel to the box. Otherwise local play restarts, but only if a player
        	// already exists.
        	if(action.getObject() instanceof ChannelInfo){
	        	ChannelInfo channelInfo = (ChannelInfo) action.getObject();
	        	setChannelInfo(channelInfo);
	            if (onChangeChannleListener != null) {
	                onChangeChannleListener.changeChannel(channelInfo);
	            }
	            playType = PlayType.VOB;
	            if(showProgramLogoView!=null && showProgramLogoView.isVisible()){
	                showProgramLogoView.setChannelId(channelInfo.getResourceCode());
	            }else if(VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())&&mPreview.getVisibility()!=View.VISIBLE){
	                pushToTV();
	            }else{
	                if (mediaControler != null) {
	                    mediaControler.pause();
	                    mediaControler.release();
	                    showWait(true);
	                    startPlay();
	                }
	            }
        	}

	    } else if (action.getAction() == 3012) {
	        if(action.getObject() instanceof Map){
	            // The map must hold a ProgramInfo under programInfo and an Integer under position.
	            // A missing position throws on unboxing.
	            Map map = (Map)action.getObject();
	            ProgramInfo programInfo = (ProgramInfo) map.get("programInfo");
	            int pos = (Integer) map.get("position");
	            // The program is started as playback first, then the listener is told which list
	            // position changed.
	            playPlayBackSerial(true, programInfo);
	            if (onchangeEsicodeListener != null) {
	                onchangeEsicodeListener.changeProgram(programInfo, pos);
	            }
	        }
	        
	    }else if(action.getAction() == 3021){
	        System.out.println("LivePlayer.onEvent  CHANGE_NETWORK_STATE  1111111");
            // A null or 0 tag releases the player and shows error mode 2 or 1. A tag of 1 hides
            // the error and restarts playback if nothing is playing. Other tags are ignored.
            Integer tag = (Integer) action.getObject();
            if(tag==null){
                if(mediaControler != null){
                    mediaControler.pause();
                    mediaControler.release();
                }
                mPlayerNetworkErrorView.show(2);
            }else if(tag==0){
                if(mediaControler != null){
                    mediaControler.pause();
                    mediaControler.release();
                }
                mPlayerNetworkErrorView.show(1);
            }else if (tag == 1) {
                mPlayerNetworkErrorView.hide();
            
                if (mediaControler != null&& resourceCode != null && !mediaControler.isPlaying()) {
                    startPlay();
                }        
            }
	    }
        else if(action.getAction() == 5001){
            // WKL only: the remote view is shown while the DLNA status is not the stop string and
            // the pushed PlayInfo has this channel's code. Otherwise a hidden preview brings back
            // local play.
            if(VersionType.WKL.equals(BaseApplication.getInstance().getVersionType())){
                if (!DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_STOP")
                        && !SKTextUtil.isNull(DLNAManager.getInstance().getCurPushedPlayInfo()) && resourceCode != null
                        && this.resourceCode.equals(DLNAManager.getInstance().getCurPushedPlayInfo()
                                .getResourceCode())) {
                    showDLNAView();
                } else if (mPreview.getVisibility() != View.VISIBLE) {
                    hidenDLNAView();
                }
            }
        }else if(action.getAction() == 3023){
            // 3023 returns from playback or delay to live.
            lookToBack();
        }else if(action.getAction() == 7005){
            // 7005 and 7004 are handled the same way: back to local play, then notify the
            // orientation listener.
            hidenDLNAView();
            if (onChangeLayoutOrientationListener != null) {
                onChangeLayoutOrientationListener.afterSendMsgToTV(true);
            }
        }else if(action.getAction() == 7004){
            hidenDLNAView();
            if (onChangeLayoutOrientationListener != null) {
                onChangeLayoutOrientationListener.afterSendMsgToTV(true);
            }
        }
    }

    
    @Override
    protected void updateDLNAProgress() {
        super.updateDLNAProgress();
        if(stopUpdateProgress){
            if(stopUpdateProgressCount>2){
                stopUpdateProgress = false;
                stopUpdateProgressCount = 0;
            }else{
                stopUpdateProgressCount++; 
            }
        }else if (!isScrollProgress && mPreview.getVisibility()==View.GONE) {
            if(VersionType.FFK.equals(BaseApplication.getInstance().getVersionType()) && mDataInfo!=null){
                // The duration label comes from milliseconds in the status. A value of 1,800,000
                // shows as 1800 seconds.
                progressCtrlPanel.setDurationTextView(SKTimeUtils.convertTime((int) (mDataInfo.getDuration() / 1000)));
                // The box's progress value is placed on a 0 to 10000 bar, so a value of 2500 fills
                // a quarter of it.
                progressCtrlPanel.setProgress(mDataInfo.getProgress());
                // The cast applies to the delay before the division, so 65,000 ms is shown as 65
                // seconds.
                progressCtrlPanel.setPlayedTime(SKTimeUtils.convertTime((int) mDataInfo.getDelay() / 1000));
                // The maximum is only reset when it differs, so the bar is not reconfigured on
                // every tick.
                if(progressCtrlPanel.getProgressBar().getMax()!=10000){
                    progressCtrlPanel.getProgressBar().setMax(10000);
                }
            }
            
            
            // Once the clock in seconds reaches curShiftEnd during live play, the listener is
            // asked for the next program and any logo view is pointed back at this channel.
            long nowTime = BaseApplication.getCurrentTimeMills() / 1000;
            if (curProgramInfo != null && nowTime >= curShiftEnd && (playType == PlayType.VOB|| playType == PlayType.DLNA_VOB)) {
                if (onchangeEsicodeListener != null) {
                    onchangeEsicodeListener.turnToNextProgram(playType);
                }
                if (showProgramLogoView != null&& showProgramLogoView.isVisible()) {
                    showProgramLogoView.setChannelId(resourceCode);
                }
            }
        } 
        
    }
    
    
    @Override
    protected void updateProgress() {
        // mediaControler must be non-null here, because it is used without a check. The wait
        // indicator hides as soon as playback runs.
        super.updateProgress();
        if (mediaControler.isPlaying()) {
            hidenWait();
        }
        // Nothing changes while the user is dragging the seekbar.
        if (!isTracking) {

            switch (playType) {
                case VOB:
                case DELAY:
                    // With the local preview up but not playing, the live and delay panels are
                    // left as they are.
                    if (mPreview.getVisibility() == View.VISIBLE&&!mediaControler.isPlaying()) {
                        break;
                    }
                    // With no current program, live or delay play is stopped and the user is told
                    // there is no program.
                    if (!SKTextUtil.isNull(curProgramInfo)) {
                            long nowTime = BaseApplication.getCurrentTimeMills() / 1000;
                            // In this case only VOB can pass the type check, so delay play never
                            // advances here. It advances through the seekbar check below.
                            if (nowTime >= curShiftEnd && (playType == PlayType.VOB|| playType == PlayType.DLNA_VOB)) {
                                if (onchangeEsicodeListener != null) {
                                    onchangeEsicodeListener.turnToNextProgram(playType);
                                }
                                if (showProgramLogoView != null&& showProgramLogoView.isVisible()) {
                                    showProgramLogoView.setChannelId(resourceCode);
                                }
                            }else{
                                if (playType == PlayType.DELAY) {
                                    // Delay play that reaches the bar's end goes back to 0 and
                                    // asks for the next program.
                                    if (progressCtrlPanel.getSeekbarProgress() >= progressCtrlPanel.getProgressBar().getMax()) {
                                        progressCtrlPanel.setProgress(0);
                                        if (onchangeEsicodeListener != null) {
                                            onchangeEsicodeListener.turnToNextProgram(playType);
                                        }
                                        break;
                                    } 
                                }
                                long curPosition;
                                // Delay adds 1 to the seekbar value on each tick. Live sets delay
                                // to 0 and uses seconds since the program began: beginning at 1000
                                // with now at 1600 gives 600.
                                if (playType == PlayType.DELAY) {
                                    curPosition = progressCtrlPanel.getSeekbarProgress()
                                            + 1;
                                } else {
                                    delay =0;
                                    curPosition = nowTime - curShilfBigin;
                                }
                                
                                // timeCode is the seek target. With delay 0 (live) the seek always
                                // counts as done. With a delay, any difference completes it, and
                                // an exact match adds to updateProgressCount.
                                long difference = Math.abs(curPosition-timeCode);
                                SKLog.d("========difference:"+difference);
                                
                                if(delay==0){
                                    realSeekComplete = true;//实时滚动
                                }else{
                                    if(difference!= 0){//回看滚动
                                        realSeekComplete = true;
                                    }else if(!realSeekComplete){
                                        updateProgressCount++;
                                    }
                                }
                                // If the position stays exactly on the target, the 41st tick makes
                                // the count 41, which is more than 40, so the update goes through
                                // and the count resets.
                                if(realSeekComplete || updateProgressCount > 40){
                                    realSeekComplete = true;
                                    updateProgressCount = 0;
                                }else{
                                    break;
                                }

                                progressCtrlPanel.setProgress((int)curPosition);
                                progressCtrlPanel.setDurationTextView(SKTimeUtils.secondsToData(curShiftEnd)
                                        .substring(11));
                                // The bar's maximum is the program length in seconds, for example
                                // 1800 for a 30-minute program, and it is set only when it
                                // changes.
                                if(progressCtrlPanel.getProgressBar().getMax()!=(int)(curShiftEnd-curShilfBigin)){
                                    progressCtrlPanel.getProgressBar().setMax((int)(curShiftEnd-curShilfBigin));
                                }
                                
                             
                            }
                   

                    } else {
                        
                            onPlayStop();
                            SKToast.makeTextShort(mContext, R.string.player_no_program_tip);
                        
                        
                    }
                    break;
                case PLAYBACK:
                    // Playback position is the player's position plus lastPlaybackTimeCode.
                    int curPosPlayback = mediaControler.getCurrentPos()
                            + lastPlaybackTimeCode;
                    // Inside this case the second test is false, so the panel updates only when a
                    // current program exists.
                    if (curProgramInfo != null || playType != PlayType.PLAYBACK) {
                        if (!isSeeking) {
                            int difference = Math.abs(curPosPlayback-timeCode);
                            //回看滚动
                            if(difference != 0 ){
                                realSeekComplete = true;
                            }else if(!realSeekComplete){
                                updateProgressCount++;
                            }
                            if(realSeekComplete || updateProgressCount > 40){
                                realSeekComplete = true;
                                updateProgressCount = 0;
                                // The bar moves only while the player is actually playing.
                                if(mediaControler.isPlaying()){
                                    progressCtrlPanel.setProgress(curPosPlayback);
                                }
                            }
                        }
                        // Once both the target and the position are positive, the seek is over:
                        // isSeeking is cleared and so is the target.
                        if (timeCode > 0 && curPosPlayback > 0) {
                            isSeeking = false;
                            timeCode = 0;
                        }
                    }
                    break;
                default:
                    // Other play types use the raw player position. A difference counts as settled
                    // only if it is nonzero and below 5000. Position 12,000 against target 10,000
                    // gives 2000 and completes the seek. Position 20,000 against 10,000 gives
                    // 10,000, so the counter keeps growing.
                    int curPos = mediaControler.getCurrentPos();
                    if (!isSeeking) {
                        int difference = Math.abs(curPos-timeCode);
                        //直播滚动
                        if(difference != 0 && difference < 5000){
                            realSeekComplete = true;
                        }else if(!realSeekComplete){
                            updateProgressCount++;
                        }
                        
                        if(realSeekComplete || updateProgressCount > 40){
                            realSeekComplete = true;
                            updateProgressCount = 0;
                            progressCtrlPanel.setProgress(curPos);
                        }
                    }

                    if (timeCode > 0 && curPos > 0) {
                        isSeeking = false;
                        timeCode = 0;

                    }
                    break;
            }
        }
    }

    /**
     * Replaces local video with the program logo view for this channel. It stops and releases the
     * player, creates the logo view on first use, switches to DLNA_VOB, and starts the update
     * thread if none is running.
     */
    private void showProgramLogoView() {
        mPreview.setOnTouchListener(null);
        mPreview.setVisibility(View.GONE);
        if(mediaControler != null){
            mediaControler.stop();
            mediaControler.release();
        }
        if(showProgramLogoView==null){
            showProgramLogoView = new ShowProgramLogoView(mContext, change_source_layout);
        }
        
        showProgramLogoView.setChannelId(resourceCode);
        showProgramLogoView.show(null);
        showPlayStatus(View.GONE);
        hidenWait();
        // DLNA_VOB is also pushed to the progress panel and the lock button so they match the
        // screen.
        playType = PlayType.DLNA_VOB;
        if (progressCtrlPanel != null) {
            progressCtrlPanel.setPlayType(playType);
        }

        if (mPlayerLockBtnView != null) {
            mPlayerLockBtnView.setPlayType(playType);
        }
        bStart = true;

        if (updateProgressThread == null) {
            startUpdateProgressThread();
        }
    }
    
    /**
     * Hides the preview and sends touches to the DLNA layout. It releases the local player, shows
     * the controller (created on first use), and starts the update thread if needed.
     */
    private void showDLNAView(){
        mPreview.setOnTouchListener(null);
        mDLNALayout.setOnTouchListener(this);
        mPreview.setVisibility(View.GONE);
        if(mediaControler != null){
            mediaControler.stop();
            mediaControler.release();
        }
        
        if (mDLNAControllorView == null) {
	        mDLNAControllorView = new DLNAControllorView(mContext,
	                mDLNALayout);
        }
        mDLNAControllorView.show();
        // WKL blanks the seekbar (no listener, labels at 00:00) and hides it during live casting.
        if (progressCtrlPanel != null&&(playType == PlayType.VOB || playType == PlayType.DLNA_VOB)) {
            if(VersionType.WKL.equals(BaseApplication.getInstance().getVersionType())){
                progressCtrlPanel.getProgressBar().setOnSeekBarChangeListener(null);
                progressCtrlPanel.setDurationTextView("00:00");
                progressCtrlPanel.setPlayedTime("00:00");
                progressCtrlPanel.setProgressBarVisibility(View.INVISIBLE);
            }
            
        }
        if (mPlayerTitleView != null) {
            if(VersionType.WKL.equals(BaseApplication.getInstance().getVersionType())){
                mPlayerTitleView.setChangeDeviceBtnVisibility(View.VISIBLE);
            }
            
        }
        showPlayStatus(View.GONE);
        hidenWait();
        showTitleProgressPanel();
        // Only WKL switches to DLNA_VOB. FFK keeps its current playType, which pressPause and
        // updateProgress rely on.
        if (VersionType.WKL.equals(BaseApplication.getInstance()
                .getVersionType())) {
            playType = PlayType.DLNA_VOB;
        }
        if (progressCtrlPanel != null) {
            progressCtrlPanel.setPlayType(playType);
        }

        if (mPlayerLockBtnView != null) {
            mPlayerLockBtnView.setPlayType(playType);
        }
        if (updateProgressThread == null) {
            startUpdateProgressThread();
        }
    }
    
    /**
     * Reverses showDLNAView. Touches go back to the preview, which becomes visible, and the
     * controller hides. FFK stops syncing and WKL goes back to VOB.
     */
    private void hidenDLNAView(){
        mPreview.setOnTouchListener(this);
        mDLNALayout.setOnTouchListener(null);
        mPreview.setVisibility(View.VISIBLE);
        if (mDLNAControllorView != null) {
            mDLNAControllorView.hide();
        }
        if(VersionType.FFK.equals(BaseApplication.getInstance()
                .getVersionType())){
            MMKPLayerControlerManager.getInstance().stopSyncStatus();  
        }else if (VersionType.WKL.equals(BaseApplication.getInstance()
                .getVersionType())) {
            playType = PlayType.VOB;
        }
        if (progressCtrlPanel != null) {
            // The seekbar listener is restored because showDLNAView clears it on WKL.
            progressCtrlPanel.resetSeekBarChangeListener();
            progressCtrlPanel.setProgressBarVisibility(View.VISIBLE);
            progressCtrlPanel.setPlayType(playType);
        }

        if (mPlayerTitleView != null) {
            mPlayerTitleView.setChangeDeviceBtnVisibility(View.GONE);
        }

        if (mPlayerLockBtnView != null) {
            mPlayerLockBtnView.setPlayType(playType);
        }
        // startPlay must come after the preview is made visible, because startPlay does nothing
        // while the preview is hidden.
        startPlay();
    }
    
    /**
     * Returns to live VOB. If this channel is the one on TV it is pushed again so the box switches
     * too. The listener is told after startPlay.
     */
    private void lookToBack() {
        playType = PlayType.VOB;
        if(BaseApplication.getInstance().isHasOpendOnTV()&&CommonUtils.isMMKPushedChannel()&&((ChannelInfo) BaseApplication.getInstance().getCurOpendOnTVObj()).getResourceCode().equalsIgnoreCase(resourceCode)){
            pushToTV();
        }
        startPlay();
        
        if (onChangeLayoutOrientationListener != null) {
            onChangeLayoutOrientationListener.lookToBack();
        }
    }
    
    
    @Override
    public boolean pressPause(View v) {
        boolean isPlay = true;
        
        if(VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())
                &&mPreview.getVisibility()!=View.VISIBLE&&playType != PlayType.VOB){
            if(v!=null){
                if(v.getTag().equals("play")){
                    // Removing before sending leaves only one pending request of the same kind in
                    // the queue.
                    mHandler.removeMessages(MSG_CONTROL_PAUSE);
                    mHandler.sendEmptyMessage(MSG_CONTROL_PAUSE);
                    v.setTag("pause");
                }else{
                    mHandler.removeMessages(MSG_CONTROL_PLAY);
                    mHandler.sendEmptyMessage(MSG_CONTROL_PLAY);
                    v.setTag("play");
                }
            }
            
        }else{
            isPlay= super.pressPause(v);
        }
        return isPlay;
    }
    
    
    @Override
    public void onHeartBeatListener(Message msg) {
        // No state has its own case, so every heartbeat message is just logged.
        int what = msg.what;

        switch (what) {
        
        default:
            SKLog.d("", "[onHeartBeatListener] unknow state...");
            break;
        }
    }
    
    /**
     * CONNECT and UNKNOWN packets are ignored. Any result other than "0" counts as failure. A
     * failed PLAY pulls back with a toast, a failed STATUS pulls back silently, and other failed
     * commands are dropped.
     */
    private void onSendData(IDFProtocolData idfData) {
        Cmd cmd = idfData.getCmd();
        if (cmd == Cmd.CONNECT || cmd == Cmd.UNKNOWN) {
            return;
        }
        try {
            String result = idfData.getResult();
            if (SKTextUtil.isNull(result) || !"0".equals(result)) {
                ILog.e("", "status failed!!");
                if (cmd == Cmd.PLAY) {
                    // The pull back is queued on the handler, while backLocalPlay runs right away.
                    // The opened-on-TV record is gone before STBManager.pullBack runs.
                    mHandler.sendEmptyMessage(MSG_PULLBACK);
                    SKToast.makeTextShort(mContext, getString(R.string.mmk_play_failed));
                    backLocalPlay();
                } else if (cmd == Cmd.STATUS) {
                    mHandler.sendEmptyMessage(MSG_PULLBACK);
                    backLocalPlay();
                }
                return;
                
            }

            String param = idfData.getParam();
        
            try {
                // On success: PLAY requests TV state, PULL returns to local, STATUS is decoded,
                // and CONTROL does nothing.
                if (cmd == Cmd.PLAY) {
                    onPlay();
                } else if (cmd == Cmd.PULL) {
                    backLocalPlay();
                } else if (cmd == Cmd.STATUS) {
                    if (!SKTextUtil.isNull(param)) {
                        ResourceInfo info = ResourceInfo.decoding(param);
                        if (info != null) {
                            int volume = info.getVolume();
                            int currentProgress = info.getProgress();
                            int playStatus = info.getPlayerState();
                            
                            // Smooths drift while the box is playing. If the reported delay is
                            // within 5 seconds of the last one, it becomes the last one plus 1000.
                            // A previous 60,000 and a reported 62,000 give 61,000. A reported
                            // 70,000 differs by 10,000 and is kept as sent.
                            if(mDataInfo !=null && PlayerState.PLAY.getValue()==playStatus){
                                long timeDifference = info.getDelay()-mDataInfo.getDelay();
                                if(-5000<timeDifference && timeDifference< 5000){
                                    info.setDelay(mDataInfo.getDelay()+1000);
                                }
                            }
                            
                            // A program change counts only when a previous status exists and the
                            // event id differs from the current program. The fourth such packet
                            // sends a ProgramInfo with position -1.
                            if(mDataInfo!=null&&curProgramInfo!=null&&!curProgramInfo.getProgramId().equals(info.getEventId())){
                            	if(programChangeCount>=3){
                            		if(onchangeEsicodeListener!=null){
                            			ProgramInfo pro = new ProgramInfo();
                            			pro.setProgramId(info.getEventId());
                            			pro.setEventName(info.getResourceName());
                            			onchangeEsicodeListener.changeProgram(pro,-1);
                            		}
                            		programChangeCount = 0;
                            	}else{
                            		programChangeCount++;
                            	}
                            }
                            // Saved for updateDLNAProgress and for the seek and progress guards in
                            // mHandler.
                            mDataInfo = info;
                            SKLog.e("===222333======="+idfData.toString());
                            //音量状态
                            Message msgVolume = new Message();
                            msgVolume.what = MSG_STATUS_VOLUME;
                            // Converts the box percent to device steps: with a maximum of 15, 40
                            // percent gives 6.
                            msgVolume.arg1 = (maxVolumn * volume)/100;
                            mHandler.sendMessage(msgVolume);
                            // Play-button changes apply only when the box is not reporting VOB
                            // play.
                            if (mDataInfo.getPlayType() != PlayType.VOB.getValue()) {
                                onGetStatus(mDataInfo, playStatus, volume);
                            }
                            
                        }
                    }
                } else if (cmd == Cmd.CONTROL) {

                }
            } catch (Exception e) {
                ILog.e(e.getMessage());
            }
        } catch (Exception e) {
            ILog.e("", e.getMessage());
        }
    }
    
    private void onPull(ResourceInfo resourceInfo) {
        // Clearing the opened-on-TV object makes later checks treat no channel as pushed.
        ILog.d("", "onPull success!");
        ((BaseApplication)BaseApplication.getInstance()).setCurOpendOnTVObj(null);
    }
    
    private void onPlay() {
        ILog.d("", "onPlay success!");
        // Any pending state request is dropped so that exactly one is sent now, and that one
        // starts syncing.
        isPlayOnTV=true;
          
        mHandler.removeMessages(MSG_GET_TV_STATE);
        mHandler.sendEmptyMessage(MSG_GET_TV_STATE);
    }

    
    /**
     * 终止电视播放，并切回本地播放
     */
    private void backLocalPlay() {
        // Stops syncing and clears the opened-on-TV record, but leaves the screen alone. Callers
        // that need the local view call hidenDLNAView themselves.
        MMKPLayerControlerManager.getInstance().stopSyncStatus();  
        
        ResourceInfo resourceInfo = mDataInfo;
        onPull(resourceInfo);
    }
    
    private void onGetStatus(final ResourceInfo resource, final int playerstate,int volume) {
        
        // Each state posts one button message, first removing any pending message of the same kind
        // so only the newest is queued. STOP and COMPLETE both lead to pullBack. Any other value
        // is only logged.
        PlayerState state = PlayerState.getPlayerState(playerstate);
        
        switch (state) {
            case PLAY:
                {
                    mHandler.removeMessages(CHANGE_PLAY_BUTTON_PAUSE);
                    Message backupMsg = mHandler.obtainMessage();
                    backupMsg.what = CHANGE_PLAY_BUTTON_PAUSE;
                    mHandler.sendMessage(backupMsg);
                }
                
                break;
            case PAUSE:
                {
                    mHandler.removeMessages(CHANGE_PLAY_BUTTON_PLAY);
                    Message backupMsg = mHandler.obtainMessage();
                    backupMsg.what = CHANGE_PLAY_BUTTON_PLAY;
                    mHandler.sendMessage(backupMsg);
                }
                
                break;
            case STOP:
            case COMPLETE:
                {
                    mHandler.removeMessages(CHANGE_PLAY_BUTTON_STOP);
                    Message backupMsg = mHandler.obtainMessage();
                    backupMsg.what = CHANGE_PLAY_BUTTON_STOP;
                    mHandler.sendMessage(backupMsg);
                }
                
                break;
            default:
                ILog.e("", "mPlayStateUNKNOWN >>>" + playerstate);
        }
    
        // resource is never null here, because the only caller passes mDataInfo right after
        // setting it from a decoded packet.
        ILog.d("", "get server play status:ResourceName=" + resource.getResourceName() + " ResourceCode="
                + resource.getChannelResourceCode() + " NetworkId=" + resource.getNetworkId() + " TSID="
                + resource.getTSID() + " Serviceid=" + resource.getServiceid());
    }
    
    
}
