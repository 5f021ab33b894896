/*
 * Builds the settings panel, keeps its switches in step with SKSharePerfance, and routes taps to
 * settings actions. initView reads the login state and the stored msg_on, wifi_on and net_code
 * values once, and uses them to set visibility, toggle positions and the update row's state.
 * onClick handles every control by view id: it writes the inverse of a switch's state to
 * preferences before flipping it, starts an update check through UpdateAgent, opens child screens,
 * or asks for confirmation before logging out. The net_code value it reads is the one UpdateAgent
 * saves after finding a newer server version.
 */
package com.belnelia.ffk.usercenter.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.remotecontrol.ir.IrUtil;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.activity.AccountManageActivity;
import com.belnelia.ffk.usercenter.activity.RemoteControlActivity;
import com.belnelia.ffk.usercenter.activity.SelfAboutUsActivity;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.ffk.usercenter.util.UpdateAgent;
import com.belnelia.ffk.view.SettingItemView;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.Session;

public class SelfSettingHolder extends BaseHolder<Void> implements View.OnClickListener {

	private SettingItemView mSivRemoteControl;
	private SettingItemView mSivMsg;
	private SettingItemView mSivWiFi;
	private SettingItemView mSivAbout;
	private Button mBtnBack;
	private SettingItemView mSivUpdate;
	private SettingItemView mSivAccountManage;
	private TextView mTvVersionName;
	private TextView mTvUpdate;
	/**
	 * Local version code from PackageUtils; it is compared against the stored server code to
	 * decide whether the update row is active.
	 */
	private int mLocalCode;
	private String mVersionName;
	private View view;
	
	public SelfSettingHolder(BaseActivity context) {
		super(context);
	}

	@Override
	protected View initView() {
		view = View.inflate(mContext, R.layout.holder_self_setting_content,null);
		mSivRemoteControl = (SettingItemView) view.findViewById(R.id.setting_siv_remote_control);
		mSivMsg = (SettingItemView) view.findViewById(R.id.setting_siv_msg);
		mSivWiFi = (SettingItemView) view.findViewById(R.id.setting_siv_wifi);
		mSivAbout = (SettingItemView) view.findViewById(R.id.setting_siv_about);
		mSivUpdate = (SettingItemView) view.findViewById(R.id.setting_siv_update);
		mSivAccountManage = (SettingItemView) view.findViewById(R.id.setting_siv_account_manage);
		mBtnBack = (Button) view.findViewById(R.id.setting_btn_back);
		
		//根据登陆状态判断可见监听方式等
		boolean isLogin = Session.getInstance().isLogined();
		// Login state is read only here, so a holder built while logged out keeps the logout
		// button and account row hidden until initView runs again.
		mBtnBack.setVisibility(isLogin?View.VISIBLE:View.GONE);
		mSivAccountManage.setVisibility(isLogin?View.VISIBLE:View.GONE);
		
		// The push switch defaults to on and the Wi-Fi-only switch defaults to off when the keys
		// have never been written; onClick keeps these keys in step with the toggles.
		boolean isMsgOn = SKSharePerfance.getInstance().getBoolean("msg_on", true);
		if (isMsgOn) {
			mSivMsg.setToggleON(true);
		} else {
			mSivMsg.setToggleON(false);
		}
		//和按钮统一处理点击
		mSivMsg.setOnClickListener(this);
		
		//默认关闭 在wifi环境
		boolean isWIFIOn = SKSharePerfance.getInstance().getBoolean("wifi_on",false);
		if (isWIFIOn) {
			mSivWiFi.setToggleON(true);
		} else {
			mSivWiFi.setToggleON(false);
		}
		//和按钮统一处理
		mSivWiFi.setOnClickListener(this);
		
		mTvVersionName = mSivUpdate.getTvVersionName();
		mTvUpdate = mSivUpdate.getTvUpdate();
		//获得本地版本号
		mLocalCode = PackageUtils.getVersionCode(mContext);
		
		//本地versionname
		mVersionName = PackageUtils.getVersionName(mContext);
		
		// The default 0 means no server version has been recorded yet, so any real local code
		// wins. With local code 12 and nothing stored, 12 >= 0 and the row shows "already newest".
		// After UpdateAgent stores 15, the next build gives 12 < 15 and the row becomes active.
		int netCode = SKSharePerfance.getInstance().getInt("net_code", 0);
		if (mLocalCode >= netCode) {
			mSivUpdate.setClickable(false);
			mTvUpdate.setText(mContext.getString(R.string.self_already_most_new));
			mTvUpdate.setTextColor(mContext.getResources().getColor(R.color.bind_bg_color));
			mTvUpdate.setSelected(true);
			mTvVersionName.setText(mContext.getString(R.string.self_version) + mVersionName);
			// The disabled state is what stops taps here, because setOnClickListener further down
			// makes a view clickable again.
			mSivUpdate.setEnabled(false);
		} else {
			mSivUpdate.setClickable(true);
			mTvUpdate.setText(mContext.getString(R.string.self_update_most_new));
			mTvUpdate.setTextColor(mContext.getResources().getColor(R.color.common_text_selected));
			mTvUpdate.setSelected(false);
			mTvVersionName.setText(mContext.getString(R.string.self_version) + mVersionName);
			mSivUpdate.setEnabled(true);
		}
		
		//和按钮统一设置点击事件 按getId区分
		mSivUpdate.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mSivAbout.setOnClickListener(this);
		mSivAccountManage.setOnClickListener(this);
		IrUtil.hasIrEmitter();
		//不显示遥控器
		mSivRemoteControl.setVisibility(View.GONE);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		// 按钮统一点击事件
		if (mBtnBack.getId() == v.getId()) {
			onBackClick();// 退出当前账号
		} else if (mSivAbout.getId() == v.getId()) {
			onAboutUsClick();// 关于微看
		} else if (mSivAccountManage.getId() == v.getId()){
			onAccountManageClick();//账户管理
		} else if (mSivRemoteControl.getId() == v.getId()){
			onRemoteControlClick();
		} else if(mSivUpdate.getId() == v.getId()){
			// The check needs an Activity for its dialogs, so this relies on mContext being one.
			UpdateAgent.getInstance((Activity)mContext).checkVersionUpdate();
		} else if(mSivWiFi.getId() == v.getId()){
			//wifi环境观看首选者
			if (mSivWiFi.isToggleOn()) {
				// The preference is written as the inverse of the current toggle state before
				// toggle() flips the view, so the stored value and the switch end up agreeing.
				SKSharePerfance.getInstance().putBoolean("wifi_on", false);
			} else {
				SKSharePerfance.getInstance().putBoolean("wifi_on", true);
			}
			mSivWiFi.toggle();
		} else if(mSivMsg.getId() == v.getId()){
			//推送开关
			if (mSivMsg.isToggleOn()) {
				SKSharePerfance.getInstance().putBoolean("msg_on", false);
			} else {
				SKSharePerfance.getInstance().putBoolean("msg_on", true);
			}
			mSivMsg.toggle();
		}
	}

	@Override
	protected void initData(Void mData) {
	}
	
	private void onBackClick(){
		//提示是否退出当前账号
		final Dialog dialog = new Dialog(mContext);
		// On Android a window feature must be requested before content is set, so this call has to
		// come before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_common);
		// Back and outside taps cannot close the dialog, so only the confirm or cancel buttons end
		// it.
		dialog.setCancelable(false);
		dialog.show();
		TextView tvOk = (TextView)dialog.findViewById(R.id.common_sure_btn);
		TextView tvCancel = (TextView)dialog.findViewById(R.id.common_native_btn);
		TextView tvTitle = (TextView)dialog.findViewById(R.id.common_title_tv);
		tvTitle.setText(mContext.getString(R.string.are_you_realy_login_out));
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tvOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// On confirm, the stored login is cleared, the dialog is closed, the user is told,
				// and the hosting activity is finished so the logged-in settings screen is not
				// left open.
				SKManager.removeUserLoginInfo(mContext);
				dialog.dismiss();
				SKToast.makeTextShort(mContext, mContext.getString(R.string.login_out_success));
				((Activity)mContext).finish();
			}
		});
	}
	
	private void onAboutUsClick() {
		Intent aboutIntent = new Intent(mContext, SelfAboutUsActivity.class);
		mContext.startActivity(aboutIntent);
	}

	private void onAccountManageClick(){
		Intent accountIntent = new Intent(mContext,AccountManageActivity.class);
		mContext.startActivity(accountIntent);
	}
	
	private void onRemoteControlClick() {
		Intent remoteIntent = new Intent(mContext, RemoteControlActivity.class);
		mContext.startActivity(remoteIntent);
	}
}
