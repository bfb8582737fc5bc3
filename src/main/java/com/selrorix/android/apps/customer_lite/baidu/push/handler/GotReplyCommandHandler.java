/*
 * Turns a reply push into a notification built from the payload's data; tapping it opens the
 * screen that lists the user's reviews.
 */
package com.selrorix.android.apps.customer_lite.baidu.push.handler;

import android.content.Context;
import android.content.Intent;

import com.selrorix.android.apps.customer_lite.baidu.push.BPMPayload;
import com.selrorix.android.apps.customer_lite.baidu.push.PushCommandHandler;

import org.json.JSONObject;

/**
 * GOT_REPLY: a review of the user got a reply; a tap opens the user's reviews.
 */
public class GotReplyCommandHandler implements PushCommandHandler {

    /**
     * Every reply push reuses this id, so a later reply replaces the notification already shown
     * instead of adding a second one.
     */
    static final int NOTIFICATION_ID = 2006;

    @Override
    public void handle(Context context, BPMPayload payload) {
        JSONObject data = PushNotifications.data(payload);
        Intent intent = PushNotifications.screen(context, ".ui.account.phone.MyReviewsActivity");
        PushNotifications.show(context, NOTIFICATION_ID, data, intent);
    }
}
