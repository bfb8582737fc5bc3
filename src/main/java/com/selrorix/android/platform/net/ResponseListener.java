/*
 * Result callback: onResult gets the parsed value, onError gets the failure.
 */
package com.selrorix.android.platform.net;

/**
 * 请求结果的回调，在主线程上调用
 * @param <T> 服务端 JSON 解析成的类型
 */
public interface ResponseListener<T> {

    void onResult(T result);

    void onError(Throwable error);
}
