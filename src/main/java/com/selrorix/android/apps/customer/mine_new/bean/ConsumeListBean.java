/*
 * Page flag plus records whose timeline, amount, title and free values ConsumeListAdapter turns
 * into rows.
 */
package com.selrorix.android.apps.customer.mine_new.bean;

import java.util.List;

/**
 * Description:消费记录bean类
 */
public class ConsumeListBean {

    public boolean has_next_page;
    public List<RecordsBean> records;

    public static class RecordsBean {

        public String timeline;
        public String free;
        public String title;
        public double amount;
    }
}
