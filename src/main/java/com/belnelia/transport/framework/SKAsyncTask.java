/*
 * Runs one request built from a BaseParameters object on a background thread and reports to a
 * RequestListener: onStart first, then onComplete or onError. doInBackground validates the
 * parameters and may answer at once from a SQLite cache for URLs listed in SKServiceAgentConfig.
 * It then fetches from the network and stores successful responses. onPostExecute turns the
 * recorded SKError or the bean into the listener call. Dialog changes and the cached result reach
 * the creating thread through netHandler, and idfError, existCache and cacehJsonBean carry state
 * from the background step to onPostExecute; only the first parameter given to execute is used.
 */
package com.belnelia.transport.framework;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.belnelia.ffk.R;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.framework.util.db.CacheManager;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

@SuppressLint("HandlerLeak")
public class SKAsyncTask extends AsyncTask<BaseParameters, Integer, BaseJsonBean> {

	private static final String TAG = "SKAsyncTask";
	private BaseParameters baseModel;
	private static SKServiceAgentConfig agentConfig = SKServiceAgentConfig.getInstance();
	private Dialog mLoadingDialog;
	private RequestListener listener;
	private final int DIALOG_SHOW = 1101;
	private final int DIALOG_DISMISS = 1102;
	private final int RETURN_CACHE = 1103;
	/**
	 * Every constructor replaces a null method with GET.
	 */
	private HttpMethod mHttpMethod=HttpMethod.GET;
	/**
	 * Error recorded by doInBackground. When it is set, onPostExecute reports it instead of the
	 * returned bean.
	 */
	private SKError idfError;
	/**
	 * Set once a cached result has been sent to the listener. onPostExecute then makes no listener
	 * call, so a later network result only updates the cache.
	 */
	private boolean existCache=false;
	private String mRequestUrl;
	
	public SKAsyncTask(String requestUrl,RequestListener listener) {
		super();
		this.mRequestUrl=requestUrl;
		this.mHttpMethod=HttpMethod.GET;
		this.listener=listener;
	}
	public SKAsyncTask(String requestUrl, HttpMethod mHttpMethod,RequestListener listener) {
		super();
		this.mRequestUrl=requestUrl;
		this.mHttpMethod= mHttpMethod==null ?HttpMethod.GET : mHttpMethod;
		this.listener=listener;
	}
	public SKAsyncTask(Dialog dialog, String requestUrl, HttpMethod mHttpMethod,RequestListener listener) {
		super();
		this.mRequestUrl=requestUrl;
		this.mHttpMethod= mHttpMethod==null ?HttpMethod.GET : mHttpMethod;
		this.listener=listener;
		if (dialog != null) {
			this.mLoadingDialog=dialog;
		}
		else{
			this.mLoadingDialog=null;
		}
	}
	@Override
	protected void onPreExecute() {
		if(mLoadingDialog != null) {
			// Dialog display goes through netHandler, the same path doInBackground uses to dismiss
			// the dialog from the worker thread.
			netHandler.sendEmptyMessage(DIALOG_SHOW);
		}
		if (listener != null) {
			listener.onStart();
		}
		super.onPreExecute();
	}

	@Override
	protected BaseJsonBean doInBackground(BaseParameters... maps) {
		baseModel = maps[0];
		BaseJsonBean returnJsonObj = null;
		// Test data skips validation, cache and network: the subclass builds its bean from
		// fromJson(null).
		if (baseModel != null && baseModel.isTestData()) {
			returnJsonObj = baseModel.fromJson(null);
		}else {
			if (baseModel==null) {
				idfError=new SKError(SKError.MODEL_ISNULL, "请求对象不能为空");
				return null;
			}
			idfError=baseModel.checkParams();
			if (idfError != null) {
				return null;
			}
			try {
				SQLiteDatabase sqLiteDatabase = agentConfig.getSqLiteDatabase();
				String cacheData = "";
				// The cache key is the request URL followed by the base map's and the request
				// map's toString. For cached URLs it is prefixed below with the string stored in
				// SKSharePerfance under the service type's value, or with nothing when no value is
				// stored.
				String url=mRequestUrl+baseModel.getBaseParamsMap().toString()+baseModel.getParamsMap().toString();
				if (agentConfig.getCacheUrls().contains(mRequestUrl) && agentConfig.getSqLiteDatabase() != null) {//需要对数据存缓存
					if (SKServiceAgentConfig.getInstance().getContext() == null) {
						idfError=new SKError(SKError.CONTEXT_ISNULL,"必须设置CONTEX值");
						return null;
					}
					String defServerDramaUrl =
							SKSharePerfance.getInstance().getString(baseModel.getServiceType().getValue(), "");
					url = defServerDramaUrl + url;
					cacheData = CacheManager.getCacheByUrl(sqLiteDatabase, url);
					// A cache hit is parsed here on the worker thread and posted via RETURN_CACHE,
					// so the listener gets onComplete before any network call. Cached URLs in the
					// no-update list stop here and never reach the network.
					if (!SKTextUtil.isNull(cacheData)) {
						existCache=true;
						if (mLoadingDialog != null) {
							netHandler.sendEmptyMessage(DIALOG_DISMISS);
						}
						if (listener != null) {
							cacehJsonBean=baseModel.fromJson(cacheData);
							netHandler.sendEmptyMessage(RETURN_CACHE);
						}
						if ( agentConfig.getCacheNoUpdateUrls().contains(mRequestUrl)) {
							SKLog.d("HttpClient", "Get 请求数据(只获取缓存)！url: " + url);
							return null;
						}
					}
				}
				// A null network type counts as no connection. The check runs after the cache
				// lookup, so a cached answer still reaches the listener when offline.
				if (NetworkUtil.getNetworkType(agentConfig.getContext()) == null) {
					SKLog.e("net is flase!网络连接不可用");
					idfError=new SKError(SKError.NETWORKCONNECTED_ERROR,"网络连接不可用");
					return null;
				}
				String result = SKHttpRequest.openUrl(mRequestUrl, mHttpMethod, baseModel);
				returnJsonObj = baseModel.fromJson(result);
				boolean bol=BaseJsonBean.checkResult(returnJsonObj);
				// Only a non-empty result that passes BaseJsonBean.checkResult is cached. If an
				// earlier entry exists, the row for the key is updated; otherwise a new row is
				// inserted.
				if (bol&&agentConfig.getCacheUrls().contains(mRequestUrl)
						&& agentConfig.getSqLiteDatabase() != null  && !SKTextUtil.isNull(result)) {
					SKLog.d("HttpClient", "Get 请求数据(存缓存)！url: " + url);
					if (!SKTextUtil.isNull(cacheData)) {
						CacheManager.updateCacheByUrl(sqLiteDatabase, url, result);
					}else if(!cacheData.equals(result)){
						CacheManager.insertCache(sqLiteDatabase, url, result);
					}
				}
				if(existCache){//缓存结果已经返回，此处返回null
					return null;
				}
			} catch (Exception e) {
				SKLog.e("网络请求异常");
				SKLog.e(e);
				idfError = new SKError(SKError.NETWORK_ERROR,"httpError","网络请求异常");
				returnJsonObj = null;
			}
		}
		return returnJsonObj;
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(BaseJsonBean jsonBean) {
		// Test-data requests bypass error handling: the bean, even if null, goes straight to
		// onComplete.
		if (baseModel != null && baseModel.isTestData()) {
			if (mLoadingDialog != null) {
				netHandler.sendEmptyMessage(DIALOG_DISMISS);
			}
			if (listener != null) {
				listener.onComplete(jsonBean);
			}
			return;
		}
		
		if (!existCache) {
			if (mLoadingDialog != null) {
				netHandler.sendEmptyMessage(DIALOG_DISMISS);
			}
			if (listener != null) {
				if (idfError != null) {
					listener.onError(idfError);
					// Hints appear only when the config enables them. Connection and network
					// errors are only logged, and a CHECK_ERROR is shown as a toast only when
					// getOpenChecKout is empty and the error carries text.
					if (agentConfig.getOpenHint()) {
						if (idfError.getRet() == SKError.OTHER_ERROR) {
							SKLog.e(SKError.OTHER_ERROR+"返回的数据不合法，不能解析");
							SKToast.makeTextShort(agentConfig.getContext(), "返回的数据不合法，不能解析");
						}else if (idfError.getRet() == SKError.MODEL_ISNULL) {
							SKLog.e(SKError.MODEL_ISNULL+agentConfig.getContext().getString(R.string.serveragent_request_isnull));
							SKToast.makeTextShort(agentConfig.getContext(), agentConfig.getContext().getString(R.string.serveragent_request_isnull));
						}else if (idfError.getRet() == SKError.NETWORKCONNECTED_ERROR) {
							SKLog.e(SKError.NETWORKCONNECTED_ERROR+"网络连接不可用");
						}else if (idfError.getRet() == SKError.NETWORK_ERROR) {
							SKLog.e(SKError.NETWORK_ERROR+"网络请求异常");
						}else if (idfError.getRet() == SKError.CHECK_ERROR && SKTextUtil.isNull(agentConfig.getOpenChecKout()) && !SKTextUtil.isNull(idfError.getRetInfo())) {
							SKLog.e(SKError.CHECK_ERROR+idfError.getRetInfo());
							SKToast.makeTextShort(agentConfig.getContext(), idfError.getRetInfo());
						}
					}
					return;
				}
				
				// A run with no recorded error but no bean, for example when fromJson returned
				// null, is reported as OTHER_ERROR.
				if (jsonBean == null) {
					SKLog.e(SKError.OTHER_ERROR+"返回的数据不合法，不能解析,jsonBean is null");
					listener.onError(new SKError(SKError.OTHER_ERROR, "返回的数据不合法，不能解析"));
				}else {
					listener.onComplete(jsonBean);
				}
			}
		}
	};
	private BaseJsonBean cacehJsonBean;

	/**
	 * Built during construction with the no-argument Handler constructor, so it is bound to the
	 * Looper of the thread that creates the task; creating the task on a thread without a Looper
	 * throws.
	 */
	private Handler netHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DIALOG_SHOW:
					if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
						mLoadingDialog.show();
					}
					break;
				case DIALOG_DISMISS:
					if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}
					break;
				// Delivers the bean parsed from cache in doInBackground, which writes
				// cacehJsonBean before sending this message.
				case RETURN_CACHE:
					if (listener != null) {
						listener.onComplete(cacehJsonBean);
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCancelled() {
		super.onCancelled();
	};
}
