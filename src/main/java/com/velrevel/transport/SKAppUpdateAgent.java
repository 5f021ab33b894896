/*
 * Requests the version-update check as an SKAsyncTask on a cached thread pool owned by a single
 * lazily created agent. Both entry points end in the four-argument versionupdate. That method tags
 * the parameters with the APP_UPDATE_URL service type and logs the endpoint via setServiceType
 * before starting the task.
 */
package com.velrevel.transport;

import android.app.Dialog;
import android.os.Looper;

import com.velrevel.transport.appupdate.request.AppUpdateParameters;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKAsyncTask;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.url.RequestAppUpdateUrls;
import com.velrevel.util.log.SKLog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SKAppUpdateAgent {

	private static volatile SKAppUpdateAgent mSKAppUpdateAgent;
	private Executor executor = Executors.newCachedThreadPool();

	private SKAppUpdateAgent() {
	}

	public static SKAppUpdateAgent getInstance() {
		if (mSKAppUpdateAgent == null) {
			synchronized (SKAppUpdateAgent.class) {
				if (mSKAppUpdateAgent == null) {
					mSKAppUpdateAgent = new SKAppUpdateAgent();
				}
			}
		}
		// Runs on every call, not just the first, giving the calling thread a Looper if it has
		// none.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		return mSKAppUpdateAgent;
	}

	/**
	 * 设置请求服务类型
	 * 
	 * @param parameters
	 * @param urls
	 */
	protected void setServiceType(BaseParameters parameters,
			RequestAppUpdateUrls urls) {
		// Only the service type is set here; a null parameters object is passed on to the task
		// unchanged.
		if (parameters != null) {
			parameters.setServiceType(ServiceType.APP_UPDATE_URL);
		}
		SKLog.d("【终端升级】", "开始请求\"" + urls.getDesc() + "\"方法名为"
				+ urls.getValue());
	}

	/**
	 * 首页自动检查更新
	 * 
	 * @param parameters
	 */
	public SKAsyncTask versionupdate(Dialog dialog,
			AppUpdateParameters parameters,
			final HttpMethod httpMethod, RequestListener requestListener) {
		setServiceType(parameters, RequestAppUpdateUrls.VERSION_UPDATE);
		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestAppUpdateUrls.VERSION_UPDATE.getValue(),
				httpMethod, requestListener).executeOnExecutor(executor,
				parameters);
	}

	/**
	 * 首页自动检查更新
	 * 
	 * @param parameters
	 */
	public SKAsyncTask versionupdate(
			AppUpdateParameters parameters, RequestListener requestListener) {
		// Shorthand with no dialog and a GET request.
		return versionupdate(null, parameters, HttpMethod.GET,
				requestListener);
	}
}
