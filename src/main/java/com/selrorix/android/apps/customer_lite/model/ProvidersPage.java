/*
 * Reads one page of professionals.
 */
package com.selrorix.android.apps.customer_lite.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A page of professionals.
 */
public class ProvidersPage extends ApiResponse {

    @JSONField(name = "providers")
    public Service[] providers;

    /**
     * False when absent, so a missing key reads as the last page.
     */
    @JSONField(name = "has_next_page")
    public boolean hasNextPage;
}
