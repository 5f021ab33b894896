/*
 * Builds a reusable title bar from a layout and hands its child views to hosting screens through
 * getters, so callers set text, listeners and visibility themselves. initView inflates the layout,
 * caches every child, sets a default title and makes the network banner's settings link open the
 * system Wi-Fi settings. The getters return those cached fields, so they are null until initView
 * has run. networkDisabled, refreshDisabled and changeNetworkStateBar then show or hide that same
 * banner.
 */
package com.belnelia.ffk.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseHolder;

/**
 * Declared with Void as its data type because nothing is bound into the bar; initData is left
 * empty.
 */
public class ComTitleBarHolder extends BaseHolder<Void> {
	private FrameLayout mFlBack;
	private FrameLayout mIvScan;
	private LinearLayout mLlTitle;
	private TextView mTvTitle;
	private ImageView mIvArrow;
	private LinearLayout mmkHasOpendOntv;
	private TextView mmkState;
	private TextView mTvEdit;
	private ImageView mFlRight;
	private ImageView mFirRightImageView;
	private RelativeLayout tittleBarLayout;
	private TextView mConnectDevice;
	private View view ;

	public FrameLayout getFlBack() {
		return mFlBack;
	}

	public FrameLayout getFlScan() {
		return mIvScan;
	}

	public TextView getTvTitle() {
		return mTvTitle;
	}

	public TextView getTvEdit() {
		return mTvEdit;
	}

	public ImageView getIvEdit() {
		return mFlRight;
	}

	public ImageView getIvFirstRight() {
		return mFirRightImageView;
	}

	public LinearLayout getMmkHasOpendOntv() {
		return mmkHasOpendOntv;
	}

	public TextView getMmkState() {
		return mmkState;
	}

	public RelativeLayout getTittleBarLayout() {
		return tittleBarLayout;
	}

	/**
	 * Banner that sits under the title row; the three network methods below look up its children
	 * by id on every call.
	 */
	private RelativeLayout mNetworkBar;

	public RelativeLayout getNetworkBar() {
		return mNetworkBar;
	}

	public ImageView getIvArrow() {
		return mIvArrow;
	}

	public LinearLayout getLlTitle() {
		return mLlTitle;
	}

	public TextView getConnectDevice() {
		return mConnectDevice;
	}

	public ComTitleBarHolder(Context context) {
		super(context);
	}

	@Override
	protected View initView() {
		view = View.inflate(mContext, R.layout.holder_common_titlebar, null);
		mConnectDevice = (TextView) view.findViewById(R.id.common_title_connect_device);
		tittleBarLayout = (RelativeLayout) view.findViewById(R.id.tittle_layout);
		mFlBack = (FrameLayout) view.findViewById(R.id.holder_com_fl_back);
		mIvScan = (FrameLayout) view.findViewById(R.id.holder_com_fl_scan);
		mLlTitle = (LinearLayout) view.findViewById(R.id.holder_com_ll_title);
		mTvTitle = (TextView) view.findViewById(R.id.holder_com_tv_title);
		mIvArrow = (ImageView) view.findViewById(R.id.holder_com_iv_downarrow);
		mTvEdit = (TextView) view.findViewById(R.id.holder_com_tv_edit);
		mFlRight = (ImageView) view.findViewById(R.id.holder_com_iv_edit);
		mFirRightImageView = (ImageView) view.findViewById(R.id.holder_com_iv_download);
		mmkHasOpendOntv = (LinearLayout) view.findViewById(R.id.mmk_has_opend_ontv);
		mmkState = (TextView) view.findViewById(R.id.mmk_state);
		mNetworkBar = (RelativeLayout) view.findViewById(R.id.rv_network_bar);
		// Default title only; hosts replace it through getTvTitle().
		mTvTitle.setText(mContext.getString(R.string.common_titlebar_setting));
		mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
				// NEW_TASK is needed because mContext need not be an Activity, and starting an
				// activity from a non-Activity context requires it; EXCLUDE_FROM_RECENTS keeps the
				// settings screen out of the recent-tasks list.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(it);
			}
		});
		return view;
	}

	@Override
	protected void initData(Void state) {

	}

	/**
	 * Shows the banner with the "network disabled" text, reveals the settings link and hides the
	 * close icon, so the user cannot dismiss the banner and is pointed at Wi-Fi settings.
	 */
	public void networkDisabled() {
		((TextView) mNetworkBar.findViewById(R.id.tv_connect_tip)).setText(R.string.net_state_disable);
		mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(View.VISIBLE);
		mNetworkBar.findViewById(R.id.iv_connect_tip_close).setVisibility(View.GONE);
		mNetworkBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only null is read as "no network": any non-null value hides the banner, and its number is
	 * never inspected, so changeNetworkStateBar(0) hides it just as changeNetworkStateBar(1) does.
	 */
	public void changeNetworkStateBar(Integer wifiState) {
		if (wifiState != null) {
			mNetworkBar.setVisibility(View.GONE);
		} else {
			networkDisabled();
		}
	}
	
	/**
	 * Same banner layout as networkDisabled, differing only in the message, which reports a failed
	 * refresh.
	 */
	public void refreshDisabled(){
		((TextView) mNetworkBar.findViewById(R.id.tv_connect_tip)).setText(R.string.net_disable_refresh_fail);
		mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(View.VISIBLE);
		mNetworkBar.findViewById(R.id.iv_connect_tip_close).setVisibility(View.GONE);
		mNetworkBar.setVisibility(View.VISIBLE);
	}
}
