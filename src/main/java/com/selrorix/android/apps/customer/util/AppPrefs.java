/*
 * Reads and writes named string, boolean and long values in one private preferences file. Each
 * getInstance call builds a new wrapper, but all of them open the same file, so a value written
 * through one is seen through another. Writes use apply, which updates memory at once and saves to
 * disk later. Several public names map to one key, so a value set under one name is read under the
 * others.
 */
package com.selrorix.android.apps.customer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selrorix.android.apps.customer.application.FKApplication;

/**
 * 用户和应用状态的 SharedPreferences；同一个值被叫作几个名字时，各名字只是转调
 */
public class AppPrefs {

    /**
     * Every instance uses this one file name, which is why fresh instances see each other's
     * writes.
     */
    private static final String FILE = "app_prefs";
    /**
     * Written between history entries; the split pattern in addSearchHistory must match it.
     */
    private static final String SEARCH_SEPARATOR = "$~$";

    private final SharedPreferences sp;

    private AppPrefs(Context context) {
        sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * A null context (DeviceConfig.context before UMeng is set up) falls back to the application.
     */
    public static AppPrefs getInstance(Context context) {
        // A new wrapper each call costs little, because the system returns the same preferences
        // object for a given file name within a process.
        return new AppPrefs(context != null ? context : FKApplication.fKpplication);
    }

    private String getString(String key) {
        // An unset key reads as an empty string, never null, so callers should test for empty.
        return sp.getString(key, "");
    }

    private void putString(String key, String value) {
        // apply changes the in-memory copy at once and writes to disk in the background, so a read
        // straight afterwards already sees the value.
        sp.edit().putString(key, value).apply();
    }

    public String getZipCode() { return getString("zip_code"); }

    public String getZipcode() { return getZipCode(); }

    public void setZipCode(String zipCode) { putString("zip_code", zipCode); }

    public String getCityName() { return getString("city_name"); }

    public void setCityName(String cityName) { putString("city_name", cityName); }

    public String getUserToken() { return getString("user_token"); }

    /**
     * The pre-auth token is the user token; there is no separate key.
     */
    public String getPreAuthToken() { return getUserToken(); }

    public void setUserToken(String token) { putString("user_token", token); }

    public String getUserPhone() { return getString("user_phone"); }

    public String getPhoneNumber() { return getUserPhone(); }

    public String getMobile() { return getUserPhone(); }

    public void setUserPhone(String phone) { putString("user_phone", phone); }

    public void setPhoneNumber(String phone) { setUserPhone(phone); }

    public void setMobile(String phone) { setUserPhone(phone); }

    /**
     * The caller supplies the value returned when the flag was never stored or was removed by
     * clearUserSession.
     */
    public boolean isLoggedIn(boolean defValue) { return sp.getBoolean("logged_in", defValue); }

    public boolean isLogin(boolean defValue) { return isLoggedIn(defValue); }

    public void setLoggedIn(boolean loggedIn) { sp.edit().putBoolean("logged_in", loggedIn).apply(); }

    /**
     * Signs out: the token, phone, login flag and account figures go; city and zip code stay.
     */
    public void clearUserSession() {
        // One editor removes all seven keys in one apply. Search history, launch URL and the last
        // activity id and time are kept as well.
        sp.edit().remove("user_token").remove("user_phone").remove("logged_in").remove("balance")
                .remove("card_number").remove("compare_orders").remove("first_charge").apply();
    }

    public void clear() { clearUserSession(); }

    public String getCompareOrders() { return getString("compare_orders"); }

    public void setCompareOrders(String orders) { putString("compare_orders", orders); }

    public String getLaunchUrl() { return getString("launch_url"); }

    public void setLaunchUrl(String url) { putString("launch_url", url); }

    public String getLastActivityId() { return getString("last_activity_id"); }

    public void setLastActivityId(String id) { putString("last_activity_id", id); }

    /**
     * Zero when never stored.
     */
    public long getLastActivityTime() { return sp.getLong("last_activity_time", 0); }

    public void setLastActivityTime(long time) { sp.edit().putLong("last_activity_time", time).apply(); }

    public String getBalance() { return getString("balance"); }

    public void setBalance(String balance) { putString("balance", balance); }

    public String getRemaining() { return getBalance(); }

    public void setRemaining(String remaining) { setBalance(remaining); }

    public String getCardNumber() { return getString("card_number"); }

    public void setCardNumber(String number) { putString("card_number", number); }

    public boolean isFirstCharge(boolean defValue) { return sp.getBoolean("first_charge", defValue); }

    public void setFirstCharge(boolean firstCharge) { sp.edit().putBoolean("first_charge", firstCharge).apply(); }

    /**
     * Entries joined by "$~$", oldest first; a repeated word moves to the end.
     */
    public String getSearchHistory() { return getString("search_history"); }

    /**
     * Empty or null words are skipped. For example, history "a$~$b" plus the word "a" becomes
     * "b$~$a".
     */
    public void addSearchHistory(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // The separator's dollar signs are regex metacharacters, so each one sits in a character
        // class. Splitting an empty history gives one empty piece, which is skipped below.
        for (String s : getSearchHistory().split("[$]~[$]")) {
            // Dropping empty pieces and any copy of the new word leaves that word appearing once,
            // at the end.
            if (!TextUtils.isEmpty(s) && !s.equals(word)) {
                sb.append(s).append(SEARCH_SEPARATOR);
            }
        }
        // The new word is appended without a trailing separator, so the stored text never ends
        // with one.
        putString("search_history", sb.append(word).toString());
    }

    /**
     * Stores an empty string rather than removing the key; reads give the same empty result either
     * way.
     */
    public void clearSearchHistory() { putString("search_history", ""); }
}
