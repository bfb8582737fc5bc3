// Stand-in for the Qiyu customer-service SDK: the callback of a service call.
package com.qiyukf.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> {

    /** code 200 is success; result is set on success, exception when the call failed. */
    public abstract void onResult(int code, T result, Throwable exception);
}
