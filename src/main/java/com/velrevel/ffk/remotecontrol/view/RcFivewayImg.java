package com.velrevel.ffk.remotecontrol.view;

public class RcFivewayImg {
}
