/*
 * Hosts the TV remote screen. It swaps one of four control panels (keys, number pad, touch pad,
 * joystick) into a single container, and toggles a separate panel-selector fragment from the title
 * bar. On each resume it reconnects the last saved device when none is connected, then shows HDMI
 * mode, the device name or an unlinked message in the title. EventBus events either close the
 * screen or refresh that title. Back handling depends on two static flags: in scan mode a second
 * back within two seconds exits the app, and while HDMI is open the user must confirm before a
 * home key is sent and the screen closes.
 */
package com.velrevel.ffk.remotecontrol.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.dlna.device.Device;
import com.elvatro.keyinfo.ir.IrUtil;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.remotecontrol.panel.JoyRemoterFragment;
import com.velrevel.ffk.remotecontrol.panel.KeyRemoterFragment;
import com.velrevel.ffk.remotecontrol.panel.NumRemoterFragment;
import com.velrevel.ffk.remotecontrol.panel.TouchRemoterFragment;
import com.velrevel.ffk.remotecontrol.panel.TouchSelectFragment;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/remotecontrol/TvRemoterActivity")
public class TvRemoterActivity extends BaseActivity{

    private KeyRemoterFragment keyRemoterFragment;
	private NumRemoterFragment numRemoterFragment;
	private TouchRemoterFragment touchRemoterFragment;
	private TouchSelectFragment touchSelectFragment;
	private JoyRemoterFragment joyRemoterFragment;
	/**
	 * Read once from the launch intent; true picks the top-to-bottom animation pair for both
	 * entering and leaving.
	 */
	private boolean isUp2Down = false;
	public boolean isUp2Down()
	{
		return isUp2Down;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's onCreate runs with this
		// content view in place.
		setContentView(R.layout.activity_rc_layout);
		super.onCreate(savedInstanceState);
		BaseApplication.splayshGoto = false;
        Intent intent = getIntent();
        isUp2Down = intent.getBooleanExtra("isUp2Down",false);
        if (isUp2Down) {
            // The enter animation is applied right after launch, using the pair chosen by
            // isUp2Down.
            overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
        } else {
            overridePendingTransition(R.anim.in_from_down, R.anim.out_2_top);
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initTitleBar() throws Exception {

        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        // 标题栏分割线
        mTitleBar.setLineVisible(View.GONE);
        mTitleBar.setSelectRemoteVisible(View.VISIBLE);
        mTitleBar.setArrowVisible(View.VISIBLE);

        mTitleBar.mIvScan.setVisibility(View.VISIBLE);
        mTitleBar.mIvScan.setPadding(5, 0, 5, 0);

        mTitleBar.setTitleBarBackgroud(R.color.rc_device_connect_bg);

        mTitleBar.mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        mTitleBar.mIvSelectRemote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOrShowTouchSelect();
            }
        });
        // Clicks on the title area are consumed and do nothing.
        mTitleBar.mLlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // In scan mode the back arrow is hidden, which leaves the back key as the way out.
        if (ApplicationUtil.scanTV) {

            mTitleBar.mImgBack.setVisibility(View.GONE);

        }
    }

    @Override
    protected void initData() {
        // The key panel is the first panel shown.
        switchPad(R.id.touchpad_change_key);
        IrUtil.hasIrEmitter();
    }

    @Override
    protected void setListener() throws Exception {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 没有设备通终端连接的先连接最近连接的设备
        if (STBManager.getInstance().getCurrentDevice() == null) {
            Device device = new Device().getSaveHistoryDevice();
            if (!SKTextUtil.isNull(device)) {
                STBManager.getInstance().connectDevice(device, true);
            }
        }
        showConnectState();
    }

    private void showConnectState() {

        Device device = STBManager.getInstance().getCurrentDevice();
        // HDMI mode takes priority over a connected device, which takes priority over the unlinked
        // text. The last two set their own arrow icon; the HDMI branch keeps the current icon.
        if (STBUtils.isOpenHDMI) {
            // 开启HDMI
            mTitleBar.setTvTitleText(getString(R.string.setting_tvremoter_hdmi));
        } else if (!SKTextUtil.isNull(device)) {
            // 连接到终端状态
            mTitleBar.setTvTitleText(device.getName());
            mTitleBar.mTvTitle.setTextSize(16);
            mTitleBar.setIvArrowResId(R.mipmap.title_bar_tv_connectdevice);
        } else {
            mTitleBar.setIvArrowResId(R.mipmap.title_bar_down_gray_arrow);
            mTitleBar.setTvTitleText(getString(R.string.connect_device_unlink_device));
        }
    }

    /**
     * Panels are created on first use and then reused, and a replace runs only when that panel is
     * not already visible. Orientation is requested only when it differs: landscape for the
     * joystick, portrait for the other three. Any other id is ignored, and every handled case
     * hides the selector.
     */
    public void switchPad(int position) {
        switch (position) {
            case R.id.touchpad_change_key:
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (keyRemoterFragment == null) {
                    keyRemoterFragment = new KeyRemoterFragment();
                }
                if (!keyRemoterFragment.isVisible())
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_content, keyRemoterFragment)
                            .commit();
                hideTouchSelect();
                break;
            case R.id.touchpad_change_num:
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (numRemoterFragment == null) {
                    numRemoterFragment = new NumRemoterFragment();
                }
                if (!numRemoterFragment.isVisible())
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_content, numRemoterFragment)
                            .commit();
                hideTouchSelect();
                break;
            case R.id.touchpad_change_touch:
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (touchRemoterFragment == null) {
                    touchRemoterFragment = new TouchRemoterFragment();
                }
                if (!touchRemoterFragment.isVisible())
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fragment_content,
                                    touchRemoterFragment).commit();
                hideTouchSelect();
                break;
            case R.id.touchpad_change_joy:
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (joyRemoterFragment == null) {
                    joyRemoterFragment = new JoyRemoterFragment();
                }
                if (!joyRemoterFragment.isVisible())
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_content, joyRemoterFragment)
                            .commit();
                hideTouchSelect();
                break;
            default:
                break;
        }
    }

    /**
     * The first call creates the selector and adds it with replace; later calls toggle show and
     * hide on that same instance.
     */
    public void hideOrShowTouchSelect()
    {
        if(touchSelectFragment ==null)
        {
            touchSelectFragment = new TouchSelectFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_select,touchSelectFragment).commit();
        }
        else if(touchSelectFragment.isHidden())
        {
            getSupportFragmentManager().beginTransaction().show(touchSelectFragment).commit();
        }else if(!touchSelectFragment.isHidden())
        {
            getSupportFragmentManager().beginTransaction().hide(touchSelectFragment).commit();
        }
    }
    public void hideTouchSelect()
    {
        // Does nothing if the selector was never created or is already hidden.
        if(touchSelectFragment !=null&& !touchSelectFragment.isHidden())
        {
            getSupportFragmentManager().beginTransaction().hide(touchSelectFragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static HDMI flag so the next remote screen starts outside HDMI mode.
        STBUtils.isOpenHDMI = false;
    }

    // 记录两次按下的时间,为按两次退出做准备
    private long exitTime = 0;

    // 监听返回按键点击
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

        // 按下返回键退出时推出程序
        if (ApplicationUtil.scanTV && event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK
                && event.getAction() == android.view.KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // exitTime starts at 0, so the first press is always more than 2000 ms later and only
            // shows the tip. With presses at t and t+1500, the second is within 2000 ms, so it
            // reports the exit and calls exitApp. A press at t+2500 instead shows the tip again
            // and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showShortToast(R.string.cube_mints_exit_tip);
                exitTime = System.currentTimeMillis();
            } else {

                // 结束应用程序
                DataReportManager.getmInstance().exit(this);
                exitApp();

            }
        } else {
            // Outside scan mode, or for a repeated back press in scan mode, back goes through
            // onBackClick and is consumed; other keys go to the base class.
            if (android.view.KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                onBackClick();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        // In scan mode a back press is consumed whether it exits or only shows the tip.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation mirrors the enter animation chosen in onCreate.
        if (isUp2Down) {
            overridePendingTransition(0, R.anim.out_to_top);
        } else {
            overridePendingTransition(0, R.anim.out_2_bottom);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        // Null events are ignored, and the base handler sees each event before this class acts on
        // it.
        if (eventAction != null) {
            super.onDataSynEvent(eventAction);
            int action = eventAction.getAction();
            // Escape closes the screen with the same exit animation as onBackPressed.
            if (action == EventAction.MMK_KEYCODE_ESCAPE) {
                // 关闭遥控器页面
                finish();
                if (isUp2Down) {
                    overridePendingTransition(0, R.anim.out_to_top);
                } else {
                    overridePendingTransition(0, R.anim.out_2_bottom);
                }
            } else if (action == EventAction.STB_CONNECT_STATUS) {
                // 刷新连接状态
                showConnectState();
            }
        }
    }

    public void onBackClick() {
        // 使用HDMI
        if (STBUtils.isOpenHDMI) {

            // While HDMI is open, leaving needs confirmation. The dialog cannot be cancelled, so
            // only its two buttons close it.
            final Dialog dialog = new Dialog(mActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.app_sure_delete_dialog);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            dialog.setCancelable(false);
            dialog.show();
            TextView tvOk = (TextView) dialog.findViewById(R.id.app_sure_btn);
            TextView tvCancel = (TextView) dialog.findViewById(R.id.app_native_btn);
            TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_txt);
            tvTitle.setText(getString(R.string.if_exit_tianwei_device));
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Confirm clears the HDMI flag, sends the home key to the box and dismisses the
            // dialog. It then leaves through onBackPressed so the exit animation still plays.
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    STBUtils.isOpenHDMI = false;
                    STBManager.getInstance().doControl("KEYCODE_HOME");
                    dialog.dismiss();
                    onBackPressed();
                }
            });


        } else {
            // Without HDMI, back leaves at once.
            onBackPressed();
        }
    }

}
