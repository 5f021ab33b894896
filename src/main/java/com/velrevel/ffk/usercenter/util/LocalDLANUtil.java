/*
 * Pushes a video to the currently selected device and reads back the progress of that push.
 * sendDLAN chooses between two playback paths by device type, and exitDLNA ends the session; both
 * post an EventAction on the default EventBus. isPushing and updateSeekBarProgress only read the
 * session state held by the DLNAStatusManager singleton: its status string, stored video bean,
 * elapsed position and duration.
 */
package com.velrevel.ffk.usercenter.util;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.elvatro.STBManager;
import com.elvatro.been.VideoThumbnailBean;
import com.elvatro.dlna.DLNAStatusManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.util.MediaHandleUtil;
import com.elvatro.stbadapte.HpplayDeviceAdapter;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.ffk.app.util.AppUtils;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.SKTextUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 提供本地投屏功能
 */
public class LocalDLANUtil {
    private static LocalDLANUtil mInstance;

    private LocalDLANUtil() {
    }

    public static LocalDLANUtil getInstance() {
        if (mInstance == null) {
            synchronized (AppUtils.class) {
                mInstance = new LocalDLANUtil();
            }
        }
        return mInstance;
    }

    /**
     * With a null device or a null bean nothing happens and no event is posted. A LEBOBOX device
     * gets the file through HpplayDeviceAdapter, which leaves DLNAStatusManager's stored bean as
     * it was. Every other device type takes the DLNA path below.
     */
    public void sendDLAN(Context context, VideoThumbnailBean bean) {
        Device currentDevice = STBManager.getInstance().getCurrentDevice();
        if (!SKTextUtil.isNull(currentDevice) && !SKTextUtil.isNull(bean)) {
            if (currentDevice.getDevType() == FFKDeviceType.LEBOBOX) {
                HpplayDeviceAdapter.getInstance().play(
                        null,
                        bean.getFile(),
                        PlayTypeEnum.NETWORK_VIDEO,
                        null, null);
            } else {
                // Storing the bean here is what lets isPushing match this video later.
                DLNAStatusManager.getInstance().setVideoBean(bean);
                DLNAStatusManager.getInstance().setCurPushedPlayInfo(null);
                DLNAStatusManager.getInstance().setCurrDLNAType(2);
                DLNAStatusManager.getInstance().dlna_video_play(context, bean.getTitle(),
                        MediaHandleUtil.generateHttp(bean.getFile()), 0,
                        DLNAStatusManager.getInstance().actionFinishedlistener);
            }
            EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_DLNA_STATUS_UPDATE));
        }
    }

    /**
     * The status is set to DLNA_STATUS_STOP before either event is posted, so subscribers already
     * read the stopped state. The status update goes out before the exit event.
     */
    public void exitDLNA() {
        DLNAStatusManager.getInstance().stopDLNA();
        DLNAStatusManager.getInstance().destoryDLNA();
        DLNAStatusManager.getInstance().setCurrentStatus("DLNA_STATUS_STOP");
        EventBus.getDefault().post(
                new EventAction(EventAction.PLAYER_ACTION_DLNA_STATUS_UPDATE));
        EventBus.getDefault().post(
                new EventAction(EventAction.PLAYER_ACTION_DLNA_EXIT_DLNA));
    }


    /**
     * 返回投屏中的statu
     *
     * @return
     */
    public boolean isPushing(VideoThumbnailBean bean) {
        // True only when three things hold: the status is anything but DLNA_STATUS_STOP, a bean is
        // stored, and that bean's file equals the given bean's file. Example: status
        // DLNA_STATUS_START_SUCCESS, stored file a.mp4 and argument file a.mp4 give true. After
        // exitDLNA the same call gives false.
        return !DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_STOP") &&
                DLNAStatusManager.getInstance().getVideoBean() != null &&
                DLNAStatusManager.getInstance().getVideoBean().getFile().equals(bean.getFile());
    }


    /**
     * 更新进度条
     *
     * @param seekBar
     * @param isSeeking
     */
    public void updateSeekBarProgress(SeekBar seekBar, boolean isSeeking) {
        // While the user drags the bar (isSeeking true), the bar is left alone so the drag
        // position is not overwritten. Only in DLNA_STATUS_START_SUCCESS does it move to the
        // elapsed position. Its maximum is reset only when it differs from the current duration,
        // and every other status leaves the bar unchanged.
        if (!isSeeking) {
            if ("DLNA_STATUS_START_SUCCESS".equals(DLNAStatusManager.getInstance().getCurrentStatus())) {
                seekBar.setProgress(DLNAStatusManager.getInstance().getDlnaPastSec());
                if (seekBar.getMax() != DLNAStatusManager.getInstance().getDlnaDuration())
                    seekBar.setMax(DLNAStatusManager.getInstance().getDlnaDuration());
            } else if ("DLNA_STATUS_PAUSE".equals(DLNAStatusManager.getInstance().getCurrentStatus())) {
            }
        }
    }

    private void imPlayStatus(ImageButton ib, String state) {
        if (state.equals("pause")) {
        } else if (state.equals("play")) {
        }
    }
}
