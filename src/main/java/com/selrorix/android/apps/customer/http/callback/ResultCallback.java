/*
 * Callback for task events: onSuccess may throw any exception, and onCancelled receives an offline
 * flag.
 */
package com.selrorix.android.apps.customer.http.callback;

/**
 * 异步任务结果回调
 * 
 * @param <T> 结果类型
 */
public interface ResultCallback<T> {

    public void onStart();

    public void onSuccess(T result) throws Exception;

    public void onCancelled(boolean offline);

}
