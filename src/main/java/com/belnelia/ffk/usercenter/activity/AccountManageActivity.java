/*
 * Shows the signed-in user's profile header and, for each of three linked-account types (QQ, WX,
 * SW), whether that type is tied to the account, and lets the user link or unlink it. initData
 * starts two user-center requests: userInfo fills the header, and userListOpen fills the per-type
 * rows and caches the linked entries in mUsers. Linking starts a provider login in qqBind, wxBind
 * or sinaBind. Each provider callback hands its open id and token, with mHandler, to
 * SKManager.loginParameter; a 1202 message then delivers a ThirdUserBean that bind() submits with
 * the stored account name and password. Unlinking runs through unBind, a confirmation dialog and
 * onUnBindClick, which resets the row and drops the entry from mUsers.
 */
package com.belnelia.ffk.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.constants.UserConstants;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.bean.ThirdUserBean;
import com.belnelia.ffk.usercenter.panel.ControllerLoginHolder;
import com.belnelia.ffk.usercenter.util.HttpUtil;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.SinaAccessTokenKeeper;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserAccountListParameters;
import com.belnelia.transport.usercenter.request.UserAccountUnBindParameters;
import com.belnelia.transport.usercenter.request.UserInfoParameters;
import com.belnelia.transport.usercenter.request.UserLoginBindParameters;
import com.belnelia.transport.usercenter.response.AccountListJson;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Each bind button's text also holds its row's state. onClick compares that text with the unbind
 * string to choose between unlinking and linking, so every place that marks a row linked or
 * unlinked must also set the text.
 */
public class AccountManageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Public and static; replaced with a new instance and registered on every wxBind call.
	 */
	public static IWXAPI wxApi;
	/**
	 * Recreated on every qqBind call.
	 */
	public static Tencent mTencent;
	private FrameLayout mFlTitlebar;
	private FrameLayout mFlHead;
	private CustormImageView mIcon;
	private TextView mFFNum;
	private TextView mNick;
	private ImageView mIvArrow;
	private RelativeLayout mRlLogin;
	private LinearLayout mContainer;
	private TextView mTvQQNick;
	private TextView mTvQQBind;
	private TextView mTvWXNick;
	private TextView mTvWXBind;
	private TextView mTvSinaNick;
	private TextView mTvSinaBind;
	private ControllerLoginHolder mHeadHolder;
	private ProgressBar mLoading;
	/**
	 * Linked entries from the server list, grown by bind and shrunk by onUnBindClick. unBind
	 * searches it by type, so a row shown as linked needs a matching entry here before its
	 * confirmation dialog can open.
	 */
	private List<User> mUsers;
	/**
	 * Set from each 1202 message; bind() checks it, and bind's success callback reads it again for
	 * the new entry's type, nickname and id.
	 */
	private ThirdUserBean mBean;
	private Oauth2AccessToken mAccessToken;
	private WeiboAuth mAuthInfo;
	private SsoHandler mSsoHandler;

	private static final String TAG = "AccountManageActivity";
	/**
	 * Set true when wxBind sends an auth request; onResume then starts loadWXUserInfo, whose
	 * thread clears it. While it is true, wxBind sends no new request.
	 */
	public static boolean isWXLogin = false;
	/**
	 * Read only by loadWXUserInfo, as the code parameter of the token request; nothing in this
	 * class assigns it.
	 */
	public static String WX_CODE;
	
	/**
	 * Screens QQ login results. A null response or one with no keys shows the login failure toast.
	 * Anything else sets isServerSideLogin and goes to doComplete, which subclasses override.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				SKToast.makeTextShort(mActivity,
						getString(R.string.self_login_failure));
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			// A response object with no keys is treated the same as no response.
			if (null != jsonResponse && jsonResponse.length() == 0) {
				SKToast.makeTextShort(mActivity,
						getString(R.string.self_login_failure));
				return;
			}
			isServerSideLogin = true;
			doComplete((JSONObject) response);
		}

		/**
		 * Does nothing by default; loginListener overrides it to pull out the token and open id.
		 */
		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			SKLog.i(TAG, "onError: " + e.errorDetail);
		}

		@Override
		public void onCancel() {
			// Cancelling clears the flag that onComplete sets.
			if (isServerSideLogin) {
				isServerSideLogin = false;
			}
		}
	}

	/**
	 * Static, so its value outlives a single activity instance; qqBind clears it right after
	 * starting a login.
	 */
	private static boolean isServerSideLogin = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_account_manage);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After wxBind has sent a request, the next resume starts the token exchange; the worker
		// thread clears the flag so that one request normally leads to one exchange.
		if(isWXLogin){
			loadWXUserInfo();
		}
	}
	@Override
	protected void initView() {
		mFlTitlebar = (FrameLayout) findViewById(R.id.account_manage_fl_titlebar);
		mFlHead = (FrameLayout) findViewById(R.id.account_manage_fl_head);
		mContainer = (LinearLayout) findViewById(R.id.account_manage_container);
		mTvQQNick = (TextView) findViewById(R.id.tv_account_qq_nick);
		mTvQQBind = (TextView) findViewById(R.id.tv_account_qq_bind);
		mTvWXNick = (TextView) findViewById(R.id.tv_account_wx_nick);
		mTvWXBind = (TextView) findViewById(R.id.tv_account_wx_bind);
		mTvSinaNick = (TextView) findViewById(R.id.tv_account_sina_nick);
		mTvSinaBind = (TextView) findViewById(R.id.tv_account_sina_bind);
		mLoading = (ProgressBar) findViewById(R.id.account_manage_loading);
		
		mHeadHolder = new ControllerLoginHolder(this);
		mFlHead.addView(mHeadHolder.getRootView());
		mIcon = mHeadHolder.getIvIcon();
		mFFNum = mHeadHolder.getTvFFNum();
		mNick = mHeadHolder.getTvNick();
		mRlLogin = mHeadHolder.getRlLogin();
		mIvArrow = mHeadHolder.getIvArrow();
	}
	
	@Override
	protected void initTitleBar() throws Exception {
		// mTitleBarHolder, mTvTitle and mFlBack are not declared here and so come from
		// BaseActivity; the title text itself is set in initData.
		mFlTitlebar.addView(mTitleBarHolder.getRootView());
	}

	@Override
	protected void initData() {
		mTvTitle.setText(getString(R.string.account_manage));
		mLoading.setVisibility(View.VISIBLE);
		mContainer.setVisibility(View.GONE);
		mIvArrow.setVisibility(View.GONE);
		userInfo();
		userListOpen();
	}

	/**
	 * Returns without doing anything when there is no session user, leaving the header at its
	 * layout defaults. On success each header field falls back when empty: no picture shows the
	 * unlogged icon, no nickname shows the modify-nick prompt, and no name uses the session user's
	 * name.
	 */
	private void userInfo(){
		final User user = Session.getInstance().getUserInfo();
		if (SKTextUtil.isNull(user)) {
			return;
		}
		UserInfoParameters userInfoParameters = new UserInfoParameters();
		userInfoParameters.setTicket(user.getTicket());
		SKUserCenterAgent.getInstance().user_info(userInfoParameters,
				new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						boolean bol = BaseJsonBean.checkResult(AccountManageActivity.this,
								jsonBean);
						if (!bol) {
							SKToast.makeTextShort(mActivity,
									getString(R.string.account_manage_obtain_info_failure));
							return;
						}

						UsertJson result = (UsertJson) jsonBean;
						if (SKTextUtil.isNull(result.getResult())) {
							SKToast.makeTextShort(mActivity,
									getString(R.string.account_manage_obtain_info_failure));
							return;
						}

						if (SKTextUtil.isNull(result.getResult()
								.getHeadPicUrl())) {
							mIcon.setImageResource(R.mipmap.main_self_unlogin);
						} else {
							mIcon.setImageRoundHttpUrl(mActivity, result
									.getResult().getHeadPicUrl(), 5,
									R.mipmap.main_self_unlogin);
						}

						if (SKTextUtil.isNull(result.getResult().getNickname())) {
							mNick.setText(getString(R.string.info_modify_nick));
						} else {
							mNick.setText(result.getResult().getNickname());
						}

						if (SKTextUtil.isNull(result.getResult().getName())) {
							mFFNum.setText(user.getName());
						} else {
							mFFNum.setText(result.getResult().getName());
						}
					}

					@Override
					public void onError(SKError error) {
						super.onError(error);
						SKToast.makeTextShort(mActivity,
								getString(R.string.account_manage_obtain_info_failure));
					}
				});
	}

	/**
	 * With no session user no request is sent, so the spinner stays visible and the rows stay
	 * hidden.
	 */
	private void userListOpen(){
		UserAccountListParameters accountListParameters = new UserAccountListParameters();
		User user = Session.getInstance().getUserInfo();
		if(!SKTextUtil.isNull(user)){
			accountListParameters.setTicket(user.getTicket());
			SKUserCenterAgent.getInstance().user_listOpen(accountListParameters, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					// Both branches reveal the rows first, so a failed answer still shows them in
					// whatever state the layout gives them.
					if(SKTextUtil.isNull(jsonBean)){
						mLoading.setVisibility(View.GONE);
						mContainer.setVisibility(View.VISIBLE);
						SKToast.makeTextShort(AccountManageActivity.this, getString(R.string.account_manage_obtain_list_failure));
					}else{
						mLoading.setVisibility(View.GONE);
						mContainer.setVisibility(View.VISIBLE);
						boolean bol = BaseJsonBean.checkResult(AccountManageActivity.this, jsonBean);
						if(bol){
							AccountListJson accountListJson = (AccountListJson)jsonBean;
							// The server list replaces mUsers entirely. Each row whose type
							// appears switches to the linked look, and its button text becomes the
							// unbind string that onClick reads back. Entries of other types stay
							// in mUsers but change no row. If a type appears twice, the later
							// entry's nickname is the one shown.
							mUsers = accountListJson.getResult();
							if(!SKTextUtil.isNull(mUsers)){
								for (User user : mUsers) {
									if(!SKTextUtil.isNull(user)){
										if ("QQ".equals(user.getUserType())) {
											mTvQQNick.setText(user.getNickname());
											mTvQQBind.setText(getString(R.string.account_manage_unbind));
											mTvQQBind.setTextColor(getResources().getColor(R.color.bind_bg_color));
											mTvQQBind.setBackgroundResource(R.drawable.bind_bg);
										}else if("WX".equals(user.getUserType())) {
											mTvWXNick.setText(user.getNickname());
											mTvWXBind.setText(getString(R.string.account_manage_unbind));
											mTvWXBind.setTextColor(getResources().getColor(R.color.bind_bg_color));
											mTvWXBind.setBackgroundResource(R.drawable.bind_bg);
										}else if ("SW".equals(user.getUserType())) {
											mTvSinaNick.setText(user.getNickname());
											mTvSinaBind.setText(getString(R.string.account_manage_unbind));
											mTvSinaBind.setTextColor(getResources().getColor(R.color.bind_bg_color));
											mTvSinaBind.setBackgroundResource(R.drawable.bind_bg);
										}
									}
								}
							}
						}
					}
				}
				
				@Override
				public void onError(SKError error) {
					super.onError(error);
					mLoading.setVisibility(View.GONE);
					mContainer.setVisibility(View.VISIBLE);
					SKToast.makeTextShort(AccountManageActivity.this, getString(R.string.account_manage_obtain_list_failure));
				}
			});
			
		}
	}
	
	@Override
	protected void setListener() throws Exception {
		mFlBack.setOnClickListener(this);
		// The header row is only a display here, so taps on it do nothing.
		mRlLogin.setClickable(false);
		mTvQQBind.setOnClickListener(this);
		mTvWXBind.setOnClickListener(this);
		mTvSinaBind.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Each bind row first asks for the network type; a null result shows the no-network toast
		// and nothing more. Example: tapping the WX button while its text equals the unbind string
		// calls unBind("WX"), and any other text starts wxBind.
		if (mFlBack.getId() == v.getId()) {
			this.finish();
		}else if (mTvQQBind.getId() == v.getId()) {
			Integer state = NetworkUtil.getNetworkType(this);
			if (state == null) {
				SKToast.makeTextShort(this, getString(R.string.net_state_disable));
			}else{
				if (getString(R.string.account_manage_unbind).equals(mTvQQBind.getText())) {
					unBind("QQ");
				}else{
					qqBind();
				}
			}
		}else if (mTvWXBind.getId() == v.getId()) {
			Integer state = NetworkUtil.getNetworkType(this);
			if (state == null) {
				SKToast.makeTextShort(this, getString(R.string.net_state_disable));
			}else {
				if (getString(R.string.account_manage_unbind).equals(mTvWXBind.getText())) {
					unBind("WX");
				}else {
					wxBind();
				}
			}
		}else if (mTvSinaBind.getId() == v.getId()) {
			Integer state = NetworkUtil.getNetworkType(this);
			if (state == null) {
				SKToast.makeTextShort(this, getString(R.string.net_state_disable));
			}else {
				if (getString(R.string.account_manage_unbind).equals(mTvSinaBind.getText())) {
					unBind("SW");
				}else {
					sinaBind();
				}
			}
		}
	}

	/**
	 * Built by the default constructor while the activity is created, so it is bound to that
	 * thread's looper, and every message sent to it is handled there, including those resulting
	 * from loadWXUserInfo's worker thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(SKTextUtil.isNull(msg)){
				return;
			}
			// 1202 carries a ThirdUserBean and starts bind(); 1203 carries a UsertJson whose
			// retInfo is appended to the bind failure toast; other codes are ignored.
			switch (msg.what) {
			case 1202:
				mBean = (ThirdUserBean) msg.obj;
				bind();
				break;
			case 1203:
				UsertJson result = (UsertJson) msg.obj;
				SKToast.makeTextLong(
						AccountManageActivity.this,
						getString(R.string.account_manage_bind_failure)
								+ result.getRetInfo());
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Links the third-party identity to the current account by sending the account name together
	 * with the password kept in SKSharePerfance under USER_LOGIN_PASSWORD. If either is missing,
	 * or mBean is null, nothing is sent and no toast appears. An empty open user id is replaced by
	 * UserConstants.OPEN_USERID_DEFAULT, and login days is fixed at 1.
	 */
	private void bind(){
		User user = Session.getInstance().getUserInfo();
		String name = user.getName();
		String password = SKSharePerfance.getInstance().getString(
				"USER_LOGIN_PASSWORD", null);
		if(!SKTextUtil.isNull(name) && !SKTextUtil.isNull(password)){
			UserLoginBindParameters mParameters = new UserLoginBindParameters();
			if(SKTextUtil.isNull(mBean)){
				return;
			}
			String openUserId = mBean.getOpenUserId();
			if(!SKTextUtil.isNull(openUserId)){
				mParameters.setOpenUserId(openUserId);
			}else {
				mParameters.setOpenUserId(UserConstants.OPEN_USERID_DEFAULT);
			}
			mParameters.setName(name);
			mParameters.setPassword(password);
			mParameters.setLoginDays(1);
			SKUserCenterAgent.getInstance().user_bindOpen(mParameters, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					UsertJson result = (UsertJson) jsonBean;
					// Success here is judged only by ret being 0, not by checkResult. On success a
					// User built from mBean is appended to mUsers, so a later unBind can find it,
					// and the matching row switches to the linked look.
					if(result.getRet() == 0){
						User user = new User();
						String userType = mBean.getThirdUserType();
						String nickName = mBean.getNickName();
						String id = mBean.getOpenUserId();
						user.setUserType(userType);
						user.setNickname(nickName);
						user.setId(id);
						
						if (mUsers == null) {
							mUsers = new ArrayList<User>();
						}
						mUsers.add(user);
						if ("QQ".equals(user.getUserType())) {
							mTvQQNick.setText(user.getNickname());
							mTvQQBind.setText(getString(R.string.account_manage_unbind));
							mTvQQBind.setTextColor(getResources().getColor(R.color.bind_bg_color));
							mTvQQBind.setBackgroundResource(R.drawable.bind_bg);
						}else if("WX".equals(user.getUserType())){
							mTvWXNick.setText(user.getNickname());
							mTvWXBind.setText(getString(R.string.account_manage_unbind));
							mTvWXBind.setTextColor(getResources().getColor(R.color.bind_bg_color));
							mTvWXBind.setBackgroundResource(R.drawable.bind_bg);
						}else if ("SW".equals(user.getUserType())) {
							mTvSinaNick.setText(user.getNickname());
							mTvSinaBind.setText(getString(R.string.account_manage_unbind));
							mTvSinaBind.setTextColor(getResources().getColor(R.color.bind_bg_color));
							mTvSinaBind.setBackgroundResource(R.drawable.bind_bg);
						}
						
						SKToast.makeTextShort(AccountManageActivity.this, getString(R.string.account_manage_bind) + result.getRetInfo());
					}else {
						SKToast.makeTextShort(AccountManageActivity.this, getString(R.string.account_manage_bind_failure) + result.getRetInfo());
					}
				}
				
				@Override
				public void onError(SKError error) {
					super.onError(error);
					SKToast.makeTextLong(AccountManageActivity.this, getString(R.string.account_manage_bind_failure) + error.getRetInfo());
				}
			});
		}
	}
	
	/**
	 * Sends only the entry's id as the open user id. On success the row goes back to the type
	 * label and the no-bind text, which differs from the unbind string, so the next tap links
	 * again, and the entry is removed from mUsers. When checkResult returns false this method
	 * shows no toast.
	 */
	private void onUnBindClick(final User user){
		
		UserAccountUnBindParameters parameters = new UserAccountUnBindParameters();
		if(!SKTextUtil.isNull(user)){
			parameters.setOpenUserId(user.getId());
			SKUserCenterAgent.getInstance().user_unbindOpen(parameters, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					if(SKTextUtil.isNull(jsonBean)){
						SKToast.makeTextShort(AccountManageActivity.this, getString(R.string.account_manage_unbind_failure));
					}else {	
						boolean bol = BaseJsonBean.checkResult(AccountManageActivity.this, jsonBean);
						if(bol){
							if ("QQ".equals(user.getUserType())) {
								mTvQQNick.setText(getString(R.string.type_qq));
								mTvQQBind.setText(getString(R.string.account_manage_no_bind));
								mTvQQBind.setTextColor(getResources().getColor(R.color.common_text_selected));
								mTvQQBind.setBackgroundResource(R.drawable.order_bg);
							}else if("WX".equals(user.getUserType())){
								mTvWXNick.setText(getString(R.string.type_wx));
								mTvWXBind.setText(getString(R.string.account_manage_no_bind));
								mTvWXBind.setTextColor(getResources().getColor(R.color.common_text_selected));
								mTvWXBind.setBackgroundResource(R.drawable.order_bg);
							}else if ("SW".equals(user.getUserType())) {
								mTvSinaNick.setText(getString(R.string.type_sina));
								mTvSinaBind.setText(getString(R.string.account_manage_no_bind));
								mTvSinaBind.setTextColor(getResources().getColor(R.color.common_text_selected));
								mTvSinaBind.setBackgroundResource(R.drawable.order_bg);
							}
							mUsers.remove(user);
							SKToast.makeTextShort(AccountManageActivity.this, getString(R.string.account_manage_unbind) + jsonBean.getRetInfo());
						}
					}
				}
				
				@Override
				public void onError(SKError error) {
					super.onError(error);
					SKToast.makeTextShort(AccountManageActivity.this, getString(R.string.account_manage_unbind_failure));
				}
			});
		}
	}
	
	// 新浪微博
	private void initSinaWeibo() {
		// Builds the Weibo auth info and SSO handler anew on each call and reads any saved token.
		// Errors are only logged, so mSsoHandler then keeps its previous value.
		try {
			mAuthInfo = new WeiboAuth(this, "YOUR_SINA_APP_KEY",
					"http://www.sina.com", "email,direct_messages_read,direct_messages_write,"
							+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
							+ "follow_app_official_microblog," + "invitation_write");

			mSsoHandler = new SsoHandler(this, mAuthInfo);
			mAccessToken = SinaAccessTokenKeeper.readAccessToken(this);
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}

	}

	/**
	 * authorize hands control to the Weibo SDK. The result arrives in AuthListener, and
	 * onActivityResult must forward activity results to mSsoHandler for that callback to run.
	 */
	private void sinaBind() {
		try {
			initSinaWeibo();
			mSsoHandler.authorize(new AuthListener());
			SKToast.makeTextShort(this,
					getString(R.string.account_manage_bind_sina));
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
	}

	/**
	 * When the parsed token has both a uid and a token string, passes them with type SW to
	 * SKManager.loginParameter. The parsed token replaces mAccessToken but is not saved here.
	 * Cancelling does nothing, and an SDK exception shows its message.
	 */
	class AuthListener implements WeiboAuthListener {

		// 认证完成
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			try {
				mAccessToken = Oauth2AccessToken.parseAccessToken(values);
				Log.i(TAG, "Uid: " + mAccessToken.getUid());
				String UId = mAccessToken.getUid();
				String token = mAccessToken.getToken();

				if (!SKTextUtil.isNull(UId) && !SKTextUtil.isNull(token)
						&& !SKTextUtil.isNull(mHandler)) {
					SKManager.loginParameter(mHandler, UId, token,
							"SW",
							"YOUR_SINA_APP_KEY");
				}
			} catch (Exception e) {
				SKLog.e(TAG, e.toString());
			}

		}

		// 取消认证
		@Override
		public void onCancel() {
		}

		// 认证失败
		@Override
		public void onWeiboException(WeiboException e) {
			SKToast.makeTextShort(mActivity, e.getMessage());
		}

	}

	/**
	 * Recreates and registers the API object, then sends an auth request only when none is pending
	 * and the WeChat package is installed. isWXLogin is set before sendReq so that onResume starts
	 * the token exchange when the user comes back.
	 */
	private void wxBind() {
		try {
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
			wxApi.registerApp("YOUR_WX_APP_ID");
			Integer state = NetworkUtil.getNetworkType(this);
			boolean bol = CommonUtils.isInstalled(this,
					"com.tencent.mm");
			if (state == null) {
				SKToast.makeTextShort(this,
						getString(R.string.net_state_disable));
			} else {
				if (!isWXLogin) {
					if (bol) {
						isWXLogin = true;
						SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "wechat_sdk_demo";
						wxApi.sendReq(req);
						SKToast.makeTextShort(this, getString(R.string.account_manage_bind_wx));

					} else {
						isWXLogin = false;
						SKToast.makeTextShort(this,
								getString(R.string.wx_is_uninstall));
					}

				}
			}
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
	}

	/**
	 * Runs the code-for-token exchange on a new thread, because httpsGet performs a network call
	 * and Android does not allow network calls on the main thread.
	 */
	private void loadWXUserInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Looper.prepare();
					// Cleared first, so a later resume does not start another exchange for the
					// same pending request.
					isWXLogin = false;
					String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
							+ "YOUR_WX_APP_ID"
							+ "&secret="
							+ "YOUR_WX_APP_SECRET"
							+ "&code="
							+ WX_CODE
							+ "&grant_type=authorization_code";
					String tokenResult = HttpUtil.httpsGet(accessTokenUrl);
					// the response carries the access token, so only its presence is logged
					SKLog.i("wxauth", "tokenResult : " + (tokenResult == null ? "null" : "received"));
					if (tokenResult != null) {
						com.alibaba.fastjson.JSONObject tokenObj = JSON
								.parseObject(tokenResult);
						SKLog.i("wxauth", "tokenObj : " + (tokenObj == null ? "null" : "parsed"));
						String accessToken = tokenObj.getString("access_token");
						String refreshToken = tokenObj
								.getString("refresh_token");
						String openId = tokenObj.getString("openid");

						// Only openid and access_token are forwarded, with type WX. A response
						// missing either sends nothing, and the user sees no message.
						if (!SKTextUtil.isNull(openId)
								&& !SKTextUtil.isNull(accessToken)
								&& !SKTextUtil.isNull(mHandler)) {
							SKManager.loginParameter(mHandler, openId,
									accessToken, "WX",
									"YOUR_WX_APP_ID");
						}
					}
				} catch (Exception e) {
					SKLog.e(TAG, e.toString());
				}
			}
		}).start();

	}


	/**
	 * login opens the QQ flow; its result returns through onActivityResult, which passes the QQ
	 * request codes to Tencent.onActivityResultData along with loginListener.
	 */
	private void qqBind(){
		try {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			mTencent.login(this, "all", loginListener);
			isServerSideLogin = false;
			SKToast.makeTextShort(this, getString(R.string.account_manage_bind_qq));
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
	}
	
	/**
	 * Reads access_token and openid from the QQ response. org.json's getString throws when a key
	 * is missing, and that exception is only logged at debug level, so the user sees no message.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject jsonObject) {
			try {
				String token = jsonObject.getString("access_token");
				String openid = jsonObject.getString("openid");
				if (!SKTextUtil.isNull(token) && !SKTextUtil.isNull(openid) 
						&& !SKTextUtil.isNull(mHandler)) {
					SKManager.loginParameter(mHandler, openid, token, "QQ", "YOUR_QQ_APP_ID");
				}
			} catch (Exception e) {
				SKLog.d(TAG, e.toString());
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "-->onActivityResult ：" + requestCode + " resultCode："
				+ resultCode);

		// QQ login request codes
		if (requestCode == 11101
		        || requestCode == 10102) {
		    Tencent.onActivityResultData(requestCode,resultCode,data,loginListener);
		}else if (mSsoHandler != null) {
			// SSO 授权回调
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	/**
	 * Finds the first entry in mUsers whose user type equals type and opens the confirmation
	 * dialog for it; with no match or an empty list, nothing is shown. Each entry visited gets the
	 * session user's name copied in, and showDialog displays that name as the account to remember.
	 */
	private void unBind(String type){
		User user1 = Session.getInstance().getUserInfo();
		if(!SKTextUtil.isNull(mUsers)){
			for (User user : mUsers) {
				user.setName(user1.getName());
				if(SKTextUtil.isNull(user)){
					return;
				}else {
					if(user.getUserType().equals(type)){
						if ("QQ".equals(type)) {
							String des = getString(R.string.type_qq);
							showDialog(des,user);
							break;
						}else if("WX".equals(type)){
							String des = getString(R.string.type_wx);
							showDialog(des,user);
							break;
						}else if("SW".equals(type)){
							String des = getString(R.string.type_sina);
							showDialog(des,user);
							break;
						}
					}else {
						continue;
					}
				}
			}
		}
	}
	
	/**
	 * The dialog cannot be cancelled, so only its two buttons close it. Confirming dismisses it
	 * and then sends the unbind request; cancelling sends nothing. Its text lines are built from
	 * des, the type label, and from the account name that unBind copied into user.
	 */
	private void showDialog(String des,final User user){
		final Dialog dialog = new Dialog(AccountManageActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_unbind);
		dialog.setCancelable(false);
		dialog.show();
		TextView tvOk = (TextView) dialog.findViewById(R.id.unbind_sure_btn);
		TextView tvCancel = (TextView) dialog.findViewById(R.id.unbind_native_btn);
		TextView des1 = (TextView) dialog.findViewById(R.id.unbind_tv_des1);
		TextView des20 = (TextView) dialog.findViewById(R.id.unbind_tv_des20);
		TextView des21 = (TextView) dialog.findViewById(R.id.unbind_tv_des21);
		TextView des3 = (TextView) dialog.findViewById(R.id.unbind_tv_des3);
		TextView des4 = (TextView) dialog.findViewById(R.id.unbind_tv_des4);
		des1.setText("您正在使用视客账号关联1个" + des + "账号");
		des20.setText("请您牢记该视客账号：");
		des21.setText(user.getName());
		des3.setText("1.解绑后需要使用此账号进行登录，解绑后的账号仍可正常使用，忘记密码请在登录页找回密码；");
		des4.setText("2.该账号下关联的" + des + "账号将解绑；");
		tvOk.setTextColor(getResources().getColor(R.color.bind_bg_color));
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				onUnBindClick(user);
			}
		});
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
