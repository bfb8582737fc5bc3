/*
 * Models the cashier response as getters over fields named like the JSON keys. Nested static
 * classes hold the address, the weekly visits, the item groups with their entries, and the
 * benefits with their action data. Only total_amount has a setter, so the screen can change the
 * amount shown while every other value stays as parsed.
 */
package com.selrorix.android.apps.customer.bespeak.bean;

import java.util.List;

/**
 * What the cashier shows for a cart or an unpaid order (CART_SETTLE_PATH, CASHIER_INFO_PATH...):
 * the booked items, address and visit time (with the weekly table of a recurring service), the
 * amount, the payment methods offered and the benefit (a share that takes money off).
 */
public class NewCashierBean {
    private String serial_no;
    private String title;
    /**
     * The timestamps are longs, so values beyond the int range, such as epoch milliseconds, fit
     * without overflow.
     */
    private long placed_at;
    private long server_time;
    private long visit_time;
    private String service_description;
    private AddressBean address;
    /**
     * cycling, frequency and cycling_table are independent fields. When the response has no
     * cycling_table key, the getter returns null, so callers should check isCycling or null before
     * iterating.
     */
    private boolean cycling;
    private int frequency;
    private List<CyclingTableBean> cycling_table;
    /**
     * The amount is a double, so sums carry binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004, and need formatting before display.
     */
    private double total_amount;
    private List<GroupsBean> groups;
    private List<SupportedPaymentMethodsBean> supported_payment_methods;
    private List<BenefitsBean> benefits;

    public String getSerial_no() {
        return serial_no;
    }

    public String getTitle() {
        return title;
    }

    public long getPlaced_at() {
        return placed_at;
    }

    public long getServer_time() {
        return server_time;
    }

    public long getVisit_time() {
        return visit_time;
    }

    public String getService_description() {
        return service_description;
    }

    public AddressBean getAddress() {
        return address;
    }

    public boolean isCycling() {
        return cycling;
    }

    public int getFrequency() {
        return frequency;
    }

    public List<CyclingTableBean> getCycling_table() {
        return cycling_table;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    /**
     * The only setter in the class; every other field keeps its parsed value for the life of the
     * object.
     */
    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public List<SupportedPaymentMethodsBean> getSupported_payment_methods() {
        return supported_payment_methods;
    }

    public List<BenefitsBean> getBenefits() {
        return benefits;
    }

    /**
     * An address is just a landmark and a free-text line, both read as sent with no validation.
     */
    public static class AddressBean {
        private String land_mark;
        private String line;

        public String getLand_mark() {
            return land_mark;
        }

        public String getLine() {
            return line;
        }
    }

    /**
     * One weekly visit of a recurring service: weekday and the next visit (epoch seconds).
     */
    public static class CyclingTableBean {
        private String week;
        private String time;

        public String getWeek() {
            return week;
        }

        public String getTime() {
            return time;
        }
    }

    /**
     * One titled group of booked items; its entries are the rows listed under that title.
     */
    public static class GroupsBean {
        private String title;
        private List<EntriesBean> entries;

        public String getTitle() {
            return title;
        }

        public List<EntriesBean> getEntries() {
            return entries;
        }

        /**
         * price and quantity are kept as separate values exactly as sent; this class computes
         * nothing from them.
         */
        public static class EntriesBean {
            private String img;
            private String primary_text;
            private double price;
            private int quantity;

            public String getImg() {
                return img;
            }

            public String getPrimary_text() {
                return primary_text;
            }

            public double getPrice() {
                return price;
            }

            public int getQuantity() {
                return quantity;
            }
        }
    }

    /**
     * rule_id names the rule and amount is what the benefit takes off. action, together with
     * action_data, describes what the benefit does when used.
     */
    public static class BenefitsBean {
        private String rule_id;
        private String tip;
        private double amount;
        private String action;
        private ActionDataBean action_data;

        public String getRule_id() {
            return rule_id;
        }

        public String getTip() {
            return tip;
        }

        public double getAmount() {
            return amount;
        }

        public String getAction() {
            return action;
        }

        public ActionDataBean getAction_data() {
            return action_data;
        }

        /**
         * The contents of a shareable card. url is not checked here, so a caller that opens it
         * must handle a null or malformed value.
         */
        public static class ActionDataBean {
            private String thumb;
            private String title;
            private String description;
            private String url;

            public String getThumb() {
                return thumb;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
