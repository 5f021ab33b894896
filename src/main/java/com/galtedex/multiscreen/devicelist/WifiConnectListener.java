/*
 * Callback pair for WiFi device connection: one method receives an ERROR_* code from 0 to 2 with
 * the device, the other receives the device after connecting.
 */
package com.galtedex.multiscreen.devicelist;

import com.galtedex.multiscreen.devicelist.wifidevice.WifiDevice;

public interface WifiConnectListener {
    int ERROR_DEFAULT = 0;
    int ERROR_NO_CONFIG = 1;
    int ERROR_ADDNETWORK_FAIL = 2;
    public void wifiConnectError(int error, WifiDevice wifiDevice);

    public void doingAfterConnectWifi(WifiDevice wifiDevice);
}
