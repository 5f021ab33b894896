/*
 * Callback interface whose single method receives a com.elvatro.dlna Device.
 */
package com.elvatro.multiscreen.devicelist.listener;

import com.elvatro.dlna.device.Device;

public interface DeviceStateListener {
    public void deviceChange(Device device);
}
