/*
 * Shows the prepaid-card top-up web page in a swipe-to-refresh WebView and lets the page start a
 * WeChat payment. The page loads with headers for the session, the region and the client, built by
 * buildHeaders. When a navigation URL is a pay request, FragmentWebViewClient stores the order id
 * and charge number, and requestPrepayId asks the server for a prepay id that PrepayIdCallback
 * hands to the WeChat client. The root view survives view recreation, and the page reloads only if
 * the session token changed since the last load. A local receiver for the "WXCHAT_CHANNEL" action
 * is registered in onViewCreated and unregistered in onDestroy.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.Location;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.AccountInfo;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.payment.model.WeChatPrepayResult;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedSingleFragment;
import com.selrorix.android.apps.customer_lite.ui.widget.MyWebView;
import com.selrorix.android.apps.customer_lite.ui.widget.OnScrollStateChangedListener;
import com.selrorix.android.apps.customer_lite.ui.widget.google.MultiSwipeRefreshLayout;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.PayBridge;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.common.webview.WebViewSetup;
import com.selrorix.android.platform.net.RequestParams;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.platform.session.Session;
import com.selrorix.android.platform.session.SessionManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 充值卡
 */
public class WebPrepaidCardsFragment extends BaseAuthorizedSingleFragment implements
        SwipeRefreshLayout.OnRefreshListener, OnScrollStateChangedListener {
    /**
     * Order id taken from the last pay-request URL; it is reported back through payHelper when
     * getting a prepay id fails.
     */
    String orderId;
    /**
     * Charge number from the pay-request URL, replaced by the server's chargeNum when one is
     * returned; ChargeStatusCallback compares against it so that only the latest charge reloads
     * the page.
     */
    String chargeNo;
    static final String pageUrl = ApiUrls.getPrepaidCardsUrl();
    View rootView;
    public boolean hasRootView;
    MyWebView webView;
    ProgressBar progressBar;
    MultiSwipeRefreshLayout swipeRefresh;
    /**
     * Token sent with the last page load, or null when no token header was sent; onCreateView
     * compares it with the current session token.
     */
    private String lastToken;
    /**
     * True from onCreateView until onPause.
     */
    public boolean resumed = false;
    PayBridge payHelper;
    private WebPrepaidCardsFragment$ReceiveBroadCast receiver;

    /**
     * The response may be null on the onError paths; the fallback text is passed to
     * ResponseChecker.messageOf together with it.
     */
    static void showError(WebPrepaidCardsFragment fragment, ApiResponse response) {
        ToastUtil.show(fragment.getActivity(), ResponseChecker.messageOf(response, "\u51fa\u9519\u4e86"));
    }

    /**
     * The parameters are signed before the request is sent, and the answer goes to
     * PrepayIdCallback; the key here is "charge_no".
     */
    static void requestPrepayId(WebPrepaidCardsFragment fragment, String chargeNo) {
        ApiClient apiClient = ApiClientProvider.get(fragment.getActivity()).getApiClient();
        PrepayIdCallback callback = new PrepayIdCallback(fragment);
        RequestParams params = RequestParamsFactory.create(new String[]{
                "charge_no", chargeNo
        });
        ApiClientProvider.sign(params);
        apiClient.getPrepayIdCharge(params, callback);
    }

    /**
     * Unlike requestPrepayId, these parameters are not signed and use the key "chargeNo".
     */
    static void queryChargeStatus(WebPrepaidCardsFragment fragment, String chargeNo) {
        ApiClient apiClient = ApiClientProvider.get(fragment.getActivity()).getApiClient();
        ChargeStatusCallback callback = new ChargeStatusCallback(fragment, chargeNo);
        RequestParams closeParams = RequestParamsFactory.create(new String[]{
                "chargeNo", chargeNo
        });
        apiClient.getChargeStatusByChargeNo(closeParams, callback);
    }

    /**
     * A token header is added only when both an active order and a session exist, and lastToken
     * records exactly that token, so a later token check in onCreateView compares against what the
     * page actually received.
     */
    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();

        MyApplication application = this.getApp();
        AccountInfo activeOrder = application.getActiveOrder();
        Session session = SessionManager.getInstance().getSession();

        Location location = application.getLocation(true);

        if (activeOrder != null && session != null) {
            headers.put(SessionManager.getTokenHeader(), session.getToken());
            lastToken = session.getToken();
        } else {
            lastToken = null;
        }
        if (location != null) {
            headers.put("Selrorix-Region", String.valueOf(location.regionId));
        }
        headers.put("Selrorix-WAP-Version", "4");
        headers.put("Selrorix-OS", "Android");
        return Collections.unmodifiableMap(headers);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When the fragment's view is recreated, the kept rootView must first leave its old
        // parent, because Android refuses to add a view that already has one.
        hasRootView = rootView != null;
        if (hasRootView) {
            resumed = true;
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            String currentToken = null;
            Session session = SessionManager.getInstance().getSession();
            String token = session == null ? null : session.getToken();
            // A missing token becomes the string "null", so currentToken is never null in the
            // comparison below.
            if (token == null) {
                currentToken = "null";
            } else {
                currentToken = token;
            }

            // Reload only when the login token changed since the page was last loaded
            boolean needReload = false;
            // For example, lastToken null and token "t1" reloads; lastToken "t1" and token null
            // reloads, because "t1".equals(null) is false; both null gives no reload. With no
            // active order lastToken stays null, so every return with a session token reloads.
            if (lastToken == null && !currentToken.equals("null")) {
                needReload = true;
            } else if (lastToken != null && !lastToken.equals(token)) {
                needReload = true;
            }
            if (needReload) {
                Map<String, String> headers = buildHeaders();
                webView.loadUrl(pageUrl, headers);
            }
        } else {
            // First creation: the view, the WebView setup and the first page load happen only
            // here.
            rootView = inflater.inflate(R.layout.fragment_webprepaidcards, container, false);
            resumed = true;
            webView = (MyWebView) rootView.findViewById(R.id.new_webview);
            // The WebView reports its scroll state back to onScrollStateChanged, which turns
            // pull-to-refresh on and off.
            webView.scrollStateListener = this;
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
            progressBar.setVisibility(View.VISIBLE);
            swipeRefresh = (MultiSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            WebViewSetup.setup(getActivity(), webView);

            // PayBridge is bound to the WebView before the client is set and the page loads, so
            // the page can reach it from the first load.
            payHelper = new PayBridge(getActivity(), webView);
            webView.setWebViewClient(new FragmentWebViewClient(this));
            Map<String, String> headers = buildHeaders();
            webView.loadUrl(pageUrl, headers);
            webView.setWebChromeClient(new FragmentWebChromeClient(this));
            ViewUtil.setupSwipeRefresh(swipeRefresh, this);
            final Resources resources = getResources();
            int actionBarHeight = resources.getDimensionPixelSize(R.dimen.actionbar_height);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Converts 72 dp to pixels; at density 2.0 the user must pull 144 px to refresh.
            swipeRefresh.setDistanceToTriggerSync((int) (72 * metrics.density));
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleResId(R.string.title_top_up_balance);
        // Registers for "WXCHAT_CHANNEL" local broadcasts; the matching unregister is in
        // onDestroy.
        receiver = new WebPrepaidCardsFragment$ReceiveBroadCast(this);
        IntentFilter filter = new IntentFilter("WXCHAT_CHANNEL");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // Pull-to-refresh is enabled only in scroll state 0 and disabled for any other state.
        if (scrollState == 0) {
            swipeRefresh.setEnabled(true);
        } else {
            swipeRefresh.setEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped in FragmentWebViewClient.onPageFinished once the reload finishes.
        webView.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    /**
     * Hands the prepay id of the charge to the WeChat client.
     */
    static final class PrepayIdCallback implements ResponseListener<WeChatPrepayResult> {
        private final WebPrepaidCardsFragment fragment;

        PrepayIdCallback(WebPrepaidCardsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(WeChatPrepayResult result) {
            // Fails on an unsuccessful response, on missing payment params, or when the fragment
            // is no longer attached; the page is told "PREPAY_FAILED" with the stored order id.
            if (!ResponseChecker.isSuccess(result) || result.params == null || fragment.getActivity() == null) {
                showError(fragment, result);
                if (fragment.payHelper != null) {
                    fragment.payHelper.notifyFailure(fragment.orderId, "PREPAY_FAILED");
                }
                return;
            }
            // The server's charge number overrides the one from the URL, so a later status check
            // matches this charge.
            if (result.chargeNum != null) {
                fragment.chargeNo = result.chargeNum;
            }
            // Every signed field comes from the server's params; packageValue is the fixed value
            // the WeChat app-pay request uses.
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_PAY_APP_ID";
            req.partnerId = "YOUR_WECHAT_MCH_ID";
            req.prepayId = result.params.prePayId;
            req.packageValue = "Sign=WXPay";
            req.nonceStr = result.params.nonceStr;
            req.timeStamp = result.params.timestamp;
            req.sign = result.params.sign;
            IWXAPI api = WXAPIFactory.createWXAPI(fragment.getActivity(), "YOUR_WECHAT_APP_ID");
            api.sendReq(req);
        }

        @Override
        public void onError(Throwable error) {
            // No response exists here, so the fallback message is shown, and the page gets the
            // same failure notice as a bad result.
            showError(fragment, null);
            if (fragment.payHelper != null) {
                fragment.payHelper.notifyFailure(fragment.orderId, "PREPAY_FAILED");
            }
        }
    }

    /**
     * The server's view of the charge after WeChat reported success: the page is loaded again so
     * it shows the new balance.
     */
    static final class ChargeStatusCallback implements ResponseListener<ApiResponse> {
        private final WebPrepaidCardsFragment fragment;
        private final String chargeNo;

        ChargeStatusCallback(WebPrepaidCardsFragment fragment, String chargeNo) {
            this.fragment = fragment;
            this.chargeNo = chargeNo;
        }

        @Override
        public void onResult(ApiResponse result) {
            // The error toast does not stop the reload below; the page reloads whenever the charge
            // still matches.
            if (!ResponseChecker.isSuccess(result)) {
                showError(fragment, result);
            }
            // A stale answer is ignored: if a newer payment changed fragment.chargeNo from "A" to
            // "B", a result for "A" does nothing.
            if (chargeNo.equals(fragment.chargeNo) && fragment.webView != null) {
                fragment.webView.reload();
            }
        }

        @Override
        public void onError(Throwable error) {
            showError(fragment, null);
        }
    }

    /**
     * Keeps navigation in the view; a page's payment request starts the WeChat payment.
     */
    static final class FragmentWebViewClient extends WebViewClient {
        private final WebPrepaidCardsFragment fragment;

        FragmentWebViewClient(WebPrepaidCardsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels the navigation and starts the payment instead; every other
            // URL returns false so the WebView loads it itself.
            if (PayBridge.isPayRequest(url)) {
                fragment.orderId = PayBridge.orderIdOf(url);
                fragment.chargeNo = PayBridge.chargeNoOf(url);
                requestPrepayId(fragment, fragment.chargeNo);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Also ends a pull-to-refresh started by onRefresh.
            fragment.progressBar.setVisibility(View.GONE);
            if (fragment.swipeRefresh.isRefreshing()) {
                fragment.swipeRefresh.setRefreshing(false);
            }
        }
    }

    static final class FragmentWebChromeClient extends WebChromeClient {
        private final WebPrepaidCardsFragment fragment;

        FragmentWebChromeClient(WebPrepaidCardsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Passes WebView progress (0 to 100) straight to the bar, which is shown again in
            // onPageStarted and hidden in onPageFinished.
            fragment.progressBar.setProgress(newProgress);
        }
    }
}
