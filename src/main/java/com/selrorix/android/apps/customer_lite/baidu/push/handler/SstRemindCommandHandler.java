/*
 * Shows a push about an appointment that still needs its service time set. The tap opens that
 * appointment, using the data's "order_id", flagged as awaiting service.
 */
package com.selrorix.android.apps.customer_lite.baidu.push.handler;

import android.content.Context;
import android.content.Intent;

import com.selrorix.android.apps.customer_lite.baidu.push.BPMPayload;
import com.selrorix.android.apps.customer_lite.baidu.push.PushCommandHandler;

import org.json.JSONObject;

/**
 * SST_REMIND: an appointment still needs its service time set; a tap opens the appointment (data "order_id").
 */
public class SstRemindCommandHandler implements PushCommandHandler {

    /**
     * This id differs from OrderDynamic's 2007, so both notices for one appointment can show at
     * once, each with its own PendingIntent.
     */
    static final int NOTIFICATION_ID = 2008;

    @Override
    public void handle(Context context, BPMPayload payload) {
        JSONObject data = PushNotifications.data(payload);
        Intent intent = PushNotifications.screen(context, ".ui.phone.AppointmentDetailActivity")
                .putExtra("EXTRA_APPOINTMENT_ID", data.optLong("order_id"))
                .putExtra("STATUS_AWAITING_SERVICE", true);
        PushNotifications.show(context, NOTIFICATION_ID, data, intent);
    }
}
