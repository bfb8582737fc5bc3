/*
 * Activity base that ties together analytics, push binding and UnionPay results. onResume and
 * onPause report the activity to StatService while statEnabled is set. onCreate binds the active
 * account to push on a fresh start. onActivityResult, on a "success" pay_result, asks the API
 * client for the payment result under LUnionPay.lastSerialNo, and the nested listener shows the
 * server's message as a toast.
 */
package com.selrorix.android.apps.customer_lite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.selrorix.android.apps.customer_lite.AccountInfo;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.baidu.push.PushInitializer;
import com.selrorix.android.apps.customer_lite.kerkee.api.LUnionPay;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.platform.net.ResponseListener;

public class BaseAnalyticsFragmentActivity extends AppCompatActivity {
    /**
     * Gates the StatService calls in onResume and onPause.
     */
    private boolean statEnabled = true;
    /**
     * One listener is shared by every queryPayResult call from this activity. It holds the
     * activity so it can show its toast.
     */
    final ResponseListener<ApiResponse> payResultListener = new UnionPayResultListener(this);

    /**
     * Binds only when an active account exists and PushInitializer reports a non-empty push id for
     * this context.
     */
    public final void initPush() {
        MyApplication localMyApplication = (MyApplication) getApplicationContext();
        AccountInfo localAccountInfo = localMyApplication.getActiveOrder();
        if ((localMyApplication != null) && (localAccountInfo != null)
                && (!TextUtils.isEmpty(PushInitializer.getPushId(this)))) {
            PushInitializer.bindAccount(this, localAccountInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.hasExtra("pay_result")) {
            // The UnionPay plugin reports its outcome in the "pay_result" extra
            String str = data.getExtras().getString("pay_result");
            // Matching ignores case, so "SUCCESS" also triggers the query. The serial number is
            // whatever LUnionPay last stored in lastSerialNo.
            if (str.equalsIgnoreCase("success")) {
                MyApplication.component.getApiClient().queryPayResult(LUnionPay.lastSerialNo,
                        payResultListener);
            }

            if (str.equalsIgnoreCase("fail")) {

            }

            if (str.equalsIgnoreCase("cancel")) {

            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, such as after a rotation.
        // Binding therefore runs on a fresh start and not on each recreation.
        if (savedInstanceState == null) {
            initPush();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (statEnabled) {
            StatService.onPause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (statEnabled) {
            StatService.onResume(this);
        }
    }

    /**
     * Tells the user what the server found for the UnionPay payment just made.
     */
    static final class UnionPayResultListener implements ResponseListener<ApiResponse> {
        private final BaseAnalyticsFragmentActivity activity;

        UnionPayResultListener(BaseAnalyticsFragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(ApiResponse result) {
            // ResponseChecker pulls the message from the response; a null or empty message shows
            // no toast.
            String message = ResponseChecker.getMessage(result);
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Throwable error) {
        }
    }
}
