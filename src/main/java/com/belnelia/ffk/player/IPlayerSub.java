/*
 * Declares one callback, setSerialIndex, which takes no arguments and returns nothing.
 */
package com.belnelia.ffk.player;

public interface IPlayerSub {
	public void setSerialIndex();
}
