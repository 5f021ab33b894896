/*
 * Logging front end that tags each message with the calling file, method and line plus process and
 * thread ids. It passes the message to Android's Log at the matching level and, when a log file is
 * open, also appends it with a timestamp. init must run first to set the application tag and open
 * the file. The short level methods all funnel through writeLog and doWrite, which share the
 * static stream, date format and lock. getCaller and getThrowableString help other classes build
 * messages.
 */
package com.velrevel.ffk.remotecontrol.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

import junit.framework.Assert;

public class LogEx {
    public static void d(String tag, String msg) {
        writeLog(LogLvl.debug, tag, msg);
    }

    private static void doWrite(LogLvl lvl, String tag, String msg) {
        // Index 3 steps past doWrite, writeLog and the public d, i, w, e or v method, landing on
        // the line that asked to log. Reaching doWrite by any other call path would report the
        // wrong frame.
        StackTraceElement caller = new Exception().getStackTrace()[3];

        String prefix = "[" + caller.getFileName() + ":" + caller.getMethodName() + ":" + caller.getLineNumber() + "]";
        if (isValidStr(tag)) {
            prefix += "[" + tag + "]";
        }

        // For example, app tag LogEx, pid 1234 and thread 5 give the tag LogEx-1234-T5.
        final String tidTag = mAppTag + "-" + android.os.Process.myPid() + "-T" + Thread.currentThread().getId();

        String finalMsg = prefix + " " + msg;
        // Verbose reaches Android's log here, outside the lock; inside the loop it is only written
        // to the file.
        if (LogLvl.verbose == lvl) {
            Log.v(tidTag, finalMsg);
        }

        // write log file
        synchronized (mLocker) {
            // The loop is just a breakable block that runs once, and each level branch breaks
            // after its single Log call. The lock keeps file lines from different threads whole
            // and in order.
            while (true) {
                if (null != mLogFilePrint) {
                    mLogFilePrint.println("[" + tidTag + "][" + mLogFileDateFormat.format(System.currentTimeMillis()) +
                            "]" + finalMsg);
                    mLogFilePrint.flush();
                }

                if (LogLvl.debug == lvl) {
                    Log.d(tidTag, finalMsg);
                    break;
                }

                if (LogLvl.info == lvl) {
                    Log.i(tidTag, finalMsg);
                    break;
                }

                if (LogLvl.warn == lvl) {
                    Log.w(tidTag, finalMsg);
                    break;
                }

                if (LogLvl.error == lvl) {
                    Log.e(tidTag, finalMsg);
                    break;
                }

                if (LogLvl.verbose == lvl) {
                    break;
                }

                // Reached only by a level with no branch above; all five current levels have one.
                Assert.fail();
                break;
            }
        }
    }

    public static void e(String tag, String msg) {
        writeLog(LogLvl.error, tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        writeLog(LogLvl.error, tag, getThrowableString(tr));
    }

    public static String getCaller() {
        int stackDip = 0;

        while (true) {
            // Index 2 is the caller of whoever called getCaller. Frames whose method name contains
            // $ are skipped, moving one frame further out each time.
            StackTraceElement ste = new Exception().getStackTrace()[stackDip + 2];
            if (!ste.getMethodName().contains("$")) {
                return "[" + ste.getFileName() + ":" + ste.getLineNumber() + ":" + ste.getMethodName() + "]";
            }

            ++stackDip;
        }
    }

    /**
     * Same walk, started preCallerDip frames further out. AssertEx passes 1 so the report names
     * the code that called its assert.
     */
    public static String getCaller(int preCallerDip) {
        int stackDip = preCallerDip;

        while (true) {
            StackTraceElement ste = new Exception().getStackTrace()[stackDip + 2];
            if (!ste.getMethodName().contains("$")) {
                return "[" + ste.getFileName() + ":" + ste.getLineNumber() + ":" + ste.getMethodName() + "]";
            }

            ++stackDip;
        }
    }

    public static String getMethodName() {
        return new Exception().getStackTrace()[1].getMethodName();
    }

    public static String getThrowableString(Throwable e) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);

        // The throwable's trace is written first, then the loop appends each nested cause's own
        // trace in turn, down to the innermost cause.
        e.printStackTrace(writer);

        Throwable cause = e.getCause();
        while ((null != cause)) {
            cause.printStackTrace(writer);
            cause = cause.getCause();
        }

        writer.close();
        return stringWriter.toString();
    }

    public static void i(String tag, String msg) {
        writeLog(LogLvl.info, tag, msg);
    }

    public static void init(Context context, String appTag, boolean enableLog) {
        Assert.assertTrue(true);
        // A null or empty appTag fails here before any state changes.
        Assert.assertTrue(isValidStr(appTag));

        setAppTag(appTag);

        // File logging is set up before writeInitLog so the package and version lines also reach
        // the file.
        initFileLog(context, enableLog);
        writeInitLog(context);
    }

    private static void initFileLog(Context context, boolean enableLog) {
        boolean require_close_log_flag = false;
        require_close_log_flag = false;

        String logPath = "";
        // Only when enableLog is true is a directory created on external storage and a file name
        // built from the yyMMdd-HHmmss-SS pattern.
        if (enableLog || require_close_log_flag) {
            String dirName = Environment.getExternalStorageDirectory().getPath() + "/log_" + context.getPackageName();
            File dirFile = new File(dirName);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd-HHmmss-SS", Locale.US);
            logPath = dirName + "/log_" + dateFormat.format(System.currentTimeMillis()) + ".txt";
            i("", "log path: " + logPath);
        }

        try {
            mLogFilePrint = new PrintStream(new FileOutputStream(logPath));
            mLogFileDateFormat = new SimpleDateFormat("HH:mm:ss-SS", Locale.US);

            // If external storage is mounted and a file named by ENABLE_FILE_LOG_FLAG exists at
            // its root, the stream just opened is closed below and file logging stays off.
            require_close_log_flag = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    && (new File(Environment.getExternalStorageDirectory().getPath() + '/' + ENABLE_FILE_LOG_FLAG))
                    .exists();
        } catch (IOException ioEx) {
            // A failed open is logged and leaves mLogFilePrint null, so doWrite writes only to
            // Android's log.
            w("", "create log file " + logPath + " failed: " + ioEx.toString());
            mLogFilePrint = null;
            require_close_log_flag = false;
        }

        if (require_close_log_flag) {
            mLogFilePrint.close();
            mLogFilePrint = null;
        }
    }

    public static boolean isValidStr(String str) {
        return (null != str) && (str.length() > 0);
    }

    public static void printStackTrace(String msg) {
        w("", new Exception(msg));
    }

    private static void setAppTag(String appTag) {
        Assert.assertTrue(isValidStr(appTag));

        mAppTag = appTag;
    }

    public static void setMode(boolean isDebug) {
        // The argument is not read: the threshold stays verbose, so writeLog lets every level
        // through.
        mMinLogLvl = LogLvl.verbose;
    }

    private String tag() {
        return tag(this);
    }

    public static String tag(Object o) {
        // Hex identity hash, giving a short per-object tag that does not depend on any overridden
        // hashCode.
        return Integer.toHexString(System.identityHashCode(o));
    }

    public static void v(String tag, String msg) {
        writeLog(LogLvl.verbose, tag, msg);
    }

    public static void w(String tag, String msg) {
        writeLog(LogLvl.warn, tag, msg);
    }

    public static void w(String tag, Throwable tr) {
        writeLog(LogLvl.warn, tag, getThrowableString(tr));
    }

    static void writeInitLog(Context context) {
        String packageName = context.getPackageName();
        LogEx.i("", "package name: " + packageName);

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            LogEx.i("", "version name : " + packageInfo.versionName + ", version code: " + packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException nameEx) {
            LogEx.w("", "getPackageInfo failed: " + nameEx.toString());
        }
    }

    private static void writeLog(LogLvl lvl, String tag, String msg) {
        // Levels are compared by enum order, with verbose lowest and error highest.
        if (lvl.ordinal() >= mMinLogLvl.ordinal()) {
            doWrite(lvl, tag, msg);
        }
    }

    private static String mAppTag = "LogEx";
    private static final String ENABLE_FILE_LOG_FLAG = "alibaba_require_file_log";
    /**
     * Null whenever file logging is off or failed to open; doWrite checks it while holding
     * mLocker.
     */
    private static PrintStream mLogFilePrint;
    private static SimpleDateFormat mLogFileDateFormat;
    private static Object mLocker = new Object();

    private static LogLvl mMinLogLvl = LogLvl.verbose;

    private enum LogLvl {
        verbose,
        debug,
        info,
        warn,
        error,
    }
}
