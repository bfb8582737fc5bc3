/*
 * Wraps one nested sign result whose content, sign and tn strings are read through getters only.
 */
package com.selrorix.android.apps.customer.shopcartactivity.bean;

/**
 * The answer of CART_PAY_PATH for an outside payment: the signed request the payment SDK takes
 * (content and sign for Alipay, tn for UnionPay).
 */
public class PreOrderBean {
    /**
     * Null unless set, so callers must check it before reading content, sign or tn.
     */
    private SignResultBean signResult;

    public SignResultBean getSignResult() {
        return signResult;
    }

    public static class SignResultBean {
        private String content;
        private String sign;
        private String tn;

        public String getContent() {
            return content;
        }

        public String getSign() {
            return sign;
        }

        public String getTn() {
            return tn;
        }
    }
}
