/*
 * Receives push commands from the web page through the bridge's KCJSObject and forwards each valid
 * one to BPMIntentService. The page calls handleReceivedPushCommand with an "info" string, which
 * is parsed into a BPMPayload and passed on as the "bpm_payload" extra.
 */
package com.selrorix.android.apps.customer_lite.kerkee.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.bridge.KCJSObject;
import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer_lite.baidu.push.BPMIntentService;
import com.selrorix.android.apps.customer_lite.baidu.push.BPMPayload;

/**
 * The page's push commands: a command the page received (its "info" is the push payload as JSON)
 * is handed to BPMIntentService, which runs the command's handler.
 */
public class lairenwap extends KCJSObject {

    @Override
    public String getJSObjectName() {
        // The page's calls to this object are addressed by this name.
        return "lairenwap";
    }

    public void handleReceivedPushCommand(KCWebView webView, KCArgList args) {
        String info = args.getString("info");
        // A missing or empty info ends the call without starting anything.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        BPMPayload payload;
        try {
            // Malformed JSON is dropped quietly as well, since the method returns nothing to the
            // page.
            payload = JSON.parseObject(info, BPMPayload.class);
        } catch (JSONException e) {
            return;
        }
        // A payload without an action is never forwarded, so the service only receives payloads
        // that name one.
        if (payload == null || payload.action == null) {
            return;
        }
        Context context = webView.getContext();
        Intent intent = new Intent(context, BPMIntentService.class);
        intent.putExtra("bpm_payload", payload);
        context.startService(intent);
    }
}
