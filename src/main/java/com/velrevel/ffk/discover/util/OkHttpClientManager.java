/*
 * Wraps one shared OkHttpClient and Gson in a lazily created singleton and runs blocking HTTP
 * calls: a GET, a JSON POST built from an object or a ready string, and a file download. Each
 * request method builds an OkHttp Request, executes it on the calling thread, logs the URL and the
 * body, and returns the body text. Any exception is caught and logged, and the method returns an
 * empty string instead. downloadFile streams the body into a file at the given path and returns
 * true only when the response code was successful.
 */
package com.velrevel.ffk.discover.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belnelia.statistics.utils.LogUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

/**
 * 网络请求工具类 使用okhttp
 */
public class OkHttpClientManager {
    private final static String TAG = "OkHttpClientManager";
    private static OkHttpClientManager mInstance;
    /**
     * One client is reused by every call, so all requests share its connection pool and timeout
     * settings.
     */
    private final OkHttpClient mOkHttpClient;
    private final Gson mGson;

    private OkHttpClientManager() {
        OkHttpClient.Builder builder = new OkHttpClient()
                .newBuilder();
        // Connect, write and read each get 30 minutes, so a stalled call can hold the calling
        // thread for a long time before it fails.
        mOkHttpClient = builder.connectTimeout(30, TimeUnit.MINUTES)
                .writeTimeout(30, TimeUnit.MINUTES)
                .readTimeout(30, TimeUnit.MINUTES)
                .build();
        mGson = new Gson();
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from each building a client.
     */
    public static OkHttpClientManager getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 普通get
     */
    public String get(@NonNull String url) {
        try {
            String responseStr;
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            LogUtil.d(TAG, "request url:" + url);
            // execute() blocks until the response headers arrive or a timeout or IO error throws
            // into the catch below.
            Response response = mOkHttpClient.newCall(request).execute();
            if (response != null) {
                // string() reads the whole body into memory and closes it; the status code is not
                // checked, so an error page's text is returned like a normal result.
                responseStr = response.body().string();
                LogUtil.d(TAG, "responseStr:" + responseStr);
                return responseStr;
            } else {
                LogUtil.e(TAG, "response:null");
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "IO ERROR" + e);
        }
        // An empty result means either a failure or an empty body; callers cannot tell these
        // apart.
        return "";
    }

    /**
     * 发送json post
     * <p>
     * json为Object
     */
    public String post(@NonNull String url, Object json) {
        try {
            String responseStr;
            // Gson serializes a null object as the text "null", so the request still goes out with
            // that body.
            String jsonStr = mGson.toJson(json);
            LogUtil.d(TAG, "Json obj:" + jsonStr);
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MediaType.parse("application/json"), jsonStr))
                    .build();
            LogUtil.d(TAG, "request url:" + url);
            Response response = mOkHttpClient.newCall(request).execute();
            if (response != null) {
                responseStr = response.body().string();
                LogUtil.d(TAG, "responseStr:" + responseStr);
                return responseStr;
            } else {
                LogUtil.e(TAG, "response:null");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "IO ERROR:" + e);
        }
        return "";
    }

    /**
     * 发送json post
     * <p>
     * json为String
     */
    public String post(@NonNull String url, String json) {
        // The string is sent exactly as given, without checking that it is valid JSON.
        try {
            String responseStr;
            LogUtil.d(TAG, "Json str:" + json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MediaType.parse("application/json"), json))
                    .build();
            LogUtil.d(TAG, "request url:" + url);
            Response response = mOkHttpClient.newCall(request).execute();
            if (response != null) {
                responseStr = response.body().string();
                LogUtil.d(TAG, "responseStr:" + responseStr);
                return responseStr;
            } else {
                LogUtil.e(TAG, "response:null");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "IO ERROR:" + e);
        }
        return "";
    }

    /**
     * 下载文件 返回布尔
     */
    public boolean downloadFile(String url, String path) {
        boolean result = false;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
            LogUtil.d(TAG, "request url:" + url);
            try {
                Request request = new Request.Builder().url(url).build();
                LogUtil.d(TAG, "request start --------");
                Response response = mOkHttpClient.newCall(request).execute();
                // Any existing file at the path is deleted first, so the download replaces it
                // rather than appending.
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                LogUtil.d(TAG, "get response ready to save to file");
                //保存文件
                BufferedSource source = response.body().source();
                Sink sink = null;
                try {
                    sink = Okio.sink(file);
                    // readAll copies the entire body into the file through the sink.
                    source.readAll(sink);
                } finally {
                    // The nested finally closes the response body even if closing the file sink
                    // throws.
                    try {
                        if (sink != null) {
                            sink.close();
                        }
                    } finally {
                        response.body().close();
                    }
                }
                LogUtil.d(TAG, "all save");
                // The status is checked only after the body has been written, so on a non-success
                // code the file holds the error body and the method returns false.
                if (!response.isSuccessful()) {
                    LogUtil.e(TAG, "download error:" + new Exception("Unexpected code " + response));
                } else {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "download error:" + e);
            }
        } else {
            LogUtil.e(TAG, "url or path is empty");
        }
        return result;
    }
}
