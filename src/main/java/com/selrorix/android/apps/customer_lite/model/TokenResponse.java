/*
 * Reads the token the server gives an uploaded file.
 */
package com.selrorix.android.apps.customer_lite.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer to an upload: the token the file is known by.
 */
public class TokenResponse extends ApiResponse {

    @JSONField(name = "token")
    public String token;
}
