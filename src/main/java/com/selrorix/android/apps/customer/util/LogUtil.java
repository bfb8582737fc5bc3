package com.selrorix.android.apps.customer.util;

import android.util.Log;

/**
 * 日志工具：调用处用了多个名字，按级别落到 Log 上
 */
public class LogUtil {

    public static boolean enabled = true;

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) { d(tag, msg); }

    public static void debug(String tag, String msg) { d(tag, msg); }

    public static void logDebug(String tag, String msg) { d(tag, msg); }

    public static void print(String tag, String msg) { d(tag, msg); }

    public static void info(String tag, String msg) { i(tag, msg); }

    public static void logInfo(String tag, String msg) { i(tag, msg); }

    public static void error(String tag, String msg) { e(tag, msg); }

    public static void logError(String tag, String msg) { e(tag, msg); }
}
