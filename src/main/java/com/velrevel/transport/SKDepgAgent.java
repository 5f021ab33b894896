/*
 * Calls the endpoints in RequestDepgUrls as SKAsyncTask instances on a cached thread pool owned by
 * one lazily created agent. The program-type, live-program and channel-relate requests each have a
 * full form taking a dialog and HTTP method, plus a short form that forwards null and GET to it.
 * The full form tags parameters with the DEPG_URL service type through setServiceType, logs the
 * endpoint, then starts and returns the task. getCurrentProgram has only a short form and builds
 * its task directly.
 */
package com.velrevel.transport;

import android.app.Dialog;
import android.os.Looper;

import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKAsyncTask;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.iepg.request.GetChannelRelateParameters;
import com.velrevel.transport.iepg.request.GetCurrentProgramParameters;
import com.velrevel.transport.iepg.request.GetLiveProgramsParameters;
import com.velrevel.transport.iepg.request.GetProgramTypeParameters;
import com.velrevel.transport.url.RequestDepgUrls;
import com.velrevel.util.log.SKLog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SKDepgAgent {

	private static volatile SKDepgAgent mSKDepgAgent;
	private Executor executor = Executors.newCachedThreadPool();

	private SKDepgAgent() {
	}

	public static SKDepgAgent getInstance() {
		if (mSKDepgAgent == null) {
			synchronized (SKDepgAgent.class) {
				if (mSKDepgAgent == null) {
					mSKDepgAgent = new SKDepgAgent();
				}
			}
		}
		// Every getInstance call gives the calling thread a Looper if it has none, in addition to
		// returning the shared agent.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		return mSKDepgAgent;
	}

	/**
	 * 设置请求服务类型
	 * 
	 * @param parameters
	 * @param urls
	 */
	protected void setServiceType(BaseParameters parameters,
			RequestDepgUrls urls) {
		// Null parameters skip the tagging and still reach the task; urls must be non-null for the
		// log line.
		if (parameters != null) {
			parameters.setServiceType(ServiceType.DEPG_URL);
		}
		SKLog.d("【深度EPG】", "开始请求\"" + urls.getDesc() + "\"方法名为"
				+ urls.getValue());
	}

	/**
	 * 获取电视台分类
	 * 
	 * @param dialog
	 *            提示框
	 * @param parameters
	 *            参数
	 * @param httpMethod
	 *            方式
	 * @param requestListener
	 *            监听
	 */
	public SKAsyncTask getProgramType(Dialog dialog,
			GetProgramTypeParameters parameters, final HttpMethod httpMethod,
			RequestListener requestListener) {
		// Tagging happens before the task starts, so the parameters already carry DEPG_URL when
		// the executor runs them.
		setServiceType(parameters, RequestDepgUrls.GET_PROGRAM_TYPE);

		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestDepgUrls.GET_PROGRAM_TYPE.getValue(), httpMethod,
				requestListener).executeOnExecutor(executor, parameters);
	}

	/**
	 * 获取电视台分类
	 * 
	 * @param parameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask getProgramType(GetProgramTypeParameters parameters,
			RequestListener requestListener) {

		// Short forms like this one pass a null dialog and GET; the live-program and
		// channel-relate pairs repeat the same pattern.
		return getProgramType(null, parameters, HttpMethod.GET,
				requestListener);
	}

	/**
	 * 获取电视频道
	 * 
	 * @param dialog
	 * @param parameters
	 * @param httpMethod
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask getLivePrograms(Dialog dialog,
			GetLiveProgramsParameters parameters, final HttpMethod httpMethod,
			RequestListener requestListener) {
		setServiceType(parameters, RequestDepgUrls.GET_LIVE_PROGRAMS);
		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestDepgUrls.GET_LIVE_PROGRAMS.getValue(), httpMethod,
				requestListener).executeOnExecutor(executor, parameters);
	}

	/**
	 * 获取电视频道
	 * 
	 * @param parameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask getLivePrograms(GetLiveProgramsParameters parameters,
			RequestListener requestListener) {

		return getLivePrograms(null, parameters, HttpMethod.GET,
				requestListener);
	}

	/**
	 * 获取频道信息
	 * 
	 * @param dialog
	 * @param parameters
	 * @param httpMethod
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask getChannelRelate(Dialog dialog,
			GetChannelRelateParameters parameters, final HttpMethod httpMethod,
			RequestListener requestListener) {
		// Same order as the other full forms: tag and log first, then start the task on the shared
		// pool.
		setServiceType(parameters, RequestDepgUrls.GET_CHANNEL_RELATE);
		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestDepgUrls.GET_CHANNEL_RELATE.getValue(), httpMethod,
				requestListener).executeOnExecutor(executor, parameters);
	}

	/**
	 * 获取频道信息
	 * 
	 * @param parameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask getChannelRelate(GetChannelRelateParameters parameters,
			RequestListener requestListener) {

		return getChannelRelate(null, parameters, HttpMethod.GET,
				requestListener);
	}

	/**
	 * 获取节目单
	 * 
	 * @param parameters
	 * @param requestListener
	 * @return
	 */
	public SKAsyncTask getCurrentProgram(
			GetCurrentProgramParameters parameters,
			RequestListener requestListener) {
		// Unlike the other requests, this one skips setServiceType, so the parameters keep
		// whatever service type they already hold and nothing is logged for it.
		return (SKAsyncTask) new SKAsyncTask(null,
				RequestDepgUrls.GET_CURRENT_PROGRAM.getValue(),
				HttpMethod.GET, requestListener).executeOnExecutor(executor,
				parameters);
	}

}
