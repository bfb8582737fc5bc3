package com.selrorix.android.apps.customer_lite.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * What to share: {"responseStatus": {...}, "title", "text", "image", "url"}.
 */
public class ShareData extends ApiResponse {

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "text")
    public String text;

    @JSONField(name = "image")
    public String image;

    @JSONField(name = "url")
    public String url;
}
