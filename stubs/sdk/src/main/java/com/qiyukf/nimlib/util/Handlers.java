// Stand-in for the Qiyu customer-service SDK: the one handler its delayed work runs on.
package com.qiyukf.nimlib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Handlers {

    private static Handler shared;

    /** The shared handler, on the main thread. */
    public static synchronized Handler sharedHandler(Context context) {
        if (shared == null) {
            shared = new Handler(Looper.getMainLooper());
        }
        return shared;
    }
}
