/*
 * Drives a screen for finding and picking a device on the local network. onResume calls
 * onRefreshClick, which posts a scan message. The handler then starts an 8000 ms STBManager
 * search, shows the loading state and schedules SHOW_DEVICE_END for 8000 ms later, which chooses
 * between the list and the empty hint. Device lists arrive through onEventMainThread and pass
 * through refreshData and the handler into DeviceAdapter. Two runnables share the same handler on
 * the main thread: rn1 emits expanding circles around the logo in bursts while a refresh is
 * active, and rn2 removes circles whose animation has ended. The flags isRefreshClick and isScan,
 * shared by all of these, decide whether a refresh may start and whether rn1 keeps running.
 */
package com.belnelia.ffk.live.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.dlna.devicelist.DeviceUtils;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.view.LYJCircleView;
import com.belnelia.ffk.view.NoScrollListView;
import com.belnelia.util.ILog;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectDeviceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = ConnectDeviceActivity.class.getName();

    private List<LYJCircleView> lyjCircleViewList;

    private NoScrollListView mListView;
    private TextView mTvDeviceEmpty, mTvRetry, mTvHelpFeedback;
    private LinearLayout mLlLoading;

    private ImageView mIvConnectLink;
    private LinearLayout mLlLinkContainer;
    private TextView mTvConnectState, mTvLinkState, mTvlinkResult;

    /**
     * Starts as an empty list but is replaced wholesale by lists from events or STBManager;
     * SHOW_DEVICE_END reads whichever list is current when the timer fires.
     */
    private List<Device> mDeviceList = new CopyOnWriteArrayList<>();
    private DeviceAdapter mAdapter;

    /**
     * Handler "what" codes; the SHOW_DEVICE_* constants further down are a separate set of UI
     * states for showViewWithState, not message codes.
     */
    private static final int HANDLER_DEVICE_LIST_REFRESH = 501;
    private static final int SHOW_DEVICE_SCANING_DEVICE = 504;
    private static final int SHOW_DEVICE_END = 5;

    private RelativeLayout mRlContainer;
    /**
     * Number of circles emitted in the current burst of rn1, running 0 to 3 before it is reset.
     */
    private int count = 0;
    /**
     * True from the start of a refresh until SHOW_DEVICE_END or refreshDeviceListView clears it;
     * while true, onRefreshClick ignores repeat taps and rn1 keeps rescheduling itself.
     */
    private boolean isRefreshClick = false;// 点击刷新按钮
    /**
     * Starts true because onCreate already posts rn1; onRefreshClick posts rn1 again only when
     * this is false, so only one rn1 chain runs at a time.
     */
    private boolean isScan = true;

    private boolean tvInstall = false;

    /**
     * Created on the main thread with the no-argument constructor, so it is bound to the main
     * looper and every message and runnable below runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case HANDLER_DEVICE_LIST_REFRESH:
                    ILog.d(TAG,"[handleMessage] HANDLER_DEVICE_LIST_REFRESH");
                    // The adapter keeps the very list passed in msg.obj; the list is not copied.
                    mAdapter.setDeviceList((List<Device>) msg.obj);
                    showViewWithState(SHOW_DEVICE_LIST_REFRESH);
                    break;
                case SHOW_DEVICE_SCANING_DEVICE:
                    ILog.d(TAG,"[handleMessage] HANDLER_DEVICE_SCANING_DEVICE");
                    // The 8000 ms search window matches the 8000 ms SHOW_DEVICE_END delay that
                    // showViewWithState schedules right after this call.
                    STBManager.getInstance().searchDevice(8000);
                    showViewWithState(SHOW_DEVICE_SCANING);
                    break;
                case SHOW_DEVICE_END:
                    ILog.d(TAG,"[handleMessage] SHOW_DEVICE_END");
                    // Final decision once the search window closes: with no devices, the retry
                    // button and (with Wi-Fi) the empty hint show; otherwise the retry button and
                    // the list show. Clearing isRefreshClick makes the next rn1 run stop the
                    // circle loop.
                    List<Device> deviceList = mDeviceList;
                    if(SKTextUtil.isNull(deviceList)){
                        showViewWithState(SHOW_DEVICE_EMPTY);
                    }else{
                        switchLoadingRetry(false);
                        switchListViewEmpty(false);
                    }
                    isRefreshClick = false;
                    break;
                default:
                    break;
            }
        }
    };
    private Runnable rn1 = new Runnable() {
        @Override
        public void run() {
            // Emits one circle every 200 ms while a refresh is active, three per burst, then waits
            // 500 ms with count reset. For example count goes 0→1→2→3, then one 500 ms pause, then
            // the cycle repeats. When isRefreshClick is false, the run emits one last circle, sets
            // isScan false and stops rescheduling.
            if (count < 3) {
                count++;
                onLinKClick();

                if (isRefreshClick) {
                    isScan = true;
                    handler.postDelayed(this, 200);
                } else {
                    isScan = false;
                }
            } else {
                // After a full burst this branch always reposts, whatever the flags, so the chain
                // stops only at a later run where count < 3 and isRefreshClick is false.
                count = 0;
                handler.postDelayed(this, 500);
            }

        }
    };

    private Runnable rn2 = new Runnable() {
        @Override
        public void run() {
            // Polls every 200 ms for the whole life of the activity; a circle is removed from both
            // the container and the list, keeping the two in step, once its animator's end
            // listener in onLinKClick has set the spread flag.
            for (int i = 0; i < lyjCircleViewList.size(); i++) {
                if (lyjCircleViewList.get(i).isSpreadFlag()) {
                    mRlContainer.removeView(lyjCircleViewList.get(i));
                    lyjCircleViewList.remove(i);
                    mRlContainer.invalidate();
                }
            }
            handler.postDelayed(this, 200);
        }
    };

    private static final int SHOW_DEVICE_LIST_REFRESH = 1;
    private static final int SHOW_DEVICE_EMPTY = 3;
    private static final int SHOW_DEVICE_SCANING = 4;
    /**
     * Maps a UI state onto the loading, retry, list and empty-hint views; only the scanning state
     * also manages the SHOW_DEVICE_END timer.
     */
    private void showViewWithState(int state) {
        switch (state) {
            case SHOW_DEVICE_LIST_REFRESH:// 设备列表刷新完成
                switchListViewEmpty(false);
                break;
            case SHOW_DEVICE_EMPTY:// 设备列表为空
                switchLoadingRetry(false);
                switchListViewEmpty(true);
                break;
            case SHOW_DEVICE_SCANING:// 正在进行设备搜索
                switchLoadingRetry(true);
                mTvDeviceEmpty.setVisibility(View.GONE);// 扫描时不显示空列表提示
                mListView.setVisibility(View.GONE);
                // Removing any pending SHOW_DEVICE_END before sending a new one restarts the 8 s
                // window, so repeated scans produce a single end message 8 s after the latest
                // scan.
                handler.removeMessages(SHOW_DEVICE_END);
                handler.sendEmptyMessageDelayed(SHOW_DEVICE_END, 8000);
                break;
            default:
                break;
        }
    }

    /**
     * 点击刷新按钮 改变显示
     **/
    private void switchListViewEmpty(boolean isEmpty) {
        // The empty hint shows only when Wi-Fi is connected; without Wi-Fi both the list and the
        // hint stay hidden and the Wi-Fi prompt from showWiFiToastState is what the user sees.
        if (isEmpty) {// 列表为空
            mListView.setVisibility(View.GONE);
            boolean hasConnect = DeviceUtils.hasConnectWifi(this);
            if (hasConnect) {
                mTvDeviceEmpty.setVisibility(View.VISIBLE);
            } else {
                mTvDeviceEmpty.setVisibility(View.GONE);
            }
        } else {
            // A list that is already visible needs notifyDataSetChanged to redraw; a hidden list
            // reads the adapter afresh when it becomes visible.
            if (mListView.getVisibility() == View.VISIBLE) {
                mAdapter.notifyDataSetChanged();
            } else {
                mListView.setVisibility(View.VISIBLE);
            }
            mTvDeviceEmpty.setVisibility(View.GONE);

        }
    }

    /**
     * 点击刷新按钮 改变显示
     **/
    private void switchLoadingRetry(boolean isLoading) {
        // Loading indicator and retry button are mutually exclusive: exactly one of them is
        // visible after each call.
        if (isLoading) {
            mLlLoading.setVisibility(View.VISIBLE);
            mTvRetry.setVisibility(View.GONE);
        } else {
            mLlLoading.setVisibility(View.GONE);
            mTvRetry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and mListView, assigned only in initView, is
        // used right after that call.
        setContentView(R.layout.activity_connect_device);
        super.onCreate(savedInstanceState);
        // Both loops start 200 ms after creation; because isScan starts true, this is the rn1
        // chain that the first refresh relies on.
        handler.postDelayed(rn1, 200);
        handler.postDelayed(rn2, 200);
        mAdapter = new DeviceAdapter(this);
        mListView.setAdapter(mAdapter);
    }


    private void onRefreshClick() {
        // 刷新界面的同时刷新设备列表
        if (mTvRetry.getVisibility() == View.GONE && isRefreshClick) {
            return;
        }
        isRefreshClick = true;

        // A false isScan means the previous rn1 chain has stopped, so a new one is started;
        // posting it while a chain is still running would double the circle rate.
        if (!isScan) {// 如果上次的刷新已经完成
            handler.postDelayed(rn1, 200);
        }
        handler.sendEmptyMessage(SHOW_DEVICE_SCANING_DEVICE);
        Device tempDevice = STBManager.getInstance().getCurrentDevice();
        if (tempDevice != null) {
            showChoiceDevice(tempDevice);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 初始化按钮状态
        isRefreshClick = false;
        showWiFiToastState();
        onRefreshClick();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops searching while the screen is hidden; the already scheduled SHOW_DEVICE_END still
        // fires and shows whatever list is current.
        STBManager.getInstance().stopSearchDevice();
    }

    @Override
    protected void onDestroy() {
        // Removes the two repeating runnables so they stop adding and removing views once the
        // activity is destroyed.
        handler.removeCallbacks(rn1);
        handler.removeCallbacks(rn2);
        super.onDestroy();
    }

    /**
     * 显示WiFi连接默认设备的提示
     **/
    private void showWiFiToastState() {
        // With Wi-Fi connected, the network name appears in white and cannot be clicked; without
        // Wi-Fi, a highlighted prompt is shown, and because it is clickable, onClick opens the
        // system Wi-Fi settings.
        String wiFiName = DeviceUtils.getConnectWifi(this);
        if (!SKTextUtil.isNull(wiFiName)) {
            mTvLinkState.setText(getString(R.string.connect_device_link_wifi));
            mTvlinkResult.setText(wiFiName);
            mTvlinkResult.setTextColor(getResources().getColor(R.color.color_white));
            mTvlinkResult.setClickable(false);
        } else {
            mTvLinkState.setText(getString(R.string.connect_device_unlink_wifi));
            mTvlinkResult.setText(getString(R.string.connect_device_net_setting));
            mTvlinkResult.setTextColor(getResources().getColor(R.color.live_details_collect_textColor_selected));
            mTvlinkResult.setClickable(true);
        }

        mLlLinkContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() throws Exception {
        mRlContainer = (RelativeLayout) findViewById(R.id.xiuyixiu_relativelayout);
        mTvConnectState = (TextView) findViewById(R.id.connect_device_state);
        mIvConnectLink = (ImageView) findViewById(R.id.connect_device_link);
        mLlLinkContainer = (LinearLayout) findViewById(R.id.connect_device_link_container);
        mTvLinkState = (TextView) findViewById(R.id.connect_device_link_state);
        mTvlinkResult = (TextView) findViewById(R.id.connect_device_link_result);
        mListView = (NoScrollListView) findViewById(R.id.device_listview);
        mTvDeviceEmpty = (TextView) findViewById(R.id.device_tv_empty);
        mLlLoading = (LinearLayout) findViewById(R.id.device_loading);
        mTvRetry = (TextView) findViewById(R.id.device_tv_retry);
        mTvHelpFeedback = (TextView) findViewById(R.id.device_tv_help_feedback);

        mIvConnectLink.setImageResource(R.mipmap.connect_device_logo);

        lyjCircleViewList = new ArrayList<LYJCircleView>();
    }

    @Override
    protected void initTitleBar() throws Exception {

    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {
        mTvHelpFeedback.setOnClickListener(this);
        mTvConnectState.setOnClickListener(this);
        mTvRetry.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mTvlinkResult.setOnClickListener(this);
        mIvConnectLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view != null){
            if(view.getId() == mTvHelpFeedback.getId()){// 帮助与反馈
                onHelpClick();
            }else if(view.getId() == mTvConnectState.getId()){// 退出
                // Returns result code 4608 together with the intent that started this screen, then
                // closes it.
                setResult(4608, getIntent());
                finish();
            }else if(mTvRetry.getId() == view.getId()){
                onRefreshClick();
            }else if(mTvlinkResult.getId() == view.getId()){
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }else if(mIvConnectLink.getId() == view.getId()){
                onRefreshClick();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Device connectingDevice = STBManager.getInstance().getCurrentDevice();
        // The position indexes the adapter's list, which is the list last delivered through the
        // HANDLER_DEVICE_LIST_REFRESH message.
        Device selectDevice = mAdapter.getDeviceList().get(position);

        if (selectDevice != null) {
            tvInstall = false;
            // For the FFK version, the rows and the status label are refreshed only when
            // connectDevice reports success; for other versions the return value is ignored and
            // the UI changes only through later events.
            if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
                if (STBManager.getInstance().connectDevice(selectDevice)) {
                    mAdapter.notifyDataSetChanged();
                    showChoiceDevice(selectDevice);
                }
            } else {
                STBManager.getInstance().connectDevice(selectDevice);
            }

        }
    }

    /**
     * 当前选中设备UI标记
     **/
    private void showChoiceDevice(Device device) {
        // Updates the status label: "already linked" with the device name when its IP matches the
        // current device, otherwise the unlinked text.
        boolean hasChoice = hasChoiceDevice(device);
        if (hasChoice) {
            mTvConnectState.setText(getString(R.string.self_already_link, device.getName()));
        } else {
            mTvConnectState.setText(getString(R.string.self_unlink_device));
        }
    }

    @Override
    public void onEventMainThread(EventAction eventAction) {
        // The null check comes before super so the base handler never receives a null event.
        if (eventAction == null) return;
        super.onEventMainThread(eventAction);
        int action = eventAction.getAction();
        // Event 7001 re-reads the list from STBManager, event 4001 carries the list in its object,
        // event 3021 repeats the onResume refresh, and event 4005 either closes the screen or
        // reloads the list.
        if (7001 == action) {
            refreshDeviceListView();
        } else if (action == 4001) {
            mDeviceList =  (List<Device>) eventAction.getObject();
            refreshData(mDeviceList);

        }else if(action == 4005){
            Device connectingDevice = STBManager.getInstance().getCurrentDevice();
            
            // Event 4005 with a current device present returns result 4608 and closes the screen;
            // without one it reloads the list and resets the status label.
            if(!SKTextUtil.isNull(connectingDevice )){
                setResult(4608);
                finish();
            }else {
                mDeviceList =   STBManager.getInstance().getDeviceList();
                refreshData(mDeviceList);
                showChoiceDevice(STBManager.getInstance().getCurrentDevice());

            }
            
        } else if (action == 3021) {
            isRefreshClick = false;
            showWiFiToastState();
            onRefreshClick();
        }
    }

    //连接微看TV的动画
    public void switchLinkLogo(boolean isNeedAnimation) {
        // 20 full turns over 15000 ms gives one turn every 750 ms; the animation is built even
        // when it is only being cleared.
        Animation anim = new RotateAnimation(0, 360 * 20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        if (isNeedAnimation) {
            mTvConnectState.setText(getString(R.string.installing_velrevel_tv));
            mIvConnectLink.setImageResource(R.mipmap.refresh_link_device);
            anim.setDuration(15000);
            mIvConnectLink.setAnimation(anim);
            anim.startNow();
        } else {
            mIvConnectLink.setImageResource(R.mipmap.connect_device_logo);
            mIvConnectLink.clearAnimation();
        }
    }

    /**
     * Does nothing on an empty list. Otherwise it pushes the list to the UI and clears
     * isRefreshClick, which ends the rn1 bursts before the SHOW_DEVICE_END timer fires.
     */
    private void refreshDeviceListView() {
        mDeviceList = STBManager.getInstance().getDeviceList();
        if (!SKTextUtil.isNull(mDeviceList)) {
            refreshData(mDeviceList);
            isRefreshClick = false;
            Device connectingDevice = STBManager.getInstance().getCurrentDevice();
            if (connectingDevice != null) {
                showChoiceDevice(connectingDevice);
            }
        }
    }

    /**
     * 刷新设备数据，并更新UI
     */
    private void refreshData(List<Device> deviceList) {
        // Without Wi-Fi the new list is dropped and the adapter keeps its previous one; with Wi-Fi
        // the list is queued to the handler behind any pending messages rather than applied
        // directly.
        boolean hasConnect = DeviceUtils.hasConnectWifi(mActivity);
        if (hasConnect) {
            handler.obtainMessage(HANDLER_DEVICE_LIST_REFRESH, deviceList).sendToTarget();
        }
    }

    /**
     * 点击帮助与反馈
     **/
    private void onHelpClick() {
        Intent intent = new Intent(this, HelpFeedbackActivity.class);
        startActivity(intent);
    }

    private void onLinKClick() {

        // Both sizes are 0 before layout, so the circles that rn1 triggers early are skipped
        // rather than created with zero size.
        if (mIvConnectLink.getWidth() > 0 && mRlContainer.getHeight() > 0) {
            final LYJCircleView item = new LYJCircleView(this, mIvConnectLink.getWidth(), mRlContainer.getHeight());
            Animator animator = AnimatorInflater.loadAnimator(this, R.animator.circle_spread_animator);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only marks the circle as finished; the actual removal is left to the next
                    // rn2 pass.
                    item.setIsSpreadFlag(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            animator.setTarget(item);
            animator.start();
            lyjCircleViewList.add(item);
            mRlContainer.addView(item);
            mRlContainer.invalidate();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /** 判断当前设备是否为已选中设备 **/
    private boolean hasChoiceDevice(Device device) {
        // Devices are matched by IP alone; a null current device, a null argument or a null IP
        // always yields false.
        boolean hasChoice = false;
        Device connectingDevice = STBManager.getInstance().getCurrentDevice();
        if (connectingDevice != null && device != null) {
            String ip = connectingDevice.getIp();
            if (ip != null && ip.equals(device.getIp())) {
                hasChoice = true;
            }
        }
        return hasChoice;
    }

    class ViewHolder {
        private TextView tvName, tvIP;
        private ImageView ivSelected;
        private ImageView iconSelected;
    }

    /**
     * Holds the list reference handed to setDeviceList, so later changes to that same list show up
     * on the next redraw.
     */
    private class DeviceAdapter extends BaseAdapter {
        private List<Device> deviceList = new ArrayList<Device>();
        private Context context;

        public DeviceAdapter(Context context) {
            this.context = context;
        }

        public DeviceAdapter(List<Device> deviceList, Context context) {
            this.deviceList = deviceList == null ? new ArrayList<Device>() : deviceList;
            this.context = context;
        }

        public List<Device> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<Device> deviceList) {
            this.deviceList = deviceList;
        }

        @Override
        public int getCount() {
            // A list that SKTextUtil.isNull rejects is reported as zero rows, so getView is not
            // asked for positions.
            return !SKTextUtil.isNull(deviceList) ? deviceList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return !SKTextUtil.isNull(deviceList) ? deviceList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row and attaches a fresh ViewHolder only when no recycled view is given;
            // recycled rows reuse the holder stored in their tag.
            if (SKTextUtil.isNull(convertView)) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.holder_connect_device, null);
                convertView.setTag(holder);
                holder.tvName = (TextView) convertView.findViewById(R.id.holder_connect_device_name);
                holder.tvIP = (TextView) convertView.findViewById(R.id.holder_connect_device_ip);
                holder.ivSelected = (ImageView) convertView.findViewById(R.id.holder_connect_device_selected);
                holder.iconSelected = (ImageView) convertView.findViewById(R.id.holder_connect_device_icon);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (!SKTextUtil.isNull(deviceList)) {
                Device device = deviceList.get(position);
                holder.tvName.setText(device.getName());
                holder.tvIP.setText(getString(R.string.connect_device_ip, device.getIp()));

                boolean hasChoice = hasChoiceDevice(device);
                holder.ivSelected.setVisibility(hasChoice ? View.VISIBLE : View.GONE);
                if (hasChoice) {
                    holder.iconSelected.setSelected(true);
                    // hasChoice implies STBManager had a current device during hasChoiceDevice.
                    // Each time the matching row is bound, its name and device type are copied
                    // onto that current device.
                    STBManager.getInstance().getCurrentDevice().setName(device.getName());
                    STBManager.getInstance().getCurrentDevice().setSkDeviceType(device.getSkDeviceType());
                } else {
                    holder.iconSelected.setSelected(false);
                }
            }
            return convertView;
        }
    }

}
