/*
 * Opens the system package installer for an APK URI. Also copies an APK bundled in assets to a
 * file path, streaming it 1024 bytes at a time and returning null if the copy fails.
 */
package com.velrevel.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {

    public void openApk(Uri uri, Context context) {
        Intent mIntent = new Intent();
        mIntent.setAction("android.intent.action.VIEW");
        // From Android 7.0 the intent grants the receiver read access to the URI; older versions
        // start it in a new task instead, which a non-activity context needs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //判断版本是否在7.0以上
            mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Runs after both branches, so on 7.0 and above it repeats the same data and type set a
        // few lines earlier.
        mIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(mIntent);
    }


    //拷贝assets的Apk到新目录下
    public File copyApkFromAssets(Context context, String fileName, String path) {
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        File file = new File(path);
        try {
            is = context.getAssets().open(fileName);
            // If the file already exists this returns false without error, and the stream opened
            // below overwrites the old contents.
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            byte[] temp = new byte[1024];
            int i = 0;
            // Stops when read returns 0 or -1 at end of stream; each pass writes only the i bytes
            // actually read into the buffer.
            while ((i = is.read(temp)) > 0) {
                fileOutputStream.write(temp, 0, i);
            }
        } catch (IOException e) {
            // On failure the partial file is removed and null is returned.
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return file;
    }
}
