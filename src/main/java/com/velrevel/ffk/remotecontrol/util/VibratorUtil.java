package com.velrevel.ffk.remotecontrol.util;

public class VibratorUtil {
}
