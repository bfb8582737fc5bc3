/*
 * Shows the user's coin total and today's unclaimed coins, and lets the unclaimed coins be claimed
 * with one tap. onCreate seeds both counts from the active order and calls refreshCoins.
 * refreshCoins binds the action button to this activity only while unclaimed coins remain. A tap
 * sends the claim request, and ClaimCoinsCallback routes the outcome to onClaimResponse or
 * onClaimFailed. The screen also shows the application's coupon rules, or starts a system config
 * fetch when the application holds none.
 */
package com.selrorix.android.apps.customer_lite.ui.account.phone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.selrorix.android.apps.customer_lite.AccountInfo;
import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.util.AccountSync;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.ResponseErrorHandler;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedActivity;
import com.selrorix.android.platform.net.ResponseListener;

import de.halfreal.spezi.views.ProgressButton;

public class CoinsActivity extends BaseAuthorizedActivity {

    private View progressBar;
    private View emptyView;
    ProgressButton actionButton;
    /**
     * Zero means there is nothing to claim. refreshCoins then removes the click listener, so no
     * further claim request can be sent from the button.
     */
    int unclaimedCoins;
    int totalCoins;

    /**
     * A network error leaves both counts and the button's listener as they were, so the claim can
     * be tapped again.
     */
    static void onClaimFailed(CoinsActivity activity) {
        activity.actionButton.a();
        ToastUtil.show(activity, "出错了");
    }

    /**
     * A successful claim refreshes the account, then moves the unclaimed coins into the total and
     * redraws. An unsuccessful reply changes neither count.
     */
    static void onClaimResponse(CoinsActivity activity, ApiResponse response) {
        if (ResponseChecker.isSuccess(response)) {
            AccountSync.refresh(activity);
            activity.actionButton.a();
            // For example, total 10 with 5 unclaimed becomes total 15 with 0 unclaimed.
            // refreshCoins then shows 15 with an empty unclaimed label.
            activity.totalCoins += activity.unclaimedCoins;
            activity.unclaimedCoins = 0;
            activity.refreshCoins();
        } else {
            activity.actionButton.a();
            // The shared error handler gets the first chance. Only when it returns false is the
            // server's message, or the fallback text, shown with ClaimDialogListener attached.
            if (!ResponseErrorHandler.handle(activity, response)) {
                ToastUtil.show(activity,
                        ResponseChecker.messageOf(response, "出错了"), new ClaimDialogListener(activity));
            }
        }
    }

    final void refreshCoins() {
        ViewUtil.setText(this, R.id.coins,
                getString(R.string.account_coins_without_label, totalCoins));
        // A non-zero count is shown with a leading plus, e.g. 5 becomes "+ 5".
        if (0 != unclaimedCoins) {
            ViewUtil.setText(this, R.id.unclaimed, String.format("+ %s", unclaimedCoins));
            actionButton.setText("领取");
            actionButton.setOnClickListener(this);
        } else {
            ViewUtil.setText(this, R.id.unclaimed, "");
            actionButton.setText("今天已领");
            actionButton.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action: {
                actionButton.b();
                ApiClient client = ApiClientProvider.get(this).getApiClient();
                ClaimCoinsCallback callback = new ClaimCoinsCallback(this);
                client.claimCoins(callback);
                break;
            }
            default:
                // Any other id falls through to the base class handler.
                super.onClick(v);
        }
    }

    // ------------------------------------------------------
    // Lifecycle
    // ------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_activity_coins);
        setTitleResId(R.string.title_my_coins);
        progressBar = findViewById(R.id.progress_bar);
        emptyView = findViewById(R.id.tip_container);
        actionButton = (ProgressButton) findViewById(R.id.action);
        MyApplication application = (MyApplication) getApplicationContext();
        // The rule text is set only when the application already holds rules. Otherwise a fetch is
        // started and this screen leaves the rule text as laid out.
        if (application.hasCouponRules()) {
            ViewUtil.setText(this, R.id.rule, Html.fromHtml((application.hasCouponRules() ?
                    application.couponRules : null).html));
        } else {
            application.fetchSystemConfig();
        }
        updateAuthorized();
        if (authorized) {
            AccountInfo accountInfo = ((MyApplication) getApplicationContext()).getActiveOrder();
            // Without an active order both counts stay 0, so refreshCoins shows the
            // nothing-to-claim label and leaves the button unbound.
            if (accountInfo != null) {
                this.totalCoins = accountInfo.coins;
                this.unclaimedCoins = accountInfo.unclaimedCoins;
            }
            refreshCoins();
        }
        bindUpButton();
    }

    /**
     * Forwards both outcomes of the claim request to the static handlers.
     */
    static final class ClaimCoinsCallback implements ResponseListener<ApiResponse> {
        private final CoinsActivity activity;

        ClaimCoinsCallback(CoinsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(ApiResponse response) {
            onClaimResponse(activity, response);
        }

        @Override
        public void onError(Throwable error) {
            onClaimFailed(activity);
        }
    }

    /**
     * Its click only dismisses the dialog it was passed.
     */
    static final class ClaimDialogListener implements DialogInterface.OnClickListener {
        private final CoinsActivity activity;

        ClaimDialogListener(CoinsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
