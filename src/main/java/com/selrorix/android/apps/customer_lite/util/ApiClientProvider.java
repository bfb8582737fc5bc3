package com.selrorix.android.apps.customer_lite.util;

import android.content.Context;
import android.content.Intent;

import com.selrorix.android.apps.customer_lite.AppComponent;
import com.selrorix.android.apps.customer_lite.MyApplication;

/**
 * Reaches the app's core from any context, and the helpers the screens share.
 */
public final class ApiClientProvider {

    private ApiClientProvider() {
    }

    public static AppComponent get(Context context) {
        return (AppComponent) ((MyApplication) context.getApplicationContext()).getCore();
    }

    /**
     * Tells the pay screens the WeChat pay result: broadcast "WXCHAT_CHANNEL" with the error code
     * (0 paid, -1 failed, -2 cancelled) under "WXCHAT_MESSAGE".
     */
    public static void handlePayResult(Context context, int errCode) {
        Intent intent = new Intent("WXCHAT_CHANNEL");
        intent.putExtra("WXCHAT_MESSAGE", errCode);
        context.sendBroadcast(intent);
    }

    /**
     * A region name as shown: without surrounding blanks, empty for none.
     */
    public static String sanitize(String regionName) {
        return regionName == null ? "" : regionName.trim();
    }
}
