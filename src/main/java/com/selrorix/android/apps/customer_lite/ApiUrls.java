/*
 * Builds server URLs from one base address, which is either a process-wide override set at run
 * time or a fixed default. getBaseUrl picks the base, buildPath puts an action under the lite API
 * prefix, and url joins the two. The prepaid-cards page sits directly under the base. getBuildType
 * reports debug or release from the app's debuggable flag.
 */
package com.selrorix.android.apps.customer_lite;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.selrorix.android.platform.Configurations;

/**
 * The lite app's one server setting: the base URL, an override that can be set at run time, and
 * the paths of the server calls under it.
 */
public class ApiUrls implements Configurations {

    static final String DEFAULT_BASE_URL = "https://api.selrorix.example";

    /**
     * Prefix of every lite API path.
     */
    static final String API_PATH = "/api/customer/lite/";

    public static final String LIMITED_SALES = "/m/limitedSales";

    private static final String PREPAID_CARDS = "/m/prepaidCards";

    /**
     * Shared by every caller; volatile so a change made on one thread is seen by the next read on
     * another.
     */
    private static volatile String override;

    private final Context context;

    public ApiUrls(Context context) {
        this.context = context;
    }

    @Override
    public String getBuildType() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? "debug" : "release";
    }

    /**
     * Points the app at another server, e.g. a test backend; null restores the default.
     */
    public static void setOverride(String baseUrl) {
        // An empty string clears the override just as null does, and one trailing slash is dropped
        // so that appending a path never gives "//".
        override = TextUtils.isEmpty(baseUrl) ? null : stripSlash(baseUrl);
    }

    public static boolean hasOverride() {
        return override != null;
    }

    private static String stripSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * The server address, the override first. With secure false a default https address is
     * given as http.
     */
    public static String getBaseUrl(boolean secure) {
        // Read once into a local so that a concurrent setOverride cannot change the value between
        // the null check and the return.
        String base = override;
        if (base != null) {
            // An override is returned as given, whatever secure asks for.
            return base;
        }
        return secure ? DEFAULT_BASE_URL : DEFAULT_BASE_URL.replaceFirst("^https:", "http:");
    }

    public static String getServer(boolean secure) {
        return getBaseUrl(secure);
    }

    /**
     * Path of an API action, relative to the server address.
     */
    public static String buildPath(String action) {
        // A leading slash on the action is dropped because API_PATH already ends with one:
        // "orders" and "/orders" both give "/api/customer/lite/orders".
        return API_PATH + (action.startsWith("/") ? action.substring(1) : action);
    }

    /**
     * Full URL of an API action.
     */
    public static String url(String action) {
        return getBaseUrl(true) + buildPath(action);
    }

    public static String getPrepaidCardsUrl() {
        return getBaseUrl(true) + PREPAID_CARDS;
    }
}
