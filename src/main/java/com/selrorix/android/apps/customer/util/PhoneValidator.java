/*
 * A shared single instance that checks phone numbers and formats money amounts; each second method
 * name simply forwards to the first.
 */
package com.selrorix.android.apps.customer.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 手机号校验和金额显示
 */
public class PhoneValidator {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final PhoneValidator INSTANCE = new PhoneValidator();

    public static PhoneValidator getInstance() {
        return INSTANCE;
    }

    public boolean isValid(String phone) {
        // Surrounding spaces are trimmed before matching, so " 12345678901 " passes; null, empty,
        // 10 digits or a first digit other than 1 fail.
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone.trim()).matches();
    }

    public boolean isValidPhone(String phone) { return isValid(phone); }

    /**
     * Two decimals, rounded half up: 12.5 gives "12.50".
     */
    public String formatMoney(double money) {
        // Going through String.valueOf rounds the shortest decimal text of the double, so 1.005
        // gives "1.01" instead of following its slightly smaller binary value.
        return new BigDecimal(String.valueOf(money)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public String formatPrice(double money) { return formatMoney(money); }
}
