/*
 * Gson target for the gift card list: each card has its link and exchange link, whether it can be
 * exchanged, a design name, a validity window, a status code and its entries. Every field is
 * read-only once parsed, and the field names are the JSON keys Gson matches.
 */
package com.selrorix.android.apps.customer.mine.bean;

import java.util.List;

/**
 * The user's gift cards (CARD_LIST_PATH); each card lists its entries, the services or amounts it
 * holds and how much of each is used.
 */
public class GiftCardBean {

    private List<CardsBean> cards;

    public List<CardsBean> getCards() {
        return cards;
    }

    public static class CardsBean {

        private String action;
        /**
         * A second link besides action, used for the exchange; can_exchange tells whether it
         * applies.
         */
        private String exchange_action;
        private boolean can_exchange;
        private String design_name;
        private String valid_from;
        private String valid_to;
        /**
         * Wraps only an integer code; the meaning of each value is not set out here.
         */
        private StatusBean status;
        private List<EntriesBean> entries;

        public String getAction() {
            return action;
        }

        public String getExchange_action() {
            return exchange_action;
        }

        public boolean isCan_exchange() {
            return can_exchange;
        }

        public String getDesign_name() {
            return design_name;
        }

        public String getValid_from() {
            return valid_from;
        }

        public String getValid_to() {
            return valid_to;
        }

        public StatusBean getStatus() {
            return status;
        }

        public List<EntriesBean> getEntries() {
            return entries;
        }

        public static class StatusBean {

            private int code;

            public int getCode() {
                return code;
            }
        }

        public static class EntriesBean {

            /**
             * A flag per entry, kept apart from the amounts.
             */
            private boolean presented;
            private String primary_text;
            /**
             * Whole numbers; what is left is total_amount minus used_amount, so 5 and 2 leave 3,
             * in the entry's unit.
             */
            private int total_amount;
            private int used_amount;
            private String unit;

            public boolean isPresented() {
                return presented;
            }

            public String getPrimary_text() {
                return primary_text;
            }

            public int getTotal_amount() {
                return total_amount;
            }

            public int getUsed_amount() {
                return used_amount;
            }

            public String getUnit() {
                return unit;
            }
        }
    }
}
