/*
 * Shell-level bridge that keeps the login state in AppPrefs in step with the web page and routes
 * page actions through DeepLinkRouter. It also supplies a static profile listing the bridge
 * methods the page may call.
 */
package com.selrorix.android.apps.customer.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.bridge.KCJSObject;
import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.homeactivity.util.DeepLinkRouter;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

public class LShell extends KCJSObject {

    Activity activity = null;
    SoftReference<Activity> abcSoftRef;
    public LShell(Activity activity) {
        abcSoftRef = new SoftReference<Activity>(activity);
        if (abcSoftRef != null) {
            this.activity = abcSoftRef.get();
        }
    }
    @Override
    public String getJSObjectName() {
        return "LShell";
    }

    /**
     * Keys are unquoted and strings single-quoted, so this is a JavaScript object literal rather
     * than strict JSON. Each features key has the form bridge name dot method name, matching the
     * getJSObjectName values and method names of these bridges.
     */
    public static String makeProfile() {
        String profile2 = "{" +
                "defaults: {" +
                " use_native_refresher: true," +
                "full_screen_mode: false," +
                "has_token: false," +
                "share_providers: [ 'WE_CHAT', 'WE_CHAT_MOMENTS', 'SINA', 'QQ' ]," +
                "features: {" +
                " 'LDevice.onContentMetricsChanged': 1," +
                " 'LPushClient.updateRegistrationStatus': 1," +
                " 'LShell.syncAccount': 1," +
                " 'LShell.gotoRechage': 1," +
                " 'LWeChat.initiatePay': 1," +
                " 'LUnionPay.initiatePay': 1," +
                " 'LAlipay.initiatePay': 1," +
                " 'LCart.checkout': 1," +
                " 'LCart.checkoutV8': 1," +
                " 'LCmbPay.initiatePay': 1" +
                " }," +
                "}," +
                " code: 1," +
                " msg: 'ok'" +
                "}";
        return profile2;
    }

    /**
     * Only info is read, and webView is ignored. A non-empty token is stored and the user is
     * marked logged in, token first. A missing or empty token clears the session, and a parse
     * failure only prints the stack trace, leaving prefs unchanged.
     */
    public void syncAccount(KCWebView webView,KCArgList args) {

        Log.e("TAG", "leshell " + args);

        String info = args.getString("info");
        try {
            JSONObject jsonObject = new JSONObject(info);
            String token = jsonObject.optString("token");
            if (!TextUtils.isEmpty(token)) {
                AppPrefs.getInstance(activity).setUserToken(token);
                AppPrefs.getInstance(activity).setLoggedIn(true);
            } else {
                AppPrefs.getInstance(activity).clearUserSession();
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }


    /**
     * The action string is passed to DeepLinkRouter as a URI. An empty or missing action does
     * nothing, and malformed info is only logged.
     */
    public void gotoRechage(KCWebView webView,KCArgList args) {

        Log.e("TAG", "leshell " + args);

        String info = args.getString("info");
        try {
            JSONObject jsonObject = new JSONObject(info);
            System.out.println("lshell-->"+info);
            String action = jsonObject.optString("action");
            if (!TextUtils.isEmpty(action)) {
                DeepLinkRouter.getInstance(activity).handleUri(action);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }


}
