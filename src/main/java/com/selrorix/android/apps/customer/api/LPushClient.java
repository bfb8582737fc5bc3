/*
 * Receives push registration status from the page. It records the calling webView and callback id
 * in the shared ApiConfig statics, then parses the info argument as JSON and prints it to standard
 * output.
 */
package com.selrorix.android.apps.customer.api;

import android.util.Log;

import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.bridge.KCJSObject;
import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer.common.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class LPushClient extends KCJSObject {

    @Override
    public String getJSObjectName() {
        return "LPushClient";
    }
    public void updateRegistrationStatus(final KCWebView webView, KCArgList args) {
        String callbackId = args.getString("callbackId");
        Log.e("TAG", "LPushClient " + args);

        String info = args.getString("info");
        ApiConfig.webView = webView;
        ApiConfig.userAgent = callbackId;
        try {
            // A malformed info string throws JSONException here, which is swallowed, so nothing is
            // printed, but ApiConfig has already been overwritten.
            JSONObject jsonObject = new JSONObject(info);
            System.out.println("LPushClient-->"+info);
        } catch (JSONException e) {

        }

    }
}
