/*
 * Controller for a DLNA link panel. It inflates its own layout and hands it to callers through
 * getRootView, showing the device name, the Wi-Fi network and a cast button for one media item.
 * show registers on EventBus, stores the item's type, title and URL, makes the panel visible and
 * calls refreshView; hide makes the panel gone and unregisters. While registered, connection
 * events become REFRESH_VIEW messages on an Android Handler, which rerun refreshView with the
 * stored title and URL. Clicking the send area plays the stored item, stops the current session,
 * or posts a request for the device list.
 */
package com.velrevel.ffk.usercenter.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.dlna.DLNAStatusManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.devicelist.DeviceUtils;
import com.velrevel.ffk.R;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.SKTextUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Not a View itself, so callers must add getRootView() to their own hierarchy for anything to
 * appear.
 */
public class LocalMediaBottomBtnView implements View.OnClickListener {
    private Context context;
    private ImageView mIvLinkIcon;
    private LinearLayout mLLSend;
    private TextView mTvLinkDeclare;
    private TextView mTvLinkState;
    private TextView mTvLinkWifi;
    /**
     * Starts as an empty string and is replaced in show. send() compares it against DLNA item
     * class names to choose which play call to make.
     */
    private String dlnaType = "";
    private String dlnaTitle;
    private String dlnaUrl;

    private View view;

    public LocalMediaBottomBtnView(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        // Inflated with no parent, so the root element's layout params are not applied until the
        // caller attaches the view.
        view = LayoutInflater.from(context).inflate(R.layout.botton_dlna_link_state, null);
        mTvLinkState = (TextView) view.findViewById(R.id.dlna_tv_link_state);
        mTvLinkWifi = (TextView) view.findViewById(R.id.dlna_tv_link_wifi);
        mTvLinkDeclare = (TextView) view.findViewById(R.id.dlna_tv_link_state_declare);
        mIvLinkIcon = (ImageView) view.findViewById(R.id.dlna_iv_link_state_icon);
        mLLSend = (LinearLayout) view.findViewById(R.id.dlna_ll_link_send);
        mLLSend.setOnClickListener(this);
    }

    private final int REFRESH_VIEW = 1;
    /**
     * Created with the object, so it is bound to the Looper of the constructing thread. Refreshes
     * pass through it rather than running inside the event callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_VIEW:
                    refreshView(dlnaTitle, dlnaUrl);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The handler also calls this with the stored title and URL, so both are saved first. The
     * device and Wi-Fi lines come from current state. The status check at the end then sets the
     * cast label and icon in every case, so it decides their final state whatever the earlier
     * branches did.
     */
    public void refreshView(String title, String dlnaUrl) {
        dlnaTitle = title;
        this.dlnaUrl = dlnaUrl;

        mIvLinkIcon.setVisibility(View.VISIBLE);
        mTvLinkDeclare.setVisibility(View.VISIBLE);
        Device ztDevice = STBManager.getInstance().getCurrentDevice();
        /**
         * 1、已连接盒子 2、未连接盒子
         */
        if (SKTextUtil.isNull(ztDevice)) {
            mTvLinkState.setText(context.getString(R.string.self_please_link_device));
            mTvLinkDeclare.setSelected(false);
            mIvLinkIcon.setSelected(false);
            mTvLinkDeclare.setText(context.getString(R.string.self_cast_screen));
        } else {
            if (!SKTextUtil.isNull(ztDevice.getName())) {
                mTvLinkState.setText(context.getString(R.string.self_already_link, ztDevice.getName()));
            } else {
                mTvLinkState.setText(context.getString(R.string.self_please_link_device));
                mTvLinkDeclare.setSelected(false);
                mIvLinkIcon.setSelected(false);
                mTvLinkDeclare.setText(context.getString(R.string.self_cast_screen));
            }
        }
        /** 1. 已连接Wifi 2. 未连接Wifi*/
        String wifiName = DeviceUtils.getConnectWifi(context);
        if (!SKTextUtil.isNull(wifiName)) {
            mTvLinkWifi.setText(context.getString(R.string.self_current_wifi, wifiName));
        } else {
            mTvLinkWifi.setText(context.getString(R.string.self_unlink_wifi));
            mTvLinkDeclare.setSelected(false);
            mIvLinkIcon.setSelected(false);
            mTvLinkDeclare.setText(context.getString(R.string.self_cast_screen));
        }
        /** 已连接wifi ，并且连接了盒子,状态的更新 */
        Log.e("", "DLNAManager.getInstance().getDlnaStatus() ==" + DLNAStatusManager.getInstance().getCurrentStatus());
        // Only START_SUCCESS and START_CONNECTING count as casting here. For example,
        // DLNA_STATUS_PAUSE shows the idle cast text, while LocalBottomView treats the same status
        // as casting.
        if (DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_START_SUCCESS") || DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_START_CONNECTING")) {
            mTvLinkDeclare.setSelected(true);
            mIvLinkIcon.setSelected(true);
            mTvLinkDeclare.setText(context.getString(R.string.self_already_cast_screen));
        } else {
            mTvLinkDeclare.setSelected(false);
            mIvLinkIcon.setSelected(false);
            mTvLinkDeclare.setText(context.getString(R.string.self_cast_screen));
        }
    }


    // 显示
    public void show(String type, String title, String dlnaUrl) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.dlnaType = type;
        this.dlnaTitle = title;
        this.dlnaUrl = dlnaUrl;
        if (SKTextUtil.isNull(this.dlnaUrl)) {
            mLLSend.setVisibility(View.GONE);
        } else {
            mLLSend.setVisibility(View.VISIBLE);
        }
        if (!this.isVisible()) {
            this.view.setVisibility(View.VISIBLE);
        }

        this.refreshView(dlnaTitle, dlnaUrl);
    }

    // 隐藏
    public void hide() {
        if (isVisible()) {
            this.view.setVisibility(View.GONE);
        }
        // Pairs with the registration in show; a later call to show registers again.
        EventBus.getDefault().unregister(this);
    }

    // 是否显示
    public boolean isVisible() {
        if (view.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public View getRootView() {
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        /**
         * 发送素材/退屏
         */
        if (R.id.dlna_ll_link_send == id) {
            // Casting toggles only when Wi-Fi and a current device both exist. Otherwise
            // ACTION_SHOW_DLNA_LIST is posted on the bus.
            boolean connectWiFi = DeviceUtils.hasConnectWifi(context);
            Device ztDevice = STBManager.getInstance().getCurrentDevice();
            if (connectWiFi && !SKTextUtil.isNull(ztDevice)) {
                send2TV();
            } else {
                EventBus.getDefault().post(new EventAction(EventAction.ACTION_SHOW_DLNA_LIST));
            }
        }
    }

    private void send2TV() {
        // When not casting, the label and icon are marked selected and the media is pushed, but
        // the label text is left unchanged on this path. When already casting or connecting, the
        // label and icon are reset and the session is stopped.
        if (!DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_START_SUCCESS") && !DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_START_CONNECTING")) {
            mTvLinkDeclare.setSelected(true);
            mIvLinkIcon.setSelected(true);
            send();
        } else {
            mTvLinkDeclare.setSelected(false);
            mIvLinkIcon.setSelected(false);
            mTvLinkDeclare.setText(context.getString(R.string.self_cast_screen));
            unSend();
        }
    }

    private void unSend() {
        // Both manager calls run, stop first and then destroy.
        DLNAStatusManager.getInstance().stopDLNA();
        DLNAStatusManager.getInstance().destoryDLNA();
    }

    private void send() {
        // The item class string stored by show selects the play call. Image and audio both use the
        // stored title and URL. The image call passes the manager's own actionFinishedlistener,
        // while the audio call passes null.
        if ("object.item.videoItem".equals(dlnaType)) {
        } else if ("object.item.imageItem".equals(dlnaType)) {
            DLNAStatusManager.getInstance().setCurrDLNAType(3);
            DLNAStatusManager.getInstance().dlna_image_play(context,
                    dlnaTitle, dlnaUrl,
                    DLNAStatusManager.getInstance().
                            actionFinishedlistener);
        } else if ("object.item.audioItem".equals(dlnaType)) {
            DLNAStatusManager.getInstance().
                    dlna_music_play(context, dlnaTitle, dlnaUrl,
                            null);
        }
    }

    /**
     * Device-connected and STB connection status events both trigger a refresh. It is posted as
     * REFRESH_VIEW, so it runs in a later message instead of inside the bus callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        int action = eventAction.getAction();
        if (action == EventAction.ACTION_DLNA_DEVICE_CONNECTED) {
            mHandler.sendEmptyMessage(REFRESH_VIEW);
        } else if (action == EventAction.STB_CONNECT_STATUS) {
            mHandler.sendEmptyMessage(REFRESH_VIEW);
        }
    }
}
