/*
 * Bridge object that page JavaScript calls as LAlipay to pay for an order with Alipay. initiatePay
 * stores the calling WebView and callback id in static ApiConfig fields, then asks the server for
 * a pre-order using the page's token. preSignORderAli turns the server reply into a signed order
 * string and runs the Alipay SDK on a worker thread. mHandler receives the SDK result and reports
 * success or failure to the page through the stored callback id. Because that target lives in
 * shared static fields, a later initiatePay, or an LCart checkout, replaces where the result is
 * sent.
 */
package com.selrorix.android.apps.customer.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.bridge.KCJSExecutor;
import com.cyvarex.kerkee.bridge.KCJSObject;
import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.util.PackageUtil;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.shopcartactivity.bean.PayResult;
import com.selrorix.android.apps.customer.shopcartactivity.bean.PreOrderBean;

import java.lang.ref.SoftReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

/**
 * web-app可以通过这个类的接口实现 alipay支付
 */
public class LAlipay extends KCJSObject
{
    SoftReference<Activity> abcSoftRef;
    Activity activity = null;
    private static final String POPUP = "POPUP";
    private static final String BOOKING = "BOOKING";
    /**
     * Static and public: it holds the payment number of the most recent initiatePay across all
     * instances.
     */
    public static String pay_no;
    /**
     * SDK 支付  标志
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * SDK 授权  标志
     */
    private static final int SDK_AUTH_FLAG = 2;

    private static String event = null;

    PreOrderBean preOrderBean;

    /**
     * The Activity is resolved once, here; the strong field then keeps it for the object's
     * lifetime.
     */
    public LAlipay(Activity activity)
    {
        abcSoftRef = new SoftReference<>(activity);
        if (abcSoftRef != null)
            this.activity = abcSoftRef.get();
    }

    @Override
    public String getJSObjectName()
    {
        return KCJSObjDefine.LAlipay;
    }

    /**
     * 该接口，检查支付宝扫码组件是否已安装，结果未回传
     *
     * @param webView
     * @param argList 参数，暂未使用
     */
    public void isAppInstalled(KCWebView webView, KCArgList argList)
    {
        boolean installed = PackageUtil.isInstalled(abcSoftRef != null ? abcSoftRef.get() : null, "com.alipay.mobile.scanx");

    }

    /**
     * 该接口，发起支付宝支付
     *
     * @param webView
     * @param argList 参数 "callbackId": "c552C631ED2E00202786D4F732268B3ADDB3",
     *                "info": "..."
     */
    public void initiatePay(KCWebView webView, KCArgList argList)
    {
        // callbackId is later used by mHandler, through ApiConfig.userAgent, to address the
        // payment result to the calling page.
        String mCallbackId = argList.getString("callbackId");
        String info = argList.getString("info");

        ApiConfig.webView = webView;
        ApiConfig.userAgent = mCallbackId;
        JSONObject infoJson = null;
        try
        {
            infoJson = new JSONObject(info);
            // optString returns an empty string rather than null for a missing key, so the request
            // below proceeds whenever info parses as JSON. Malformed JSON is caught and ignored,
            // and the page then gets no reply.
            event = infoJson.optString("event");

            if (event != null)
            {
                ApiConfig.payCompleted = false;
                pay_no = infoJson.optString("pay_no");
                String payType = infoJson.optString("payment_method");

                // Builds the query from the order fields. For example, pay_no "P1" with
                // payment_method "ALIPAY" gives "payNo=P1&_zipcode=<saved
                // zip>&payType=ALIPAY&ip=<device ip>&deviceType=android".
                String url = "payNo=" + pay_no + "&_zipcode=" + AppPrefs.getInstance(activity).getZipCode() + "&payType=" + payType
                        + "&ip=" + HttpClient2.getIpAddress() + "&deviceType=android";

                String token = infoJson.optString("token");
                preOrderUnition(url, token);
            }

        }
        catch (JSONException e)
        {

        }

    }

    /**
     * Requests the pre-order from CART_PAY_PATH plus the query. None of the failure paths here
     * calls back to the page, so the page only hears about a payment that reached the SDK.
     */
    void preOrderUnition(String payNo, String token)
    {

        HttpClient2.requestWithToken(ApiConfig.CART_PAY_PATH + payNo, token, new org.xutils.common.Callback.CommonCallback<String>()
        {

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // Only HTTP 400 produces a message: the server's "msg" field when the body is
                // JSON, otherwise the raw body. Other HTTP codes show nothing, and non-HTTP errors
                // show a generic network message.
                if (ex instanceof HttpException)
                {
                    if (((HttpException) ex).getCode() == 400)
                    {
                        try
                        {
                            JSONObject newPayError = new JSONObject(((HttpException) ex).getResult());
                            ToastUtil.show(activity, newPayError.getString("msg"));
                        }
                        catch (Exception e)
                        {
                            ex.printStackTrace();
                            ToastUtil.show(activity, ((HttpException) ex).getResult());
                        }
                    }
                }
                else
                {
                    ToastUtil.show(activity, "网络异常");
                }
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(String result)
            {
                LogUtil.info("获取数据", result);
                preSignORderAli(result);


            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex)
            {
            }

            @Override
            public void onFinished()
            {
            }

        });
    }

    /**
     * Builds the SDK order string from the server's signed content and signature. For example,
     * content "a=1" and sign "XYZ" give: a=1&sign="XYZ"&sign_type="RSA". payV2 blocks until the
     * user finishes, so it runs on a new thread, and the result is handed to mHandler rather than
     * handled in place. A reply that fails to parse is only logged.
     */
    void preSignORderAli(String result)
    {
        try
        {
            preOrderBean = new Gson().fromJson(result, PreOrderBean.class);
            final String orderInfo = preOrderBean.getSignResult().getContent() + "&sign=\"" + preOrderBean.getSignResult().getSign() + "\"&sign_type=\"RSA\"";
            final Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    // The second argument asks the SDK to show its own loading indicator while it
                    // works.
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
        catch (Exception e)
        {
           LogUtil.error("数据解析失败",e.getMessage()+e.getCause());
        }
    }

    /**
     * Created on the thread that constructs LAlipay. The payment thread posts here, so the
     * JavaScript callback runs on that thread and not on the worker.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    JSONObject resultJson = new JSONObject();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        try
                        {
                            resultJson.put("code", 1);
                            resultJson.put("msg", "支付成功");

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else {
                        try
                        {
                            resultJson.put("code", -1);
                            resultJson.put("msg", "支付失败");
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }
                    // Replies to whichever WebView and callback id were stored last in ApiConfig,
                    // not necessarily those of the request that started this payment.
                    KCJSExecutor.callbackJS(ApiConfig.webView, ApiConfig.userAgent, resultJson);

                    break;
                }
                default:
                    break;
            }
        }
    };


}
