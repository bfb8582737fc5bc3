/*
 * Recognises pay request urls loaded by the app's pages and reads the order id and charge number
 * from their query. It reports cancels and failures back to the page by running a script in the
 * WebView on the UI thread.
 */
package com.selrorix.android.apps.customer_lite.util;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.selrorix.android.apps.customer_lite.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Between the app's pay pages and the native WeChat pay: a page asks for a payment by loading a
 * selrorix-pay://wechat?order_id=..&amp;charge_no=.. url; the outcome goes back to the page as
 * a call of selrorix.wap.onPayResult({order_id, status, code}).
 */
public class PayBridge {

    public static final String SCHEME = "selrorix-pay";

    private final Activity activity;
    private final WebView webView;

    public PayBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Whether the url is a page of the app's server, which may ask for payments.
     */
    public static boolean isBridgeUrl(String url) {
        return url != null && url.startsWith(ApiUrls.getBaseUrl(true));
    }

    /**
     * Whether the url is a payment request of a page.
     */
    public static boolean isPayRequest(String url) {
        return url != null && url.startsWith(SCHEME + ":");
    }

    public static String orderIdOf(String url) {
        // Null when the parameter is absent; the value comes back url-decoded.
        return Uri.parse(url).getQueryParameter("order_id");
    }

    public static String chargeNoOf(String url) {
        return Uri.parse(url).getQueryParameter("charge_no");
    }

    public void notifyCancel(String orderId) {
        notifyPage(orderId, "CANCELLED", null);
    }

    public void notifyFailure(String orderId, String code) {
        notifyPage(orderId, "FAILED", code);
    }

    private void notifyPage(String orderId, String status, String code) {
        JSONObject result = new JSONObject();
        try {
            result.put("order_id", orderId);
            result.put("status", status);
            // JSONObject.NULL keeps the key present with a null value; a Java null would remove
            // the key.
            result.put("code", code == null ? JSONObject.NULL : code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The object's JSON text becomes the call's argument: cancelling order 42 passes order_id
        // "42", status CANCELLED and code null.
        final String script = "selrorix.wap.onPayResult(" + result + ")";
        // WebView must be used on the UI thread; runOnUiThread runs at once when already there and
        // posts otherwise, so notifies may come from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
