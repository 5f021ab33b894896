package com.velrevel.ffk.connectdevice.dialog;

public class InstallRemoteTVDialog {
}
