/*
 * Immutable holder of one token; SessionManager makes a new one whenever the token changes.
 */
package com.selrorix.android.platform.session;

/**
 * 会话：服务端发给登录账户的令牌
 */
public class Session {

    private final String token;

    public Session(String token) {
        this.token = token;
    }

    public final String getToken() {
        return token;
    }
}
