/*
 * Turns a CHECKOUT push into a notification whose tap intent opens the checkout screen. The intent
 * carries the whole payload data as a JSON string under PushNotifications.EXTRA_DATA, so the
 * screen parses the bill from that text.
 */
package com.selrorix.android.apps.customer_lite.baidu.push.handler;

import android.content.Context;
import android.content.Intent;

import com.selrorix.android.apps.customer_lite.baidu.push.BPMPayload;
import com.selrorix.android.apps.customer_lite.baidu.push.PushCommandHandler;

import org.json.JSONObject;

/**
 * CHECKOUT: a provider's bill to pay; a tap opens the checkout screen with the bill (see CheckoutIntentParser).
 */
public class CheckoutCommandHandler implements PushCommandHandler {

    /**
     * Distinct from the 2002 and 2003 used by the other handlers.
     */
    static final int NOTIFICATION_ID = 2009;

    @Override
    public void handle(Context context, BPMPayload payload) {
        JSONObject data = PushNotifications.data(payload);
        Intent intent = PushNotifications.screen(context, ".ui.phone.CheckoutActivity")
                .putExtra(PushNotifications.EXTRA_DATA, data.toString());
        PushNotifications.show(context, NOTIFICATION_ID, data, intent);
    }
}
