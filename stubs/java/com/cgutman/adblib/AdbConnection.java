// Stand-in for com.cgutman.adblib.AdbConnection (library not served): only the members the app calls.
package com.cgutman.adblib;

public class AdbConnection {
}
