/*
 * Shows and drives a DLNA casting panel: it inflates the panel, puts it in place of whatever the
 * host layout held, and displays the receiving device's name with its connection state. show()
 * takes the set-top box device from STBManager for the FFK version; for other versions it goes
 * through updateStatus, which posts a message so the handler redraws from DLNAManager's status
 * string. The pause, seek, volume and play methods forward to the DLNAManager singleton. dlnaVideo
 * must run before a retry click, because the retry replays the title and url it saved and then
 * posts event 5001 so listeners can refresh their DLNA icon.
 */
package com.belnelia.ffk.player.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.galtedex.dlna.DLNAManager;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.EventAction;

/**
 * The lint warning is about the anonymous Handler subclass below, which keeps a reference to this
 * outer object for as long as it has messages queued.
 */
@SuppressLint("HandlerLeak")
public class DLNAControllorView implements View.OnClickListener {

    private View view;
    private TextView device_name;
    private Context context;
    private TextView device_connect_status;
    private TextView retry_connect;
    private String title;
    private String url;
    /**
     * Written only by updateStatus; the handler decides what to show from DLNAManager's own
     * status, not from this field.
     */
    private String dlnaState=null;
    private static final String TAG = "DLNAControllorView";
    private final int UI_UPDATE=100;
    /**
     * A Handler made with the no-argument constructor binds to the Looper of the thread that
     * builds this object, so the panel must be built on the main thread for these TextView updates
     * to be allowed.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case UI_UPDATE:
                // Four status strings are matched in turn; any other status, such as a stop,
                // leaves the three views as they were.
                if (DLNAManager.getInstance().getDlnaStatus()
                        .equals("DLNA_STATUS_START_CONNECTTING")) {
                    retry_connect.setVisibility(View.GONE);
                    device_name.setVisibility(View.VISIBLE);
                    device_connect_status
                            .setText(R.string.on_connection);
                    device_name.setText(DLNAManager.getInstance()
                            .getCurrentDevice().getName());

                } else if (DLNAManager.getInstance().getDlnaStatus()
                        .equals("DLNA_STATUS_START_SUCCESS")) {
                    retry_connect.setVisibility(View.GONE);
                    device_name.setVisibility(View.VISIBLE);
                    if (DLNAManager.getInstance().getCurrentDevice() != null) {
                        device_connect_status
                                .setText(R.string.mmk_has_opend_ontv_str);

                        device_name.setText(DLNAManager.getInstance()
                                .getCurrentDevice().getName());
                    }

                } else if (DLNAManager.getInstance().getDlnaStatus()
                        .equals("DLNA_STATUS_START_FAILURE")) {
                    // Failure and interrupt both show the retry text and hide the device name; a
                    // tap on it lands in onClick.
                    retry_connect.setVisibility(View.VISIBLE);
                    device_connect_status
                            .setText(R.string.connection_failed);
                    device_name.setVisibility(View.GONE);

                } else if (DLNAManager.getInstance().getDlnaStatus()
                        .equals("DLNA_STATUS_INTERRUPT")) {
                    retry_connect.setVisibility(View.VISIBLE);
                    device_connect_status
                            .setText(R.string.connection_interrupt);
                    device_name.setVisibility(View.GONE);
                }
                break;

            default:
                break;
            }
        };
    };

    public DLNAControllorView(Context context, ViewGroup baseLayout) {
        this.context = context;
        init();
        // All existing children are removed first, so this panel replaces the host's content
        // instead of layering over it.
        baseLayout.removeAllViews();
        baseLayout.addView(view);
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(
                R.layout.player_dlna_controller_layout, null);
        device_connect_status = (TextView) view
                .findViewById(R.id.device_connect_status);
        device_name = (TextView) view
                .findViewById(R.id.device_name);
        retry_connect = (TextView) view.findViewById(R.id.retry_connect);
        retry_connect.setOnClickListener(this);
    }

    public void show() {
        if (!isVisible()) {
            view.setVisibility(View.VISIBLE);
        }
        // FFK shows the set-top box device as already playing, with no retry; other versions
        // redraw later on the handler, so their views change after show returns.
        if (VersionType.FFK.equals(BaseApplication.getInstance()
                .getVersionType())) {
            retry_connect.setVisibility(View.GONE);
            device_name.setVisibility(View.VISIBLE);
            if (STBManager.getInstance().getCurrentDevice() != null) {
                device_connect_status
                        .setText(R.string.mmk_has_opend_ontv_str);

                device_name.setText(STBManager.getInstance()
                        .getCurrentDevice().getName());
            }
        } else {
            updateStatus(DLNAManager.getInstance().getDlnaStatus());
        }

        // Runs for both versions; in the non-FFK case the queued handler message runs after this
        // and can set the name again.
        if (STBManager.getInstance().getCurrentDevice() != null) {
            device_name.setText(STBManager.getInstance()
                    .getCurrentDevice().getName());
        }
    }

    /**
     * Stops and then destroys the DLNA session only on the visible-to-gone change, so a second
     * hide does nothing.
     */
    public void hide() {
        if (isVisible()) {
            view.setVisibility(View.GONE);
            DLNAManager.getInstance().stopDLNA();
            DLNAManager.getInstance().destoryDLNA();
        }
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    public View getRootView() {
        return view;
    }

    public void setRootViewBackground(int resouceId) {
        view.setBackgroundResource(resouceId);
    }

    /**
     * Only START_SUCCESS counts as playing; every other status, failed or interrupted included,
     * sends play.
     */
    public void playerPouseBtnPress() {
        if ("DLNA_STATUS_START_SUCCESS"
                .equals(DLNAManager.getInstance().getDlnaStatus())) {
            DLNAManager.getInstance().pauseDLNA();
        } else {
            DLNAManager.getInstance().playDLNA();
        }
    }

    public void playerSeekBarSeeked(int progress) {
        // milliseconds to an HH:MM:SS target
        int tmp = progress / 1000;
        int hour = tmp / 3600;
        int min = (tmp / 60) - hour * 60;
        int sec = tmp % 60;
        DLNAManager.getInstance().seekProgressDLNA(
                String.format("%02d:%02d:%02d", hour, min, sec));
    }

    public void playerVolumeUpdate(int progress) {

        DLNAManager.getInstance().seekVolumeDLNA(progress);
    }

    public void dlnaVideo(String title, String url) {

        // Playback starts at offset 0; title and url are kept afterwards so the retry in onClick
        // can replay the same item.
        DLNAManager.getInstance().dlna_video_play(context, title,
                url, 0,
                DLNAManager.getInstance().actionFinishedlistener);
        this.title = title;
        this.url = url;
    }

    public void updateStatus(String status) {
        dlnaState=status;
        // Posting instead of touching the views directly lets callers on any thread report a
        // status.
        mHandler.sendEmptyMessage(UI_UPDATE);

    }

    public void showLocalDlnaLogo() {
        view.findViewById(R.id.local_dlna_tv_logo).setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.retry_connect) {
            DLNAManager.getInstance().dlna_video_play(context,
                    title, url, 0,
                    DLNAManager.getInstance().actionFinishedlistener);
            // Event 5001 tells listeners such as PlayerLockBtnView to recheck the DLNA status and
            // swap the cast button icon.
            BaseApplication.eventBus.post(new EventAction(5001));
        }
    }
}
