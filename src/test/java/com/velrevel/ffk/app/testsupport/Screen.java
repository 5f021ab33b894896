package com.velrevel.ffk.app.testsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrevel.ffk.utils.EventAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a user sees of a view tree: the texts of its visible TextViews, and the one with a given text. Also the
 * box's download reports that the app screens show.
 */
public final class Screen {
    private Screen() {
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public static View withText(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The box's download reports for one app: status 0, one event for each progress value. */
    public static List<EventAction> downloadProgress(String packageName, double... progress) {
        List<EventAction> out = new ArrayList<>();
        for (double p : progress) {
            Map<String, Object> event = new HashMap<>();
            event.put("packageName", packageName);
            event.put("status", 0);
            event.put("progress", p);
            out.add(new EventAction(EventAction.STB_ON_INSTALL, event));
        }
        return out;
    }
}
