package com.belnelia.ffk.app.util;

import android.os.Environment;

/**
 * @ClassName: DownLoadUtils
 */
public class DownLoadUtils {

    public static String getApkPath(String url) {
        // Keeps only the text after the last "/" of the trimmed url, so "a/b/app.apk" becomes
        // "<external storage>/belnelia/app.apk".
        return Environment.getExternalStorageDirectory().getPath() + "/belnelia/" + url.trim().substring(url.trim().lastIndexOf("/") + 1);
    }
}
