/*
 * A write-only holder that callers fill through setters. It has no getters, so its fields are
 * reached only by whatever turns the object into text.
 */
package com.selrorix.android.apps.customer.shopcartactivity.bean;

import java.util.List;

/**
 * The booking of prepaid items (the "orderJson" form field of ASSET_SAVE_PATH): address, visit
 * time, notes and per item [item_id, count, item_ids].
 */
public class YuYUeRequestBean {
    private int companyType;
    private long addressId;
    private String demand;
    private String serviceTime;
    /**
     * Each inner list is one item, with its three values kept as strings in a fixed order.
     */
    private List<List<String>> buyInfo;

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setBuyInfo(List<List<String>> buyInfo) {
        this.buyInfo = buyInfo;
    }
}
