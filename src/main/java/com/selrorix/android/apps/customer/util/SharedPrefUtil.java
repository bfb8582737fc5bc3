/*
 * Reads and writes one preference value at a time in a named private file, choosing the typed
 * getter or putter from the runtime type of the default or of the value. Each getInstance builds a
 * new object that holds the application context, so keeping one does not keep an activity alive.
 */
package com.selrorix.android.apps.customer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名和键读写 SharedPreferences，值的类型跟默认值一致
 */
public class SharedPrefUtil {

    private final Context context;

    private SharedPrefUtil(Context context) {
        // Falls back to the given context when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SharedPrefUtil getInstance(Context context) {
        return new SharedPrefUtil(context);
    }

    public Object getValue(String file, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // The default's type decides how the key is read: a default of 0 reads an int and 0L a
        // long, so a key stored as a long must be read with a Long default.
        if (defValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defValue);
        if (defValue instanceof Integer) return sp.getInt(key, (Integer) defValue);
        if (defValue instanceof Long) return sp.getLong(key, (Long) defValue);
        if (defValue instanceof Float) return sp.getFloat(key, (Float) defValue);
        // Double, String and every other type are read as a string: a Double default of 1.5
        // returns the stored string or "1.5", and a null default returns null when the key is
        // absent.
        return sp.getString(key, defValue == null ? null : String.valueOf(defValue));
    }

    public void putValue(String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        // Doubles and other types are stored as their string form, so reading them back needs a
        // non-numeric default such as a String.
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : String.valueOf(value));
        // apply updates the in-memory values at once and writes the file in the background, so
        // later reads in this process already see the new value.
        editor.apply();
    }
}
