/*
 * Checks an API response for an expired session or a missing account. On either, it resets the
 * application's tracker, shows a toast and reports the error as handled, leaving every other error
 * to the caller.
 */
package com.selrorix.android.apps.customer_lite.util;

import android.content.Context;
import android.widget.Toast;

import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;

/**
 * The errors every screen treats alike: a session the server no longer knows signs the account
 * out.
 */
public final class ResponseErrorHandler {

    private ResponseErrorHandler() {
    }

    /**
     * True when the error was handled here, so the screen shows nothing of its own.
     */
    public static boolean handle(Context context, ApiResponse response) {
        // The context's application must be MyApplication, since the tracker is reached through
        // that cast.
        if (ResponseChecker.isSessionExpired(response) || ResponseChecker.isAccountMissing(response)) {
            ((MyApplication) context.getApplicationContext()).getTracker().reset();
            Toast.makeText(context, ResponseChecker.messageOf(response, "请重新登录"), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
