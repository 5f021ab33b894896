package com.elvatro.stbadapte.util;

public class DeviceHeartBeatBoosLink {
}
