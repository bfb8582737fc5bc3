/*
 * Receives Baidu push callbacks for the app. Bind and unbind results go to PushInitializer, and
 * tag set, delete and list results are passed to logAndShowDemo. A pass-through message becomes a
 * status-bar notification when another package's activity is on top. Otherwise it is handed as a
 * JSON object to the page function selrorix.wap.handleReceivedPushCommand in the web view of the
 * current LiteAppShellFragment. Arrived and clicked notifications take only the web view route,
 * and every web view route is skipped when no fragment or web view exists.
 */
package com.selrorix.android.apps.customer_lite.baidu.push;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.baidu.demo.PushDemoActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.LiteAppShellFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * push service message receiver
 */
public class BPMBroadcastReceiver extends PushMessageReceiver {
    /**
     * tag
     */
    public static final String TAG = BPMBroadcastReceiver.class.getSimpleName();

    /**
     * appends the message to the demo log and opens the demo activity
     */
    private static void logAndShowDemo(Context context, String message) {
		if (context == null) 
		{
			String logBuilder = "" + PushInitializer.log;
			// Entries are separated by newlines, and the first entry in an empty log gets no
			// leading newline.
			if (!logBuilder.equals("")) {
				logBuilder += "\n";
			}

			// Each entry starts with the time of day, so an entry written at 14:05:09 reads
			// "14-05-09: " followed by the message.
			logBuilder += new SimpleDateFormat("HH-mm-ss").format(new Date())
					+ ": ";
			logBuilder += message;
			PushInitializer.log = logBuilder;

			Intent intent = new Intent();
			intent.setClass(context.getApplicationContext(),
					PushDemoActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
			// application context rather than from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.getApplicationContext().startActivity(intent);
		}
    }

    /**
     * re-serializes the push content as a JSON object literal, or returns null if it is not one
     */
    private static String toJsonLiteral(String text) {
        // Parsing and then re-serializing lets only a JSON object reach the script: "hello" throws
        // and yields null, while {"a":1} comes back as {"a":1}.
        try {
            return new JSONObject(text).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId) {
        // The bind result is forwarded unchanged to PushInitializer.
        PushInitializer.bind(context, errorCode, appId, userId, channelId, requestId);
    }

    /**
     * Tag results only feed the demo log helper.
     */
    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        //delete tags result
        logAndShowDemo(context, "onDelTags errorCode=" + errorCode + " successTags="
                + successTags + " failTags=" + failTags + " requestId=" + requestId);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        //query tags
        logAndShowDemo(context, "onListTags errorCode=" + errorCode + " tags=" + tags);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onMessage(Context context, final String message,final String customContentString) {
        //receive message
        try {
            // A message that is not a JSON object throws JSONException, which the catch below only
            // prints, so nothing is shown or forwarded.
            JSONObject jObj = new JSONObject(message);
            JSONObject jData = jObj.optJSONObject("data");
            // A payload without a "data" object yields an empty message text, like a missing
            // "msg" field.
            String aps = jData == null ? "" : jData.optString("msg");
            Context sContext = MyApplication.instance;

            ActivityManager am = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is fetched, and the app counts as in the background when that
            // task's top activity belongs to another package. An empty list counts as foreground
            // and takes the web view route.
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            boolean isAppPushedBack = !runningTasks.isEmpty() && !runningTasks.get(0).topActivity.getPackageName().equals(sContext.getPackageName());
            if (isAppPushedBack) {
                NotificationManager notificationManager = (NotificationManager) MyApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = new Notification(R.drawable.ic_launcher_normal, "上门帮手", System.currentTimeMillis());
                Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
                notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                notificationIntent.setComponent(new ComponentName("com.selrorix.android.apps.customer_lite",
						"com.selrorix.android.apps.customer_lite.ui.phone.LiteAppActivity"));
                notificationIntent.putExtra("message", message);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras. Tapping the notification therefore opens LiteAppActivity with the
                // latest raw message under "message".
                PendingIntent intent = PendingIntent.getActivity(MyApplication.instance, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.setLatestEventInfo(MyApplication.instance, "上门帮手", aps, intent);
                // Auto-cancel removes the notification once it is tapped.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // Because the id is always 1000, a new notification replaces the previous one
                // instead of stacking.
                notificationManager.notify(1000, notification);
            }else{
				if (!TextUtils.isEmpty(message)) {
                    // The parsed object is serialized again so the script receives a JSON object
                    // literal as its argument.
                    String literal = jObj.toString();
                    // When there is no shell fragment, or it has no web view, the message is not
                    // delivered anywhere.
                    KCWebView webView = LiteAppShellFragment.getInstance() == null ? null : LiteAppShellFragment.getInstance().browser.getWebView();
					if (webView != null) {
	                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	                        // evaluateJavascript exists only from KitKat on, and its result goes
	                        // to MessageJsCallback.
	                        webView.evaluateJavascript("selrorix.wap.handleReceivedPushCommand( " + literal + ")", new MessageJsCallback(this));
	                    } else {
							// loadUrl treats the string as a URL and percent-decodes it, so each %
							// is escaped first. A value "50%" is sent as "50%25" and reaches the
							// page as "50%".
							webView.loadUrl("javascript:selrorix.wap.handleReceivedPushCommand( " + literal.replace("%", "%25") + ")");
						}
					}
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * 消息已接收, 情况一: 消息展示在通知栏时, 情况二: 自定义消息
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onNotificationArrived(Context context, String title, String content, String customContent) {
        // Empty content, or content that is not a JSON object, yields null, and then nothing is
        // forwarded.
        final String literal = TextUtils.isEmpty(content) ? null : toJsonLiteral(content);
        if (literal != null) {
            KCWebView webView = LiteAppShellFragment.getInstance() == null ? null : LiteAppShellFragment.getInstance().browser.getWebView();
            if (webView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // This uses the same KitKat split as onMessage, with the result going to
                    // ArrivedJsCallback.
                    webView.evaluateJavascript("selrorix.wap.handleReceivedPushCommand( " + literal + ")", new ArrivedJsCallback(this));
                } else {
					webView.loadUrl("javascript:selrorix.wap.handleReceivedPushCommand( " + literal.replace("%", "%25") + ")");
				}
            }
        }
    }
	/**
	 * 通知点击
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onNotificationClicked(Context context, String title, String content, String customContent) {
		//通知被用户点击
        final String literal = TextUtils.isEmpty(content) ? null : toJsonLiteral(content);
        if (literal != null) {
            KCWebView webView = LiteAppShellFragment.getInstance() == null ? null : LiteAppShellFragment.getInstance().browser.getWebView();
			if (webView != null) {
	 			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Tapped notifications reach the page in the same way, reporting to
                    // ClickedJsCallback.
                    webView.evaluateJavascript("selrorix.wap.handleReceivedPushCommand( " + literal + ")", new ClickedJsCallback(this));
                } else {
					webView.loadUrl("javascript:selrorix.wap.handleReceivedPushCommand( " + literal.replace("%", "%25") + ")");
				}
			}
        }
    }
	/**
	 * 设置标签
	 */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        //设置标签
        logAndShowDemo(context, "onSetTags errorCode=" + errorCode + " successTags="
                + successTags + " failTags=" + failTags + " requestId=" + requestId);
    }

    /**
     * The unbind result is forwarded to PushInitializer.
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        //解除绑定
		PushInitializer.unbind(context,errorCode,requestId);
    }

    /**
     * Result of the page's handleReceivedPushCommand for a message that came while the app was in
     * front.
     */
    static final class MessageJsCallback implements ValueCallback<String> {
        final BPMBroadcastReceiver receiver;

        MessageJsCallback(BPMBroadcastReceiver receiver) {
            this.receiver = receiver;
        }

        /**
         * The page's return value is discarded.
         */
        @Override
        public void onReceiveValue(String value) {
        }
    }

    /**
     * Result of the page's handleReceivedPushCommand for an arrived notification.
     */
    static final class ArrivedJsCallback implements ValueCallback<String> {
        final BPMBroadcastReceiver receiver;

        ArrivedJsCallback(BPMBroadcastReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public void onReceiveValue(String value) {
        }
    }

    /**
     * Result of the page's handleReceivedPushCommand for a tapped notification.
     */
    static final class ClickedJsCallback implements ValueCallback<String> {
        final BPMBroadcastReceiver receiver;

        ClickedJsCallback(BPMBroadcastReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public void onReceiveValue(String value) {
        }
    }
}
