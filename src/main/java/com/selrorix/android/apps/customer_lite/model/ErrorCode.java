/*
 * Holds the status codes the answers carry, for comparison through ResponseChecker.
 */
package com.selrorix.android.apps.customer_lite.model;

/**
 * Status codes of the server answers.
 */
public final class ErrorCode {

    /**
     * The one code that ResponseChecker.isSuccess accepts.
     */
    public static final int SUCCESS = 0;
    /** No signed-in account. */
    public static final int ACCOUNT_MISSING = 1001;
    /** The session token is no longer valid. */
    public static final int SESSION_EXPIRED = 1002;
    public static final int MOBILE_FORMAT_ILLEGAL = 2001;
    public static final int MOBILE_VCODE_NOT_CORRECT = 2002;
    public static final int ORDER_HAS_BEEN_EVALUATED = 3001;
    public static final int ILLEFAL_CHAR_IN_ADDRESS = 3002;
    public static final int DO_NOT_FAVORITE_AGAIN = 3003;
    /** No professional is free at the time asked for. */
    public static final int FULLY_BOOKED = 3004;
    /**
     * AccountPayResult.isPassphraseError tests this code, and SESSION_EXPIRED and ACCOUNT_MISSING
     * have ResponseChecker helpers; any other code goes through hasError.
     */
    public static final int PAY_PASSWORD_INCORRECT = 4001;

    /**
     * Constants only, so no instances are made.
     */
    private ErrorCode() {
    }
}
