/*
 * Same shape as ConsumeListBean: a page flag plus records with timeline, free, title and a double
 * amount.
 */
package com.selrorix.android.apps.customer.mine_new.bean;

import java.util.List;

/**
 * Description:充值记录bean
 */
public class ChargeListBean {

    public boolean has_next_page;
    public List<RecordsBean> records;

    public static class RecordsBean {

        public String timeline;
        public String free;
        public String title;
        public double amount;
    }
}
