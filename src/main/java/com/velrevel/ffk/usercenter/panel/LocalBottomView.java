/*
 * Bottom bar that shows the connected device, the current Wi-Fi network and whether casting is on,
 * and lets the user start or stop casting the item set by setVideoBean. The owner calls initData
 * after creation. It registers on EventBus and fills the three labels from STBManager, DeviceUtils
 * and DLNAStatusManager. Tapping the cast label toggles casting through LocalDLANUtil when Wi-Fi
 * and a device are both present. Other taps post a request for the device list. The bus
 * registration is released when the view is detached from its window.
 */
package com.velrevel.ffk.usercenter.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.been.VideoThumbnailBean;
import com.elvatro.dlna.DLNAStatusManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.devicelist.DeviceUtils;
import com.velrevel.ffk.R;
import com.velrevel.ffk.usercenter.util.LocalDLANUtil;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Explain:底部样式
 */
public class LocalBottomView extends RelativeLayout implements View.OnClickListener {
    /**
     * Context kept from the constructor and used for inflation, string lookups and Wi-Fi queries.
     */
    private Context mContext;
    private TextView mTvDlnaStatus;
    private TextView mTvWifiStatus;
    private TextView mTvDeviceStatus;
    private RelativeLayout mLayout;
    /**
     * Item passed to LocalDLANUtil.sendDLAN when casting starts; it stays null until setVideoBean
     * is called.
     */
    private VideoThumbnailBean mVideoBean;

    public LocalBottomView(Context context) {
        this(context, null);
    }

    public LocalBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every way of creating the view inflates the layout
     * and sets the click listeners once.
     */
    public LocalBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }


    private void initView() {
        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout, so the findViewById calls below can find them.
        inflate(mContext, R.layout.layout_local_file_bottme, this);
        mLayout = (RelativeLayout) findViewById(R.id.layout_bottom);
        mTvDeviceStatus = (TextView) findViewById(R.id.tv_connected_device_name);
        mTvWifiStatus = (TextView) findViewById(R.id.tv_wifi_name);
        mTvDlnaStatus = (TextView) findViewById(R.id.tv_dlan_status_bottom);
        mTvDlnaStatus.setOnClickListener(this);
        mLayout.setOnClickListener(this);
    }

    /**
     * Must be called by the owner to register for events and fill the labels. The isRegistered
     * check lets it run again without a second registration, which EventBus would reject with an
     * exception.
     */
    public void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 更新当前连接设备
        Device device = STBManager.getInstance().getCurrentDevice();
        if (SKTextUtil.isNull(device)) {
            mTvDeviceStatus.setText(UIUtils.getString(R.string.self_please_link_device));
        } else {
            mTvDeviceStatus.setText(UIUtils.getString(R.string.self_already_link, device.getName()));
        }
        // 更新当前wifi状态
        String wifiName = DeviceUtils.getConnectWifi(mContext);
        if (!SKTextUtil.isNull(wifiName)) {
            mTvWifiStatus.setText(UIUtils.getString(R.string.self_current_wifi, wifiName));
        } else {
            mTvWifiStatus.setText(UIUtils.getString(R.string.self_unlink_wifi));
        }
        //更新DLNA状态
        if (DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_START_SUCCESS") || DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_START_CONNECTING")
                || DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_PAUSE")|| DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_INTERRUPT")) {
            setDlnaStatus(true);
        } else {
            setDlnaStatus(false);
        }

    }


    /**
     * Selection state drives the label's look, and the text switches between the casting and idle
     * strings, so the two always change together here.
     */
    public void setDlnaStatus(boolean isPushed) {
        mTvDlnaStatus.setSelected(isPushed);
        String status;
        if (isPushed) {
            status = mContext.getString(R.string.self_already_cast_screen);
        } else {
            status = mContext.getString(R.string.self_cast_screen);
        }
        mTvDlnaStatus.setText(status);
    }

    public void setVideoBean(VideoThumbnailBean bean) {
        this.mVideoBean = bean;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach balances the registration made in initData, so the bus stops
        // holding a reference to this view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Delivered on the main thread. EventBus needs a public subscriber method like this one for
     * the register call in initData to succeed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        int action = eventAction.getAction();
        if (action == EventAction.ACTION_DLNA_DEVICE_CONNECTED) {
        }
    }


    @Override
    public void onClick(View v) {
        // The cast label starts or stops casting only when Wi-Fi and a current device both exist.
        // Otherwise, like a tap anywhere else on the bar, it posts ACTION_SHOW_DLNA_LIST on the
        // bus.
        if (v.getId() == R.id.tv_dlan_status_bottom) {
            boolean connectWiFi = DeviceUtils.hasConnectWifi(mContext);

            Device ztDevice = STBManager.getInstance().getCurrentDevice();
            if (connectWiFi && ztDevice != null) {
                sendAndExitDLAN();
            } else {
                EventBus.getDefault().post(new EventAction(EventAction.ACTION_SHOW_DLNA_LIST));
            }
        } else if (v.getId() == R.id.layout_bottom) {
            EventBus.getDefault().post(new EventAction(EventAction.ACTION_SHOW_DLNA_LIST));
        }
    }

    private void sendAndExitDLAN() {
        // Uses the same four active statuses as initData, negated. From an idle status it shows
        // the casting state and sends mVideoBean; from an active one it shows the idle state and
        // exits. The label changes before the DLNA call, ahead of any real status change.
        if (!DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_START_SUCCESS") && !DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_START_CONNECTING")
                && !DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_PAUSE")&& !DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_INTERRUPT")) {
            mTvDlnaStatus.setSelected(true);
            mTvDlnaStatus.setText(UIUtils.getString(R.string.self_already_cast_screen));
            LocalDLANUtil.getInstance().sendDLAN(mContext, mVideoBean);
        } else {
            mTvDlnaStatus.setSelected(false);
            mTvDlnaStatus.setText(UIUtils.getString(R.string.self_cast_screen));
            LocalDLANUtil.getInstance().exitDLNA();
        }

    }
}
