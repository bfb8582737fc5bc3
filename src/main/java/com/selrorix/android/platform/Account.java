/*
 * JSON model whose single field maps the key mobile.
 */
package com.selrorix.android.platform;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 账户：登录的手机号
 */
public class Account {

    @JSONField(name = "mobile")
    public String mobile;
}
