/*
 * Response holding a region id and the revision number of that region's service list, which
 * fastjson maps from "region" and "services_revise".
 */
package com.selrorix.android.apps.customer_lite.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;

/**
 * A region and the revision of its service list.
 */
public class RegionResult extends ApiResponse {

    @JSONField(name = "region")
    public int region;

    @JSONField(name = "services_revise")
    public int servicesRevise;
}
