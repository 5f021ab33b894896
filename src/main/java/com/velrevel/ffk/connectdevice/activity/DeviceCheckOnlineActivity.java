/*
 * Runs a three-step connection diagnosis for the device described by the DeviceCodeJson in the
 * intent. DeviceCheckUtil runs the checks and reports each result to onComplete, which forwards it
 * as a Message to handler. handler builds the RecyclerView list in order: network at index 0,
 * speed at 1, reconnect at 2. Each row is added only after the step before it reports. On failure,
 * toResultActivity swaps the checking layout for either the Wi-Fi comparison layout or the
 * log-report layout. From there the user can retry, open Wi-Fi settings, or upload the day's log
 * through reportDeviceLog. A successful upload also sends a check command to the set-top box.
 */
package com.velrevel.ffk.connectdevice.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.dlna.device.Device;
import com.elvatro.multiscreen.easysyn.FlyParams;
import com.elvatro.stbadapte.XMPPDeviceAdapter;
import com.velrevel.enums.ActionEnum;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.enums.CmdEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.connectdevice.adapter.DeviceCheckAdapter;
import com.velrevel.ffk.connectdevice.util.CheckAction;
import com.velrevel.ffk.connectdevice.util.DeviceCheckListener;
import com.velrevel.ffk.connectdevice.util.DeviceCheckUtil;
import com.velrevel.module.common.view.OnDialogClickListener;
import com.velrevel.module.main.MainActivity;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.appstore.dto.SpeedItem;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.ums.request.DeviceLogReportParameters;
import com.velrevel.transport.ums.response.DeviceCodeJson;
import com.velrevel.transport.ums.response.DeviceLogReportJson;
import com.velrevel.transport.ynm.DeviceUtil;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.FileUtils;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.PackageUtils;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.dialog.SKDialogUtil;
import com.velrevel.util.log.SKLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 设备在线诊断
 */
public class DeviceCheckOnlineActivity extends BaseActivity implements DeviceCheckListener, View.OnClickListener {

    private AsyncTask mReportLogTask;
    /**
     * TYPE_NET and TYPE_LOG are only compared inside toResultActivity. TYPE_NET selects the Wi-Fi
     * comparison layout, used after a failed speed test. TYPE_LOG selects the log-report layout,
     * used after a failed reconnect.
     */
    private final int TYPE_NET = 291;
    private final int TYPE_LOG = 564;

    /**
     * Taken from the intent extra "deviceCodeJson" and passed unchanged to every
     * DeviceCheckUtil.deviceCheck call, both from initData and from the retry button.
     */
    private DeviceCodeJson deviceCodeJson;
    private RecyclerView   mRecyclerView;
    private DeviceCheckAdapter mCheckAdapter;
    private ImageView mCheckGif;
    private LinearLayout mLayoutResult;
    private RelativeLayout mLayoutChecking;
    private LinearLayout mLayoutLog;

    private TextView mTvSTBWIFIName;
    private TextView mTvPhoneName;
    private TextView mTvSetNet;
    private TextView mTvCommit;
    private TextView mTvConnectFail;
    private TextView mTvConnectAgain;

    private EditText mEtContact;

    /**
     * Filled only when step 1 reports, and kept across retries until step 1 reports again.
     * toResultActivity shows them on the Wi-Fi result layout.
     */
    private String stbSSID;
    private String phoneSSID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        deviceCodeJson = (DeviceCodeJson) getIntent().getSerializableExtra("deviceCodeJson");
        setContentView(R.layout.activity_device_check_online);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_check);
        mCheckGif = (ImageView) findViewById(R.id.check_gif);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mCheckAdapter = new DeviceCheckAdapter(this);
        mRecyclerView.setAdapter(mCheckAdapter);

        mLayoutChecking = (RelativeLayout) findViewById(R.id.layout_checking);
        mLayoutResult = (LinearLayout) findViewById(R.id.layout_result);
        mLayoutLog = (LinearLayout) findViewById(R.id.layout_result_log);
        mTvSTBWIFIName = (TextView) findViewById(R.id.tv_stb_wifi);
        mTvPhoneName = (TextView) findViewById(R.id.tv_phone_wifi);
        mEtContact = (EditText) findViewById(R.id.et_contact);

        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        mTvSetNet = (TextView) findViewById(R.id.tv_set_net);
        mTvConnectFail = (TextView) findViewById(R.id.tv_not_connect);
        // Draws the "not connected" text underlined so it reads as a link that opens the
        // log-report dialog.
        mTvConnectFail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvConnectAgain = (TextView) findViewById(R.id.tv_connect);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.device_online_check));

    }

    @Override
    protected void initData() throws Exception {
        SpeedItem itemCheck = new SpeedItem();
        itemCheck.setName(getString(R.string.device_is_checking_net));
        // The network-check row must sit at index 0, because the handler updates it in place by
        // that index rather than by reference.
        mCheckAdapter.add(itemCheck, 0);
        Glide.with(this).load(R.mipmap.speed).asGif().into(mCheckGif);
        // Starts the check with this activity as the DeviceCheckListener, so each step's outcome
        // comes back through onComplete.
        DeviceCheckUtil.getInstance().deviceCheck(this, deviceCodeJson, this);
    }

    @Override
    protected void setListener() throws Exception {
        mTvCommit.setOnClickListener(this);
        mTvConnectFail.setOnClickListener(this);
        mTvSetNet.setOnClickListener(this);
        mTvConnectAgain.setOnClickListener(this);
    }

    @Override
    public void onComplete(CheckAction action) {
        if (action != null) {
            int type = action.getAction();
            Message message = Message.obtain(handler, type, action);
            message.sendToTarget();
        }

    }

    /**
     * A Handler built with the no-argument constructor binds to the Looper of the thread creating
     * the activity, which makes it safe to touch views and the adapter here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CheckAction action = (CheckAction) msg.obj;
            if (action != null) {
                Object object = null;
                int ret = action.getRet();
                // Each case relies on the earlier steps having added their rows. Case 2 reads
                // index 1, which case 1 adds. Case 3 reads index 2, which case 2 adds only on
                // success. Any other message code is ignored.
                switch (msg.what) {
                    case 1:
                        object = action.getResult();
                        // The result is expected to be a map with the keys "stbsssid" and
                        // "phonessid". Double quotes are stripped from the box value before
                        // comparing. For example, a box value of "\"Home\"" becomes Home and
                        // matches a phone value of Home.
                        Map<String, String> map = (Map<String, String>) object;
                        stbSSID = map.get("stbsssid").replace("\"", "");
                        phoneSSID = map.get("phonessid");
                        // A matching SSID marks the row as passed. A mismatch marks it failed with
                        // the "not the same Wi-Fi" description. Either way the step completes and
                        // the speed row is added next.
                        if (stbSSID.equals(phoneSSID)) {
                            mCheckAdapter.getItem(0).setName(getString(R.string.device_is_check_net_complete));
                            mCheckAdapter.getItem(0).setOK(true);
                        } else {
                            mCheckAdapter.getItem(0).setName(getString(R.string.device_is_check_net_wifi_fail));
                            mCheckAdapter.getItem(0).setFailDesc(getString(R.string.device_is_check_net_not_theme_wifi));
                            mCheckAdapter.getItem(0).setOK(false);
                        }
                        mCheckAdapter.getItem(0).setComplete(true);
                        mCheckAdapter.notifyItemChanged(0);
                        SpeedItem itemCheckSpeed = new SpeedItem();
                        itemCheckSpeed.setName(getString(R.string.device_is_checking_net_speed));
                        mCheckAdapter.add(itemCheckSpeed, 1);
                        break;

                    case 2:
                        // For steps 2 and 3, ret 0 means success and any other value means
                        // failure.
                        if (ret == 0) {
                            mCheckAdapter.getItem(1).setName(getString(R.string.device_is_check_net_speed_complete));
                            mCheckAdapter.getItem(1).setComplete(true);
                            mCheckAdapter.getItem(1).setOK(true);
                            mCheckAdapter.notifyItemChanged(1);
                            SpeedItem itemCheckReConnect = new SpeedItem();
                            itemCheckReConnect.setName(getString(R.string.device_is_connecting_again));
                            mCheckAdapter.add(itemCheckReConnect, 2);
                        } else {
                            mCheckAdapter.getItem(1).setName(getString(R.string.device_is_check_net_speed_fail));
                            mCheckAdapter.getItem(1).setFailDesc(getString(R.string.device_is_check_net_speed_fail_desc));
                            mCheckAdapter.getItem(1).setComplete(true);
                            mCheckAdapter.getItem(1).setOK(false);
                            mCheckAdapter.notifyItemChanged(1);
                            SpeedItem itemCheckReConnectFail = new SpeedItem();
                            itemCheckReConnectFail.setName(getString(R.string.device_is_connecting_again_fail));
                            itemCheckReConnectFail.setComplete(true);
                            itemCheckReConnectFail.setOK(false);
                            mCheckAdapter.add(itemCheckReConnectFail, 2);
                            toResultActivity(TYPE_NET);
                        }
                        break;

                    case 3:
                        if (ret == 0) {
                            mCheckAdapter.getItem(2).setName(getString(R.string.device_is_connecting_again_complete));
                            mCheckAdapter.getItem(2).setComplete(true);
                            mCheckAdapter.getItem(2).setOK(true);
                            mCheckAdapter.notifyItemChanged(2);
                            // On a successful reconnect, MainActivity is opened. This activity
                            // stays on the back stack because finish is not called.
                            Intent intent = new Intent(DeviceCheckOnlineActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            mCheckAdapter.getItem(2).setName(getString(R.string.device_is_connecting_again_fail));
                            mCheckAdapter.getItem(2).setComplete(true);
                            mCheckAdapter.getItem(2).setOK(false);
                            mCheckAdapter.notifyItemChanged(2);
                            // On a failed reconnect, the log-report layout is shown so the user
                            // can upload logs.
                            toResultActivity(TYPE_LOG);
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_connect:
                // Retry returns to the checking layout and hides the result views and both links.
                // It then resets the adapter with setData(null) and re-adds the network row at
                // index 0 before restarting the check, mirroring initData so the handler's index
                // assumptions hold again. The GIF is not reloaded here.
                mLayoutChecking.setVisibility(View.VISIBLE);
                mLayoutLog.setVisibility(View.GONE);
                mLayoutResult.setVisibility(View.GONE);
                mTvConnectFail.setVisibility(View.GONE);
                mTvConnectAgain.setVisibility(View.GONE);
                mCheckAdapter.setData(null);
                mCheckAdapter.notifyDataSetChanged();
                SpeedItem itemNet = new SpeedItem();
                itemNet.setName(getString(R.string.device_is_checking_net));
                mCheckAdapter.add(itemNet, 0);
                DeviceCheckUtil.getInstance().deviceCheck(this, deviceCodeJson, this);
                break;

            case R.id.tv_set_net:
                NetworkUtil.toWifiSet(this);
                break;

            case R.id.tv_commit:
                // The contact text may be empty; reportDeviceLog then leaves it off the request.
                String contact = mEtContact.getText().toString();
                reportDeviceLog(contact);
                break;

            case R.id.tv_not_connect:
                // The dialog hands back the entered contact as a String in obj, which goes into
                // the same upload path as the commit button.
                SKDialogUtil.getInstance().showLogReportDialog(DeviceCheckOnlineActivity.this, new OnDialogClickListener() {
                    @Override
                    public void onOkClick(Object obj) {
                        String contact = (String) obj;
                        reportDeviceLog(contact);
                    }
                });
                break;

        }
    }


    /**
     * Only switches visibility within this screen and starts no activity. The retry link is shown
     * for both types. TYPE_NET shows the SSID comparison. TYPE_LOG shows the log layout and the
     * "not connected" link. Any other value shows only the retry link.
     */
    private void toResultActivity(int type) {
        mTvConnectAgain.setVisibility(View.VISIBLE);
        if (type == TYPE_NET) {
            mLayoutResult.setVisibility(View.VISIBLE);
            mLayoutChecking.setVisibility(View.GONE);
            mLayoutLog.setVisibility(View.GONE);
            mTvConnectFail.setVisibility(View.GONE);
            // Shows the fallback text 未知 in place of an SSID for which SKTextUtil.isNull holds.
            mTvSTBWIFIName.setText("盒子WIFI: " + (SKTextUtil.isNull(stbSSID) ? "未知" : stbSSID));
            mTvPhoneName.setText("手机WIFI: " + (SKTextUtil.isNull(phoneSSID) ? "未知" : phoneSSID));
        } else if (type == TYPE_LOG) {
            mLayoutResult.setVisibility(View.GONE);
            mLayoutChecking.setVisibility(View.GONE);
            mLayoutLog.setVisibility(View.VISIBLE);
            mTvConnectFail.setVisibility(View.VISIBLE);
        }
    }

    private void reportDeviceLog(String contact) {
        // Commit is disabled and logcat output is turned off for the length of the upload. Both
        // the onComplete and onError callbacks restore both settings, so a request that never
        // calls back leaves them disabled.
        mTvCommit.setClickable(false);
        if (mReportLogTask != null) {
            mReportLogTask.cancel(true);
        }
        DeviceLogReportParameters parameters = new DeviceLogReportParameters();
        // The contact is set only when SKTextUtil.isNull does not hold, so a blank field sends the
        // report without one.
        if (!SKTextUtil.isNull(contact)) {
            parameters.setContact(contact);
        }
        parameters.setId(DeviceUUID.getDeviceId());
        parameters.setTerminal(TerminalType.PHONE.getValue());
        parameters.setVersion(PackageUtils.getVersionName(WKUtilConfig.mContext));
        parameters.setBrand(DeviceUtil.getBrand());
        parameters.setModel(DeviceUtil.getMode());
        // The log path uses the current day formatted as yyyy-MM-dd, giving external storage +
        // "/Log/log-yyyy-MM-dd.txt". Only today's file is referenced.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        String data = dateformat.format(new Date());
        String mLogLocation = FileUtils.getExternalStoragePath() + "/Log/log-" + data + ".txt";
        parameters.setLog(mLogLocation);
        SKLog.setLogCatOn(false);
        SKUserCenterAgent.getInstance().deviceLogReport(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                mTvCommit.setClickable(true);
                SKLog.setLogCatOn(true);
                // If the bean is null, no toast is shown, but the button and logcat have already
                // been re-enabled.
                if (jsonBean != null) {
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        DeviceLogReportJson result = (DeviceLogReportJson) jsonBean;
                        // A non-empty response code is wrapped by FlyParams.stopCheck into a CHECK
                        // / UNIVERSAL IDFProtocolData command for the box.
                        if (result != null && !SKTextUtil.isNull(result.getCode())) {
                            String cmd = FlyParams.stopCheck(result.getCode());
                            IDFProtocolData data1 = new IDFProtocolData(ActionEnum.CHECK, CmdEnum.UNIVERSAL, cmd);
                            SKLog.i("发送命令通知机顶盒端开始诊断。" + data1.coding());
                            // The box address comes from the "deviceCheckID" preference. If it is
                            // empty, the not-online toast is shown and nothing is sent. The
                            // success toast appears only after the message is handed to
                            // XMPPDeviceAdapter on the fixed port 10079.
                            String id = SKSharePerfance.getInstance().getString("deviceCheckID", "");
                            if (SKTextUtil.isNull(id)) {
                                ToastUtils.showShortToast(getString(R.string.device_not_online_check));
                            } else {
                                Device device = new Device();
                                device.setIp(id);
                                device.setPort("10079");
                                device.setDevType(FFKDeviceType.SKCHECK);
                                XMPPDeviceAdapter.getInstance().sendCheckMessage(device, data1);
                                ToastUtils.showShortToast(getString(R.string.device_logreport_success));
                            }
                        }
                    } else {
                        // The failure toast and log both append the server's retInfo to the error
                        // text.
                        ToastUtils.showShortToast(getString(R.string.device_logreport_error) + jsonBean.getRetInfo());
                        SKLog.e(getString(R.string.device_logreport_error) + jsonBean.getRetInfo());
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                mTvCommit.setClickable(true);
                SKLog.setLogCatOn(true);
                ToastUtils.showShortToast(getString(R.string.device_logreport_error) + error.getRetInfo());
                SKLog.e(getString(R.string.device_logreport_error) + error.getRetInfo());
                // After the local cleanup and toast, the request listener's own onError handling
                // still runs.
                super.onError(error);
            }
        });

    }

}
