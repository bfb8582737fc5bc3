// Stand-in for the Qiyu customer-service SDK: whether a login is waiting to be made.
package com.qiyukf.unicorn.support;

public class LoginHelper {

    private static volatile boolean pending;

    public static void setPending(boolean pending) {
        LoginHelper.pending = pending;
    }
}
