/*
 * Sends collected events and fetches config over HTTP through OkHttpUtils, tagging every request
 * with one tag so clearAllRequest can cancel them all at once. report serializes a StatisticalInfo
 * to JSON and posts it to the report URL, moving its events through the states EventProvider
 * keeps: "2" while in flight, then "1" on a response or back to "0" on an error. requestConfigInfo
 * fetches a config document and hands it, with the URL descriptor it came from, to the registered
 * ProcessConfig. The report URL stays null until setReportUrl receives a non-empty value, and
 * until then report sends nothing.
 */
package com.belnelia.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belnelia.statistics.intf.ProcessConfig;
import com.belnelia.statistics.json.StatisticalConfig;
import com.belnelia.statistics.json.StatisticalInfo;
import com.belnelia.statistics.manager.UrlManager;
import com.belnelia.statistics.provider.EventProvider;
import com.belnelia.statistics.utils.CommonUtil;
import com.belnelia.statistics.utils.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class NetReport {
    private static final String TAG = "NetReport";

    private static final String INTERFACE = "/collect";

    private static NetReport sInstance;

    private String mReportUrl;

    private ProcessConfig mProcessConfig;

    /**
     * The context is not used.
     */
    private NetReport(Context context) {

    }

    public static NetReport getInstance(Context context) {
        if (null == sInstance) {
            synchronized (NetReport.class) {
                if (null == sInstance) {
                    sInstance = new NetReport(context);
                }
            }
        }
        return sInstance;
    }

    public void report(final StatisticalInfo info) {
        JSONObject jsonObject;
        try {
            Gson gson = new Gson();
            // The Gson output is re-parsed into a JSONObject for logging and as the request body;
            // a parse failure abandons the report without touching event states.
            String json = gson.toJson(info, StatisticalInfo.class);
            jsonObject = new JSONObject(json);
            LogUtil.d(TAG, "info : " + jsonObject);
        } catch (JSONException e) {

            LogUtil.e(TAG, "JSONException");
            return;
        }

        final String configUrl = getReportUrl();
        LogUtil.d(TAG, "report configUrl : " + configUrl);
        // With no report URL the events keep their current state, so pending events stay eligible
        // for a later query.
        if (TextUtils.isEmpty(configUrl)) {
            LogUtil.d(TAG, "report url is null");
        } else {
            // Marking the events "2" before sending takes them out of EventProvider's pending
            // queries, so they are not picked up again while this request is in flight.
            EventProvider.getInstance(CommonUtil.getContext()).update(info.getEvent(), "2");
            try {

                OkHttpUtils
                        .postString()
                        .tag(TAG)
                        .url(configUrl)
                        .content(jsonObject.toString())
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                LogUtil.e(TAG, "report error : " + e.getMessage());
                                // Resetting to "0" makes the events pending again, so a later
                                // report can resend them.
                                EventProvider.getInstance(CommonUtil.getContext()).update(info.getEvent(), "0");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                LogUtil.d(TAG, "report response : " + response);
                                // Any response that reaches onResponse counts as delivered; the
                                // body is only logged.
                                EventProvider.getInstance(CommonUtil.getContext()).update(info.getEvent(), "1");
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public void requestConfigInfo(final UrlManager.Url businessUrl) {
        LogUtil.d(TAG, "requestConfigInfo configUrl : " + businessUrl);
        String configUrl = UrlManager.obtainBussinessUrl(businessUrl);
        // An empty business URL means no request is made.
        if (!TextUtils.isEmpty(configUrl)) {
            try {
                OkHttpUtils.get().tag(TAG).url(configUrl).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e(TAG, "requestConfigInfo error : " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, "requestConfigInfo response : " + response);
                        try {
                            Gson gson = new Gson();
                            StatisticalConfig statisticalConfig = gson.fromJson(response, StatisticalConfig.class);
                            if (mProcessConfig != null) {
                                // The same businessUrl is passed back so the receiver can tell
                                // from its key which config this response holds.
                                mProcessConfig.onConfig(statisticalConfig, businessUrl);
                            } else {
                                LogUtil.d(TAG, "config processer is null");
                            }
                        } catch (Exception e) {
                            LogUtil.d(TAG, e.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void clearAllRequest() {
        OkHttpUtils.getInstance().cancelTag(TAG);
    }

    private String getReportUrl() {
        // No report url until the server config has been received
        if (TextUtils.isEmpty(mReportUrl)) {
            return null;
        }
        // With a stored value B, the result is B followed by "/collect".
        return mReportUrl + INTERFACE;
    }

    public void setReportUrl(String paramValue) {
        mReportUrl = paramValue;
    }

    public void setProcessConfig(ProcessConfig processConfig) {
        mProcessConfig = processConfig;
    }
}
