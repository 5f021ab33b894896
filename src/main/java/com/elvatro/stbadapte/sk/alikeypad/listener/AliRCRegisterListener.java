package com.elvatro.stbadapte.sk.alikeypad.listener;

public interface AliRCRegisterListener {
}
