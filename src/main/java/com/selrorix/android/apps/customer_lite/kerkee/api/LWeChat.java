/*
 * Exposes a JavaScript bridge object to an H5 page so the page can start WeChat payments.
 * initiatePay parses a JSON "info" argument and asks the backend for a signed prepay result,
 * either for a booking order or for a top-up. A single listener turns that result into a PayReq
 * and sends it through the WeChat API. When WeChat later delivers its answer, onResp hands the
 * error code to ApiClientProvider.handlePayResult along with the same softly held activity.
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
import com.selrorix.android.apps.customer_lite.payment.model.WeChatPrepayResult;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.platform.net.RequestParams;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.platform.util.StorageUtil;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class LWeChat extends KCJSObject
{

    /**
     * A soft reference keeps the bridge from holding the activity alive, so every reader must
     * check both the reference and its result for null.
     */
    SoftReference<Activity> activityRef;
    public LWeChat(Activity act)
    {
        this.activityRef = new SoftReference<>(act);
    }

    @Override
    public String getJSObjectName()
    {
        // This is the name under which the page's script reaches this object.
        return "LWeChat";
    }


    public void initiateAuth(String state)
    {
    }

    IWXAPI wxApi;

    /**
     * Holds the charge number from the latest prepay result that had one; a later result without a
     * charge number leaves the earlier value in place.
     */
    String chargeNum;

    /**
     * 发起微信支付
     * 客户端H5 -调用-> initiatePay
     * 再调用-> getPrepayIdTopUp（充值接口）, 或者 getPrepayIdOrder（预约单接口）
     */
    public void initiatePay(KCWebView webview, KCArgList argsList)
    {
        // If the JSON fails to parse, every field keeps its default and event stays null, so the
        // top-up branch runs. On success, optString gives "" for any absent key rather than null.
        final String info = argsList.getString("info");
        String prepayId = "-1";
        String amount = null;
        String remark = null;
        String pcId = null;
        String cityId = null;
        String event = null;
        try
        {
            JSONObject jsonObject = new JSONObject(info);
            prepayId = jsonObject.optString("serial_no");
            event = jsonObject.optString("event");
            cityId = jsonObject.optString("city_id");
            pcId = jsonObject.optString("pc_id");
            remark = jsonObject.optString("extra_remark");
            amount = jsonObject.optString("amount");
        }
        catch (JSONException e)
        {

        }

        // Both backend calls share this listener, so each must answer with a WeChatPrepayResult
        // whose params carry the prepay id, nonce, timestamp and sign.
        ResponseListener<WeChatPrepayResult> payListener = new ResponseListener<WeChatPrepayResult>()
        {
            @Override
            public void onError(Throwable throwable)
            {
            }

            @Override
            public void onResult(WeChatPrepayResult respond)
            {

                Activity activity = activityRef != null ? activityRef.get() : null;
                // The activity is read again at callback time because it may have been reclaimed
                // since initiatePay ran. The API object is rebuilt for each result.
                wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");

                if (respond.chargeNum != null)
                {
                    chargeNum = respond.chargeNum;
                }
                PayReq req = new PayReq();

                req.appId = "YOUR_WECHAT_PAY_APP_ID";
                req.partnerId = "YOUR_WECHAT_MCH_ID";

                req.prepayId = respond.params.prePayId;
                // The package value is fixed, while the signed fields above and below come from
                // the server response.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = respond.params.nonceStr;
                req.timeStamp = respond.params.timestamp;
                req.sign = respond.params.sign;
                wxApi.sendReq(req);
            }
        };

        // The match ignores case, so "booking" also takes the order path. Any other value,
        // including "" for a missing key, is treated as a top-up.
        if (event != null && event.equalsIgnoreCase("BOOKING"))
        {
            //预约单支付流程
            ApiClient client = MyApplication.component.getApiClient();
            // A booking request carries only the serial number and the remark.
            RequestParams params = RequestParamsFactory.create("serial_no", prepayId, "extra_remark", remark);
            ApiClientProvider.sign(params);
            client.getPrepayIdOrder(params, payListener);
        }
        else
        {
            //充值
            ApiClient client = MyApplication.component.getApiClient();

            RequestParams params = RequestParamsFactory.create(
                    "city_id", cityId,
                    "pc_id", pcId,
                    "extra_remark", remark
                    , "request_from", "ANDROID");
            // The amount is sent only when it is non-empty, so "" from a missing key is left out
            // entirely.
            if (!TextUtils.isEmpty(amount))
            {
                params.put("amount", amount);
            }
            // Signing happens after the optional amount is put, so the params already include it
            // at that point.
            ApiClientProvider.sign(params);
            client.getPrepayIdTopUp(params, payListener);

        }
    }


    public void isAppInstalled(String state)
    {
        Activity activity = activityRef != null ? activityRef.get() : null;
        StorageUtil.isAppInstalled(activity, "com.tencent.mm");
    }


    public void onResp(BaseResp baseResp)
    {
        // Only responses of type 5 are handled. They are forwarded only while the activity is
        // still reachable.
        if (baseResp.getType() == 5)
        {
            Activity activity = null;
            if (activityRef != null)
            {
                activity = activityRef.get();
            }

            if (activity != null)
            {
                ApiClientProvider.handlePayResult(activity, baseResp.errCode);
            }
        }
    }
}
