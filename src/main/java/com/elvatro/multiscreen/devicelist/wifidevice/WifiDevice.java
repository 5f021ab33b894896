package com.elvatro.multiscreen.devicelist.wifidevice;

public class WifiDevice {
}
