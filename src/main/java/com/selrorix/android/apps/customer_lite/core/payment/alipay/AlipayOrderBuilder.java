/*
 * Collects the server's content and the sign parameters, then joins them into one order string on
 * build() or toString().
 */
package com.selrorix.android.apps.customer_lite.core.payment.alipay;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The order text handed to the Alipay client: the signed content from the server, followed by
 * the sign parameters as key="value" pairs joined with '&'.
 */
public class AlipayOrderBuilder {

    private String content;
    /**
     * LinkedHashMap keeps the parameters in insertion order; putting an existing key again
     * replaces its value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public final void setContent(String content) {
        this.content = content;
    }

    public final void put(String key, String value) {
        params.put(key, value);
    }

    public final String build() {
        StringBuilder sb = new StringBuilder(content == null ? "" : content);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Example: content a=1 plus sign=xyz gives a=1&sign="xyz"; with no content the first
            // pair gets no leading '&'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append("=\"").append(entry.getValue() == null ? "" : entry.getValue()).append('"');
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return build();
    }
}
