/*
 * Discovery screen: a title bar with the discovery title, plus four entries that open the QR
 * scanner, the interactive browser page, the top-channels screen and the filter screen. initView
 * binds the views, initTitleBar fills the title bar and setListener attaches the click listeners.
 * setListener needs initView to have run first, or the text views would still be null.
 */
package com.belnelia.ffk.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.vod.activity.FiltrateActivity;
import com.umeng.analytics.MobclickAgent;
import com.zxing.activity.CaptureActivity;

public class DiscoveryActivity extends BaseActivity implements View.OnClickListener {
	private FrameLayout mFlTitlebar;
	private TextView mDiscovInteraction;
	private TextView mDiscovHotChannel;
	private TextView mDiscovFiltrate;
	private TextView mDiscovMainScan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.controller_discov);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void initView() throws Exception {
		mFlTitlebar = (FrameLayout) findViewById(R.id.discov_fl_titlebar);
		mDiscovInteraction = (TextView) findViewById(R.id.discov_main_interaction_tv);
		mDiscovHotChannel = (TextView) findViewById(R.id.discov_main_top_channel_tv);
		mDiscovFiltrate = (TextView) findViewById(R.id.discov_main_filtrate_tv);
		mDiscovMainScan = (TextView) findViewById(R.id.discov_main_scan);
	}

	@Override
	protected void initTitleBar() throws Exception {
		mFlTitlebar.addView(mTitleBarHolder.getRootView());
		// The right button is made visible here and hidden again further down, so it ends up gone.
		mFlRight.setVisibility(View.VISIBLE);
		mFlBack.setVisibility(View.GONE);
		mTvTitle.setOnClickListener(this);
		mFlRight.setOnClickListener(this);
		mTvTitle.setVisibility(View.VISIBLE);
		mTvTitle.setText(R.string.discovery);
		mFlRight.setVisibility(View.GONE);
		mTittleBarLayout.setBackgroundColor(getResources().getColor(R.color.common_titlebar_bg));
		mFlRight.setSelected(false);

	}

	@Override
	protected void initData() throws Exception {

	}

	@Override
	protected void setListener() throws Exception {
		mDiscovInteraction.setOnClickListener(this);
		mDiscovHotChannel.setOnClickListener(this);
		mDiscovMainScan.setOnClickListener(this);
		mDiscovFiltrate.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.discov_main_scan:
			intent = new Intent(this, CaptureActivity.class);
			// Starts the scanner for a result, using request code 3.
			startActivityForResult(intent, 3);
			break;
		case R.id.discov_main_interaction_tv:
			Log.i("DiscovActivity","互动竞猜");
			// Opens BrowserActivity without a url extra, so it loads the URL stored in
			// preferences.
			intent = new Intent(this, BrowserActivity.class);
			startActivity(intent);
			break;
		case R.id.discov_main_top_channel_tv:
			LiveUtils.redirectToTopActivity(this);
			break;
		case R.id.discov_main_filtrate_tv:
			intent = new Intent(this, FiltrateActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tells the analytics agent that the process is ending when this screen is destroyed.
		MobclickAgent.onKillProcess(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for Back skips the default handling in super.onKeyDown, so the Back key
		// does not close this screen through the normal path.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setMMKHaseOpendOnTv(int visibility) {
		mmkHasOpendOntv.setVisibility(visibility);
	}

}
