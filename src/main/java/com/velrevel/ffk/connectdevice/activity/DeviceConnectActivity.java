/*
 * Lets the user search the local network for devices and connect to one, using two lists. The
 * first holds STBManager's push-TV devices; the second holds devices found by search, minus any IP
 * already in the first. refresh starts a search and posts a delayed MSG_CLOSE_SEARCH_GIF to the
 * handler, while EventBus events delivered to onDataSynEvent refill the search list, report the
 * end of the search and update the title as the box connection state changes. Taps go through
 * STBManager.connectDevice; on non-FFK versions they are throttled to one attempt per 30 seconds
 * using connectTime and the shared STBUtils.boxConnectState. showSearchStatus switches the
 * loading, empty and list containers. The activity finishes when a connect-status event finds a
 * current device, or when the box reports BOX_SUCCEED.
 */
package com.velrevel.ffk.connectdevice.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.devicelist.DeviceUtils;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.enums.ConnectStateEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.connectdevice.adapter.DeviceConnAdapter;
import com.velrevel.ffk.connectdevice.adapter.DeviceGaiBanAdapter;
import com.velrevel.ffk.constants.FFKConstants;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.view.NoScrollListView;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/connectdevice/DeviceConnectActivity")
public class DeviceConnectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Empty-state container, shown by showSearchStatus on search failure, search success with no
     * devices, or no network.
     */
    private LinearLayout mLlNull;
    /**
     * Search-in-progress indicator; refresh reads its visibility to tell whether a search is
     * already running and, if so, only shows a toast.
     */
    private LinearLayout mLlLoading;
    /**
     * Wrapper around the push list, hidden whenever the push-TV device list from STBManager is
     * empty.
     */
    private LinearLayout mPushContainer;
    /**
     * Wrapper around the install (search result) list, toggled by setAdapterDatas depending on
     * whether any entries remain after IP filtering.
     */
    private LinearLayout mInstallContainer;
    private NoScrollListView mPushListView;
    private NoScrollListView mInstallListView;
    private TextView mTvRefresh;
    private TextView mTvRetry;
    private TextView mTvGo2Method;
    /**
     * Shows the connected WiFi name, the mobile-network text or the no-WiFi text, set by
     * isNetStatus and by showSearchStatus(STATUS_NO_NET).
     */
    private TextView mTvWIFIName;
    /**
     * Tutorial image chosen in initView from the isDlna intent extra.
     */
    private ImageView mImgCourse;
    private DeviceConnAdapter mPushAdapter;
    private DeviceGaiBanAdapter mInstallAdapter;

    /**
     * Link to network settings; its label switches between a WiFi-change text and a
     * network-settings text depending on the network type.
     */
    private TextView mTVWIFISet;
    //加载图标,设备列表为空 对应的 控件父布局
    private LinearLayout mLlDeviceListLoading, mLlDeviceListContainer;
    /**
     * Only written by showSearchStatus; holds the last status passed in.
     */
    private int mCurrStatus;//当前页面状态
    /**
     * Also inverted and passed to getPushTVDeviceList, so it decides which push devices are listed
     * as well as which tutorial image is shown.
     */
    private boolean isDlna = false;// 通过DLNA连接。
    /**
     * A value of 0 means no throttled connect attempt is pending; refresh and a failed connect
     * reset it to 0, which re-allows an immediate attempt.
     */
    private long connectTime = 0;//最新一次连接设备的点击时间

    /**
     * Search results shown in the install list; later reassigned to the manager's list or to the
     * de-duplicated ArrayList built in setDeviceList, so it is not always a CopyOnWriteArrayList.
     */
    private List<Device> mInstallDeviceList = new CopyOnWriteArrayList<>();
    /**
     * Replaced in refresh by STBManager.getPushTVDeviceList, and checked together with the install
     * list to decide between the list, loading and empty views.
     */
    private List<Device> mPushDeviceList = new CopyOnWriteArrayList<>(); // 推送到小平台设备列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate, so it is already in place for whatever the
        // base class does during its own onCreate.
        setContentView(R.layout.activity_device_connect);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Raised while this page is visible and cleared again in onPause, so the shared flag is
        // only set while the user picks a device here.
        STBUtils.pauseAutoConnect = true;
        // Starting from UNKNOWN lets the first tap pass the 30-second throttle and lets
        // showChoiceDevice write the unlinked title.
        STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
        // isNetStatus also updates the network labels and the title, so it runs even when refresh
        // is skipped for lack of network.
        if (isNetStatus()) {
            refresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        STBUtils.pauseAutoConnect = false;
        // The report's result page is decided by whether STBManager holds a current device when
        // the page is left: null gives the fail name, anything else the success name.
        String resultPage = "";
        if (STBManager.getInstance().getCurrentDevice() == null) {
            resultPage = "ConnectDeviceFail";
        } else {
            resultPage = "ConnectDeviceSuccess";
        }
        // Reports the page as opened from FFKConstants.lastPageName and closes it with the current
        // time, under the chosen result name.
        DataReportManager.getmInstance().pageStart(this, FFKConstants.lastPageName, resultPage);
        DataReportManager.getmInstance().pageEnd(this, resultPage, System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping all pending messages stops the delayed MSG_CLOSE_SEARCH_GIF or
        // MSG_SEARCH_FINISH from touching views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // Ends any search started by refresh, which is not stopped anywhere else in this class.
        STBManager.getInstance().stopSearchDevice();
    }

    @Override
    protected void initView() throws Exception {
        mPushListView = (NoScrollListView) findViewById(R.id.tv_listview);
        mInstallListView = (NoScrollListView) findViewById(R.id.tv_need_listview);
        mLlNull = (LinearLayout) findViewById(R.id.ll_device_null_container);
        mLlDeviceListLoading = (LinearLayout) findViewById(R.id.ll_device_loading_container);
        mLlDeviceListContainer = (LinearLayout) findViewById(R.id.ll_device_list_container);
        mLlLoading = (LinearLayout) findViewById(R.id.tv_device_loading);
        mPushContainer = (LinearLayout) findViewById(R.id.tv_listview_container);
        mInstallContainer = (LinearLayout) findViewById(R.id.tv_install_listview_container);
        mTvRefresh = (TextView) findViewById(R.id.tv_refresh);
        mTvRetry = (TextView) findViewById(R.id.click_retry);
        mTvGo2Method = (TextView) findViewById(R.id.tv_help_method);
        mTvWIFIName = (TextView) findViewById(R.id.tv_wifi_name);
        mImgCourse = (ImageView) findViewById(R.id.img_course);
        mTVWIFISet = (TextView) findViewById(R.id.tv_wifi_set);
        // Setting the paint flags directly underlines both link-style texts.
        mTVWIFISet.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvGo2Method.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mPushAdapter = new DeviceConnAdapter(this);
        mPushListView.setAdapter(mPushAdapter);
        mInstallAdapter = new DeviceGaiBanAdapter(this);
        mInstallListView.setAdapter(mInstallAdapter);
        // Read once here; defaults to false when the launching intent has no such extra.
        isDlna = getIntent().getBooleanExtra("isDlna", false);
        if (isDlna) {
            mImgCourse.setImageResource(R.mipmap.push_tv_course_1);
        } else {
            mImgCourse.setImageResource(R.mipmap.push_tv_course_2);
        }
    }

    @Override
    protected void initTitleBar() throws Exception {
        // Configures the title bar; its title text is later reused as the connection-status line
        // by showChoiceDevice and the event handlers.
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setLineVisible(View.GONE);
        mTitleBar.setTitleBarBackgroud(R.color.rc_device_connect_bg);
        mTitleBar.setHelpFeedBackVisible(View.VISIBLE);
        mTitleBar.setTvTitleText(getString(R.string.send_tv));
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {
        // 设备连接
        mPushListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's own list, which setAdapterDatas or refresh
                // last assigned.
                Device selectDevice = mPushAdapter.getDeviceList().get(position);
                if (selectDevice != null) {
                    SKLog.d("【设备搜索】 点击设备列表 index=" + position + " 开始连接设备...");
                    Device curDevice = STBManager.getInstance().getCurrentDevice();
                    // A tap on the device already connected, matched by both device type and IP,
                    // starts no new connection and only resets the shared state to UNKNOWN.
                    if (curDevice != null && curDevice.getDevType() == selectDevice.getDevType()
                            && curDevice.getIp().equals(selectDevice.getIp())) {
                        SKLog.d("【设备搜索】 点击的是已连接的设备，直接返回");
                        STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                    } else {
                        // Switching to STATUS_CONNECTING also cancels the pending
                        // MSG_CLOSE_SEARCH_GIF, so the search timer cannot overwrite the view
                        // while connecting.
                        showSearchStatus(FFKConstants.STATUS_CONNECTING);
                        // On FFK builds a tap connects at once, with no throttle; on success the
                        // list is redrawn and the title shows the device.
                        if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {//FFK
                            if (STBManager.getInstance().connectDevice(mActivity, selectDevice, false)) {
                                mPushAdapter.notifyDataSetChanged();
                                showChoiceDevice(selectDevice);
                            }
                        } else {//FFKTV
                            // With no attempt on record, the state is forced to UNKNOWN so the
                            // next check always lets this tap through.
                            if (connectTime == 0) {
                                STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                            }
                            // Example: a tap at t=0 stores connectTime and sets BOX_CONNECTING; a
                            // second tap at t=10 s fails both tests and only shows the toast; a
                            // tap at t=31 s passes the 30000 ms test and connects again.
                            if (STBUtils.boxConnectState == ConnectStateEnum.UNKNOWN || (System.currentTimeMillis() - connectTime >= 30 * 1000)) {//首次连接，或距离上一次 超过30秒
                                connectTime = System.currentTimeMillis();
                                // Calls handleMessage directly instead of posting, so the title
                                // and the long toast are set synchronously before connectDevice
                                // runs.
                                handler.handleMessage(handler.obtainMessage(FFKConstants.ON_CONNECTION));
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Set before connectDevice so events that arrive during the
                                // attempt see a connecting state and the throttle blocks further
                                // taps.
                                STBUtils.boxConnectState = ConnectStateEnum.BOX_CONNECTING;
                                boolean bol = STBManager.getInstance().connectDevice(mActivity, selectDevice, false);
                                if (bol) {
                                    // The title is built from the manager's current device rather
                                    // than the tapped one; a null there leaves the title as it is.
                                    Device device = STBManager.getInstance().getCurrentDevice();
                                    if (device != null) {
                                        showChoiceDevice(device);
                                    }
                                } else {
                                    // A failed attempt clears both the state and connectTime, so
                                    // the very next tap may try again, and showChoiceDevice(null)
                                    // restores the unlinked title because the state is UNKNOWN
                                    // again.
                                    STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                                    connectTime = 0;
                                    showChoiceDevice(null);
                                }
                            } else {//30秒内连续点击,不做连接
                                // The toast is the "connecting" message prefixed with the current
                                // title, unless that title equals the unlinked text.
                                String state = getString(R.string.device_on_connection_toast);
                                String tvstate = mTitleBar.getTvTitleText();
                                if (!getString(R.string.self_unlink_device).equals(tvstate)) {
                                    state = tvstate + "," + state;
                                } else {
                                    state = getString(R.string.on_connecting) + state;
                                }
                                SKLog.d("【设备连接】", "过滤30秒内的连续点击操作：" + state);
                                ToastUtils.showShortToast(state);
                            }
                        }
                    }
                }
            }
        });
        // 改版--连接设备
        mInstallListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same connect flow as the push list above, but the device comes from the install
                // adapter and that adapter is redrawn on an FFK success.
                Device selectDevice = mInstallAdapter.getDeviceList().get(position);
                if (selectDevice != null) {
                    SKLog.d("【设备搜索】 点击设备列表 index=" + position + " 开始连接设备...");
                    Device curDevice = STBManager.getInstance().getCurrentDevice();
                    // A repeat tap on the connected device, same type and IP, only resets the
                    // shared state.
                    if (curDevice != null && curDevice.getDevType() == selectDevice.getDevType()
                            && curDevice.getIp().equals(selectDevice.getIp())) {
                        SKLog.d("【设备搜索】 点击的是已连接的设备，直接返回");
                        STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                    } else {
                        // Cancels the search timer and swaps the loading indicator for the refresh
                        // button before connecting.
                        showSearchStatus(FFKConstants.STATUS_CONNECTING);
                        if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {//FFK
                            if (STBManager.getInstance().connectDevice(mActivity, selectDevice, false)) {
                                mInstallAdapter.notifyDataSetChanged();
                                showChoiceDevice(selectDevice);
                            }
                        } else {//FFKTV
                            // No attempt on record means the state is reset so this tap always
                            // passes the throttle check.
                            if (connectTime == 0) {
                                STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                            }
                            // Same 30-second window as the push list; both lists share
                            // connectTime, so a tap in either list blocks the other.
                            if (STBUtils.boxConnectState == ConnectStateEnum.UNKNOWN || (System.currentTimeMillis() - connectTime >= 30 * 1000)) {//首次连接，或距离上一次 超过30秒
                                connectTime = System.currentTimeMillis();
                                // Runs the ON_CONNECTION branch inline to show the connecting
                                // title and toast at once.
                                handler.handleMessage(handler.obtainMessage(FFKConstants.ON_CONNECTION));
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Marks the box as connecting for the throttle and for
                                // BOX_CONNECT_STATE events.
                                STBUtils.boxConnectState = ConnectStateEnum.BOX_CONNECTING;
                                boolean bol = STBManager.getInstance().connectDevice(mActivity, selectDevice, false);
                                // On success the title is taken from STBManager's current device,
                                // if one is set.
                                if (bol) {
                                    Device device = STBManager.getInstance().getCurrentDevice();
                                    if (device != null) {
                                        showChoiceDevice(device);
                                    }
                                } else {
                                    // Failure re-opens the throttle and puts back the unlinked
                                    // title.
                                    STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                                    connectTime = 0;
                                    showChoiceDevice(null);
                                }
                            } else {//30秒内连续点击,不做连接
                                // Builds the same throttle toast as the push list: the current
                                // title and a comma, or the connecting text when the title is the
                                // unlinked text.
                                String state = getString(R.string.device_on_connection_toast);
                                String tvstate = mTitleBar.getTvTitleText();
                                if (!getString(R.string.self_unlink_device).equals(tvstate)) {
                                    state = tvstate + "," + state;
                                } else {
                                    state = getString(R.string.on_connecting) + state;
                                }
                                SKLog.d("【设备连接】", "过滤30秒内的连续点击操作：" + state);
                                ToastUtils.showShortToast(state);
                            }
                        }
                    }
                }
            }
        });
        // The WiFi link, refresh, retry and help texts all route through onClick below.
        mTVWIFISet.setOnClickListener(this);
        mTvRefresh.setOnClickListener(this);
        mTvRetry.setOnClickListener(this);
        mTvGo2Method.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_wifi_set:
                // Opens the system network settings through NetworkUtil.
                NetworkUtil.toWifiSet(mActivity);
                break;
            case R.id.click_retry:
                // Retry and refresh behave the same: search only if isNetStatus reports a network,
                // otherwise show the network-error toast.
                if (isNetStatus()) {
                    refresh();
                } else {
                    ToastUtils.showShortToast(getString(R.string.net_wrong));
                }
                break;
            case R.id.tv_help_method:
                // 连接故障处理方法 专题页
                Intent refuceIntent = new Intent(this, DeviceHelpMethodActivity.class);
                startActivity(refuceIntent);
                break;
            case R.id.tv_refresh:
                if (isNetStatus()) {
                    refresh();
                } else {
                    ToastUtils.showShortToast(getString(R.string.net_wrong));
                }
                break;
        }
    }

    /**
     * 搜索设备刷新数据列表
     */
    private void refresh() {
        SKLog.d("【设备搜索】 开始设备搜索...");
        // Both lists are emptied first, so the empty checks below only see the push list just
        // fetched.
        if (!SKTextUtil.isNull(mInstallDeviceList)) {
            mInstallDeviceList.clear();
        }
        if (!SKTextUtil.isNull(mPushDeviceList)) {
            mPushDeviceList.clear();
        }

        if (mPushAdapter != null) {
            // Only runs once initView has created the adapter; the push list is inverted from
            // isDlna and shown or hidden by whether it has entries.
            mPushDeviceList = STBManager.getInstance().getPushTVDeviceList(!isDlna);
            if (!SKTextUtil.isNull(mPushDeviceList)) {
                mPushContainer.setVisibility(View.VISIBLE);
                mPushAdapter.setDeviceList(mPushDeviceList);
            } else {
                mPushContainer.setVisibility(View.GONE);
            }
        }

        // 当前显示加载中,点击不做任何事件,给提示“设备正在搜索中....”
        if (mLlLoading.getVisibility() == View.VISIBLE) {
            ToastUtils.showShortToast(getString(R.string.connect_device_is_searching));
        } else {
            // With both lists empty the loading placeholder replaces the list container; otherwise
            // the lists stay visible while the new search runs.
            if (SKTextUtil.isNull(mPushDeviceList) && SKTextUtil.isNull(mInstallDeviceList)) {
                mLlDeviceListContainer.setVisibility(View.GONE);
                mLlDeviceListLoading.setVisibility(View.VISIBLE);
            } else {
                mLlDeviceListContainer.setVisibility(View.VISIBLE);
                mLlDeviceListLoading.setVisibility(View.GONE);
            }

            mLlNull.setVisibility(View.GONE);
            // Passes the just-cleared install list, which normally hides the install container
            // until search results arrive.
            setAdapterDatas(mInstallDeviceList);

            showSearchStatus(FFKConstants.STATUS_SEARCHING);
            // A new search clears the tap throttle so the user can connect straight away to a
            // freshly found device.
            connectTime = 0;
            // The manager is set up for the SKBOX device type before every search.
            STBManager.getInstance().initDeviceManager(FFKDeviceType.SKBOX);
            STBManager.getInstance().searchDevice(8000);
            // The search gets 8000 from searchDevice, but the first check of its results is posted
            // for 2000 ms from now.
            handler.sendEmptyMessageDelayed(FFKConstants.MSG_CLOSE_SEARCH_GIF, 2000);
        }
    }

    /**
     * 使用Handler来处理 设备列表为空，并嵌入列表展示空状态
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FFKConstants.MSG_CLOSE_SEARCH_GIF:
                    // Runs 2000 ms after refresh unless cancelled by onDestroy, STATUS_CONNECTING
                    // or a missing network.
                    SKLog.d("【设备搜索】已经搜索了10秒了" + mInstallDeviceList.size());
                    // With no search results the page shows failure, and the current device is
                    // kept only if its IP is in the manager's device list; with no current device
                    // or an empty manager list, disconnectDevice is called anyway.
                    if (SKTextUtil.isNull(mInstallDeviceList)) {
                        showSearchStatus(FFKConstants.STATUS_SEARCH_FAIL);
                        Device curDevice = STBManager.getInstance().getCurrentDevice();
                        List<Device> deviceList = STBManager.getInstance().getDeviceList();
                        if (curDevice != null && !SKTextUtil.isNull(deviceList)) {
                            boolean disconnectDevice = true;
                            for (Device device : deviceList) {
                                // Matching is by IP only; one match anywhere in the list is enough
                                // to keep the connection.
                                if (curDevice.getIp().equals(device.getIp())) {
                                    disconnectDevice = false;
                                }
                            }
                            if (disconnectDevice) {
                                STBManager.getInstance().disconnectDevice();
                            }
                        } else {
                            STBManager.getInstance().disconnectDevice();
                        }
                    } else {
                        showSearchStatus(FFKConstants.STATUS_SEARCH_SUCCESS);
                    }
                    break;
                case FFKConstants.MSG_SEARCH_FINISH:
                    // Posted when the search-end event arrives; it sets success or failure from
                    // the install list alone and never disconnects.
                    if (SKTextUtil.isNull(mInstallDeviceList)) {
                        SKLog.d("【设备搜索】未搜索到设备信息。");
                        showSearchStatus(FFKConstants.STATUS_SEARCH_FAIL);
                    } else {
                        showSearchStatus(FFKConstants.STATUS_SEARCH_SUCCESS);
                    }
                    break;
                // 正在连接设备
                case FFKConstants.ON_CONNECTION:
                    // Also called directly, not only posted, from the tap handlers.
                    mTitleBar.setTvTitleText(getString(R.string.on_connecting));
                    ToastUtils.showLongToast(getString(R.string.on_connecting));
                    break;
            }
        }
    };

    /**
     * 是否有网络
     */
    private boolean isNetStatus() {
        // A null type is treated as no network; any non-null type counts as connected.
        Integer type = NetworkUtil.getNetworkType(this);
        SKLog.d("【设备搜索】 网络状态：" + type);
        boolean isNet = false;
        if (type != null) {
            isNet = true;
            // Type 1 is the case handled as WiFi and shows the WiFi name from DeviceUtils; every
            // other type gets the mobile-network texts.
            if (type == 1) {
                String wifiName = DeviceUtils.getConnectWifi(this);
                mTvWIFIName.setText(getString(R.string.connect_device_link_wifi) + wifiName);
                mTVWIFISet.setText(getString(R.string.connect_device_wifi_change));
            } else {
                mTvWIFIName.setText(getString(R.string.connect_device_net_mobile));
                mTVWIFISet.setText(getString(R.string.connect_device_net_set));
            }
            // With a network, the title is refreshed from the current device, if there is one.
            showChoiceDevice(STBManager.getInstance().getCurrentDevice());
        } else {
            showSearchStatus(FFKConstants.STATUS_NO_NET);
            // The pending search-result check is cancelled so it cannot replace the no-network
            // view.
            handler.removeMessages(FFKConstants.MSG_CLOSE_SEARCH_GIF);
        }
        return isNet;
    }

    /**
     * 根据状态 刷新界面 显示已连接设备的信息
     */
    private void showChoiceDevice(Device device) {
        // hasChoiceDevice compares the argument with STBManager's current device by IP.
        boolean hasChoice = hasChoiceDevice(device);
        if (hasChoice) {
            mTitleBar.setTvTitleText(getString(R.string.self_already_link, device.getName()));// 设备已连接
        } else {// 设备未连接
            // The unlinked title is written only in the UNKNOWN state, so a box progress title set
            // by BOX_CONNECT_STATE is not replaced while a connection is under way.
            if (STBUtils.boxConnectState == ConnectStateEnum.UNKNOWN) {
                mTitleBar.setTvTitleText(getString(R.string.self_unlink_device));
                System.out.println("=====------=======" + getString(R.string.self_unlink_device));
            }
        }
    }

    /**
     * 判断一个device 是不是已经连接的，如果是已经连接的返回true
     */
    private boolean hasChoiceDevice(Device device) {
        // Unlike the tap handlers, only the IP is compared, not the device type; null on either
        // side, or a null IP on the current device, gives false.
        Device choiceDevice = STBManager.getInstance().getCurrentDevice();
        boolean hasChoice = false;
        if (choiceDevice != null && device != null) {
            String ip = choiceDevice.getIp();
            if (ip != null && ip.equals(device.getIp())) {
                hasChoice = true;
            }
        }
        return hasChoice;
    }

    /**
     * Delivered on the main thread, so every branch may touch views; the base class handles the
     * event first.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        if (eventAction != null) {
            super.onDataSynEvent(eventAction);
            int action = eventAction.getAction();
            if (EventAction.MMK_EVENTBUS_DEVICE_UPDATE == action) {
                refreshDeviceListView();
            } else if (action == EventAction.STB_ON_DEVICEINFOLOADED) {

                // Takes the manager's list and passes it through setDeviceList, which stores a
                // de-duplicated copy in its place.
                mInstallDeviceList = STBManager.getInstance().getDeviceList();
                setDeviceList();
            } else if (action == EventAction.STB_CONNECT_STATUS) {
                Device device = STBManager.getInstance().getCurrentDevice();
                showChoiceDevice(device);
                // A current device means the connection succeeded: result code 4608 is set for the
                // caller, the state is reset and the page closes.
                if (!SKTextUtil.isNull(device)) {
                    setResult(4608);
                    STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                    ToastUtils.showShortToast(getString(R.string.connectdevice_success));
                    finish();
                } else {
                    // No device after a status change means the list is reloaded so the user can
                    // pick again.
                    mInstallDeviceList = STBManager.getInstance().getDeviceList();
                    setDeviceList();
                }
            } else if (action == EventAction.CHANGE_NETWORK_STATE) {
                // The event object must be an Integer; a null would throw when unboxed into the
                // int.
                int curNetState = (Integer) eventAction.getObject();
                // The last seen state is kept in shared preferences under "net_state", with -1
                // when absent, so a repeated event with the same state does not restart the
                // search.
                int lastNet = SKSharePerfance.getInstance().getInt("net_state", -1);
                if (curNetState != lastNet) {
                    SKSharePerfance.getInstance().putInt("net_state", curNetState);
                    if (isNetStatus()) {
                        refresh();
                    }
                }
                // Every network-state event resets the box state, whether or not the search is
                // restarted.
                STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
            } else if (action == EventAction.WIFI_STATES_CHANGE) {
                // A WiFi change always resets the state and re-runs the search when a network is
                // present, with no duplicate check.
                STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                if (isNetStatus()) {
                    refresh();
                }
            } else if (action == EventAction.ACTION_SEARCH_DEVICE_END) {
                // Removing before sending leaves at most one MSG_SEARCH_FINISH queued, however
                // many end events arrive.
                handler.removeMessages(FFKConstants.MSG_SEARCH_FINISH);
                handler.sendEmptyMessage(FFKConstants.MSG_SEARCH_FINISH);
            } else if (action == EventAction.BOX_CONNECT_STATE) {


                // A connected device always wins: its name is shown whatever the shared box state
                // says.
                Device device = STBManager.getInstance().getCurrentDevice();
                if (device != null) {
                    mTitleBar.setTvTitleText(getString(R.string.self_already_link, device.getName()));// 设备已连接
                } else {
                    // Otherwise the title follows the shared box state; states with no case below
                    // leave the title unchanged.
                    ConnectStateEnum connectState = STBUtils.boxConnectState;
                    switch (connectState) {
                        case UNKNOWN:
                            mTitleBar.setTvTitleText(getString(R.string.self_unlink_device));
                            break;
                        case BOX_CONNECTING:
                            mTitleBar.setTvTitleText(getString(R.string.box_connecting));
                            break;
                        case BOX_START:
                            mTitleBar.setTvTitleText(getString(R.string.box_start));
                            break;
                        case BOX_DOWNLOAD:
                            mTitleBar.setTvTitleText(getString(R.string.box_download));
                            break;
                        case BOX_UPDATE:
                            mTitleBar.setTvTitleText(getString(R.string.box_update));
                            break;
                        case BOX_INSTALL:
                            mTitleBar.setTvTitleText(getString(R.string.box_install));
                            break;
                        case BOX_INSTALL_START:
                            mTitleBar.setTvTitleText(getString(R.string.box_install_start));
                            break;
                        case BOX_SUCCEED:
                            mTitleBar.setTvTitleText(getString(R.string.box_succeed));
                            // On success the state is reset before finishing, so the next visit
                            // starts clean.
                            STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                            finish();
                            break;
                        case BOX_XM_REQUESTSESSIONID:
                            mTitleBar.setTvTitleText(getString(R.string.box_xm_requestsessionid));
                            break;
                        case BOX_XM_SETSESSIONID:
                            mTitleBar.setTvTitleText(getString(R.string.box_xm_setsessionid));
                            break;
                        case BOX_XM_REQUESTSESSIONIDFAILT:
                            mTitleBar.setTvTitleText(getString(R.string.box_xm_requestsessionidfailt));
                            break;
                    }
                }

            } else if (action == EventAction.BOX_TEMP_CONNECT) {

                Device device = STBManager.getInstance().getCurrentDevice();
                if (device != null) {

                    // A temporary connection to a device whose TV side is not installed closes the
                    // page; an installed one, or no current device, leaves it open.
                    if (!device.isTVInstalled()) {
                        finish();
                    }
                }
            } else if (action == EventAction.EVENTBUT_DEVICE_STATUS_CONNECTING) {

                // Another component reported a connection in progress, so the view switches to the
                // connecting layout and the search timer is cancelled.
                showSearchStatus(FFKConstants.STATUS_CONNECTING);


            }
        }
    }

    private void refreshDeviceListView() {
        // Clears whatever list the field holds before taking the manager's current list.
        mInstallDeviceList.clear();
        mInstallDeviceList = STBManager.getInstance().getDeviceList();
        // The adapter and title are updated only when the manager returns devices; an empty result
        // keeps the adapter's old data.
        if (!SKTextUtil.isNull(mInstallDeviceList)) {
            setDeviceList();
            Device device = STBManager.getInstance().getCurrentDevice();
            if (device != null) {
                showChoiceDevice(device);
            }
        }
        // With both lists empty the loading placeholder is shown instead of the lists.
        if (SKTextUtil.isNull(mPushDeviceList) && SKTextUtil.isNull(mInstallDeviceList)) {
            mLlDeviceListContainer.setVisibility(View.GONE);
            mLlDeviceListLoading.setVisibility(View.VISIBLE);
        } else {
            mLlDeviceListContainer.setVisibility(View.VISIBLE);
            mLlDeviceListLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 设置列表显示数据
     */
    private void setDeviceList() {
        // Works on a new ArrayList so de-duplication never changes the manager's list, and the
        // field then holds this copy rather than the list the manager returned.
        ArrayList<Device> list = new ArrayList<>();
        list.addAll(mInstallDeviceList);
        // Duplicates are removed by Device.removeDuplicate before display.
        Device.removeDuplicate(list);//去掉重复
        mInstallDeviceList = list;
        setAdapterDatas(list);
    }

    /**
     * 将设备数据显示到页面上
     *
     * @param list 设备数据源
     */
    private void setAdapterDatas(List<Device> list) {
        // Fetched again each time, with the same isDlna-based flag as refresh, and not taken from
        // mPushDeviceList.
        List<Device> pushTVDeviceList = STBManager.getInstance().getPushTVDeviceList(!isDlna);
        if (!SKTextUtil.isNull(pushTVDeviceList) && !SKTextUtil.isNull(list)) {
            for (int i = 0; i < pushTVDeviceList.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    // Drops install-list entries that share an IP with a push device; for example
                    // push IP A and list [A, B] leave [B]. The passed list itself is changed.
                    if (pushTVDeviceList.get(i).getIp().equals(list.get(j).getIp())) {
                        list.remove(j);
                    }
                }
            }
        }

        // The install container is hidden when nothing is left after filtering; otherwise the
        // adapter gets the filtered list.
        if (!SKTextUtil.isNull(list)) {
            mInstallContainer.setVisibility(View.VISIBLE);
            mInstallAdapter.setDeviceList(list);
        } else {
            mInstallContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 显示搜索状态
     */
    private void showSearchStatus(int status) {
        switch (status) {
            // While searching only the loading indicator shows; the refresh button is hidden so it
            // cannot start a second search.
            case FFKConstants.STATUS_SEARCHING:
                mLlLoading.setVisibility(View.VISIBLE);
                mTvRefresh.setVisibility(View.GONE);
                break;
            case FFKConstants.STATUS_SEARCH_SUCCESS:
                // Success and failure lay out the page the same way: the empty view replaces the
                // lists when both are empty. Only success also makes the install list visible
                // again after STATUS_NO_NET hid it.
                if (SKTextUtil.isNull(mPushDeviceList) && SKTextUtil.isNull(mInstallDeviceList)) {
                    mLlDeviceListContainer.setVisibility(View.GONE);
                    mLlNull.setVisibility(View.VISIBLE);
                } else {
                    mLlDeviceListContainer.setVisibility(View.VISIBLE);
                    mLlNull.setVisibility(View.GONE);
                }
                mLlDeviceListLoading.setVisibility(View.GONE);
                mLlLoading.setVisibility(View.GONE);
                mInstallListView.setVisibility(View.VISIBLE);
                mTvRefresh.setVisibility(View.VISIBLE);
                break;
            case FFKConstants.STATUS_SEARCH_FAIL:
                if (SKTextUtil.isNull(mPushDeviceList) && SKTextUtil.isNull(mInstallDeviceList)) {
                    mLlDeviceListContainer.setVisibility(View.GONE);
                    mLlNull.setVisibility(View.VISIBLE);
                } else {
                    mLlDeviceListContainer.setVisibility(View.VISIBLE);
                    mLlNull.setVisibility(View.GONE);
                }
                mLlDeviceListLoading.setVisibility(View.GONE);
                mLlLoading.setVisibility(View.GONE);
                mTvRefresh.setVisibility(View.VISIBLE);
                break;
            case FFKConstants.STATUS_NO_NET:
                // Without a network every list area is hidden, the empty view is shown and the
                // WiFi label reads as not connected.
                mLlDeviceListContainer.setVisibility(View.GONE);
                mLlNull.setVisibility(View.VISIBLE);
                mLlDeviceListLoading.setVisibility(View.GONE);
                mLlLoading.setVisibility(View.GONE);
                mTvRefresh.setVisibility(View.VISIBLE);
                mTvWIFIName.setText(getString(R.string.connect_device_unlink_wifi));
                mInstallListView.setVisibility(View.GONE);
                break;
            case FFKConstants.STATUS_CONNECTING://连接设备，停止搜索计时并显示刷新按钮
                // Cancelling MSG_CLOSE_SEARCH_GIF keeps the 2000 ms check from switching to the
                // success or failure view during a connection.
                handler.removeMessages(FFKConstants.MSG_CLOSE_SEARCH_GIF);
                mLlLoading.setVisibility(View.GONE);
                mTvRefresh.setVisibility(View.VISIBLE);
                break;
        }
        mCurrStatus = status;
    }
}
