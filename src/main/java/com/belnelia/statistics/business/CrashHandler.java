package com.belnelia.statistics.business;

import com.belnelia.statistics.StatisticsConfig;
import com.belnelia.statistics.utils.CommonUtil;
import com.belnelia.statistics.utils.LogUtil;

/**
 * 未处理异常：StatisticsConfig.CATCHE_EXCEPTION 打开时作为 clientError 事件记下，
 * 然后照常交给原来的处理者。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler sInstance;

    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (StatisticsConfig.CATCHE_EXCEPTION && CommonUtil.getContext() != null) {
            try {
                ReportUtil.reportCrash(CommonUtil.getContext(), throwable);
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
