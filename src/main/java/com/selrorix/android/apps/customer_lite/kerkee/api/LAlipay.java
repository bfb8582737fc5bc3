/*
 * JavaScript-callable Alipay payment bridge, registered as LAlipay. initiatePay parses the page's
 * JSON info and asks the app's ApiClient for a signed order. The response listener then appends
 * the signature and hands the order string to pay. pay runs the blocking PayTask on a new thread
 * and posts the raw result to handler, on the thread that created this object. There the result
 * status decides whether the server is asked to verify the payment and which toast shows. pay and
 * isAppInstalled share the Activity held through a soft reference.
 */
package com.selrorix.android.apps.customer_lite.kerkee.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.bridge.KCJSObject;
import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.kerkee.api.alipay.PayResult;
import com.selrorix.android.apps.customer_lite.payment.model.AlipaySignature;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.platform.util.StorageUtil;
import com.selrorix.android.platform.net.RequestParams;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

public class LAlipay extends KCJSObject {

    /**
     * A soft reference lets the Activity be reclaimed, so every get() here may return null.
     */
    SoftReference<Activity>  activityRef;   //针对不同的页面传入不同当前Activity
    public LAlipay(Activity activity) {
        activityRef = new SoftReference<Activity>(activity);
    }

    @Override
    public String getJSObjectName() {
        return "LAlipay";
    }

    public void initiatePay(KCWebView webView, KCArgList args) {
        String info = args.getString("info");

        // serial_no keeps "-1" only when info fails to parse; after a good parse, optString gives
        // an empty string for a missing key.
        String serial_no = "-1";
        String event = null;
        String city_id = null;
        String coupon = null;
        String extra_remark  = null;
        String amount = null;

        try {
            JSONObject object = new JSONObject(info);
            serial_no = object.optString("serial_no");
            event = object.optString("event");
            city_id = object.optString("city_id");
            coupon = object.optString("");
            extra_remark = object.optString("extra_remark");
            amount = object.optString("amount");

        } catch (JSONException e) {
        }
        // Both request paths share this listener; on success it builds the order string from the
        // returned content and signature and starts the payment.
        final ResponseListener<AlipaySignature> callback = new ResponseListener<AlipaySignature>() {
            @Override
            public void onResult(AlipaySignature payInfo) {
                // E.g. content a=1 and signature XYZ give a=1&sign="XYZ"&sign_type="RSA".
                String orderInfo = payInfo.content + "&sign=\""+payInfo.signature+"\"" + "&sign_type=\"RSA\"";

                pay(orderInfo);
            }
            @Override
            public void onError(Throwable throwable) {
            }
        };

        // Only an event of BOOKING, in any case, takes the order path. A parse failure leaves
        // event null, so it falls to the top-up path.
        if(event != null && event.equalsIgnoreCase("BOOKING")) {
            ApiClient apiClient = MyApplication.component.getApiClient();
            // The order request sends pay_type 1 with the serial number and remark; on both paths
            // the params are signed last, after every key is set.
            RequestParams params = RequestParamsFactory.create("pay_type", "1", "serial_no", serial_no, "extra_remark", extra_remark);
            ApiClientProvider.sign(params);
            apiClient.getRsa4AlipayV2(params, callback);
        } else {
            //充值
            ApiClient apiClient = MyApplication.component.getApiClient();
            RequestParams params = RequestParamsFactory.create("city_id", city_id, "", coupon, "extra_remark", extra_remark, "request_from", "ANDROID");

            // amount is sent only when present, so a missing or empty amount is left off the
            // top-up request.
            if(!TextUtils.isEmpty(amount)) {
                params.put("amount", amount);
            }
            ApiClientProvider.sign(params);
            apiClient.getAlipayPrepayIdTopUp(params, callback);
        }
    }

    public void isAppInstalled(String callback) {
        Activity activity = (activityRef != null) ? activityRef.get() : null;
        StorageUtil.isAppInstalled(activity, "com.alipay.mobile.scanx");
    }

    /**
     * This Handler is bound to the looper of the thread that constructed this object. pay's worker
     * thread posts to it, so result handling and toasts run on that looper rather than on the
     * worker.
     */
    @SuppressLint("HandlerLeak")
    Handler handler =  new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 is the only message pay sends; any other value is ignored.
            switch (msg.what) {
                case 1: {
                    // PayResult splits the raw string PayTask returned into a result and a status.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    resultInfo.replaceAll("/","");
                    // 判断resultStatus 为”9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the server is asked to verify resultInfo, and the outcome
                        // goes to payCallback.
                        MyApplication.component.getApiClient().verifyAlipayResult(false, resultInfo, payCallback);
                        Toast.makeText(MyApplication.instance, "", Toast.LENGTH_SHORT).show();
                    } else {
                        // "8000" 代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(MyApplication.instance, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败, 包括用户主动取消支付, 或者系统返回的错误
                            Toast.makeText(MyApplication.instance, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * Listener for the verification request; its result and error callbacks take no action.
     */
    final ResponseListener<ApiResponse> payCallback = new ResponseListener<ApiResponse>() {

        @Override
        public void onResult(ApiResponse result) {
        }

        @Override
        public void onError(Throwable throwable) {
        }
    };

    /**
     * PayTask.pay blocks until the payment flow ends, so it runs on a new thread rather than the
     * caller's.
     */
    public void pay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                Activity activity = (activityRef != null) ? activityRef.get() : null;
                // If the Activity was reclaimed, no payment starts and no message is posted, so
                // the page gets no result.
                if(activity != null) {
                    PayTask alipay = new PayTask(activity);
                    String result = alipay.pay(orderInfo);

                    // The result goes back to handler as message 1, with the raw string in obj.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
