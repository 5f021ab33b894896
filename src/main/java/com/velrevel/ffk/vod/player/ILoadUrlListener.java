/*
 * Callback contract that asks a player to reload, given an integer type.
 */
package com.velrevel.ffk.vod.player;

public interface ILoadUrlListener {
    void reLoad(int type);
}
