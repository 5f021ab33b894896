/*
 * Extracts zip archives with zip4j and builds per-package storage paths under external storage.
 * unzip reports success as a boolean instead of throwing. getXmlPath builds on getSrcBasePath, so
 * asking for the XML path also passes the package directory to SKDirUtil.newDir.
 */
package com.velrevel.ffk.discover.util;

import com.belnelia.statistics.utils.LogUtil;
import com.velrevel.util.FileUtils;
import com.velrevel.util.SKDirUtil;
import com.velrevel.util.log.SKLog;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * 遥控器文件工具类
 */
public class RemoteControlUtil {

    private static final String TAG = "RemoteControlUtil";

    /**
     * 解压缩文件
     *
     * @param zippedFile  zip文件
     * @param toLocation  目的文件夹
     */
    public static boolean unzip(String zippedFile, String toLocation) {
        LogUtil.d(TAG, "unzip1 start");
        boolean result = true;
        try {
            ZipFile zipFile = new ZipFile(zippedFile);
            // An archive that fails zip4j's validity check is turned into a ZipException, so it
            // reaches the same catch as extraction errors and yields false.
            if (zipFile.isValidZipFile()) {
                zipFile.extractAll(toLocation);
            } else {
                throw new ZipException("压缩文件不合法,可能被损坏.");
            }
        } catch (ZipException e) {
            result = false;
            SKLog.e(e);
        } catch (Exception e) {
            result = false;
            SKLog.e(e);
        }
        SKLog.d(TAG, "unzip2 end");
        return result;
    }

    public static String getSrcBasePath(String packageName) {
        // For package "a.b" the path is the external storage path, then "shikegame", then "a.b",
        // and it ends with a separator.
        String savaPath = FileUtils.getExternalStoragePath() + "shikegame" + File.separator + packageName + File.separator;
        SKDirUtil.newDir(savaPath);
        return savaPath;
    }

    public static String getXmlPath(String packageName) {
        String fileName = "configure.xml";
        // Goes through getSrcBasePath, so the package directory is passed to SKDirUtil.newDir
        // before the path is returned.
        return getSrcBasePath(packageName) + File.separator + fileName;
    }
}
