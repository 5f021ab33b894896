package com.velrevel.util;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的数据。
 */
public class DataCleanManager {

    /**
     * 清除本应用的全部偏好设置(/data/data/包名/shared_prefs)。
     */
    public static void cleanSharedPreference(Context context) {
        SKSharePerfance.getInstance().clear();
        File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        deleteFilesByDirectory(dir);
    }

    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File item : files) {
                    item.delete();
                }
            }
        }
    }
}
