/*
 * Reads a professional's introduction text from the "content" key.
 */
package com.selrorix.android.apps.customer_lite.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A professional's introduction.
 */
public class IntroResponse extends ApiResponse {

    @JSONField(name = "content")
    public String content;
}
