/*
 * Issues device-binding and messaging requests. Each method tags its parameters with
 * ServiceType.UMS_URL and logs the endpoint via setServiceType, then starts a new SKAsyncTask on
 * the singleton's cached thread pool and returns it. Most endpoints have a full form taking a
 * Dialog and HttpMethod plus a short form passing null and GET. getDeviceCode and xmpp_status
 * exist only in a fixed form with no dialog and GET. getInstance also prepares a Looper for the
 * calling thread when it has none.
 */
package com.velrevel.transport;

import android.app.Dialog;
import android.os.Looper;

import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKAsyncTask;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.ums.request.BindingDeviceParameters;
import com.velrevel.transport.ums.request.GetDeviceCodeParameters;
import com.velrevel.transport.ums.request.ModifyNickParameters;
import com.velrevel.transport.ums.request.QueryBindingDeviceListParameters;
import com.velrevel.transport.ums.request.QueryBindingDeviceParameters;
import com.velrevel.transport.ums.request.UnbindDeviceParameters;
import com.velrevel.transport.ums.request.XmppStatusParameters;
import com.velrevel.transport.url.RequestUmsUrls;
import com.velrevel.util.log.SKLog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 提供对消息系统相关的业务方法
 * 
 */
public class SKUmsAgent {

	/**
	 * Volatile, so that a non-null value seen outside the lock always refers to a fully
	 * constructed agent.
	 */
	private static volatile SKUmsAgent mSKUmsAgent;
	private Executor executor;

	private SKUmsAgent() {
		// A cached pool shared by all requests of this agent. It grows a thread per concurrent
		// request and reuses idle ones.
		executor = Executors.newCachedThreadPool();
	}

	public static SKUmsAgent getInstance() {
		// Double-checked locking: the lock is taken only while the instance is still null, and the
		// inner check prevents a second construction.
		if (mSKUmsAgent == null) {
			synchronized (SKUmsAgent.class) {
				if (mSKUmsAgent == null) {
					mSKUmsAgent = new SKUmsAgent();
				}
			}
		}
		// Checked on every call because Looper.prepare throws when the thread already has a
		// Looper.
		if(Looper.myLooper() == null) {
			Looper.prepare();
		}
		return mSKUmsAgent;
	}

	protected void setServiceType(BaseParameters parameters,
			RequestUmsUrls requestUrl) {
		// A null parameters object is tolerated and only the log is written; a null requestUrl
		// would fail on getDesc.
		if (parameters != null) {
			parameters.setServiceType(ServiceType.UMS_URL);
		}
		SKLog.d("【消息系统】", "开始请求\"" + requestUrl.getDesc()
				+ "\"方法名为" + requestUrl.getValue());
	}

	/**
	 * 获得已绑定设备列表接口
	 * 
	 * @param parameters
	 * @param method
	 * @param requestListener
	 */
	public SKAsyncTask queryBindingDeviceList(Dialog dialog,
			QueryBindingDeviceListParameters parameters, HttpMethod method,
			RequestListener requestListener) {
		// The tag is set before the task starts, so the parameters already carry UMS_URL when
		// handed to the task.
		setServiceType(parameters, RequestUmsUrls.QUERY_BINDINGDEVICE_LIST);
		// The cast returns the concrete SKAsyncTask from executeOnExecutor, so callers can keep
		// the task.
		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestUmsUrls.QUERY_BINDINGDEVICE_LIST.getValue(), method,
				requestListener).executeOnExecutor(executor, parameters);
	}

	public SKAsyncTask queryBindingDeviceList(
			QueryBindingDeviceListParameters parameters,
			RequestListener requestListener) {
		// Defaults used by every short overload here: no dialog and GET.
		return queryBindingDeviceList(null, parameters, HttpMethod.GET,
				requestListener);
	}

	/**
	 * 查询设备绑定状态接口
	 * 
	 * @param parameters
	 * @param method
	 * @param requestListener
	 */
	public SKAsyncTask queryBindingDevice(Dialog dialog,
			QueryBindingDeviceParameters parameters, HttpMethod method,
			RequestListener requestListener) {
		setServiceType(parameters, RequestUmsUrls.QUERY_BINDINGDEVICE);
		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestUmsUrls.QUERY_BINDINGDEVICE.getValue(), method,
				requestListener).executeOnExecutor(executor, parameters);
	}

	public SKAsyncTask queryBindingDevice(QueryBindingDeviceParameters parameters,
			RequestListener requestListener) {
		return queryBindingDevice(null, parameters, HttpMethod.GET,
				requestListener);
	}
	
	/**
	 * 绑定设备接口
	 * 
	 * @param parameters
	 * @param method
	 * @param requestListener
	 */
	public SKAsyncTask bindingDevice(Dialog dialog,
			BindingDeviceParameters parameters, HttpMethod method,
			RequestListener requestListener) {
		// Binding runs as its own request. This class does not tie it to getDeviceCode or
		// queryBindingDevice, so any sequence between them is up to the caller.
		setServiceType(parameters, RequestUmsUrls.BINDING_DEVICE);
		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestUmsUrls.BINDING_DEVICE.getValue(), method,
				requestListener).executeOnExecutor(executor, parameters);
	}

	public SKAsyncTask bindingDevice(BindingDeviceParameters parameters,
			RequestListener requestListener) {
		return bindingDevice(null, parameters, HttpMethod.GET,
				requestListener);
	}

	/**
	 * 解绑设备接口
	 * 
	 * @param parameters
	 * @param method
	 * @param requestListener
	 */
	public SKAsyncTask unbindDevice(Dialog dialog,
			UnbindDeviceParameters parameters, HttpMethod method,
			RequestListener requestListener) {
		// Unbinding follows the same tag, log and execute steps with UNBIND_DEVICE.
		setServiceType(parameters, RequestUmsUrls.UNBIND_DEVICE);
		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestUmsUrls.UNBIND_DEVICE.getValue(), method,
				requestListener).executeOnExecutor(executor, parameters);
	}

	public SKAsyncTask unbindDevice(UnbindDeviceParameters parameters,
			RequestListener requestListener) {
		return unbindDevice(null, parameters, HttpMethod.GET,
				requestListener);
	}
	
	/**
	 * 修改设备名称接口
	 * 
	 * @param parameters
	 * @param method
	 * @param requestListener
	 */
	public SKAsyncTask modifyNick(Dialog dialog,
			ModifyNickParameters parameters, HttpMethod method,
			RequestListener requestListener) {
		setServiceType(parameters, RequestUmsUrls.MODIFY_NICK);
		return (SKAsyncTask) new SKAsyncTask(dialog,
				RequestUmsUrls.MODIFY_NICK.getValue(), method,
				requestListener).executeOnExecutor(executor, parameters);
	}

	public SKAsyncTask modifyNick(ModifyNickParameters parameters,
			RequestListener requestListener) {
		return modifyNick(null, parameters, HttpMethod.GET,
				requestListener);
	}

	/**
	 * 获取设备绑定随机数接口
	 * 
	 * @param parameters
	 * @param requestListener
	 */
	public SKAsyncTask getDeviceCode(GetDeviceCodeParameters parameters,
			RequestListener requestListener) {
		// There is no overload with dialog or method: this request always goes without a dialog
		// and with GET.
		setServiceType(parameters, RequestUmsUrls.GET_DEVICE_CODE);
		return (SKAsyncTask) new SKAsyncTask(null,
				RequestUmsUrls.GET_DEVICE_CODE.getValue(), HttpMethod.GET,
				requestListener).executeOnExecutor(executor, parameters);
	}
	
	/**
	 * xmpp串连状态接口
	 * 
	 * @param parameters
	 * @param requestListener
	 */
	public SKAsyncTask xmpp_status(XmppStatusParameters parameters,
			RequestListener requestListener) {
		// Like getDeviceCode, this takes no dialog or method and always sends GET.
		setServiceType(parameters, RequestUmsUrls.XMPP_STATUS);
		return (SKAsyncTask) new SKAsyncTask(null,
				RequestUmsUrls.XMPP_STATUS.getValue(), HttpMethod.GET,
				requestListener).executeOnExecutor(executor, parameters);
	}
	
}
