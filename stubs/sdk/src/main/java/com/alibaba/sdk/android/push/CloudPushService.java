// Stand-in for Alibaba cloud push: the push service's handle.
package com.alibaba.sdk.android.push;

public interface CloudPushService {

    /** This install's device id. */
    String getDeviceId();
}
