/*
 * signUp records the application context and a display name. It then asks ShareSDK to authorize
 * the chosen platform, with this object as the listener. Whichever of the three callbacks fires,
 * it only posts a toast built from that name, and no account data from the result is read. The
 * fields are set in signUp and read in the callbacks, so one instance should not start a second
 * sign-up before the first answers.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Signs up with an account of another service: the share SDK's platform of that service authorizes
 * the account, and the user is told what it answered. The server takes no such account, so an
 * authorized one still signs in with the mobile number.
 */
final class ThirdPartySignUpHandler implements PlatformActionListener {

    private Context context;
    /**
     * Generic display name, kept when the type matches no known platform.
     */
    private String name = "第三方账号";

    void signUp(Context context, ThirdPartyType type) {
        // Only the application context is held, so the handler keeps no reference to the calling
        // activity while the SDK answers.
        this.context = context.getApplicationContext();
        String platform = null;
        if (type == ThirdPartyType.QQ) {
            name = "QQ";
            platform = QQ.NAME;
        } else if (type == ThirdPartyType.WE_CHAT) {
            name = "微信";
            platform = Wechat.NAME;
        } else if (type == ThirdPartyType.WEIBO) {
            name = "微博";
            platform = SinaWeibo.NAME;
        }
        // A null or unknown type skips the SDK and goes straight to onComplete, so the user still
        // gets the not-supported message.
        if (platform == null) {
            onComplete(null, Platform.ACTION_AUTHORIZING, null);
            return;
        }
        // The SDK is initialised on every call, before the platform is fetched.
        ShareSDK.initSDK(context);
        Platform account = ShareSDK.getPlatform(context, platform);
        // The listener is set before authorize, so no outcome is missed.
        account.setPlatformActionListener(this);
        account.authorize();
    }

    /** The SDK may answer on its own thread: the user is told on the main thread. */
    private void tell(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // Even a successful authorization only shows the not-supported message; result is ignored.
        tell(String.format("暂不支持%s登录，请使用手机号登录", name));
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        tell(String.format("%s授权失败，请使用手机号登录", name));
    }

    @Override
    public void onCancel(Platform platform, int action) {
        tell(String.format("已取消%s授权", name));
    }
}
