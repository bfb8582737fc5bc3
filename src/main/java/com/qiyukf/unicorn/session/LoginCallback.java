/*
 * Login result callback that reloads the recent contacts cache when the login request reports code
 * 200; other codes are ignored.
 */
package com.qiyukf.unicorn.session;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;

final class LoginCallback extends RequestCallbackWrapper {

    final LoginTask task;

    LoginCallback(LoginTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(int code, Object result, Throwable exception) {
        if (code == 200) {
            LoginManager.refreshRecentContacts();
        }
    }
}
