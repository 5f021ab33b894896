package com.velrevel.ffk.systemsetting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;

/**
 * 开发者设置里的对话框测试页：逐个弹出应用使用的几种提示框（加载、成功、失败、信息）
 */
public class SYSDiaLogActivity extends BaseActivity implements View.OnClickListener {
	private Button mBtnProgress, mBtnSuccess, mBtnError, mBtnInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sys_dialog);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() throws Exception {
		mBtnProgress = (Button) findViewById(R.id.sys_dialog_progress);
		mBtnSuccess = (Button) findViewById(R.id.sys_dialog_success);
		mBtnError = (Button) findViewById(R.id.sys_dialog_error);
		mBtnInfo = (Button) findViewById(R.id.sys_dialog_info);
	}

	@Override
	protected void initTitleBar() throws Exception {
		mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
		mTitleBar.setTvTitleText(getString(R.string.user_lbl_sysdialog));
	}

	@Override
	protected void initData() throws Exception {
	}

	@Override
	protected void setListener() throws Exception {
		mBtnProgress.setOnClickListener(this);
		mBtnSuccess.setOnClickListener(this);
		mBtnError.setOnClickListener(this);
		mBtnInfo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.sys_dialog_progress) {
			SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, getString(R.string.user_lbl_sys_dialog_progress), true, null);
		} else if (id == R.id.sys_dialog_success) {
			SYSDiaLogUtils.showSuccessDialog(this, getString(R.string.user_lbl_sys_dialog_success), getString(R.string.user_lbl_sys_dialog_success), getString(R.string.ok), true);
		} else if (id == R.id.sys_dialog_error) {
			SYSDiaLogUtils.showErrorDialog(this, getString(R.string.user_lbl_sys_dialog_error), getString(R.string.user_lbl_sys_dialog_error), getString(R.string.ok), true);
		} else if (id == R.id.sys_dialog_info) {
			SYSDiaLogUtils.showInfoDialog(this, getString(R.string.user_lbl_sys_dialog_info), getString(R.string.user_lbl_sys_dialog_info), getString(R.string.ok), true);
		}
	}
}
