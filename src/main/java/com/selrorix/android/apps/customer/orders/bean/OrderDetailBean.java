/*
 * Read-only view of the detail response. The order comes as a list, like in the order list.
 * server_time and paid_at are kept as text here, while OrderListBean holds server_time as a long.
 * The frequency and duration are also text, left for callers to parse.
 */
package com.selrorix.android.apps.customer.orders.bean;

import java.util.List;

/**
 * The order detail ("/v5plus/order/detail"): the order in a one-row list, the server clock, the
 * payment time, and for a recurring order its weekly timetable, frequency and length in weeks.
 */
public class OrderDetailBean {

    private List<OrdersBean> orders;
    private String server_time;
    private String paid_at;
    private List<CyclingTableBean> cycling_table;
    private String frequency;
    private String duration_week;

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public String getServer_time() {
        return server_time;
    }

    public String getPaid_at() {
        return paid_at;
    }

    public List<CyclingTableBean> getCycling_table() {
        return cycling_table;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getDuration_week() {
        return duration_week;
    }
}
