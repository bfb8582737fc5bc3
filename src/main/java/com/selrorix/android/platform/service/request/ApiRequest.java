/*
 * Pairs a context with a target URL. The listener is a mutable public field, set after
 * construction, that receives the result.
 */
package com.selrorix.android.platform.service.request;

import android.content.Context;

import com.selrorix.android.platform.net.ResponseListener;

/**
 * 一个指向服务端地址的请求，结果交给 listener
 */
public class ApiRequest<T> {

    public final Context context;
    public final String url;
    public ResponseListener<T> listener;

    public ApiRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }
}
