// Stand-in for the Qiyu customer-service SDK: its values, kept in the app's SharedPreferences.
package com.qiyukf.unicorn.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qiyukf.nimlib.ContextHolder;

public class UnicornPreferences {

    private static final String TOKEN = "YSF_TOKEN";
    private static final String OLD_TOKEN = "YSF_OLD_TOKEN";
    private static final String STAFF_AVATAR = "YSF_STAFF_AVATAR/";

    private static SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences("Unicorn", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    /** A null value removes the key. */
    public static void putString(String key, String value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public static String getToken() {
        return getString(TOKEN);
    }

    /** The token replaced or cleared last, so a new login can ask for the same account. */
    public static String getOldToken() {
        return getString(OLD_TOKEN);
    }

    public static void saveToken(String token) {
        String current = getToken();
        if (!TextUtils.isEmpty(current)) {
            putString(OLD_TOKEN, current);
        }
        putString(TOKEN, token);
    }

    public static String getStaffAvatar(String staffId) {
        return getString(STAFF_AVATAR + staffId);
    }
}
