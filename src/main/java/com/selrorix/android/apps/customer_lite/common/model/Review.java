/*
 * A review as fastjson maps it. The field names differ from the JSON keys: rated comes from
 * "evaluate_score" and createdAt from "commented_at".
 */
package com.selrorix.android.apps.customer_lite.common.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A customer review of a professional.
 */
public class Review {

    @JSONField(name = "reviewer")
    public String reviewer;

    @JSONField(name = "evaluate_score")
    public int rated;

    @JSONField(name = "evaluate_content")
    public String content;

    @JSONField(name = "commented_at")
    public String createdAt;

    @JSONField(name = "reply_content")
    public String reply;
}
