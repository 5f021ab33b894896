package com.elvatro.stbadapte.sk.tvengine.protocol.pushapp;

public class PushUpdateTvRemote {
}
