/*
 * Shows the sign-in screen and sends four login paths into SKManager.loginParameter: typed account
 * and password, QQ, WeChat and Weibo. Each path passes an identifier, a credential and a provider
 * tag ("QQ", "WX", "SW", or null for the plain account). QQ and Weibo results come back through
 * onActivityResult to their SDK listeners. WeChat sets the static isWXLogin flag, and onResume
 * then exchanges the static WX_CODE for a token on a worker thread. mHandler reads the result code
 * and opens the binding screen, closes this screen, or shows the failure text; three taps on the
 * title open the system settings screen.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.belnelia.ffk.R;
import com.belnelia.ffk.SystemSettingActivity;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.bean.ThirdUserBean;
import com.belnelia.ffk.usercenter.panel.SelfLoginHolder;
import com.belnelia.ffk.usercenter.util.HttpUtil;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.SinaAccessTokenKeeper;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/** 用户登录界面
 */
public class SelfLoginActivity extends BaseActivity implements View.OnClickListener {


	private static final String TAG = "SelfLoginActivity";

	/**
	 * onActivityResult forwards only these two request codes to the QQ SDK; every other code goes
	 * to the Weibo SsoHandler.
	 */
	public static final int REQUEST_LOGIN = 11101;
	public static final int REQUEST_APPBAR = 10102;
	/**
	 * onActivityResult gives these codes no branch of their own, so results from the register and
	 * forgot-password screens also reach the Weibo handler branch.
	 */
	public static final int REQUEST_REGISTER = 10103;
	public static final int REQUEST_FORGET_PASSWORD = 10104;

	private FrameLayout mFlTitlebar;
	private FrameLayout mFlContent;
	private ImageView mBtn_qq;
	private ImageView mBtn_wx;
	private ImageView mBtn_sina;
	private LinearLayout mLlForget;
	private Button mBtnLogin;
	private EditText mEtNum; // 账号输入框
	private EditText mEtPassword; // 密码输入框
	private SelfLoginHolder mLoginHolder;

	/**
	 * Counts title taps: the first two raise it to 1 and 2, the third sees click >= 2, opens
	 * settings and resets it to 0.
	 */
	private int click; // 点击次数 用于开启系统设置

	/**
	 * Static fields, so each new instance of this screen replaces them in onCreate and initView.
	 */
	public static Tencent mTencent;
	public static IWXAPI wxApi;

	/**
	 * Set true just before a WeChat auth request goes out. It blocks repeat requests from the
	 * button and tells onResume to run the token exchange; the worker thread clears it first.
	 */
	public static boolean isWXLogin = false; // 是否发起了微信登录操作
	public static String WX_CODE; // 微信登录获取的code

	private WeiboAuth mAuthInfo;
	private SsoHandler mSsoHandler;
	private Oauth2AccessToken mAccessToken;

	/** 服务器登录标志位 */
	private static boolean isServerSideLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_self_login);
		super.onCreate(savedInstanceState);
		// Built on every create; the QQ button and onActivityResult both use this instance.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		initSinaWeibo();
	}

	@Override
	protected void initView() throws Exception {

		mFlTitlebar = (FrameLayout) findViewById(R.id.login_fl_titlebar);
		mFlContent = (FrameLayout) findViewById(R.id.login_fl_content);
		mBtn_qq = (ImageView) findViewById(R.id.btn_qq);
		mBtn_wx = (ImageView) findViewById(R.id.btn_wx);
		mBtn_sina = (ImageView) findViewById(R.id.btn_sina);

		// The account form comes from SelfLoginHolder, whose root is placed in the content frame;
		// the forgot link, the login button and both text fields are taken from it, so it must
		// exist before setListener wires mBtnLogin.
		mLoginHolder = new SelfLoginHolder(this);
		mFlContent.addView(mLoginHolder.getRootView());

		mLlForget = mLoginHolder.getLlForget();
		mBtnLogin = mLoginHolder.getBtnLogin();
		mLlForget.setOnClickListener(this);

		mEtNum = mLoginHolder.getLrivNum().getEtNum();
		mEtPassword = mLoginHolder.getLrivPassword().getEtNum();

		// 第三方登录
		mBtn_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null network type counts as no connection; each of the three provider buttons
				// checks this before contacting its provider.
				Integer netType = NetworkUtil.getNetworkType(SelfLoginActivity.this);
				if (netType == null) {
					SKToast.makeTextShort(SelfLoginActivity.this, getString(R.string.net_state_disable));
				} else {
					mTencent.login(SelfLoginActivity.this, "all", loginListener);
					// Cleared for the new attempt; BaseUiListener sets it true only once a
					// non-empty response arrives.
					isServerSideLogin = false;
				}
			}
		});

		// Registering here lets the WeChat button's sendReq reach the WeChat app.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		wxApi.registerApp("YOUR_WX_APP_ID");

		mBtn_wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer netType = NetworkUtil.getNetworkType(SelfLoginActivity.this);
				boolean isInstalled = CommonUtils.isInstalled(SelfLoginActivity.this, "com.tencent.mm");
				if (netType == null) {
					SKToast.makeTextShort(SelfLoginActivity.this, getString(R.string.net_state_disable));
				} else if (!isWXLogin) {
					if (isInstalled) {
						// 发送操作
						isWXLogin = true;
						SendAuth.Req req = new SendAuth.Req();
						// The scope asks for the user-info grant; the state string is sent with
						// the request.
						req.scope = "snsapi_userinfo";
						req.state = "wechat_sdk_demo";
						wxApi.sendReq(req);
					} else {
						isWXLogin = false;
						SKToast.makeTextShort(SelfLoginActivity.this, getString(R.string.wx_is_uninstall));
					}
				}
			}
		});

		mBtn_sina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer netType = NetworkUtil.getNetworkType(SelfLoginActivity.this);
				if (netType == null) {
					SKToast.makeTextShort(SelfLoginActivity.this, getString(R.string.net_state_disable));
				} else {
					// The result returns through onActivityResult to authorizeCallBack and from
					// there to AuthListener.
					mSsoHandler.authorize(new AuthListener());
				}
			}
		});

	}

	@Override
	protected void initTitleBar() throws Exception {
		// The title bar views (mTitleBarHolder, mTvTitle, mTvRight, mFlBack) come from
		// BaseActivity; the right-hand text is the register entry.
		mFlTitlebar.addView(mTitleBarHolder.getRootView());
		mTvTitle.setText(getString(R.string.self_login));

		mTvRight.setVisibility(View.VISIBLE);
		mTvRight.setText(getString(R.string.self_register));
		mTvRight.setTextColor(getResources().getColor(R.color.common_titlebar_text_color));

		mFlBack.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() throws Exception {
		mTvRight.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mTvTitle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mTvRight.getId()) {
			onRegisterClick();
		} else if (v.getId() == mFlBack.getId()) {
			finish();
		} else if(v.getId() == mLlForget.getId()){
			onForgetClick();
		} else if(v.getId() == mBtnLogin.getId()) {
			String username = mEtNum.getText().toString().trim();
			String password = mEtPassword.getText().toString().trim();
			// Both fields must be non-empty after trimming, then each must be at least 6
			// characters; "abc12" passes the first check and fails the second.
			if(TextUtils.isEmpty(username)|| TextUtils.isEmpty(password)) {
				SKToast.makeTextShort(mActivity, getString(R.string.self_account_not_null));
				return;
			}
			if (username.length() < 6 || password.length() < 6) {
				SKToast.makeTextShort(mActivity, getResources().getString(R.string.account_pwd_min_tips));
				return;
			}

			// The password is written to shared preferences before the request is sent.
			SKSharePerfance.getInstance().putString("USER_LOGIN_PASSWORD",password);
			if (SKTextUtil.isNull(username) || SKTextUtil.isNull(password) || SKTextUtil.isNull(mHandler))
				return;
			// For the plain account login the provider tag and app id are both null; the outcome
			// arrives later as a message on mHandler.
			SKManager.loginParameter(mHandler, username, password, null, null);
		} else if(v.getId() ==  mTvTitle.getId()) {
			if (click >= 2) {
				Intent intent = new Intent(this,SystemSettingActivity.class);
				startActivity(intent);
				click = 0;
			} else {
				click++;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeybackBool = false;
		// Only the first back press (repeat count 0) finishes and is consumed; every other key
		// returns false without calling super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			isKeybackBool = true;
		}
		return isKeybackBool;
	}

	/** 点击注册按钮 */
	private void onRegisterClick() {
		Intent intent = new Intent(this, SelfRegisterActivity.class);
		startActivityForResult(intent, REQUEST_REGISTER);
	}

	/** 点击忘记密码按钮 */
    private void onForgetClick() {
        Intent intent = new Intent(this, SelfForgetActivity.class);
        startActivityForResult(intent, REQUEST_FORGET_PASSWORD);
    }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "-->onActivityResult ："+requestCode+" resultCode："+resultCode);
		// The two QQ request codes go to the QQ SDK with loginListener; any other result is
		// offered to the Weibo handler when it exists, and super is called in both cases.
		if (REQUEST_LOGIN == requestCode || REQUEST_APPBAR == requestCode) {
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}else{
			if (mSsoHandler != null) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 微信登录信息回调
	 */
	private void loadWXUserInfo() {
		// The HTTPS call runs off the main thread; Looper.prepare gives this thread a message
		// queue.
		new Thread(new Runnable() {
			public void run() {
				try {
					Looper.prepare();
					// Cleared before the request, so a later onResume does not start the exchange
					// again even if this one fails.
					isWXLogin = false;
					/**第一步：通过code和appid、appsecret获取access_token*/
					// 获取access_token的url
					String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "YOUR_WX_APP_ID" + "&secret="
							+ "YOUR_WX_APP_SECRET" + "&code=" + WX_CODE + "&grant_type=authorization_code";

					// 获取的JSONObject
					String result = HttpUtil.httpsGet(url);
					SKLog.i("chf", "tokenResult received : " + (result != null));
					// A null response ends the exchange without any message to the user.
					if (result != null) {
						com.alibaba.fastjson.JSONObject obj = JSON.parseObject(result);
						Log.i("chf", "tokenObj keys : " + obj.keySet());

						// 解析结果获得access_token
						String access_token = obj.getString("access_token");
						obj.getString("refresh_token");
						String openid = obj.getString("openid");
						// A missing openid or token ends the exchange without any message.
						if (SKTextUtil.isNull(openid) || SKTextUtil.isNull(access_token) || SKTextUtil.isNull(mHandler))
							return;
						// The openid stands as the account and the access token as the password,
						// tagged "WX".
						SKManager.loginParameter(mHandler, openid, access_token, "WX", "YOUR_WX_APP_ID");
					}
				} catch (Exception e) {
					SKLog.e(TAG, e.toString());
				}
			}
		}).start();
	}


	/**
	 * 新浪微博登录初始化
	 */
	private void initSinaWeibo() {
		// The Weibo auth uses the app key, redirect URL and scope list; the saved token read below
		// is overwritten by AuthListener when a login succeeds.
		mAuthInfo = new WeiboAuth(this, "YOUR_SINA_APP_KEY", "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		mAccessToken = SinaAccessTokenKeeper.readAccessToken(this);
	}

	/** QQ回调 */
	IUiListener loginListener = new BaseUiListener() {
		// QQ success path: openid and token become account and password with tag "QQ"; a missing
		// JSON key throws, and the empty catch drops it.
		@Override
		protected void doComplete(JSONObject values) {
			try {
				String access_token = values.getString("access_token");
				String openid = values.getString("openid");
				if (SKTextUtil.isNull(access_token) || SKTextUtil.isNull(openid)|| SKTextUtil.isNull(mHandler))
					return;
				SKManager.loginParameter(mHandler, openid, access_token, "QQ", "YOUR_QQ_APP_ID");
			} catch (Exception e) {
			}
		}
	};

	/** QQ回调基类 */
	private class BaseUiListener implements IUiListener {
		/**
		 * A null or empty response shows the failure toast and stops; otherwise the response is
		 * assumed to be a JSONObject and handed to doComplete.
		 */
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				SKToast.makeTextShort(mActivity, getString(R.string.self_login_failure));
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				SKToast.makeTextShort(mActivity, getString(R.string.self_login_failure));
				return;
			}
			isServerSideLogin = true;
			doComplete((JSONObject) response);
		}

		/**
		 * Hook for subclasses; the base version does nothing.
		 */
		protected void doComplete(JSONObject values) {}

		@Override
		public void onError(UiError e) {
			Log.i(TAG, "onError: " + e.errorDetail);
		}

		@Override
		public void onCancel() {
			// A cancel clears the flag set by an earlier completed response.
			if (isServerSideLogin) {
				isServerSideLogin = false;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from WeChat resumes this screen, so a pending request is completed here.
		if (isWXLogin) {
			loadWXUserInfo();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			// The uid and token parsed from the returned bundle become account and password with
			// tag "SW".
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			Log.i(TAG, "Uid: " + mAccessToken.getUid());
			String uId = mAccessToken.getUid();
			String accesstoken = mAccessToken.getToken();

			if (SKTextUtil.isNull(uId) || SKTextUtil.isNull(accesstoken) || SKTextUtil.isNull(mHandler))
				return;
			SKManager.loginParameter(mHandler, uId, accesstoken, "SW", "YOUR_SINA_APP_KEY");
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onWeiboException(WeiboException e) {
			SKToast.makeTextShort(mActivity, "Auth exception : " + e.getMessage());
		}
	}

	/**
	 * Built on the main thread during construction, so its messages are handled there. It receives
	 * the SKManager login results by code.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (SKTextUtil.isNull(msg))
				return;
			switch (msg.what) {
				// Code 1202 is a third-party account that needs binding: its ThirdUserBean goes to
				// UniteLoginActivity and this screen closes.
				case 1202://第三方用户用户(需要绑定)
					Object tobj = msg.obj;
					ThirdUserBean bean = (ThirdUserBean) tobj;
					Intent intent1 = new Intent(SelfLoginActivity.this,UniteLoginActivity.class);
					intent1.putExtra("third_user_info", bean);
					startActivity(intent1);
					finish();
					break;
				// Code 1201 is a normal login success; the screen just closes.
				case 1201: // 普通用户 登录成功
					finish();
					break;
				// Code 1203 is a third-party login failure: the failure text plus the server's
				// retInfo is shown and the screen stays open.
				case 1203: //第三方用户(登录失败)
					UsertJson value = (UsertJson) msg.obj;
					SKToast.makeTextLong(SelfLoginActivity.this, getString(R.string.self_login_failure)
							+ value.getRetInfo());
					break;
				default:
					break;
			}
		};
	};
}
