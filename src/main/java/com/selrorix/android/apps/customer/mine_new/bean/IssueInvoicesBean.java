package com.selrorix.android.apps.customer.mine_new.bean;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Description:发票记录的bean类
 */
public class IssueInvoicesBean {

    public boolean has_next_page;
    public List<BillsBean> bills;

    /**
     * One bill that can be picked for invoicing; isChecked holds the selection and is not in the
     * server data.
     */
    public static class BillsBean implements Comparable<BillsBean> {

        public boolean isChecked;
        public long timeline;
        public String timeStr;

        public String no;
        public String title;
        public String amount;

        //按时间来排序
        @Override
        public int compareTo(@NonNull BillsBean o) {
            // Sorts newest first. The timelines are compared directly, so large gaps keep the right
            // sign.
            return o.timeline < this.timeline ? -1 : (o.timeline == this.timeline ? 0 : 1);
        }
    }
}
