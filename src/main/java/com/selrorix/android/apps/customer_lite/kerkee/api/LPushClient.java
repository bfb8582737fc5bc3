/*
 * Bridge object exposed to JavaScript as LPushClient for push registration and key calls. Every
 * method body is empty, so calls have no effect.
 */
package com.selrorix.android.apps.customer_lite.kerkee.api;

import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.bridge.KCJSObject;
import com.cyvarex.kerkee.webview.KCWebView;

public class LPushClient extends KCJSObject {

    @Override
    public String getJSObjectName() {
        return "LPushClient";
    }

    /**
     * 更新推送信息
     */
    public void updateRegistrationStatus(KCWebView webView, KCArgList args) {
    }

    /**
     * Returns null whatever callback is passed.
     */
    public String getAll(String callback) {
        return null;
    }
    public void clear() {
    }
    public void remove(String key) {
    }

    /**
     * 检查推送注册状态
     */
    public void checkRegistrationStatus(String callback) {
    }

}
