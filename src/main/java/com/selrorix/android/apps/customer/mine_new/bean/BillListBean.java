/*
 * Holds a page flag and a list of records, each with a timeline string, a title and a double
 * amount.
 */
package com.selrorix.android.apps.customer.mine_new.bean;

import java.util.List;

/**
 * Description:后台返回的账单
 */
public class BillListBean {

    public boolean has_next_page;
    public List<RecordsBean> records;

    public static class RecordsBean {

        public String timeline;
        public String title;
        public double amount;
    }
}
