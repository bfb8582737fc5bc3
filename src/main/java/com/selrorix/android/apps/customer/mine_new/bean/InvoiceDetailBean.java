/*
 * Holds one invoice's details as public fields. It carries header strings such as no, title, code
 * and tin, a shipping block, and a status of boolean code plus label. It ends with the list of
 * items covered, each with timeline, title, amount and no.
 */
package com.selrorix.android.apps.customer.mine_new.bean;

import java.util.List;

public class InvoiceDetailBean {

    public String id;
    public String no;
    public String title;
    public String invoice_to;
    public String invoice_for;
    public boolean invoice_for_person;
    public String code;
    public String check_code;
    public String invoiced_at;
    public String tin;
    public ShipInfoBean ship_info;
    public StatusBean status;
    public List<ItemsBean> items;

    public static class ShipInfoBean {

        public String recipient;
        public String address;
        public String phone;
    }

    public static class StatusBean {

        /**
         * Unlike the invoice's own String code, the status code is a boolean.
         */
        public boolean code;
        public String label;
    }

    public static class ItemsBean {

        public String timeline;
        public String title;
        public double amount;
        public String no;
    }
}
