/*
 * Stores the user id and channel id that the push service reports on binding in the default
 * preferences, and removes them on unbinding. Every bind and unbind answer is also appended to the
 * static log text. bindAccount later reads those stored ids and sends them to the server through
 * the shared API client, so it does nothing until a successful bind has been stored. readApiKey
 * looks up a value in the application's manifest meta-data.
 */
package com.selrorix.android.apps.customer_lite.baidu.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selrorix.android.apps.customer_lite.AccountInfo;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;

/**
 * Push set-up: keeps the ids the push service binds this device with, and tells the server which
 * account the device belongs to.
 */
public final class PushInitializer {

    private static final String PREF_PUSH_USER_ID = "push_user_id";
    private static final String PREF_PUSH_CHANNEL_ID = "push_channel_id";

    /**
     * Push events as text, newest last; cleared at start.
     */
    public static String log = "";

    private PushInitializer() {
    }

    public static void initialize() {
        log = "";
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The push service's bind answer; errorCode 0 means bound.
     */
    public static void bind(Context context, int errorCode, String appId, String userId,
            String channelId, String requestId) {
        // Logged whatever the error code, so failed binds show up too.
        log = log + "onBind errorCode=" + errorCode + " appid=" + appId + " userId=" + userId
                + " channelId=" + channelId + " requestId=" + requestId + "\n";
        // Only a successful bind overwrites the stored ids; a failure keeps any earlier pair.
        if (errorCode == 0) {
            // commit writes synchronously, so getPushId sees the new ids as soon as bind returns.
            prefs(context).edit()
                    .putString(PREF_PUSH_USER_ID, userId)
                    .putString(PREF_PUSH_CHANNEL_ID, channelId)
                    .commit();
        }
    }

    public static void unbind(Context context, int errorCode, String requestId) {
        log = log + "onUnbind errorCode=" + errorCode + " requestId=" + requestId + "\n";
        if (errorCode == 0) {
            // Both ids are removed together, after which getPushId returns null and bindAccount
            // sends nothing.
            prefs(context).edit().remove(PREF_PUSH_USER_ID).remove(PREF_PUSH_CHANNEL_ID).commit();
        }
    }

    /**
     * The channel id the device is bound with, or null before the push service bound it.
     */
    public static String getPushId(Context context) {
        return prefs(context).getString(PREF_PUSH_CHANNEL_ID, null);
    }

    /**
     * Tells the server that pushes for the account go to this device.
     */
    public static void bindAccount(Context context, AccountInfo account) {
        String channelId = getPushId(context);
        // Without an account or a channel id nothing is sent; an empty stored channel id counts as
        // absent.
        if (account == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        // The user id falls back to "" if it was never stored; the last argument is passed as
        // null.
        ApiClientProvider.get(context).getApiClient().bindPush(
                prefs(context).getString(PREF_PUSH_USER_ID, ""), channelId, null);
    }

    /**
     * The application meta-data value under the name, or null.
     */
    public static String readApiKey(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // An app without meta-data, or without the name in it, yields null.
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package name is looked up, so this branch only satisfies the checked
            // exception.
            return null;
        }
    }
}
