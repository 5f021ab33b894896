package com.velrevel.ffk.live.bean;

import java.io.Serializable;

/**
 * 新手引导遮罩信息。coverName 同时是记录“已显示过”的偏好键（如 HAS_SHOW_CAST_COVER），
 * x、y 是遮罩高亮圆心在屏幕上的坐标。
 */
public class CoverBean implements Serializable {

    private String coverName;
    private int x;
    private int y;

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
