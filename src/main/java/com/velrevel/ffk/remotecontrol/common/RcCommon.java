package com.velrevel.ffk.remotecontrol.common;

public class RcCommon {
}
