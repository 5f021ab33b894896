/*
 * Runtime assertion helpers. Failures of logic log the caller and a stack trace, then throw
 * through JUnit's Assert.fail unless crashing was turned off with setAllowCrash. Failures of warn
 * only log. Both rely on getCaller(1) landing on the code that invoked logic or warn.
 */
package com.velrevel.ffk.remotecontrol.util;

import junit.framework.Assert;

public class AssertEx {
    private static final String EMPTY_ASSERT_MESSAGE = "[empty]";
    private static boolean mAllowCrash = true;

    public static void logic(String message, boolean condition) {
        if (!condition) {
            logic_fail(message);
        }
    }

    public static void logic(boolean condition) {
        if (!condition) {
            logic_fail(EMPTY_ASSERT_MESSAGE);
        }
    }

    private static void logic_fail(String message) {
        // getCaller(1) steps past getCaller, logic_fail and logic, so the message names the code
        // that called logic.
        String newMsg = "LOGIC ASSERT FAILED in " + LogEx.getCaller(1) + ", msg: " + message;
        if (mAllowCrash) {
            newMsg += "(will crash)";
        } else {
            newMsg += "(will NOT crash)";
        }

        LogEx.e("", newMsg);
        LogEx.printStackTrace(newMsg);

        if (mAllowCrash) {
            Assert.fail(newMsg);
        }
    }

    public static void setAllowCrash(boolean allow) {
        mAllowCrash = allow;
    }

    private String tag() {
        return LogEx.tag(this);
    }

    public static void warn(String message, boolean condition) {
        if (!condition) {
            warn_fail(message);
        }
    }

    public static void warn(boolean condition) {
        if (!condition) {
            warn_fail(EMPTY_ASSERT_MESSAGE);
        }
    }

    private static void warn_fail(String message) {
        String newMsg = "WARN ASSERT FAILED in " + LogEx.getCaller(1) + ", msg: " + message;
        // The same warning is written ten times at warn level, followed by one stack trace;
        // nothing is thrown.
        for (int i = 0; i < 10; ++i) {
            LogEx.w("", newMsg);
        }

        LogEx.printStackTrace(newMsg);
    }
}
