/*
 * Platforms that ThirdPartySignUpHandler maps to ShareSDK names.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * Accounts a customer can sign up with.
 */
public enum ThirdPartyType {
    QQ,
    WEIBO,
    WE_CHAT
}
