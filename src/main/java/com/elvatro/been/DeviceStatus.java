package com.elvatro.been;

public class DeviceStatus {
}
