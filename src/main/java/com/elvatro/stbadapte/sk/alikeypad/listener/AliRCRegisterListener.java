package com.elvatro.stbadapte.sk.alikeypad.listener;

/**
 * Result of registering the phone as a remote control with an Ali (YunOS) box.
 */
public interface AliRCRegisterListener {

    void onResult(String ip, boolean isOk);
}
