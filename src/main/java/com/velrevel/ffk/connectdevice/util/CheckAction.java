package com.velrevel.ffk.connectdevice.util;

public class CheckAction {
}
