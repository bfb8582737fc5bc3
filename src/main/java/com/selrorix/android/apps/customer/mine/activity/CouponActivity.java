/*
 * Shows a coupon list filled one of two ways, chosen by the startId extra read before the views
 * exist. With 2 it parses the JSON string from the "data" extra and hides the exchange row; any
 * other value fetches the list over HTTP. Both paths end in showCoupons, which refills in place
 * the coupons list the adapter was built with. An exchange sends the typed code, toasts the
 * server's message, clears the field and fetches the list again so the new coupon shows up;
 * failures of both requests go through showError.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.http.client.HttpClient2;
import com.selrorix.android.apps.customer.mine.adapter.CouponAdapter;
import com.selrorix.android.apps.customer.mine.bean.CouponDetailBean;
import com.selrorix.android.apps.customer.util.AppPrefs;
import com.selrorix.android.apps.customer.util.LogUtil;
import com.selrorix.android.apps.customer.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * The user's coupons. Opened with startId 2 by a cashier screen, it lists the coupons the cashier
 * hands over in "data" and a tap picks one (CouponAdapter posts CouponSelect and finishes);
 * otherwise it lists the usable coupons from the server, a tap follows the coupon's link, and a
 * code can be exchanged for a new coupon.
 */
public class CouponActivity extends FKBaseActivity {

    ListView listView;
    TextView tvEmpty;
    EditText etCode;
    View exchangeLayout;
    CouponAdapter adapter;
    /**
     * This same instance is given to CouponAdapter in findViews and refilled in place by
     * showCoupons, so reassigning it would leave the adapter on a stale list.
     */
    List<CouponDetailBean.CouponsBean> coupons = new ArrayList<>();
    /**
     * Taken from the "startId" extra and 0 when it is absent; only the value 2 switches to picking
     * mode, and the adapter gets the same value.
     */
    int startId;

    @Override
    public void dealLogicBeforeFindView() {
        setFullScreen(false);
        setContentView(R.layout.activity_coupon);
        // startId has to be set here, before findViews, because the title, the adapter and
        // initData all branch on it.
        startId = getIntent().getIntExtra("startId", 0);
    }

    @Override
    public void findViews() {
        builder.showBack(true).setTitle(startId == 2 ? "选择优惠券" : "优惠券").build();
        listView = (ListView) findViewById(R.id.lv_coupon);
        tvEmpty = (TextView) findViewById(R.id.tv_coupon_empty);
        etCode = (EditText) findViewById(R.id.et_coupon_code);
        exchangeLayout = findViewById(R.id.ll_exchange);
        adapter = new CouponAdapter(this, coupons, startId);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        if (startId == 2) {
            exchangeLayout.setVisibility(View.GONE);
            // A missing "data" extra gives Gson a null string, which yields a null bean, so the
            // list stays empty and the empty text shows.
            showCoupons(getIntent().getStringExtra("data"));
        } else {
            getCoupons();
        }
    }

    @Override
    public void setListeners() {
        findViewById(R.id.btn_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty and never reaches the
                // server.
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(CouponActivity.this, "请输入兑换码");
                } else {
                    exchange(code);
                }
            }
        });
    }

    /**
     * Clears first, so each call replaces the list instead of appending. Malformed JSON is caught
     * and leaves the list empty; for example {"coupons":[]} or "abc" both end with tvEmpty
     * visible.
     */
    private void showCoupons(String json) {
        coupons.clear();
        try {
            CouponDetailBean bean = new Gson().fromJson(json, CouponDetailBean.class);
            if (bean != null && bean.getCoupons() != null) {
                coupons.addAll(bean.getCoupons());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is handed back the same list it already holds, and the notify makes it
        // redraw the new contents.
        adapter.setData(coupons);
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void getCoupons() {
        // The stored zip code is appended straight after CASH_LIST_PATH, so the path constant must
        // already end where a query parameter can follow.
        HttpClient2.get(ApiConfig.CASH_LIST_PATH + "zipcode=" + AppPrefs.getInstance(this).getZipCode(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log("获取数据", result);
                showCoupons(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showError(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void exchange(String code) {
        HttpClient2.get(ApiConfig.EXCHANGE_COUPON_PATH + "code=" + code, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // optString gives an empty string when "msg" is absent; a body that is not
                    // JSON only prints a stack trace, and the refresh below still runs.
                    ToastUtil.show(CouponActivity.this, new JSONObject(result).optString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The field is cleared and the list fetched again whatever the message said, so a
                // new coupon shows without leaving the screen.
                etCode.setText("");
                getCoupons();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showError(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Only HTTP 400 shows server text: the body's "msg" if it parses, else the raw body. For
     * example, a 400 with {"msg":"x"} toasts "x". Other HTTP codes show nothing, and non-HTTP
     * failures show the generic network message.
     */
    private void showError(Throwable ex) {
        if (ex instanceof HttpException) {
            HttpException error = (HttpException) ex;
            if (error.getCode() == 400) {
                try {
                    ToastUtil.show(this, new JSONObject(error.getResult()).getString("msg"));
                } catch (Exception e) {
                    ToastUtil.show(this, error.getResult());
                }
            }
        } else {
            ToastUtil.show(this, "网络异常");
        }
    }
}
