/*
 * Plain data holder for a single coupon record. The outer type only holds a reference to one
 * CouponCodeBean, and the nested type stores the coupon's fields with a getter and setter for
 * each, with no validation or conversion.
 */
package com.selrorix.android.apps.customer.mine.bean;

import java.io.Serializable;

/**
 * Wraps one coupon code. CouponCodeBean also implements Serializable, so the held code is
 * serialized with this object.
 */
public class CouponExchangeBean implements Serializable {

    /**
     * Null until setCouponCode is called. The getter returns, and the setter stores, the same
     * reference, so edits made through either one are seen here.
     */
    private CouponCodeBean couponCode;

    public CouponCodeBean getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(CouponCodeBean couponCode) {
        this.couponCode = couponCode;
    }

    /**
     * Static nested class, so it can be created and serialized without any CouponExchangeBean
     * around it.
     */
    public static class CouponCodeBean implements Serializable {

        private String group_name;
        /**
         * This field, service_time, used_at, created_at and valid_date_start are kept as raw
         * Strings. Nothing here parses them or checks their format or order.
         */
        private String valid_date_end;
        private String service_time;
        private int city_id;
        /**
         * id and the other _id fields are plain ints that default to 0, so an unset value cannot
         * be told apart from a real 0.
         */
        private int id;
        /**
         * amount, threshold and upper_limit are ints, so they hold whole numbers only and default
         * to 0 when never set. No relation between them is enforced.
         */
        private int amount;
        private int stype_id;
        private int num;
        private String used_at;
        private int hu_id;
        private String created_at;
        /**
         * valid_days is an int kept apart from the two date Strings. Nothing here derives one from
         * the others.
         */
        private int valid_days;
        private int sku_id;
        private String si_name;
        private int is_temp;
        private int upper_limit;
        private int si_id;
        /**
         * The coupon code text itself; it may be null if never set.
         */
        private String code;
        private int channel_type;
        /**
         * Exposed as isIs_use and setIs_use, following the bean pattern of prefixing "is" to the
         * full field name. It defaults to false.
         */
        private boolean is_use;
        private String valid_date_start;
        private int threshold;
        /**
         * Typed as Object, so it accepts any value. Because the class is Serializable, a value
         * that is not itself Serializable makes Java serialization of the coupon throw
         * NotSerializableException.
         */
        private Object channel;
        private String batch_no;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getValid_date_end() {
            return valid_date_end;
        }

        public void setValid_date_end(String valid_date_end) {
            this.valid_date_end = valid_date_end;
        }

        public String getSi_name() {
            return si_name;
        }

        public void setSi_name(String si_name) {
            this.si_name = si_name;
        }

        public int getIs_temp() {
            return is_temp;
        }

        public void setIs_temp(int is_temp) {
            this.is_temp = is_temp;
        }

        public int getUpper_limit() {
            return upper_limit;
        }

        public void setUpper_limit(int upper_limit) {
            this.upper_limit = upper_limit;
        }

        public int getSi_id() {
            return si_id;
        }

        public void setSi_id(int si_id) {
            this.si_id = si_id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getChannel_type() {
            return channel_type;
        }

        public void setChannel_type(int channel_type) {
            this.channel_type = channel_type;
        }

        public boolean isIs_use() {
            return is_use;
        }

        public void setIs_use(boolean is_use) {
            this.is_use = is_use;
        }

        public String getValid_date_start() {
            return valid_date_start;
        }

        public void setValid_date_start(String valid_date_start) {
            this.valid_date_start = valid_date_start;
        }

        public int getThreshold() {
            return threshold;
        }

        public void setThreshold(int threshold) {
            this.threshold = threshold;
        }

        public String getService_time() {
            return service_time;
        }

        public void setService_time(String service_time) {
            this.service_time = service_time;
        }

        public int getCity_id() {
            return city_id;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getStype_id() {
            return stype_id;
        }

        public void setStype_id(int stype_id) {
            this.stype_id = stype_id;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getUsed_at() {
            return used_at;
        }

        public void setUsed_at(String used_at) {
            this.used_at = used_at;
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

        public int getValid_days() {
            return valid_days;
        }

        public void setValid_days(int valid_days) {
            this.valid_days = valid_days;
        }

        public int getSku_id() {
            return sku_id;
        }

        public void setSku_id(int sku_id) {
            this.sku_id = sku_id;
        }

        public Object getChannel() {
            return channel;
        }

        public void setChannel(Object channel) {
            this.channel = channel;
        }

        public String getBatch_no() {
            return batch_no;
        }

        public void setBatch_no(String batch_no) {
            this.batch_no = batch_no;
        }
    }
}
