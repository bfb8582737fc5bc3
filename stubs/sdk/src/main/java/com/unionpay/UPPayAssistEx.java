// Stand-in for the UnionPay payment plugin: starts its pay screen, which answers "cancel".
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

    /** The request code the pay screen's result comes back with. */
    private static final int REQUEST_CODE = 10;

    private static boolean paid;

    /** For tests only: makes the following payments answer "success" instead of "cancel". */
    public static void setPaid(boolean paid) {
        UPPayAssistEx.paid = paid;
    }

    /** For the pay screen: the outcome it reports. */
    public static String outcome() {
        // Never "fail" in this stub, unlike the UnionPay plugin, whose pay_result is "success",
        // "fail" or "cancel".
        return paid ? "success" : "cancel";
    }

    /** Starts the pay screen for the order tn; its outcome comes back in the "pay_result" extra. */
    public static void startPayByJAR(Context context, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(context, payActivity).putExtra("tn", tn).putExtra("mode", mode);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
