/*
 * Holds a mutable float x, y, z triple that starts at zero and can be set per axis, all at once
 * with setPoint, or cleared with resetPoint.
 */
package com.elvatro.multiscreen.touchpad;

public class Point {
    private float x_point = 0;
    private float y_point = 0;
    private float z_point = 0;

    public float getX_point()
    {
        return x_point;
    }

    public void setX_point(float x_point) {
        this.x_point = x_point;
    }

    public float getY_point() {
        return y_point;
    }

    public void setY_point(float y_point) {
        this.y_point = y_point;
    }

    public float getZ_point() {
        return z_point;
    }

    public void setZ_point(float z_point) {
        this.z_point = z_point;
    }

    /**
     * Zero is also the "unset" value here, so a cleared point cannot be told apart from a real
     * point at the origin.
     */
    public void resetPoint(){
        x_point =0;
        y_point =0;
        z_point =0;
    }

    public void setPoint(float x,float y,float z){
        x_point =x;
        y_point =y;
        z_point =z;
    }
}
