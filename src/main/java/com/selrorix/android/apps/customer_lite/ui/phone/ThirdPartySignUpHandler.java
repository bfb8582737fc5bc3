package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Context;
import android.widget.Toast;

/**
 * Signs up with an account of another service. The SDKs that would authorize such an account are
 * stand-ins here, so the user is told this way of signing up is not available and signs in with
 * the mobile number instead.
 */
final class ThirdPartySignUpHandler {

    void signUp(Context context, ThirdPartyType type) {
        String name;
        if (type == ThirdPartyType.QQ) {
            name = "QQ";
        } else if (type == ThirdPartyType.WE_CHAT) {
            name = "微信";
        } else if (type == ThirdPartyType.WEIBO) {
            name = "微博";
        } else {
            name = "第三方账号";
        }
        Toast.makeText(context, String.format("暂不支持%s登录，请使用手机号登录", name), Toast.LENGTH_SHORT).show();
    }
}
