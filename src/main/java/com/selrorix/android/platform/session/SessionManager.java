/*
 * A process-wide singleton holds the current Session, which callers read as login status or turn
 * into the Selrorix-Token request header. setToken swaps the whole Session in one write, and the
 * volatile field makes that write visible to other threads.
 */
package com.selrorix.android.platform.session;

import android.text.TextUtils;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 会话管理：保存当前令牌，给请求加上令牌头
 */
public final class SessionManager {

    private static final String TOKEN_HEADER = "Selrorix-Token";

    private static SessionManager instance;

    private volatile Session session;

    private SessionManager() {
    }

    /**
     * The synchronized lazy creation gives a single instance even when several threads make the
     * first call at once.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * 确保实例存在
     */
    public static void init() {
        getInstance();
    }

    public static String getTokenHeader() {
        return TOKEN_HEADER;
    }

    /**
     * 没有登录时为 null
     */
    public Session getSession() {
        return session;
    }

    public void setToken(String token) {
        // A null token and an empty token both mean logged out; for example, setToken("") makes
        // isLoggedIn return false.
        session = TextUtils.isEmpty(token) ? null : new Session(token);
    }

    public boolean isLoggedIn() {
        return session != null;
    }

    /**
     * 令牌头；没有登录时为 null
     */
    public Header getAuthHeader() {
        // The volatile field is read once into a local, so a concurrent setToken(null) between the
        // check and the use cannot lead to a NullPointerException.
        Session current = session;
        return current == null ? null : new BasicHeader(TOKEN_HEADER, current.getToken());
    }
}
