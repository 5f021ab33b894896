/*
 * Runs one request off the main thread: it validates the parameters, may serve a cached reply,
 * checks connectivity, fetches over HTTP, parses the reply and stores a successful reply back in
 * the cache. doInBackground records its outcome in idfError, existCache and cacehJsonBean, and
 * onPostExecute reads them to choose between onError, onComplete or no callback. The dialog and
 * the cached result go through netHandler because doInBackground runs on a worker thread.
 */
package com.velrevel.transport.framework;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.velrevel.module.networkrequest.R;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.framework.util.db.CacheManager;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

@SuppressLint("HandlerLeak")
public class SKAsyncTask extends
		AsyncTask<BaseParameters, Integer, BaseJsonBean> {
	/**
	 * Shared configuration supplying the cache database, the lists of cacheable URLs, the context
	 * and the hint switches.
	 */
	private static SKServiceAgentConfig agentConfig = SKServiceAgentConfig
			.getInstance();

	/**
	 * Message codes handled by netHandler.
	 */
	private final int DIALOG_SHOW = 1101;
	private final int DIALOG_DISMISS = 1102;
	private final int RETURN_CACHE = 1103;
	private SKError idfError;
	private HttpMethod mHttpMethod = HttpMethod.GET;
	private String mRequestUrl;
	private boolean existCache = false;
	private BaseParameters baseModel;
	private BaseJsonBean cacehJsonBean;

	private Dialog mLoadingDialog;
	private RequestListener listener;

	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that builds the task; building the task on the main thread lets these messages touch the
	 * dialog and listener there.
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
			case RETURN_CACHE:
				if(listener!=null){
					listener.onComplete(cacehJsonBean);
				}
				break;
			}
		}
	};


	/**
	 * @param loadingDialog
	 *            网络请求Dialog
	 * @param requestUrl
	 *            接口请求地址
	 * @param httpMethod
	 *            请求类型
	 * @param listener
	 *            回调函数
	 */

	public SKAsyncTask(Dialog loadingDialog, String requestUrl,
			HttpMethod httpMethod, RequestListener listener) {
		this.mRequestUrl = requestUrl;
		this.mHttpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		this.listener = listener;
		if (loadingDialog != null) {
			this.mLoadingDialog = loadingDialog;
		} else {
			this.mLoadingDialog = null;
		}

	}

	/**
	 * This constructor and the next one leave the loading dialog null, so no dialog is shown.
	 */
	public SKAsyncTask(String requestUrl, RequestListener requestErrorListener) {
		this.mRequestUrl = requestUrl;
		this.mHttpMethod = HttpMethod.GET;
		this.listener = requestErrorListener;
	}

	/**
	 * @param requestUrl
	 * @param httpMethod
	 * @param requestErrorListener
	 */
	public SKAsyncTask(String requestUrl, HttpMethod httpMethod,
			RequestListener requestErrorListener) {
		this.mRequestUrl = requestUrl;
		this.mHttpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		this.listener = requestErrorListener;
	}

	@Override
	protected void onPreExecute() {
		if (mLoadingDialog != null) {
			netHandler.sendEmptyMessage(DIALOG_SHOW);
		}
		if (listener != null) {
			listener.onStart();
		}
		super.onPreExecute();
	}

	@Override
	protected BaseJsonBean doInBackground(BaseParameters... maps) {
		BaseJsonBean instance = null;
		// Only the first argument is used; execute must be given at least one, or this index
		// throws.
		BaseParameters parameters = maps[0];
		String cacheData = "";
		baseModel = parameters;
		// Test mode skips validation, cache and network and lets the parameters build the result
		// themselves.
		if (baseModel != null && baseModel.isTestData()) {
			instance = baseModel.fromJson(null);
		} else {
			// ==========检查请求参数
			if (baseModel == null) {
				idfError = new SKError(SKError.MODEL_ISNULL, "请求对象不能为空");
				return null;
			} else {
				idfError = baseModel.checkParams();
				if (idfError != null) {
					return null;
				}
			}
			try {
				SQLiteDatabase sqLiteDatabase = agentConfig.getSqLiteDatabase();
				String baseparams = baseModel.getBaseParamsMap() == null ? ""
						: baseModel.getBaseParamsMap().toString();
				String params = baseModel.getParamsMap() == null ? ""
						: baseModel.getParamsMap().toString();
				// Cache key is the request URL plus the sorted base and request params as text,
				// later prefixed with the server address. Base params include velrevelID and ticket
				// when logged in, so each user gets separate entries.
				String cacheUrl = mRequestUrl + baseparams + params;
				// Caching applies only to URLs listed in the config. The key used for both reading
				// and writing gets the server address prepended here; that address is read from
				// preferences by service type and normalised first.
				if (agentConfig.getCacheUrls().contains(mRequestUrl)) {
					// 读取缓存数据
					if (agentConfig.getSqLiteDatabase() != null) {
						if (SKServiceAgentConfig.getInstance().getContext() == null) {
							idfError = new SKError(SKError.CONTEXT_ISNULL,
									"必须设置CONTEX值");
							return null;
						}
						String serverConfig = SKSharePerfance.getInstance()
								.getString(maps[0].getServiceType().getValue(),
										"");
						serverConfig = baseModel.checkServiceAddr(serverConfig);
						cacheUrl = serverConfig + cacheUrl;
						cacheData = CacheManager.getCacheByUrl(sqLiteDatabase,
								cacheUrl);
						// On a hit the dialog is closed at once and the cached bean goes to
						// onComplete through netHandler. existCache then keeps onPostExecute
						// silent, even if the network step fails afterwards.
						if (!SKTextUtil.isNull(cacheData)) {
							existCache = true;
							if (mLoadingDialog != null) {
								netHandler.sendEmptyMessage(DIALOG_DISMISS);
							}
							if (listener != null) {
								cacehJsonBean = baseModel.fromJson(cacheData);
								netHandler.sendEmptyMessage(RETURN_CACHE);
							}
							// 只获取缓存的数据，不请求网络
							if (agentConfig.getCacheNoUpdateUrls().contains(
									this.mRequestUrl)) {
								SKLog.d("HttpClient", "Get 请求数据(只获取缓存)！" + "url: "
										+ mRequestUrl);
								return null;
							}
						}
					}
				}
				/**
				 * 判断网络
				 */
				Integer networkName = NetworkUtil
						.getNetworkType(agentConfig.getContext());
				// A null network type is treated as no connection, and the request ends with
				// NETWORKCONNECTED_ERROR.
				if (networkName == null) {
					SKLog.e("net is flase!网络连接不可用");

					idfError = new SKError(SKError.NETWORKCONNECTED_ERROR,
							"网络连接不可用");

					return null;
				}
				/**
				 * 获取返回数据
				 */
				String result = SKHttpRequest.openUrl(mRequestUrl, mHttpMethod,
						baseModel);
				instance = baseModel.fromJson(result);
				/**
				 * 判断数据返回结果和缓存结果
				 */
				boolean bol = BaseJsonBean.checkResult(instance);
				// Only replies that pass checkResult are cached: a differing reply replaces the
				// existing entry, a reply with no entry yet is inserted, and an identical one is
				// left alone.
				if (bol && agentConfig.getCacheUrls().contains(mRequestUrl) ) {
					if(agentConfig.getSqLiteDatabase() != null){
						if (!SKTextUtil.isNull(result)) {
							if (!SKTextUtil.isNull(cacheData)) {
								if (!result.equals(cacheData)) {
									CacheManager.updateCacheByUrl(
											sqLiteDatabase, cacheUrl, result);
								}
							} else {
								CacheManager.insertCache(sqLiteDatabase,
										cacheUrl, result);
							}
						}
					}
				}
				// After a cache hit the fresh reply only refreshes the stored entry; the listener
				// already received the cached bean and gets nothing more.
				if (existCache) {
					return null;
				}
			} catch (Exception e) {
				String params = baseModel.getParamsMap() == null ? ""
						: baseModel.getParamsMap().toString();
				SKLog.e("网络请求异常:" + mRequestUrl + params);
				SKLog.e(e);
				// Any exception from the cache, request or parsing steps becomes NETWORK_ERROR
				// carrying the exception message.
				idfError = new SKError(SKError.NETWORK_ERROR, "httpError",
						"网络请求异常" + e.getMessage());
				return null;
			}
		}
		return instance;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(BaseJsonBean jsonBean) {
		// Test mode delivers the bean here; the block below still dismisses the dialog but leaves
		// test mode out of the listener calls.
		if (baseModel != null && baseModel.isTestData() && listener != null) {
			listener.onComplete(jsonBean);
		}
		if (!existCache) {
			if (mLoadingDialog != null) {
				netHandler.sendEmptyMessage(DIALOG_DISMISS);
			}
			if (listener != null && (baseModel == null || !baseModel.isTestData())) {
				if (idfError != null) {
					listener.onError(idfError);
					// With hints enabled, some error codes also show a toast: OTHER_ERROR,
					// MODEL_ISNULL, and CHECK_ERROR when getOpenChecKout is empty and the error
					// has text; network errors are only logged.
					if (agentConfig.getOpenHint()) {
						if (idfError.getRet() == SKError.OTHER_ERROR) {
							SKLog.e(SKError.OTHER_ERROR + "返回的数据不合法，不能解析");
							ToastUtils.showShortToast("返回的数据不合法，不能解析");
						} else if (idfError.getRet() == SKError.MODEL_ISNULL) {
							SKLog.e(SKError.MODEL_ISNULL
									+ agentConfig.getContext().getString(
											R.string.serveragent_request_isnull));
							ToastUtils.showShortToast(agentConfig.getContext()
									.getString(
											R.string.serveragent_request_isnull));
						} else if (idfError.getRet() == SKError.NETWORKCONNECTED_ERROR) {
							SKLog.e(SKError.NETWORKCONNECTED_ERROR
									+ "网络连接不可用");
						} else if (idfError.getRet() == SKError.NETWORK_ERROR) {
							SKLog.e(SKError.NETWORK_ERROR
									+ "网络请求异常");
						} else if (idfError.getRet() == SKError.CHECK_ERROR) {
							if (SKTextUtil.isNull(agentConfig.getOpenChecKout())
									&& !SKTextUtil
											.isNull(idfError.getRetInfo())) {
								SKLog.e(SKError.CHECK_ERROR
										+ idfError.getRetInfo());
								ToastUtils.showShortToast(idfError
										.getRetInfo());
							}
						}
					}
				} else {
					// No recorded error but a null bean means fromJson could not parse the reply,
					// so it is reported as OTHER_ERROR.
					if (jsonBean == null) {
						SKLog.e(SKError.OTHER_ERROR + "返回的数据不合法，不能解析,jsonBean is null");
						listener.onError(new SKError(SKError.OTHER_ERROR,
								"返回的数据不合法，不能解析"));
					} else {
						listener.onComplete(jsonBean);
					}

				}

			}
		}

	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

}
