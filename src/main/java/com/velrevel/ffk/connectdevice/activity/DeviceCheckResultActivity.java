/*
 * Shows a diagnosis tip chosen by the integer "type" intent extra, plus one action button. Type 1
 * shows the network tip and opens Wi-Fi settings via NetworkUtil. Type 2 shows the restart tip and
 * opens the system Wi-Fi settings screen as well as NetworkUtil's. Both types then finish. Any
 * other value, including 0 when the extra is absent, leaves the tip unset and makes the button do
 * nothing.
 */
package com.velrevel.ffk.connectdevice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.util.NetworkUtil;

public class DeviceCheckResultActivity extends BaseActivity {

    /**
     * Defaults to 0 when the intent carries no "type" extra. Both initData and the click listener
     * read it.
     */
    private int type; // type = 1 手机网络异常  type=2 盒子重启

    private TextView mTvResultTip;
    private TextView mTvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.activity_device_check_result);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mTvResultTip = (TextView) findViewById(R.id.tv_result_tip);
        mTvResult = (TextView) findViewById(R.id.tv_result);

    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.device_online_check));
    }

    @Override
    protected void initData() throws Exception {

       // A type other than 1 or 2 keeps whatever tip text the layout defines.
       if (type == 1) {
           mTvResultTip.setText(getString(R.string.device_check_result_net_tip));
       } else if (type == 2) {
           mTvResultTip.setText(getString(R.string.device_check_result_restart_tip));
       }
    }

    @Override
    protected void setListener() throws Exception {

        mTvResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    NetworkUtil.toWifiSet(mActivity);
                    finish();
                } else if (type == 2) {
                    // Type 2 launches two settings screens back to back, the system Wi-Fi settings
                    // intent and then NetworkUtil.toWifiSet, before closing this screen.
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    NetworkUtil.toWifiSet(mActivity);
                    finish();
                }

            }
        });

    }
}
