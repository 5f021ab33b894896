package com.velrevel.ffk.remotecontrol.panel;

public class BaseFragment {
}
