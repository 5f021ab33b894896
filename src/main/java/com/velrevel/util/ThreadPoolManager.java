package com.velrevel.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 全局线程池：后台任务（上报、读写文件、网络请求）统一交给这里执行。
 */
public class ThreadPoolManager {
    private static ThreadPoolManager mInstance;
    private final ExecutorService mThreadPool;

    private ThreadPoolManager() {
        int cpu = Runtime.getRuntime().availableProcessors();
        int core = Math.max(2, cpu + 1);
        final AtomicInteger count = new AtomicInteger(1);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(core, core * 2, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "wk-pool-" + count.getAndIncrement());
                t.setDaemon(true);
                return t;
            }
        });
        executor.allowCoreThreadTimeOut(true);
        mThreadPool = executor;
    }

    public static synchronized ThreadPoolManager getInstance() {
        if (mInstance == null) {
            mInstance = new ThreadPoolManager();
        }
        return mInstance;
    }

    public ExecutorService getThreadPool() {
        return mThreadPool;
    }
}
