/*
 * Read-only page of orders. has_next_page tells the caller whether to request a further page.
 * server_time is a long here but text in OrderDetailBean.
 */
package com.selrorix.android.apps.customer.orders.bean;

import java.util.List;

/**
 * One page of the order list ("/v5plus/orders"); server_time is in epoch seconds, the clock the
 * countdowns of unpaid orders are measured against.
 */
public class OrderListBean {

    private List<OrdersBean> orders;
    private boolean has_next_page;
    private long server_time;

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public boolean isHas_next_page() {
        return has_next_page;
    }

    public long getServer_time() {
        return server_time;
    }
}
