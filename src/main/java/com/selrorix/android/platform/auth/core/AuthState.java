package com.selrorix.android.platform.auth.core;

/**
 * 账户的授权状态
 */
public enum AuthState {
    /** 没有账户 */
    NONE,
    /** 已得到令牌，正在取账户信息 */
    AUTHORIZING,
    /** 已登录，账户信息可用 */
    ENGAGED
}
