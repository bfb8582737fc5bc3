/*
 * UnionPay bridge exposed to JavaScript as LUnionPay. initiatePay parses the page's JSON, then
 * asks the app's ApiClient for a transaction number. A BOOKING order sends it as a query string; a
 * top-up sends signed params. Each response listener starts the UnionPay payment activity with the
 * returned tn, on the Activity held in activityRef. lastSerialNo is public and static, so the last
 * booking serial number can still be read after the call returns.
 */
package com.selrorix.android.apps.customer_lite.kerkee.api;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.bridge.KCJSObject;
import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.payment.model.UnionPayResult;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.platform.util.StorageUtil;
import com.selrorix.android.platform.net.RequestParams;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LUnionPay extends KCJSObject {

    private static String cachedValue = null;

    private static String orderType = "TOPUP";

    public static String lastSerialNo;

    SoftReference<Activity>  activityRef;   //针对不同的页面传入不同当前Activity
    /**
     * Package-private constructor; KCRegistMgr, in the same package, creates the instance.
     */
    LUnionPay(Activity activity) {
        activityRef = new SoftReference<Activity>(activity);
    }

    @Override
    public String getJSObjectName() {
        return "LUnionPay";
    }

    /**
     * Shared listener for top-ups; it behaves like the listener built per booking call.
     */
    final ResponseListener<UnionPayResult> topupCallback = new ResponseListener<UnionPayResult>() {
        @Override
        public void onResult(UnionPayResult identity) {
            // Nothing starts when tn is null or activityRef is null; a cleared reference still
            // passes a null Activity to startPayByJAR.
            if(identity.tn != null && activityRef != null) {
                UPPayAssistEx.startPayByJAR(activityRef.get(), PayActivity.class, null, null, identity.tn, "");
            }
        }
        @Override
        public void onError(Throwable throwable) {
        }
    };

    public void initiatePay(KCWebView webView, KCArgList args) {
        String info = args.getString("info");
        try {
            JSONObject object = new JSONObject(info);
            String event = object.optString("event");
            // optString returns an empty string for a missing key, so any event other than
            // BOOKING, none included, takes the top-up path.
            if(event != null) {
                if(event.equalsIgnoreCase("BOOKING")) {
                    //order订单
                    lastSerialNo = object.optString("serial_no"); //需要缓存
                    String extra_remark = object.optString("extra_remark");
                    // Values are URL-encoded into a query string, e.g. serial_no "A 1" and an
                    // empty remark give ?serial_no=A+1&extra_remark=&request_from=ANDROID.
                    String param = "?serial_no=" + encodeQueryValue(lastSerialNo) + "&extra_remark=" + encodeQueryValue(extra_remark) + "&request_from=ANDROID";
                    //获得TN号
                    ApiClient apiClient = MyApplication.component.getApiClient();
                    final ResponseListener<UnionPayResult> callback = new ResponseListener<UnionPayResult>() {
                        @Override
                        public void onResult(UnionPayResult identity) {
                            if(identity.tn != null && activityRef != null) {
                                UPPayAssistEx.startPayByJAR(activityRef.get(), PayActivity.class, null, null, identity.tn, "");
                            }
                        }
                        @Override
                        public void onError(Throwable throwable) {
                        }

                    };
                    // Booking requests pass the raw query string and are not signed, unlike the
                    // top-up path.
                    apiClient.getPrepayIdOrder(param, callback);
                } else {
                    //充值
                    String coupon = object.optString("coupon");
                    String city_id = object.optString("city_id");
                    String coupon2 = object.optString("");
                    String extra_remark = object.optString("extra_remark");
                    String amount = object.optString("amount");

                    ApiClient apiClient = MyApplication.component.getApiClient();
                    RequestParams params = RequestParamsFactory.create("city_id", city_id, "", coupon2, "extra_remark", extra_remark, "request_from", "ANDROID");

                    // amount is added only when non-empty, and before signing, so sign runs on the
                    // full set of params.
                    if(!TextUtils.isEmpty(amount)) {
                        params.put("amount", amount);
                    }
                    ApiClientProvider.sign(params);
                    apiClient.getPrepayIdTopUp(params, topupCallback);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Java always supports UTF-8, so the checked exception is rethrown unchecked rather than
     * handled; optString never supplies null here.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void isAppInstalled(String callback) {
        if(activityRef != null) {
            Activity activity = activityRef.get();
            StorageUtil.isAppInstalled(activity, "com.unionpay");
        }
    }



}
