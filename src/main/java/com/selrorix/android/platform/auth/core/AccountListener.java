/*
 * Callbacks that AuthClient invokes on a state change, a new account and a failed account fetch.
 */
package com.selrorix.android.platform.auth.core;

import com.selrorix.android.platform.Account;

/**
 * 账户状态的监听者
 */
public interface AccountListener {

    void onStateChanged(AuthState oldState, AuthState newState);

    void onAccountUpdated(Account account);

    void onAuthorizationTimedOut();
}
