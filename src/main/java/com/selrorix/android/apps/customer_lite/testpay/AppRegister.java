/*
 * Broadcast receiver that, on each broadcast it receives, creates a WeChat API object and
 * registers the app id with it.
 */
package com.selrorix.android.apps.customer_lite.testpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Registers the app with the WeChat SDK
        WXAPIFactory.createWXAPI(context, null).registerApp("YOUR_WECHAT_APP_ID");
    }
}
