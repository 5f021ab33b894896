/*
 * Holds a hash string given at construction and a progress value that starts at 0.
 */
package com.velrevel.module.ipfs.event;

public class CmdIntentServiceAddEvent {
    public String hashCode;
    public int progress = 0;

    public CmdIntentServiceAddEvent(String hashCode) {
        this.hashCode = hashCode;
    }

    public void onProgress(int progress) {

    }

    public void onHashCode(String hashCode) {

    }
}
