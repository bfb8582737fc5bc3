/*
 * Wraps a submitted task's Future. The volatile flag makes a cancel visible across threads.
 */
package com.selrorix.android.platform.net;

import java.util.concurrent.Future;

/**
 * 发出的请求；取消后回调不再调用
 */
public class RequestHandle {

    private final Future<?> future;
    volatile boolean cancelled;

    public RequestHandle(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        // The flag is set before the Future is cancelled, so code that checks it sees the cancel
        // even while cancel(true) is still interrupting the task.
        cancelled = true;
        future.cancel(true);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
