/*
 * Lets the user edit a device's remark name. initData reads the name, MAC, type and current remark
 * from the launching intent, shows the name and prefills the edit box. The commit button passes
 * the MAC, the type and the edited text to DeviceManager.changeDeviceRemarkName; on success it
 * shows a toast and finishes. The title bar back image is wired to the same onClick handler.
 */
package com.galtedex.multiscreen.devicelist;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvatro.multiscreen.devicelist.DeviceManager;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.util.ToastUtils;

public class DeviceRenameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 设备名称
     */
    private TextView deviceNameTextView;
    private String deviceName;

    private String deviceMac;
    private int deviceType;
    private EditText renameDeviceEdit;
    private Button deviceRenameCommitBtn;
    private FrameLayout deviceRenameTitleLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the init methods look up their views in it,
        // so it has to be in place before they run.
        setContentView(R.layout.activity_device_rename);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        renameDeviceEdit = (EditText)findViewById(R.id.device_rename_edit);
        deviceNameTextView = (TextView)findViewById(R.id.device_name);
        deviceRenameCommitBtn = (Button)findViewById(R.id.device_rename_commit_btn);
        deviceRenameCommitBtn.setOnClickListener(this);
        deviceRenameTitleLayout = (FrameLayout)findViewById(R.id.device_rename_title);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.device_edit_str));
        mTitleBar.setTvEditVisible(View.GONE);
        mTitleBar.mImgBack.setOnClickListener(this);
    }

    @Override
    protected void initData() throws Exception {
        deviceName = getIntent().getStringExtra("DEVICE_NAME");
        deviceMac = getIntent().getStringExtra("DEVICE_MAC");
        // A missing DEVICE_TYPE extra falls back to type 1.
        deviceType = getIntent().getIntExtra("DEVICE_TYPE", 1);
        deviceNameTextView.setText(deviceName);
        //先将备注名先写进去
        renameDeviceEdit.setText(getIntent().getStringExtra("DEVICE_REMARK_NAME"));
    }

    @Override
    protected void setListener() throws Exception {

    }

    @Override
    public void onClick(View v) {
        // The commit button and the holder_com_img_back id both arrive here; clicks on any other
        // id do nothing.
        switch (v.getId()) {
            case R.id.device_rename_commit_btn:
                deviceRename();
                break;
            case R.id.holder_com_img_back:
                finish();
                break;
        }
    }

    private void deviceRename(){
        // The edit text is passed as typed, even when empty. If the call returns false, the screen
        // stays open and no message is shown.
        boolean deviceRenameResult = DeviceManager.newInstance().changeDeviceRemarkName(deviceMac, deviceType, renameDeviceEdit.getText().toString());
        if(deviceRenameResult) {
            ToastUtils.showShortToast("修改备注名成功！");
            finish();
        }
    }
}
