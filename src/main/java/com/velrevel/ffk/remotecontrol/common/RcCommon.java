package com.velrevel.ffk.remotecontrol.common;

/**
 * Types shared by the remote-control keys and pads.
 */
public class RcCommon {

    /**
     * Key events of a remote key or pad. The int is the key's view id, or for the five-way pad
     * the R.attr.state_5way_pressed_* of the direction.
     */
    public interface IRcKeyEventListener {
        void onKeyClick(int keyId);

        void onKeyDown(int keyId);

        void onKeyUp(int keyId);
    }
}
