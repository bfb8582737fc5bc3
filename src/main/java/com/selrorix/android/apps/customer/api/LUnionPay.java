/*
 * Runs a UnionPay payment started from the web page. initiatePay records the page and callback in
 * ApiConfig and posts a pre-order query with the page's token. preSignORder reads the transaction
 * number from the response with Gson, and payUnionPay hands it to the UnionPay SDK, which opens
 * PayActivity. Each stage catches its own failures, and a failure at any stage stops the chain
 * before the SDK is reached.
 */
package com.selrorix.android.apps.customer.api;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.bridge.KCJSObject;
import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.PackageUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.shopcartactivity.bean.PreOrderBean;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class LUnionPay extends KCJSObject {
    /**
     * Passed unchanged as the last argument of every startPayByJAR call.
     */
    public static final String mode = "00";
    public static String pay_no;
    private static String event = null,TOPUP = "TOPUP";
    private static final String BOOKING = "BOOKING";

    /**
     * Holds the most recently parsed pre-order response; each successful call replaces it.
     */
    PreOrderBean preOrderBean;
    Activity activity = null;
    SoftReference<Activity> abcSoftRef;
    public LUnionPay(Activity activity) {
        abcSoftRef = new SoftReference<Activity>(activity);
        if (abcSoftRef != null) {
            this.activity = abcSoftRef.get();
        }
    }

    public void isAppInstalled(String callbackId) {
        if (abcSoftRef != null) {
            boolean installed = PackageUtil.isPackageInstalled(abcSoftRef.get(), "com.unionpay");
            if (installed == true) {
            } else {
            }
        }

    }

    public void initiatePay(final KCWebView webView, KCArgList args) {
        String callbackId = args.getString("callbackId");
        // ApiConfig is written before info is parsed, so even a malformed request replaces the
        // page and callback id stored by an earlier call.
        ApiConfig.webView = webView;
        ApiConfig.userAgent = callbackId;
        String info = args.getString("info");
        try {
            JSONObject jsonObject = new JSONObject(info);
            Log.e("TAGINFO","event:" + jsonObject.optString("event") + "    no:" + jsonObject.optString("pay_no") + "    code:" + jsonObject.optString("payment_method") );
            // optString yields an empty string instead of null, so the branch below runs for any
            // info that parses as JSON.
            event = jsonObject.optString("event");
            if (event != null) {
                pay_no = jsonObject.optString("pay_no");
                String payment_method = jsonObject.optString("payment_method");
                ApiConfig.flagBD = false;
                // LWeChat posts to the same CART_PAY_PATH, so only payType tells the two requests
                // apart. For example, payNo B2 and payType Y give
                // payNo=B2&_zipcode=<zip>&payType=Y&ip=<ip>&deviceType=android.
                String data = "payNo=" + pay_no + "&_zipcode=" + AppPrefs.getInstance(activity).getZipCode() + "&payType="
                        + payment_method
                        + "&ip=" + HttpClient2.getIp() + "&deviceType=android";
                preOrderUnition(data , jsonObject.optString("token"));
            }

        } catch (JSONException e) {

        }

    }

    /**
     * 银联支付预支付
     * @param data
     */
    void preOrderUnition(String data, String token) {
        HttpClient2.post(ApiConfig.CART_PAY_PATH + data, token, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("获取数据", result);
                preSignORder(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A 400 response shows msg from its JSON body, or the raw body if that parse
                // fails. Other HTTP codes show nothing, and non-HTTP errors show a generic
                // network-error toast.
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

    /**
     * 解析了预支付返回结果
     *
     * @param result
     */
    void preSignORder(String result) {
        // Any failure here, such as unparseable JSON or a missing signResult that makes
        // getSignResult return null, is caught and logged, and the payment screen is not opened.
        try {
            Gson gson = new Gson();
            preOrderBean = gson.fromJson(result, PreOrderBean.class);
            payUnionPay(preOrderBean.getSignResult().getTn());
        } catch (Exception e) {
            LogUtil.e("数据解析失败", e.getMessage() + e.getCause());
        }
    }

    /**
     * 调用银联支付
     * @param tn
     */
    public void payUnionPay(String tn) {
        try {

            // The activity captured at construction launches the SDK. Any exception is printed and
            // the page receives no notice of it.
            UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getJSObjectName() {
        // Matches the 'LUnionPay.initiatePay' key in the LShell feature profile.
        return "LUnionPay";
    }
}
