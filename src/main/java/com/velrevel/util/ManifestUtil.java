/*
 * Reads distribution details of the running app, either from its manifest meta-data bundle or from
 * the installed APK itself. getAppMetaData looks up one string by key. getChannel scans the APK's
 * zip entries for a channel marker file and caches the name in a shared static field. A second
 * accessor simply delegates to getChannel.
 */
package com.velrevel.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 说明：获取清单文件中的信息
 */
public class ManifestUtil {

    /**
     * Returns null when ctx is null, when the manager, application info or meta-data bundle is
     * null, or when the package lookup throws.
     */
    public static String getChannelName(Activity ctx) {

        if (ctx == null) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString("");
                    }
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    /**
     * Returns null for a null context, an empty key, a missing meta-data bundle or a key with no
     * String value. A NameNotFoundException is printed and also yields null.
     */
    public static String getAppMetaData(Context ctx, String key) {

        if (ctx == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString(key);
                    }
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    public static String  getUmengChannel(Context context){

        return getChannel(context);
    }

    /**
     * Cache shared by every getChannel call. An empty string means not found, so a failed scan is
     * repeated on the next call.
     */
    public static String channel;

    /**
     * 从apk包中META-INF/channel_开头的文件名读取渠道，结果会被缓存
     *
     * @param context
     * @return
     */
    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        //从apk包中获取
        ApplicationInfo appinfo = context.getApplicationInfo();

        // sourceDir is the path of the installed APK, and ZipFile can open it directly.
        String sourceDir = appinfo.sourceDir;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);

            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // The first matching entry in zip order wins; for example, META-INF/channel_abc
                // yields abc. The early return still closes the zip through finally.
                if (entryName.contains("META-INF/channel_")) {
                    channel = entryName.replaceAll("META-INF/channel_", "");
                    return channel;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // When no entry matches or an IOException occurs, an empty string is cached, and the
        // isEmpty check above treats it as uncached.
        channel = "";
        return channel;
    }
}
