/*
 * Receives WeChat's callback intents and lets the SDK parse them and dispatch to onReq or onResp,
 * with this activity as the handler. The error code of a pay response goes on to
 * ApiClientProvider.handlePayResult, and then the screen closes.
 */
package com.selrorix.android.apps.customer_lite.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The screen WeChat opens with the result of a payment: hands it to the pay screens through the
 * "WXCHAT_CHANNEL" broadcast and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the latest callback when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: response to a WeChat Pay request
        if (resp.getType() == 5) {
            ApiClientProvider.handlePayResult(this, resp.errCode);
        }
        // Finishes for every response type, so this screen never stays open after a callback.
        finish();
    }
}
