// Stand-in for the Qiyu customer-service SDK: the login state.
package com.qiyukf.nimlib.sdk;

public enum StatusCode {
    LOGINED;

    /** Whether the SDK gives up logging in again by itself from this state. */
    public boolean wontAutoLogin() {
        return false;
    }
}
