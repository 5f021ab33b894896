package com.belnelia.statistics.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.belnelia.statistics.json.StatisticalInfo;
import com.belnelia.statistics.net.NetReport;
import com.belnelia.statistics.provider.EventProvider;
import com.belnelia.statistics.utils.LogUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 上报线程：每隔 interval 秒把事件表里未上报的事件(每批最多 maxCount 条)连同终端信息发给上报地址；
 * 强制事件(force)一进来就发。采集策略 intervalOntime / interval / maxCount 可由服务器配置修改。
 */
public class ReportThread implements Observer {
    private static final String TAG = "ReportThread";
    public static final String KEY_INTERVAL = "interval";
    public static final String KEY_INTERVAL_ONTIME = "intervalOntime";
    public static final String KEY_MAX_COUNT = "maxCount";

    private static ReportThread sInstance;

    private final Context mContext;
    private final HandlerThread mThread;
    private final Handler mHandler;
    private volatile int mIntervalSeconds = 30;
    private volatile int mMaxCount = 20;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            reportOnce();
            mHandler.removeCallbacks(mReport);
            mHandler.postDelayed(mReport, mIntervalSeconds * 1000L);
        }
    };

    private ReportThread(Context context) {
        mContext = context;
        mThread = new HandlerThread(TAG);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        EventProvider.getInstance(context).addObserver(this);
        mHandler.post(mReport);
    }

    /**
     * 返回正在运行的上报线程，没有时新建并启动(启动后马上报一次)。
     */
    public static synchronized ReportThread getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ReportThread(context);
        }
        return sInstance;
    }

    public void updateConfig(String key, int value) {
        LogUtil.d(TAG, "updateConfig " + key + "=" + value);
        if ((KEY_INTERVAL.equals(key) || KEY_INTERVAL_ONTIME.equals(key)) && value > 0) {
            mIntervalSeconds = value;
            mHandler.removeCallbacks(mReport);
            mHandler.postDelayed(mReport, mIntervalSeconds * 1000L);
        } else if (KEY_MAX_COUNT.equals(key) && value > 0) {
            mMaxCount = value;
        }
    }

    public int getIntervalSeconds() {
        return mIntervalSeconds;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    /** 有新事件：强制事件立即上报 */
    @Override
    public void update(Observable o, Object force) {
        if (Boolean.TRUE.equals(force)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    reportOnce();
                }
            });
        }
    }

    private void reportOnce() {
        EventProvider provider = EventProvider.getInstance(mContext);
        provider.deleteAllReported();
        StatisticalInfo.Header header = DataManager.getHeader();
        if (header == null) {
            return;
        }
        List<StatisticalInfo.EventInfo> events = provider.queryRaw(mMaxCount);
        if (events.isEmpty()) {
            return;
        }
        LogUtil.d(TAG, "report " + events.size() + " events");
        StatisticalInfo info = new StatisticalInfo();
        info.setHeader(header);
        info.setEvent(events);
        NetReport.getInstance(mContext).report(info);
    }

    public void quit() {
        synchronized (ReportThread.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        EventProvider.getInstance(mContext).deleteObserver(this);
        mHandler.removeCallbacksAndMessages(null);
        mThread.quit();
    }
}
