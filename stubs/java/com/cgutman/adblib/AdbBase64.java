// Stand-in for com.cgutman.adblib.AdbBase64 (library not served): only the members the app calls.
package com.cgutman.adblib;

public interface AdbBase64 {
}
