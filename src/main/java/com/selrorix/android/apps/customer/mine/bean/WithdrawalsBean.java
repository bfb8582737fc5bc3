/*
 * Holds one balance record as plain fields, each with a getter and a setter, and no method
 * computes or checks anything, so every value is exactly what was last set: unset int fields read
 * 0 and unset String fields read null.
 */
package com.selrorix.android.apps.customer.mine.bean;

public class WithdrawalsBean {
    private int bu_id;

    public int getBu_id() {
        return bu_id;
    }

    public void setBu_id(int bu_id) {
        this.bu_id = bu_id;
    }

    /**
     * trade_no is a String here, while WithdrawalsListBean types its trade_no as Object, so values
     * can't be passed between the two beans without a check or cast.
     */
    private String trade_no;
    private int trade_table_type;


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

    /**
     * The amount fields in this class are ints, so they hold whole numbers only, and the bean
     * enforces no sign or range on any of them.
     */
    private int present_balance;
    private int company_type;

    public int getPresent_balance() {
        return present_balance;
    }

    public void setPresent_balance(int present_balance) {
        this.present_balance = present_balance;
    }

    public int getCompany_type() {
        return company_type;
    }

    public void setCompany_type(int company_type) {
        this.company_type = company_type;
    }

    private int id;
    private int balance;
    private int trade_item_id;
    private int pay_type;
    private String description;
    private int hu_id;
    private int base_balance;
    /**
     * Kept as the raw string with no parsing or format check, so a caller that sorts or compares
     * records by time must parse it first.
     */
    private String created_at;
    private int refund_amount;

    public int getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(int refund_amount) {
        this.refund_amount = refund_amount;
    }

    /**
     * charge_no, like the other String fields, stays null until set, so callers that show it
     * directly must handle null.
     */
    private String charge_no;

    public String getCharge_no() {
        return charge_no;
    }

    public void setCharge_no(String charge_no) {
        this.charge_no = charge_no;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getTrade_item_id() {
        return trade_item_id;
    }

    public void setTrade_item_id(int trade_item_id) {
        this.trade_item_id = trade_item_id;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getHu_id() {
        return hu_id;
    }

    public void setHu_id(int hu_id) {
        this.hu_id = hu_id;
    }

    public int getBase_balance() {
        return base_balance;
    }

    public void setBase_balance(int base_balance) {
        this.base_balance = base_balance;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }



}
