/*
 * Tells whether the device has a working connection, either by asking ConnectivityManager now or
 * by reading a connectivity broadcast that registerReceiver subscribes to.
 */
package com.selrorix.android.apps.customer_lite.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's connection to the network.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * True when no network is connected.
     */
    public static boolean isOffline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as offline, and so does a
        // network that is still connecting.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    /**
     * Whether a connectivity broadcast tells that the device lost every connection.
     */
    public static boolean isDisconnected(Intent intent) {
        // False when the extra is absent, so only an explicit no-connectivity broadcast counts.
        return intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
