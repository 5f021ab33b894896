package com.velrevel.ffk.remotecontrol.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Short vibration feedback.
 */
public class VibratorUtil {

    private VibratorUtil() {
    }

    /** Vibrates for milliseconds (when the device has a vibrator). */
    public static void Vibrate(Activity activity, long milliseconds) {
        if (activity == null) {
            return;
        }
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vib != null && vib.hasVibrator()) {
            vib.vibrate(milliseconds);
        }
    }
}
