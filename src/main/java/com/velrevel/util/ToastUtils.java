package com.velrevel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 全局提示：在主线程上显示 Toast，可从任何线程调用。
 * 同一时刻只保留一个 Toast，新的提示替换旧的。
 */
public class ToastUtils {
    private static Toast mToast;
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(int resId) {
        Context context = UIUtils.getContext();
        if (context != null) {
            show(context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showLongToast(int resId) {
        Context context = UIUtils.getContext();
        if (context != null) {
            show(context.getString(resId), Toast.LENGTH_LONG);
        }
    }

    private static void show(final String msg, final int duration) {
        final Context context = UIUtils.getContext();
        // An empty message shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(context, msg, duration);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(context, msg, duration);
                }
            });
        }
    }

    private static void showNow(Context context, String msg, int duration) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context, msg, duration);
        mToast.show();
    }
}
