/*
 * Builds RequestParams from a flat list of alternating keys and values.
 */
package com.selrorix.android.platform.net;

/**
 * 由成对的键值构建请求参数
 */
public final class RequestParamsFactory {

    private RequestParamsFactory() {
    }

    public static RequestParams create(String... keyValues) {
        // An odd count is rejected so that i + 1 never runs past the end. For example, create("a",
        // "1", "b") throws, and create() returns empty params.
        if (keyValues.length % 2 != 0) {
            throw new IllegalArgumentException("keys and values must come in pairs");
        }
        RequestParams params = new RequestParams();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }
}
