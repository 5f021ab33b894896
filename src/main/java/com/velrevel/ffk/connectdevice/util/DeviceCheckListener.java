package com.velrevel.ffk.connectdevice.util;

/**
 * Receives each step result of the box diagnosis (called on a background thread).
 */
public interface DeviceCheckListener {

    void onComplete(CheckAction action);
}
