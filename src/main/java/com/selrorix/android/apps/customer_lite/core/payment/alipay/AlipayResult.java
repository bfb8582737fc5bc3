/*
 * Parses the Alipay client's semicolon-separated answer into public fields; status stays UNKNOWN
 * and the strings stay null until parse() is called on non-empty text.
 */
package com.selrorix.android.apps.customer_lite.core.payment.alipay;

import android.text.TextUtils;

/**
 * The text the Alipay client answers a payment with: "resultStatus={..};memo={..};result={..}".
 * parse() splits it into the status, the memo and the result data the server verifies.
 */
public class AlipayResult {

    private final String rawResult;

    public AlipayStatus status = AlipayStatus.UNKNOWN;
    public String memo;
    public String resultData;

    public AlipayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public final void parse() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // resultStatus is tested before result because it also starts with "result"; in the other
        // order the status code would land in resultData.
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                status = AlipayStatus.fromCode(valueOf(part, "resultStatus"));
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            } else if (part.startsWith("result")) {
                resultData = valueOf(part, "result");
            }
        }
    }

    public final boolean isSuccess() {
        return AlipayStatus.SUCCESS == status;
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        if (!part.startsWith(prefix)) {
            return "";
        }
        // Example: for memo={ok} the prefix is 6 characters long and the last '}' is at index 8,
        // so the value is "ok"; a part without the prefix or without a closing brace yields an
        // empty string.
        int end = part.lastIndexOf("}");
        return end < prefix.length() ? "" : part.substring(prefix.length(), end);
    }
}
