/*
 * Declares the device-related calls the page may make under the bridge name LDevice, one of which
 * matches the 'LDevice.onContentMetricsChanged' key in the LShell feature profile.
 */
package com.selrorix.android.apps.customer.api;

import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.bridge.KCJSObject;
import com.cyvarex.kerkee.webview.KCWebView;

public class LDevice extends KCJSObject {
    public KCWebView mWebView;

    @Override
    public String getJSObjectName() {
        return "LDevice";
    }

    public void getFullyInfo(String callbackId) {

    }

    public void setWakelock(boolean toogle) {

    }

    public void getNetInfo(String status) {

    }

    public void onContentMetricsChanged(KCWebView webView, KCArgList args) {
    }
}
