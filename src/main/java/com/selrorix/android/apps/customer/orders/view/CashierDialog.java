/*
 * Pays an existing pay number. The constructor fills a radio button per supported method, with ids
 * starting at 1 so that id minus one indexes the method list. Confirm sends one GET carrying the
 * method's id, then branches on its code. Alipay runs PayTask on a worker thread, and UnionPay,
 * WeChat and the merchant web page are each handed to their own SDK or activity. Every other
 * method is judged by the server's "success" flag. paid() is only called for Alipay success or a
 * successful server-side method, so the other SDK paths report their results elsewhere.
 */
package com.selrorix.android.apps.customer.orders.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.bespeak.bean.SupportedPaymentMethodsBean;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.activity.YWTPayActivity;
import com.selrorix.android.apps.customer.orders.OrderEvent;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * Pays an order already placed (the pay number is known): lists the order's payment methods, and
 * on confirm sends the same pay request as the cashier screens (CART_PAY_PATH) and finishes the
 * payment through the chosen method's SDK. A paid order posts OrderEvent(0) so the lists reload.
 */
public class CashierDialog {

    private final Activity activity;
    private final List<SupportedPaymentMethodsBean> methods;
    private final String payNo;
    private final Dialog dialog;
    private final RadioGroup methodGroup;
    /**
     * Set in pay and read in the callback. The response therefore follows the method of the latest
     * pay call, not the one in force when that request was sent.
     */
    private String method;

    public CashierDialog(Activity activity, List<SupportedPaymentMethodsBean> methods, String payNo, String amount) {
        this.activity = activity;
        this.methods = methods;
        this.payNo = payNo;
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_order_cashier);
        ((TextView) dialog.findViewById(R.id.money)).setText("实付金额：￥" + amount);
        methodGroup = (RadioGroup) dialog.findViewById(R.id.rg_pay_methods);
        if (methods != null) {
            for (int i = 0; i < methods.size(); i++) {
                RadioButton button = new RadioButton(activity);
                // Ids start at 1, so a checked id of 3 maps to methods.get(2).
                // getCheckedRadioButtonId returns -1 when nothing is checked, which stays apart
                // from every valid id.
                button.setId(i + 1);
                button.setText(label(methods.get(i).getCode()));
                methodGroup.addView(button);
            }
            if (methods.size() > 0) {
                // The first method is preselected, so confirm works without a choice. An empty
                // list leaves nothing checked.
                methodGroup.check(1);
            }
        }
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = methodGroup.getCheckedRadioButtonId();
                // A value of 0 or less catches the -1 that means no button is checked.
                if (checked <= 0) {
                    ToastUtil.show(CashierDialog.this.activity, "请选择支付方式");
                    return;
                }
                pay(CashierDialog.this.methods.get(checked - 1));
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Unknown codes are shown raw rather than hidden.
     */
    private static String label(String code) {
        if ("BYCARD".equals(code)) {
            return "卡支付";
        } else if ("BALANCE".equals(code)) {
            return "余额支付";
        } else if ("WALLET".equals(code)) {
            return "钱包支付";
        } else if ("ALIPAY".equals(code)) {
            return "支付宝支付";
        } else if ("WXPAY".equals(code)) {
            return "微信支付";
        } else if ("UNIONPAY".equals(code)) {
            return "银联支付";
        } else if ("MERCHANTSPAY".equals(code)) {
            return "一网通支付";
        }
        return code;
    }

    public CashierDialog setCancelOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void showDialog() {
        dialog.show();
    }

    private void pay(SupportedPaymentMethodsBean payment) {
        method = payment.getCode();
        // The pay number is stored in a shared static before the request is sent.
        ApiConfig.currentPayNo = payNo;
        // The query is appended straight to CART_PAY_PATH. payType carries the method's id, while
        // the code is kept in the method field for the callback.
        String url = ApiConfig.CART_PAY_PATH + "zipcode=" + AppPrefs.getInstance(activity).getZipCode()
                + "&payNo=" + payNo + "&payType=" + payment.getId() + "&deviceType=android";
        HttpClient2.get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log("获取数据", result);
                // The dialog closes on any response that reaches onSuccess, even when a later step
                // fails or the server reports failure.
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    // The SDK branches use signResult without reading "success". Only methods that
                    // fall through to the last branches check it.
                    if ("ALIPAY".equals(method)) {
                        JSONObject sign = json.getJSONObject("signResult");
                        // The Alipay order string is the signed content with the quoted sign and
                        // an RSA sign_type appended.
                        payAli(sign.getString("content") + "&sign=\"" + sign.getString("sign") + "\"&sign_type=\"RSA\"");
                    } else if ("UNIONPAY".equals(method)) {
                        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, json.getJSONObject("signResult").getString("tn"), "00");
                    } else if ("WXPAY".equals(method)) {
                        payWx(json.getJSONObject("signResult"));
                    } else if ("MERCHANTSPAY".equals(method)) {
                        activity.startActivity(new Intent(activity, YWTPayActivity.class).putExtra("url", ApiConfig.CMB_PAY_URL + payNo
                                + "&_pre_auth_token=" + AppPrefs.getInstance(activity).getUserToken() + "&_zipcode="
                                + AppPrefs.getInstance(activity).getZipCode() + "&_from=Android"));
                    } else if (json.getBoolean("success")) {
                        paid();
                    } else {
                        ToastUtil.show(activity, json.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(activity, "数据异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An HTTP 400 shows the body's msg, or the raw body if that is not JSON. Other
                // HTTP codes show nothing. Any non-HTTP failure shows a network message.
                if (ex instanceof HttpException) {
                    HttpException error = (HttpException) ex;
                    if (error.getCode() == 400) {
                        try {
                            ToastUtil.show(activity, new JSONObject(error.getResult()).getString("msg"));
                        } catch (Exception e) {
                            ToastUtil.show(activity, error.getResult());
                        }
                    }
                } else {
                    ToastUtil.show(activity, "网络异常");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void paid() {
        ToastUtil.show(activity, "支付成功");
        // OrderEvent(0) is what the order lists listen for to reload.
        EventBus.getDefault().post(new OrderEvent(0));
    }

    private void payAli(final String orderInfo) {
        // payV2 blocks until Alipay returns, so it runs on a new thread and hands the result back
        // to the UI thread for the toast and the event.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus "9000" counts as paid. Any other status, including a
                        // user cancel, shows "支付失败".
                        if (TextUtils.equals(result.get("resultStatus"), "9000")) {
                            paid();
                        } else {
                            ToastUtil.show(activity, "支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    private void payWx(JSONObject object) throws Exception {
        // All request fields are copied from signResult, and a missing key throws into onSuccess's
        // catch. sendReq only hands the request to WeChat, so no result is handled in this class.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = object.getString("appid");
        req.partnerId = object.getString("partnerid");
        req.prepayId = object.getString("prepayid");
        req.nonceStr = object.getString("noncestr");
        req.timeStamp = object.getString("timestamp");
        req.packageValue = object.getString("package");
        req.sign = object.getString("sign");
        api.sendReq(req);
    }
}
