/*
 * Splash screen that shows the launch layout and always leaves through redirectTo, which opens the
 * guide or the main screen and finishes itself. onCreate schedules a fallback dismiss message on
 * mHandler and starts the reminder service. Depending on stored preferences, it also enables push
 * registration and, for non-FFK builds, DLNA search and reconnection to a saved device. The
 * handler's DISMISS_PAGE message is the only path to redirectTo, and onDestroy clears it so no
 * redirect fires after the activity is gone.
 */
package com.belnelia.ffk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galtedex.STBManager;
import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.service.MyPushIntentService;
import com.belnelia.ffk.service.SKReminderService;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.HomePage;
import com.belnelia.transport.iepg.request.GetHomePageContentParameters;
import com.belnelia.transport.iepg.response.HomePageJson;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.umeng.common.message.UmengMessageDeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class SplashActivity extends Activity {

	private static final String TAG = "SplashActivity";
	private Context mActivity;
	/**
	 * Milliseconds. onCreate adds 1000 to it, so the fallback dismiss fires after 4000 ms;
	 * updateHomePageUI uses it as the minimum display time.
	 */
	private static final int WAIT_TIME = 3000;

	private final int DISMISS_PAGE = 257;

	private CustormImageView launchImage;

	/**
	 * Set by startPage before the request so updateHomePageUI can measure how long the request
	 * took.
	 */
	private long startTime = 0;

	/**
	 * Becomes true only when a 1201 message carries ret 0; a 1203 message resets it.
	 */
	private boolean isLogin = false;

	private PushAgent mPushAgent;

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the activity,
	 * normally the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (SKTextUtil.isNull(msg)) {
				return;
			}
			switch (msg.what) {
			case DISMISS_PAGE:
				// Drops any other queued dismiss, such as the onCreate fallback plus one from
				// updateHomePageUI, so redirectTo runs once.
				mHandler.removeMessages(DISMISS_PAGE);
				SplashActivity.this.redirectTo();
				break;
			// 自动登录成功
			case 1201: {
				// The cast assumes the sender put a UsertJson in obj; ret 0 is treated as success.
				UsertJson result = (UsertJson) msg.obj;
				if (result.getRet() == 0) {
					SKToast.makeTextLong(getApplicationContext(), "用户自动登录成功");
					isLogin = true;
				}
				break;
			}
			// 自动登录失败
			case 1203: {
				isLogin = false;
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If a launcher tap reaches an app whose task already exists, finishing here returns the
		// user to that task instead of stacking a second splash.
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& intentAction.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}

		setContentView(R.layout.launch_layout);

		mActivity = this;

		// The fallback dismiss does not depend on network results, so the splash still leaves
		// after 4000 ms when nothing else arrives.
		mHandler.sendEmptyMessageDelayed(DISMISS_PAGE, WAIT_TIME + 1000);

		// 启动Remindservice 服务
		startService(new Intent(SplashActivity.this, SKReminderService.class));

		// 推送合集
		boolean isMsgOn = SKSharePerfance.getInstance().getBoolean(
				"msg_on", true);
		// A missing "msg_on" key counts as enabled.
		if (isMsgOn) {
			mPushAgent = PushAgent.getInstance(this);
			mPushAgent.onAppStart();
			// Registration later calls mRegisterCallback, which logs the agent state through
			// updateStatus.
			mPushAgent.enable(mRegisterCallback);

			mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);

			String device_token = UmengRegistrar.getRegistrationId(this);
			Log.e("", "11111  device_token === " + device_token);
		}

		// The DLNA and set-top-box steps are skipped entirely for the FFK version type.
		if (!VersionType.FFK.equals(BaseApplication.getVersionType())) {
			boolean dlna = SKSharePerfance.getInstance().getBoolean(
					"dlna_enabled",
					getResources().getBoolean(R.bool.default_dlna_enabled));
			if (dlna) {
				// 启动DLNA服务
				DLNAManager.getInstance().startSearchService(this);
			}
			Device device = new Device();
			// 判断是否已连接过IP
			Device mDevice = device.getSaveHistoryDevice();
			if (!SKTextUtil.isNull(mDevice)) {
				STBManager.getInstance().connectDevice(mDevice);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void startPage() {
		startTime = System.currentTimeMillis();
		GetHomePageContentParameters parameters = new GetHomePageContentParameters();
		parameters.setHomePageVersion("0");
		SKIepgAgent.getInstance().getHomePageContent(parameters,
				new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean arg0) {
						HomePageJson homePageJson = ((HomePageJson) arg0);
						updateHomePageUI(homePageJson);
					}
				});
	}

	private void updateHomePageUI(Object o) {
		HomePageJson homePageJson = (HomePageJson) o;
		// A failed or empty response still falls through to the dismiss scheduling below.
		if (homePageJson != null && homePageJson.getRet() == 0) {
			HomePage homePage = homePageJson.getData();
			if (homePage != null) {
				String homePageUrl = homePage.getPicURL();
				if (launchImage != null) {
					launchImage.setImageHttpUrl(this, homePageUrl);
				}
			}
		}
		// For example, a reply at 3500 ms dismisses at once; a reply at 1000 ms waits another 3000
		// ms, so the splash closes about 4000 ms after the start.
		if (System.currentTimeMillis() - startTime > WAIT_TIME) {

			mHandler.sendEmptyMessage(DISMISS_PAGE);
		} else {
			// 首页资源设置时间太短，延时
			mHandler.sendEmptyMessageDelayed(DISMISS_PAGE, WAIT_TIME);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		// 判断网络
		Integer type = NetworkUtil.getNetworkType(this);
		if (type == null) {
			SKToast.makeTextLong(this, getString(R.string.net_state_disable));
		} else if (type.intValue() == 0) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Without this, a queued dismiss could start the next activity after this one was
		// destroyed.
		mHandler.removeMessages(DISMISS_PAGE);
		super.onDestroy();
	}

	/**
	 * 跳转到主界面或者引导页面
	 */
	private void redirectTo() {
		// The target class is overwritten by setClass on both branches below.
		Intent intent = new Intent(mActivity, MainActivity.class);
		boolean isFirstUse = SKSharePerfance.getInstance().getBoolean(
				"IS_FIRST_USE", true);
		// A missing key counts as first use, so a fresh install goes to the guide; nothing here
		// clears the flag.
		if (isFirstUse) {
			intent.setClass(mActivity, GuideActivity.class);
		} else {
			intent.setClass(mActivity, MainActivity.class);
		}
		startActivity(intent);
		finish();
	}

	protected void findView() {
		launchImage = (CustormImageView) findViewById(R.id.launch_image);
	}

	/**
	 * 初始化桌面快捷方式
	 */
	private void initShortcut() {
		String isRead = SKSharePerfance.getInstance().getString("Shortcut",
				null);
		// The "Shortcut" key is a once-only marker and is written before the broadcast, so a
		// failed broadcast is not retried.
		if (isRead == null) {
			SKSharePerfance.getInstance().putString("Shortcut", "1");

			ComponentName comp = new ComponentName(this.getPackageName(),
					"com.belnelia.ffk.SplashActivity");
			createShortcut(R.string.app_name, R.mipmap.ic_logo,
					new Intent(Intent.ACTION_MAIN).setComponent(comp));
		}
	}

	private void createShortcut(int name, int icon, Intent startIntent) {
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources()
				.getString(name));
		startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The "duplicate" extra set to false asks the launcher not to add a second copy of the
		// icon.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, startIntent);
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		sendBroadcast(shortcut);
	}

	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

		@Override
		public void onRegistered(final String registrationId) {
			// Posts onto the Looper of the thread running the callback, so that thread must have a
			// Looper.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "device_token" + "    " + registrationId);
					updateStatus();
				}
			});
		}
	};

	private void updateStatus() {
		// Reads mPushAgent, which is assigned on the same isMsgOn path that registers this
		// callback.
		String info = String.format(
				"enabled:%s\nisRegistered:%s\nDeviceToken:%s\n"
						+ "SdkVersion:%s\nAppVersionCode:%s\nAppVersionName:%s",
				mPushAgent.isEnabled(), mPushAgent.isRegistered(),
				mPushAgent.getRegistrationId(), "2.8.1",
				UmengMessageDeviceConfig.getAppVersionCode(this),
				UmengMessageDeviceConfig.getAppVersionName(this));
		Log.i(TAG, "mRegisterCallback" + "    " + info);
	}
}
