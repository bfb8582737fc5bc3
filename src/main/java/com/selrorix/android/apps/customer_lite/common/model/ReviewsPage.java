/*
 * One page of reviews mapped from "reviews". hasNextPage comes from "has_next_page" and tells
 * whether another page exists.
 */
package com.selrorix.android.apps.customer_lite.common.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;

/**
 * A page of reviews.
 */
public class ReviewsPage extends ApiResponse {

    @JSONField(name = "reviews")
    public Review[] reviews;

    @JSONField(name = "has_next_page")
    public boolean hasNextPage;
}
