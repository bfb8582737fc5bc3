/*
 * Gson target for unpaid transactions: each TransBean has a number, a grand total, the payment
 * methods it supports and titled groups of entries. Each entry gives a serial number, image, text,
 * price, tip and quantity. Every field is read-only once parsed, and the field names are the JSON
 * keys Gson matches.
 */
package com.selrorix.android.apps.customer.mine.bean;

import com.selrorix.android.apps.customer.bespeak.bean.SupportedPaymentMethodsBean;

import java.util.List;

/**
 * Unpaid transactions (CART_PENDING_PAYMENT_PATH): each groups its cart entries, whose serial
 * numbers are paid together.
 */
public class WaitPayBean {

    private List<TransBean> trans;

    public List<TransBean> getTrans() {
        return trans;
    }

    public static class TransBean {

        private String trans_no;
        /**
         * The total comes as a String, as sent, not as a number.
         */
        private String grand_total_amount;
        /**
         * Shares its type with the bespeak package, so the same payment method rows can be built
         * from either response.
         */
        private List<SupportedPaymentMethodsBean> supported_payment_methods;
        private List<GroupsBean> groups;

        public String getTrans_no() {
            return trans_no;
        }

        public String getGrand_total_amount() {
            return grand_total_amount;
        }

        public List<SupportedPaymentMethodsBean> getSupported_payment_methods() {
            return supported_payment_methods;
        }

        public List<GroupsBean> getGroups() {
            return groups;
        }

        public static class GroupsBean {

            private String title;
            /**
             * A free text per group, shown apart from the title.
             */
            private String notice;
            private List<EntriesBean> entries;

            public String getTitle() {
                return title;
            }

            public String getNotice() {
                return notice;
            }

            public List<EntriesBean> getEntries() {
                return entries;
            }

            public static class EntriesBean {

                /**
                 * Kept with each entry, since the entries of a transaction are paid together by
                 * these numbers.
                 */
                private String serial_no;
                private String img;
                private String primary_text;
                /**
                 * Price and tip are Strings as sent, while quantity is an int.
                 */
                private String price;
                private String tip;
                private int quantity;

                public String getSerial_no() {
                    return serial_no;
                }

                public String getImg() {
                    return img;
                }

                public String getPrimary_text() {
                    return primary_text;
                }

                public String getPrice() {
                    return price;
                }

                public String getTip() {
                    return tip;
                }

                public int getQuantity() {
                    return quantity;
                }
            }
        }
    }
}
