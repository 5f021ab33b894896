/*
 * Screen for trying out an IR remote layout and saving it as a device. The volume, mute, back and
 * channel buttons and the four directions of the five-way pad each map to a key name. That name is
 * looked up in the TopWay_2 key table and the resulting code is sent with IrTopWay_2.irSend; names
 * missing from the table send nothing. On start a tip dialog appears, and confirming it shows the
 * help image, whose taps are tracked by status. The rename dialog stores a new RemoteDevice in the
 * app database and opens the main screen. The back button asks for confirmation, then clears the
 * login info and closes.
 */
package com.velrevel.ffk.remotecontrol.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elvatro.keyinfo.ir.IrTopWay_2;
import com.elvatro.keyinfo.ir.IrUtil;
import com.elvatro.keyinfo.keycode.KeyValue;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.remotecontrol.common.RcCommon;
import com.velrevel.ffk.remotecontrol.view.RcFivewayImg;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.module.main.MainActivity;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.remote.RemoteDevice;

import java.util.Map;

@Route(path = "/remotecontrol/RemoteAddActivity")
public class RemoteAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key name to IR code table for the TopWay_2 type, loaded when the activity is constructed.
     * Every lookup checks it for null before use.
     */
    private Map<String, Integer> mKeyValueMap = KeyValue.getKeyValue(KeyValue.Type_TopWay_2);
    private FrameLayout mFlTitle;
    private Button mBtnBack;
    private Button remoteAddVolUp;
    private Button remoteAddVolDown;
    private TextView remoteDeviceMute;
    private TextView remoteDeviceBack;
    private Button remoteAddChannelUp;
    private Button remoteAddChannelDown;
    private RcFivewayImg rcFivewayImg;
    private Button btnOK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout goes in before super.onCreate so the view lookups in initView have views to
        // find.
        setContentView(R.layout.activity_remote_add);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mFlTitle = (FrameLayout) findViewById(R.id.activity_set_fl_title);
        mBtnBack = (Button) findViewById(R.id.setting_btn_back);
        remoteAddVolUp = (Button) findViewById(R.id.remote_add_vol_up);
        remoteAddVolDown = (Button) findViewById(R.id.remote_add_vol_down);
        remoteDeviceMute = (TextView) findViewById(R.id.remote_add_mute);
        remoteDeviceBack = (TextView) findViewById(R.id.remote_add_back);
        remoteAddChannelUp = (Button) findViewById(R.id.remote_add_channel_up);
        remoteAddChannelDown = (Button) findViewById(R.id.remote_add_channel_down);
        rcFivewayImg = (RcFivewayImg) findViewById(R.id.rc_keypad_fiveway);
        btnOK = (Button) findViewById(R.id.setting_btn_back);
        helpImageView = (ImageView) findViewById(R.id.remote_add_help_iv);
        // The tip dialog opens as soon as the views are bound, so it is the first thing the user
        // sees.
        String des = "使用时，请将手机对准机顶盒！";
        showDialog(des);
    }

    private ImageView helpImageView;

    @Override
    protected void initTitleBar() throws Exception {

    }

    /**
     * A value of 1 means the help image is showing and the next tap hides it. Confirming the tip
     * dialog resets it to 1.
     */
    private int status = 1;

    @Override
    protected void initData() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

    }

    @Override
    protected void setListener() throws Exception {
        remoteAddVolUp.setOnClickListener(this);
        remoteAddVolDown.setOnClickListener(this);
        remoteDeviceMute.setOnClickListener(this);
        remoteDeviceBack.setOnClickListener(this);
        remoteAddChannelUp.setOnClickListener(this);
        remoteAddChannelDown.setOnClickListener(this);

        rcFivewayImg.setKeyEventListener(new RcCommon.IRcKeyEventListener() {
            @Override
            public void onKeyDown(int i) {
                // Only the four direction states get a key name, and whether anything is sent is
                // left to the table lookup below.
                String keyCode = "";
                switch (i) {
                    case R.attr.state_5way_pressed_up:
                        keyCode = "KEYCODE_UP";
                        break;
                    case R.attr.state_5way_pressed_down:
                        keyCode = "KEYCODE_DOWN";
                        break;
                    case R.attr.state_5way_pressed_left:
                        keyCode = "KEYCODE_LEFT";
                        break;
                    case R.attr.state_5way_pressed_right:
                        keyCode = "KEYCODE_RIGHT";
                        break;
                }
                // A code is sent only when the table loaded and contains this key name.
                if (mKeyValueMap != null && mKeyValueMap.containsKey(keyCode)) {
                    IrTopWay_2.irSend(mKeyValueMap.get(keyCode));
                }
            }

            @Override
            public void onKeyUp(int i) {

            }

            @Override
            public void onKeyClick(int i) {

            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        helpImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // first tap hides the help image, the next one opens the main screen
                if (status == 1) {
                    // GONE also removes the image from layout, so it takes no further taps until
                    // the tip dialog shows it again.
                    view.setVisibility(View.GONE);
                    status++;
                } else {
                    startMainActivity();
                    return;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Example: tapping remote_add_vol_up yields KEYCODE_VOLUME_UP, the table gives its IR
        // code, and irSend transmits it. Channel up and down reuse KEYCODE_UP and KEYCODE_DOWN, so
        // they send the same codes as the pad's up and down.
        String keyCode = "";
        switch (v.getId()) {
            case R.id.remote_add_vol_up:
                keyCode = "KEYCODE_VOLUME_UP";
                break;
            case R.id.remote_add_vol_down:
                keyCode = "KEYCODE_VOLUME_DOWN";
                break;
            case R.id.remote_add_mute:
                keyCode = "KEYCODE_MUTE";
                break;
            case R.id.remote_add_back:
                keyCode = "KEYCODE_BACK";
                break;
            case R.id.remote_add_channel_up:
                keyCode = "KEYCODE_UP";
                break;
            case R.id.remote_add_channel_down:
                keyCode = "KEYCODE_DOWN";
                break;
        }
        if (mKeyValueMap != null && mKeyValueMap.containsKey(keyCode))
            IrTopWay_2.irSend(mKeyValueMap.get(keyCode));
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. Confirming removes the
     * stored login info, dismisses the dialog, shows a toast and finishes this activity.
     */
    private void onBackClick() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_sure_delete_dialog);
        dialog.setCancelable(false);
        dialog.show();
        TextView tvOk = (TextView) dialog.findViewById(R.id.app_sure_btn);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.app_native_btn);
        TextView tv = (TextView) dialog.findViewById(R.id.dialog_txt);
        tv.setText("确认退出登录吗？");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SKManager.getInstance().removeUserLoginInfo(RemoteAddActivity.this);
                dialog.dismiss();
                ToastUtils.showShortToast("成功退出登录");
                RemoteAddActivity.this.finish();
            }
        });
    }


    /**
     * Uses mActivity as the dialog context. Its OK button sets status back to 1 and shows the help
     * image, so the first tap on that image hides it.
     */
    private void showDialog(String des) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remote_add_tip_dialog);
        dialog.setCancelable(false);
        dialog.show();
        TextView tvOk = (TextView) dialog.findViewById(R.id.bind_success_ok);
        TextView tvDes = (TextView) dialog.findViewById(R.id.bind_success_des);
        tvDes.setText(des);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                status = 1;
                helpImageView.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Non-cancellable dialog that names and saves the remote. OK sets the current IR type to
     * TopWay_2, builds a RemoteDevice from the typed name and inserts it through the application's
     * database helper. The name is not checked, so an empty name is stored as is.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_remote_add_rename);
        dialog.setCancelable(false);
        dialog.show();
        TextView tvOk = (TextView) dialog.findViewById(R.id.sure_btn);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.native_btn);
        final EditText editNameText = (EditText) dialog.findViewById(R.id.dialog_remote_add_edit_name);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // The text is still readable after dismiss because the EditText reference was
                // kept.
                String name = editNameText.getText().toString();
                IrUtil.setCurrentIrType(KeyValue.Type_TopWay_2);
                if (IrUtil.getCurrentIrType() != -1) {
                }
                RemoteDevice remoteDevice = new RemoteDevice(KeyValue.Type_TopWay_2, "", true, "星河电视", name);
                BaseApplication.remoteDeviceDBHelper.insert(remoteDevice);
                startMainActivity();
            }
        });
    }

    /**
     * This activity is not finished, so it stays on the back stack under the main screen.
     */
    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
