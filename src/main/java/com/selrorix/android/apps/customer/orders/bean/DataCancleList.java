/*
 * Holds the list as received: getReasons returns the list itself, which stays null if the response
 * has none. Each reason pairs an id with the text shown to the user.
 */
package com.selrorix.android.apps.customer.orders.bean;

import java.util.List;

/**
 * The reasons a user may pick when cancelling an order (REFUSE_REASONS_PATH).
 */
public class DataCancleList {

    private List<ReasonsBean> reasons;

    public List<ReasonsBean> getReasons() {
        return reasons;
    }

    public static class ReasonsBean {

        private String id;
        private String label;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }
    }
}
