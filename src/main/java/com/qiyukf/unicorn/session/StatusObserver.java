/*
 * Reacts to login status changes for a LoginManager. On LOGINED it resets the retry counter,
 * cancels any pending retry and rebuilds the session cache. If the push token is marked
 * unregistered, it resends the token. On a status that wontAutoLogin reports, it schedules a
 * retry.
 */
package com.qiyukf.unicorn.session;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.StatusCode;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.preference.UnicornPreferences;
import com.qiyukf.unicorn.service.RequestSender;
import com.qiyukf.unicorn.service.SessionCache;
import com.qiyukf.unicorn.protocol.request.PushTokenRequest;
import com.qiyukf.unicorn.support.PushTokenCallback;

public final class StatusObserver implements Observer {

    final LoginManager owner;

    public StatusObserver(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Object event) {
        StatusCode statusCode = (StatusCode) event;
        if (statusCode == StatusCode.LOGINED) {
            // Zero makes retryLoginDelayed compute 0 * 10 * 1000 = 0, so a later retry runs
            // without delay.
            owner.retryCount = 0;
            com.qiyukf.nimlib.util.Handlers.sharedHandler(UnicornCore.getContext()).removeCallbacks(owner.retryRunnable);
            SessionCache sessionCache = UnicornCore.getSessionCache();
            sessionCache.entries.clear();
            sessionCache.refresh();
            // The flag defaults to true, so a missing entry means no resend; an empty stored token
            // is skipped as well.
            if (!UnicornPreferences.getBoolean("YSF_TOKEN_REGISTERED", true)) {
                String token = UnicornPreferences.getString("YSF_PUSH_TOKEN");
                if (!TextUtils.isEmpty(token)) {
                    PushTokenRequest request = new PushTokenRequest();
                    request.pushToken = token;
                    RequestSender.send(request, true).setCallback(new PushTokenCallback());
                }
            }
        } else if (statusCode.wontAutoLogin()) {
            owner.retryLoginDelayed(owner.retryCount * 10 * 1000);
        }
    }
}
