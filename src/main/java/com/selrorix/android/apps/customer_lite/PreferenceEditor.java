/*
 * Wraps a SharedPreferences editor so that calls can be chained and then written with one commit.
 */
package com.selrorix.android.apps.customer_lite;

import android.content.SharedPreferences;

/**
 * An edit of the app preferences; nothing is stored until commit.
 */
public class PreferenceEditor {

    public final SharedPreferences.Editor editor;

    /**
     * Package-private, so instances come from PreferenceManager2.edit.
     */
    PreferenceEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public final PreferenceEditor clear() {
        editor.clear();
        return this;
    }

    public final boolean commit() {
        // SharedPreferences commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }
}
