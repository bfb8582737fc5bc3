/*
 * Announces network recovery through the EventBus. On each connectivity broadcast it checks
 * NetworkUtils, and only when a network is available does it post a Message. Subscribers recognise
 * that Message by its what value.
 */
package com.selrorix.android.apps.customer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.selrorix.android.apps.customer.http.util.NetworkUtils;

import de.greenrobot.event.EventBus;

/**
 * On a connectivity change that leaves the device online, posts a Message with what
 * CHomeActivity.NETWORKAVAILABLE so that the screens waiting on the network reload.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Losing the network posts nothing, so subscribers only hear when the device is back
        // online.
        if (NetworkUtils.isNetworkAvailable(context)) {
            Message message = Message.obtain();
            message.what = CHomeActivity.NETWORKAVAILABLE;
            EventBus.getDefault().post(message);
        }
    }
}
