/*
 * Builds what every push handler shows. data() turns the payload's data text into a JSON object
 * that is never null, screen() or launcher() picks the activity a tap opens, and show() posts the
 * notification. The handlers call them in that order and pass their own fixed id to show(). show()
 * uses that id both as the notification id and as the PendingIntent request code. On API 26 and
 * later, every notification goes to the single channel CHANNEL_ID.
 */
package com.selrorix.android.apps.customer_lite.baidu.push.handler;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.baidu.push.BPMPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the push command handlers share: the payload's data object, and a notification that opens
 * a screen of the app when tapped.
 */
final class PushNotifications {

    static final String EXTRA_DATA = "com.selrorix.android.apps.customer_lite.intent.extra.DATA";

    private static final String CHANNEL_ID = "push";
    /**
     * Used as the channel's user-visible name, and as the title when the data has no "title".
     */
    private static final String APP_NAME = "上门帮手";

    private PushNotifications() {
    }

    /**
     * The payload's custom data as a JSON object; empty when it has none or it is not an object.
     */
    static JSONObject data(BPMPayload payload) {
        // A null payload or empty text skips parsing. The handlers then read defaults through
        // opt*: an empty title, which becomes the app name, and an order_id of 0.
        if (payload == null || TextUtils.isEmpty(payload.data)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(payload.data);
        } catch (JSONException e) {
            // Text that is not a JSON object, such as "[1,2]", also lands here. A malformed push
            // therefore still shows a notification, with the app name as its title.
            return new JSONObject();
        }
    }

    /**
     * An intent for the app's screen of that class name (relative to the app package).
     */
    static Intent screen(Context context, String className) {
        Intent intent = new Intent();
        // The class name is appended to the package name: package p with
        // ".ui.phone.CouponsActivity" gives p.ui.phone.CouponsActivity, so the name must start
        // with a dot.
        intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + className));
        return intent;
    }

    static Intent launcher(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage returns null when the package has no launcher activity. The
        // fallback is a main-action intent limited to this package.
        return intent != null ? intent : new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
    }

    /**
     * Shows the data's "title" (the app name when absent) and "content" under the id; a tap opens
     * the intent. A later notification with the same id replaces it.
     */
    static void show(Context context, int id, JSONObject data, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel whose id already exists does not alter it, so repeating this on
            // every call keeps the first channel's settings.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, APP_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // NEW_TASK is required to start an activity from a non-activity context such as a push
        // receiver. CLEAR_TOP removes activities above the target when it is already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With UPDATE_CURRENT, a PendingIntent that has the same request code and an equal intent
        // gets its extras replaced, so an appointment tap opens the latest order_id.
        // FLAG_IMMUTABLE exists only from API 23, hence the version check.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pending = PendingIntent.getActivity(context, id, intent, flags);
        String title = data.optString("title");
        builder.setSmallIcon(R.drawable.ic_launcher_normal)
                .setContentTitle(TextUtils.isEmpty(title) ? APP_NAME : title)
                .setContentText(data.optString("content"))
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
