package com.velrevel.ffk.remotecontrol.common;

/**
 * Keys the phone remote sends to the box.
 */
public class IbPublic {

    /**
     * A key of the remote: the five-way pad, ENTER for its center and the OK key, ESC for back,
     * the menu, home, power and volume keys, and the game-pad keys.
     */
    public enum IbKey {
        UP,
        DOWN,
        LEFT,
        RIGHT,
        ENTER,
        ESC,
        MENU,
        HOME,
        POWER,
        VOLDOWN,
        VOLUP,
        A,
        B,
        X,
        Y,
        LB,
        RB,
        SELECT,
        START
    }
}
