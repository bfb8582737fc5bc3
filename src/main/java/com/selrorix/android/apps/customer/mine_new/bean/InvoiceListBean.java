/*
 * Holds a page of invoice summaries with has_next_page. Each summary carries an id, timeline,
 * title, double amount and a nested status made of a boolean code and a label.
 */
package com.selrorix.android.apps.customer.mine_new.bean;

import java.util.List;

/**
 * Description:开票记录
 */
public class InvoiceListBean {

    public boolean has_next_page;
    public List<InvoicesBean> invoices;

    public static class InvoicesBean {

        public String id;
        public String timeline;
        public StatusBean status;
        public String title;
        public double amount;

        public static class StatusBean {

            public boolean code;
            public String label;
        }
    }
}
