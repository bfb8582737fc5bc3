/*
 * Keeps the sign-in token in the default shared preferences and copies it into the SessionManager
 * singleton. It moves through three states: NONE, then AUTHORIZING while account data is prepared
 * through the app's prepareAppData, then ENGAGED once updateAccount is called. Listeners hear each
 * real state change, each account update and each failed fetch. Calls are expected in this order:
 * authorize (or a stored token at startup), then updateAccount or onAuthorizationFailed. reset
 * returns the client to NONE at any point.
 */
package com.selrorix.android.platform.auth.client;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selrorix.android.platform.AbstractApplication;
import com.selrorix.android.platform.Account;
import com.selrorix.android.platform.auth.core.AccountListener;
import com.selrorix.android.platform.auth.core.AuthState;
import com.selrorix.android.platform.session.SessionManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 账户跟踪器：保存登录令牌，取得账户信息，通知账户状态的变化
 */
public class AuthClient {

    /**
     * 令牌在偏好中的键
     */
    public static final String PREF_TOKEN = "token";

    private final AbstractApplication app;
    /**
     * A copy-on-write list lets a listener add or remove listeners during a notification loop,
     * because the loop runs over a snapshot and cannot throw ConcurrentModificationException.
     */
    private final List<AccountListener> listeners = new CopyOnWriteArrayList<>();
    private AuthState state = AuthState.NONE;
    private Account account;

    public AuthClient(AbstractApplication app) {
        this.app = app;
        String token = prefs().getString(PREF_TOKEN, null);
        // The token goes to SessionManager even when it is null or empty, so both places agree.
        // The state is assigned directly rather than through setState, so this first change
        // notifies no one.
        SessionManager.getInstance().setToken(token);
        // 保存的会话在启动时重新取账户信息
        if (!TextUtils.isEmpty(token)) {
            state = AuthState.AUTHORIZING;
            app.prepareAppData();
        }
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * 用服务端发的令牌登录，然后取账户信息；取到后状态变为 ENGAGED
     */
    public void authorize(String token) {
        // commit writes synchronously, so the token survives a restart that comes right after this
        // call. The token is stored and in SessionManager before prepareAppData runs, so any
        // request that call starts can carry the token header.
        prefs().edit().putString(PREF_TOKEN, token).commit();
        SessionManager.getInstance().setToken(token);
        setState(AuthState.AUTHORIZING);
        app.prepareAppData();
    }

    /**
     * 账户信息到达
     */
    public void updateAccount(Account account) {
        // After reset the state is NONE, so a late updateAccount neither brings back an account
        // nor moves the state to ENGAGED.
        if (state == AuthState.NONE) {
            // 登出后才到的信息不再采用
            return;
        }
        // The account is stored before listeners are called, so getAccount inside onAccountUpdated
        // returns the new value. Only the first update fires onStateChanged (AUTHORIZING to
        // ENGAGED); later updates while ENGAGED fire only onAccountUpdated.
        this.account = account;
        for (AccountListener listener : listeners) {
            listener.onAccountUpdated(account);
        }
        setState(AuthState.ENGAGED);
    }

    /**
     * 没能取得账户信息；令牌失效时清除会话
     */
    public void onAuthorizationFailed(boolean sessionExpired) {
        // If the session has not expired, the token and the AUTHORIZING state are kept. If it has
        // expired, reset runs first, so onStateChanged to NONE reaches listeners before
        // onAuthorizationTimedOut.
        if (sessionExpired) {
            reset();
        }
        for (AccountListener listener : listeners) {
            listener.onAuthorizationTimedOut();
        }
    }

    /**
     * 登出：清除令牌和账户
     */
    public void reset() {
        // From NONE this still clears the stored token but fires no state change.
        prefs().edit().remove(PREF_TOKEN).commit();
        SessionManager.getInstance().setToken(null);
        account = null;
        setState(AuthState.NONE);
    }

    private void setState(AuthState newState) {
        AuthState oldState = state;
        state = newState;
        // Only real transitions notify. The field is set first, so getState inside onStateChanged
        // already returns newState.
        if (oldState != newState) {
            for (AccountListener listener : listeners) {
                listener.onStateChanged(oldState, newState);
            }
        }
    }

    public AuthState getState() {
        return state;
    }

    public boolean hasAccount() {
        return account != null;
    }

    public Account getAccount() {
        return account;
    }

    public void addListener(AccountListener listener) {
        // Duplicates, compared by equals, are ignored, so a listener is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AccountListener listener) {
        listeners.remove(listener);
    }
}
