/*
 * Tracks one DLNA push session at a time (image, audio or video) and drives the renderer's
 * transport. A play method builds DIDL-Lite metadata on a shared media controller and posts a play
 * action through the RendererActionPoster. When actionFinishedlistener receives true, it starts a
 * one-second timer; each tick spawns a thread that queries the renderer's transport state and maps
 * it onto the DLNA_STATUS_* strings. Status changes are sent to a main-looper Handler, which
 * reports failures and posts an EventBus update. The controller and poster are fetched lazily, so
 * the transport controls do nothing until a play method or getCurrentPlayStatus has created the
 * poster.
 */
package com.elvatro.dlna;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elvatro.STBManager;
import com.elvatro.STBRequestUtils;
import com.elvatro.been.VideoThumbnailBean;
import com.elvatro.dlna.util.DlnaManager;
import com.elvatro.dlna.util.MediaHandleUtil;
import com.elvatro.dlna.util.RendererActionPoster;
import com.elvatro.dlna.util.WKDlnaMediaController;
import com.velrevel.enums.AlarmCodeEnum;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.module.multiscreen.R;
import com.velrevel.transport.iepg.dto.PlayInfo;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import java.util.Timer;
import java.util.TimerTask;

import org.cybergarage.upnp.Device;
import org.greenrobot.eventbus.EventBus;

/**
 * 投屏Manager类<br>
 * 功能：DLNA<br>
 * 
 * DLNA投屏回调提供一个静态常量
 */
public class DLNAStatusManager {
    /******
     * 播放方式分类 音乐，图片，视频，VOB，
     */
    public static final int DLNA_TYPE_VOB = 1;
    /**
     * Compared against mCurrDLNAType; only DLNA_TYPE_IMAGE changes behaviour here, because image
     * pushes skip stop detection while polling.
     */
    public static final int DLNA_TYPE_VIDEO = 2;
    public static final int DLNA_TYPE_IMAGE = 3;
    public static final int DLNA_TYPE_MUSIC = 4;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static DLNAStatusManager mDLNAStatusManager;
    /**
     * Fetched from DlnaManager on first use and cleared by destoryDLNA; while it is null, polling
     * ticks do nothing and getCurrentDLNAState reports "STOPPED".
     */
    private WKDlnaMediaController mediaController;
    private Intent intent;
    /**
     * Re-read from STBManager's current device before almost every call, so commands follow
     * whichever device is current.
     */
    private Device mDLNADevice;
    private RendererActionPoster poster;
    /**
     * Time of the last accepted dlna_video_play call, used for the one-second repeat filter.
     */
    private long dlnaVideoPlayTime;
    /**
     * Action names handed to poster.setMethod.
     */
    private final String DLNAPLAY = "play";
    private final String DLNAPAUSE = "pause";
    private final String DLNASTOP = "stop";
    private final String DLNAPULLBACK = "pullBack";
    private final String DLNASEEK = "seek";
    private final String DLNASETVOLUME = "setVolume";
    /****
     * DLNA播放当前状态
     */
    public static final String DLNA_STATUS_START_CONNECTING = "DLNA_STATUS_START_CONNECTING";// DLAN投屏开始连接
    public static final String DLNA_STATUS_START_FAILURE = "DLNA_STATUS_START_FAILURE";// DLAN投屏失败
    public static final String DLNA_STATUS_START_SUCCESS = "DLNA_STATUS_START_SUCCESS";// DLAN投屏开始播放
    public static final String DLNA_STATUS_PAUSE = "DLNA_STATUS_PAUSE";// DLAN投屏暂停
    public static final String DLNA_STATUS_STOP = "DLNA_STATUS_STOP";// DLAN投屏停止
    public static final String DLNA_STATUS_COMPLITE = "DLNA_STATUS_COMPLITE";// DLAN投屏完成
    public static final String DLNA_STATUS_INTERRUPT = "DLNA_STATUS_INTERRUPT";// DLAN投屏打断
    /**
     * Written by the play methods, the polling thread, stopDLNA, the listener and
     * setCurrentStatus; the Handler reads it when it handles a message.
     */
    private String mCurrDLNAStatus = DLNA_STATUS_STOP;
    private PlayInfo curPushedPlayInfo;
    private VideoThumbnailBean mVideoBean;

    /**
     * Consecutive non-playing polls allowed before the session is treated as ended: 10 after a
     * successful start, 2 once PLAYING is seen. With 2, polls at counts 0 and 1 just increment,
     * and the third non-playing poll (count 2) ends the session, about three seconds after
     * playback stops.
     */
    private int maxStopedCount = 10;// 设置最大停止的计数器为10
    private int stopedCount = 0;// 停止的计数器从0开始
    /**
     * Starts at 1000 and drops to 10 once PLAYING is seen; the counter is reset only by a PLAYING
     * poll or by a new image or video push.
     */
    private int maxTransitioningCount = 1000;// 设置最大的过度状态的计数器为1000
    private int transitioningCount = 0;// 过度状态的计数器从0开始
    /**
     * Set through setCurrDLNAType and read by the polling thread.
     */
    public int mCurrDLNAType;
    /**
     * Updated only on polls that return PLAYING; dlna_video_play zeroes it together with
     * dlnaDuration.
     */
    private int dlnaPastSec;// DLNA已播放的时长（毫秒）
    private int dlnaDuration;// 获取该DLNA播放文件的总时长
    private int dlnaCurrentVol;// 获取该播放设备的当前音量

    /**
     * Message codes for mHandler: a status notification, and a request to start polling from the
     * main thread.
     */
    private final int MSG_DLNA_STATUS_UPDATE = 1;
    private final int MSG_START_SYNCSTATUS = 2;
    /**
     * The Handler is bound to the main Looper, whichever thread builds the singleton.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        // Reads mCurrDLNAStatus when the message is handled, not when it was sent, so it reports
        // whatever the status is at that moment.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_DLNA_STATUS_UPDATE:// DLNA状态改变，与设备端交互
                SKLog.e("投屏状态回调 " + " 当前状态=" + mCurrDLNAStatus);
                // On failure, an alarm is reported only if a current device exists; the toast and
                // the clearing of the video bean and pushed play info happen either way.
                if (mCurrDLNAStatus.equalsIgnoreCase(DLNA_STATUS_START_FAILURE)) {
                    if (STBManager.getInstance().getCurrentDevice() != null) {
                        String info = "投屏失败（DLNA）当前设备信息：" + STBManager.getInstance().getCurrentDevice().toString();
                        STBRequestUtils.getInstance().reportServiceAlarm("1", info, AlarmCodeEnum.SCREENFAILURE.getValue());
                    }
                    ToastUtils.showShortToast(R.string.push_failure);
                    setVideoBean(null);
                    setCurPushedPlayInfo(null);
                }
                // Every status message ends in this EventBus post, including those for success,
                // pause, stop and interrupt.
                EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_DLNA_STATUS_UPDATE));//播放状态回调
                break;
            case MSG_START_SYNCSTATUS:
                startDLNAStatusTimer();
                break;
            default:
                break;
            }
        };
    };

    private DLNAStatusManager() {
    }

    /**
     * Returns the same instance after the first call.
     */
    public static DLNAStatusManager getInstance() {
        if (mDLNAStatusManager == null) {
            mDLNAStatusManager = new DLNAStatusManager();
        }
        return mDLNAStatusManager;
    }

    public WKDlnaMediaController getMediaController() {
        return mediaController;
    }

    /**
     * 投屏图片的具体方法
     * 
     * @param mContext
     * @param httpUrl
     *            发送http服务器的播放地址
     */
    public void dlna_image_play(Context mContext, String title, String httpUrl,
            RendererActionPoster.ActionFinishedListener listener) {
        // Set before the device checks. If STBManager has no current device, the method returns
        // with the status left at connecting and no toast.
        mCurrDLNAStatus = DLNA_STATUS_START_CONNECTING;
        // The controller and poster are fetched together. The poster gets this context only when
        // the controller is null, so later calls keep the first context until destoryDLNA clears
        // the controller.
        if (mediaController == null) {
            mediaController = DlnaManager.getInstance().getMediaController();
            poster = RendererActionPoster.getInstance();
            poster.setContext(mContext);
        }
        if (STBManager.getInstance().getCurrentDevice() != null) {
            mDLNADevice = STBManager.getInstance().getCurrentDevice().getSkDlnaDevice();
            if (mDLNADevice != null && httpUrl != null) {
                // Gives the new push the full transitioning allowance instead of inheriting the
                // previous session's count.
                transitioningCount = 0;
                // The metadata is set on the controller before the play action is posted; the
                // format comes from the URL suffix and the UPnP image item class.
                mediaController.setMetadata(MediaHandleUtil.construct_didlLite(mContext, title, httpUrl,
                        "object.item.imageItem", MediaHandleUtil.get_media_format("image", MediaHandleUtil
                                .get_suffix(httpUrl))));
                // The result of the action goes to listener, for example actionFinishedlistener,
                // which starts polling on success.
                poster.setMethod(DLNAPLAY, mDLNADevice, httpUrl);
                poster.postAction(listener);
            } else {
                // No Handler message is sent on this path, so no EventBus update follows this
                // failure.
                mCurrDLNAStatus = DLNA_STATUS_START_FAILURE;
                ToastUtils.showShortToast(R.string.push_failure);
                setVideoBean(null);
                setCurPushedPlayInfo(null);
            }
        }
    }

    /**
     * Same flow as dlna_image_play with the audio item class, except that the status is not set to
     * connecting and transitioningCount is not reset here.
     */
    public void dlna_music_play(Context mContext, String title, String httpUrl,
            RendererActionPoster.ActionFinishedListener listener) {
        if (mediaController == null) {
            mediaController = DlnaManager.getInstance().getMediaController();
            poster = RendererActionPoster.getInstance();
            poster.setContext(mContext);
        }
        if (STBManager.getInstance().getCurrentDevice() != null) {
            mDLNADevice = STBManager.getInstance().getCurrentDevice().getSkDlnaDevice();
            if (mDLNADevice != null && httpUrl != null) {
                mediaController.setMetadata(MediaHandleUtil.construct_didlLite(mContext, title, httpUrl,
                        "object.item.audioItem", MediaHandleUtil.get_media_format("audio", MediaHandleUtil
                                .get_suffix(httpUrl))));
                poster.setMethod(DLNAPLAY, mDLNADevice, httpUrl);
                poster.postAction(listener);
            } else {
                mCurrDLNAStatus = DLNA_STATUS_START_FAILURE;
                ToastUtils.showShortToast(R.string.push_failure);
                setVideoBean(null);
                setCurPushedPlayInfo(null);
            }
        }
    }

    /**
     * 投屏视频的具体方法
     * 
     * @param mContext
     * @param httpUrl
     *            发送http服务器的播放地址
     */
    public void dlna_video_play(Context mContext, String title, String httpUrl, int progress,
            RendererActionPoster.ActionFinishedListener listener) {
        // A call within 1000 ms of the last accepted one is dropped. With calls at 0 ms, 600 ms
        // and 1200 ms, only the second is dropped. The timestamp is taken before the URL check, so
        // a rejected URL still opens a new window.
        if (System.currentTimeMillis() - dlnaVideoPlayTime < 1 * 1000) {
            SKLog.d("投屏DLNA视频文件1秒钟之内的重复操作过滤");
            return;
        }
        dlnaVideoPlayTime = System.currentTimeMillis();
        // When SKTextUtil.isNull rejects the URL, nothing else happens and the status keeps its
        // old value.
        if (!SKTextUtil.isNull(httpUrl)) {
            SKLog.d("开始DLNA投屏" + httpUrl);
            mCurrDLNAStatus = DLNA_STATUS_START_CONNECTING;
            // Zeroed so a previous video's progress and duration are not shown before the first
            // PLAYING poll.
            dlnaPastSec = 0;
            dlnaDuration = 0;
            transitioningCount = 0;
            if (mediaController == null) {
                mediaController = DlnaManager.getInstance().getMediaController();
                poster = RendererActionPoster.getInstance();
                poster.setContext(mContext);
            }
            if (STBManager.getInstance().getCurrentDevice() != null) {
                mDLNADevice = STBManager.getInstance().getCurrentDevice().getSkDlnaDevice();
                if (mDLNADevice != null && httpUrl != null) {
                    // The format key is the text after the last dot: ".../movie.mp4" gives "mp4".
                    // With no dot, index is -1 and the whole URL is used.
                    int index = httpUrl.lastIndexOf(".");
                    String name = httpUrl.substring(index + 1, httpUrl.length());
                    // Metadata errors are only printed, so the play action is still posted.
                    try {
                        String format = MediaHandleUtil.get_media_format("video", name);
                        mediaController.setMetadata(MediaHandleUtil.construct_didlLite(mContext, title, httpUrl,
                                "object.item.videoItem", format));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    poster.setMethod(DLNAPLAY, mDLNADevice, httpUrl);
                    poster.postAction(listener);
                } else {
                    mCurrDLNAStatus = DLNA_STATUS_START_FAILURE;
                    ToastUtils.showShortToast(R.string.push_failure);
                    setVideoBean(null);
                    setCurPushedPlayInfo(null);
                }
            }
        }
    }

    /**
     * Queries the renderer twice and parses the second answer. It returns 0 when there is no
     * controller, the answer is null or the text is not an integer.
     */
    public int getCurrentVolume() {
        int currentVolume = 0;
        if (mediaController != null) {
            try {
                if (MediaHandleUtil.getCurrentVolume(mDLNADevice, mediaController) != null)
                    currentVolume = Integer
                            .valueOf(MediaHandleUtil.getCurrentVolume(mDLNADevice, mediaController)).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentVolume;
    }

    /**
     * Returns 0 without a controller; otherwise it returns countMillionSeconds of the reported
     * position, which can be -1.
     */
    public int getCurrentProgress() {
        int rc = 0;
        if (mediaController != null) {
            String time = MediaHandleUtil.getCurrentTransportPosition(mDLNADevice, mediaController);
            rc = countMillionSeconds(time);
        }
        return rc;
    }

    /**
     * Same as getCurrentProgress, but for the total track length.
     */
    public int getDuration() {
        int rc = 0;
        if (mediaController != null) {
            String time = MediaHandleUtil.getTotalTransportPosition(mDLNADevice, mediaController);
            rc = countMillionSeconds(time);
        }
        return rc;
    }

    /**
     * 计算时间字符串的总毫秒数
     * 
     * @param pastTime
     *            已播放的时间
     */
    private static int countMillionSeconds(String pastTime) {
        // Stays -1 for null, for other part counts, or for non-integer parts. "01:02:03" gives
        // (3600+120+3)*1000 = 3723000 and "02:03" gives 123000. "00:00:01.500" fails in parseInt
        // and yields -1. Values above roughly 596 hours overflow int.
        int rc = -1;
        try {
            if (pastTime != null) {
                String[] tNum = pastTime.split(":");
                if (tNum.length == 3) {
                    int hour = Integer.parseInt(tNum[0]);
                    int minutes = Integer.parseInt(tNum[1]);
                    int seconds = Integer.parseInt(tNum[2]);
                    rc = (hour * 60 * 60 + minutes * 60 + seconds) * 1000;

                } else if (tNum.length == 2) {
                    int minutes = Integer.parseInt(tNum[0]);
                    int seconds = Integer.parseInt(tNum[1]);
                    rc = (minutes * 60 + seconds) * 1000;
                }
            }
        } catch (Exception e) {
            SKLog.e(e);
        }
        return rc;
    }

    /**
     * 设置当前投屏的视频的实体类
     * 
     * @param video
     */
    public void setVideoBean(VideoThumbnailBean video) {
        mVideoBean = video;
    }

    public VideoThumbnailBean getVideoBean() {
        return mVideoBean;
    }

    public PlayInfo getCurPushedPlayInfo() {
        return curPushedPlayInfo;
    }

    public void setCurPushedPlayInfo(PlayInfo curPushedPlayInfo) {
        this.curPushedPlayInfo = curPushedPlayInfo;
    }

    public String getCurrentStatus() {
        return mCurrDLNAStatus;
    }

    public void setCurrentStatus(String status) {
        mCurrDLNAStatus = status;
    }

    public void setCurrDLNAType(int type) {
        mCurrDLNAType = type;
    }

    public int getDlnaPastSec() {
        return dlnaPastSec;
    }

    public int getDlnaDuration() {
        return dlnaDuration;
    }

    public int getDlnaCurrentVol() {
        return dlnaCurrentVol;
    }

    /**
     * Polling period in milliseconds.
     */
    private final int SLEEP_TIME = 1 * 1000;
    private Timer mTimer = null;
    private TimerTask mTask = null;

    /**
     * 开始和DLNA通信的定时器
     */
    public void startDLNAStatusTimer() {
        SKLog.d("开始获取DLNA状态的定时器");
        // Cancelling any earlier timer first keeps at most one polling timer owned by this
        // manager.
        stopDLNAStatusTimer();
        mTask = new TimerTask() {

            @Override
            public void run() {
                // Each tick starts a fresh thread without waiting for the previous one, so slow
                // renderer queries can overlap and share the counters.
                DLNAStatusThread dlnaStatusThread = new DLNAStatusThread();
                dlnaStatusThread.start();
            }
        };
        // A daemon timer, so it does not keep the JVM alive; the first tick runs immediately.
        mTimer = new Timer(true);
        mTimer.schedule(mTask, 0, SLEEP_TIME);
    }

    public void stopDLNAStatusTimer() {
        SKLog.d("取消获取DLNA状态的定时器");
        try {

            // Does nothing when no timer or task exists, so it can be called repeatedly.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
        } catch (Exception e) {
            SKLog.e(e);
        }
    }

    class DLNAStatusThread extends Thread {

        @Override
        public void run() {
            if (mediaController != null) {
                String status = getCurrentDLNAState();
                // connectSta is only logged.
                String connectSta = getCurrentPlayStatus();
                SKLog.d("获取的DLNA状态  status=" + status + " connectSta=" + connectSta);
                // PLAYING tightens both thresholds and reports success once. A status of stop is
                // not overwritten, so a stop requested by stopDLNA is not turned back into
                // success.
                if ("PLAYING".equals(status)) {
                    dlnaPastSec = getCurrentProgress();
                    dlnaDuration = getDuration();
                    dlnaCurrentVol = getCurrentVolume();
                    /*********************
                     * 重置停止和过渡状态的计数器
                     */
                    maxStopedCount = 2;
                    stopedCount = 0;
                    maxTransitioningCount = 10;
                    transitioningCount = 0;
                    if (!mCurrDLNAStatus.equalsIgnoreCase(DLNA_STATUS_START_SUCCESS)) {
                        if (!mCurrDLNAStatus.equalsIgnoreCase(DLNA_STATUS_STOP)) {
                            mCurrDLNAStatus = DLNA_STATUS_START_SUCCESS;
                            mHandler.sendEmptyMessage(MSG_DLNA_STATUS_UPDATE);
                        }
                    }
                } else if ("PAUSED_PLAYBACK".equals(status)) {// DLNA投屏暂停
                    // Notifies only on the change into pause, not on every paused poll.
                    if (!mCurrDLNAStatus.equalsIgnoreCase(DLNA_STATUS_PAUSE)) {
                        mCurrDLNAStatus = DLNA_STATUS_PAUSE;
                        mHandler.sendEmptyMessage(MSG_DLNA_STATUS_UPDATE);
                    }/****** DLNA播放打断 **********/
                } else if ("TRANSITIONING".equals(status)) {
                    // With the limit at 10, the 11th TRANSITIONING poll since the last PLAYING
                    // poll destroys the session and reports an interrupt.
                    if (transitioningCount < maxTransitioningCount) {
                        transitioningCount++;
                    } else {
                        destoryDLNA();
                        mCurrDLNAStatus = DLNA_STATUS_INTERRUPT;
                        mHandler.sendEmptyMessage(MSG_DLNA_STATUS_UPDATE);
                    }
                } else if (!("PLAYING".equals(status) || "PAUSED_PLAYBACK".equals(status) || "TRANSITIONING"
                        .equals(status)) && mCurrDLNAType != DLNA_TYPE_IMAGE) {
                    // 图片投屏不做停止检测
                    if (stopedCount >= maxStopedCount) {
                        // After the threshold is reached, polling stops. STOPPED means completion
                        // and clears the video bean and play info; any other state is reported as
                        // an interrupt and keeps them.
                        stopedCount = 0;
                        stopDLNAStatusTimer();
                        if ("STOPPED".equals(status)) {
                            if (!mCurrDLNAStatus.equalsIgnoreCase(DLNA_STATUS_COMPLITE)) {
                                mCurrDLNAStatus = DLNA_STATUS_COMPLITE;
                                mHandler.sendEmptyMessage(MSG_DLNA_STATUS_UPDATE);
                            }
                            setVideoBean(null);
                            setCurPushedPlayInfo(null);
                        } else {
                            // DLNA投屏打断
                            if (!mCurrDLNAStatus.equalsIgnoreCase(DLNA_STATUS_INTERRUPT)) {
                                mCurrDLNAStatus = DLNA_STATUS_INTERRUPT;
                                mHandler.sendEmptyMessage(MSG_DLNA_STATUS_UPDATE);
                            }
                        }
                    } else {
                        // Counts toward maxStopedCount; the counter is reset only by PLAYING, a
                        // successful start, or reaching the threshold.
                        stopedCount++;
                    }
                }

            }
        }

    }

    /**
     * 获取当前播放DLNA状态
     */
    public String getCurrentPlayStatus() {
        // Returns "" when there is no current device or DLNA device. As a side effect it creates
        // the controller and poster, with WKUtilConfig.mContext as the poster context.
        String rc = "";
        if (STBManager.getInstance().getCurrentDevice() != null) {
            mDLNADevice = STBManager.getInstance().getCurrentDevice().getSkDlnaDevice();
            if (mDLNADevice != null) {
                if (mediaController == null) {
                    mediaController = DlnaManager.getInstance().getMediaController();
                    poster = RendererActionPoster.getInstance();
                    poster.setContext(WKUtilConfig.mContext);
                }
                rc = MediaHandleUtil.getCurrentTransportStatus(mDLNADevice, mediaController);
            }
        }
        return rc;
    }

    public String getCurrentDLNAState() {
        // "STOPPED" means there is no controller; "" means there is no current device or DLNA
        // device.
        String rc = "";
        if (mediaController == null) {
            rc = "STOPPED";
        } else {
            if (STBManager.getInstance().getCurrentDevice() != null) {
                mDLNADevice = STBManager.getInstance().getCurrentDevice().getSkDlnaDevice();
                if (mDLNADevice != null)
                    rc = MediaHandleUtil.getDlanStateInfo(mDLNADevice, mediaController);
            }
        }
        return rc;
    }

    /**
     * Posts without a listener, so the result is not reported and the status changes only through
     * later polls.
     */
    public void playDLNA() {
        if (STBManager.getInstance().getCurrentDevice() != null) {
            mDLNADevice = STBManager.getInstance().getCurrentDevice().getSkDlnaDevice();
            if (poster != null && mDLNADevice != null) {
                poster.setMethod(DLNAPLAY, mDLNADevice);
                poster.postAction(null);
            }
        }
    }

    public void pauseDLNA() {
        if (STBManager.getInstance().getCurrentDevice() != null) {
            mDLNADevice = STBManager.getInstance().getCurrentDevice().getSkDlnaDevice();
            if (poster != null && mDLNADevice != null) {
                poster.setMethod(DLNAPAUSE, mDLNADevice);
                poster.postAction(null);
            }
        }
    }

    public void stopDLNA() {
        if (STBManager.getInstance().getCurrentDevice() != null) {
            mDLNADevice = STBManager.getInstance().getCurrentDevice().getSkDlnaDevice();
            if (poster != null && mDLNADevice != null) {
                poster.setMethod(DLNASTOP, mDLNADevice);
                poster.postAction(null);
                // The status becomes stop at once, but the timer keeps running. If the renderer
                // then reports STOPPED for enough polls, the status moves on to completion.
                mCurrDLNAStatus = DLNA_STATUS_STOP;
                mHandler.sendEmptyMessage(MSG_DLNA_STATUS_UPDATE);
            }
        }
    }

    /**
     * Does nothing if no poster was ever created. Clearing the controller makes the next play call
     * fetch it again and reset the poster context.
     */
    public void destoryDLNA() {
        if (poster != null) {
            poster.delContext();
            poster.delListener();
            stopDLNAStatusTimer();
            mediaController = null;
            setCurPushedPlayInfo(null);
            setVideoBean(null);
        }
    }

    public void seekProgressDLNA(String pos) {
        if (STBManager.getInstance().getCurrentDevice() != null) {
            mDLNADevice = STBManager.getInstance().getCurrentDevice().getSkDlnaDevice();
            if (poster != null && mDLNADevice != null) {
                // pos is passed unchanged as an ABS_TIME target; the listener is null, so the seek
                // result is not reported.
                poster.setMethod(DLNASEEK, mDLNADevice, "ABS_TIME", pos);
                poster.postAction(null);
            }
        }
    }

    public void seekVolumeDLNA(int volume) {
        if (STBManager.getInstance().getCurrentDevice() != null) {
            mDLNADevice = STBManager.getInstance().getCurrentDevice().getSkDlnaDevice();
            if (poster != null && mDLNADevice != null) {
                // Sent without a listener; dlnaCurrentVol picks up the new level only on a later
                // PLAYING poll.
                poster.setMethod(DLNASETVOLUME, mDLNADevice, volume);
                poster.postAction(null);
            }
        }
    }
    /**
     * 发送DLNA播放 成功 监听回调 
     */
    public RendererActionPoster.ActionFinishedListener actionFinishedlistener = new RendererActionPoster.ActionFinishedListener() {

        @Override
        public void onActionDone(Object resultObj) {
            if (resultObj instanceof Boolean) {
                boolean rc = ((Boolean) resultObj).booleanValue();
                if (rc) {
                    SKLog.e("投屏监听回调 == 投屏成功");
                    stopedCount = 0;
                    maxStopedCount = 10;
                    mHandler.sendEmptyMessage(MSG_START_SYNCSTATUS);//开始DLNA轮询状态
                    mCurrDLNAStatus = DLNA_STATUS_START_SUCCESS;
                    mHandler.sendEmptyMessage(MSG_DLNA_STATUS_UPDATE);
                } else {
                    SKLog.e("投屏监听回调 == 投屏失败" );
                    // On failure, polling is stopped and the Handler then reports the alarm, shows
                    // the toast and clears the session data.
                    stopDLNAStatusTimer();
                    mCurrDLNAStatus = DLNA_STATUS_START_FAILURE;
                    mHandler.sendEmptyMessage(MSG_DLNA_STATUS_UPDATE);
                }
            }
        }
    };
}
