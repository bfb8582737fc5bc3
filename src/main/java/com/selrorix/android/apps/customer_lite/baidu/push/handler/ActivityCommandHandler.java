/*
 * Turns an ACTIVITY push into a notification built from the payload's data, whose tap intent opens
 * the activities screen. Its id, 2003, is kept apart from the ids of the other handlers.
 */
package com.selrorix.android.apps.customer_lite.baidu.push.handler;

import android.content.Context;
import android.content.Intent;

import com.selrorix.android.apps.customer_lite.baidu.push.BPMPayload;
import com.selrorix.android.apps.customer_lite.baidu.push.PushCommandHandler;

import org.json.JSONObject;

/**
 * ACTIVITY: a new promotion; a tap opens the activities screen.
 */
public class ActivityCommandHandler implements PushCommandHandler {

    static final int NOTIFICATION_ID = 2003;

    @Override
    public void handle(Context context, BPMPayload payload) {
        JSONObject data = PushNotifications.data(payload);
        Intent intent = PushNotifications.screen(context, ".ui.phone.ActivitiesActivity");
        PushNotifications.show(context, NOTIFICATION_ID, data, intent);
    }
}
