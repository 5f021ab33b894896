package com.elvatro.multiscreen.remote;

public class OtODeviceAdapter {
}
