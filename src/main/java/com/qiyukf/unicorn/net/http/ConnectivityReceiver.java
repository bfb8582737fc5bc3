// Stand-in for the Qiyu customer-service SDK: its network-change receiver, which ProxyRetryHelper registers.
package com.qiyukf.unicorn.net.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a network change the proxy that failed may work on the new network, so requests start again
 * from the proxy mode.
 */
final class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        synchronized (ProxyRetryHelper.class) {
            ProxyRetryHelper.currentMode = ProxyRetryHelper.ProxyMode.PROXY;
        }
    }
}
