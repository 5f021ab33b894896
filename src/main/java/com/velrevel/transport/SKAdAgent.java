/*
 * Sends ad-report and ad-event-list requests as SKAsyncTask instances run on one cached thread
 * pool. Each public call first goes through setServiceType, which tags the parameters with the
 * WEB3J_RES_URL service type and logs the endpoint. It then starts a GET task for that endpoint
 * with no dialog and returns the task already running.
 */
package com.velrevel.transport;

import android.os.Looper;

import com.velrevel.transport.ad.request.AdEventListParameters;
import com.velrevel.transport.ad.request.AdReportParameters;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKAsyncTask;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.url.RequestAdsUrls;
import com.velrevel.util.log.SKLog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SKAdAgent {

	private static volatile SKAdAgent mSKAppUpdateAgent;
	/**
	 * A cached pool creates threads on demand and reuses idle ones, so several requests from this
	 * agent can run at the same time.
	 */
	private Executor executor = Executors.newCachedThreadPool();

	private SKAdAgent() {
	}

	public static SKAdAgent getInstance() {
		if (mSKAppUpdateAgent == null) {
			synchronized (SKAdAgent.class) {
				if (mSKAppUpdateAgent == null) {
					mSKAppUpdateAgent = new SKAdAgent();
				}
			}
		}
		// Each getInstance call also prepares a Looper on the calling thread if it lacks one, so a
		// worker thread that fetches the agent ends up with a Looper.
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
			RequestAdsUrls urls) {
		// Null parameters only skip the tagging; urls is dereferenced for the log line and must be
		// non-null.
		if (parameters != null) {
			parameters.setServiceType(ServiceType.WEB3J_RES_URL);
		}
		SKLog.d("【终端升级】", "开始请求\"" + urls.getDesc() + "\"方法名为"
				+ urls.getValue());
	}

	/**
	 * 广告上报
	 * 
	 * @param parameters
	 */
	public SKAsyncTask adReport(AdReportParameters parameters,
			RequestListener requestListener) {
		setServiceType(parameters, RequestAdsUrls.AD_REPORT);
		return (SKAsyncTask) new SKAsyncTask(null, RequestAdsUrls.AD_REPORT.getValue(),
				HttpMethod.GET, requestListener)
				.executeOnExecutor(executor, parameters);
	}
/**
 *事件
 * @param parameters
 * @param requestListener
 * @return
 */
	public SKAsyncTask adEventList(AdEventListParameters parameters,
			RequestListener requestListener) {
		setServiceType(parameters, RequestAdsUrls.AD_EVENTLIST);
		return (SKAsyncTask) new SKAsyncTask(null, RequestAdsUrls.AD_EVENTLIST.getValue(),
				HttpMethod.GET, requestListener)
				.executeOnExecutor(executor, parameters);
	}

}
