/*
 * Turns a coupon push into a notification whose title and text come from the payload's data, and
 * whose tap opens the coupons screen.
 */
package com.selrorix.android.apps.customer_lite.baidu.push.handler;

import android.content.Context;
import android.content.Intent;

import com.selrorix.android.apps.customer_lite.baidu.push.BPMPayload;
import com.selrorix.android.apps.customer_lite.baidu.push.PushCommandHandler;

import org.json.JSONObject;

/**
 * COUPON_NOTIFY: a coupon was given to the user; a tap opens the coupons screen.
 */
public class CouponNotifyCommandHandler implements PushCommandHandler {

    /**
     * This id differs from the other handlers' ids, so a coupon notice replaces only an earlier
     * coupon notice and never another kind.
     */
    static final int NOTIFICATION_ID = 2005;

    @Override
    public void handle(Context context, BPMPayload payload) {
        JSONObject data = PushNotifications.data(payload);
        Intent intent = PushNotifications.screen(context, ".ui.phone.CouponsActivity");
        PushNotifications.show(context, NOTIFICATION_ID, data, intent);
    }
}
