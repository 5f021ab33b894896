/*
 * Sends network-management reports and queries. Each method tags its parameters with
 * ServiceType.YNM_URL and logs the endpoint, then starts a new SKAsyncTask with no dialog and POST
 * on the singleton's cached thread pool. Unlike the other agents, callers cannot choose the HTTP
 * method or supply a dialog.
 */
package com.velrevel.transport;

import android.os.Looper;

import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKAsyncTask;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.ums.request.ReportLogParameters;
import com.velrevel.transport.url.RequestYNMUrls;
import com.velrevel.transport.ynm.request.BoxInfoParameters;
import com.velrevel.transport.ynm.request.CloseServiceAlarmParameters;
import com.velrevel.transport.ynm.request.ReportServiceAlarmParameters;
import com.velrevel.util.log.SKLog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 提供对网管系统相关的业务方法
 * 
 */
public class SKYNMAgent {

	/**
	 * Holds this agent's singleton and is volatile for the double-checked locking in getInstance.
	 */
	private static volatile SKYNMAgent mSKAppUpdateAgent;
	private Executor executor;

	private SKYNMAgent() {
		// Each report gets a pooled thread. Threads are created as needed and reused when idle.
		executor = Executors.newCachedThreadPool();
	}

	public static SKYNMAgent getInstance() {
		// The lock is entered only while no instance exists; the inner check keeps the agent
		// unique under a race.
		if (mSKAppUpdateAgent == null) {
			synchronized (SKYNMAgent.class) {
				if (mSKAppUpdateAgent == null) {
					mSKAppUpdateAgent = new SKYNMAgent();
				}
			}
		}
		// Gives a Looper-less calling thread a Looper. The guard avoids the exception
		// Looper.prepare throws on a second call.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		return mSKAppUpdateAgent;
	}

	protected void setServiceType(BaseParameters parameters,
			RequestYNMUrls requestUrl) {
		// Null parameters skip tagging, but the log line is still written from requestUrl.
		if (parameters != null) {
			parameters.setServiceType(ServiceType.YNM_URL);
		}
		SKLog.d("【网管系统】", "开始请求\"" + requestUrl.getDesc()
				+ "\"方法名为" + requestUrl.getValue());
	}

	/**
	 * 服务警报上报接口
	 * 
	 * @param parameters
	 * @param requestListener
	 */
	public SKAsyncTask reportServiceAlarm(ReportServiceAlarmParameters parameters,
			RequestListener requestListener) {
		// The tag is applied before the task starts, so the parameters carry YNM_URL when handed
		// over.
		setServiceType(parameters, RequestYNMUrls.REPORTSERVICEALARM);
		return (SKAsyncTask) new SKAsyncTask(null,
				RequestYNMUrls.REPORTSERVICEALARM.getValue(), HttpMethod.POST,
				requestListener).executeOnExecutor(executor, parameters);
	}
	
	/**
	 * 服务警报关闭接口
	 * 
	 * @param parameters
	 * @param requestListener
	 */
	public SKAsyncTask closeServiceAlarm(CloseServiceAlarmParameters parameters,
			RequestListener requestListener) {
		setServiceType(parameters, RequestYNMUrls.CLOSESERVICEALARM);
		return (SKAsyncTask) new SKAsyncTask(null,
				RequestYNMUrls.CLOSESERVICEALARM.getValue(), HttpMethod.POST,
				requestListener).executeOnExecutor(executor, parameters);
	}

	/**
	 * 获取盒子信息接口
	 * 
	 * @param parameters
	 * @param requestListener
	 */
	public SKAsyncTask boxInfo(BoxInfoParameters parameters,
			RequestListener requestListener) {
		setServiceType(parameters, RequestYNMUrls.BOXINFO);
		return (SKAsyncTask) new SKAsyncTask(null,
				RequestYNMUrls.BOXINFO.getValue(), HttpMethod.POST,
				requestListener).executeOnExecutor(executor, parameters);
	}
	
	/**
	 * 上报客户端日志(app日志)接口
	 * 
	 * @param parameters
	 * @param requestListener
	 */
	public SKAsyncTask reportLog(ReportLogParameters parameters,
			RequestListener requestListener) {
		// ReportLogParameters comes from the ums request package, yet it is tagged YNM_URL and
		// sent to RequestYNMUrls.REPORTLOG like the rest of this class.
		setServiceType(parameters, RequestYNMUrls.REPORTLOG);
		return (SKAsyncTask) new SKAsyncTask(null,
				RequestYNMUrls.REPORTLOG.getValue(), HttpMethod.POST,
				requestListener).executeOnExecutor(executor, parameters);
	}
	

}
