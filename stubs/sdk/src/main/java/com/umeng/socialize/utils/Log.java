// Stand-in for the UMeng share SDK: its debug log.
package com.umeng.socialize.utils;

public class Log {

    private static final String TAG = "umengsocial";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
