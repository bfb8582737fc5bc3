/*
 * Receives the WXCHAT_CHANNEL broadcast for the shell activity and maps its integer code onto the
 * next payment step. Code 0 starts a charge-status query when a charge number is known, -2 reports
 * a cancel, and the other listed codes report a named failure through the activity's payHelper.
 * Unlisted codes are dropped.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WebShellActivity$ReceiveBroadCast extends BroadcastReceiver {
    final WebShellActivity activity;

    public WebShellActivity$ReceiveBroadCast(final WebShellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.getAction().equals("WXCHAT_CHANNEL")) {
            return;
        }
        if (!intent.hasExtra("WXCHAT_MESSAGE")) {
            return;
        }
        // A value stored under another type also comes back as -2 and is treated as a cancel.
        int errCode = intent.getIntExtra("WXCHAT_MESSAGE", -2);
        // This check also guards payHelper, since orderNo is set only by ShellWebViewClient on a
        // pay page, where onCreate created payHelper.
        if (activity.orderNo != null) {
            switch (errCode) {
                case 0:
                    if (activity.chargeNo != null) {
                        WebShellActivity.queryChargeStatus(activity, activity.chargeNo);
                    }
                    break;
                case -2:
                    activity.payHelper.notifyCancel(activity.orderNo);
                    break;
                case -1:
                    activity.payHelper.notifyFailure(activity.orderNo, "WECHAT_COMM");
                    break;
                case -3:
                    activity.payHelper.notifyFailure(activity.orderNo, "WECHAT_SENT_FAILED");
                    break;
                case -4:
                    activity.payHelper.notifyFailure(activity.orderNo, "ERR_AUTH_DENIED");
                    break;
                case -5:
                    activity.payHelper.notifyFailure(activity.orderNo, "WECHAT_UNSUPPORT");
                    break;
                default:
                    break;
            }
        }
    }
}
