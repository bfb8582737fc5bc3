// Stand-in for the Qiyu customer-service SDK: the pending result of a service call.
package com.qiyukf.nimlib.sdk;

public interface InvocationFuture<T> {

    /** The callback gets the result on the main thread. */
    void setCallback(RequestCallbackWrapper<T> callback);
}
