/*
 * Starts search-engine requests through a lazily created singleton. Each method tags its
 * parameters with ServiceType.SEARCH_URL and logs the endpoint, then runs a new SKAsyncTask for
 * the matching RequestSearchEngineUrls value on the agent's cached thread pool. Short overloads
 * pass a null dialog and GET.
 */
package com.velrevel.transport;

import android.app.Dialog;
import android.os.Looper;

import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKAsyncTask;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.searchengine.request.SearchByCategoryParameters;
import com.velrevel.transport.searchengine.request.SearchParameters;
import com.velrevel.transport.searchengine.request.SearchPromptParameters;
import com.velrevel.transport.url.RequestSearchEngineUrls;
import com.velrevel.util.log.SKLog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 提供对搜索引擎相关的业务方法
 */
public class SKSearchEngineAgent {
	
	/**
	 * Volatile, so the unlocked first check in getInstance never sees a partly built agent.
	 */
	private static volatile SKSearchEngineAgent mSKSearchEngineAgent;
	private Executor executor;
	
	private SKSearchEngineAgent() {
		// This agent owns a pool separate from the other agents. Threads are created on demand and
		// idle ones are reused.
		executor = Executors.newCachedThreadPool();
	}
	
	public static SKSearchEngineAgent getInstance() {
		// The second null check inside the lock keeps two racing callers from each creating an
		// agent.
		if (mSKSearchEngineAgent == null) {
			synchronized (SKSearchEngineAgent.class) {
				if (mSKSearchEngineAgent == null) {
					mSKSearchEngineAgent = new SKSearchEngineAgent();
				}
			}
		}
		// Prepared on each call for a thread that lacks a Looper. It is guarded because a second
		// prepare on the same thread throws.
		if(Looper.myLooper() == null) {
			Looper.prepare();
		}
		return mSKSearchEngineAgent;
	}

	
	protected void setServiceType(BaseParameters parameters, RequestSearchEngineUrls requestUrl) {
		// Null parameters skip the tag but still produce the log line; requestUrl must be
		// non-null.
		if (parameters != null) {
			parameters.setServiceType(ServiceType.SEARCH_URL);
		}
		SKLog.d("【搜索引擎】", "开始请求\"" + requestUrl.getDesc()
				+ "\"方法名为" + requestUrl.getValue());
	}
	
	/**
	 * 快捷搜索接口
	 * 按分类关键词搜索
	 * @param parameters
	 * @param requestListener
	 */
	public SKAsyncTask searchByCategory(Dialog dialog, SearchByCategoryParameters parameters, HttpMethod method, RequestListener requestListener) {
		setServiceType(parameters, RequestSearchEngineUrls.SEARCH_BY_CATEGORY);
		return (SKAsyncTask) new SKAsyncTask(dialog,RequestSearchEngineUrls.SEARCH_BY_CATEGORY.getValue(), method, requestListener).executeOnExecutor(
				executor, parameters);
	}
	
	public SKAsyncTask searchByCategory(SearchByCategoryParameters parameters, RequestListener requestListener) {
		return searchByCategory(null, parameters, HttpMethod.GET, requestListener);
	}
	
	/**
	 * 提示接口
	 * 快捷搜索，实现搜索过程中的实时匹配提示
	 * @param parameters
	 * @param requestListener
	 */
	public SKAsyncTask prompt(Dialog dialog, SearchPromptParameters parameters, HttpMethod method, RequestListener requestListener) {
		// Each call starts a new independent task; nothing here cancels or replaces earlier prompt
		// tasks.
		setServiceType(parameters, RequestSearchEngineUrls.SEARCH_PROMPT);
		return (SKAsyncTask) new SKAsyncTask(dialog,RequestSearchEngineUrls.SEARCH_PROMPT.getValue(), method, requestListener).executeOnExecutor(
				executor, parameters);
	}
	
	public SKAsyncTask prompt(SearchPromptParameters parameters, RequestListener requestListener) {
		return prompt(null, parameters, HttpMethod.GET, requestListener);
	}
	
	/**
	 * 搜索接口
	 * @param parameters
	 * @param requestListener
	 */
	public SKAsyncTask search(Dialog dialog, SearchParameters parameters, HttpMethod method, RequestListener requestListener) {
		// search, prompt and searchByCategory differ only in their URL constant and parameter
		// type.
		setServiceType(parameters, RequestSearchEngineUrls.SEARCH);
		return (SKAsyncTask) new SKAsyncTask(dialog,RequestSearchEngineUrls.SEARCH.getValue(), method, requestListener).executeOnExecutor(
				executor, parameters);
	}
	
	public SKAsyncTask search(SearchParameters parameters, RequestListener requestListener) {
		return search(null, parameters, HttpMethod.GET, requestListener);
	}
	
}
