/*
 * Uploads a diagnostic report from the phone and then tells a set-top box to act on it. The report
 * carries an optional contact, the device UUID, the terminal type, the app version, the brand, the
 * model and today's log file path, and is sent through SKUserCenterAgent.deviceLogReport. Logcat
 * output is switched off from the request until either callback runs. When the server returns a
 * non-empty code, a command built from it is wrapped in IDFProtocolData and sent over
 * XMPPDeviceAdapter. The target is the device id stored under "deviceCheckID" in SKSharePerfance.
 */
package com.velrevel.ffk.connectdevice.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.ums.request.DeviceLogReportParameters;
import com.velrevel.transport.ums.response.DeviceLogReportJson;
import com.velrevel.transport.ynm.DeviceUtil;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.FileUtils;
import com.velrevel.util.PackageUtils;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/*****************************************
 *  desc:设备日志上报接口
 *****************************************/
public class DeviceCheckLogActivity extends BaseActivity {
    private EditText mEdContact;
    private TextView mTvCommit;
    private AsyncTask mReportLogTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_check_result_log);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mEdContact = (EditText) findViewById(R.id.et_contact);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
    }

    @Override
    protected void initTitleBar() throws Exception {
        // title
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND); //二级页面
        mTitleBar.setTvTitleText(getString(R.string.device_online_check));
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is passed on even when it is empty; reportDeviceLog decides whether
                // to use it.
                String contact = mEdContact.getText().toString();
                reportDeviceLog(contact);
            }
        });
    }



    private void reportDeviceLog(String contact) {
        if (mReportLogTask != null) {
            mReportLogTask.cancel(true);
        }
        DeviceLogReportParameters parameters = new DeviceLogReportParameters();
        // A blank contact leaves the parameter unset rather than setting an empty string.
        if (!SKTextUtil.isNull(contact))
            parameters.setContact(contact);
        parameters.setId(DeviceUUID.getDeviceId()); // 手机UUID
        parameters.setTerminal(TerminalType.PHONE.getValue()); // 手机
        parameters.setVersion(PackageUtils.getVersionName(WKUtilConfig.mContext));
        parameters.setBrand(DeviceUtil.getBrand()); // 手机品牌
        parameters.setModel(DeviceUtil.getMode()); // 手机型号
        // The pattern uses the default locale and time zone, so the file name follows the phone's
        // current day in the form log-yyyy-MM-dd.txt.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        String data = dateformat.format(new Date());

        //获取文件目录
        String mLogLocation = FileUtils.getExternalStoragePath() + "/Log/log-" + data + ".txt";
        // Only the path string built above is set here; nothing in this method opens or checks the
        // file.
        parameters.setLog(mLogLocation); // 日志
        // Both callbacks turn Logcat back on. Any new exit path from the request must restore it
        // as well, or logging stays off.
        SKLog.setLogCatOn(false);
        SKUserCenterAgent.getInstance().deviceLogReport(parameters,  new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                SKLog.setLogCatOn(true);
                // A null bean ends silently, with no toast, after Logcat has been restored.
                if (jsonBean != null) {
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        DeviceLogReportJson result = (DeviceLogReportJson) jsonBean;
                        // Success with an empty code shows nothing and sends no command to the
                        // box.
                        if (result != null && !SKTextUtil.isNull(result.getCode())) {
                            //向小盒发送命令 在线诊断
                            String cmd = FlyParams.stopCheck(result.getCode());
                            IDFProtocolData data = new IDFProtocolData(ActionEnum.CHECK, CmdEnum.UNIVERSAL, cmd);
                            SKLog.i("【在线诊断】", "发送命令通知机顶盒端开始诊断。" + data.coding());
                            // The stored id is used as the device address. When it is missing, a
                            // not-online toast is shown and the command is dropped even though the
                            // report upload succeeded.
                            String id = SKSharePerfance.getInstance().getString("deviceCheckID", "");
                            if (SKTextUtil.isNull(id)) {
                                ToastUtils.showShortToast(getString(R.string.device_not_online_check));
                                return;
                            } else {
                                // The target is described only by the stored id as its IP, the
                                // fixed port string and the SKCHECK type.
                                Device device = new Device();
                                device.setIp(id);
                                device.setPort("10079");
                                device.setDevType(FFKDeviceType.SKCHECK);
                                XMPPDeviceAdapter.getInstance().sendCheckMessage(device, data);
                                // The success toast appears once sendCheckMessage returns; no
                                // delivery result is checked here.
                                ToastUtils.showShortToast(getString(R.string.device_logreport_success));
                            }
                        }

                    } else {
                        //提示失败
                        ToastUtils.showShortToast(getString(R.string.device_logreport_error) + jsonBean.getRetInfo());
                        SKLog.e("【在线诊断】", getString(R.string.device_logreport_error) + jsonBean.getRetInfo());
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                SKLog.setLogCatOn(true);
                ToastUtils.showShortToast(getString(R.string.device_logreport_error) + error.getRetInfo());
                SKLog.e("【在线诊断】", getString(R.string.device_logreport_error) + error.getRetInfo());
                // The base onError runs last, after Logcat has been restored and the failure shown
                // and logged.
                super.onError(error);
            }
        });
    }
}
