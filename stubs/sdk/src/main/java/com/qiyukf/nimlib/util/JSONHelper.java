// Stand-in for the Qiyu customer-service SDK: JSON reads and writes that give a default instead of throwing.
package com.qiyukf.nimlib.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONHelper {

    public static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONArray parseJSONArray(String json) {
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json != null ? json.optJSONObject(key) : null;
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json != null ? json.optJSONArray(key) : null;
    }

    public static JSONObject getJSONObjectAt(JSONArray array, int index) {
        return array != null ? array.optJSONObject(index) : null;
    }

    /** Null when the key is absent or null. */
    public static String getString(JSONObject json, String key) {
        return json != null && json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }

    /** 0 when the key is absent or not a number. */
    public static int getInt(JSONObject json, String key) {
        return json != null ? json.optInt(key) : 0;
    }

    public static long getLong(JSONObject json, String key) {
        return json != null ? json.optLong(key) : 0L;
    }

    public static double getDouble(JSONObject json, String key) {
        return json != null ? json.optDouble(key, 0) : 0;
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception ignore) {
        }
    }
}
