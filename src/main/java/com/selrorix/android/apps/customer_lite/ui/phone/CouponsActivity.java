/*
 * Shows the coupons available to the signed-in user and lets them exchange a typed claim code for
 * a new coupon. In PICK mode it hands back the tapped coupon as the activity result. onCreate
 * reads the page mode and an optional service spec from the intent, then requests the coupon list,
 * filtered by that spec when one was given. When the response arrives, the progress view
 * crossfades into the list. Network and UI callbacks are static nested classes forwarding to
 * static helpers, and the loaded list and any exchanged coupons share one CouponAdapter whose list
 * grows with each exchange.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import com.selrorix.android.platform.net.ResponseListener;

import de.halfreal.spezi.views.ProgressButton;

import java.util.ArrayList;
import java.util.List;

public class CouponsActivity extends BaseCrossfadeAuthorizedActivity
        implements AdapterView.OnItemClickListener {

    /**
     * These view fields are package-private so the static helpers and callbacks can reach them.
     */
    ListView mListView;

    EditText mClaimCodeEditText;

    ProgressButton mExchangeButton;

    private View mListProgressView;

    CouponAdapter mAdapter;

    /**
     * VIEW unless the intent carries a mode; only PICK makes item taps return a result.
     */
    private CouponPageMode mPageMode = CouponPageMode.VIEW;

    /**
     * -1 means the list is requested without a service filter. It is set only in PICK mode.
     */
    private long mServiceSpecId = -1;

    static void hideKeyboard(CouponsActivity activity) {
        ViewUtil.hideSoftInput(activity.mExchangeButton);
    }

    static void onCouponsLoaded(CouponsActivity activity, CouponListResponse response) {
        // The array is copied into a mutable list so exchanged coupons can be appended later, and
        // each successful load replaces the adapter. The crossfade runs in both branches, so the
        // progress view always gives way to the list.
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

    static void onCouponExchanged(CouponsActivity activity, CouponExchangeResponse response) {
        // On success the input is cleared and re-enabled and the new coupon is appended. A handled
        // error only re-enables the input. Any other error shows a dialog.
        if (ResponseChecker.isSuccess(response)) {
            ViewUtil.clearText(activity.mClaimCodeEditText);
            ViewUtil.enable(activity.mClaimCodeEditText);
            activity.mExchangeButton.a();
            ToastUtil.show(activity, ResponseChecker.messageOf(response, "兑换成功"));
            Coupon coupon = response.coupon;
            // An exchange can finish before the list has loaded, so an empty adapter is created to
            // hold the coupon; a later load replaces it with the server list.
            if (activity.mAdapter == null) {
                activity.mAdapter = new CouponAdapter(activity, activity, new ArrayList<Coupon>());
                activity.mListView.setOnItemClickListener(activity);
                activity.mListView.setAdapter(activity.mAdapter);
            }
            activity.mAdapter.coupons.add(coupon);
            activity.mAdapter.notifyDataSetChanged();
        } else if (ResponseErrorHandler.handle(activity, response)) {
            ViewUtil.enable(activity.mClaimCodeEditText);
            activity.mExchangeButton.a();
        } else {
            // The input stays disabled until this dialog is dismissed, when ExchangeErrorListener
            // re-enables it.
            ToastUtil.show(activity,
                    ResponseChecker.messageOf(response, "兑换没有成功"),
                    new ExchangeErrorListener(activity));
        }
    }

    /**
     * Re-enables the code field after a failed exchange.
     */
    static void resetExchangeInput(CouponsActivity activity) {
        activity.mClaimCodeEditText.setEnabled(true);
        activity.mExchangeButton.a();
    }

    /**
     * The code field is disabled while the request is in flight. The text is sent as typed under
     * the couponCode parameter, without the trim used by the enable checks.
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
        // The up view serves as the anchor for hiding the keyboard before the screen closes.
        ViewUtil.hideSoftInput(findViewById(R.id.up));
        super.finish();
    }

    @Override
    protected final View getFadeInView() {
        // Crossfade shows the list and removes the progress view.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);

        bindUpButton();
        setTitleResId(R.string.title_coupons);

        Intent intent = getIntent();
        // The mode arrives as a serializable extra. The service spec is read only in PICK mode and
        // defaults to -1 when missing.
        if (intent.hasExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA")) {
            mPageMode = (CouponPageMode) intent
                    .getSerializableExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA");
            if (CouponPageMode.PICK == mPageMode) {
                mServiceSpecId = intent.getLongExtra("service_spec", -1);
            }
        }

        mClaimCodeEditText = (EditText) findViewById(R.id.claim_code);
        mExchangeButton = (ProgressButton) findViewById(R.id.action);
        mListView = (ListView) findViewById(android.R.id.list);
        mListProgressView = findViewById(R.id.progress_bar);
        // The list stays hidden until the first response crossfades it in.
        hideFadeInView();
        loadAnimations();

        mClaimCodeEditText.addTextChangedListener(new ClaimCodeWatcher(this));
        ViewUtil.setImeActionListener(mClaimCodeEditText,
                new ClaimCodeEnterListener(this));
        mExchangeButton.setOnClickListener(this);

        ApiClient client = ApiClientProvider.get(this).getApiClient();
        // -1 requests every available coupon; otherwise the spec is sent as siId, e.g. 42 becomes
        // "42".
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
        // Only PICK mode returns the tapped coupon, under RESULT_COUPON with RESULT_OK, and closes
        // the screen; in VIEW mode taps do nothing.
        switch (mPageMode) {
            case PICK:
                Intent data = new Intent();
                data.putExtra("RESULT_COUPON", coupon);
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
            default:
                break;
        }
    }

    static final class CouponClaimCallback implements ResponseListener<CouponListResponse> {
        private final CouponsActivity activity;

        CouponClaimCallback(CouponsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(CouponListResponse result) {
            onCouponsLoaded(activity, result);
        }

        @Override
        public void onError(Throwable error) {
            // A failed load only swaps out the progress view; no message is shown and no adapter
            // is set.
            activity.crossfade();
        }
    }

    static final class CouponExchangeCallback implements ResponseListener<CouponExchangeResponse> {
        private final CouponsActivity activity;

        CouponExchangeCallback(CouponsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(CouponExchangeResponse result) {
            onCouponExchanged(activity, result);
        }

        @Override
        public void onError(Throwable error) {
            // A transport error re-enables the input and shows the failure toast directly, with no
            // dialog.
            resetExchangeInput(activity);
            ToastUtil.show(activity, "兑换没有成功");
        }
    }

    static final class ExchangeErrorListener implements DialogInterface.OnClickListener {
        private final CouponsActivity activity;

        ExchangeErrorListener(CouponsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            resetExchangeInput(activity);
        }
    }

    /**
     * The exchange button is usable only with a code typed in.
     */
    static final class ClaimCodeWatcher implements TextWatcher {
        private final CouponsActivity activity;

        ClaimCodeWatcher(CouponsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming keeps the button disabled for a code that is only whitespace.
            activity.mExchangeButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
        }
    }

    /**
     * The keyboard's action key exchanges the code typed in.
     */
    static final class ClaimCodeEnterListener implements TextView.OnEditorActionListener {
        private final CouponsActivity activity;

        ClaimCodeEnterListener(CouponsActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The action is reported as handled even when the field is empty, so the key press
            // never falls through.
            if (!TextUtils.isEmpty(v.getText().toString().trim())) {
                activity.exchangeCoupon();
            }
            return true;
        }
    }

    /**
     * The coupons: amount, what they apply to, and until when.
     */
    static final class CouponAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        /**
         * This is the list shared with onCouponExchanged, which appends to it before calling
         * notifyDataSetChanged.
         */
        final List<Coupon> coupons;

        CouponAdapter(CouponsActivity activity, Context context, List<Coupon> coupons) {
            this.inflater = LayoutInflater.from(context);
            this.coupons = coupons;
        }

        Coupon getCoupon(int position) {
            return coupons.get(position);
        }

        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the coupons' server ids.
            return coupons.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused instead of inflating a new one.
            View view = convertView != null ? convertView : inflater.inflate(R.layout.item_coupon, parent, false);
            // The amount is shown without decimals, e.g. 20.0 as ¥20, and an empty expiry leaves
            // the date line blank.
            Coupon coupon = coupons.get(position);
            ((TextView) view.findViewById(R.id.amount)).setText(String.format("¥%.0f", coupon.amount));
            ((TextView) view.findViewById(android.R.id.title)).setText(coupon.designName);
            ((TextView) view.findViewById(android.R.id.text1)).setText(
                    TextUtils.isEmpty(coupon.expire) ? "" : String.format("有效期至 %s", coupon.expire));
            return view;
        }
    }
}
