package com.velrevel.module.common.base;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 界面栈管理：BaseActivity 创建时入栈，返回或销毁时出栈。
 */
public class BaseActivityManager {
    private static BaseActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private BaseActivityManager() {
    }

    public static synchronized BaseActivityManager getScreenManager() {
        if (instance == null) {
            instance = new BaseActivityManager();
        }
        return instance;
    }

    public synchronized void pushActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 出栈并关闭该界面(已在关闭中的不再重复 finish)。
     */
    public synchronized void popActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 关闭栈中所有该类的界面。
     */
    public synchronized void popActivity(Class<?> cls) {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                it.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    public synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 关闭全部界面。
     */
    public synchronized void popAllActivity() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public synchronized int size() {
        return activityStack.size();
    }
}
