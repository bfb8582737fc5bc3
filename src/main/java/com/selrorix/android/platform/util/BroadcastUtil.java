/*
 * Sends intents only inside the app through LocalBroadcastManager; send returns whether any
 * registered receiver got the intent.
 */
package com.selrorix.android.platform.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播
 */
public final class BroadcastUtil {

    private BroadcastUtil() {
    }

    public static boolean send(Context context, Intent intent) {
        return LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
