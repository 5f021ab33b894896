/*
 * Builds the apps screen: a title bar assembled from views the base class provides, and a radio
 * group that swaps an all-apps fragment and a my-apps fragment in one content container. The
 * version type picks which my-apps fragment class is used. Checking a radio button calls
 * switchFragment(int), which creates each fragment on first use and, after the first one, hides
 * the current fragment and adds or shows the target, so each fragment keeps its state. The
 * device-connection label is refreshed on resume and on event 4005, and title-bar clicks lead to
 * device connection, search or the TV remote.
 */
package com.belnelia.ffk.app.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.panel.AllAppFragment;
import com.belnelia.ffk.app.panel.KDKMyAppFragment;
import com.belnelia.ffk.app.panel.MyAppFragment;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.search.activity.SearchActivity;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.util.SKTextUtil;
import com.umeng.analytics.MobclickAgent;

public class AppMainActivity extends BaseActivity implements View.OnClickListener {

	private FrameLayout mFlTitlebar;
	private AllAppFragment mAllAppFragment;
	private MyAppFragment mMyAppFragment;
	private KDKMyAppFragment mKDKMyAppFragment;

	/**
	 * The fragment now shown in the container. While it is null, the next selection uses replace
	 * instead of hide/show.
	 */
	private Fragment mOldFragment;
	private RadioGroup mRadioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.app_main_title_activity);
		super.onCreate(savedInstanceState);

	}

	/**
	 * Maps a radio button id to its fragment. The first selection replaces the container's content
	 * and records that fragment. Later selections go through switchFragment(Fragment). Any other
	 * id does nothing.
	 */
	public void switchFragment(int id) {
		switch (id) {
		case R.id.btn_app:
			// The FFK version uses the KDK variant. Every other version uses MyAppFragment, which
			// is given this activity.
			if (BaseApplication.getVersionType() == VersionType.FFK) {
				if (mKDKMyAppFragment == null) {
					mKDKMyAppFragment = KDKMyAppFragment.newInstance();
				}
				if (mOldFragment == null) {
					mOldFragment = mKDKMyAppFragment;
					getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, mKDKMyAppFragment).commit();
				} else {
					switchFragment(mKDKMyAppFragment);
				}
			} else {
				if (mMyAppFragment == null) {
					mMyAppFragment = MyAppFragment.newInstance(this);
				}
				if (mOldFragment == null) {
					mOldFragment = mMyAppFragment;
					getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, mMyAppFragment).commit();
				} else {
					switchFragment(mMyAppFragment);
				}
			}

			break;
		case R.id.btn_all_app:
			if (mAllAppFragment == null) {
				mAllAppFragment = AllAppFragment.newInstance();
			}
			if (mOldFragment == null) {
				mOldFragment = mAllAppFragment;
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, mAllAppFragment).commit();
			} else {
				switchFragment(mAllAppFragment);
			}
			break;

		}
	}

	/**
	 * Hides the previous fragment rather than removing it, and adds the target only if it is not
	 * yet attached. It does nothing until a first fragment has been recorded, or when the target
	 * is null.
	 */
	public void switchFragment(Fragment to) {
		if (mOldFragment != null && to != null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			if (!to.isAdded()) {
				fragmentTransaction.hide(mOldFragment).add(R.id.fragment_content, to).commit();
			} else {
				fragmentTransaction.hide(mOldFragment).show(to).commit();
			}
			mOldFragment = to;
		}
	}

	@Override
	protected void initView() throws Exception {

	}

	@Override
	protected void initTitleBar() throws Exception {
		mFlTitlebar = (FrameLayout) findViewById(R.id.app_fl_titlebar);
		mFlTitlebar.addView(mTitleBarHolder.getRootView());
		mFlRight.setVisibility(View.VISIBLE);
		mFlBack.setVisibility(View.GONE);
		mConnectDevice.setVisibility(View.VISIBLE);
		mTvTitle.setOnClickListener(this);
		mFlRight.setOnClickListener(this);
		mConnectDevice.setOnClickListener(this);
		mTvTitle.setVisibility(View.GONE);
		mTittleBarLayout.setBackgroundColor(getResources().getColor(R.color.common_titlebar_bg));
		mFlRight.setVisibility(View.VISIBLE);
		mFlRight.setImageResource(R.drawable.common_titlebar_search_selector);
		mFirRightImageView.setImageResource(R.drawable.title_bar_remote_control_selector);
		mFirRightImageView.setVisibility(View.VISIBLE);
		// The selector resource is cast to a StateListDrawable. If its drawable for the current
		// state is an animation, setVisible with restart true starts it from its first frame.
		StateListDrawable stateListDrawable = (StateListDrawable) mFirRightImageView.getDrawable();
		Drawable curDrawable = stateListDrawable.getCurrent();
		if (curDrawable instanceof AnimationDrawable) {
			AnimationDrawable animationDrawable = (AnimationDrawable) curDrawable;
			animationDrawable.setVisible(true, true);
		}
		mRadioGroup = (RadioGroup) findViewById(R.id.app_radio_group);

		// Broadcast the current network type
		Integer networkState = NetworkUtil.getNetworkType(this);
		// Posts event 3021 on the event bus, carrying the network type read just above.
		BaseApplication.eventBus.post(new EventAction(3021, networkState));
	}

	@Override
	protected void initData() throws Exception {
	}

	@Override
	protected void setListener() throws Exception {
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switchFragment(checkedId);
			}
		});
		// The change listener is registered before this check, so checking the button fires it.
		// The all-apps fragment therefore becomes the first fragment shown, through the replace
		// branch.
		RadioButton radioButton = (RadioButton) findViewById(R.id.btn_all_app);
		radioButton.setChecked(true);
		mFlRight.setOnClickListener(this);
		mFirRightImageView.setOnClickListener(this);
	}

	@Override
	protected void setMMKHaseOpendOnTv(int visibility) {
		mmkHasOpendOntv.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by view id: the connect label opens device connection, the right
		// frame opens search, and the remote-control icon opens the TV remote.
		if (mConnectDevice.getId() == v.getId()) {
			onConnectDevice();
		} else if (v.getId() == mFlRight.getId()) {
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
		} else if (v.getId() == mFirRightImageView.getId()) {
			BaseApplication.goToTvRemoterActivity(this, true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// With no current device the label shows the connect prompt. Otherwise it shows the
		// linked-device text formatted with the device's name.
		Device currentDevice = STBManager.getInstance().getCurrentDevice();
		if (SKTextUtil.isNull(currentDevice)) {
			mConnectDevice.setText(getString(R.string.click_connect_device));
		} else {

			mConnectDevice.setText(String.format(getString(R.string.device_already_link), currentDevice.getName()));
		}
	}

	@Override
	public void onEventMainThread(EventAction event) {
		super.onEventMainThread(event);

		// Event 4005 refreshes the label in the same way as onResume, so it stays current while
		// the screen is visible.
		if (event.getAction() == 4005) {
			Device currentDevice = STBManager.getInstance().getCurrentDevice();
			if (SKTextUtil.isNull(currentDevice)) {
				mConnectDevice.setText(getString(R.string.click_connect_device));
			} else {
				mConnectDevice.setText(String.format(getString(R.string.device_already_link), currentDevice.getName()));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tells the analytics library that the process is ending.
		MobclickAgent.onKillProcess(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, super is not called. The result is the backPressed verdict of the
		// my-apps fragment chosen by version type, whichever tab is shown, or false if that
		// fragment has not been created.
		boolean isConsume = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
				if (mKDKMyAppFragment != null) {
					isConsume = mKDKMyAppFragment.backPressed();
				}
			} else {
				if (mMyAppFragment != null) {
					isConsume = mMyAppFragment.backPressed();
				}
			}

		} else {
			isConsume = super.onKeyDown(keyCode, event);
		}
		return isConsume;
	}
}
