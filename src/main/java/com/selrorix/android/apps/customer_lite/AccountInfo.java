/*
 * Maps the account JSON onto public fields by the names in the JSONField annotations, on top of
 * the fields Account supplies.
 */
package com.selrorix.android.apps.customer_lite;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.selrorix.android.platform.Account;

/**
 * The signed-in customer as the server describes it.
 */
public class AccountInfo extends Account {

    @JSONField(name = "nickname")
    public String nickname;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "avatar")
    public String avatarUrl;

    @JSONField(name = "balance")
    public double balance;

    @JSONField(name = "coins")
    public int coins;

    @JSONField(name = "unclaimed_coins")
    public int unclaimedCoins;

    /**
     * Read from the has_pay_password key, although the field is named hasPayPassphrase.
     */
    @JSONField(name = "has_pay_password")
    public boolean hasPayPassphrase;

    @JSONField(name = "balance_pay_enabled")
    public boolean balancePayEnabled;

    /**
     * Key the payment passphrase is encrypted with.
     */
    @JSONField(name = "pay_key")
    public String passphraseKey;

    @JSONField(name = "password_key")
    public String passwordKey;

    /**
     * The nickname, or the mobile number when none is set.
     */
    public final String getDisplayName() {
        // An empty nickname counts the same as a missing one, since TextUtils.isEmpty covers both
        // null and "".
        return TextUtils.isEmpty(nickname) ? getAccountName() : nickname;
    }

    public final String getAccountName() {
        // mobile comes from Account, so the account name is the mobile number.
        return mobile;
    }
}
