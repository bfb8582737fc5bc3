/*
 * Bridge object that page JavaScript calls as LCart to start a cart settlement. checkout and
 * checkoutV8 parse info into a CartSettleArgBean and save zip code, city, token and the logged-in
 * flag to AppPrefs. They then call settleServiceProduct and reply {"respond":1} to the page.
 * settleServiceProduct chooses the endpoint and query from the settle event, requests a settlement
 * preview, and on success opens CashierActivity with the reply and the selected serial numbers.
 * Both entry points also overwrite ApiConfig.webView and ApiConfig.userAgent, which LAlipay's
 * result handler reads.
 */
package com.selrorix.android.apps.customer.api;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.bridge.KCJSObject;
import com.cyvarex.kerkee.bridge.type.KCJSCallback;
import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.shopcartactivity.activity.CashierActivity;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

public class LCart extends KCJSObject
{
    Activity activity = null;
    SoftReference<Activity> abcSoftRef;

    public LCart(Activity activity)
    {
        abcSoftRef = new SoftReference<>(activity);
        if (abcSoftRef != null)
            this.activity = abcSoftRef.get();
    }

    @Override
    public String getJSObjectName()
    {
        return KCJSObjDefine.LCart;
    }

    /**
     * 该接口，启动购物车结算
     *
     * @param webView
     * @param argList 参数 "callbackId": "c552C631ED2E00202786D4F732268B3ADDB3",
     *                "info": "..."
     */
    public void checkout(KCWebView webView, final KCArgList argList)
    {
        String mCallbackId = argList.getString("callbackId");
        String info = argList.getString("info");
        // These shared static fields are overwritten on every checkout, so a payment result that
        // arrives later is delivered to this page and callback id.
        ApiConfig.webView = webView;
        ApiConfig.userAgent = mCallbackId;
        try
        {
            // Parsing with org.json first makes malformed input fail with the JSONException caught
            // below, before Gson sees it. That case is silently ignored and the page gets no
            // reply.
            JSONObject infoJson = new JSONObject(info);
            Gson gson = new Gson();
            final CartSettleArgBean cartSettleArgBean = gson.fromJson(info, CartSettleArgBean.class);
            String settleEvent = cartSettleArgBean.getEvent();
            // A missing or empty event skips everything: no preferences are saved, no request is
            // made and the page is not called back.
            if (!TextUtils.isEmpty(settleEvent))
            {
                AppPrefs.getInstance(activity).setZipCode(cartSettleArgBean.getZipcode());
                AppPrefs.getInstance(activity).setCityName(cartSettleArgBean.getRegion_name());
                AppPrefs.getInstance(activity).setUserToken(cartSettleArgBean.getToken());
                List<String> list = cartSettleArgBean.getSerial_no();
                AppPrefs.getInstance(activity).setLoggedIn(true);
                settleServiceProduct(settleEvent, list,false);


                // The reply does not depend on the settlement outcome; it only confirms that a
                // non-empty event was accepted.
                KCJSCallback callback = argList.getCallback();
                if (callback != null)
                {
                    // Always produces the literal {"respond":1}.
                    String callbackStr = String.format("{\"respond\":%d}", 1);
                    callback.callbackToJS(webView, callbackStr);
                }
            }

        }
        catch (JSONException e)
        {

        }

    }
    /**
     * 该接口，启动购物车结算，并支持 isCouponBuy 参数
     *     CARD_PURCHASING 卡类购买  MAINTENANCE_CARD_PAYOUT 发卡操作
     * @param webView
     * @param argList 参数 "callbackId": "c552C631ED2E00202786D4F732268B3ADDB3",
     *                "info": "..."
     */
    public void checkoutV8(KCWebView webView, final KCArgList argList)
    {
        // Same flow as checkout, except that it also reads isCouponBuy and passes it through to
        // CashierActivity.
        String mCallbackId = argList.getString("callbackId");
        String info = argList.getString("info");
        ApiConfig.webView = webView;
        ApiConfig.userAgent = mCallbackId;
        try
        {
            JSONObject infoJson = new JSONObject(info);
            Gson gson = new Gson();
            final CartSettleArgBean cartSettleArgBean = gson.fromJson(info, CartSettleArgBean.class);
            String settleEvent = cartSettleArgBean.getEvent();
            if (!TextUtils.isEmpty(settleEvent))
            {
                AppPrefs.getInstance(activity).setZipCode(cartSettleArgBean.getZipcode());
                AppPrefs.getInstance(activity).setCityName(cartSettleArgBean.getRegion_name());
                AppPrefs.getInstance(activity).setUserToken(cartSettleArgBean.getToken());
                List<String> list = cartSettleArgBean.getSerial_no();
                AppPrefs.getInstance(activity).setLoggedIn(true);
                // optBoolean yields false when the key is missing or not a boolean, which matches
                // checkout's fixed false.
                boolean isCouponBuy = infoJson.optBoolean("isCouponBuy");
                settleServiceProduct(settleEvent, list,isCouponBuy);


                KCJSCallback callback = argList.getCallback();
                if (callback != null)
                {
                    String callbackStr = String.format("{\"respond\":%d}", 1);
                    callback.callbackToJS(webView, callbackStr);
                }
            }

        }
        catch (JSONException e)
        {

        }

    }

    /**
     * 前往结算
     *
     * @param settleEvent
     * @param list
     */
    void settleServiceProduct(String settleEvent,  List<String> list,boolean isCouponBuy)
    {
        //添加 预览选中的订单item
        String url = ApiConfig.CART_SETTLE_PATH;

        // Copies the serial numbers in order so the cashier screen receives them as an ArrayList.
        final List<String> list1 = new ArrayList<>();
        // Card purchases use CARD_BUY_PATH with one "&no=" per item. Every other event uses
        // CART_SETTLE_PATH with one "&serialNo=" per item. For example, ["A","B"] with any other
        // event gives CART_SETTLE_PATH&serialNo=A&serialNo=B, and MAINTENANCE_CARD_PAYOUT adds
        // "&flag=2" after the items.
        if ("CARD_PURCHASING".equals(settleEvent))
        {
            url = ApiConfig.CARD_BUY_PATH;
            for (int i = 0; i < list.size(); i++)
            {
                url = url + "&no=" + list.get(i);
                list1.add(list.get(i));
            }
        }
        else
        {
            for (int i = 0; i < list.size(); i++)
            {
                url = url + "&serialNo=" + list.get(i);
                list1.add(list.get(i));
            }
            if ("MAINTENANCE_CARD_PAYOUT".equals(settleEvent))
                url = url + "&flag=2";
        }

        HttpClient2.request(url, new org.xutils.common.Callback.CommonCallback<String>()
        {

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                // Failure handling matches LAlipay: the server message for HTTP 400, a generic
                // network message for non-HTTP errors, and no page callback in any case.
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
                // The cashier screen receives the raw server reply, the serial numbers, the settle
                // event as "cardType", and the coupon flag; activity must still be non-null here.
                android.content.Intent intent = new android.content.Intent(activity, CashierActivity.class);
                intent.putExtra("needData", result);
                intent.putExtra("serialNOs", (Serializable) list1);
                intent.putExtra("cardType", (Serializable) settleEvent);
                intent.putExtra("isCouponBuy", isCouponBuy);
                activity.startActivity(intent);
                // Plays a slide-in-from-right transition for the cashier screen.
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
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
}
