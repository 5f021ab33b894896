/*
 * Builds and sends the app's HTTP GET and POST calls through one shared Apache HttpClient and
 * returns response bodies as strings. openUrl takes the server address stored in shared
 * preferences under the model's service type, prefixes it to the relative path, merges base and
 * per-call parameters, and then picks getHttpGet or getHttpPost by method. Both paths encode
 * parameters with getMap2String, run on the client that getHttpClient builds on first use, unzip
 * gzip bodies, and return an empty string for non-200 replies. postRequest is a separate multipart
 * upload that runs on its own thread while the caller waits for its result.
 */
package com.velrevel.transport.framework;

import android.text.TextUtils;
import android.util.Log;

import com.velrevel.transport.framework.enums.DataType;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.url.RequestUserCenterUrls;
import com.velrevel.util.SKGZipUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * http服务层接口集合,通过调用本类暴露的方法实现接口数据访问
 * 
 */
public class SKHttpRequest {
	/**
	 * 参数编码格式
	 */
	private static final String CHARSET = "UTF-8";
	/**
	 * 请求方式 join method body
	 */
	public static final String POST_STRINGENTITY = "StringEntity";
	/**
	 * 请求方式 join method list element(文件)
	 */
	public static final String POST_MULTIPARTENTITY = "MultipartEntity";

	/**
	 * Built on the first getHttpClient call and reused by every later request. Only the
	 * synchronized getHttpClient reads or writes it.
	 */
	private static HttpClient customerHttpClient;

	/**
	 * Shared config singleton. Its timeout becomes the client's socket timeout in getHttpClient.
	 */
	private static SKServiceAgentConfig agentConfig = SKServiceAgentConfig
			.getInstance();

	/**
	 * 拼接服务地址与接口地址,按请求方式调用服务接口,返回的字符串结果
	 * 
	 * @param url
	 *            接口地址
	 * @param method
	 *            请求方式
	 * @param model
	 *            请求参数
	 * @return String
	 */
	public static String openUrl(String url, HttpMethod method,
			BaseParameters model) throws Exception {
		String result = "";
		// The address is looked up with the service type's value as key, defaulting to empty.
		// checkServiceAddr may then adjust it before the relative path is appended.
		String serverAddress = SKSharePerfance.getInstance().getString(
				model.getServiceType().getValue(), "");
		serverAddress = model.checkServiceAddr(serverAddress);
		url = serverAddress + url;
		// The concatenation is empty only when both the address and the path are empty.
		if (TextUtils.isEmpty(url)) {
			throw new Exception("");
		}
		// Drops one leading slash or backslash. For example, "/api/x" with an empty address
		// becomes "api/x".
		if(url.startsWith("\\") || url.startsWith("/")) {
			url = url.substring(1);
		}
		Map<String, Object> params = model.getBaseParamsMap();
		if (null == params) {
			params = new TreeMap<String, Object>();
		}
		// Per-call parameters are put after the base ones, so a key found in both keeps its
		// per-call value.
		if (!SKTextUtil.isNull(model.getParamsMap())) {
			params.putAll(model.getParamsMap());
		}

		// Any other method sends nothing and returns an empty string.
		if (method == HttpMethod.GET) {
			result = getHttpGet(url, params, model.getDataType());
		} else if (method == HttpMethod.POST) {
			result = getHttpPost(url, params, model.getDataType());
		}
		return result;
	}

	/**
	 * 判断返回数据是否是gzip
	 * 
	 * @param response
	 * @return 返回数据是否是gzip
	 */
	private static boolean isGzip(HttpResponse response) {
		boolean isGzip = false;

		Header[] contentEncoding_1 = response.getHeaders("Accept-Encoding");
		Header[] contentEncoding_2 = response.getHeaders("Content-Encoding");

		// Only the first header of each name is checked, and its string form is searched for gzip.
		// A gzip Accept-Encoding header on the response counts as well as Content-Encoding.
		if (!SKTextUtil.isNull(contentEncoding_1)
				&& contentEncoding_1[0].toString().contains("gzip")) {
			isGzip = true;
		}
		if (!SKTextUtil.isNull(contentEncoding_2)
				&& contentEncoding_2[0].toString().contains("gzip")) {
			isGzip = true;
		}
		return isGzip;
	}

	/**
	 * http post 接口所对应的方法，json字符串;xml字符串;
	 * 
	 * @param interfaceUrl
	 *            接口url
	 * @param params
	 *            请求参数
	 * @param dataType
	 *            数据格式
	 * @return String
	 * @throws Exception
	 */
	private static String getHttpPost(String interfaceUrl,
			Map<String, Object> params, DataType dataType) throws Exception {
		// 记录请求的url
		String fullURL = interfaceUrl + "?" + getMap2String(params);
		// fullURL is used only for this log line. The POST itself goes to fUrl, which has no query
		// string apart from the ticket below.
		SKLog.i("HttpClient", "Post 请求组装数据！url: " + fullURL);

		String result = "";
		String fUrl = interfaceUrl;
		// For the head-picture upload path, the ticket is also sent URL-encoded in the query
		// string. It still goes in the body with the other parameters.
		if (fUrl.contains(RequestUserCenterUrls.USER_UPLOADHEADPIC.getValue())
				&& !SKTextUtil.isNull(params.get("ticket"))) {
			fUrl += ("?" + "ticket" + "="
					+ java.net.URLEncoder.encode(params.get("ticket")
							.toString(), "UTF-8"));
		}
		// 替换url中的空格
		fUrl = fUrl.replace(" ", "%20");

		HttpPost method = new HttpPost(fUrl);
		// json类型的数据
		if (dataType == DataType.JSON) {
			// ps is filled only in the plain-form branch below.
			List<NameValuePair> ps = new ArrayList<NameValuePair>();
			UrlEncodedFormEntity entity = null;
			ps.clear();
			// 若参数中有StringEntity字段,表示需要post提交string类型,将json字符串放在StringEntity对应的值当中
			if (!SKTextUtil.isNull(params.get(POST_STRINGENTITY))) {
				// The JSON text becomes the whole raw body, so every other parameter is left out
				// of this request.
				StringEntity se = new StringEntity(params.get(POST_STRINGENTITY)
						.toString(), "UTF-8");
				method.setEntity(se);
			}
			// 若参数中有MultipartEntity字段,表示需要post提交文件上传
			else if (!SKTextUtil.isNull(params.get(POST_MULTIPARTENTITY))) {
				// The map under MultipartEntity maps part names to file paths. Entries with a null
				// path are skipped.
				MultipartEntity mentity = new MultipartEntity();
				@SuppressWarnings("unchecked")
				Map<String, String> strs = (Map<String, String>) params
						.get(POST_MULTIPARTENTITY);
				for (String key : strs.keySet()) {
					if (strs.get(key) != null) {
						mentity.addPart(key,
								new FileBody(new File(strs.get(key))));
					}
				}
				// Every other non-null parameter is added beside the files as a UTF-8 text part.
				if(!SKTextUtil.isNull(params)) {
					for(String key : params.keySet()) {
						if(!POST_MULTIPARTENTITY.equals(key) && params.get(key) != null) {
							mentity.addPart(key, new StringBody(params.get(key).toString(),Charset.forName("UTF-8")));
						}
					}
				}
				method.setEntity(mentity);
			} else {
				// In a plain form post, each non-null value is sent as its toString. For example,
				// {a=1, b=null} gives the body a=1.
				for (String key : params.keySet()) {
					if (params.get(key) != null) {
						ps.add(new BasicNameValuePair(key, params.get(key)
								.toString()));
					}
				}
				entity = new UrlEncodedFormEntity(ps, "UTF-8");
				method.setEntity(entity);
			}
		} else if (dataType == DataType.XML
				|| dataType == DataType.A7) {
			// XML and A7 require an xml parameter, and its string is the entire body. Other data
			// types send no body at all.
			String paramsXML_String = params.get("xml").toString();
			StringEntity entity = new StringEntity(paramsXML_String, "UTF-8");
			method.setEntity(entity);
		}

		// The logged time covers executing the request and reading the body.
		long startTime = System.currentTimeMillis();
		HttpResponse response = getHttpClient().execute(method);

		int httpStatueCode = response.getStatusLine().getStatusCode();

		// A non-200 reply leaves result empty. Its body is consumed so the pooled connection can
		// be reused.
		if (httpStatueCode == HttpStatus.SC_OK) {
			if (isGzip(response)) {// 判断是否是gzip
				// The whole compressed body is read into memory before SKGZipUtil inflates it.
				byte[] arrResult = EntityUtils.toByteArray(response.getEntity());
				result = SKGZipUtil.uncompress(arrResult);
			} else {
				result = EntityUtils.toString(response.getEntity());
			}
		} else if (response.getEntity() != null) {
			response.getEntity().consumeContent();
		}

		long endTime = System.currentTimeMillis();

		SKLog.i("===总耗时：startTime:" + startTime + "||" + "endTime:" + endTime
				+ "||" + (endTime - startTime) + " 毫秒" + " :::" + fUrl);
		return result;
	}

	/**
	 * 代表get请求的接口方法
	 * 
	 * @param interfaceName
	 *            接口url
	 * @param params
	 *            请求参数
	 * @param dataType
	 *            数据格式
	 * @return String
	 * @throws Exception
	 */
	private static String getHttpGet(String interfaceName,
			Map<String, Object> params, DataType dataType) throws Exception {
		String result = "";
		// An empty path returns an empty string without sending any request.
		if (TextUtils.isEmpty(interfaceName)) {
			result = "";
		} else {
			// All parameters go into the query string, except the body-only keys that
			// getMap2String skips.
			String fullURL = interfaceName + "?" + getMap2String(params); // 拼接出完整的url
			long startTime = System.currentTimeMillis(); // 时间戳
			SKLog.i("HttpClient", "Get 请求数据！url: " + fullURL);

			HttpClient httpclient = getHttpClient();
			HttpGet method = new HttpGet(fullURL);
			// Requests to one specific lookup host get a desktop browser User-Agent in place of
			// the client's default.
			if (fullURL.contains("http://ip.taobao.com/service/")){
				method.setHeader("User-Agent",
						"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:54.0) Gecko/20100101 Firefox/54.0");
			}
			HttpResponse response = httpclient.execute(method); // 客户端接收响应

			// Status and gzip handling match getHttpPost.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				if (isGzip(response)) {// 判断是否是gzip
					byte[] arrResult = EntityUtils
							.toByteArray(response.getEntity());
					result = SKGZipUtil.uncompress(arrResult);
				} else {
					result = EntityUtils.toString(response.getEntity());
				}
			} else if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}

			long endTime = System.currentTimeMillis();

			SKLog.i("===总耗时：startTime:" + startTime + "||" + "endTime:"
					+ endTime + "||" + (endTime - startTime) + " 毫秒" + " :::"
					+ fullURL);
		}

		return result;
	}

	// MD5 十六进制串
	private static String getMD5(String val) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(val.getBytes());
		byte[] m = md5.digest();// 计算摘要
		StringBuffer buf = new StringBuffer("");
		for (int offset = 0; offset < m.length; offset++) {
			// Java bytes are signed, so adding 256 maps -1 to 255 (ff). Values under 16 get a
			// leading 0 so each byte always gives two hex digits.
			int i = m[offset];
			if (i < 0)
				i += 256;
			if (i < 16)
				buf.append("0");
			buf.append(Integer.toHexString(i));
		}
		return buf.toString();
	}

	/**
	 * 将map集合的键值对转化成：key1=value1&key2=value2 的形式
	 * 
	 * @param params
	 *            需要转化的键值对集合
	 * @return 字符串
	 */
	public static String getMap2String(Map<String, Object> params)
			throws Exception {
		StringBuffer urlString = new StringBuffer();

		// A null or empty map yields an empty string.
		if (SKTextUtil.isNull(params)) {
			urlString.append("");
		} else {
			Iterator<Entry<String, Object>> it = params.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, Object> entry = it.next();
				String key = entry.getKey();
				Object value = entry.getValue();
				// StringEntity and MultipartEntity are body-only keys and never appear in the
				// query string.
				if (!POST_MULTIPARTENTITY.equals(key)
						&& !POST_STRINGENTITY.equals(key)) {
					// Each pair is written with a leading & that is cut at the end. For example,
					// {a=1, b="", c="x y"} gives a=1&b=&c=x+y. Pairs follow the map's iteration
					// order, which is sorted for a TreeMap.
					urlString.append("&");
					urlString.append(java.net.URLEncoder.encode(key, "UTF-8"));
					urlString.append("=");
					// A null or empty value leaves just key= with nothing after the equals sign.
					if(value !=null && !value.equals("")) {
						urlString.append(java.net.URLEncoder.encode(value.toString(), "UTF-8"));
					} 
				}
			}
			urlString = new StringBuffer(urlString.toString());
			// Removes the leading & only if at least one pair was written.
			if (!SKTextUtil.isNull(urlString.toString())) {
				urlString = new StringBuffer(urlString.toString().substring(1));
			}

		}
		return urlString.toString();
	}

	/**
	 * 创建HttpClient客户端
	 * 
	 * @return HttpClient
	 */
	private static synchronized HttpClient getHttpClient() {
		// The client and connection manager are built once and then reused.
		// Because agentConfig.timeout is read on every call, a changed timeout applies from the
		// next request on.
		if (customerHttpClient != null) {
			HttpConnectionParams.setSoTimeout(customerHttpClient.getParams(),
					agentConfig.timeout);
			return customerHttpClient;
		}
		// From here on, the code runs only while no client exists yet.
		HttpParams params = new BasicHttpParams();
		// 设置一些基本参数
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, CHARSET);
		// Expect: 100-continue lets a server refuse a POST before its body is sent.
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpProtocolParams
				.setUserAgent(
						params,
						"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) "
								+ "AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
		// 超时设置
		/* 连接超时 */
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		/* 请求超时 */
		HttpConnectionParams.setSoTimeout(params, agentConfig.timeout);
		// As with a new client per request, no cookie is kept between requests, and requests to
		// one server are not held to the pool's default of 2 at a time.
		HttpClientParams.setCookiePolicy(params, CookiePolicy.IGNORE_COOKIES);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(20));
		// 设置我们的HttpClient支持HTTP和HTTPS两种模式
		SchemeRegistry schReg = new SchemeRegistry();
		// http on port 80 and https on port 443 use the library's default socket factories.
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		// 使用线程安全的连接管理来创建HttpClient
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				params, schReg);
		// The same params object configures both the connection manager and the client, including
		// the per-route limit of 20.
		customerHttpClient = new DefaultHttpClient(conMgr, params);
		return customerHttpClient;
	}

	/**
	 * 在新线程中以multipart方式提交,等待并返回结果
	 * 
	 * @param url
	 * @param rawParams
	 *            以photo开头的键为文件路径,其余为字符串参数
	 * @return 返回的结果,状态码非200时为null
	 * @throws Exception
	 */
	public static String postRequest(final String url, final Map<String , String> rawParams) throws Exception {
		// The upload runs on a new thread, but get() blocks the caller until it ends, so the call
		// is effectively synchronous. An exception thrown inside call() reaches the caller wrapped
		// in an ExecutionException.
		FutureTask<String> futureTask = new FutureTask<String>(new Callable<String>() {
			@SuppressWarnings("unchecked")
			@Override
			public String call() throws Exception {
				// 发送请求
				HttpPost request = new HttpPost(url); // 根据内容生成请求实体
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				Log.e("HttpClient", url);
				Log.e("HttpClient", "149!");

				MultipartEntity mentity = new MultipartEntity();

				Log.e("参数个数", String.valueOf(rawParams.size()));
				Log.e("HttpClient", "160!");
				for (String key : rawParams.keySet()) {
					// Keys starting with photo are read as file paths and sent as file parts. All
					// other keys become UTF-8 text parts.
					if (!key.startsWith("photo")) {
						Log.e(key, rawParams.get(key));
						Log.e("new stringbody", "okokookoko!!!!!!!!!!!!!!!!!@#$%^&*()");
						mentity.addPart(key,new StringBody(rawParams.get(key),Charset.forName("UTF-8")));
						Log.e("addpart", "okokookoko");
					} else {
						mentity.addPart(key, new FileBody(new File(rawParams.get(key))));							
					}
				}
				
				Log.e("HttpClient", "178");
				Log.e("HttpClient", "178");
				request.setEntity(mentity);

				String response = null;
				// Uses the same pooled client and timeouts as openUrl requests.
				HttpResponse httpResponse = SKHttpRequest.getHttpClient().execute(request);// --POST方法

				// 检验状态码，如果成功接收数据
				Log.e("HttpClient", "185");
				int code = httpResponse.getStatusLine().getStatusCode();
				// Unlike the other requests, a non-200 reply returns null rather than an empty
				// string. The body is never checked for gzip.
				if (code == HttpStatus.SC_OK) {
					response = EntityUtils.toString(httpResponse.getEntity()); // 获得返回的结果
				} else {
					response = null;
					if (httpResponse.getEntity() != null) {
						httpResponse.getEntity().consumeContent();
					}
					Log.e("返回", "meiyou!");
				}
				return response;
			}
		});

		new Thread(futureTask).start();
		return futureTask.get();
	}

}
