package com.elvatro.stbadapte.sk.tvengine.receiver;

public class NetworkStateReceiver {
}
