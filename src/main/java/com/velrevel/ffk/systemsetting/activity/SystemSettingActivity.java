/*
 * Backs a settings and diagnostics screen. initViews fills checkboxes, radio groups and text
 * fields from SKSharePerfance keys, falling back to resource or literal defaults. It also wires
 * every button to onClick, which branches on the view id to run one action, such as an IR send, a
 * URL probe, an update check, a log upload or opening another activity. Pressing OK calls
 * setService, which writes every control back under the same keys initViews read and then leaves
 * the screen, so a key renamed in one method must be renamed in the other. The two log-level
 * spinners are the exception: they persist their choice as soon as it changes.
 */
package com.velrevel.ffk.systemsetting.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvatro.STBRequestUtils;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.dlna.device.Device;
import com.elvatro.keyinfo.ir.IrNec;
import com.elvatro.keyinfo.ir.IrTopWay_1;
import com.elvatro.keyinfo.ir.IrTopWay_2;
import com.elvatro.keyinfo.ir.IrUtil;
import com.elvatro.keyinfo.keycode.KeyValue;
import com.elvatro.multiscreen.easysyn.FlyParams;
import com.elvatro.stbadapte.XMPPDeviceAdapter;
import com.elvatro.stbadapte.sk.tvengine.STBHelperManager;
import com.elvatro.stbadapte.xmpp.XMPPConfig;
import com.velrevel.enums.ActionEnum;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.enums.CmdEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.connectdevice.activity.DeviceConnectActivity;
import com.velrevel.ffk.connectdevice.activity.DeviceConnectActivity2;
import com.velrevel.ffk.live.activity.HelpTweetActivity;
import com.velrevel.ffk.mining.WalletProxy;
import com.velrevel.ffk.remotecontrol.activity.TvRemoteH5Activity;
import com.velrevel.ffk.remotecontrol.activity.TvRemoterActivity;
import com.velrevel.ffk.search.activity.SearchMainActivity;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.activity.GetCashActivity;
import com.velrevel.ffk.usercenter.util.UpdateAgent;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.vod.activity.NetworkVideoActivity;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKServiceAgentConfig;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.ums.request.DeviceLogReportParameters;
import com.velrevel.transport.ums.response.DeviceLogReportJson;
import com.velrevel.transport.ynm.DeviceUtil;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.DataCleanManager;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.FileUtils;
import com.velrevel.util.ManifestUtil;
import com.velrevel.util.PackageUtils;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.dialog.SKDialogUtil;
import com.velrevel.util.log.SKLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.web3j.utils.Convert;

/**
 * A single listener instance serves all buttons. initViews registers this activity as the click
 * listener on each button it binds, and onClick then picks the branch by view id.
 */
public class SystemSettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The order matches Android's Log priority constants from VERBOSE (2) to ASSERT (7), so
	 * spinner position plus 2 gives the level. Reordering or inserting entries would shift both
	 * spinner listeners and the setSelection call in initViews.
	 */
	private String[] loglv = { "VERBOSE", "DEBUG", "INFO", "WARN", "ERROR", "ASSERT" };
	private CheckBox mDlnaProtocolbox, mIrProtocolBox, mMmkProtocol, mDeviceRemoteBox, mIsAd, mRedBox, mXmppProtocolbox,
			mBaiduYun, mJiaBeiYun, mShowUserInfo, mNetWorkVip, mBsLiveProtocol, mChangeWifi, mShowIpfs;
	private EditText testServerEditText, exploitServerEditText, feiduEditText, citycodeEditText, wifiSSIDEditText,
			wifiPasswordEditText;
	private EditText hdmiUrlEditText, hdmiUuidEditText, irHdmiUuidEditText;
	private Button mDeviceLogReport, mDefaultSettings, reportserviceAlarmBut, mNetworkVideoBtn, mConnectDeviceBtn, mConnectBtn, mHelpTweet, mGifDecoderImage;
	private RadioGroup serviceRadioGroup;
	private VersionTypeEnum versionType;
	private RadioGroup versionRadioGroup;
	private RadioButton testInnerRadio, exploitRadio, operationRadio, ffkRadio, velrevelRadio, velrevelLiveRadio, feiduRadio;
	private Spinner logspinner1, logspinner2;
	private ArrayAdapter<String> adapter;
	private Button mSaveBtn;
	private Button mXmppBindingDevice;
	private Button mTV10079Btn;
	private EditText mTV10079Text;
	private Button mTV10090Btn;
	private EditText mTV10090Text;
	private Button mStartUpdateBtn;
	private EditText mStartUpdateText;
	private Button mSendKeyCodeButton, mSendKeyCode1Button, mSendKeyCode2Button, mSendKeyCode22Button;
	private EditText mKeyCodeEditText, mUserIdEdit, mUserId1Edit, mKeyCode1EditText, mUserId2Edit,
			mKeyCode2EditText, mUserId22Edit, mKeyCode22EditText;

	private Button mTestBtn, mTvRemoterBtn, mTvRemoterHdmiBtn, mInputHistoryBtn, mSearchBtn;
	private Button mBtnCrashReport;
	private EditText testUrlEdit, testShopUrlEdit;
	private Device mCurrentDevice;

	private CustormImageView mGifView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.system_setting_layout);
		super.onCreate(savedInstanceState);
		// mActivity must be assigned before initViews runs, because initViews passes it to
		// ManifestUtil for the channel lookup and to the GIF view.
		mActivity = this;
		versionType = ApplicationUtil.getVersionType();
		initViews();
	}

	@Override
	protected void initData() throws Exception {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Binds the views and loads their state from preferences. The default_settings branch also
	 * calls it after clearing preferences, so each read then falls back to its default. Rebinding
	 * on that second call replaces the earlier click and check listeners rather than adding to
	 * them.
	 */
	private void initViews() {
		TextView uuidtv = (TextView) findViewById(R.id.device_uuid);
		uuidtv.setText(getString(R.string.setting_uuid_title) + DeviceUUID.getDeviceId());
		mDlnaProtocolbox = (CheckBox) findViewById(R.id.dlnaProtocol);
		mIrProtocolBox = (CheckBox) findViewById(R.id.irProtocol);
		mXmppProtocolbox = (CheckBox) findViewById(R.id.xmppProtocol);
		mMmkProtocol = (CheckBox) findViewById(R.id.mmkProtocol);
		mDeviceRemoteBox = (CheckBox) findViewById(R.id.my_device_remote);
		mBaiduYun = (CheckBox) findViewById(R.id.my_baiduyun);
		mJiaBeiYun = (CheckBox) findViewById(R.id.jiabeiyun);
		mShowUserInfo = (CheckBox) findViewById(R.id.show_user_info);
		mShowIpfs = (CheckBox) findViewById(R.id.show_ipfs);
		mIsAd = (CheckBox) findViewById(R.id.my_isad);
		mRedBox = (CheckBox) findViewById(R.id.my_red_packet);
		mNetWorkVip = (CheckBox) findViewById(R.id.netWork_vip);
		mBsLiveProtocol = (CheckBox) findViewById(R.id.bsLiveProtocol);
		mChangeWifi = (CheckBox) findViewById(R.id.changeWifi);
		// Each flag is read from its preference key, and the resource bool supplies the value when
		// the key is missing. setService writes the same key strings back, so the two lists must
		// stay in step.
		boolean dlnaProtocolbox = SKSharePerfance.getInstance().getBoolean("dlna_enabled",
				getResources().getBoolean(R.bool.default_dlna_enabled));
		mDlnaProtocolbox.setChecked(dlnaProtocolbox);
		boolean bsLiveProtocolbox = SKSharePerfance.getInstance().getBoolean("bslive_enabled",
				getResources().getBoolean(R.bool.default_bslive_enabled));
		mBsLiveProtocol.setChecked(bsLiveProtocolbox);
		boolean mChangeWifibox = SKSharePerfance.getInstance().getBoolean("changewifi_enabled",
				getResources().getBoolean(R.bool.default_changewifi_enabled));
		mChangeWifi.setChecked(mChangeWifibox);
		// The XMPP flag is read through XMPPConfig rather than a direct key, matching the
		// setXmppEnabled call in setService.
		boolean xmppProtocolbox = new XMPPConfig().getXmppEnabled();
		mXmppProtocolbox.setChecked(xmppProtocolbox);
		boolean mmkProtocolbox = SKSharePerfance.getInstance().getBoolean("mmk_enabled", getResources().getBoolean(R.bool.default_mmk_enabled));
		mMmkProtocol.setChecked(mmkProtocolbox);

		// These flags default to a literal false instead of a resource bool, so after
		// default_settings they come back unchecked.
		boolean isOpen = SKSharePerfance.getInstance().getBoolean("IS_OPEN_DEVICE_REMOTE", false);
		mDeviceRemoteBox.setChecked(isOpen);

		boolean isOpenAd = SKSharePerfance.getInstance()
				.getBoolean("IS_OPEN_AD", getResources().getBoolean(R.bool.default_open_ad));
		mIsAd.setChecked(isOpenAd);

		boolean isOpenBaiduYun = SKSharePerfance.getInstance()
				.getBoolean("IS_OPEN_BAIDUYUN", getResources().getBoolean(R.bool.default_open_baiduyun));
		mBaiduYun.setChecked(isOpenBaiduYun);

		boolean isOpenJiaBeiYun = SKSharePerfance.getInstance()
				.getBoolean("IS_OPEN_JIABEIYUN", getResources().getBoolean(R.bool.default_open_jiabeiyun));
		mJiaBeiYun.setChecked(isOpenJiaBeiYun);

		boolean showUserInfo = SKSharePerfance.getInstance()
				.getBoolean("SHOW_USER_INFO", getResources().getBoolean(R.bool.default_show_user_info));
		mShowUserInfo.setChecked(showUserInfo);

		boolean isShowIpfs = SKSharePerfance.getInstance()
				.getBoolean("SHOW_IPFS", getResources().getBoolean(R.bool.default_show_ipfs));
		mShowIpfs.setChecked(isShowIpfs);

		boolean isRed = SKSharePerfance.getInstance().getBoolean("IS_OPEN_RED", false);
		mRedBox.setChecked(isRed);

		boolean netWorkVip = SKSharePerfance.getInstance().getBoolean("is_open_network_page_vip", false);
		mNetWorkVip.setChecked(netWorkVip);

		// The IR box is checked for any stored type other than Type_NONE. Saving maps a checked
		// box to Type_TopWay_2, so a stored Type_TopWay_1, for example, shows as checked here and
		// becomes Type_TopWay_2 after OK.
		int irType = IrUtil.getCurrentIrType();

		if (irType != KeyValue.Type_NONE) {
			mIrProtocolBox.setChecked(true);
		} else {
			mIrProtocolBox.setChecked(false);
		}
		mStartUpdateText = (EditText) findViewById(R.id.startUpdateTex);
		// This is the manifest channel value. It is final because the live-version radio listener
		// below captures it, restoring it into the update field when that radio is unchecked.
		final String channel = ManifestUtil.getAppMetaData(mActivity, "UMENG_CHANNEL");
		mStartUpdateText.setText(channel);

		mTV10079Text = (EditText) findViewById(R.id.tv10079Edit);
		mTV10090Text = (EditText) findViewById(R.id.tv10090Edit);

		// The IP probe fields are prefilled from the saved history device. They stay empty when no
		// device is saved or when the device is an XMPPBOX.
		Device device = new Device().getSaveHistoryDevice();
		if (null != device && device.getDevType() != FFKDeviceType.XMPPBOX) {
			mTV10079Text.setText(device.getIp());
			mTV10090Text.setText(device.getIp());
		}

		mStartUpdateBtn = (Button) findViewById(R.id.startUpdateBut);
		mStartUpdateBtn.setOnClickListener(this);

		mTV10079Btn = (Button) findViewById(R.id.tv10079But);
		mTV10079Btn.setOnClickListener(this);

		mTV10090Btn = (Button) findViewById(R.id.tv10090But);
		mTV10090Btn.setOnClickListener(this);

		reportserviceAlarmBut = (Button) findViewById(R.id.reportservice_alarm_but);
		reportserviceAlarmBut.setOnClickListener(this);

		mKeyCodeEditText = (EditText) findViewById(R.id.keyCodeEdit);
		mUserIdEdit = (EditText) findViewById(R.id.userIdEdit);
		mSendKeyCodeButton = (Button) findViewById(R.id.sendKeyCode);

		mKeyCode1EditText = (EditText) findViewById(R.id.keyCodeEdit1);
		mUserId1Edit = (EditText) findViewById(R.id.userIdEdit1);
		mSendKeyCode1Button = (Button) findViewById(R.id.sendKeyCode1);

		mKeyCode2EditText = (EditText) findViewById(R.id.keyCodeEdit2);
		mUserId2Edit = (EditText) findViewById(R.id.userIdEdit2);
		mSendKeyCode2Button = (Button) findViewById(R.id.sendKeyCode2);

		mKeyCode22EditText = (EditText) findViewById(R.id.keyCodeEdit22);
		mUserId22Edit = (EditText) findViewById(R.id.userIdEdit22);
		mSendKeyCode22Button = (Button) findViewById(R.id.sendKeyCode22);

		mInputHistoryBtn = (Button) findViewById(R.id.system_history_record);
		mSearchBtn = (Button) findViewById(R.id.search_fix);
		mConnectDeviceBtn = (Button) findViewById(R.id.connect_device_fix);
		mConnectBtn = (Button) findViewById(R.id.connect_device);
		mHelpTweet = (Button) findViewById(R.id.help_tweet);

		serviceRadioGroup = (RadioGroup) findViewById(R.id.service_radiogroup);
		testInnerRadio = (RadioButton) findViewById(R.id.testinner);
		exploitRadio = (RadioButton) findViewById(R.id.exploit);
		operationRadio = (RadioButton) findViewById(R.id.operation);
		feiduRadio = (RadioButton) findViewById(R.id.feidu);

		versionRadioGroup = (RadioGroup) findViewById(R.id.version_radiogroup);
		ffkRadio = (RadioButton) findViewById(R.id.ffk);
		velrevelRadio = (RadioButton) findViewById(R.id.velrevel);
		velrevelLiveRadio = (RadioButton) findViewById(R.id.weikanlive);

		// An empty default means that when no server has been saved, none of the comparisons below
		// matches and no server radio is checked.
		String serverConfig = SKSharePerfance.getInstance().getString(ServiceType.SERVER_CONFIG.getValue(), "");
		String testServerAddr = SKSharePerfance.getInstance().getString("testServerConfig",
				getString(R.string.test_server_config));
		String exploitServerAddr = SKSharePerfance.getInstance().getString(
				"exploitServerConfig", getString(R.string.exploit_server_config));
		String operationServerAddr = SKSharePerfance.getInstance().getString(
				"operationServerConfig", getString(R.string.operation_server_config));
		String feiduServerAddr = SKSharePerfance.getInstance().getString(
				"feiduServerConfig", getString(R.string.feidu_server_config));
		String liveVerOff = SKSharePerfance.getInstance().getString("liveVerOff", "0");
		// The comparison is exact string equality between SERVER_CONFIG, which setService stores
		// after setAddr normalisation, and each raw address key. When two addresses are equal, the
		// earlier branch wins, in the order operation, exploit, test, feidu.
		if (operationServerAddr.equals(serverConfig)) {
			operationRadio.setChecked(true);
		} else if (exploitServerAddr.equals(serverConfig)) {
			exploitRadio.setChecked(true);
		} else if (testServerAddr.equals(serverConfig)) {
			testInnerRadio.setChecked(true);
		} else if (feiduServerAddr.equals(serverConfig)) {
			feiduRadio.setChecked(true);
		}

		// The final else covers every version other than FFK and WK, not only the live one.
		VersionTypeEnum versionValue = ApplicationUtil.getVersionType();
		if (versionValue == VersionTypeEnum.FFK) {
			ffkRadio.setChecked(true);
		} else if (versionValue == VersionTypeEnum.WK) {
			velrevelRadio.setChecked(true);
		} else {
			velrevelLiveRadio.setChecked(true);
			// The text is set directly because the check-change listener is attached only further
			// down, so checking the radio here does not fire it.
			mStartUpdateText.setText("livetest");
		}
		// Any liveVerOff value other than "0" disables the live radio. If the version was live, no
		// version radio stays checked, and the update field keeps "livetest", since the listener
		// is not attached yet.
		if (!liveVerOff.equals("0")) {
			velrevelLiveRadio.setChecked(false);
			velrevelLiveRadio.setEnabled(false);
		}
		// From here on, toggling the live radio swaps the update channel field between "livetest"
		// and the manifest channel.
		velrevelLiveRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					mStartUpdateText.setText("livetest");
				} else {
					mStartUpdateText.setText(channel);
				}
			}
		});
		mSaveBtn = (Button) findViewById(R.id.button_ok);
		testServerEditText = (EditText) findViewById(R.id.testServer);
		exploitServerEditText = (EditText) findViewById(R.id.exploitServer);
		operationEditText = (EditText) findViewById(R.id.operationServer);
		feiduEditText = (EditText) findViewById(R.id.feiduSerive);
		testUrlEdit = (EditText) findViewById(R.id.testUrlEdit);
		testShopUrlEdit = (EditText) findViewById(R.id.testShopUrl);
		citycodeEditText = (EditText) findViewById(R.id.citycode);
		wifiSSIDEditText = (EditText) findViewById(R.id.wifiSSID);
		wifiPasswordEditText = (EditText) findViewById(R.id.wifiPassword);
		hdmiUuidEditText = (EditText) findViewById(R.id.hdmiUuid);
		irHdmiUuidEditText = (EditText) findViewById(R.id.irHdmiUuid);
		hdmiUrlEditText = (EditText) findViewById(R.id.hdmiUrl);
		// These re-read the same keys as above and show them exactly as stored. Only SERVER_CONFIG
		// holds a normalised address.
		String testServerConfig = SKSharePerfance.getInstance().getString(
				"testServerConfig", getString(R.string.test_server_config));
		String exploitServerConfig = SKSharePerfance.getInstance().getString(
				"exploitServerConfig", getString(R.string.exploit_server_config));
		String operationServerConfig = SKSharePerfance.getInstance().getString(
				"operationServerConfig", getString(R.string.operation_server_config));
		String feiduServerConfig = SKSharePerfance.getInstance().getString(
				"feiduServerConfig", getString(R.string.feidu_server_config));
		String testUrlConfig = SKSharePerfance.getInstance().getString("testUrlConfig",
				"");
		String testShopUrlConfig = SKSharePerfance.getInstance().getString(
				"testShopUrlConfig", "");
		String citycodeConfig = SKSharePerfance.getInstance().getString(
				"citycodeConfig", "");
		String wifiSSIDConfig = SKSharePerfance.getInstance().getString(
				"wifiSSIDConfig", getString(R.string.default_wifi_ssid));
		String wifiPasswordConfig = SKSharePerfance.getInstance().getString(
				"wifiPasswordConfig", getString(R.string.default_wifi_password));
		String hdmiUuid = SKSharePerfance.getInstance().getString("hdmiUuidConfig",
				getString(R.string.setting_hdmi_uuid_config));
		String irHdmiUuid = SKSharePerfance.getInstance().getString("irHdmiUuidConfig",
				getString(R.string.setting_hdmi_uuid_config2));
		String hdmiUrl = SKSharePerfance.getInstance().getString("hdmiUrlConfig",
				getString(R.string.setting_hdmi_url_config));

		testServerEditText.setText(testServerConfig);
		exploitServerEditText.setText(exploitServerConfig);
		operationEditText.setText(operationServerConfig);
		feiduEditText.setText(feiduServerConfig);
		testUrlEdit.setText(testUrlConfig);
		testShopUrlEdit.setText(testShopUrlConfig);
		citycodeEditText.setText(citycodeConfig);
		wifiSSIDEditText.setText(wifiSSIDConfig);
		wifiPasswordEditText.setText(wifiPasswordConfig);

		hdmiUuidEditText.setText(hdmiUuid);
		irHdmiUuidEditText.setText(irHdmiUuid);
		hdmiUrlEditText.setText(hdmiUrl);
		String citycode;
		// The city code is only a hint shown while the field is empty. FFK builds use a fixed
		// code, and other builds use the saved city_code or "0".
		if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
			citycode = "0755999";
		} else {
			citycode = SKSharePerfance.getInstance().getString("city_code", "0");
		}
		citycodeEditText.setHint(citycode);

		logspinner1 = (Spinner) findViewById(R.id.loglevel1_spinner);
		logspinner2 = (Spinner) findViewById(R.id.loglevel2_spinner);
		// One adapter over loglv feeds both spinners, so both list the same six level names.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, loglv);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		logspinner1.setAdapter(adapter);
		logspinner1.setOnItemSelectedListener(new SpinnerSelectedListener1());
		logspinner2.setAdapter(adapter);
		logspinner2.setOnItemSelectedListener(new SpinnerSelectedListener2());
		// This is the inverse of the +2 mapping in SpinnerSelectedListener2. For example,
		// SKLOGLEVEL 4 gives position 2, "INFO". logspinner1 gets no initial selection here.
		logspinner2.setSelection(BaseApplication.getInstance().SKLOGLEVEL - 2);

		mXmppBindingDevice = (Button) findViewById(R.id.xmpp_binding_device);
		mTestBtn = (Button) findViewById(R.id.test);
		mTvRemoterBtn = (Button) findViewById(R.id.tvremoter);
		mTvRemoterHdmiBtn = (Button) findViewById(R.id.tvremoter_hdmi);
		mDefaultSettings = (Button) findViewById(R.id.default_settings);
		mDeviceLogReport = (Button) findViewById(R.id.deviceLogReport);
		mNetworkVideoBtn = (Button) findViewById(R.id.networkVideo);
		mBtnCrashReport = (Button) findViewById(R.id.crash_log_test);

		mXmppBindingDevice.setOnClickListener(this);
		mTestBtn.setOnClickListener(this);
		mTvRemoterBtn.setOnClickListener(this);
		mTvRemoterHdmiBtn.setOnClickListener(this);
		mDefaultSettings.setOnClickListener(this);
		mDeviceLogReport.setOnClickListener(this);
		mNetworkVideoBtn.setOnClickListener(this);
		findViewById(R.id.start_clear_cache_btn).setOnClickListener(this);
		findViewById(R.id.clear_imageloader_cache_btn).setOnClickListener(this);
		findViewById(R.id.stats_central_btn).setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
		mSendKeyCodeButton.setOnClickListener(this);
		mSendKeyCode1Button.setOnClickListener(this);
		mSendKeyCode2Button.setOnClickListener(this);
		mSendKeyCode22Button.setOnClickListener(this);
		mInputHistoryBtn.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);
		mConnectDeviceBtn.setOnClickListener(this);
		mConnectBtn.setOnClickListener(this);
		mHelpTweet.setOnClickListener(this);
		mBtnCrashReport.setOnClickListener(this);
		// The GIF view starts out animated via setGif.
		mGifView = (CustormImageView) findViewById(R.id.giftest);
		mGifView.setGif(mActivity, R.mipmap.device_search_gif);
	}

	/**
	 * Each branch handles one button id. Input checks fail with a short toast and return before
	 * any request is sent.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		registerUMeng(id);
		if(id == R.id.test) {
			// sendMoney runs on a new thread, and its boolean result selects the toast. The amount
			// is 50000 ether converted by web3j Convert to wei, which is 50000 × 10^18.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String from = "0xb62b5a6ef26f5376e6c2d449ac61f5e060c22bfa";
					String to = WalletProxy.getInstance().getAccountId();
					boolean result = WalletProxy.getInstance().sendMoney(from, to,"123", Convert.toWei("50000", Convert.Unit.ETHER).toString());
					if(result) {
						ToastUtils.showLongToast("支付成功");
					} else {
						ToastUtils.showLongToast("支付失败");
					}
				}
			}).start();
		} else if (id == R.id.startUpdateBut) {
			// The update check is refused while the channel field is empty. Otherwise the typed
			// channel, which may be "livetest" set by the version radios, is passed to
			// UpdateAgent.
			final String channel = mStartUpdateText.getText().toString();
			if (SKTextUtil.isNull(channel)) {
				ToastUtils.showShortToast("渠道号不能为空");
			} else {
				new UpdateAgent(this).checkVersionUpdate(false, channel);
			}
		} else if (id == R.id.tv10079But) {
			String ip = mTV10079Text.getText().toString();
			if (SKTextUtil.isNull(ip)) {
				ToastUtils.showShortToast("IP地址不能为空");
			} else {
				String url = "http://" + ip + ":10079/requestVersion.action";
				STBHelperManager.getInstance().testUrl(mActivity, url);
			}
		} else if (id == R.id.tv10090But) {
			String ip = mTV10090Text.getText().toString();
			if (SKTextUtil.isNull(ip)) {
				ToastUtils.showShortToast("IP地址不能为空");
			} else {
				String url = "http://" + ip + ":10090/";
				STBHelperManager.getInstance().testUrl(mActivity, url);
			}
		} else if (id == R.id.reportservice_alarm_but) {
			EditText eredit = (EditText) findViewById(R.id.reportservice_alarm_edit);
			String code = eredit.getText().toString();
			// The alarm code must be exactly 4 characters. It is sent with the fixed level "3" and
			// a fixed test message.
			if (SKTextUtil.isNull(code) || code.length() != 4) {
				ToastUtils.showShortToast("告警事件输入不正确");
				return;
			}
			STBRequestUtils.getInstance().reportServiceAlarm("3", "测试告警事件，请忽略!", code);
		} else if (id == R.id.sendKeyCode) {
			// Each IR branch checks for an emitter first, except sendKeyCode22, which parses its
			// type before this check.
			if (!IrUtil.hasIrEmitter()) {
				ToastUtils.showShortToast(getString(R.string.has_ir_emitter));
				return;
			}
			String keyCode = mKeyCodeEditText.getText().toString();
			String userId = mUserIdEdit.getText().toString();
			// The input is refused only when both fields are empty. If just one is empty, irSend
			// still runs with an empty string for it.
			if (SKTextUtil.isNull(keyCode) && SKTextUtil.isNull(userId)) {
				ToastUtils.showShortToast("数据码和用户码不能为空");
				return;
			}
			IrNec.irSend(userId, keyCode);
		} else if (id == R.id.sendKeyCode1) {
			if (!IrUtil.hasIrEmitter()) {
				ToastUtils.showShortToast(getString(R.string.has_ir_emitter));
				return;
			}
			String userId = mUserId1Edit.getText().toString();
			// The user code must be exactly 8 characters, for example "12345678". Seven or nine
			// characters are rejected before the key code is read.
			if (SKTextUtil.isNull(userId) || userId.length() != 8) {
				ToastUtils.showShortToast("用户码 必须为8为");
				return;
			}

			String keyCode = mKeyCode1EditText.getText().toString();
			if (SKTextUtil.isNull(keyCode)) {
				ToastUtils.showShortToast("数据码 不能为空");
				return;
			}
			IrTopWay_1.irSend(userId, keyCode);
		} else if (id == R.id.sendKeyCode2) {
			if (!IrUtil.hasIrEmitter()) {
				ToastUtils.showShortToast(getString(R.string.has_ir_emitter));
				return;
			}
			String userId = mUserId2Edit.getText().toString();
			// For this protocol the user code must be exactly 6 characters.
			if (SKTextUtil.isNull(userId) || userId.length() != 6) {
				ToastUtils.showShortToast("用户码 必须为6为");
				return;
			}

			String keyCode = mKeyCode2EditText.getText().toString();
			if (SKTextUtil.isNull(keyCode)) {
				ToastUtils.showShortToast("数据码 不能为空");
				return;
			}
			IrTopWay_2.irSend(userId, keyCode);
		} else if (id == R.id.sendKeyCode22) {
			EditText etype22 = (EditText) findViewById(R.id.keyTypeEdit22);
			String type = etype22.getText().toString();
			int irType;
			try {
				// The type is parsed before the emitter check, so bad type text is reported even
				// on a device without an emitter. An empty field also throws NumberFormatException
				// and lands in the catch.
				irType = Integer.valueOf(type);
			} catch (NumberFormatException e) {
				ToastUtils.showShortToast("类型输入不正确");
				return;
			}

			if (!IrUtil.hasIrEmitter()) {
				ToastUtils.showShortToast(getString(R.string.has_ir_emitter));
				return;
			}
			String userId = mUserId22Edit.getText().toString();
			// The 6-character rule applies only when the parsed type is Type_TopWay_2. Any other
			// type just needs a non-empty user code.
			if (SKTextUtil.isNull(userId) || (irType == KeyValue.Type_TopWay_2 && userId.length() != 6)) {
				ToastUtils.showShortToast("用户码 必须为6为");
				return;
			}

			String keyCode = mKeyCode22EditText.getText().toString();
			if (SKTextUtil.isNull(keyCode)) {
				ToastUtils.showShortToast("数据码 不能为空");
				return;
			}
			IrUtil.changeChannels(irType, userId, keyCode);
		} else if (id == R.id.button_ok) {
			setService();
		} else if (id == R.id.clear_imageloader_cache_btn) {
			new Thread() {
				@Override
				public void run() {
					Glide.get(mActivity).clearDiskCache();	//清理磁盘缓存，需要在子线程中执行
				}
			}.start();
			Glide.get(this).clearMemory();	//清理内存缓存，可以在UI主线程中进行
		} else if (id == R.id.stats_central_btn) {
			Intent intent = new Intent(this, TvRemoteH5Activity.class);
			// The stats page URL comes from the DSC_URL preference, or the default_stats_central
			// resource when that is unset, and TvRemoteH5Activity loads it under the given title.
			intent.putExtra("url",
					SKSharePerfance.getInstance().getString(ServiceType.DSC_URL.getValue(), getString(R.string.default_stats_central)));
			intent.putExtra("urlTitle", getString(R.string.setting_stats_central));
			startActivity(intent);
		} else if (id == R.id.start_clear_cache_btn) {
			// Logged-out users get a toast, and the branch stops before reading user info, which
			// needs a logged-in session.
			if (!Session.getInstance().isLogined()) {
				ToastUtils.showShortToast("亲还未登录哦!");
				return;
			}
			String s = FileUtils.getDiskCachePath(this) + Session.getInstance().getUserInfo().getName() + "_save time";
		} else if (id == R.id.xmpp_binding_device) {
			SKDialogUtil.getInstance().showCodeDialog(this, FFKDeviceType.SKBOX);
		} else if (id == R.id.deviceLogReport) {
			// Without WRITE_EXTERNAL_STORAGE the branch only logs and returns, so the user sees no
			// toast.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				Log.e("connectDevice", "无\"读写存储卡\"权限");
				return;
			}
			DeviceLogReportParameters parameters = new DeviceLogReportParameters();
			parameters.setId(DeviceUUID.getDeviceId());
			parameters.setTerminal(TerminalType.PHONE.getValue());
		 	parameters.setVersion(PackageUtils.getVersionName(WKUtilConfig.mContext));
			parameters.setBrand(DeviceUtil.getBrand());
			parameters.setModel(DeviceUtil.getMode());
			// The report names the current day's log file, built from the external storage path,
			// "/Log/log-", the date in yyyy-MM-dd form and ".txt".
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
			String data = dateformat.format(new Date());
			String mLogLocation= FileUtils.getExternalStoragePath() + "/Log/log-" + data +".txt";
			parameters.setLog(mLogLocation);
			parameters.setContact("");
			//关闭日志
			SKLog.setLogCatOn(false);
			SKUserCenterAgent.getInstance().deviceLogReport(parameters, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					SKLog.setLogCatOn(true);
					if (null == jsonBean) {
						return;
					}
					// A response that passes checkResult but has no code ends silently. Only a
					// failed check shows the error toast with the server's retInfo.
					boolean bol = BaseJsonBean.checkResult(jsonBean);
					if (bol) {
						DeviceLogReportJson result = (DeviceLogReportJson) jsonBean;
						if (null == result || SKTextUtil.isNull(result.getCode())) {
							return;
						}
						// The returned code is turned into a stop-check command and wrapped as a
						// CHECK/UNIVERSAL protocol message for the set-top box.
						String cmd = FlyParams.stopCheck(result.getCode());
						IDFProtocolData data = new IDFProtocolData(ActionEnum.CHECK, CmdEnum.UNIVERSAL, cmd);
						SKLog.i("发送命令通知机顶盒端开始诊断。" + data.coding());
						// This id is the saved device-check identifier, which shadows the view id
						// of the enclosing onClick. When it is empty, the user is told the device
						// is not online and nothing is sent.
						String id = SKSharePerfance.getInstance().getString("deviceCheckID", "");
						if (SKTextUtil.isNull(id)) {
							ToastUtils.showShortToast(getString(R.string.device_not_online_check));
						} else {
							// A throwaway Device carries the check identifier in its IP field,
							// port 10079 and type SKCHECK, so that XMPPDeviceAdapter can address
							// the message.
							Device device = new Device();
							device.setIp(id);
							device.setPort("10079");
							device.setDevType(FFKDeviceType.SKCHECK);
							XMPPDeviceAdapter.getInstance().sendCheckMessage(device, data);
							ToastUtils.showShortToast(getString(R.string.device_logreport_success));
						}
					} else {
						ToastUtils.showShortToast(getString(R.string.device_logreport_error) + jsonBean.getRetInfo());
						SKLog.e(getString(R.string.device_logreport_error) + jsonBean.getRetInfo());
					}
				}
				@Override
				public void onError(SKError errMsg) {
					SKLog.setLogCatOn(true);
					ToastUtils.showShortToast(getString(R.string.device_logreport_error) + errMsg.getRetInfo());
					SKLog.e(getString(R.string.device_logreport_error) + errMsg.getRetInfo());
				}
			});
		} else if (id == R.id.default_settings) {
			// Clearing the shared preferences and then rerunning initViews repopulates every
			// control with its default value. Nothing is saved until OK is pressed.
			DataCleanManager.cleanSharedPreference(mActivity);
			initViews();
		} else if (id == R.id.tvremoter) {
			Intent intent = new Intent(this, TvRemoterActivity.class);
			startActivity(intent);
		} else if (id == R.id.sysdialog) {
			Intent intent = new Intent(this, SYSDiaLogActivity.class);
			startActivity(intent);
		}
		else if (id == R.id.tvremoter_hdmi) {
			// The remote screen opens only when openHDMI reports a connection. On false the user
			// stays on this screen.
			boolean isConnected = XMPPDeviceAdapter.getInstance().openHDMI(this);
			if (isConnected) {
				Intent intent = new Intent(this, TvRemoterActivity.class);
				startActivity(intent);
			}

		}
		else if (id == R.id.networkVideo) {
			Intent intent = new Intent(this, NetworkVideoActivity.class);
			startActivity(intent);
		}else if(id == R.id.system_history_record){
			// A logged-out user is sent to login instead, and the cash activity opens only with a
			// session.
			if (!Session.getInstance().isLogined()) {
				CommonUtils.startLoginActivity(this);
				return;
			}

			SKLog.d("【个人中心】", "跳至我要提现页面");
			Intent intent1 = new Intent(this, GetCashActivity.class);
			startActivity(intent1);

		}else if (id == R.id.search_fix) {
			Intent intent = new Intent(this, SearchMainActivity.class);
			startActivity(intent);
		}else if (id == R.id.connect_device_fix) {
			Intent intent = new Intent(this, DeviceConnectActivity2.class);
			startActivity(intent);
		}else if (id == R.id.connect_device) {
			Intent intent = new Intent(this, DeviceConnectActivity.class);
			startActivity(intent);
		} else if (id == R.id.help_tweet) {
			Intent intent = new Intent(this, HelpTweetActivity.class);
			startActivity(intent);
		} else if(id == R.id.gifDecoderImage) {
			if(getString(R.string.stopGifDecoderImage).equals(mGifDecoderImage.getText().toString())) {
				mGifView.setGifAsBitmap(mActivity, R.mipmap.device_search_gif);
				mGifDecoderImage.setText(getString(R.string.startGifDecoderImage));
			} else {
				mGifView.setGif(mActivity, R.mipmap.device_search_gif);
				mGifDecoderImage.setText(getString(R.string.stopGifDecoderImage));
			}
		} else if(id == R.id.crash_log_test){
			String test = null;
			if(test.equals("")) {

			}
		}

	}

	/**
	 * Stores the first spinner's choice as position plus 2 under ILOGLEVEL, then asks the
	 * application to rerun its log configuration. For example, position 0, "VERBOSE", stores 2.
	 */
	class SpinnerSelectedListener1 implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			SKSharePerfance.getInstance().putInt("ILOGLEVEL", position + 2);
			BaseApplication.getInstance().initLogConfigure();
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * Applies the second spinner's level in four places: the application field, WKUtilConfig, the
	 * SKLOGLEVEL preference and SKLog.configure. For example, position 3, "WARN", sets 5
	 * everywhere. initViews reads the application field back to restore the selection.
	 */
	class SpinnerSelectedListener2 implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			BaseApplication.getInstance().SKLOGLEVEL = position + 2;
			new WKUtilConfig().setLever(position + 2);
			SKSharePerfance.getInstance().putInt("SKLOGLEVEL", position + 2);
			// SKLog writes under the "Log/" folder of external storage, with file logging switched
			// on by the first argument.
			SKLog.configure(true, position + 2, FileUtils.getExternalStoragePath() + "Log/", 30);
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	private EditText operationEditText;

	/**
	 * The dialog cannot be dismissed by back or an outside tap. The positive button saves through
	 * setService, which also closes the screen; the negative button only dismisses.
	 */
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
		builder.setCancelable(false);
		builder.setTitle("保存数据");
		builder.setMessage("因有些设置得重新登录才能生效，建议设置后重新登录");
		builder.setPositiveButton("保存并退出应用", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setService();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	private void setAddr(String key, String addr) {
		if (addr.startsWith("http://") || addr.startsWith("https://")) {
			if (addr.endsWith("/")) {
				SKSharePerfance.getInstance().putString(key, addr);
			} else {
				SKSharePerfance.getInstance().putString(key, addr + "/");
			}
		} else {
			if (addr.endsWith("/")) {
				SKSharePerfance.getInstance().putString(key, "http://" + addr);
			} else {
				SKSharePerfance.getInstance().putString(key, "http://" + addr + "/");
			}
		}
	}

	@Override
	protected void initView() throws Exception {

	}

	@Override
	protected void initTitleBar() throws Exception {
		// Marks this as a second-level screen for the base title bar and sets its title.
		mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
		mTitleBar.setTvTitleText(getString(R.string.setting_setting_title));
	}

	@Override
	protected void setListener() throws Exception {

	}

	/**
	 * Writes every control back to preferences in a fixed order: flags, IR type, plain text
	 * fields, the selected server, the version, then the raw addresses. Only after all of that
	 * does it refresh through SKManager and close the screen.
	 */
	private void setService() {
		// Each checkbox is written as an explicit true or false, so a saved value always replaces
		// the resource default that initViews would otherwise use.
		if (mDlnaProtocolbox.isChecked()) {
			SKSharePerfance.getInstance().putBoolean("dlna_enabled", true);
		} else {
			SKSharePerfance.getInstance().putBoolean("dlna_enabled", false);
		}
		if (mBsLiveProtocol.isChecked()) {
			SKSharePerfance.getInstance().putBoolean("bslive_enabled", true);
		} else {
			SKSharePerfance.getInstance().putBoolean("bslive_enabled", false);
		}
		if (mChangeWifi.isChecked()) {
			SKSharePerfance.getInstance().putBoolean("changewifi_enabled", true);
		} else {
			SKSharePerfance.getInstance().putBoolean("changewifi_enabled", false);
		}
		if (mXmppProtocolbox.isChecked()) {
			new XMPPConfig().setXmppEnabled(true);
		} else {
			new XMPPConfig().setXmppEnabled(false);
		}

		if (mMmkProtocol.isChecked()) {
			SKSharePerfance.getInstance().putBoolean("mmk_enabled", true);
		} else {
			SKSharePerfance.getInstance().putBoolean("mmk_enabled", false);
		}

		if (mDeviceRemoteBox.isChecked()) {
			SKSharePerfance.getInstance().putBoolean("IS_OPEN_DEVICE_REMOTE", true);
		} else {
			SKSharePerfance.getInstance().putBoolean("IS_OPEN_DEVICE_REMOTE", false);
		}

		if (mBaiduYun.isChecked()) {
			SKSharePerfance.getInstance().putBoolean("IS_OPEN_BAIDUYUN", true);
		} else {
			SKSharePerfance.getInstance().putBoolean("IS_OPEN_BAIDUYUN", false);
		}

		if (mJiaBeiYun.isChecked()) {
			SKSharePerfance.getInstance().putBoolean("IS_OPEN_JIABEIYUN", true);
		} else {
			SKSharePerfance.getInstance().putBoolean("IS_OPEN_JIABEIYUN", false);
		}

		if (mShowUserInfo.isChecked()) {
			SKSharePerfance.getInstance().putBoolean("SHOW_USER_INFO", true);
		} else {
			SKSharePerfance.getInstance().putBoolean("SHOW_USER_INFO", false);
		}

		if (mShowIpfs.isChecked()) {
			SKSharePerfance.getInstance().putBoolean("SHOW_IPFS", true);
		} else {
			SKSharePerfance.getInstance().putBoolean("SHOW_IPFS", false);
		}
		if (mIsAd.isChecked()) {
			SKSharePerfance.getInstance().putBoolean("IS_OPEN_AD", true);
		} else {
			SKSharePerfance.getInstance().putBoolean("IS_OPEN_AD", false);
		}
		if (mRedBox.isChecked()) {
			SKSharePerfance.getInstance().putBoolean("IS_OPEN_RED", true);
		} else {
			SKSharePerfance.getInstance().putBoolean("IS_OPEN_RED", false);
		}
		if (mNetWorkVip.isChecked()) {
			SKSharePerfance.getInstance().putBoolean("is_open_network_page_vip", true);
		} else {
			SKSharePerfance.getInstance().putBoolean("is_open_network_page_vip", false);
		}

		// The IR setting is reduced to on or off. Checked always stores Type_TopWay_2, whatever
		// type was active before.
		if (mIrProtocolBox.isChecked()) {
				IrUtil.setCurrentIrType(KeyValue.Type_TopWay_2);
		} else {
			IrUtil.setCurrentIrType(KeyValue.Type_NONE);
		}

		String testServerAddr = testServerEditText.getText().toString();
		String exploitServerAddr = exploitServerEditText.getText().toString();
		String operationServerAddr = operationEditText.getText().toString();
		String feiduServerAddr = feiduEditText.getText().toString();

		String testUrlAddr = testUrlEdit.getText().toString();
		String testShopUrlAddr = testShopUrlEdit.getText().toString();
		String citycode = citycodeEditText.getText().toString();
		String wifiSSID = wifiSSIDEditText.getText().toString();
		String wifiPassword = wifiPasswordEditText.getText().toString();
		String hdmiUuid = hdmiUuidEditText.getText().toString();
		String irHdmiUuid = irHdmiUuidEditText.getText().toString();
		String hdmiUrl = hdmiUrlEditText.getText().toString();

		// City code and Wi-Fi fields are saved exactly as typed, including empty strings, which
		// initViews will then show instead of the defaults.
		SKSharePerfance.getInstance().putString("citycodeConfig", citycode);
		SKSharePerfance.getInstance().putString("wifiSSIDConfig", wifiSSID);
		SKSharePerfance.getInstance().putString("wifiPasswordConfig", wifiPassword);

		if (testInnerRadio.isChecked()) {
			setAddr(ServiceType.SERVER_CONFIG.getValue(), testServerAddr);
		} else if (exploitRadio.isChecked()) {
			setAddr(ServiceType.SERVER_CONFIG.getValue(), exploitServerAddr);
		} else if (operationRadio.isChecked()) {
			setAddr(ServiceType.SERVER_CONFIG.getValue(), operationServerAddr);
		} else if (feiduRadio.isChecked()) {
			setAddr(ServiceType.SERVER_CONFIG.getValue(), feiduServerAddr);
		}

		SKServiceAgentConfig config = SKServiceAgentConfig.getInstance();
		// FFK always forces channelId to "yaha". WK and the live version replace only "yaha" with
		// "belnelia" and leave other channels as they are.
		if (ffkRadio.isChecked()) {
			// The version choice goes to both the live SKServiceAgentConfig and the
			// VersionTypeEnum preference as its int value.
			config.setCustomType(VersionTypeEnum.FFK);
			SKSharePerfance.getInstance().putInt("VersionTypeEnum", VersionTypeEnum.FFK.getValue());
			ApplicationUtil.channelId = "yaha";
		} else if (velrevelRadio.isChecked()) {
			config.setCustomType(VersionTypeEnum.WK);
			SKSharePerfance.getInstance().putInt("VersionTypeEnum", VersionTypeEnum.WK.getValue());
			if ("yaha".equals(ApplicationUtil.channelId)) {
				ApplicationUtil.channelId = "belnelia";
			}
		} else {
			// This branch also runs when neither version radio above is checked, including when
			// initViews disabled the live radio, so such a save stores WKL.
			config.setCustomType(VersionTypeEnum.WKL);
			SKSharePerfance.getInstance().putInt("VersionTypeEnum", VersionTypeEnum.WKL.getValue());
			if ("yaha".equals(ApplicationUtil.channelId)) {
				ApplicationUtil.channelId = "belnelia";
			}
		}

		// The raw server texts are stored unnormalised under their own keys. This is what
		// initViews shows in the edit fields and compares against SERVER_CONFIG.
		SKSharePerfance.getInstance().putString("testUrlConfig", testUrlAddr);
		SKSharePerfance.getInstance().putString("testShopUrlConfig", testShopUrlAddr);
		SKSharePerfance.getInstance().putString("testServerConfig", testServerAddr);
		SKSharePerfance.getInstance().putString("exploitServerConfig",
				exploitServerAddr);
		SKSharePerfance.getInstance().putString("operationServerConfig",
				operationServerAddr);
		SKSharePerfance.getInstance().putString("feiduServerConfig", feiduServerAddr);

		SKSharePerfance.getInstance().putString("hdmiUuidConfig", hdmiUuid);
		SKSharePerfance.getInstance().putString("hdmiUrlConfig", hdmiUrl);
		SKSharePerfance.getInstance().putString("irHdmiUuidConfig", irHdmiUuid);

		// The refresh through SKManager runs after every preference above is written.
		SKManager.getInstance().getPram(this, "serverConfig");
		// Saving ends by leaving the screen, so it has to be the last step once everything is
		// stored.
		onBackPressed();
	}
}
