// Stand-in for the Qiyu customer-service SDK: notes that the push token reached the server.
package com.qiyukf.unicorn.support;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.preference.UnicornPreferences;

public class PushTokenCallback extends RequestCallbackWrapper<Void> {

    @Override
    public void onResult(int code, Void result, Throwable exception) {
        if (code == 200) {
            UnicornPreferences.putString("YSF_TOKEN_REGISTERED", "true");
        }
    }
}
