package com.elvatro.stbadapte.util;

public class DeviceHeartBeatThread {
}
