/*
 * Callback with a result hook taking request number, status and tag, plus a message hook.
 */
package com.selrorix.android.apps.customer.callback;

public interface ResultCallback {
    void onResult(int reqNumber, int statusCallback, Object tag);

    void onMessage(int dialog, String tag);
}
