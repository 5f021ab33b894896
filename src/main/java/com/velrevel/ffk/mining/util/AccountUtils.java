/*
 * Builds a path on external storage: the storage root, then a folder named by the package type's
 * value, ending in a separator.
 */
package com.velrevel.ffk.mining.util;

import android.os.Environment;

import com.velrevel.ffk.BaseApplication;

import java.io.File;

public class AccountUtils {
    private static final String ROOT_DIR = BaseApplication.packageType.getValue();

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ROOT_DIR + File.separator;
    }
}
