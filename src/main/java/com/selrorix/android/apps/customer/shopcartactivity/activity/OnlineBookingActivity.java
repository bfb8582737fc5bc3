/*
 * Builds the post-payment screen from three boolean extras, then requests the profile and shows
 * its first recommended group in a horizontal list. The pending request is kept in task, cleared
 * when it finishes, and cancelled before every navigation and in onDestroy. Leaving goes through
 * the deep-link router to the orders or home page, or, when gotoold is set, a plain finish back to
 * the previous screen.
 */
package com.selrorix.android.apps.customer.shopcartactivity.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.homeactivity.util.DeepLinkRouter;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine_new.adapter.RecommendAdapter;
import com.selrorix.android.apps.customer.mine_new.bean.TotalBean;

import org.xutils.common.Callback;

/**
 * 下单成功: shown once an order is paid (from the cashiers and the WeChat pay callback). Extras:
 * isFinishOrder (a booking was paid), isCouponBuy (a coupon pack was bought), gotoold (the
 * purchase came from a web activity page, which back returns to). Offers the orders page, the
 * home page and the recommended services of the user's profile.
 */
public class OnlineBookingActivity extends FKBaseActivity implements View.OnClickListener {

    /**
     * From the gotoold extra; it decides whether the back key and the title-bar back view just
     * finish or route home.
     */
    private boolean gotoOld;
    /**
     * Non-null only while the profile request is pending; onFinished clears it.
     */
    private Callback.Cancelable task;
    private RecyclerView rvRecommend;

    @Override
    public void dealLogicBeforeFindView() {
        setContentView(R.layout.activity_online_booking);
    }

    @Override
    public void findViews() {
        rvRecommend = (RecyclerView) findViewById(R.id.rv_recommend);
        // Horizontal list with no adapter until the profile loads.
        rvRecommend.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void initData() {
        gotoOld = getIntent().getBooleanExtra("gotoold", false);
        boolean couponBuy = getIntent().getBooleanExtra("isCouponBuy", false);
        // A coupon purchase takes precedence over isFinishOrder in both the title and the result
        // text.
        builder.setBackVisible(true).setTitle(couponBuy ? "购买成功" : "支付成功").build();
        TextView result = (TextView) findViewById(R.id.tv_booking_result);
        // For example, isCouponBuy false with isFinishOrder true shows "支付成功，订单已预约".
        if (couponBuy) {
            result.setText("购买成功");
        } else if (getIntent().getBooleanExtra("isFinishOrder", false)) {
            result.setText("支付成功，订单已预约");
        } else {
            result.setText("支付成功");
        }
        loadRecommended();
    }

    @Override
    public void setListeners() {
        findViewById(R.id.tv_view_order).setOnClickListener(this);
        findViewById(R.id.tv_back_home).setOnClickListener(this);
        View back = findViewById(R.id.back);
        // The back view may be missing from the layout, so it is wired only when found.
        if (back != null) {
            back.setOnClickListener(this);
        }
    }

    /**
     * The services the profile recommends, shown under the result.
     */
    private void loadRecommended() {
        task = HttpClient2.get(ApiConfig.PROFILE_PATH, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Each guard covers a missing part of the reply. Only the first recommended group
                // is shown, and the list's visibility stays as laid out when anything is missing.
                TotalBean total = new Gson().fromJson(result, TotalBean.class);
                if (total != null && total.recommended != null && !total.recommended.isEmpty()
                        && total.recommended.get(0).data_set != null) {
                    rvRecommend.setAdapter(new RecommendAdapter(OnlineBookingActivity.this, total.recommended.get(0).data_set));
                    rvRecommend.setVisibility(View.VISIBLE);
                }
            }

            // Errors are ignored; the result screen works without recommendations.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so task is null whenever no
                // request is pending.
                task = null;
            }
        });
    }

    /**
     * Stops loading the recommendations.
     */
    public void cancleTask() {
        // The null check makes repeated calls do nothing.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_view_order) {
            cancleTask();
            // The same application cleanup as goBack(false) runs before routing.
            fkApplication.closeBuyActivititys();
            // The nav bar's contact-us entry is the orders tab.
            DeepLinkRouter.getInstance(this).handleUri("selrorix://contact-us");
            // finish() after routing removes this screen whichever page opens.
            finish();
        } else if (id == R.id.tv_back_home) {
            goBack(false);
        } else {
            // Any other clicked view, here only the back view, follows gotoold just like the
            // hardware back key.
            goBack(gotoOld);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the key stops the default finish, so back always goes through goBack.
            goBack(gotoOld);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back to the web page the purchase came from, or home with the buy screens closed.
     */
    private void goBack(boolean toOld) {
        cancleTask();
        // With toOld true the cleanup and routing are skipped, so finish() returns to the screen
        // that started this one.
        if (!toOld) {
            fkApplication.closeBuyActivititys();
            DeepLinkRouter.getInstance(this).handleUri("selrorix://home");
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending request before the Activity is destroyed.
        cancleTask();
        super.onDestroy();
    }
}
