package com.elvatro.stbadapte.sk.tvengine.engine.boot.socket;

public class SocketClient {
}
