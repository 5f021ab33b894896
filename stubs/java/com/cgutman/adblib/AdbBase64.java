// Stand-in for com.cgutman.adblib.AdbBase64 (adblib, not served): the Base64 encoder the app supplies.
package com.cgutman.adblib;

public interface AdbBase64 {

    String encodeToString(byte[] data);
}
