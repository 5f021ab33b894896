package com.velrevel.util;

import java.io.File;

/**
 * 目录工具。
 */
public class SKDirUtil {

    /**
     * 路径不存在时按目录创建(连同上级目录)；已存在的文件或目录不动。
     */
    public static boolean newDir(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return file.mkdirs();
    }

    /**
     * 删除路径下的全部内容及路径本身。
     */
    public static boolean deleteAll(String path) {
        if (path == null) {
            return false;
        }
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
