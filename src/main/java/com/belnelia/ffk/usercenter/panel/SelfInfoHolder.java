/*
 * Builds the user-center entry panel and turns taps on its rows into screen launches. initView
 * inflates holder_self_info, hides the TV row, registers this holder as the one click listener for
 * the rows, and shows or hides the collect and appointment rows according to the application's
 * VersionType. onClick tells rows apart by view id, and each handler starts one activity with an
 * explicit Intent. initData is empty because the panel binds no data.
 */
package com.belnelia.ffk.usercenter.panel;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtedex.dlna.device.Device;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.usercenter.activity.KDKSelfCollectActivity;
import com.belnelia.ffk.usercenter.activity.SelfCollectActivity;
import com.belnelia.ffk.usercenter.activity.SelfFileActivity;
import com.belnelia.ffk.usercenter.activity.SelfProgramActivity;
import com.belnelia.ffk.usercenter.activity.SelfSettingActivity;
import com.belnelia.ffk.usercenter.activity.SelfTVActivity;

/**
 * Typed on Void because the panel shows fixed entries and receives no model from BaseHolder.
 */
public class SelfInfoHolder extends BaseHolder<Void> implements View.OnClickListener {

	private TextView mInfoCollect;
	private FrameLayout mInfoAppointmentLine;
	private TextView mInfoAppointment;
	private TextView mInfoFile;
	private TextView mInfoTv;
	private TextView mInfoSetting;
	private Device mCurrentDevice ; 
	public SelfInfoHolder(BaseActivity context){
		super(context);
	}
	
	@Override
	protected View initView() {
		// Inflated without a parent, so the returned view is unattached and the caller decides
		// where it is placed.
		View view = View.inflate(mContext, R.layout.holder_self_info, null);
		
		mInfoCollect = (TextView) view.findViewById(R.id.info_collect);
		mInfoAppointmentLine = (FrameLayout) view.findViewById(R.id.info_appointment_line);
		mInfoAppointment = (TextView) view.findViewById(R.id.info_appointment);
		mInfoFile = (TextView) view.findViewById(R.id.info_file);
		mInfoTv = (TextView) view.findViewById(R.id.info_tv);
		mInfoSetting = (TextView) view.findViewById(R.id.info_setting);
		
		//隐藏我的电视入口
		mInfoTv.setVisibility(View.GONE);
		
		// File, appointment and setting always get this listener, but collect gets it only in the
		// FFK and WKL branches below; a row without a listener never reaches onClick.
		mInfoFile.setOnClickListener(this);
		mInfoAppointment.setOnClickListener(this);
		mInfoSetting.setOnClickListener(this);
		
		// FFK and WKL show the collect row and its appointment line, WK hides both, and any other
		// VersionType leaves them as the layout declares them.
		if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
			//显示收藏
			mInfoAppointmentLine.setVisibility(View.VISIBLE);
			mInfoCollect.setVisibility(View.VISIBLE);
			mInfoCollect.setOnClickListener(this);
		} else if (VersionType.WKL.equals(BaseApplication.getVersionType())) {
			//显示收藏
			mInfoAppointmentLine.setVisibility(View.VISIBLE);
			mInfoCollect.setVisibility(View.VISIBLE);
			mInfoCollect.setOnClickListener(this);
		} else if(VersionType.WK.equals(BaseApplication.getVersionType())){
			//不显示收藏
			mInfoAppointmentLine.setVisibility(View.GONE);
			mInfoCollect.setVisibility(View.GONE);
		}
		
		return view;
	}

	@Override
	protected void initData(Void mData) {
	}

	@Override
	public void onClick(View v) {
		// Rows are matched by resource id rather than by object, so the ids in holder_self_info
		// must be distinct for each branch to be reachable.
		if (mInfoTv.getId() == v.getId()) {
			// The TV screen opens only when more than 2000 has passed between
			// BaseApplication.stopMomokanTime and the value getCurrentTimeMills returns; otherwise
			// the tap is ignored.
			if(BaseApplication.getInstance().getCurrentTimeMills() - BaseApplication.stopMomokanTime > 2000){
				onTvClick();
			}
		} else if (mInfoFile.getId() == v.getId()) {
			onFileClick();
		} else if (mInfoCollect.getId() == v.getId()){
			onCollectClick();
		} else if (mInfoAppointment.getId() == v.getId()){
			onAppointmentClick();
		} else if (mInfoSetting.getId() == v.getId()){
			onSettingClick();
		}
	}

	/**
	 * 我的电视的点击事件
	 */
	private void onTvClick() {
		gotoSelfTVActivity();
	}
	
	/**
	 * 跳转到我的电视
	 */
	private void gotoSelfTVActivity(){
		Intent tvIntent = new Intent(mContext,SelfTVActivity.class);
		mContext.startActivity(tvIntent);
	}

	private void gotoDeviceListActivity() {
	}

	/**
	 * 文件的点击事件
	 */
	private void onFileClick() {
		Intent fileIntent = new Intent(mContext,SelfFileActivity.class);
		mContext.startActivity(fileIntent);
	}
	
	/**
	 * 收藏的点击事件
	 */
	private void onCollectClick(){
		// FFK opens KDKSelfCollectActivity and every other version opens SelfCollectActivity;
		// collect is clickable only under FFK or WKL, so the else branch is reached for WKL.
		if(VersionType.FFK.equals(BaseApplication.getVersionType())){
			//若果是康得康版本 显示康得康收藏
			Intent collectIntent = new Intent(mContext,KDKSelfCollectActivity.class);
			mContext.startActivity(collectIntent);
		} else {
			//其他版本 显示普通收藏
			Intent collectIntent = new Intent(mContext,SelfCollectActivity.class);
			mContext.startActivity(collectIntent);
		}
	}
	
	/**
	 * 点预约节目的点击事件
	 */
	private void onAppointmentClick() {
		Intent programIntent = new Intent(mContext, SelfProgramActivity.class);
		mContext.startActivity(programIntent);
	}
	
	/**
	 * 点设置的点击事件
	 */
	private void onSettingClick() {
		Intent settingIntent = new Intent(mContext, SelfSettingActivity.class);
		mContext.startActivity(settingIntent);
	}

}
