package com.elvatro.stbadapte.sk.tvengine.util;

public class DESCoder {
}
