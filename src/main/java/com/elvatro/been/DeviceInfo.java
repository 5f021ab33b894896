package com.elvatro.been;

public class DeviceInfo {
}
