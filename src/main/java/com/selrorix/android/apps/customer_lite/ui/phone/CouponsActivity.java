package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.Coupon;
import com.selrorix.android.apps.customer_lite.model.CouponExchangeResponse;
import com.selrorix.android.apps.customer_lite.model.CouponListResponse;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.ui.BaseCrossfadeAuthorizedActivity;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.ResponseErrorHandler;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.net.RequestParamsFactory;

import de.halfreal.spezi.views.ProgressButton;

import java.util.ArrayList;
import java.util.List;

public class CouponsActivity extends BaseCrossfadeAuthorizedActivity
        implements AdapterView.OnItemClickListener {

    ListView mListView;

    EditText mClaimCodeEditText;

    ProgressButton mExchangeButton;

    private View mListProgressView;

    CouponAdapter mAdapter;

    /**
     * In VIEW mode item taps do nothing; only PICK returns a coupon to the caller.
     */
    private CouponPageMode mPageMode = CouponPageMode.VIEW;

    /**
     * -1 means no service filter, and the full list is requested.
     */
    private long mServiceSpecId = -1;

    static void hideKeyboard(CouponsActivity activity) {
        ViewUtil.hideSoftInput(activity.mExchangeButton);
    }

    /**
     * The list is copied into an ArrayList so that coupons exchanged later can be appended to the
     * adapter. The crossfade runs in both branches so the progress view always goes away.
     */
    static void onCouponsLoaded(CouponsActivity activity, CouponListResponse response) {
        if (ResponseChecker.isSuccess(response)) {
            Coupon[] data = response.data;
            List<Coupon> coupons = new ArrayList<>();
            for (Coupon coupon : data) {
                coupons.add(coupon);
            }
            activity.mAdapter = new CouponAdapter(activity, activity, coupons);
            activity.mListView.setOnItemClickListener(activity);
            activity.mListView.setAdapter(activity.mAdapter);
            activity.crossfade();
        } else {
            activity.crossfade();
            ResponseErrorHandler.handle(activity, response);
        }
    }

    /**
     * On success the claim code is cleared and the new coupon is appended without reloading the
     * list. Handled errors only re-enable input; other errors show a toast whose callback goes to
     * ExchangeErrorListener.
     */
    static void onCouponExchanged(CouponsActivity activity, CouponExchangeResponse response) {
        if (ResponseChecker.isSuccess(response)) {
            ViewUtil.clearText(activity.mClaimCodeEditText);
            ViewUtil.enable(activity.mClaimCodeEditText);
            activity.mExchangeButton.a();
            ToastUtil.show(activity, ResponseChecker.messageOf(response, "兑换成功"));
            Coupon coupon = response.coupon;
            activity.mAdapter.coupons.add(coupon);
            activity.mAdapter.notifyDataSetChanged();
        } else if (ResponseErrorHandler.handle(activity, response)) {
            ViewUtil.enable(activity.mClaimCodeEditText);
            activity.mExchangeButton.a();
        } else {
            ToastUtil.show(activity,
                    ResponseChecker.messageOf(response, "兑换没有成功"),
                    new ExchangeErrorListener(activity));
        }
    }

    static void resetExchangeInput(CouponsActivity activity) {
        activity.mClaimCodeEditText.setEnabled(true);
        activity.mExchangeButton.a();
    }

    /**
     * Input and button are locked until the response arrives so the same code is not sent twice.
     */
    final void exchangeCoupon() {
        ViewUtil.hideSoftInput(mExchangeButton);
        mExchangeButton.b();
        ViewUtil.disable(mClaimCodeEditText);
        String claimCode = mClaimCodeEditText.getText().toString();
        ApiClientProvider.get(this)
                .getApiClient().exchagneCouponCode(RequestParamsFactory.create("couponCode", claimCode),
                new CouponExchangeCallback(this));
    }

    @Override
    public void finish() {
        ViewUtil.hideSoftInput(findViewById(R.id.up));
        super.finish();
    }

    @Override
    protected final View getFadeInView() {
        return mListView;
    }

    @Override
    protected final View getFadeOutView() {
        return mListProgressView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.action:
                exchangeCoupon();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);

        setupActionBar();
        setTitleResId(R.string.title_coupons);

        Intent intent = getIntent();
        if (intent.hasExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA")) {
            mPageMode = (CouponPageMode) intent
                    .getSerializableExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA");
            // The spec id is read only in PICK mode, so VIEW mode always loads the unfiltered
            // list.
            if (CouponPageMode.PICK == mPageMode) {
                mServiceSpecId = intent.getLongExtra("service_spec", -1);
            }
        }

        mClaimCodeEditText = (EditText) findViewById(R.id.claim_code);
        mExchangeButton = (ProgressButton) findViewById(R.id.action);
        mListView = (ListView) findViewById(android.R.id.list);
        mListProgressView = findViewById(R.id.progress_bar);
        prepareFadeInView();
        prepareFadeOutView();

        mClaimCodeEditText.addTextChangedListener(new ClaimCodeWatcher(this));
        ViewUtil.setImeActionListener(mClaimCodeEditText,
                new ClaimCodeEnterListener(this));
        mExchangeButton.setOnClickListener(this);

        ApiClient client = ApiClientProvider.get(this).getApiClient();
        if (-1 == mServiceSpecId) {
            client.getAvailableCashCouponListV2(new CouponClaimCallback(this));
        } else {
            client.getAvailableCashCouponListV2(RequestParamsFactory.create("siId",
                            String.valueOf(mServiceSpecId)),
                    new CouponClaimCallback(this));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Coupon coupon = mAdapter.getCoupon(position);
        switch (mPageMode) {
            case PICK:
                Intent data = new Intent();
                // The coupon is returned under "RESULT_COUPON" with RESULT_OK, and the page
                // closes.
                data.putExtra("RESULT_COUPON", coupon);
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
            default:
                break;
        }
    }

}
