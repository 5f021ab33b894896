/*
 * Serializable bean for one playback source line, holding its number, display name, path and a
 * flag for whether it can play.
 */
package com.velrevel.ffk.live.player;

import java.io.Serializable;

/**
 * Its fields are only an int, a boolean and two Strings, so instances serialize with default Java
 * serialization and need no extra code.
 */
public class SourceInfo implements Serializable{
    private int lineNum;
    private boolean isCanPlay;
    private String lineName;
    private String path;

    public int getLineNum() {
        return lineNum;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public boolean isCanPlay() {
        return isCanPlay;
    }

    public void setCanPlay(boolean canPlay) {
        isCanPlay = canPlay;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
