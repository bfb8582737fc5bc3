/*
 * Gson target holding only the staff id, as a long.
 */
package com.selrorix.android.apps.customer.mine.bean;

/**
 * The customer-service staff the chat opens with (CUSTOMER_SERVICE_PATH).
 */
public class HelpIdBean {

    private long staffId;

    public long getStaffId() {
        return staffId;
    }
}
