/*
 * Shell bridge exposed to JavaScript as LShell. syncAccount takes a token from the page's JSON,
 * registers an AccountListener whose callbacks do nothing, and asks the app's tracker to authorize
 * with that token. makeProfile builds the app's configuration as a JavaScript-style object
 * literal. It lists defaults, share providers and the bridge features the page may call, with a
 * result code and message.
 */
package com.selrorix.android.apps.customer_lite.kerkee.api;

import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.bridge.KCJSObject;
import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.platform.Account;
import com.selrorix.android.platform.auth.core.AccountListener;
import com.selrorix.android.platform.auth.core.AuthState;

import org.json.JSONException;
import org.json.JSONObject;

public class LShell extends KCJSObject {

    @Override
    public String getJSObjectName() {
        return "LShell";
    }
    public void syncAccount(KCWebView view, KCArgList args) {
        String info = args.getString("info");
        // If info fails to parse, authorize still runs with this empty token.
        String token = "";
        try {
            JSONObject object = new JSONObject(info);
            token = object.optString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyApplication.instance.getTracker().addListener(new AccountListener() {
            @Override
            public void onStateChanged(AuthState oldState, AuthState newState) {

            }

            public void onAccountUpdated(Account account) {
            }

            @Override
            public void onAuthorizationTimedOut() {

            }
        });

        MyApplication.instance.getTracker().authorize(token);
    }

    //lshell.getprofile
    public static void getprofile(String args) {
    }
    //lshell.applyprofile
    public static void applyprofile(String args) {
    }

    /**
     * 获得程序配置
     */
    public static String makeProfile() {

        // The output uses unquoted keys and single quotes, so it is a JavaScript literal rather
        // than strict JSON; it begins {defaults: { use_native_refresher: true,...
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append( "defaults: {" );
        sb.append( " use_native_refresher: true," );
        sb.append( "full_screen_mode: false," );
        sb.append( "has_token: false," );
        sb.append("share_providers: [ 'WE_CHAT', 'WE_CHAT_MOMENTS', 'SINA', 'QQ' ],");
        sb.append("features: {");
        // Feature keys are the lowercase object.method names of bridge calls, each set to 1.
        sb.append(" 'lpushclient.updateregistrationstatus': 1,");
        sb.append(" 'lshell.syncaccount': 1,");

        sb.append(" 'lalipay.isappinstalled': 1,");
        sb.append(" 'lwechat.initiatepay': 1,");

        sb.append(" 'lunionpay.isappinstalled': 1,");
        sb.append(" 'lunionpay.initiatepay': 1,");
        sb.append(" 'lshare.send': 1,");
        sb.append(" 'lairenwap.handlereceivedpushcommand': 1,");

        // The last feature entry has no trailing comma, which closes the features list.
        sb.append(" 'lalipay.initiatepay': 1");
        sb.append(" }," );
        sb.append("}," );

        // code 1 and msg 'ok' sit at the top level, beside defaults.
        sb.append(" code: 1," );
        sb.append(" msg: 'ok'" );
        sb.append("}" );

        return sb.toString();
    }

}
