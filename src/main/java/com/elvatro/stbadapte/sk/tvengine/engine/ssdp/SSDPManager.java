package com.elvatro.stbadapte.sk.tvengine.engine.ssdp;

public class SSDPManager {
}
