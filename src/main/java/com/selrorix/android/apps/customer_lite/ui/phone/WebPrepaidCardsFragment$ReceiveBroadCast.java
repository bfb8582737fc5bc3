/*
 * Receives the WeChat result broadcast on the WXCHAT_CHANNEL action and turns its integer code
 * into the fragment's next payment step. Code 0 asks the server for the charge status, -2 reports
 * a cancel, and the other listed codes report a named failure to the page through the fragment's
 * payHelper. It reads orderId, chargeNo and payHelper straight from the fragment, so it does
 * nothing until a pay request has set orderId.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WebPrepaidCardsFragment$ReceiveBroadCast extends BroadcastReceiver {
    final WebPrepaidCardsFragment fragment;

    public WebPrepaidCardsFragment$ReceiveBroadCast(final WebPrepaidCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.getAction().equals("WXCHAT_CHANNEL")) {
            return;
        }
        if (!intent.hasExtra("WXCHAT_MESSAGE")) {
            return;
        }
        // A value stored under another type also comes back as -2, so it takes the cancel branch.
        int errCode = intent.getIntExtra("WXCHAT_MESSAGE", -2);
        if (fragment.orderId != null) {
            switch (errCode) {
                case 0:
                    if (fragment.chargeNo != null) {
                        WebPrepaidCardsFragment.queryChargeStatus(fragment, fragment.chargeNo);
                    }
                    break;
                case -2:
                    fragment.payHelper.notifyCancel(fragment.orderId);
                    break;
                case -1:
                    fragment.payHelper.notifyFailure(fragment.orderId, "WECHAT_COMM");
                    break;
                case -3:
                    fragment.payHelper.notifyFailure(fragment.orderId, "WECHAT_SENT_FAILED");
                    break;
                case -4:
                    fragment.payHelper.notifyFailure(fragment.orderId, "ERR_AUTH_DENIED");
                    break;
                case -5:
                    fragment.payHelper.notifyFailure(fragment.orderId, "WECHAT_UNSUPPORT");
                    break;
                default:
                    break;
            }
        }
    }
}
