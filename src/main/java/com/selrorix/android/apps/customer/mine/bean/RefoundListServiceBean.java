/*
 * Holds a list of refund records, each a ListBean of flat fields with plain getters and setters
 * and no logic. Both types are Serializable, so the list and its entries serialize together when
 * the list implementation and every opt_log value are serializable.
 */
package com.selrorix.android.apps.customer.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Carries a list of refund entries. The list may be null if it was never set.
 */
public class RefoundListServiceBean implements Serializable {

    private List<ListBean> list;

    /**
     * Returns the stored list reference rather than a copy, so changes a caller makes alter this
     * bean's list.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so entries can exist and serialize on their own without a
     * RefoundListServiceBean.
     */
    public static class ListBean implements Serializable {

        /**
         * trade_no is a String while trade_id is an int. The two are stored independently and
         * never cross-checked.
         */
        private String trade_no;
        private int trade_table_type;
        /**
         * status, company_type and trade_table_type are raw ints with no range checks, and each
         * reads 0 when never set.
         */
        private int status;
        private int company_type;
        private String trade_item_change_content;
        private boolean is_beta;
        private int ml_id;
        /**
         * refund_amount_upd and refund_amount are separate ints, and setting one does not change
         * the other.
         */
        private int refund_amount_upd;
        /**
         * Unlike ml_id, trade_id and hu_id, this id is a String, so it can be null and must be
         * compared with equals, not ==.
         */
        private String id;
        private boolean is_all;
        private String content;
        /**
         * is_beta, is_all and flag default to false. Their getters are isIs_beta, isIs_all and
         * isFlag.
         */
        private boolean flag;
        private int trade_id;
        private int hu_id;
        /**
         * Kept as an unparsed String, like trade_item_change_content and content.
         */
        private String created_at;
        private int refund_amount;
        private String mobile;
        /**
         * Typed as Object. Serializing a ListBean requires the value stored here to be
         * Serializable too, otherwise NotSerializableException is thrown.
         */
        private Object opt_log;

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public int getTrade_table_type() {
            return trade_table_type;
        }

        public void setTrade_table_type(int trade_table_type) {
            this.trade_table_type = trade_table_type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCompany_type() {
            return company_type;
        }

        public void setCompany_type(int company_type) {
            this.company_type = company_type;
        }

        public Object getOpt_log() {
            return opt_log;
        }

        public void setOpt_log(Object opt_log) {
            this.opt_log = opt_log;
        }

        public String getTrade_item_change_content() {
            return trade_item_change_content;
        }

        public void setTrade_item_change_content(String trade_item_change_content) {
            this.trade_item_change_content = trade_item_change_content;
        }

        public boolean isIs_beta() {
            return is_beta;
        }

        public void setIs_beta(boolean is_beta) {
            this.is_beta = is_beta;
        }

        public int getMl_id() {
            return ml_id;
        }

        public void setMl_id(int ml_id) {
            this.ml_id = ml_id;
        }

        public int getRefund_amount_upd() {
            return refund_amount_upd;
        }

        public void setRefund_amount_upd(int refund_amount_upd) {
            this.refund_amount_upd = refund_amount_upd;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isIs_all() {
            return is_all;
        }

        public void setIs_all(boolean is_all) {
            this.is_all = is_all;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public int getTrade_id() {
            return trade_id;
        }

        public void setTrade_id(int trade_id) {
            this.trade_id = trade_id;
        }

        public int getHu_id() {
            return hu_id;
        }

        public void setHu_id(int hu_id) {
            this.hu_id = hu_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getRefund_amount() {
            return refund_amount;
        }

        public void setRefund_amount(int refund_amount) {
            this.refund_amount = refund_amount;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
