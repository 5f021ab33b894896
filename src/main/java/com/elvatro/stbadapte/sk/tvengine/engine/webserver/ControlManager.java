package com.elvatro.stbadapte.sk.tvengine.engine.webserver;

public class ControlManager {
}
