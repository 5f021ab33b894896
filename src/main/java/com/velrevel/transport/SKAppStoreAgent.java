/*
 * Wraps the app-store endpoints, issuing each request as an SKAsyncTask on a cached thread pool
 * held by the single lazily created instance. Every request method tags its parameters with the
 * APP_URL service type through setServiceType, which also logs the endpoint's description and
 * value. It then starts the task with a dialog, HTTP method and listener, and returns the running
 * task. Most methods take the dialog and method from the caller; results come back through the
 * RequestListener.
 */
package com.velrevel.transport;

import android.app.Dialog;
import android.os.Looper;

import com.velrevel.transport.appstore.request.APPUserOperaParameters;
import com.velrevel.transport.appstore.request.AppCheckVersionParameters;
import com.velrevel.transport.appstore.request.AppDetailParameters;
import com.velrevel.transport.appstore.request.AppDetailsParameters;
import com.velrevel.transport.appstore.request.AppInfoParameters;
import com.velrevel.transport.appstore.request.AppMessageParameters;
import com.velrevel.transport.appstore.request.AppPanelInfoParameters;
import com.velrevel.transport.appstore.request.AppParameters;
import com.velrevel.transport.appstore.request.AppRecommendParameters;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKAsyncTask;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.url.RequestAppStoreUrls;
import com.velrevel.util.log.SKLog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SKAppStoreAgent {

	private static volatile SKAppStoreAgent mSKIepgAgent;
	/**
	 * Shared by every request of this agent; a cached pool adds threads as needed, so requests are
	 * not queued behind one another.
	 */
	private Executor executor = Executors.newCachedThreadPool();

	private SKAppStoreAgent() {
	}

	/**
	 * Double-checked locking on a volatile field ensures one agent is built even when threads race
	 * on the first call. The Looper step runs on every call, preparing one for a calling thread
	 * that has none.
	 */
	public static SKAppStoreAgent getInstance() {
		if (mSKIepgAgent == null) {
			synchronized (SKAppStoreAgent.class) {
				if (mSKIepgAgent == null) {
					mSKIepgAgent = new SKAppStoreAgent();
				}
			}
		}
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		return mSKIepgAgent;
	}

	/**
	 * 设置请求服务类型
	 * 
	 * @param parameters
	 * @param urls
	 */
	protected void setServiceType(BaseParameters parameters,
			RequestAppStoreUrls urls) {
		// Mutates the caller's parameters object in place; a null object is skipped, but a null
		// urls would fail at the log call.
		if (parameters != null) {
			parameters.setServiceType(ServiceType.APP_URL);
		}
		SKLog.d("【应用商店】", "开始请求\"" + urls.getDesc() + "\"方法名为"
				+ urls.getValue());
	}

	/**
	 * Fixed to GET with no dialog, unlike the other request methods, which let the caller choose
	 * both.
	 */
	public SKAsyncTask getAppTypeList(AppParameters parameters,
			RequestListener requestListener) {
		setServiceType(parameters, RequestAppStoreUrls.GET_APP_TYPElIST);

		return (SKAsyncTask) new SKAsyncTask(null,
				RequestAppStoreUrls.GET_APP_TYPElIST.getValue(),
				HttpMethod.GET, requestListener)
				.executeOnExecutor(executor, parameters);
	}

	/**
	 * The dialog is handed to SKAsyncTask unchanged; other calls in this class pass null for it,
	 * so supplying one is optional.
	 */
	public SKAsyncTask getAppsBYTypeId(Dialog dialog, AppInfoParameters parameters,
			final HttpMethod httpMethod, RequestListener requestListener) {
		setServiceType(parameters, RequestAppStoreUrls.GET_APPS_BY_TYPE_ID);

		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestAppStoreUrls.GET_APPS_BY_TYPE_ID.getValue(),
				httpMethod, requestListener).executeOnExecutor(executor,
				parameters);
	}
	
	
	public SKAsyncTask getDetailBYPackageName(Dialog dialog, AppDetailParameters parameters,
			final HttpMethod httpMethod, RequestListener requestListener) {
		setServiceType(parameters, RequestAppStoreUrls.GET_APP_DETAIL_BY_PACKAGENAME);

		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestAppStoreUrls.GET_APP_DETAIL_BY_PACKAGENAME.getValue(),
				httpMethod, requestListener).executeOnExecutor(executor,
				parameters);
	}
	
	/**
	 * Plural form of the lookup above: same flow, but with its own parameters type and endpoint.
	 */
	public SKAsyncTask getDetailBYPackageNames(Dialog dialog, AppDetailsParameters parameters,
			final HttpMethod httpMethod, RequestListener requestListener) {
		setServiceType(parameters, RequestAppStoreUrls.GET_APP_DETAIL_BY_PACKAGENAMES);

		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestAppStoreUrls.GET_APP_DETAIL_BY_PACKAGENAMES.getValue(),
				httpMethod, requestListener).executeOnExecutor(executor,
				parameters);
	}
	
	
	public SKAsyncTask getAppCheckVersion(Dialog dialog, AppCheckVersionParameters parameters,
			final HttpMethod httpMethod, RequestListener requestListener) {
		setServiceType(parameters, RequestAppStoreUrls.GET_APP_CHECK_VERSION);

		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestAppStoreUrls.GET_APP_CHECK_VERSION.getValue(),
				httpMethod, requestListener).executeOnExecutor(executor,
				parameters);
	}
	
	public SKAsyncTask getRecommedApps(Dialog dialog, AppRecommendParameters parameters,
			final HttpMethod httpMethod, RequestListener requestListener) {
		setServiceType(parameters, RequestAppStoreUrls.GET_RECOMMEND_APPS);

		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestAppStoreUrls.GET_RECOMMEND_APPS.getValue(),
				httpMethod, requestListener).executeOnExecutor(executor,
				parameters);
	}
	
	
	public SKAsyncTask getAppMessages(Dialog dialog, AppMessageParameters parameters,
			final HttpMethod httpMethod, RequestListener requestListener) {
		setServiceType(parameters, RequestAppStoreUrls.GET_APP_MESSAGES);

		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestAppStoreUrls.GET_APP_MESSAGES.getValue(),
				httpMethod, requestListener).executeOnExecutor(executor,
				parameters);
	}
	
	/**
	 * Same flow as the lookups; the caller chooses the HTTP method for this submission.
	 */
	public SKAsyncTask submitUserOpera(Dialog dialog, APPUserOperaParameters parameters,
			final HttpMethod httpMethod, RequestListener requestListener) {
		setServiceType(parameters, RequestAppStoreUrls.SUBMIT_USER_OPERA);

		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestAppStoreUrls.SUBMIT_USER_OPERA.getValue(),
				httpMethod, requestListener).executeOnExecutor(executor,
				parameters);
	}
	
	
	
	public SKAsyncTask getAppTypePanelList(Dialog dialog, AppDetailParameters parameters,
			final HttpMethod httpMethod, RequestListener requestListener) {
		setServiceType(parameters, RequestAppStoreUrls.GET_APP_DETAIL_BY_PACKAGENAME);

		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestAppStoreUrls.GET_APP_DETAIL_BY_PACKAGENAME.getValue(),
				httpMethod, requestListener).executeOnExecutor(executor,
				parameters);
	}
	
	/**
	 * Overload picked by the parameter's static type: AppPanelInfoParameters requests the
	 * type-panel list endpoint.
	 */
	public SKAsyncTask getAppTypePanelList(Dialog dialog, AppPanelInfoParameters parameters,
			final HttpMethod httpMethod, RequestListener requestListener) {
		setServiceType(parameters, RequestAppStoreUrls.GET_APP_TYPE_PANEL_LIST);

		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestAppStoreUrls.GET_APP_TYPE_PANEL_LIST.getValue(),
				httpMethod, requestListener).executeOnExecutor(executor,
				parameters);
	}
	
	public SKAsyncTask getAppTypePanelList(
			AppPanelInfoParameters parameters, RequestListener requestListener) {

		// The null dialog and the AppPanelInfoParameters argument make Java pick the
		// AppPanelInfoParameters overload, so this call always hits the type-panel list endpoint
		// with GET.
		return getAppTypePanelList(null, parameters, HttpMethod.GET,
				requestListener);
	}

	
	
}
