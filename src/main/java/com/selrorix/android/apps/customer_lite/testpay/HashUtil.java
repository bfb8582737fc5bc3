/*
 * Turns any byte array into a fixed 32-character string. MD5's 16 bytes are each written as two
 * hex digits, high half first, so leading zeros are kept: 0x0a gives "0a".
 */
package com.selrorix.android.apps.customer_lite.testpay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex, as the payment signatures use them.
 */
public final class HashUtil {

    private HashUtil() {
    }

    public static String digest(byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // The mask drops the sign extension of bytes above 0x7f: 0xff shifts to -1, the
                // mask makes it 15, and 15 prints as 'f'.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
