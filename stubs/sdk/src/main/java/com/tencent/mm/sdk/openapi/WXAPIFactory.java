// Stand-in for the WeChat SDK (payment): no WeChat here, so a payment answers "cancelled" (errCode -2).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final int TYPE_PAY = 5;

    private static boolean paid;

    /** For tests only: makes the following payments answer paid (errCode 0) instead of cancelled. */
    public static void setPaid(boolean paid) {
        WXAPIFactory.paid = paid;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            /**
             * A payment is answered the way WeChat answers it: the app's
             * {@code <package>.wxapi.WXPayEntryActivity} is started with the answer.
             */
            @Override
            public boolean sendReq(BaseReq req) {
                // Non-payment requests give false in this stub; the WeChat SDK also sends login
                // and share requests to WeChat.
                if (!(req instanceof PayReq)) {
                    return false;
                }
                Log.d("WXAPI", "pay request " + ((PayReq) req).prepayId);
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_TYPE, TYPE_PAY).putExtra(EXTRA_ERR_CODE, paid ? 0 : -2);
                if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                    return false;
                }
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                // Only onResp is called here; the WeChat SDK also passes WeChat's requests to
                // onReq.
                handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, -1)));
                return true;
            }
        };
    }
}
