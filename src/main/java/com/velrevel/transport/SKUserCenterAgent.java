/*
 * Turns each user-center endpoint into one method call that prepares the caller's parameter
 * object, logs the request and starts a new SKAsyncTask on one shared cached thread pool. The
 * method then returns the running task. Callers get the single agent through getInstance, which
 * also gives the calling thread a Looper if it has none. Every request method runs the same steps
 * in the same order: setServiceType rewrites and logs the parameters, an SKAsyncTask is built from
 * the endpoint's getValue string, the HTTP method, an optional Dialog and the listener, and
 * executeOnExecutor launches it with the parameters. Most endpoints pair a full overload with a
 * short one that fixes a null Dialog and a default HTTP method.
 */
package com.velrevel.transport;

import android.app.Dialog;
import android.os.Looper;

import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKAsyncTask;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.iepg.request.BookMarkDeleteParameters;
import com.velrevel.transport.iepg.request.ChannelBookMarkCancelParameters;
import com.velrevel.transport.iepg.request.FeedbackParameters;
import com.velrevel.transport.ums.request.DeviceLogReportParameters;
import com.velrevel.transport.url.RequestUserCenterUrls;
import com.velrevel.transport.usercenter.request.BookmarkTempGetParameters;
import com.velrevel.transport.usercenter.request.GetLongUrlParameters;
import com.velrevel.transport.usercenter.request.PhoneExistParameters;
import com.velrevel.transport.usercenter.request.ProductWeiOrderNoticeParameters;
import com.velrevel.transport.usercenter.request.RegisterByNameParameters;
import com.velrevel.transport.usercenter.request.ResourceCommentDetailParameters;
import com.velrevel.transport.usercenter.request.ResourceCommentParameters;
import com.velrevel.transport.usercenter.request.ResourceDelParameters;
import com.velrevel.transport.usercenter.request.ResourceDeletePursuitParameters;
import com.velrevel.transport.usercenter.request.ResourceDetailParameters;
import com.velrevel.transport.usercenter.request.ResourceDetailUserActionParameters;
import com.velrevel.transport.usercenter.request.ResourceGetUpdateTimeParameters;
import com.velrevel.transport.usercenter.request.ResourceLikeParameters;
import com.velrevel.transport.usercenter.request.ResourceListCommentParameters;
import com.velrevel.transport.usercenter.request.ResourceListMessageParameters;
import com.velrevel.transport.usercenter.request.ResourceListParameters;
import com.velrevel.transport.usercenter.request.ResourceListPursuitParameters;
import com.velrevel.transport.usercenter.request.ResourceListReplyParameters;
import com.velrevel.transport.usercenter.request.ResourcePostParameters;
import com.velrevel.transport.usercenter.request.ResourcePursuitParameters;
import com.velrevel.transport.usercenter.request.ResourceReportParameters;
import com.velrevel.transport.usercenter.request.SMSActCodeParameters;
import com.velrevel.transport.usercenter.request.UserAccountListParameters;
import com.velrevel.transport.usercenter.request.UserAccountUnBindParameters;
import com.velrevel.transport.usercenter.request.UserAddFavoriteParameters;
import com.velrevel.transport.usercenter.request.UserBindDeviceParameters;
import com.velrevel.transport.usercenter.request.UserBindListParameters;
import com.velrevel.transport.usercenter.request.UserBookmarkTopParameters;
import com.velrevel.transport.usercenter.request.UserFavoriteListParameters;
import com.velrevel.transport.usercenter.request.UserFavoriteWhetherParameters;
import com.velrevel.transport.usercenter.request.UserGetBookMarkDetailParameters;
import com.velrevel.transport.usercenter.request.UserGetBookMarkListParameters;
import com.velrevel.transport.usercenter.request.UserInfoParameters;
import com.velrevel.transport.usercenter.request.UserInitPasswordParameters;
import com.velrevel.transport.usercenter.request.UserLoginBindParameters;
import com.velrevel.transport.usercenter.request.UserLoginByPhoneParameters;
import com.velrevel.transport.usercenter.request.UserLoginParameters;
import com.velrevel.transport.usercenter.request.UserModifyNameParameters;
import com.velrevel.transport.usercenter.request.UserModifyParameters;
import com.velrevel.transport.usercenter.request.UserModifyPhoneParameters;
import com.velrevel.transport.usercenter.request.UserPasswordFindParameters;
import com.velrevel.transport.usercenter.request.UserRegisterParameters;
import com.velrevel.transport.usercenter.request.UserRemoteLoginParameters;
import com.velrevel.transport.usercenter.request.UserSetEthAccountParameters;
import com.velrevel.transport.usercenter.request.UserShareParameters;
import com.velrevel.transport.usercenter.request.UserTopFavoriteParameters;
import com.velrevel.transport.usercenter.request.UserUploadHeadPicParameters;
import com.velrevel.transport.usercenter.request.UserVerifySMSActCodeParameters;
import com.velrevel.util.log.SKLog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The agent keeps no per-request state. Its only instance field is the executor, so calls from
 * many threads share nothing but that pool and the static singleton reference, and each request
 * carries its own task, parameters and listener.
 */
public class SKUserCenterAgent {
	/**
	 * volatile is what makes the double-checked locking in getInstance correct. Without it, a
	 * thread could see a non-null reference before the constructor's writes, including the
	 * executor field, became visible, and would then submit work to a null executor.
	 */
	private static volatile SKUserCenterAgent mSKUserCenterAgent;
	/**
	 * One pool serves every request. A cached pool starts a new thread whenever no idle one is
	 * free and reuses idle threads, so requests run in parallel with no cap and no ordering. For
	 * example, calling user_login and then user_info back to back does not ensure the login reply
	 * comes first.
	 */
	private Executor executor = Executors.newCachedThreadPool();

	/**
	 * The constructor is private, so getInstance is the only way to get an agent. That keeps one
	 * executor shared by every caller instead of one pool per instance.
	 */
	private SKUserCenterAgent() {
	}

	/**
	 * Creates the agent lazily on first use and returns the same reference to every thread
	 * afterwards. The Looper step below runs on every call, not only on the call that creates the
	 * instance.
	 */
	public static SKUserCenterAgent getInstance() {
		// This first check skips the lock once the instance exists, so later calls cost only a
		// volatile read.
		if (null == mSKUserCenterAgent) {
			synchronized (SKUserCenterAgent.class) {
				// The second check inside the lock stops two threads that both passed the first
				// check from each building an agent, which would give them separate executors.
				if (null == mSKUserCenterAgent) {
					mSKUserCenterAgent = new SKUserCenterAgent();
				}
			}
		}
		// 非主线程且尚无 Looper 时准备一个
		if (Looper.myLooper() == null) {
			// Looper.prepare throws if the thread already has a Looper, so the null check above is
			// what lets the same worker thread call getInstance repeatedly without failing. An
			// app's main thread already has a Looper, so only other threads reach this line. It
			// prepares the Looper but does not start its loop.
			Looper.prepare();
		}
		// Every caller, on any thread, gets the same agent and so the same executor.
		return mSKUserCenterAgent;
	}
	/**
	 * This is the shared first step of every request method. It changes the caller's parameter
	 * object in place before the task sees it, so the change stays if the same object is reused
	 * for a later request.
	 */
	protected void setServiceType(BaseParameters baseParameters, RequestUserCenterUrls url) {
		// A null parameter object skips both changes, but the method still logs. url must not be
		// null, because the log line reads from it; every caller in this class passes a
		// RequestUserCenterUrls constant.
		if (baseParameters != null) {
			// Example: parameters whose custom type is FFK come back as UNKNOWN. Any other custom
			// type, UNKNOWN included, is left as it was.
			if (baseParameters.getCustomType() == VersionTypeEnum.FFK) {
				baseParameters.setCustomType(VersionTypeEnum.UNKNOWN);
			}
			// Any non-null parameter object gets FUC_URL as its service type here, whatever the
			// caller set before, so every request sent through this agent carries it.
			baseParameters.setServiceType(ServiceType.FUC_URL);
		}
		// Logs at debug level under the user-center tag before the task is built: the endpoint's
		// description in quotes, then its value. For example, a constant with description D and
		// value V logs "start request \"D\" method name V" in the original wording.
		SKLog.d("【用户中心】", "开始请求" + "\"" + url.getDesc() + "\"" + "方法名为" + url.getValue());
	}
	/**
	 * 用户跟运营商绑定接口
	 * 
	 * @param userLoginBindParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_bindOpen(Dialog dialog, UserLoginBindParameters userLoginBindParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// Parameters are tagged before the task is built, so the FUC_URL service type and any FFK
		// rewrite are already in place when the task reads them.
		setServiceType(userLoginBindParameters, RequestUserCenterUrls.USER_BINDOPEN);
		// The Dialog may be null; it goes to SKAsyncTask unchanged, together with the endpoint
		// path string from getValue, the chosen HTTP method and the listener.
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_BINDOPEN.getValue(), httpMethod,
				requestListener);
		// executeOnExecutor starts the task on the shared pool and returns it. The cast narrows
		// that return value back to SKAsyncTask so callers keep a typed handle to the running
		// request.
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, userLoginBindParameters);

	}
	/**
	 * The short form passes a null Dialog and GET. Most endpoints below pair a full overload with
	 * a short one like this. The short form's HTTP method differs from one endpoint to another, so
	 * check it before switching overloads.
	 */
	public SKAsyncTask user_bindOpen(UserLoginBindParameters userLoginBindParameters, RequestListener requestListener) {
		return user_bindOpen(null, userLoginBindParameters, HttpMethod.GET, requestListener);
	}
	/**
	 * 获取用户信息接口
	 * 
	 * @param userInfoParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_info(Dialog dialog, UserInfoParameters userInfoParameters, HttpMethod httpMethod,
			RequestListener requestListener) {
		// Same three steps as user_bindOpen; only the endpoint constant and the parameter type
		// change. The constant must be the same in setServiceType and in the SKAsyncTask
		// constructor, or the log would name a different endpoint from the one actually requested.
		setServiceType(userInfoParameters, RequestUserCenterUrls.USER_INFO);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_INFO.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, userInfoParameters);
	}
	/**
	 * The short form sends GET with no Dialog.
	 */
	public SKAsyncTask user_info(UserInfoParameters userInfoParameters, RequestListener requestListener) {
		return user_info(null, userInfoParameters, HttpMethod.GET, requestListener);
	}

	/**
	 * 用户接入账号列表接口
	 * 
	 * @param userAccountListParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_listOpen(Dialog dialog, UserAccountListParameters userAccountListParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// Lists the accounts linked through USER_LISTOPEN. The parameters are tagged and passed as
		// they are; nothing else here reads or checks them.
		setServiceType(userAccountListParameters, RequestUserCenterUrls.USER_LISTOPEN);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_LISTOPEN.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, userAccountListParameters);
	}
	/**
	 * The short form defaults to GET and a null Dialog.
	 */
	public SKAsyncTask user_listOpen(UserAccountListParameters userAccountListParameters, RequestListener requestListener) {
		return user_listOpen(null, userAccountListParameters, HttpMethod.GET, requestListener);
	}

	/**
	 * 用户接入账号解绑
	 * 
	 * @param accountUnBindParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_unbindOpen(Dialog dialog, UserAccountUnBindParameters accountUnBindParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// This request changes what is bound on the server side, yet the short overload below
		// still sends it as GET. Use this full overload to choose another method.
		setServiceType(accountUnBindParameters, RequestUserCenterUrls.USER_UNBINDOPEN);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_UNBINDOPEN.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, accountUnBindParameters);
	}
	public SKAsyncTask user_unbindOpen(UserAccountUnBindParameters accountUnBindParameters, RequestListener requestListener) {
		// The short form defaults to GET.
		return user_unbindOpen(null, accountUnBindParameters, HttpMethod.GET, requestListener);
	}

	/**
	 * 用户登录
	 * 
	 * @param loginParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_login(Dialog dialog, UserLoginParameters loginParameters, HttpMethod httpMethod,
			RequestListener requestListener) {
		// Login is not serialized against other calls. The task goes to the shared pool at once,
		// so a request sent right after this one may reach the server or return first.
		setServiceType(loginParameters, RequestUserCenterUrls.USER_LOGIN);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_LOGIN.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, loginParameters);
	}
	public SKAsyncTask user_login(UserLoginParameters loginParameters, RequestListener requestListener) {
		// The short form defaults to GET with no Dialog.
		return user_login(null, loginParameters, HttpMethod.GET, requestListener);
	}

	/**
	 * 用户手机登录
	 * 
	 * @param loginByPhoneParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_loginByPhone(Dialog dialog, UserLoginByPhoneParameters loginByPhoneParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// Phone login follows the same path as user_login, but with its own parameter type and the
		// USER_LOGINBYPHONE constant.
		setServiceType(loginByPhoneParameters, RequestUserCenterUrls.USER_LOGINBYPHONE);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_LOGINBYPHONE.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, loginByPhoneParameters);

	}
	public SKAsyncTask user_loginByPhone(UserLoginByPhoneParameters loginByPhoneParameters,
			RequestListener requestListener) {
		// The short form defaults to GET.
		return user_loginByPhone(null, loginByPhoneParameters, HttpMethod.GET, requestListener);

	}

	/**
	 * 获取短信验证码
	 * 
	 * @param smsActCodeParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_getSMSActCode(Dialog dialog, SMSActCodeParameters smsActCodeParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// Each call builds and starts a new task, so two quick calls send two SMS-code requests.
		// Nothing in this agent drops duplicates.
		setServiceType(smsActCodeParameters, RequestUserCenterUrls.USER_GETSMSACTCODE);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_GETSMSACTCODE.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, smsActCodeParameters);

	}
	public SKAsyncTask user_getSMSActCode(SMSActCodeParameters smsActCodeParameters,
			RequestListener requestListener) {
		// The short form defaults to GET with no Dialog.
		return user_getSMSActCode(null, smsActCodeParameters, HttpMethod.GET, requestListener);

	}

	/**
	 * 手机号是否已经注册 true false
	 * 
	 * @param phoneExistParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_phoneExist(Dialog dialog, PhoneExistParameters phoneExistParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// The answer comes back through the listener, not the return value. The returned
		// SKAsyncTask is only a handle to the request in flight.
		setServiceType(phoneExistParameters, RequestUserCenterUrls.USER_PHONEEXIST);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_PHONEEXIST.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, phoneExistParameters);
	}
	public SKAsyncTask user_phoneExist(PhoneExistParameters phoneExistParameters, RequestListener requestListener) {
		// The short form defaults to GET.
		return user_phoneExist(null, phoneExistParameters, HttpMethod.GET, requestListener);
	}

	/**
	 * 验证 短信验证码是否正确
	 * 
	 * @param verifySMSActCodeParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_verifySMSActCode(Dialog dialog, UserVerifySMSActCodeParameters verifySMSActCodeParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// The code being checked travels inside verifySMSActCodeParameters, which setServiceType
		// tags like any other parameter object.
		setServiceType(verifySMSActCodeParameters, RequestUserCenterUrls.USER_VERIFYSMSACTCODE);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_VERIFYSMSACTCODE.getValue(),
				httpMethod, requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, verifySMSActCodeParameters);

	}
	public SKAsyncTask user_verifySMSActCode(UserVerifySMSActCodeParameters verifySMSActCodeParameters,
			RequestListener requestListener) {
		// The short form defaults to GET with no Dialog.
		return user_verifySMSActCode(null, verifySMSActCodeParameters, HttpMethod.GET, requestListener);

	}

	/**
	 * 用户绑定设备
	 * 
	 * @param bindDeviceParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_bindDevic(Dialog dialog, UserBindDeviceParameters bindDeviceParameters, HttpMethod httpMethod,
			RequestListener requestListener) {
		// The method is named user_bindDevic while its endpoint constant is USER_BINDDEVICE;
		// callers must use the method name exactly as written.
		setServiceType(bindDeviceParameters, RequestUserCenterUrls.USER_BINDDEVICE);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_BINDDEVICE.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, bindDeviceParameters);

	}
	public SKAsyncTask user_bindDevic(UserBindDeviceParameters bindDeviceParameters, RequestListener requestListener) {
		// The short form defaults to GET.
		return user_bindDevic(null, bindDeviceParameters, HttpMethod.GET, requestListener);

	}

	/**
	 * 用户绑定列表
	 * 
	 * @param bindListParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_bindList(Dialog dialog, UserBindListParameters bindListParameters, HttpMethod httpMethod,
			RequestListener requestListener) {
		// Reads the binding list through USER_BINDLIST with the same tag, build and execute steps.
		setServiceType(bindListParameters, RequestUserCenterUrls.USER_BINDLIST);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_BINDLIST.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, bindListParameters);

	}
	public SKAsyncTask user_bindList(UserBindListParameters bindListParameters, RequestListener requestListener) {
		// The short form defaults to GET with no Dialog.
		return user_bindList(null, bindListParameters, HttpMethod.GET, requestListener);

	}

	/**
	 * 上传用户头像
	 * 
	 * @param uploadHeadPicParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_uploadHeadPic(Dialog dialog, UserUploadHeadPicParameters uploadHeadPicParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// The upload data is whatever uploadHeadPicParameters holds. This method only tags it and
		// passes it to the task.
		setServiceType(uploadHeadPicParameters, RequestUserCenterUrls.USER_UPLOADHEADPIC);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_UPLOADHEADPIC.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, uploadHeadPicParameters);

	}
	public SKAsyncTask user_uploadHeadPic(UserUploadHeadPicParameters uploadHeadPicParameters,
			RequestListener requestListener) {

		// Among the user_ methods, this is the only short overload that defaults to POST. Every
		// other user_ short form, and every fixed user_ method, uses GET.
		return user_uploadHeadPic(null, uploadHeadPicParameters, HttpMethod.POST, requestListener);

	}

	/**
	 * 远程设备登录 用户登录
	 * 
	 * @param remoteLoginParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_remoteLogin(Dialog dialog, UserRemoteLoginParameters remoteLoginParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// Remote-device login uses its own constant, USER_REMOTELOGIN, but the same parameter
		// handling as user_login.
		setServiceType(remoteLoginParameters, RequestUserCenterUrls.USER_REMOTELOGIN);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_REMOTELOGIN.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, remoteLoginParameters);

	}
	public SKAsyncTask user_remoteLogin(UserRemoteLoginParameters remoteLoginParameters,
			RequestListener requestListener) {
		// The short form defaults to GET.
		return user_remoteLogin(null, remoteLoginParameters, HttpMethod.GET, requestListener);

	}

	/**
	 * 用户注册并登录接口
	 * 
	 * @param registerParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_register(Dialog dialog, UserRegisterParameters registerParameters, HttpMethod httpMethod,
			RequestListener requestListener) {
		// Registers through USER_REGISTER. The matching short overload is declared after
		// user_registerByName below.
		setServiceType(registerParameters, RequestUserCenterUrls.USER_REGISTER);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_REGISTER.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, registerParameters);
	}

	/**
	 * 用户注册 name
	 * 
	 * @param registerByNameParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_registerByName(RegisterByNameParameters registerByNameParameters, RequestListener requestListener) {
		// There is no Dialog or HTTP method parameter: the Dialog is always null and the method is
		// always GET. A caller that needs another method needs a new overload.
		setServiceType(registerByNameParameters, RequestUserCenterUrls.USER_REGISTER_BY_NAME);
		SKAsyncTask asyncTask = new SKAsyncTask(null, RequestUserCenterUrls.USER_REGISTER_BY_NAME.getValue(), HttpMethod.GET,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, registerByNameParameters);
	}
	public SKAsyncTask user_register(UserRegisterParameters registerParameters, RequestListener requestListener) {
		// The short form for user_register defaults to GET with no Dialog.
		return user_register(null, registerParameters, HttpMethod.GET, requestListener);
	}
	/**
	 * 用户密码找回
	 * 
	 * @param passwordFindParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_passwordFind(Dialog dialog, UserPasswordFindParameters passwordFindParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// Password recovery takes the same path as the other user_ calls.
		setServiceType(passwordFindParameters, RequestUserCenterUrls.USER_PASSWORDFIND);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_PASSWORDFIND.getValue(),
				httpMethod, requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, passwordFindParameters);
	}
	public SKAsyncTask user_passwordFind(UserPasswordFindParameters passwordFindParameters,
			RequestListener requestListener) {
		// The short form defaults to GET.
		return user_passwordFind(null, passwordFindParameters, HttpMethod.GET, requestListener);
	}

	/**
	 * 用户初始化密码
	 * 
	 * @param initPasswordParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_initPassword(Dialog dialog, UserInitPasswordParameters initPasswordParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// Uses the USER_INITPASSWORD constant, which is separate from user_passwordFind's.
		setServiceType(initPasswordParameters, RequestUserCenterUrls.USER_INITPASSWORD);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_INITPASSWORD.getValue(),
				httpMethod, requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, initPasswordParameters);
	}
	public SKAsyncTask user_initPassword(UserInitPasswordParameters initPasswordParameters,
			RequestListener requestListener) {
		// The short form defaults to GET with no Dialog.
		return user_initPassword(null, initPasswordParameters, HttpMethod.GET, requestListener);
	}

	/**
	 * 用户信息修改
	 * 
	 * @param modifyParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_modify(Dialog dialog, UserModifyParameters modifyParameters, HttpMethod httpMethod,
			RequestListener requestListener) {
		// Profile changes also take the plain tag, build and execute steps. The agent does not
		// check which fields are set.
		setServiceType(modifyParameters, RequestUserCenterUrls.USER_MODIFY);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_MODIFY.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, modifyParameters);
	}
	public SKAsyncTask user_modify(UserModifyParameters modifyParameters, RequestListener requestListener) {
		// Even this update request defaults to GET in the short form.
		return user_modify(null, modifyParameters, HttpMethod.GET, requestListener);
	}

	/**
	 * 用户修改手机号码
	 * 
	 * @param modifyPhoneParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_modifyPhone(Dialog dialog, UserModifyPhoneParameters modifyPhoneParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// Phone-number change uses its own constant and parameter type.
		setServiceType(modifyPhoneParameters, RequestUserCenterUrls.USER_MODIFYPHONE);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_MODIFYPHONE.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, modifyPhoneParameters);
	}
	public SKAsyncTask user_modifyPhone(UserModifyPhoneParameters modifyPhoneParameters, RequestListener requestListener) {
		// The short form defaults to GET.
		return user_modifyPhone(null, modifyPhoneParameters, HttpMethod.GET, requestListener);
	}

	/**
	 * 用户修改名字
	 * 
	 * @param modifyNameParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_modifyName(Dialog dialog, UserModifyNameParameters modifyNameParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// Name change uses the USER_MODIFYNAME constant.
		setServiceType(modifyNameParameters, RequestUserCenterUrls.USER_MODIFYNAME);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_MODIFYNAME.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, modifyNameParameters);
	}
	public SKAsyncTask user_modifyName(UserModifyNameParameters modifyNameParameters, RequestListener requestListener) {
		// The short form defaults to GET with no Dialog.
		return user_modifyName(null, modifyNameParameters, HttpMethod.GET, requestListener);
	}
	
	/**
	 * 新建收藏夹
	 * 
	 * @param userAddFavoriteParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask favorite_create(Dialog dialog, UserAddFavoriteParameters userAddFavoriteParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// Only this full overload exists, so callers must choose the HTTP method and may pass null
		// for the Dialog. bookmark_create below takes the same parameter type but hits another
		// endpoint.
		setServiceType(userAddFavoriteParameters, RequestUserCenterUrls.USER_FAVORITE_CREATE);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_FAVORITE_CREATE.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, userAddFavoriteParameters);
	}
	
	
	/**   事件置顶接口
	 * @param userBookmarkTopParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask bookmark_top(Dialog dialog, UserBookmarkTopParameters userBookmarkTopParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// The two bookmark_top overloads reach the same USER_TOP_BOOKMARK endpoint and differ only
		// in parameter type. Java picks one by the static type of the second argument, so a bare
		// null there does not compile without a cast.
		setServiceType(userBookmarkTopParameters, RequestUserCenterUrls.USER_TOP_BOOKMARK);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_TOP_BOOKMARK.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, userBookmarkTopParameters);
	}
	
	/**
	 * 取消电子收看单的事件置顶
	 * @param channelBookMarkCancelParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask bookmark_cancelTop(Dialog dialog, ChannelBookMarkCancelParameters channelBookMarkCancelParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// Takes a parameter type from the iepg request package. It still passes through
		// setServiceType, so it is tagged FUC_URL like the user-center types. It overloads the
		// bookmark_cancelTop further down in the same way the two bookmark_top methods overload
		// each other.
		setServiceType(channelBookMarkCancelParameters, RequestUserCenterUrls.USER_CANCEL_TOP_BOOKMARK);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_CANCEL_TOP_BOOKMARK.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, channelBookMarkCancelParameters);
	}
	
	/**
	 * 删除电子收看单的事件
	 * @param bookMarkDeleteParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask bookmark_delete(Dialog dialog, BookMarkDeleteParameters bookMarkDeleteParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// The bookmark delete request also uses an iepg parameter type and is routed to
		// USER_DELETE_BOOKMARK. Only this full overload exists.
		setServiceType(bookMarkDeleteParameters, RequestUserCenterUrls.USER_DELETE_BOOKMARK);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_DELETE_BOOKMARK.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, bookMarkDeleteParameters);
	}
	
	/**
	 * 用户删除收藏夹 或者历史术语
	 * 用于电影、节目数据的删除
	 * @param userTopFavoriteParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask favorite_delete(Dialog dialog, UserTopFavoriteParameters userTopFavoriteParameters, HttpMethod httpMethod,
			RequestListener requestListener) {
		// Takes the same parameter type as user_topFavorite below; only the endpoint constant
		// differs. Calling the wrong method name therefore compiles cleanly but runs a different
		// server operation.
		setServiceType(userTopFavoriteParameters, RequestUserCenterUrls.USER_FAVORITE_DELETE);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_FAVORITE_DELETE.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, userTopFavoriteParameters);
		
	}
	public SKAsyncTask user_topFavorite(Dialog dialog, UserTopFavoriteParameters userTopFavoriteParameters, HttpMethod httpMethod,
			RequestListener requestListener) {
		// Same steps as favorite_delete, but with the USER_TOP_FAVORITE constant. There is no
		// short overload.
		setServiceType(userTopFavoriteParameters, RequestUserCenterUrls.USER_TOP_FAVORITE);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_TOP_FAVORITE.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, userTopFavoriteParameters);
		
	}

	/**
	 * 创建电子节目单（暂无）
	 * @param userAddFavoriteParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask bookmark_create(Dialog dialog, UserAddFavoriteParameters userAddFavoriteParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// Reuses UserAddFavoriteParameters from favorite_create, but targets USER_CREATE_BOOKMARK.
		setServiceType(userAddFavoriteParameters, RequestUserCenterUrls.USER_CREATE_BOOKMARK);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_CREATE_BOOKMARK.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, userAddFavoriteParameters);
	}

	public SKAsyncTask bookmark_list(Dialog dialog, UserGetBookMarkListParameters getBookMarkListParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// Fetches the bookmark list through USER_GET_BOOKMARKS_LIST.
		setServiceType(getBookMarkListParameters, RequestUserCenterUrls.USER_GET_BOOKMARKS_LIST);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_GET_BOOKMARKS_LIST.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, getBookMarkListParameters);
	}
	public SKAsyncTask bookmark_list(UserGetBookMarkListParameters getBookMarkListParameters,
			RequestListener requestListener) {
		// The short form defaults to GET with no Dialog.
		return bookmark_list(null, getBookMarkListParameters, HttpMethod.GET, requestListener);
	}

	
	/**
	 * 置顶电子节目单
	 * 置顶节目
	 * @param userTopFavoriteParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask bookmark_top(Dialog dialog, UserTopFavoriteParameters userTopFavoriteParameters, HttpMethod httpMethod,
			RequestListener requestListener) {
		// The second bookmark_top overload, selected when the argument's static type is
		// UserTopFavoriteParameters. Its endpoint is the same as the first overload's.
		setServiceType(userTopFavoriteParameters, RequestUserCenterUrls.USER_TOP_BOOKMARK);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_TOP_BOOKMARK.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, userTopFavoriteParameters);
	}

	/**
	 * 取消电子收看单的事件置顶 GET 否
	 * @param userTopFavoriteParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask bookmark_cancelTop(Dialog dialog, UserTopFavoriteParameters userTopFavoriteParameters, HttpMethod httpMethod,
			RequestListener requestListener) {
		// The second bookmark_cancelTop overload, selected for UserTopFavoriteParameters. It uses
		// the same USER_CANCEL_TOP_BOOKMARK endpoint as the overload that takes
		// ChannelBookMarkCancelParameters.
		setServiceType(userTopFavoriteParameters, RequestUserCenterUrls.USER_CANCEL_TOP_BOOKMARK);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_CANCEL_TOP_BOOKMARK.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, userTopFavoriteParameters);
	}
	/**
	 * 获取某个收藏事件详情
	 * @param userGetBookMarkDetailParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask bookmark_get(Dialog dialog, UserGetBookMarkDetailParameters userGetBookMarkDetailParameters, HttpMethod httpMethod,
			RequestListener requestListener) {
		// Detail of one bookmark, via USER_GET_BOOKMARK_DETAIL. Only the full overload exists.
		setServiceType(userGetBookMarkDetailParameters, RequestUserCenterUrls.USER_GET_BOOKMARK_DETAIL);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_GET_BOOKMARK_DETAIL.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, userGetBookMarkDetailParameters);
	}
	/**
	 * 判断事件是否被收藏
	 * @param userFavoriteWhetherParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask favorite_get(Dialog dialog, UserFavoriteWhetherParameters userFavoriteWhetherParameters, HttpMethod httpMethod,
			RequestListener requestListener) {
		// Whether an item is favourited comes back through the listener. This method only starts
		// the USER_FAVORITE_WHETHER request.
		setServiceType(userFavoriteWhetherParameters, RequestUserCenterUrls.USER_FAVORITE_WHETHER);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_FAVORITE_WHETHER.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, userFavoriteWhetherParameters);
	}
	/**
	 * 获取用户关注的收藏列表
	 * @param userFavoriteListParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask favorite_list(Dialog dialog, UserFavoriteListParameters userFavoriteListParameters,
			HttpMethod httpMethod, RequestListener requestListener) {
		// The favourite list, via USER_FAVORITE_LIST; callers must give the HTTP method.
		setServiceType(userFavoriteListParameters, RequestUserCenterUrls.USER_FAVORITE_LIST);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_FAVORITE_LIST.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, userFavoriteListParameters);
	}
	
	/**
	 * 获取长链接
	 * @param getLongUrlParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask getLongUrl(Dialog dialog, GetLongUrlParameters getLongUrlParameters,HttpMethod httpMethod,RequestListener requestListener){
		// The endpoint constant is spelled USER_GET_LONGRUL and must be referenced that way in
		// both places below.
		setServiceType(getLongUrlParameters, RequestUserCenterUrls.USER_GET_LONGRUL);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_GET_LONGRUL.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, getLongUrlParameters);
	}
	public SKAsyncTask getLongUrl(GetLongUrlParameters getLongUrlParameters,RequestListener requestListener){
		// The short form defaults to GET with no Dialog.
		return getLongUrl(null, getLongUrlParameters,HttpMethod.GET,requestListener);
	}

	/**
	 * 短信反馈
	 * @return
	 */
	public SKAsyncTask feedback(Dialog dialog, FeedbackParameters parameters, HttpMethod httpMethod, RequestListener requestListener){
		// FeedbackParameters comes from the iepg package, but it still travels as a user-center
		// request under TWEET_FEEDBACK.
		setServiceType(parameters, RequestUserCenterUrls.TWEET_FEEDBACK);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.TWEET_FEEDBACK.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, parameters);
	}
	public SKAsyncTask feedback(FeedbackParameters parameters,RequestListener requestListener){
		// This short form and the resource_ short forms below default to POST. The exceptions are
		// resource_listReply and resource_delete, which default to GET.
		return feedback(null, parameters,HttpMethod.POST,requestListener);
	}

	/**
	 * 资源评论
	 * @return
	 */
	public SKAsyncTask resource_comment(Dialog dialog, ResourceCommentParameters parameters, HttpMethod httpMethod, RequestListener requestListener){
		// A comment is posted through USER_RESOURCE_COMMENT with the usual tag, build and execute
		// steps.
		setServiceType(parameters, RequestUserCenterUrls.USER_RESOURCE_COMMENT);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_RESOURCE_COMMENT.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, parameters);
	}
	public SKAsyncTask resource_comment(ResourceCommentParameters parameters,RequestListener requestListener){
		return resource_comment(null, parameters,HttpMethod.POST,requestListener);
	}

	/**
	 * 资源评论列表
	 * @return
	 */
	public SKAsyncTask resource_listComment(Dialog dialog, ResourceListCommentParameters parameters, HttpMethod httpMethod, RequestListener requestListener){
		// A list read whose short form still defaults to POST, unlike the user_ list calls above.
		setServiceType(parameters, RequestUserCenterUrls.USER_RESOURCE_LISTCOMMENT);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_RESOURCE_LISTCOMMENT.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, parameters);
	}
	public SKAsyncTask resource_listComment(ResourceListCommentParameters parameters,RequestListener requestListener){
		return resource_listComment(null, parameters,HttpMethod.POST,requestListener);
	}

	/**
	 * 媒体资源发表
	 * @return
	 */
	public SKAsyncTask resource_post(Dialog dialog, ResourcePostParameters parameters, HttpMethod httpMethod, RequestListener requestListener){
		// Publishing a resource follows the same steps; the agent does not look at the content
		// inside the parameters.
		setServiceType(parameters, RequestUserCenterUrls.USER_RESOURCE_POST);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_RESOURCE_POST.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, parameters);
	}
	public SKAsyncTask resource_post(ResourcePostParameters parameters,RequestListener requestListener){
		return resource_post(null, parameters,HttpMethod.POST,requestListener);
	}

	/**
	 * 资源举报
	 * @return
	 */
	public SKAsyncTask resource_report(Dialog dialog, ResourceReportParameters parameters, HttpMethod httpMethod, RequestListener requestListener){
		// A report is sent through USER_RESOURCE_REPORT.
		setServiceType(parameters, RequestUserCenterUrls.USER_RESOURCE_REPORT);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_RESOURCE_REPORT.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, parameters);
	}
	public SKAsyncTask resource_report(ResourceReportParameters parameters,RequestListener requestListener){
		return resource_report(null, parameters,HttpMethod.POST,requestListener);
	}

	/**
	 * 资源列表
	 * @return
	 */
	public SKAsyncTask resource_list(Dialog dialog, ResourceListParameters parameters, HttpMethod httpMethod, RequestListener requestListener){
		// The resource list request; its short form defaults to POST.
		setServiceType(parameters, RequestUserCenterUrls.USER_RESOURCE_LIST);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_RESOURCE_LIST.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, parameters);
	}
	public SKAsyncTask resource_list(ResourceListParameters parameters,RequestListener requestListener){
		return resource_list(null, parameters,HttpMethod.POST,requestListener);
	}

	/**
	 * 媒体资源数据更新时间
	 * @return
	 */
	public SKAsyncTask resource_getUpdateTime(Dialog dialog, ResourceGetUpdateTimeParameters parameters, HttpMethod httpMethod, RequestListener requestListener){
		// The update-time query is also POST by default.
		setServiceType(parameters, RequestUserCenterUrls.USER_RESOURCE_GETUPDATETIME);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_RESOURCE_GETUPDATETIME.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, parameters);
	}
	public SKAsyncTask resource_getUpdateTime(ResourceGetUpdateTimeParameters parameters,RequestListener requestListener){
		return resource_getUpdateTime(null, parameters,HttpMethod.POST,requestListener);
	}

	/**
	 *用户点赞节目单
	 * @return
	 */
	public SKAsyncTask resource_like(Dialog dialog, ResourceLikeParameters parameters, HttpMethod httpMethod, RequestListener requestListener){
		// Like is sent through USER_RESOURCE_LIKE.
		setServiceType(parameters, RequestUserCenterUrls.USER_RESOURCE_LIKE);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_RESOURCE_LIKE.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, parameters);
	}
	public SKAsyncTask resource_like(ResourceLikeParameters parameters,RequestListener requestListener){
		return resource_like(null, parameters,HttpMethod.POST,requestListener);
	}

	/**
	 *媒体资源取消点赞
	 * @return
	 */
	public SKAsyncTask resource_deleteLike(Dialog dialog, ResourceLikeParameters parameters, HttpMethod httpMethod, RequestListener requestListener){
		// Shares ResourceLikeParameters with resource_like. The same object can be passed to both
		// methods, and setServiceType tags it the same way each time.
		setServiceType(parameters, RequestUserCenterUrls.USER_RESOURCE_DELETELIKE);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_RESOURCE_DELETELIKE.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, parameters);
	}
	public SKAsyncTask resource_deleteLike(ResourceLikeParameters parameters,RequestListener requestListener){
		return resource_deleteLike(null, parameters,HttpMethod.POST,requestListener);
	}

	/**
	 *媒体资源提醒用户追剧
	 * @return
	 */
	@Deprecated
	public SKAsyncTask resource_pursuit(Dialog dialog, ResourcePursuitParameters parameters, HttpMethod httpMethod, RequestListener requestListener){
		// Marked @Deprecated, so calls compile with a warning. The request path is unchanged and
		// still runs on the shared pool.
		setServiceType(parameters, RequestUserCenterUrls.USER_RESOURCE_PURSUIT);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_RESOURCE_PURSUIT.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, parameters);
	}
	@Deprecated
	public SKAsyncTask resource_pursuit(ResourcePursuitParameters parameters,RequestListener requestListener){
		return resource_pursuit(null, parameters,HttpMethod.POST,requestListener);
	}

	/**
	 *  媒体资源用户所有追剧列表
	 * @return
	 */
	@Deprecated
	public SKAsyncTask resource_listPursuit(Dialog dialog, ResourceListPursuitParameters parameters, HttpMethod httpMethod, RequestListener requestListener){
		// Also deprecated; it sends USER_RESOURCE_LISTPURSUIT exactly like the non-deprecated
		// calls.
		setServiceType(parameters, RequestUserCenterUrls.USER_RESOURCE_LISTPURSUIT);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_RESOURCE_LISTPURSUIT.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, parameters);
	}
	@Deprecated
	public SKAsyncTask resource_listPursuit(ResourceListPursuitParameters parameters,RequestListener requestListener){
		return resource_listPursuit(null, parameters,HttpMethod.POST,requestListener);
	}

	/**
	 * 媒体资源用户取消追剧
	 * @return
	 */
	@Deprecated
	public SKAsyncTask resource_deletePursuit(Dialog dialog, ResourceDeletePursuitParameters parameters, HttpMethod httpMethod, RequestListener requestListener){
		// Deprecated; it sends USER_RESOURCE_DELETEPURSUIT with the usual steps.
		setServiceType(parameters, RequestUserCenterUrls.USER_RESOURCE_DELETEPURSUIT);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_RESOURCE_DELETEPURSUIT.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, parameters);
	}
	@Deprecated
	public SKAsyncTask resource_deletePursuit(ResourceDeletePursuitParameters parameters,RequestListener requestListener){
		return resource_deletePursuit(null, parameters,HttpMethod.POST,requestListener);
	}

	/**
	 * 媒体资源查询指定用户对媒体资源详情的操作
	 * @return
	 */
	public SKAsyncTask resource_detailUserAction(Dialog dialog, ResourceDetailUserActionParameters parameters, HttpMethod httpMethod, RequestListener requestListener){
		// Queries the user's actions on one resource through USER_RESOURCE_DETAILUSERACTION.
		setServiceType(parameters, RequestUserCenterUrls.USER_RESOURCE_DETAILUSERACTION);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_RESOURCE_DETAILUSERACTION.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, parameters);
	}
	public SKAsyncTask resource_detailUserAction(ResourceDetailUserActionParameters parameters,RequestListener requestListener){
		return resource_detailUserAction(null, parameters,HttpMethod.POST,requestListener);
	}
	
	/**
	 * 媒体资源列表一批媒体资源对应的媒体资源消息总数（用来统计评论数）
	 * @return
	 */
	public SKAsyncTask resource_listMessage(Dialog dialog, ResourceListMessageParameters parameters, HttpMethod httpMethod, RequestListener requestListener){
		// One request covers the whole batch of resources held in the parameters. The per-resource
		// counts come back through the listener.
		setServiceType(parameters, RequestUserCenterUrls.USER_RESOURCE_LISTMESSAGE);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_RESOURCE_LISTMESSAGE.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, parameters);
	}
	public SKAsyncTask resource_listMessage(ResourceListMessageParameters parameters,RequestListener requestListener){
		return resource_listMessage(null, parameters,HttpMethod.POST,requestListener);
	}

	/**
	 * 媒体资源详情获取
	 * @return
	 */
	public SKAsyncTask resource_detail(Dialog dialog, ResourceDetailParameters parameters, HttpMethod httpMethod, RequestListener requestListener){
		// Resource detail is a read, but its short form still defaults to POST.
		setServiceType(parameters, RequestUserCenterUrls.USER_RESOURCE_DETAIL);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_RESOURCE_DETAIL.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, parameters);
	}
	public SKAsyncTask resource_detail(ResourceDetailParameters parameters,RequestListener requestListener){
		return resource_detail(null, parameters,HttpMethod.POST,requestListener);
	}
	
	/**
	 * 资源评论详情
	 * @return
	 */
	public SKAsyncTask resource_commentDetail(Dialog dialog, ResourceCommentDetailParameters parameters, HttpMethod httpMethod, RequestListener requestListener){
		// Comment detail is sent through USER_RESOURCE_COMMENTDETAIL.
		setServiceType(parameters, RequestUserCenterUrls.USER_RESOURCE_COMMENTDETAIL);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_RESOURCE_COMMENTDETAIL.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, parameters);
	}
	public SKAsyncTask resource_commentDetail(ResourceCommentDetailParameters parameters,RequestListener requestListener){
		return resource_commentDetail(null, parameters,HttpMethod.POST,requestListener);
	}
	
	/**
	 * 查询某一评论的回复列表
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask resource_listReply(Dialog dialog, ResourceListReplyParameters parameters, HttpMethod httpMethod, RequestListener requestListener){
		// The reply list for one comment; the short overload below is the one resource_ read that
		// defaults to GET.
		setServiceType(parameters, RequestUserCenterUrls.USER_RESOURCE_LIST_REPLY);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.USER_RESOURCE_LIST_REPLY.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, parameters);
	}
	public SKAsyncTask resource_listReply(ResourceListReplyParameters parameters,RequestListener requestListener){
		// The short form defaults to GET, unlike its resource_ neighbours.
		return resource_listReply(null, parameters,HttpMethod.GET,requestListener);
	}
	
	/**
	 * 日志上报接口
	 * @param parameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask deviceLogReport(DeviceLogReportParameters parameters,RequestListener requestListener){
		// The method is fixed to POST with no Dialog. DeviceLogReportParameters comes from the ums
		// package, yet it is tagged FUC_URL like the rest, and its log line uses the user-center
		// tag.
		setServiceType(parameters, RequestUserCenterUrls.DEVICE_LOG_REPORT);
		SKAsyncTask asyncTask = new SKAsyncTask(null, RequestUserCenterUrls.DEVICE_LOG_REPORT.getValue(), HttpMethod.POST,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, parameters);
	}

	/**
	 * 删除评论
	 * @param parameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask resource_delete(ResourceDelParameters parameters, RequestListener requestListener){
		// This short form is declared before the full overload it calls. It defaults to GET with
		// no Dialog.
		return resource_delete(null, parameters, HttpMethod.GET, requestListener);
	}

	/**
	 * 删除评论
	 * @param dialog
	 * @param parameters
	 * @param httpMethod
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask resource_delete(Dialog dialog, ResourceDelParameters parameters, HttpMethod httpMethod, RequestListener requestListener){
		// The full overload for RESOURCE_DELETE_COMMENT; the caller picks the method and the
		// Dialog.
		setServiceType(parameters, RequestUserCenterUrls.RESOURCE_DELETE_COMMENT);
		SKAsyncTask asyncTask = new SKAsyncTask(dialog, RequestUserCenterUrls.RESOURCE_DELETE_COMMENT.getValue(), httpMethod,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, parameters);
	}
	
	/**
	 * 用户订单通知接口
	 * @param productWeiOrderNoticeParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask product_weiOrderNotice(ProductWeiOrderNoticeParameters productWeiOrderNoticeParameters,RequestListener requestListener){
		// The method is fixed to GET with no Dialog, so there is no overload for another HTTP
		// method.
		setServiceType(productWeiOrderNoticeParameters, RequestUserCenterUrls.PRODUCT_WEIORDERNOTICE);
		SKAsyncTask asyncTask = new SKAsyncTask(null, RequestUserCenterUrls.PRODUCT_WEIORDERNOTICE.getValue(), HttpMethod.GET,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, productWeiOrderNoticeParameters);
	}
	
	/**
	 * 设置以太坊账号
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_setEthAccount(UserSetEthAccountParameters userSetEthAccountParameters,RequestListener requestListener){
		// Fixed GET and a null Dialog; the account value travels only inside
		// userSetEthAccountParameters.
		setServiceType(userSetEthAccountParameters, RequestUserCenterUrls.USER_SETETHACCOUNT);
		SKAsyncTask asyncTask = new SKAsyncTask(null, RequestUserCenterUrls.USER_SETETHACCOUNT.getValue(), HttpMethod.GET,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, userSetEthAccountParameters);
	}
	

	/**
	 * 暂存epg信息
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask bookmark_tempGet(BookmarkTempGetParameters bookmarkTempGetParameters,RequestListener requestListener){
		// Fixed GET, null Dialog and the BOOKMARK_TEMPGET constant.
		setServiceType(bookmarkTempGetParameters, RequestUserCenterUrls.BOOKMARK_TEMPGET);
		SKAsyncTask asyncTask = new SKAsyncTask(null, RequestUserCenterUrls.BOOKMARK_TEMPGET.getValue(), HttpMethod.GET,
				requestListener);
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, bookmarkTempGetParameters);
	}

	/**
	 * @param userShareParameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask user_share(UserShareParameters userShareParameters,RequestListener requestListener){
		// The last of the single-form methods. Like the others, it is fixed to GET with no Dialog.
		setServiceType(userShareParameters, RequestUserCenterUrls.USER_SHARE);
		SKAsyncTask asyncTask = new SKAsyncTask(null, RequestUserCenterUrls.USER_SHARE.getValue(), HttpMethod.GET,
				requestListener);
		// Returns the running task straight from executeOnExecutor. The response arrives later
		// through requestListener, on whatever path SKAsyncTask delivers it.
		return (SKAsyncTask) asyncTask.executeOnExecutor(executor, userShareParameters);
	}
	
}
