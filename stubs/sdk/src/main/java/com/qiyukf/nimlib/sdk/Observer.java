// Stand-in for the Qiyu customer-service SDK: an observer of its events.
package com.qiyukf.nimlib.sdk;

public interface Observer<T> {

    void onEvent(T event);
}
