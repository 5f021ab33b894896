/*
 * Singleton entry point of the statistics library: it drives the lifecycle of the config and
 * report threads, forwards events to EventProvider, and receives config responses from NetReport
 * through the ProcessConfig callback. onResume stores the header, runs a one-time base URL setup,
 * stops any running threads with onPause and then obtains them again. onPause cancels every
 * pending network request and quits both threads. Config responses are routed by URL key: one kind
 * sets the report URL in NetReport, the other pushes collection-strategy values into the report
 * thread. The thread fields are static, so all callers share the same pair.
 */
package com.belnelia.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.belnelia.statistics.business.CrashHandler;
import com.belnelia.statistics.intf.ProcessConfig;
import com.belnelia.statistics.json.StatisticalConfig;
import com.belnelia.statistics.json.StatisticalInfo;
import com.belnelia.statistics.manager.ConfigThread;
import com.belnelia.statistics.manager.DataManager;
import com.belnelia.statistics.manager.ReportThread;
import com.belnelia.statistics.manager.UrlManager;
import com.belnelia.statistics.net.NetReport;
import com.belnelia.statistics.provider.EventProvider;
import com.belnelia.statistics.utils.CommonUtil;
import com.belnelia.statistics.utils.LogUtil;
import com.belnelia.statistics.utils.Tools;

import java.util.List;

public class StatisticsManager implements ProcessConfig {

    private static final String TAG = "StatisticsManager";

    private static StatisticsManager sInstance;

    /**
     * Set only by init(String); once true, onResume skips deriving the base URL from the context,
     * so a base URL passed to init before the first onResume is kept.
     */
    private static boolean sIsInitialized = false;

    private static ConfigThread mConfigThread;

    private static ReportThread mReportThread;

    /**
     * CommonUtil's context must be set first because the calls below, and later getInstance calls,
     * read it from there; registering this as NetReport's ProcessConfig is what routes config
     * responses to onConfig.
     */
    private StatisticsManager(Context context) {
        CommonUtil.setContext(context);
        CrashHandler.getInstance();
        NetReport.getInstance(CommonUtil.getContext()).setProcessConfig(this);
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore their
     * argument.
     */
    public static StatisticsManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (StatisticsManager.class) {
                if (sInstance == null) {
                    sInstance = new StatisticsManager(context);
                }
            }
        }
        return sInstance;
    }

    public void onResume(StatisticalInfo.Header header) {
        LogUtil.d(TAG, "onResume");
        if (null == header) {
            throw new RuntimeException("Header must not null");
        }
        DataManager.setHeader(header);
        if (!sIsInitialized) {
            init(CommonUtil.getContext());
        }
        // Stopping first keeps a repeated onResume from leaving earlier threads running or earlier
        // requests in flight before new ones are obtained.
        onPause();
        startConfigThread();
        startReportThread(CommonUtil.getContext());
    }

    public void onPause() {
        LogUtil.d(TAG, "onPause");
        NetReport.getInstance(CommonUtil.getContext()).clearAllRequest();
        stopConfigThread();
        stopReportThread();
    }

    public void onEvent(StatisticalInfo.Header header, StatisticalInfo.EventInfo event) {
        onEvent(header, event, false);
    }

    /**
     * A null header keeps whichever header DataManager already holds; force goes to EventProvider,
     * which then keeps the event in memory only and hands the flag to its observers.
     */
    public void onEvent(StatisticalInfo.Header header, StatisticalInfo.EventInfo event, boolean force) {
        LogUtil.d(TAG, "onEvent " + event);
        if(header != null){
            DataManager.setHeader(header);
        }
        EventProvider.getInstance(CommonUtil.getContext()).insert(event, force);
    }

    public void setCatchUncaughtExceptions(boolean isCatch){
        StatisticsConfig.CATCHE_EXCEPTION = isCatch;
    }

    private void startConfigThread() {
        mConfigThread = ConfigThread.getInstance();
    }

    /**
     * Nulling the field after quit makes a second onPause a no-op for this thread.
     */
    private void stopConfigThread() {
        if (null != mConfigThread) {
            mConfigThread.quit();
            mConfigThread = null;
        }
    }

    private void startReportThread(Context context) {
        mReportThread = ReportThread.getInstance(context);
    }

    private void stopReportThread() {
        if (null != mReportThread) {
            mReportThread.quit();
            mReportThread = null;
        }
    }

    private static void init(Context context) {
        init(Tools.getConfigUrl(context));
    }

    public static void init(String baseUrl) {
        LogUtil.d(TAG, "init baseUrl " + baseUrl);
        UrlManager.setBaseUrl(baseUrl);
        sIsInitialized = true;
    }

    @Override
    public void onConfig(StatisticalConfig config, UrlManager.Url url) {
        // Key 0 selects terminal config and key 1 server config; any other key is ignored.
        switch (url.getKey()) {
            case 0:
                handleTerminalConfig(config);
                break;
            case 1:
                handleServerConfig(config);
                break;
        }
    }

    /**
     * Only the first IDC_URL entry is applied, even when its value is empty, in which case
     * NetReport has no report URL and sends nothing.
     */
    private void handleServerConfig(StatisticalConfig config) {
        List<StatisticalConfig.DatasEntity> datas = config.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            String paramKey = datas.get(i).getPramKey();
            if ("IDC_URL".equals(paramKey)) {
                String paramValue = datas.get(i).getPramValue();
                LogUtil.d(TAG, "IDC_URL pramValue : " + paramValue);
                NetReport.getInstance(CommonUtil.getContext()).setReportUrl(paramValue);
                return;
            }
        }
        LogUtil.d(TAG, "handleServerConfig IDC_URL is null");

    }

    /**
     * Only the first collectionStrategy entry with a non-empty value is used; an entry with an
     * empty value lets the scan continue.
     */
    private void handleTerminalConfig(StatisticalConfig config) {
        List<StatisticalConfig.DatasEntity> datas = config.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            String paramKey = datas.get(i).getPramKey();
            if ("collectionStrategy".equals(paramKey)) {
                String paramValue = datas.get(i).getPramValue();
                LogUtil.d(TAG, "COLLECTION_STRATEGY pramValue : " + paramValue);
                if (!TextUtils.isEmpty(paramValue)) {
                    // Example: "a=5&&b=10" splits into "a=5", "" and "b=10"; the empty piece is
                    // skipped, and updateConfig receives ("a", 5) and then ("b", 10).
                    String[] params = paramValue.split("&");

                    for (int j = 0; j < params.length; j++) {
                        String param = params[j];
                        if (!TextUtils.isEmpty(param)) {
                            String[] values = param.split("=");
                            mReportThread.updateConfig(values[0], Integer.parseInt(values[1]));
                        }
                    }
                    return;
                }
            }
        }
        LogUtil.d(TAG, "handleTerminalConfig COLLECTION_STRATEGY is null");
    }
}
