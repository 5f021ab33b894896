/*
 * Holds one game input sample: a float x/y position plus an optional finger index and pressed
 * flag, each settable after construction. Fields not passed to a constructor keep Java defaults,
 * so fingerNum is 0 and isPress() returns false unless set.
 */
package com.elvatro.multiscreen.momokan;

public class GameKeyEvent {
    private float x;
    private float y;
    private int fingerNum;
    private boolean pressState;

    public GameKeyEvent() {
    }

    public GameKeyEvent(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public GameKeyEvent(float x, float y, boolean pressState) {
        this.x = x;
        this.y = y;
        this.pressState = pressState;
    }

    /**
     * pressState is not set here, so an event built this way reports not pressed until
     * setPressState is called.
     */
    public GameKeyEvent(float x, float y, int fingerNum) {
        this.x = x;
        this.y = y;
        this.fingerNum = fingerNum;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setFingerNum(int fingerNum) {
        this.fingerNum = fingerNum;
    }

    public void setPressState(boolean pressState) {
        this.pressState = pressState;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getFingerNum() {
        return fingerNum;
    }

    public boolean isPress() {
        return pressState;
    }

}
