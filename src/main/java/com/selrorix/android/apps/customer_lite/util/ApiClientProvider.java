package com.selrorix.android.apps.customer_lite.util;

import android.content.Context;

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
     * A region name as shown: without surrounding blanks, empty for none.
     */
    public static String sanitize(String regionName) {
        return regionName == null ? "" : regionName.trim();
    }
}
