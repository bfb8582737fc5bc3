/*
 * Bridge object exposed to JavaScript as LDevice; its network, info and wakelock methods have
 * empty bodies.
 */
package com.selrorix.android.apps.customer_lite.kerkee.api;

import com.cyvarex.kerkee.bridge.KCJSObject;

/**
 * 设备状态
 */
public class LDevice extends KCJSObject {
    @Override
    public String getJSObjectName() {
        return "LDevice";
    }
    public void getNetInfo(String callback) {
    }
    public void getFullyInfo(String callback) {
    }
    public void setWakelock(boolean enable) {
    }
}
