/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.velrevel.module.ipfs.event;

public class CmdIntentServiceDaemonEvent {
}
