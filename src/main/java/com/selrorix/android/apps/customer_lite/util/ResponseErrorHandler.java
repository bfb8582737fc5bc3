package com.selrorix.android.apps.customer_lite.util;

import android.content.Context;

import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;

/**
 * Handles the failures every screen treats alike: an expired session or a missing account signs
 * the app out and asks the user to sign in again.
 */
public final class ResponseErrorHandler {

    private ResponseErrorHandler() {
    }

    /**
     * True when the failure was handled here; the caller then shows nothing of its own.
     */
    public static boolean handle(Context context, ApiResponse response) {
        if (ResponseChecker.isSessionExpired(response) || ResponseChecker.isAccountMissing(response)) {
            ((MyApplication) context.getApplicationContext()).getTracker().reset();
            ToastUtil.show(context, ResponseChecker.messageOf(response, "请重新登录"));
            ApiClientProvider.openSignIn(context);
            return true;
        }
        return false;
    }
}
