package com.elvatro.multiscreen.devicelist.utils;

public class WifiUtil {
}
