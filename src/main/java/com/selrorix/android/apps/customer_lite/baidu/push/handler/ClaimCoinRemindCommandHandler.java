/*
 * Turns a coin-claim push into a notification: the payload's data gives the title and text, and a
 * tap opens the coins screen in the app's own package.
 */
package com.selrorix.android.apps.customer_lite.baidu.push.handler;

import android.content.Context;
import android.content.Intent;

import com.selrorix.android.apps.customer_lite.baidu.push.BPMPayload;
import com.selrorix.android.apps.customer_lite.baidu.push.PushCommandHandler;

import org.json.JSONObject;

/**
 * CLAIM_COIN_REMIND: coins are waiting to be claimed; a tap opens the coins screen.
 */
public class ClaimCoinRemindCommandHandler implements PushCommandHandler {

    /**
     * This id is fixed for this kind of push, so a newer coin reminder replaces the one shown. It
     * is also used as the PendingIntent request code.
     */
    static final int NOTIFICATION_ID = 2004;

    @Override
    public void handle(Context context, BPMPayload payload) {
        JSONObject data = PushNotifications.data(payload);
        Intent intent = PushNotifications.screen(context, ".ui.account.phone.CoinsActivity");
        PushNotifications.show(context, NOTIFICATION_ID, data, intent);
    }
}
