/*
 * Models one page of transaction records: a has_next_page flag, an asset summary, and a list of
 * TransBean items, each holding a payment method and groups of EntriesBean lines. The types nest
 * four levels deep, and every level is a plain getter and setter holder with no logic besides
 * EntriesBean.toString. Only WaitAppointRes and EntriesBean implement Serializable. Java
 * serialization of a whole page therefore succeeds only when v4_assets is null and trans holds no
 * TransBean.
 */
package com.selrorix.android.apps.customer.mine.bean;

import java.io.Serializable;
import java.util.List;

public class WaitAppointRes implements Serializable {

    /**
     * Defaults to false until set. Nothing here ties it to the size of trans.
     */
    private boolean has_next_page;
    private V4AssetsBean v4_assets;
    /**
     * May be null if never set. The getter hands back the stored list itself, not a copy.
     */
    private List<TransBean> trans;

    public boolean isHas_next_page() {
        return has_next_page;
    }

    public void setHas_next_page(boolean has_next_page) {
        this.has_next_page = has_next_page;
    }

    public V4AssetsBean getV4_assets() {
        return v4_assets;
    }

    public void setV4_assets(V4AssetsBean v4_assets) {
        this.v4_assets = v4_assets;
    }

    public List<TransBean> getTrans() {
        return trans;
    }

    public void setTrans(List<TransBean> trans) {
        this.trans = trans;
    }

    /**
     * Static nested and not Serializable. Unlike UserInfoBean.v4_assets, its counts are ints and
     * its wallet balance is a double. Its names mix camelCase giftCards and walletBalance with
     * snake_case present_label, so the two asset types are not interchangeable.
     */
    public static class V4AssetsBean {

        private int coupons;
        private int orders;
        private int giftCards;
        /**
         * A double, so sums of balances can carry binary rounding; for example, 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double walletBalance;
        private String present_label;

        public int getCoupons() {
            return coupons;
        }

        public void setCoupons(int coupons) {
            this.coupons = coupons;
        }

        public double getWalletBalance() {
            return walletBalance;
        }

        public void setWalletBalance(double walletBalance) {
            this.walletBalance = walletBalance;
        }

        public int getGiftCards() {
            return giftCards;
        }

        public void setGiftCards(int giftCards) {
            this.giftCards = giftCards;
        }

        public int getOrders() {
            return orders;
        }

        public void setOrders(int orders) {
            this.orders = orders;
        }

        public String getPresent_label() {
            return present_label;
        }

        public void setPresent_label(String present_label) {
            this.present_label = present_label;
        }
    }

    /**
     * One transaction, holding its payment method and its grouped entries. It is static nested and
     * not Serializable.
     */
    public static class TransBean {

        private String title;
        private String sub_title;
        /**
         * Two time values are kept side by side: trans_time as a String and created_at as a long.
         * Neither is derived from the other here.
         */
        private String trans_time;
        private PaymentMethodBean payment_method;
        /**
         * paid and total_amount are independent doubles, and no check ties paid to total_amount.
         */
        private double paid;
        private String trans_no;
        private List<GroupsBean> groups;
        /**
         * Being a long, it holds values beyond the int limit of 2147483647.
         */
        private long created_at;

        private double total_amount;
        /**
         * Same name and type as ListBean.trade_table_type in RefoundListServiceBean, but the two
         * are never linked here.
         */
        private int trade_table_type;

        public int getTrade_table_type() {
            return trade_table_type;
        }

        public void setTrade_table_type(int trade_table_type) {
            this.trade_table_type = trade_table_type;
        }

        public double getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(double total_amount) {
            this.total_amount = total_amount;
        }

        public String getTrans_time() {
            return trans_time;
        }

        public void setTrans_time(String trans_time) {
            this.trans_time = trans_time;
        }

        public double getPaid() {
            return paid;
        }

        public void setPaid(double paid) {
            this.paid = paid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTrans_no() {
            return trans_no;
        }

        public void setTrans_no(String trans_no) {
            this.trans_no = trans_no;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public PaymentMethodBean getPayment_method() {
            return payment_method;
        }

        public void setPayment_method(PaymentMethodBean payment_method) {
            this.payment_method = payment_method;
        }

        public List<GroupsBean> getGroups() {
            return groups;
        }

        public void setGroups(List<GroupsBean> groups) {
            this.groups = groups;
        }

        /**
         * Static nested and not Serializable. Its id is a String, so it can be null and is
         * compared with equals.
         */
        public static class PaymentMethodBean {
            private String id;
            private String title;
            private String sub_title;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSub_title() {
                return sub_title;
            }

            public void setSub_title(String sub_title) {
                this.sub_title = sub_title;
            }
        }

        /**
         * Labels one group of entries. entries may be null, and the getter returns the stored list
         * rather than a copy.
         */
        public static class GroupsBean {

            private String pack_label;
            private List<EntriesBean> entries;

            public String getPack_label() {
                return pack_label;
            }

            public void setPack_label(String pack_label) {
                this.pack_label = pack_label;
            }

            public List<EntriesBean> getEntries() {
                return entries;
            }

            public void setEntries(List<EntriesBean> entries) {
                this.entries = entries;
            }

            /**
             * The only Serializable type below WaitAppointRes. A single entry can therefore be
             * serialized alone, while its enclosing GroupsBean and TransBean cannot.
             */
            public static class EntriesBean implements Serializable {

                private String img;
                private String primary_text;
                private String second_text;
                /**
                 * An int here, while TransBean.total_amount is a double. used_amount is a separate
                 * int, with no check that it stays at or below total_amount.
                 */
                private int total_amount;
                private int used_amount;
                /**
                 * expire is a bare int that defaults to 0 when unset. Nothing here turns it into a
                 * date.
                 */
                private int expire;
                private boolean is_self;
                private String kind;
                private String unit;
                /**
                 * unit_price is a double, with unit as a separate String. Nothing here computes a
                 * total from them.
                 */
                private double unit_price;
                private boolean is_3rd;
                private boolean is_activity;

                /**
                 * Kept as an unparsed String; nothing here interprets it.
                 */
                private String detail_action;
                /**
                 * item_id is an int while item_ids further down is a String. The two are set and
                 * read independently.
                 */
                private int item_id;

                private int ptl_id;

                /**
                 * activateMobile is a nullable String kept apart from isActivate, and setting one
                 * does not set the other.
                 */
                private String activateMobile;

                /**
                 * The boolean field isActivate is exposed as isActivate and setActivate. By
                 * contrast, isCardEnable's accessors are isIsCardEnable and setIsCardEnable.
                 */
                public boolean isActivate() {
                    return isActivate;
                }

                public void setActivate(boolean activate) {
                    isActivate = activate;
                }

                /**
                 * Declared after its accessors, which Java permits. Like the other booleans, it
                 * defaults to false.
                 */
                private boolean isActivate;

                /**
                 * A plain int that callers may set freely; it defaults to 0. No bound against
                 * total_amount or used_amount is applied.
                 */
                private int currentNum;

                public int getCurrentNum() {
                    return currentNum;
                }

                public void setCurrentNum(int currentNum) {
                    this.currentNum = currentNum;
                }

                public int getTotal_amount() {
                    return total_amount;
                }

                public void setTotal_amount(int total_amount) {
                    this.total_amount = total_amount;
                }

                private String item_ids;


                /**
                 * pt_id and ptl_id are two separate ints, and each defaults to 0.
                 */
                private int pt_id;

                private boolean isCardEnable;

                public String getSecond_text() {
                    return second_text;
                }

                public void setSecond_text(String second_text) {
                    this.second_text = second_text;
                }

                public int getExpire() {
                    return expire;
                }

                public void setExpire(int expire) {
                    this.expire = expire;
                }

                public int getPt_id() {
                    return pt_id;
                }

                public void setPt_id(int pt_id) {
                    this.pt_id = pt_id;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public boolean isIsCardEnable() {
                    return isCardEnable;
                }

                public void setIsCardEnable(boolean isCardEnable) {
                    this.isCardEnable = isCardEnable;
                }

                public double getUnit_price() {
                    return unit_price;
                }

                public void setUnit_price(double unit_price) {
                    this.unit_price = unit_price;
                }

                public String getPrimary_text() {
                    return primary_text;
                }

                public void setPrimary_text(String primary_text) {
                    this.primary_text = primary_text;
                }

                public String getKind() {
                    return kind;
                }

                public void setKind(String kind) {
                    this.kind = kind;
                }

                public boolean isIs_self() {
                    return is_self;
                }

                public void setIs_self(boolean is_self) {
                    this.is_self = is_self;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                public boolean isIs_3rd() {
                    return is_3rd;
                }

                public void setIs_3rd(boolean is_3rd) {
                    this.is_3rd = is_3rd;
                }

                public String getItem_ids() {
                    return item_ids;
                }

                public void setItem_ids(String item_ids) {
                    this.item_ids = item_ids;
                }

                public String getDetail_action() {
                    return detail_action;
                }

                public void setDetail_action(String detail_action) {
                    this.detail_action = detail_action;
                }

                public int getItem_id() {
                    return item_id;
                }

                public void setItem_id(int item_id) {
                    this.item_id = item_id;
                }

                public int getPtl_id() {
                    return ptl_id;
                }

                public void setPtl_id(int ptl_id) {
                    this.ptl_id = ptl_id;
                }

                public String getActivateMobile() {
                    return activateMobile;
                }

                public void setActivateMobile(String activateMobile) {
                    this.activateMobile = activateMobile;
                }

                public int getUsed_amount() {
                    return used_amount;
                }

                public void setUsed_amount(int used_amount) {
                    this.used_amount = used_amount;
                }

                public boolean isIs_activity() {
                    return is_activity;
                }

                public void setIs_activity(boolean is_activity) {
                    this.is_activity = is_activity;
                }

                /**
                 * Builds the text by concatenation in its own field order, not declaration order.
                 * String fields are wrapped in single quotes, and a null one prints as the word
                 * null in quotes, for example img='null'.
                 */
                @Override
                public String toString() {
                    return "EntriesBean{" +
                            "total_amount=" + total_amount +
                            ", second_text='" + second_text + '\'' +
                            ", expire=" + expire +
                            ", pt_id=" + pt_id +
                            ", img='" + img + '\'' +
                            ", isCardEnable=" + isCardEnable +
                            ", unit_price=" + unit_price +
                            ", primary_text='" + primary_text + '\'' +
                            ", kind='" + kind + '\'' +
                            ", is_self=" + is_self +
                            ", unit='" + unit + '\'' +
                            ", is_3rd=" + is_3rd +
                            ", item_ids='" + item_ids + '\'' +
                            ", detail_action='" + detail_action + '\'' +
                            ", item_id=" + item_id +
                            ", ptl_id=" + ptl_id +
                            ", activateMobile='" + activateMobile + '\'' +
                            ", used_amount=" + used_amount +
                            ", is_activity=" + is_activity +
                            ", currentNum=" + currentNum +
                            '}';
                }
            }
        }
    }
}
