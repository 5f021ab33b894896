/*
 * Receives each host and port that accepted, plus end markers with port 0.
 */
package com.elvatro.stbadapte.sk.device;

public interface ScanDeviceListener {

    public void response(String ip,int port);
}
