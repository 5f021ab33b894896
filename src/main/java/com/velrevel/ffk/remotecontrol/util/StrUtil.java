package com.velrevel.ffk.remotecontrol.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * String helpers of the remote-control screens.
 */
public class StrUtil {

    private StrUtil() {
    }

    /** A string with at least one non-blank character. */
    public static boolean isValidStr(String str) {
        return str != null && str.trim().length() > 0;
    }

    /** The UTF-8 text of the file at path, or null when it cannot be read. */
    public static String readStringFromFile(Context context, String path) {
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return bos.toString("UTF-8");
        } catch (IOException e) {
            LogEx.e("StrUtil", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
