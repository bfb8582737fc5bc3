// Stand-in for the Qiyu customer-service SDK: its log.
package com.qiyukf.nimlib.log;

import android.util.Log;

public class LogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
