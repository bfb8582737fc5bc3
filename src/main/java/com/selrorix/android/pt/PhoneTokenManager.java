package com.selrorix.android.pt;

/**
 * 手机号登录令牌的管理者；抽屉界面只持有它的引用
 */
public class PhoneTokenManager {
}
