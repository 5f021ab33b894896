/*
 * Lets the user enter a connection code from the TV app and look up the matching set-top device.
 * Tapping the check button first asks for the storage permission group; only when it is granted
 * does startCheck send the code through SKUmsAgent.getDeviceCode. A usable reply is handed to
 * DeviceCheckOnlineActivity, and every other outcome ends in a toast. The install-way link opens
 * DeviceHelpMethodActivity.
 */
package com.velrevel.ffk.connectdevice.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.transport.SKUmsAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.ums.request.GetDeviceCodeParameters;
import com.velrevel.transport.ums.response.DeviceCodeJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;
import com.velrevel.util.permission.RuntimeRationale;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

/*****************************************
 *  desc:
 *  获取STB端设备码接口 输入验证码
 *****************************************/
public class DeviceCheckCodeActivity extends BaseActivity {
    /**
     * Holds the code the user types; startCheck reads it once for the empty check and again for
     * the request parameter.
     */
    private EditText mEtCode;
    private TextView mTvCheck;
    private TextView textView1, textView2;
    private TextView mTvInstallWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_check_code);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mEtCode = (EditText) findViewById(R.id.et_code);
        mTvCheck = (TextView) findViewById(R.id.tv_check);
        textView1 = (TextView) findViewById(R.id.textview1);
        textView2 = (TextView) findViewById(R.id.textview2);
        mTvInstallWay = (TextView) findViewById(R.id.tv_install);
        // setFlags replaces the whole flag set with the underline flag alone, so any other paint
        // flags on this view, such as anti-aliasing, are cleared.
        mTvInstallWay.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initTitleBar() throws Exception {
        // title
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.device_online_check));
    }

    @Override
    protected void initData() throws Exception {
        // The font tags only take effect because Html.fromHtml below turns them into styled text;
        // setting these strings directly would show the raw tags.
        String name1 = "1、<font color='#6ca87e'>下载并安装</font>电视端\"视客\"APP";
        String name2 = "2、打开电视端视客APP,连接码位于<font color='#6ca87e'>主页右上角</font>";
        textView1.setText(Html.fromHtml(name1));
        textView2.setText(Html.fromHtml(name2));
    }

    @Override
    protected void setListener() throws Exception {

        mTvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request only goes out from onGranted. If the user denies, a long toast is
                // shown and the denial is logged, and nothing is sent. RuntimeRationale supplies
                // the explanation shown when the permission is asked for again.
                AndPermission.with(mActivity)
                        .runtime()
                        .permission(Permission.Group.STORAGE)
                        .rationale(new RuntimeRationale())
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                startCheck();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> permissions) {
                                ToastUtils.showLongToast("无\"读写存储卡\"权限");
                                Log.e("SKLog", "无\"读写存储卡\"权限");
                            }
                        })
                        .start();

            }
        });

        mTvInstallWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DeviceCheckCodeActivity.this, DeviceHelpMethodActivity.class));
            }
        });
    }

    private void startCheck() {
        // An empty code stops here with a short toast, before any network call is made.
        if (SKTextUtil.isNull(mEtCode.getText().toString())) {
            ToastUtils.showShortToast(R.string.device_code_not_null);
            return;
        }
        GetDeviceCodeParameters parameters = new GetDeviceCodeParameters();
        parameters.setVerifyCode(mEtCode.getText().toString());
        SKUmsAgent.getInstance().getDeviceCode(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                // checkResult decides between the success branch and the failure branch; the cast
                // to DeviceCodeJson is done only after it passes.
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {
                    DeviceCodeJson deviceCodeJson = (DeviceCodeJson) jsonBean;
                    // A successful call is still rejected when the status is "offline" or the id
                    // or ip is empty. For example, any status other than "offline" with both id
                    // and ip filled goes on to the next screen.
                    if (deviceCodeJson == null || "offline".equals(deviceCodeJson.getStatus())
                            || SKTextUtil.isNull(deviceCodeJson.getId())
                            || SKTextUtil.isNull(deviceCodeJson.getIp())) {
                        //根据验证码获取STB端设备码返回信息有问题
                        SKLog.i("移动端根据验证码获取STB端设备码返回信息有问题:"+deviceCodeJson.toString());
                        ToastUtils.showShortToast(mActivity.getString(R.string.device_check_result_restart_tip));
                    } else {
                        //成功, 与小盒通信
                        Intent intent = new Intent(DeviceCheckCodeActivity.this, DeviceCheckOnlineActivity.class);
                        // The whole reply object travels under the key "deviceCodeJson", so the
                        // receiving activity must read the same key. For this putExtra to compile,
                        // DeviceCodeJson has to be Serializable or Parcelable.
                        intent.putExtra("deviceCodeJson", deviceCodeJson);
                        startActivity(intent);
                    }
                } else {
                    //提示连接码获取失败
                    if (jsonBean !=null && -1 == jsonBean.getRet() ){
                        ToastUtils.showShortToast(mActivity.getString(R.string.device_code_check_fail));
                    }else{
                        ToastUtils.showShortToast(mActivity.getString(R.string.device_check_result_restart_tip));
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                // The error's retInfo is appended directly after the localized failure text.
                ToastUtils.showShortToast(mActivity.getString(R.string.device_code_fail) + error.getRetInfo());
                SKLog.i("Net error" + error.toString());
            }
        });
    }
}
