// Stand-in for the Qiyu customer-service SDK: asks for a chat account; there is no service here, so the account is made on the device and kept.
package com.qiyukf.unicorn.session;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.auth.LoginInfo;
import com.qiyukf.unicorn.preference.UnicornPreferences;

import java.util.UUID;

public final class AccountRequest {

    /**
     * The account stored for this device, or a new one; an old token is handed back again so the
     * same account stays logged in.
     */
    public static LoginResult fetch(String appKey, String oldToken) {
        // Kept so that a retry logs in for the same app.
        UnicornPreferences.putString("YSF_APP_KEY", appKey);
        String account = UnicornPreferences.getString("YSF_ID_DV");
        if (TextUtils.isEmpty(account)) {
            account = "ysf" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            UnicornPreferences.putString("YSF_ID_DV", account);
        }
        LoginResult result = new LoginResult();
        result.loginInfo = new LoginInfo(account, TextUtils.isEmpty(oldToken) ? UUID.randomUUID().toString() : oldToken);
        result.exchanges = appKey;
        return result;
    }
}
