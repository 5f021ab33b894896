/*
 * Shows a screen that searches the local network for set-top boxes and merges them with XMPP-bound
 * devices delivered over EventBus. From that list the user can connect to a device, rename or
 * unbind an XMPP device, or bind a new one by code or QR scan. Searches start from showNetStatus
 * or startSearch, and search results and connection progress come back as EventAction events
 * handled on the main thread. A Handler delivers delayed messages that switch the waiting
 * animation to a success or failure state, and mCurrStatus records the last state shown. Shared
 * STBUtils flags are set on resume, restored on pause, and read and written throughout the connect
 * flow.
 */
package com.velrevel.ffk.connectdevice.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.devicelist.DeviceUtils;
import com.elvatro.stbadapte.xmpp.XMPPConfig;
import com.velrevel.enums.ConnectStateEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.connectdevice.adapter.DeviceConnAdapter;
import com.velrevel.ffk.constants.FFKConstants;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.view.NoScrollListView;
import com.velrevel.ffk.view.WaveView;
import com.velrevel.module.common.view.OnDialogClickListener;
import com.velrevel.module.qrcode.dialog.DCDialogUtil;
import com.velrevel.transport.SKUmsAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.ums.request.ModifyNickParameters;
import com.velrevel.transport.ums.request.UnbindDeviceParameters;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.GoToActivityUtils;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.UIUtils;
import com.velrevel.util.dialog.SKDialogUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 连接设备界面：搜索并显示可连接的设备列表，用户选择后连接设备
 */
@Route(path = "/connectdevice/DeviceConnectActivity2")
public class DeviceConnectActivity2 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView mIvBack;
    /**
     * Connection status line. It is written by showChoiceDevice, the BOX_CONNECT_STATE branch and
     * the ON_CONNECTION message, and onItemClick reads it back to build the busy toast.
     */
    public TextView mTvConnectState;
    private WaveView mWaveView;
    private NoScrollListView mListView;
    private ImageView mIvHelp;
    private CustormImageView mIvSearchStatus;
    private TextView mTVWIFISet;
    private TextView mTvWIFIName;
    private TextView mTvCheckOnline;

    private DeviceConnAdapter mAdapter;            //设备列表适配器

    /**
     * Starts empty but is later reassigned, either to the list returned by STBManager or to the
     * merged list from setDeviceList. After a merge it holds both local and XMPP devices, which
     * the handler's emptiness checks rely on.
     */
    private List<Device> mDeviceList = new CopyOnWriteArrayList<>();
    /**
     * Replaced as a whole by each XMPP_EVENTBUS_DEVICE_UPDATE payload and cleared by startSearch.
     */
    private List<Device> mXmppDeviceList = new CopyOnWriteArrayList<>();
    private RelativeLayout tvTypeLayout;
    private TextView mTvConnectType;
    private ImageView mIvArrow;

    private LinearLayout mLayoutConnetType;
    private TextView mTvTypeTvScan;
    private TextView mTvTypeTvCode;
    private TextView mTvRefresh;
    private TextView mTvTip;         //正在搜索中...
    /**
     * Last status passed to showSearchStatus. The search icon restarts a search only in the
     * success or fail status, and the connecting case reads it to decide whether to swap the GIF.
     */
    private int mCurrStatus;         //状态

    /**
     * Time in milliseconds of the last throttled connect attempt. A value of 0 means no attempt is
     * pending; startSearch and a failed connect reset it so the next tap goes through at once.
     */
    private long connectTime = 0;

    private ScrollView scrollView;

    /**
     * Help page view, set up once in initWebView.
     */
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_device_connect2);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {

        // The WebView is configured and starts loading the help URL before the other views are
        // looked up.
        initWebView();

        scrollView = (ScrollView)findViewById(R.id.scroll_view);
        mWaveView = (WaveView) findViewById(R.id.wave_view);
        mIvBack = (ImageView) findViewById(R.id.connect_iv_back);
        mIvHelp = (ImageView) findViewById(R.id.im_help);
        mTvConnectState = (TextView) findViewById(R.id.connect_device_state);
        mListView = (NoScrollListView) findViewById(R.id.device_listview);
        mIvSearchStatus = (CustormImageView) findViewById(R.id.im_search_status);
        mTvWIFIName = (TextView) findViewById(R.id.tv_wifi_name);
        mTVWIFISet = (TextView) findViewById(R.id.tv_wifi_set);
        tvTypeLayout = (RelativeLayout) findViewById(R.id.tv_typelayout);
        // Hides the scan/code connect-type row when XMPP is disabled in the config. Note that
        // showSearchStatus(STATUS_SEARCHING) makes this row visible again on every search.
        if(!new XMPPConfig().getXmppEnabled()) {
            tvTypeLayout.setVisibility(View.GONE);
        }
        mTvConnectType = (TextView) findViewById(R.id.tv_type);
        mIvArrow = (ImageView) findViewById(R.id.im_arrow);
        mLayoutConnetType = (LinearLayout) findViewById(R.id.layout_type);
        mTvTypeTvScan = (TextView) findViewById(R.id.tv_connect_type_tv_scan);
        mTvTypeTvCode = (TextView) findViewById(R.id.tv_connect_type_tv_code);
        mTvRefresh = (TextView) findViewById(R.id.tv_refresh);
        mTvTip = (TextView) findViewById(R.id.tv_search_tip);
        mTvCheckOnline = (TextView) findViewById(R.id.tv_check_online);
    }

    @Override
    protected void initTitleBar() throws Exception {
    }

    @Override
    protected void initData() throws Exception {

        mAdapter = new DeviceConnAdapter(this);
        mListView.setAdapter(mAdapter);

        // The ripple radius is half of 105dp converted to pixels. At density 2.0 that is about
        // 210px, giving a radius of about 105px. The radius is only ever raised, so a larger
        // radius already set on the view is kept.
        int radius = UIUtils.dip2px(DeviceConnectActivity2.this, 105) / 2;
        if (mWaveView.getInitialRadius() < radius) {
            mWaveView.setInitialRadius(radius);
        }
        // These parameters shape the ripple shown while searching; showSearchStatus and onDestroy
        // start and stop it.
        mWaveView.setDuration(1000);
        mWaveView.setStyle(Paint.Style.FILL);
        mWaveView.setSpeed(300);
        mWaveView.setInterval(500);
        mWaveView.setCount(3);
        mWaveView.setColor(Color.parseColor("#ffffff"));

        // Underlines the Wi-Fi settings link text.
        mTVWIFISet.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // The connect-type options panel starts collapsed. The tv_type tap toggles it, and a
        // failed search expands it.
        mLayoutConnetType.setVisibility(View.GONE);

    }

    @Override
    protected void setListener() throws Exception {
        mIvHelp.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvRefresh.setOnClickListener(this);
        mTvTypeTvScan.setOnClickListener(this);
        mTvTypeTvCode.setOnClickListener(this);
        mTvCheckOnline.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mTvConnectType.setOnClickListener(this);
        mTVWIFISet.setOnClickListener(this);
        mIvSearchStatus.setOnClickListener(this);

        // A long press offers edit and delete only for XMPP boxes. It always returns true, so the
        // press is consumed even for other device types.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's device is taken from the adapter by position, and device types are
                // compared by their numeric values.
                final Device device = (Device) mAdapter.getItem(position);
                if(device.getDevType().getValue() == FFKDeviceType.XMPPBOX.getValue()) {
                    String[] strings = new String[]{ "编辑", "删除"};
                    SKDialogUtil.getInstance().editDialog(DeviceConnectActivity2.this, strings, new OnDialogClickListener() {
                        @Override
                        public void onOkClick(Object t) {
                            // Choice 0 is edit and opens the rename dialog; any other index
                            // unbinds the device. For XMPP boxes getIp holds the device ID that
                            // the server calls use.
                            if((int)t == 0){
                                showAlterDialog(device.getIp(), device.getName());
                            } else {
                                unBindXMPPDevice(device.getIp());
                            }
                        }

                    });
                }
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this screen is visible, auto-connect is paused and the shared box state starts at
        // UNKNOWN. showNetStatus(false) refreshes the network text and schedules the one-second
        // result check without starting a new search.
        STBUtils.pauseAutoConnect = true;
        STBUtils.isThinkChange = true;
        STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
        showNetStatus(false);  //初始页面不需要立即搜索
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Restores the shared flags that onResume set.
        STBUtils.pauseAutoConnect = false;
        STBUtils.isThinkChange = false;
        // The page name reported to analytics depends on whether a device is connected when the
        // user leaves. It is reported as a page start from FFKConstants.lastPageName, followed by
        // a page end stamped with the current time.
        String pageName = STBManager.getInstance().getCurrentDevice()==null?
                "ConnectDeviceFail":"ConnectDeviceSuccess";
        //成功失败数据埋点
        DataReportManager.getmInstance().pageStart(this, FFKConstants.lastPageName, pageName);
        DataReportManager.getmInstance().pageEnd(this, pageName, System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ripple and removes every pending Handler message and posted Runnable,
        // including the six-second connect check, so none of them touches views after destroy. It
        // then stops all device searches.
        mWaveView.stop();
        handler.removeCallbacksAndMessages(null);
        STBManager.getInstance().stopSearchDevice();  //关闭所有的搜索设备
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wifi_set://无线网络设置
                NetworkUtil.toWifiSet(this);
                break;
            case R.id.tv_refresh://刷新
                startSearch();
                break;
            case R.id.connect_iv_back://返回
                // Result code 4608 is returned to the caller both here and when a connection
                // succeeds.
                setResult(4608, getIntent());
                finish();
                break;
            case R.id.im_help:{//帮助
                Intent intent = new Intent(DeviceConnectActivity2.this,DeviceHelpMethodActivity.class);
                startActivity(intent);
                break;}
            case R.id.im_search_status://搜索
                // Ignored while searching, connecting or offline, so a tap cannot start an
                // overlapping search.
                if (mCurrStatus == FFKConstants.STATUS_SEARCH_FAIL || mCurrStatus == FFKConstants.STATUS_SEARCH_SUCCESS) {
                    startSearch();
                }
                break;
            case R.id.tv_check_online://帮助
                // Opens the same help screen as the help icon.
                Intent intent = new Intent(DeviceConnectActivity2.this,DeviceHelpMethodActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_type://展开或收起连接方式
                // Scrolls to the top before toggling so the panel is in view. The arrow is rotated
                // 180 when expanded and 360 when collapsed, matching showSearchStatus.
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                if (mLayoutConnetType.getVisibility() == View.VISIBLE) {
                    mIvArrow.setRotation(360);
                    mLayoutConnetType.setVisibility(View.GONE);
                } else {
                    mIvArrow.setRotation(180);
                    mLayoutConnetType.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_connect_type_tv_scan://扫一扫
                // Opens the QR scanner. onActivityResult finishes this screen when the scanner
                // returns an Intent.
                GoToActivityUtils.goToCaptureActivity(this, false, true, false);
                break;
            case R.id.tv_connect_type_tv_code://输入设备码绑定

                // Bind by entering a device code and a name.
                showAddXmppDialog();

                break;

        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction event) {
        // Null events are ignored. Other events go to the base handler first and are then
        // dispatched by action code. The subscription runs on the main thread, so views can be
        // updated directly.
        if (event != null) {
            super.onDataSynEvent(event);
            int action = event.getAction();

            if (EventAction.MMK_EVENTBUS_DEVICE_UPDATE == action) {
                refreshDeviceListView();
            } else if (action == EventAction.XMPP_EVENTBUS_DEVICE_UPDATE) {//XMPP设备列表
                // The payload is cast unchecked to a device list and replaces the XMPP list before
                // both sources are merged.
                mXmppDeviceList = (List<Device>) event.getObject();
                setDeviceList();
            } else if (EventAction.STB_ON_DEVICEINFOLOADED == action) {//设备列表刷新
                // Reloads the local list from STBManager and merges it with the XMPP devices.
                mDeviceList = STBManager.getInstance().getDeviceList();
                setDeviceList();
            }
            //设备连接
            else if (EventAction.STB_CONNECT_STATUS == action) {
                // When a device is now connected, the screen sets result 4608, resets the shared
                // state, shows a toast, pushes the connection to the TV and closes. When no device
                // is connected, it reloads and merges the list instead.
                Device device = STBManager.getInstance().getCurrentDevice();
                showChoiceDevice(device);
                if (!SKTextUtil.isNull(device)) {
                    setResult(4608);
                    STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                    ToastUtils.showShortToast(getString(R.string.connectdevice_success));
                    STBManager.getInstance().connectPush2TV(mActivity);
                    finish();
                } else {
                    mDeviceList = STBManager.getInstance().getDeviceList();
                    setDeviceList();
                }

            } else if (EventAction.CHANGE_NETWORK_STATE == action) {
                //更新网络状态,不能每次改变都刷新列表
                int netState = (int) event.getObject();
                // The last network state is stored under net_state, defaulting to -1, so a search
                // restarts only when the state actually changes. A repeated event with the same
                // state only resets the box state.
                int netStateOld = SKSharePerfance.getInstance().getInt("net_state", -1);
                if (netState != netStateOld) {
                    SKSharePerfance.getInstance().putInt("net_state", netState);
                    showNetStatus(true);
                }
                STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
            } else if (EventAction.WIFI_STATES_CHANGE == action) {//发起搜索
                STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                // Any Wi-Fi state change resets the box state and always restarts the search.
                showNetStatus(true);
            } else if (EventAction.ACTION_SEARCH_DEVICE_END == action) {//搜索完成后
                // Removes any queued finish message before sending a new one, so at most one is
                // pending.
                handler.removeMessages(FFKConstants.MSG_SEARCH_FINISH);
                handler.sendEmptyMessage(FFKConstants.MSG_SEARCH_FINISH);
            } else if (EventAction.BOX_CONNECT_STATE == action) {//盒子连接状态
                // A connected device is shown by name. Otherwise the text follows the shared
                // boxConnectState, and BOX_SUCCEED also resets that state, pushes to the TV and
                // closes the screen.
                Device device = STBManager.getInstance().getCurrentDevice();
                if (device != null) {
                    mTvConnectState.setText(getString(R.string.self_already_link, device.getName()));
                } else {
                    ConnectStateEnum state = STBUtils.boxConnectState;
                    switch (state) {
                        case UNKNOWN:
                            mTvConnectState.setText(getString(R.string.self_unlink_device));
                            break;
                        case BOX_CONNECTING:
                            mTvConnectState.setText(getString(R.string.box_connecting));
                            break;
                        case BOX_START:
                            mTvConnectState.setText(getString(R.string.box_start));
                            break;
                        case BOX_DOWNLOAD:
                            mTvConnectState.setText(getString(R.string.box_download));
                            break;
                        case BOX_UPDATE:
                            mTvConnectState.setText(getString(R.string.box_update));
                            break;
                        case BOX_INSTALL:
                            mTvConnectState.setText(getString(R.string.box_install));
                            break;
                        case BOX_INSTALL_START:
                            mTvConnectState.setText(getString(R.string.box_install_start));
                            break;
                        case BOX_SUCCEED:
                            mTvConnectState.setText(getString(R.string.box_succeed));
                            STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                            STBManager.getInstance().connectPush2TV(mActivity);
                            finish();
                            break;

                        case BOX_XM_REQUESTSESSIONID:
                            mTvConnectState.setText(getString(R.string.box_xm_requestsessionid));
                            break;
                        case BOX_XM_SETSESSIONID:
                            mTvConnectState.setText(getString(R.string.box_xm_setsessionid));
                            break;
                        case BOX_XM_REQUESTSESSIONIDFAILT:
                            mTvConnectState.setText(getString(R.string.box_xm_requestsessionidfailt));
                            break;
                        default:
                            break;
                    }
                }
            } else if (EventAction.BOX_TEMP_CONNECT == action) {//盒子更新结果
                Device device = STBManager.getInstance().getCurrentDevice();
                // Closes the screen only when a device is connected and isTVInstalled is false.
                if (device != null && !device.isTVInstalled()) {
                    finish();
                }
            } else if (EventAction.EVENTBUT_DEVICE_STATUS_CONNECTING == action) {  //连接中

                // Switches the UI to the connecting state, which also cancels the pending result
                // check.
                showSearchStatus(FFKConstants.STATUS_CONNECTING);
            }
        }
    }

    /**
     * 显示选中的设备
     */
    private void showChoiceDevice(Device choiceDevice) {
        // Shows the device name only when it matches the current device by IP. Otherwise the
        // unlinked text is shown only in the UNKNOWN state, so box progress text set from
        // BOX_CONNECT_STATE is not overwritten. A null argument never matches.
        boolean hasChoice = hasChoiceDevice(choiceDevice);
        if (hasChoice) {
            mTvConnectState.setText(getString(R.string.self_already_link, choiceDevice.getName()));
        } else if (STBUtils.boxConnectState == ConnectStateEnum.UNKNOWN) {
            mTvConnectState.setText(getString(R.string.self_unlink_device));
            System.out.println("=====------======="+getString(R.string.self_unlink_device));
        }
    }

    /**
     * Created during construction on the main thread, so its messages and posted Runnables run
     * there and may update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Arrives one second after a search starts or the screen resumes. It reports
                // failure when both lists are empty and success otherwise.
                case FFKConstants.MSG_CLOSE_SEARCH_GIF://搜索结果检查
                    SKLog.d("【设备搜索】已经搜索了10秒了" + mDeviceList.size());
                    if (SKTextUtil.isNull(mDeviceList) && SKTextUtil.isNull(mXmppDeviceList)) {
                        showSearchStatus(FFKConstants.STATUS_SEARCH_FAIL);
                        Device curDevice = STBManager.getInstance().getCurrentDevice();
                        List<Device> deviceList = STBManager.getInstance().getDeviceList();
                        deviceList.addAll(mXmppDeviceList);
                        if (curDevice != null && !SKTextUtil.isNull(deviceList)) {
                            boolean disConnectDevice = true;
                            for (Device device : deviceList) {
                                if (curDevice.getIp().equals(device.getIp())) {
                                    disConnectDevice = false;
                                }
                            }
                            if (disConnectDevice) {
                                STBManager.getInstance().disconnectDevice();
                            }
                        }

                    } else {
                        showSearchStatus(FFKConstants.STATUS_SEARCH_SUCCESS);
                    }
                    break;
                case FFKConstants.ON_CONNECTION://连接UI
                    // Called synchronously from onItemClick so the text and toast appear before
                    // the connect call.
                    mTvConnectState.setText(getString(R.string.on_connecting));
                    ToastUtils.showLongToast(getString(R.string.on_connecting));
                    break;
                case FFKConstants.MSG_SEARCH_FINISH://搜索完成
                    // Same empty-or-not decision as the timed check, but it carries no disconnect
                    // step.
                    if (SKTextUtil.isNull(mDeviceList) && SKTextUtil.isNull(mXmppDeviceList)) {
                        SKLog.d("【设备搜索】未搜索到设备信息。");
                        showSearchStatus(FFKConstants.STATUS_SEARCH_FAIL);
                    } else {
                        showSearchStatus(FFKConstants.STATUS_SEARCH_SUCCESS);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 判断给定设备是否为当前已连接设备
     */
    private boolean hasChoiceDevice(Device choiceDevice) {
        // Matches by IP only, not by device type. It returns false when either device is null or
        // the current IP is null.
        Device device = STBManager.getInstance().getCurrentDevice();
        boolean hasChoice = false;
        if (device != null && choiceDevice != null) {
            String ip = device.getIp();
            if (ip != null && ip.equals(choiceDevice.getIp())) {
                hasChoice = true;
            }
        }
        return hasChoice;
    }

    private void refreshDeviceListView() {
        // The manager's list replaces the old one. If the new list is empty, the adapter is not
        // updated, so the previous rows remain on screen.
        mDeviceList.clear();

        mDeviceList = STBManager.getInstance().getDeviceList();
        if (!SKTextUtil.isNull(mDeviceList)) {
            setDeviceList();

            Device choiceDevice = STBManager.getInstance().getCurrentDevice();
            if (choiceDevice != null) {
                showChoiceDevice(choiceDevice);
            }
        }
    }

    private void setDeviceList() {
        // XMPP devices go first and local ones after, then duplicates are removed by
        // Device.removeDuplicate. The merged list becomes both mDeviceList and the adapter's data.
        ArrayList<Device> list = new ArrayList<>();
        if (!SKTextUtil.isNull(mXmppDeviceList)) {
            list.addAll(mXmppDeviceList);
        }
        list.addAll(mDeviceList);
        Device.removeDuplicate(list);
        mDeviceList = list;
        mAdapter.setDeviceList(list);
    }

    /**
     * Each case sets the ripple, the status image and the visibility of the refresh, help and tip
     * views. mCurrStatus is assigned only after the switch, so the connecting case can still read
     * the previous status.
     */
    private void showSearchStatus(int status) {
        switch (status) {
            case FFKConstants.STATUS_SEARCHING://搜索中
                // Searching collapses the options panel and resets its arrow, and shows the
                // connect-type row.
                mWaveView.start();
                mIvSearchStatus.setGif(this, R.mipmap.speed);
                mTvRefresh.setVisibility(View.GONE);
                mTvCheckOnline.setVisibility(View.GONE);
                mTvTip.setVisibility(View.VISIBLE);
                tvTypeLayout.setVisibility(View.VISIBLE);
                mLayoutConnetType.setVisibility(View.GONE);
                mIvArrow.setRotation(360);
                break;
            case FFKConstants.STATUS_SEARCH_SUCCESS://搜索到设备列表
                mWaveView.stop();
                mListView.setVisibility(View.VISIBLE);
                mIvSearchStatus.setImageResource(R.mipmap.search_success);
                mTvRefresh.setVisibility(View.VISIBLE);
                mTvCheckOnline.setVisibility(View.GONE);
                mTvTip.setVisibility(View.GONE);

                break;
            case FFKConstants.STATUS_SEARCH_FAIL://搜索没有结果
                mWaveView.stop();
                mIvSearchStatus.setImageResource(R.mipmap.device_search_no);
                mTvRefresh.setVisibility(View.VISIBLE);
                mTvCheckOnline.setVisibility(View.GONE);
                mTvTip.setVisibility(View.GONE);

                // A search with no results expands the connect-type panel so the user can scan or
                // enter a code instead.
                mIvArrow.setRotation(180);
                mLayoutConnetType.setVisibility(View.VISIBLE);

                break;
            case FFKConstants.STATUS_NO_NET://未打开网络
                // No network hides refresh, tip, the type row and its panel, and shows the
                // no-Wi-Fi GIF.
                mWaveView.stop();
                mIvSearchStatus.setGif(this, R.mipmap.nowifi_gif);
                mTvRefresh.setVisibility(View.GONE);
                mTvCheckOnline.setVisibility(View.GONE);
                mTvWIFIName.setText(getString(R.string.connect_device_unlink_wifi));
                mTvTip.setVisibility(View.GONE);
                tvTypeLayout.setVisibility(View.GONE);
                mLayoutConnetType.setVisibility(View.GONE);
                break;
            case FFKConstants.STATUS_CONNECTING://连接中
                // Cancels the pending result check so it cannot replace the connecting UI with
                // success or fail. The speed GIF is set only when it is not already showing from
                // the searching state.
                handler.removeMessages(FFKConstants.MSG_CLOSE_SEARCH_GIF);
                mWaveView.stop();
                if (mCurrStatus != FFKConstants.STATUS_SEARCHING) {
                    mIvSearchStatus.setGif(this, R.mipmap.speed);
                }
                mTvTip.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        mCurrStatus = status;
    }

    /*
     * 连接所点击的设备
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int index, long l) {
        // The device is looked up by row index in the adapter's current list.
        final Device selectDevice = mAdapter.getDeviceList().get(index);

        if (selectDevice != null) {
            SKLog.d("【设备搜索】 点击设备列表 index=" + index + " 开始连接设备...");
            final Device choiceDevice = STBManager.getInstance().getCurrentDevice();
            // Tapping the device that is already connected, matched by type and IP, only resets
            // the shared state.
            if(choiceDevice != null && choiceDevice.getDevType() == selectDevice.getDevType()
                    && choiceDevice.getIp().equals(selectDevice.getIp())) {
                SKLog.d("【设备搜索】 点击的是已连接的设备，直接返回");

                STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                return;
            }
            //连接状态
            showSearchStatus(FFKConstants.STATUS_CONNECTING);
            // The FFK version type connects immediately with no throttling. Other version types go
            // through the 30-second throttle below.
            if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {

                if (STBManager.getInstance().connectDevice(mActivity, selectDevice, false)) {
                    mAdapter.notifyDataSetChanged();
                    showChoiceDevice(selectDevice);
                }
            } else {

                // With no pending attempt, the state is forced to UNKNOWN so the first tap after a
                // search or a failure always goes through.
                if (connectTime == 0) {
                    STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                }
                // For example, after an attempt at t=100000ms in state BOX_CONNECTING, a tap at
                // 120000 gives 20000 < 30000 and only shows the toast. A tap at 131000 gives 31000
                // ≥ 30000 and starts a new attempt.
                if (STBUtils.boxConnectState == ConnectStateEnum.UNKNOWN || System.currentTimeMillis() - connectTime >= 30000) {
                    connectTime = System.currentTimeMillis();
                    // Runs the ON_CONNECTION branch on this thread right away, then blocks this
                    // thread for 100ms before connecting.
                    handler.handleMessage(handler.obtainMessage(FFKConstants.ON_CONNECTION));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The state is set before the connect call so that progress events and further
                    // taps see an attempt in progress.
                    STBUtils.boxConnectState = ConnectStateEnum.BOX_CONNECTING;
                    boolean bol = STBManager.getInstance().connectDevice(mActivity, selectDevice, false);
                    if (bol) {
                        Device device = STBManager.getInstance().getCurrentDevice();
                        if (device != null)
                            showChoiceDevice(device);
                    } else {
                        // On failure the state and timer are reset so the next tap retries at
                        // once, and passing null shows the unlinked text.
                        STBUtils.boxConnectState = ConnectStateEnum.UNKNOWN;
                        connectTime = 0;
                        showChoiceDevice(null);
                    }
                    // Six seconds after the attempt, the selected row is marked as failed, unless
                    // the connected device has the same IP.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final Device device = STBManager.getInstance().getCurrentDevice();
                            if (SKTextUtil.isNull(device)) {
                                mAdapter.setDeviceConnectFail(selectDevice);

                            } else {
                                if (!device.getIp().equals(selectDevice.getIp())) {
                                    mAdapter.setDeviceConnectFail(selectDevice);
                                }

                            }

                        }
                    }, 6000);
                } else {
                    // The busy toast is prefixed with the current status text, or with the
                    // connecting text when the status is the unlinked message.
                    String state = getString(R.string.device_on_connection_toast);
                    if (mTvConnectState != null) {
                        String tvstate = mTvConnectState.getText().toString();
                        if (!getString(R.string.self_unlink_device).equals(tvstate)) {
                            state = tvstate + "," + state;
                        } else {
                            state = getString(R.string.on_connecting) + state;
                        }
                    }
                    SKLog.d("【设备连接】", "过滤30秒内的连续点击操作：" + state);
                    ToastUtils.showShortToast(state);
                }
            }
        }
    }


    /**
     * The dialog result is expected to be a String array holding the code and then the name.
     * Results with fewer than two entries are ignored, and binding is handed to SKManager.
     */
    private void showAddXmppDialog() {
        DCDialogUtil.getInstance().addDeviceDialog(DeviceConnectActivity2.this, new OnDialogClickListener() {
            @Override
            public void onOkClick(Object t) {
                String[] info = (String[]) t;
                if (!SKTextUtil.isNull(info) && info.length > 1) {
                    String code = info[0];
                    String name = info[1];
                    SKManager.getInstance().bindingDevice(mActivity, code, name);
                }
            }
        });
    }



    /**
     * The rename dialog is prefilled with the current name. An empty result is ignored, and
     * otherwise the new name is sent for this device ID.
     */
    private void showAlterDialog(final String deviceID, String deviceName) {
        SKDialogUtil.getInstance().showAlterDialog(
                this,
                R.string.titlebar_edit,
                R.string.confirm,
                deviceName,
                new OnDialogClickListener() {
                    @Override
                    public void onOkClick(Object obj) {
                        if (!SKTextUtil.isNull(obj)) {
                            alterXMPPNick(deviceID,(String)obj);
                        }
                    }
                });
    }

    private void alterXMPPNick(final String deviceID, final String nick) {
        SKLog.d("【设备搜索】 开始修改XMPP设备昵称：" + nick + "  deviceId:" + deviceID);
        // The request carries this phone's ID, the new nickname and the target device ID.
        ModifyNickParameters parameters = new ModifyNickParameters();
        parameters.setId(DeviceUUID.getDeviceId());
        parameters.setNickName(nick);
        parameters.setDeviceId(deviceID);
        SKUmsAgent.getInstance().modifyNick(parameters, new RequestListener() {

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                // checkResult is called with a null first argument. When it fails, a generic
                // failure toast is shown; when it passes but the return code is not 0, the
                // server's message is shown instead.
                boolean bol = BaseJsonBean.checkResult(null, jsonBean);
                if (bol) {
                    // On success the connected device's name is updated and saved to history only
                    // when it is the XMPP box with this ID. The adapter row is renamed by device ID.
                    if (jsonBean.getRet() == 0) {
                        Device device = STBManager.getInstance().getCurrentDevice();
                        if(device != null && FFKDeviceType.XMPPBOX == device.getDevType()
                                && deviceID.equals(device.getIp())) {
                            device.setName(nick);
                            device.saveHistoryDevice();
                        }
                        SKLog.d("【设备搜索】 修改XMPP设备昵称成功");
                        mAdapter.alterDeviceName(deviceID, nick);
                        // Refreshes the status line so a renamed connected box shows its new name.
                        showChoiceDevice(STBManager.getInstance().getCurrentDevice());
                        ToastUtils.showShortToast(R.string.edit_xmpp_name_success);

                    } else {
                        ToastUtils.showShortToast(jsonBean.getRetInfo());
                    }
                } else {
                    ToastUtils.showShortToast(getString(R.string.edit_xmpp_name_fail));
                }
            }

            @Override
            public void onError(SKError error) {
                SKLog.d("【设备搜索】 修改XMPP设备昵称失败");
                ToastUtils.showShortToast(getString(R.string.edit_xmpp_name_fail));
                SKLog.e(error.getRet() + error.getRetInfo());
                // The base listener's error handling runs after the toast and log.
                super.onError(error);
            }
        });
    }

    public void unBindXMPPDevice(final String deviceId) {
        // An empty device ID sends no request.
        if (!SKTextUtil.isNull(deviceId)) {
            SKLog.d("【设备搜索】" ,"解绑XMPP设备  deviceId:" + deviceId);
            UnbindDeviceParameters parameters = new UnbindDeviceParameters();
            parameters.setId(DeviceUUID.getDeviceId());
            parameters.setDeviceId(deviceId);
            SKUmsAgent.getInstance().unbindDevice(parameters, new RequestListener() {

                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    boolean bol = BaseJsonBean.checkResult(null, jsonBean);
                    if (bol) {
                        // Once the response passes checkResult with return code 0, the connected
                        // XMPP box with this ID is disconnected and removed from history.
                        Device device = STBManager.getInstance().getCurrentDevice();
                        if(jsonBean.getRet() == 0 && device != null && device.getDevType().equals(FFKDeviceType.XMPPBOX)
                                && device.getIp().equals(deviceId)) {
                            STBManager.getInstance().disconnectDevice();
                            device.removeHistoryDevice();
                        }

                        // The list row is removed only when the return code is 0; otherwise the
                        // server's message is shown.
                        if (jsonBean.getRet() == 0) {
                            SKLog.d("【设备搜索】" ,"解绑XMPP设备成功");
                            mAdapter.delXpmmDevice(deviceId);
                        } else {
                            ToastUtils.showShortToast(jsonBean.getRetInfo());
                        }
                    } else {
                        ToastUtils.showShortToast(getString(R.string.mmk_remote_not_work));
                    }

                }

                @Override
                public void onError(SKError error) {
                    ToastUtils.showShortToast(getString(R.string.mmk_remote_not_work));
                    SKLog.e(error.getRet() + error.getRetInfo());
                    super.onError(error);
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that carries an Intent closes this screen, whatever the request or result
        // code. A null Intent keeps it open.
        SKLog.d(TAG,"resultCode="+resultCode);
        if(data != null)
            finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示和隐藏 获取网络状态
     */
    private void showNetStatus(boolean isSearch) {
        // A null network type means no network. Type 1 takes the Wi-Fi branch and shows the SSID,
        // and any other type gets the mobile-data texts.
        Integer netType = NetworkUtil.getNetworkType(this);
        SKLog.d("【设备搜索】 网络状态：" + netType);
        if (netType != null) {
            if (netType == 1) {
                String wifiName = DeviceUtils.getConnectWifi(DeviceConnectActivity2.this);
                mTvWIFIName.setText(getString(R.string.connect_device_link_wifi) + wifiName);
                mTVWIFISet.setText(getString(R.string.connect_device_wifi_change));
            } else {
                mTvWIFIName.setText(getString(R.string.connect_device_net_mobile));
                mTVWIFISet.setText(getString(R.string.connect_device_net_set));
            }
            showChoiceDevice(STBManager.getInstance().getCurrentDevice());
            // A true flag starts a full search. A false flag, as on resume, only schedules the
            // one-second result check.
            if (isSearch) {
                startSearch();
            } else {
                handler.sendEmptyMessageDelayed(FFKConstants.MSG_CLOSE_SEARCH_GIF, 1 * 1000);
            }
        } else {
            showSearchStatus(FFKConstants.STATUS_NO_NET);
            // Offline, the ripple stops, any pending result check is cancelled and the list is
            // hidden.
            mWaveView.stop();
            handler.removeMessages(FFKConstants.MSG_CLOSE_SEARCH_GIF);
            mListView.setVisibility(View.GONE);

        }
    }

    /**
     * 执行搜索操作
     */
    private void startSearch() {
        // A running ripple means a search is in progress, so a second request only shows a toast.
        if (mWaveView.getIsRunning()) {
            ToastUtils.showShortToast(getString(R.string.connect_device_is_searching));
        } else {
            SKLog.d("【设备搜索】 开始设备搜索...");
            if (!SKTextUtil.isNull(mDeviceList)) {
                mDeviceList.clear();
            }
            if (!SKTextUtil.isNull(mXmppDeviceList)) {
                mXmppDeviceList.clear();
            }

            // The adapter is given the emptied list so old rows disappear while the new search
            // runs.
            mAdapter.setDeviceList(mDeviceList);

            showSearchStatus(FFKConstants.STATUS_SEARCHING);

            // Clearing the timer lets the first tap after a new search connect without the
            // 30-second throttle.
            connectTime = 0;
            // Reinitialises the device manager for the SKBOX type, then searches with an argument
            // of 18000. The one-second check shows an early result, and ACTION_SEARCH_DEVICE_END
            // sends the final one.
            STBManager.getInstance().initDeviceManager(FFKDeviceType.SKBOX);
            STBManager.getInstance().searchDevice(18000);
            handler.sendEmptyMessageDelayed(FFKConstants.MSG_CLOSE_SEARCH_GIF, 1 * 1000);
        }

    }

    private void initWebView() {
        // The view is looked up here because initWebView runs before the other views are bound.
        mWebView = (WebView) this.findViewById(R.id.webView);

        WebSettings webSettings = mWebView.getSettings();
        // The initial scale is given in percent, so 5 means 5%.
        mWebView.setInitialScale(5);
        //设置硬件加速
        mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        // Shared settings are applied by SKManager before the zoom, scrollbar, cache and DOM
        // storage settings below.
        SKManager.getInstance().initWebView(this, webSettings);
        //是否支持缩放
        webSettings.setSupportZoom(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 清除缓存
        mWebView.clearCache(true);
        // 禁用滑动到边缘继续滑动时的阴影
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Enables the page's local DOM storage.
        mWebView.getSettings().setDomStorageEnabled(true);

        // 加载URL
        String strConnhelpUrl = SKSharePerfance.getInstance().getString(ServiceType.connhelp_url.getValue(), "");
        // The help URL is read from preferences under the connhelp_url service key.
        SKLog.d(TAG, "get url:" + strConnhelpUrl);
        loadUrl(strConnhelpUrl);
    }

    /**
     * 加载URL地址
     */
    private void loadUrl(String url) {
        // The URL is loaded and then the page is reloaded straight away.
        mWebView.loadUrl(url);
        mWebView.reload();
    }
}
