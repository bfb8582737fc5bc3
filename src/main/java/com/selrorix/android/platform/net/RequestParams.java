/*
 * Holds form fields in insertion order. A repeated key replaces its value but keeps its first
 * position.
 */
package com.selrorix.android.platform.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求的表单参数
 */
public class RequestParams {

    final Map<String, String> values = new LinkedHashMap<>();

    public RequestParams put(String key, String value) {
        values.put(key, value);
        return this;
    }

    /**
     * Returns the live map, so changes made through it alter these params.
     */
    public Map<String, String> asMap() {
        return values;
    }
}
