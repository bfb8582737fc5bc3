/*
 * Runs a WeChat payment started from the web page. initiatePay records the page and callback in
 * ApiConfig, sets the shared flags and posts a pre-order query with the page's token.
 * preSignORderWx reads the signResult object from the response, builds a PayReq from its signed
 * fields and sends it through the WeChat SDK. A retcode in signResult, or any missing field, ends
 * in a toast instead of a payment request.
 */
package com.selrorix.android.apps.customer.api;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.bridge.KCJSObject;
import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.PackageUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class LWeChat extends KCJSObject {
    private IWXAPI api;
    private String chargeNo;
    /**
     * Static, so all instances share it; each initiatePay call overwrites it.
     */
    public static String pay_no;
    private static String event = null;
    private IWXAPI msgApi;

    private static final String BOOKING = "BOOKING";

    Activity activity = null;
    SoftReference<Activity> abcSoftRef;
    public LWeChat(Activity activity) {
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

    public void initiateAuth(String callbackId) {

    }

    public void initiatePay(final KCWebView webView, KCArgList args) {
        String callbackId = args.getString("callbackId");
        String info = args.getString("info");
        Log.e("TAG", "LWeChat " + args);

        // Written before info is parsed and shared with the other payment bridges, so the last
        // call always wins.
        ApiConfig.webView = webView;
        ApiConfig.userAgent = callbackId;
        try {
            JSONObject jsonObject = new JSONObject(info);
            // optString never gives null, so the branch runs for any info that parses; a
            // JSONException is swallowed and nothing is sent.
            event = jsonObject.optString("event");
            if (event != null) {
                pay_no = jsonObject.optString("pay_no");
                String payment_method = jsonObject.optString("payment_method");
                String params = "payNo=" + pay_no + "&_zipcode=" + AppPrefs.getInstance(activity).getZipCode() + "&payType="
                        + payment_method
                        + "&ip=" + HttpClient2.getIp() + "&deviceType=android";
                // Both flags are set before the request is posted, so they already hold these
                // values when the response callbacks run.
                ApiConfig.flagAW = true;
                ApiConfig.flagBD = false;
                preOrderUnition(params, jsonObject.optString("token"));
            }
        } catch (JSONException e) {

        }
    }

    /**
     * 微信支付预支付
     *
     * @param params 支付必要参数
     */
    void preOrderUnition(String params, String token) {
        // Uses the same path as LUnionPay, so payType is what separates the requests. Error
        // handling matches the other bridges: the server msg is shown only for 400, and a generic
        // toast for non-HTTP failures.
        HttpClient2.post(ApiConfig.CART_PAY_PATH + params, token, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("获取数据", result);
                preSignORderWx(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * 微信支付方式
     *
     * @param result 接口返回数据
     */
    public void preSignORderWx(String result) {
        // A new API object is created and registered on every response, so no SDK state is carried
        // over from an earlier payment.
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        try {

            Log.e("get server pay params:", result);
            // getJSONObject throws rather than returning null when signResult is missing, so that
            // case ends in the catch toast. A retcode key marks a server-side error, and its
            // retmsg is shown; if retmsg is also missing, the catch toast is shown instead.
            JSONObject jsonObject = new JSONObject(result).getJSONObject("signResult");
            //获取必要信息
            if (jsonObject == null || jsonObject.has("retcode")) {
                String erro = jsonObject.getString("retmsg");
                Log.d("PAY_GET", "返回错误" + erro);
                Toast.makeText(activity, "返回错误" + erro, Toast.LENGTH_SHORT).show();
            } else {
                //参数封装
                PayReq payReq = new PayReq();
                // Every one of these seven keys is required: any missing key throws JSONException
                // before sendReq, so no request reaches WeChat.
                payReq.appId = jsonObject.getString("appid");
                payReq.partnerId = jsonObject.getString("partnerid");  //商家提供
                payReq.prepayId = jsonObject.getString("prepayid");    //预支付码
                payReq.nonceStr = jsonObject.getString("noncestr");
                payReq.timeStamp = jsonObject.getString("timestamp");
                payReq.packageValue = jsonObject.getString("package");
                payReq.sign = jsonObject.getString("sign");
                payReq.extData = "app data"; // optional
                //支付
                api.sendReq(payReq);
            }
        } catch (Exception e) {
            // Shows the exception message directly to the user; the page gets no callback.
            Log.e("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(activity, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getJSObjectName() {
        // Matches the 'LWeChat.initiatePay' key in the LShell feature profile.
        return "LWeChat";
    }
}
