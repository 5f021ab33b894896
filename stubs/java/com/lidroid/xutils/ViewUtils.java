// Stand-in for xUtils 2 (com.lidroid.xutils.ViewUtils): fills each @ViewInject field of the handler
// with findViewById(id) on the given view (fields of superclasses included).
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {
    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View view) {
        if (handler == null || view == null) {
            return;
        }
        Class<?> cls = handler.getClass();
        while (cls != null && cls != Object.class) {
            for (Field field : cls.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View parent = view;
                if (inject.parentId() != 0) {
                    View p = view.findViewById(inject.parentId());
                    if (p != null) {
                        parent = p;
                    }
                }
                View found = parent.findViewById(inject.value());
                if (found != null) {
                    try {
                        field.setAccessible(true);
                        field.set(handler, found);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            cls = cls.getSuperclass();
        }
    }
}
