/*
 * Turns a payment request from the web page into a native pre-order call. The page calls
 * initiatePay with a callback id and a JSON info string. initiatePay records the page and callback
 * in shared ApiConfig statics, builds a query from the payment fields, the stored zip code and the
 * device IP, and posts it with the page's token. A successful response goes to preSignORderYWt,
 * and failures are shown as toasts on the captured activity.
 */
package com.selrorix.android.apps.customer.api;

import android.app.Activity;
import android.util.Log;

import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.bridge.KCJSObject;
import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.PackageUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class LCmbPay extends KCJSObject {
    private String chargeNo;
    /**
     * Static, so all instances share it; every call to initiatePay overwrites it with the latest
     * pay number.
     */
    public static String pay_no;
    private static String event = null;
    private IWXAPI msgApi;
    private final String TAG = "result LCMBPay";
    private static final String BOOKING = "BOOKING";
    Activity activity = null;
    SoftReference<Activity> abcSoftRef;
    /**
     * The activity is read from the soft reference once, here, and then used for toasts and
     * preference lookups in later calls.
     */
    public LCmbPay(Activity activity) {
        abcSoftRef = new SoftReference<Activity>(activity);
        if (abcSoftRef != null) {
            this.activity = abcSoftRef.get();
        }
    }

    public void isAppInstalled(String callbackId) {
        Activity activity = null;
        if (abcSoftRef != null) {
            activity = abcSoftRef.get();
        }
        boolean installed = PackageUtil.isPackageInstalled(activity,"com.tencent.mm");
        if (installed == true) {
        } else {
        }
    }

    public void initiatePay(final KCWebView webView, KCArgList args) {
        String callbackId = args.getString("callbackId");
        String info = args.getString("info");
        Log.e("TAG", "LYWT " + args);
        // The other payment bridges also write these static ApiConfig fields, so they hold the
        // page and callback id of whichever call ran last.
        ApiConfig.webView = webView;
        ApiConfig.userAgent = callbackId;

        try {
            JSONObject jsonObject = new JSONObject(info);
            // optString returns an empty string, not null, for a missing key, so the branch below
            // runs whenever info parses. Malformed info throws JSONException, which is swallowed,
            // and no request is sent.
            event = jsonObject.optString("event");
            if (event != null) {
                pay_no = jsonObject.optString("pay_no");
                String payment_method = jsonObject.optString("payment_method");
                // This query uses the key pay_no, where the other bridges use payNo. For example,
                // pay_no A1 and payment_method X give
                // pay_no=A1&_zipcode=<zip>&payType=X&ip=<ip>&deviceType=android, which is appended
                // directly to CMB_PAY_URL.
                String params = "pay_no=" + pay_no + "&_zipcode=" + AppPrefs.getInstance(activity).getZipCode() + "&payType="
                        + payment_method
                        + "&ip=" + HttpClient2.getIp() + "&deviceType=android";
                ApiConfig.flagBD = false;
                preOrderUnition(params, jsonObject.optString("token"));
                Log.e("result LCMBPay", "initiatePay: pay_no"+pay_no );
            }

        } catch (JSONException e) {

        }

    }
    /**
     * 预支付
     * @param params
     */
    void preOrderUnition(String params, String token) {
        HttpClient2.post(ApiConfig.CMB_PAY_URL + params, token, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                preSignORderYWt(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a 400 response is shown to the user: msg is taken from its JSON body, or
                // the raw body is shown if parsing fails. Other HTTP codes give no toast, and
                // non-HTTP failures show a generic network-error toast.
                if (ex instanceof HttpException) {
                    // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 400) {
                        try {
                            JSONObject jsonObject = new JSONObject(httpEx.getResult());
                            ToastUtil.showToast(activity, jsonObject.getString("msg"));

                        } catch (Exception e) {
                            ex.printStackTrace();
                            ToastUtil.showToast(activity, httpEx.getResult());
                        }
                    }
                } else {
                    ToastUtil.showToast(activity, "网络异常");
                }
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void preSignORderYWt(String result) {
    }


    /**
     * Matches the 'LCmbPay.initiatePay' key in the LShell feature profile.
     */
    @Override
    public String getJSObjectName() {
        return "LCmbPay";
    }
}
