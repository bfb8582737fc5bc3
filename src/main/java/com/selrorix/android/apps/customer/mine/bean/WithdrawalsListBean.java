/*
 * Holds one refund application record as plain fields with getters and setters, plus two static
 * helpers that turn numeric audit and refund status codes into Chinese display labels. The helpers
 * read no fields: a caller passes in the code, usually from getAudit_status() or getStatus().
 * Several fields (actual_paid, cancel_reason, refund_at, refund_finish_at, trade_no, transfer_at)
 * are typed Object, so a caller has to check their runtime type before using them as text or
 * numbers.
 */
package com.selrorix.android.apps.customer.mine.bean;

public class WithdrawalsListBean {
    private int account_id;
    private int account_type;
    /**
     * Because this field is an Object rather than a number or a string, its getter gives no type
     * guarantee, and the same applies to the other Object fields below.
     */
    private Object actual_paid;
    private String apply_at;
    private int apply_bu_id;
    private String audit_memo;
    private int audit_status;
    private String batch_no;
    private String bu_name;
    private Object cancel_reason;
    private int cancel_reason_type;
    private String charge_no;
    private int company_type;
    private int deduction_amount;
    private int direction;
    private int hu_id;
    private int id;
    private boolean is_beta;
    private String mobile;
    private String nickname;
    private int pay_type;
    private int record_id;
    private int refund_amount;
    private Object refund_at;
    private int refund_bu_id;
    private Object refund_finish_at;
    private String remark;
    private int status;
    private int trade_id;
    /**
     * Unlike the String trade_no in WithdrawalsBean, this is an Object, so code that moves a value
     * between the two beans must convert it.
     */
    private Object trade_no;
    private int trade_table_type;
    private Object transfer_at;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getCompany_type() {
        return company_type;
    }

    public void setCompany_type(int company_type) {
        this.company_type = company_type;
    }

    public Object getRefund_finish_at() {
        return refund_finish_at;
    }

    public void setRefund_finish_at(Object refund_finish_at) {
        this.refund_finish_at = refund_finish_at;
    }

    public int getRecord_id() {
        return record_id;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getDeduction_amount() {
        return deduction_amount;
    }

    public void setDeduction_amount(int deduction_amount) {
        this.deduction_amount = deduction_amount;
    }

    public int getHu_id() {
        return hu_id;
    }

    public void setHu_id(int hu_id) {
        this.hu_id = hu_id;
    }

    public int getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(int refund_amount) {
        this.refund_amount = refund_amount;
    }

    public int getApply_bu_id() {
        return apply_bu_id;
    }

    public void setApply_bu_id(int apply_bu_id) {
        this.apply_bu_id = apply_bu_id;
    }

    public String getBatch_no() {
        return batch_no;
    }

    public void setBatch_no(String batch_no) {
        this.batch_no = batch_no;
    }

    public Object getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(Object cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public Object getTransfer_at() {
        return transfer_at;
    }

    public void setTransfer_at(Object transfer_at) {
        this.transfer_at = transfer_at;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public int getCancel_reason_type() {
        return cancel_reason_type;
    }

    public void setCancel_reason_type(int cancel_reason_type) {
        this.cancel_reason_type = cancel_reason_type;
    }

    /**
     * Returns whatever object was set, possibly null, so callers that show it as text should
     * convert it with String.valueOf or check for null.
     */
    public Object getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(Object trade_no) {
        this.trade_no = trade_no;
    }

    public int getTrade_table_type() {
        return trade_table_type;
    }

    public void setTrade_table_type(int trade_table_type) {
        this.trade_table_type = trade_table_type;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Shares its name with the static getStatus(int) further down: this one returns the stored
     * field, and the static one only maps the code it is given, so a label comes from
     * getStatus(bean.getStatus()).
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getActual_paid() {
        return actual_paid;
    }

    public void setActual_paid(Object actual_paid) {
        this.actual_paid = actual_paid;
    }

    public Object getRefund_at() {
        return refund_at;
    }

    public void setRefund_at(Object refund_at) {
        this.refund_at = refund_at;
    }

    public String getBu_name() {
        return bu_name;
    }

    public void setBu_name(String bu_name) {
        this.bu_name = bu_name;
    }

    /**
     * The boolean accessor uses the is prefix on a field already named is_beta, which is why the
     * method reads isIs_beta.
     */
    public boolean isIs_beta() {
        return is_beta;
    }

    public void setIs_beta(boolean is_beta) {
        this.is_beta = is_beta;
    }

    public String getAudit_memo() {
        return audit_memo;
    }

    public void setAudit_memo(String audit_memo) {
        this.audit_memo = audit_memo;
    }

    public int getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(int trade_id) {
        this.trade_id = trade_id;
    }

    public String getApply_at() {
        return apply_at;
    }

    public void setApply_at(String apply_at) {
        this.apply_at = apply_at;
    }

    public String getCharge_no() {
        return charge_no;
    }

    public void setCharge_no(String charge_no) {
        this.charge_no = charge_no;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

    public int getRefund_bu_id() {
        return refund_bu_id;
    }

    public void setRefund_bu_id(int refund_bu_id) {
        this.refund_bu_id = refund_bu_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Maps an audit code to its label through a switch: 0 is awaiting audit, 1 order audit passed,
     * 2 amount audit passed, 11 order audit rejected and 12 amount audit rejected. For example,
     * getAuditAtatus(11) returns "订单审核拒绝". Any other code, such as 3 or a negative value, matches
     * no case and returns the empty string.
     */
    public static String getAuditAtatus(int audit_status) {
        // Starting from "" means the result is never null, even for an unknown code.
        String auditAtatus = "";
        switch (audit_status) {
            case 0:
                auditAtatus = "等待审核";
                break;
            case 1:
                auditAtatus = "订单审核通过";
                break;
            case 2:
                auditAtatus = "金额审核通过";
                break;
            case 11:
                auditAtatus = "订单审核拒绝";
                break;
            case 12:
                auditAtatus = "金额审核拒绝";
                break;
        }
        return auditAtatus;
    }

    /**
     * Maps a refund status code to its label: 0 awaiting refund, 1 application closed, 3 refund
     * failed, and both 4 and 5 refund succeeded. For example, getStatus(5) and getStatus(4) return
     * the same text. Codes that are not listed, such as 2, leave the initial empty string.
     */
    public static String getStatus(int refund_status) {
        String auditAtatus = "";
        switch (refund_status) {
            case 0:
                auditAtatus = "等待退款";
                break;
            case 4:
                auditAtatus = "退款成功";
                break;
            case 5:
                auditAtatus = "退款成功";
                break;
            case 3:
                auditAtatus = "退款失败";
                break;
            case 1:
                auditAtatus = "关闭申请";
                break;
        }
        return auditAtatus;
    }
}
