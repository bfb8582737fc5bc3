package com.selrorix.android.platform;

/**
 * 应用偏好
 */
public interface Preferences {

    /**
     * 是否保存有登录的会话
     */
    boolean isLoggedIn();
}
