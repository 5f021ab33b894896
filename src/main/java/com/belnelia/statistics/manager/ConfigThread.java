package com.belnelia.statistics.manager;

import android.os.Handler;
import android.os.HandlerThread;

import com.belnelia.statistics.net.NetReport;
import com.belnelia.statistics.utils.CommonUtil;
import com.belnelia.statistics.utils.LogUtil;

/**
 * 取配置的线程：启动时取一次终端配置和服务器配置，之后每 REFRESH_INTERVAL 毫秒再取一次，直到 quit。
 */
public class ConfigThread {
    private static final String TAG = "ConfigThread";
    public static final long REFRESH_INTERVAL = 30 * 60 * 1000L;

    private static ConfigThread sInstance;

    private final HandlerThread mThread;
    private final Handler mHandler;

    private final Runnable mRequest = new Runnable() {
        @Override
        public void run() {
            LogUtil.d(TAG, "request config");
            NetReport report = NetReport.getInstance(CommonUtil.getContext());
            report.requestConfigInfo(UrlManager.Url.TERMINAL_CONFIG);
            report.requestConfigInfo(UrlManager.Url.SERVER_CONFIG);
            mHandler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    private ConfigThread() {
        mThread = new HandlerThread(TAG);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mHandler.post(mRequest);
    }

    /**
     * 返回正在运行的取配置线程，没有时新建并启动。
     */
    public static synchronized ConfigThread getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigThread();
        }
        return sInstance;
    }

    public void quit() {
        synchronized (ConfigThread.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        mHandler.removeCallbacksAndMessages(null);
        mThread.quit();
    }
}
