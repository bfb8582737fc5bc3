/*
 * Wraps LocalBroadcastManager so location-change broadcasts stay inside the app's process. A
 * receiver passed to register is later handed, as the same instance, to unregister.
 */
package com.selrorix.android.apps.customer_lite.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The app's own broadcasts inside the process: a change of the current location.
 */
public final class AppBroadcasts {

    public static final String ACTION_LOCATION_CHANGED =
            "com.selrorix.android.apps.customer_lite.intent.action.LOCATION_CHANGED";

    private AppBroadcasts() {
    }

    public static void register(Context context, BroadcastReceiver receiver) {
        // The filter matches only ACTION_LOCATION_CHANGED, so no other local action reaches this
        // receiver through this registration.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter(ACTION_LOCATION_CHANGED));
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        // Removes the receiver from every filter it was registered with.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
