// Stand-in for Baidu push: the app's receiver of push events; onReceive hands each push broadcast to the callback it stands for.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * The push service's broadcasts (actions com.baidu.android.pushservice.action.*): MESSAGE carries a message ("message", "custom_content");
     * notification.CLICK a tapped notification ("title", "description", "custom_content");
     * RECEIVE the answer to a call, named by "method" (bind, unbind, set_tags, del_tags, list_tags,
     * notification_arrived) with its "error_code" and the fields of that answer.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction()).replace("com.baidu.android.pushservice.action.", "");
        String custom = intent.getStringExtra("custom_content");
        if (action.equals("MESSAGE")) {
            onMessage(context, intent.getStringExtra("message"), custom);
        } else if (action.equals("notification.CLICK")) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"), custom);
        } else if (action.equals("RECEIVE")) {
            int error = intent.getIntExtra("error_code", 0);
            String request = intent.getStringExtra("request_id");
            List<String> success = intent.getStringArrayListExtra("success_tags");
            List<String> fail = intent.getStringArrayListExtra("fail_tags");
            switch (String.valueOf(intent.getStringExtra("method"))) {
                case "bind":
                    onBind(context, error, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
                            intent.getStringExtra("channel_id"), request);
                    break;
                case "unbind":
                    onUnbind(context, error, request);
                    break;
                case "set_tags":
                    onSetTags(context, error, success, fail, request);
                    break;
                case "del_tags":
                    onDelTags(context, error, success, fail, request);
                    break;
                case "list_tags":
                    onListTags(context, error, intent.getStringArrayListExtra("tags"), request);
                    break;
                case "notification_arrived":
                    onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"), custom);
                    break;
                default:
                    break;
            }
        }
    }

    public abstract void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);
}
