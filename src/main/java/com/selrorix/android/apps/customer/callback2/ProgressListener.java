/*
 * Reports transfer progress as bytes done against total length, then signals finish.
 */
package com.selrorix.android.apps.customer.callback2;

/**
 * 进度监听器
 */
public interface ProgressListener {


    public void onProgress(long currentBytes, long contentLength, boolean done);

    public void onFinish();
}
