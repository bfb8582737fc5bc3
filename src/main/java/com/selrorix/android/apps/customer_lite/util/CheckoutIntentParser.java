/*
 * Turns the JSON string in the checkout intent's DATA extra into a PaymentAdvice. A null intent, a
 * missing extra and malformed JSON all give null, so the caller can't tell them apart; fields
 * missing from the JSON get default values instead of failing the parse.
 */
package com.selrorix.android.apps.customer_lite.util;

import android.content.Intent;

import com.selrorix.android.apps.customer_lite.checkout.model.PaymentAdvice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the bill that the CHECKOUT push put on the checkout screen's intent: the push data as JSON
 * under the DATA extra.
 */
public final class CheckoutIntentParser {

    /**
     * The extra key the sender of the checkout intent must use.
     */
    static final String EXTRA_DATA = "com.selrorix.android.apps.customer_lite.intent.extra.DATA";

    private CheckoutIntentParser() {
    }

    /**
     * The bill, or null when the intent carries none.
     */
    public static PaymentAdvice parse(Intent intent) {
        String json = intent == null ? null : intent.getStringExtra(EXTRA_DATA);
        if (json == null) {
            return null;
        }
        try {
            JSONObject data = new JSONObject(json);
            // Missing fields become 0 for numbers, "" for strings and false for required; amount
            // is read as a double and narrowed to float.
            return new PaymentAdvice(data.optLong("advice_id"), data.optLong("order_id"),
                    data.optString("title"), data.optLong("timestamp"), data.optString("code"),
                    data.optString("description"), (float) data.optDouble("amount", 0),
                    data.optBoolean("required"), data.optString("pay_method"),
                    data.optString("remark"));
        } catch (JSONException e) {
            // Malformed JSON is treated the same as an intent without a bill.
            return null;
        }
    }
}
