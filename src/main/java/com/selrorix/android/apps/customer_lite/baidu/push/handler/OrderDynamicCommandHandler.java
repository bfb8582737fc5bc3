/*
 * Shows an appointment-change push; the tap opens the appointment whose id the payload's data
 * carries as "order_id".
 */
package com.selrorix.android.apps.customer_lite.baidu.push.handler;

import android.content.Context;
import android.content.Intent;

import com.selrorix.android.apps.customer_lite.baidu.push.BPMPayload;
import com.selrorix.android.apps.customer_lite.baidu.push.PushCommandHandler;

import org.json.JSONObject;

/**
 * ORDER_DYNAMIC: the state of an appointment changed; a tap opens the appointment (data "order_id").
 */
public class OrderDynamicCommandHandler implements PushCommandHandler {

    /**
     * Every appointment uses this same id, so a change to another appointment replaces the earlier
     * appointment's notification.
     */
    static final int NOTIFICATION_ID = 2007;

    @Override
    public void handle(Context context, BPMPayload payload) {
        JSONObject data = PushNotifications.data(payload);
        // optLong gives 0 when "order_id" is missing or not numeric; a numeric string such as "42"
        // still gives 42.
        Intent intent = PushNotifications.screen(context, ".ui.phone.AppointmentDetailActivity")
                .putExtra("EXTRA_APPOINTMENT_ID", data.optLong("order_id"));
        PushNotifications.show(context, NOTIFICATION_ID, data, intent);
    }
}
