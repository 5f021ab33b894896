package com.velrevel.util;

import android.content.Context;
import android.os.Environment;

import com.velrevel.util.log.SKLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具：应用在存储卡上的目录、读文件、下载文件。
 */
public class FileUtils {
    /** 应用在存储卡上的根目录名 */
    public static final String ROOT_DIR = "wk";

    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 应用在存储卡上的目录，以 "/" 结尾，例如 "/sdcard/wk/"；目录不存在时创建。
     */
    public static String getExternalStoragePath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + ROOT_DIR + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 缓存目录，以 "/" 结尾：存储卡可用时用外部缓存目录，否则用内部缓存目录。
     */
    public static String getDiskCachePath(Context context) {
        File dir = null;
        if (isSDCardAvailable()) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 文件大小(字节)，文件不存在时返回 0。
     */
    public static long getFileSizes(File file) {
        if (file == null || !file.exists() || !file.isFile()) {
            return 0;
        }
        return file.length();
    }

    /**
     * 以 UTF-8 读出整个文本文件；文件不存在时返回空串。
     */
    public static String readFile(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    sb.append('\n');
                }
                sb.append(line);
                first = false;
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    /**
     * 遥控游戏的资源是否已下载：目录下有该版本的压缩包且已解压出 configure.xml。
     */
    public static boolean isDownloadFile(String fileDir, String appId, String versionCode, String packageName) {
        if (fileDir == null || packageName == null) {
            return false;
        }
        File zip = new File(fileDir + File.separator + packageName + "_" + versionCode + ".zip");
        File xml = new File(fileDir + File.separator + "configure.xml");
        return zip.exists() && xml.exists();
    }

    /**
     * 下载 url 保存为 dir/fileName，成功返回保存的文件，失败返回 null。
     */
    public File downFile(String url, String dir, String fileName) {
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(dirFile, fileName);
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return file;
        } catch (Exception e) {
            SKLog.e(e);
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
