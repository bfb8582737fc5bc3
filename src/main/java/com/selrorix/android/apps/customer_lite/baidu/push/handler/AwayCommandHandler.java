/*
 * Turns an AWAY push into a notification built from the payload's data, whose tap intent is the
 * app's launcher entry. Its id, 2002, is kept apart from the ids of the other handlers.
 */
package com.selrorix.android.apps.customer_lite.baidu.push.handler;

import android.content.Context;
import android.content.Intent;

import com.selrorix.android.apps.customer_lite.baidu.push.BPMPayload;
import com.selrorix.android.apps.customer_lite.baidu.push.PushCommandHandler;

import org.json.JSONObject;

/**
 * AWAY: a reminder to a user who has not been back for a while; a tap opens the app.
 */
public class AwayCommandHandler implements PushCommandHandler {

    static final int NOTIFICATION_ID = 2002;

    @Override
    public void handle(Context context, BPMPayload payload) {
        JSONObject data = PushNotifications.data(payload);
        Intent intent = PushNotifications.launcher(context);
        PushNotifications.show(context, NOTIFICATION_ID, data, intent);
    }
}
