/*
 * Holds a user's account summary fields plus three inner objects for level, assets and a service
 * in progress. Every value, balances and points included, is a String passed through plain getters
 * and setters with no parsing, so callers must convert it and handle null or non-numeric text
 * themselves.
 */
package com.selrorix.android.apps.customer.mine.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    /**
     * id is a String here, so null means it was never set.
     */
    private String id;
    private String mobile;
    /**
     * gift_card and gift_cards are two separate fields that differ only by the final s. Each has
     * its own getter and setter, so take care to use the intended one.
     */
    private String gift_card;
    private String gift_cards;
    /**
     * balance, wallet_balance and by_balance are three separate Strings, and none is derived from
     * another.
     */
    private String balance;
    private String wallet_balance;
    private String by_balance;
    private String coupons;
    private String avatar;
    /**
     * Distinct from membership's own points field; setting one leaves the other unchanged.
     */
    private String points;
    /**
     * Field and type share the name membership, which Java allows because type names and variable
     * names are looked up separately. The accessors below spell the type as
     * UserInfoBean.membership.
     */
    private membership membership;//用户等级
    /**
     * Because v4_assets is an inner class, code outside must build one through an existing bean,
     * for example userInfo.new v4_assets(), before passing it to setV4_assets.
     */
    private v4_assets v4_assets;
    private service_in_progress service_in_progress;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getWallet_balance() {
        return wallet_balance;
    }

    public void setWallet_balance(String wallet_balance) {
        this.wallet_balance = wallet_balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBy_balance() {
        return by_balance;
    }

    public void setBy_balance(String by_balance) {
        this.by_balance = by_balance;
    }

    public String getGift_card() {
        return gift_card;
    }

    public void setGift_card(String gift_card) {
        this.gift_card = gift_card;
    }

    public String getGift_cards() {
        return gift_cards;
    }

    public void setGift_cards(String gift_cards) {
        this.gift_cards = gift_cards;
    }

    public String getCoupons() {
        return coupons;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns the held inner object itself, so changes made through it show up in this bean. It is
     * null until set.
     */
    public UserInfoBean.membership getMembership() {
        return membership;
    }

    public void setMembership(UserInfoBean.membership membership) {
        this.membership = membership;
    }

    public UserInfoBean.v4_assets getV4_assets() {
        return v4_assets;
    }

    public void setV4_assets(UserInfoBean.v4_assets v4_assets) {
        this.v4_assets = v4_assets;
    }

    public UserInfoBean.service_in_progress getService_in_progress() {
        return service_in_progress;
    }

    public void setService_in_progress(UserInfoBean.service_in_progress service_in_progress) {
        this.service_in_progress = service_in_progress;
    }

    /**
     * This is an inner class, not a static one. Each instance needs an enclosing UserInfoBean and
     * holds a reference to it, and it is Serializable, so it is serialized together with that
     * UserInfoBean.
     */
    public class membership implements Serializable {
        /**
         * The level fields are Strings, so comparing levels or points numerically needs explicit
         * parsing. As text, "10" sorts before "9".
         */
        private String level;
        private String level_name;
        private String points;
        private String badge;
        private String next_level_name;
        private String next_level_points;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getBadge() {
            return badge;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }

        public String getNext_level_name() {
            return next_level_name;
        }

        public void setNext_level_name(String next_level_name) {
            this.next_level_name = next_level_name;
        }

        public String getNext_level_points() {
            return next_level_points;
        }

        public void setNext_level_points(String next_level_points) {
            this.next_level_points = next_level_points;
        }
    }

    /**
     * Also a Serializable inner class. It repeats wallet_balance, gift_cards and
     * coupons as Strings beside the outer fields of the same names, and the two copies are not
     * kept in sync here.
     */
    public class v4_assets implements Serializable {
        private String wallet_balance;
        /**
         * orders and present_label exist only here, not on the outer bean.
         */
        private String orders;
        private String gift_cards;
        private String coupons;
        private String present_label;

        public String getWallet_balance() {
            return wallet_balance;
        }

        public void setWallet_balance(String wallet_balance) {
            this.wallet_balance = wallet_balance;
        }

        public String getOrders() {
            return orders;
        }

        public void setOrders(String orders) {
            this.orders = orders;
        }

        public String getGift_cards() {
            return gift_cards;
        }

        public void setGift_cards(String gift_cards) {
            this.gift_cards = gift_cards;
        }

        public String getCoupons() {
            return coupons;
        }

        public void setCoupons(String coupons) {
            this.coupons = coupons;
        }

        public String getPresent_label() {
            return present_label;
        }

        public void setPresent_label(String present_label) {
            this.present_label = present_label;
        }
    }

    /**
     * Also a Serializable inner class, with the same constraints as membership.
     */
    public class service_in_progress implements Serializable {
        /**
         * order_no and label are both nullable Strings, with no check that they are set together.
         */
        private String order_no;
        private String label;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
