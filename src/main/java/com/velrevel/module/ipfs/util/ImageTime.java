package com.velrevel.module.ipfs.util;

import java.io.Serializable;

/**
 * One image of the IPFS grids: its path or URL, thumbnail, file name and time (milliseconds).
 */
public class ImageTime implements Serializable {
    private long time;
    private String thumbPath;
    private String filePath;
    private String fileName;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
