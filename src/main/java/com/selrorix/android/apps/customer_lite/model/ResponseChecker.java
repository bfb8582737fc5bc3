/*
 * Answers status questions about any ApiResponse: whether it is valid, succeeded or carries a
 * given code, and what its message is. Each answer is false or null when the response or its
 * status is missing.
 */
package com.selrorix.android.apps.customer_lite.model;

import android.text.TextUtils;

/**
 * Reads the status of a server answer.
 */
public final class ResponseChecker {

    private ResponseChecker() {
    }

    /**
     * An answer that arrived with a status.
     */
    public static boolean isValid(ApiResponse response) {
        return response != null && response.responseStatus != null;
    }

    public static boolean isSuccess(ApiResponse response) {
        // Success needs a present status with code 0.
        return isValid(response) && response.responseStatus.code == ErrorCode.SUCCESS;
    }

    public static boolean hasError(ApiResponse response, int code) {
        // hasError(r, 1002) is true only when the status is present and its code is 1002.
        return isValid(response) && response.responseStatus.code == code;
    }

    public static String getMessage(ApiResponse response) {
        return isValid(response) ? response.responseStatus.message : null;
    }

    /**
     * The server's message, or the fallback when it gives none.
     */
    public static String messageOf(ApiResponse response, String fallback) {
        String message = getMessage(response);
        // A null message and "" both give the fallback.
        return TextUtils.isEmpty(message) ? fallback : message;
    }

    public static boolean isSessionExpired(ApiResponse response) {
        return hasError(response, ErrorCode.SESSION_EXPIRED);
    }

    public static boolean isAccountMissing(ApiResponse response) {
        return hasError(response, ErrorCode.ACCOUNT_MISSING);
    }
}
