/*
 * Callback interface whose single method receives an org.cybergarage.upnp Device.
 */
package com.elvatro.multiscreen.devicelist.listener;

import org.cybergarage.upnp.Device;

public interface CreateDLNAListener {
    public void createDeviceCompleted(Device device);
}
