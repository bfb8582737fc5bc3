/*
 * Flat profile holder: int id, mobile, avatar, a double balance, two asset flags and coupon and
 * gift-card counts.
 */
package com.selrorix.android.apps.customer.mine_new.bean;

/**
 * Description:获取个人信息的bean
 */
public class LoginProfileBean {

    public int id;
    public String mobile;
    public String avatar;
    public double balance;
    public boolean has_v4_assets;
    public boolean has_v5_assets;
    public int coupons;
    public int gift_cards;
}
