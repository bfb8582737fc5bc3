/*
 * Reads the title, text, image and url of a share as strings, next to the shared status.
 */
package com.selrorix.android.apps.customer_lite.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * What a share shows: title, text, image and link.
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
