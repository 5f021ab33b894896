// Stand-in for com.cgutman.adblib.AdbStream (library not served): only the members the app calls.
package com.cgutman.adblib;

public class AdbStream {
}
