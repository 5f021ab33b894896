package com.velrevel.ffk.connectdevice.util;

public interface DeviceCheckListener {
}
