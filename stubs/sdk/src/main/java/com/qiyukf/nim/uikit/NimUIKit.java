// Stand-in for the Qiyu customer-service SDK (chat UI kit): the account logged in.
package com.qiyukf.nim.uikit;

public class NimUIKit {

    /** The current account, set at login. */
    public static String account;
}
