/*
 * Sends the red-envelope requests of the TV feature through one shared agent. getInstance hands
 * out a lazily built singleton. Each public method tags its parameters with ServiceType.RES_URL
 * and logs the endpoint through setServiceType, then starts a new SKAsyncTask on the agent's
 * cached thread pool and returns it. Every endpoint comes in two forms: a full one taking a Dialog
 * and an HttpMethod, and a short one that passes a null dialog and GET. The RequestListener is
 * handed to the task unchanged.
 */
package com.velrevel.transport;

import android.app.Dialog;
import android.os.Looper;

import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKAsyncTask;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.res.request.XiuActiveDrawParameters;
import com.velrevel.transport.res.request.XiuCheckWithDrawParameters;
import com.velrevel.transport.res.request.XiuDrawConfigParameters;
import com.velrevel.transport.res.request.XiuDrawHistoryParameters;
import com.velrevel.transport.res.request.XiuDrawParameters;
import com.velrevel.transport.res.request.XiuGetJsUrlParameters;
import com.velrevel.transport.res.request.XiuInfoParameters;
import com.velrevel.transport.res.request.XiuNotWaitParameters;
import com.velrevel.transport.res.request.XiuWithDrawParameters;
import com.velrevel.transport.url.RequestResUrls;
import com.velrevel.util.log.SKLog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 提供对电视红包相关的业务方法
 */
public class SKResAgent {
	
	/**
	 * Singleton instance. It is volatile so that a thread reading a non-null reference in the
	 * unlocked first check also sees the fully constructed agent.
	 */
	private static volatile SKResAgent mSKResAgent;
	/**
	 * One pool shared by every request of this agent. newCachedThreadPool creates threads on
	 * demand and reuses idle ones, so concurrent requests run in parallel with no fixed cap.
	 */
	private Executor executor;
	
	private SKResAgent() {
		executor = Executors.newCachedThreadPool();
	}
	
	public static SKResAgent getInstance() {
		// Double-checked locking. The outer check skips the lock once the instance exists, and the
		// inner check stops two threads that both saw null from building two agents.
		if (mSKResAgent == null) {
			synchronized (SKResAgent.class) {
				if (mSKResAgent == null) {
					mSKResAgent = new SKResAgent();
				}
			}
		}
		// Runs on every call, not only the first, and gives the calling thread a Looper if it has
		// none. Looper.prepare throws if the thread already has one, which is why it is guarded.
		if(Looper.myLooper() == null) {
			Looper.prepare();
		}
		return mSKResAgent;
	}

	
	protected void setServiceType(BaseParameters parameters, RequestResUrls requestUrl) {
		// Null parameters are allowed: the tag is skipped but the log line is still written.
		// requestUrl must not be null, since its desc and value are read for the log.
		if (parameters != null) {
			parameters.setServiceType(ServiceType.RES_URL);
		}
		SKLog.d("【电视红包】", "开始请求\"" + requestUrl.getDesc()
				+ "\"方法名为" + requestUrl.getValue());
	}
	
	/**
	 *	首页数据请求接口
	 *  请求首页数据接口，获取首页相关信息
	 * @param parameters
	 * @param requestListener
	 */
	public SKAsyncTask info(Dialog dialog, XiuInfoParameters parameters, HttpMethod method, RequestListener requestListener) {
		// Tagging happens before executeOnExecutor, so the parameters already carry RES_URL when
		// the task receives them; every endpoint below keeps this order.
		setServiceType(parameters, RequestResUrls.RES_INFO);
		// The URL given to the task is the enum's value, the same string written to the log. The
		// result of executeOnExecutor is cast back to SKAsyncTask so the caller gets the concrete
		// task.
		return (SKAsyncTask) new SKAsyncTask(dialog,RequestResUrls.RES_INFO.getValue(), method, requestListener).executeOnExecutor(
				executor, parameters);
	}
	
	public SKAsyncTask info(XiuInfoParameters parameters, RequestListener requestListener) {
		// Short form with no dialog and HTTP GET; every short overload in this class follows this
		// pattern.
		return info(null, parameters, HttpMethod.GET, requestListener);
	}
	
	/**
	 * 抽奖接口
	 * 电视抽取红包（除活动之外）时抽取红包商品接口，输入红包码后返回抽取的红包信息
	 * @param parameters
	 * @param requestListener
	 */
	public SKAsyncTask draw(Dialog dialog,XiuDrawParameters parameters, HttpMethod method, RequestListener requestListener) {
		// Sends to RES_DRAW. activeDraw below differs only in sending to RES_ACTIVE_DRAW with its
		// own parameter type.
		setServiceType(parameters, RequestResUrls.RES_DRAW);
		return (SKAsyncTask) new SKAsyncTask(dialog, RequestResUrls.RES_DRAW.getValue(),method, requestListener).executeOnExecutor(
				executor, parameters);
	}
	
	public SKAsyncTask draw(XiuDrawParameters parameters, RequestListener requestListener) {
		return draw(null, parameters, HttpMethod.GET, requestListener);
	}
	
	/**
	 * 抽奖接口
	 * 电视抽取红包（活动）时抽取借口，输入红包码后返回抽取的红包信息
	 * @param parameters
	 * @param requestListener
	 */
	public SKAsyncTask activeDraw(Dialog dialog ,XiuActiveDrawParameters parameters, HttpMethod method, RequestListener requestListener) {
		setServiceType(parameters, RequestResUrls.RES_ACTIVE_DRAW);
		return (SKAsyncTask) new SKAsyncTask(dialog, RequestResUrls.RES_ACTIVE_DRAW.getValue(),method, requestListener).executeOnExecutor(
				executor, parameters);
	}
	
	public SKAsyncTask activeDraw(XiuActiveDrawParameters parameters, RequestListener requestListener) {
		return activeDraw(null, parameters, HttpMethod.GET, requestListener);
	}
	
	public SKAsyncTask notWait(Dialog dialog,XiuNotWaitParameters parameters, HttpMethod method, RequestListener requestListener) {
		setServiceType(parameters, RequestResUrls.RES_NOT_WAIT);
		return (SKAsyncTask) new SKAsyncTask(dialog, RequestResUrls.RES_NOT_WAIT.getValue(),method, requestListener).executeOnExecutor(
				executor, parameters);
	}
	
	public SKAsyncTask notWait(XiuNotWaitParameters parameters, RequestListener requestListener) {
		return notWait(null, parameters, HttpMethod.GET, requestListener);
	}
	
	/**
	 * 红包历史记录接口
	 * 请求用户所有钱类红包的历史抽取记录，包括被提走和未被提走的
	 * @param parameters
	 * @param requestListener
	 */
	public SKAsyncTask drawHistory(Dialog dialog,XiuDrawHistoryParameters parameters, HttpMethod method, RequestListener requestListener) {
		setServiceType(parameters, RequestResUrls.RES_DRAW_HISTORY);
		return (SKAsyncTask) new SKAsyncTask(dialog, RequestResUrls.RES_DRAW_HISTORY.getValue(), method,requestListener).executeOnExecutor(
				executor, parameters);
	}
	
	public SKAsyncTask drawHistory(XiuDrawHistoryParameters parameters, RequestListener requestListener) {
		return drawHistory(null, parameters, HttpMethod.GET, requestListener);
	}
	
	/**
	 * 提交提现初步检查
	 * 输入红包码之后，提现之前的资格检查，同时也用来获取提现时所需和能提现的银行列表
	 * @param parameters
	 * @param requestListener
	 */
	public SKAsyncTask checkWithdraw(Dialog dialog,XiuCheckWithDrawParameters parameters, HttpMethod method, RequestListener requestListener) {
		// This class does not enforce that the check runs before withdraw. Each call starts its
		// own independent task, so any ordering between them is up to the caller.
		setServiceType(parameters, RequestResUrls.RES_CHECK_WITH_DRAW);
		return (SKAsyncTask) new SKAsyncTask(dialog, RequestResUrls.RES_CHECK_WITH_DRAW.getValue(),method, requestListener).executeOnExecutor(
				executor, parameters);
	}
	
	public SKAsyncTask checkWithdraw(XiuCheckWithDrawParameters parameters, RequestListener requestListener) {
		return checkWithdraw(null, parameters, HttpMethod.GET, requestListener);
	}
	
	/**
	 * 提交提现申请
	 * 初步检查之后，传入初步检查之后的得到的各信息，完成最终的提交提现并完成受理
	 * @param parameters
	 * @param requestListener
	 */
	public SKAsyncTask withdraw(Dialog dialog,XiuWithDrawParameters parameters, HttpMethod method, RequestListener requestListener) {
		setServiceType(parameters, RequestResUrls.RES_WITH_DRAW);
		return (SKAsyncTask) new SKAsyncTask(dialog, RequestResUrls.RES_WITH_DRAW.getValue(), method,requestListener).executeOnExecutor(
				executor, parameters);
	}
	
	public SKAsyncTask withdraw(XiuWithDrawParameters parameters, RequestListener requestListener) {
		// Even the short withdraw form submits with GET; to use another method, pass it through
		// the full overload.
		return withdraw(null, parameters, HttpMethod.GET, requestListener);
	}
	
	/**
	 * 获取H5地址
	 * @param parameters
	 * @param requestListener
	 */
	public SKAsyncTask getJsUrl(Dialog dialog,XiuGetJsUrlParameters parameters, HttpMethod method, RequestListener requestListener) {
		setServiceType(parameters, RequestResUrls.RES_GET_JS_URL);
		return (SKAsyncTask) new SKAsyncTask(dialog, RequestResUrls.RES_GET_JS_URL.getValue(),method, requestListener).executeOnExecutor(
				executor, parameters);
	}
	
	public SKAsyncTask getJsUrl(XiuGetJsUrlParameters parameters, RequestListener requestListener) {
		return getJsUrl(null, parameters, HttpMethod.GET, requestListener);
	}
	
	/**
	 * 获取抽红包的配置
	 * @param parameters
	 * @param requestListener
	 */
	public SKAsyncTask drawConfig(Dialog dialog,XiuDrawConfigParameters parameters, HttpMethod method, RequestListener requestListener) {
		setServiceType(parameters, RequestResUrls.RES_DRAW_CONFIG);
		return (SKAsyncTask) new SKAsyncTask(dialog, RequestResUrls.RES_DRAW_CONFIG.getValue(),method, requestListener).executeOnExecutor(
				executor, parameters);
	}
	
	public SKAsyncTask drawConfig(XiuDrawConfigParameters parameters, RequestListener requestListener) {
		return drawConfig(null, parameters, HttpMethod.GET, requestListener);
	}
	
}
