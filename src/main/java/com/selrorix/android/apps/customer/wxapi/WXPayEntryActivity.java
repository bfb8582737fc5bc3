/*
 * Receives payment responses from the WeChat SDK and routes each outcome either back to the web
 * page or to a native screen. Both onCreate and onNewIntent hand the delivered intent to the
 * IWXAPI, which calls onResp with the result. The shared static flags ApiConfig.flagAW and
 * ApiConfig.flagBD pick the success route and are cleared here.
 */
package com.selrorix.android.apps.customer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvarex.kerkee.bridge.KCJSExecutor;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.mine.activity.MyWalletActivity;
import com.selrorix.android.apps.customer.shopcartactivity.activity.OnlineBookingActivity;
import com.selrorix.android.apps.customer.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // onNewIntent reuses this api instance, so it must be created before any intent is
        // handled.
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this newest delivery
		// instead of the one that created the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		System.out.println("errCode = " + resp.errCode);
		// 5: response to a WeChat Pay request
		if (resp.getType() == 5) {
			JSONObject data = new JSONObject();
				// Failure (-1) reaches the page as code -1 and cancel (-2) as code 0. Every other
				// errCode, including 0, takes the success branch.
				if (resp.errCode == -1) {
					finish();
					ToastUtil.show(this,"支付失败");
					try {
						data.put("code", -1);
						data.put("msg", "支付失败");
					} catch (JSONException e) {
						e.printStackTrace();
					}

			    	KCJSExecutor.callbackJS(ApiConfig.webView, ApiConfig.userAgent, data);
				} else if (resp.errCode == -2) {
					finish();
					ToastUtil.show(this,"取消支付");
					try {
						data.put("code", 0);
						data.put("msg", "支付取消");
					} catch (JSONException e) {
						e.printStackTrace();
					}

			    	KCJSExecutor.callbackJS(ApiConfig.webView, ApiConfig.userAgent, data);
				} else {
					// When flagAW is false, success never calls back to the page. Instead flagBD
					// picks OnlineBookingActivity or, after clearing itself, MyWalletActivity.
					if (!ApiConfig.flagAW) {
						if (!ApiConfig.flagBD) {
							Intent intent = new Intent();
							intent.setClass(this, OnlineBookingActivity.class);
							startActivity(intent);
							finish();
						} else {
							ToastUtil.show(this,"充值成功");
							Intent intent = new Intent();
							intent.setClass(this, MyWalletActivity.class);
							startActivity(intent);
							finish();
							ApiConfig.flagBD = false;
						}
					} else {
						try {
							data.put("code", 1);
							data.put("msg", "支付成功");
						} catch (JSONException e) {
							e.printStackTrace();
						}

				    	KCJSExecutor.callbackJS(ApiConfig.webView, ApiConfig.userAgent, data);
					}

					// Only the success branch resets flagAW, so a failure or cancel leaves both
					// flags as they were.
					ApiConfig.flagAW = false;
				}
		}
	}
}
