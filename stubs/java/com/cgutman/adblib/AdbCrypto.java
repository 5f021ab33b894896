// Stand-in for com.cgutman.adblib.AdbCrypto (library not served): only the members the app calls.
package com.cgutman.adblib;

public class AdbCrypto {
}
