package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.Location;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.AccountInfo;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.testpay.HashUtil;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedSingleFragment;
import com.selrorix.android.apps.customer_lite.ui.widget.MyWebView;
import com.selrorix.android.apps.customer_lite.ui.widget.OnScrollStateChangedListener;
import com.selrorix.android.apps.customer_lite.ui.widget.google.MultiSwipeRefreshLayout;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.MessageUtil;
import com.selrorix.android.apps.customer_lite.util.PayBridge;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.common.webview.WebViewSetup;
import com.selrorix.android.platform.net.RequestParams;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.session.Session;
import com.selrorix.android.platform.session.SessionManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;

/**
 * 充值卡
 */
public class WebPrepaidCardsFragment extends BaseAuthorizedSingleFragment implements
        SwipeRefreshLayout.OnRefreshListener, OnScrollStateChangedListener {
    String orderId;
    String chargeNo;
    static final String pageUrl = ApiUrls.getPrepaidCardsUrl();
    View rootView;
    public boolean hasRootView;
    MyWebView webView;
    ProgressBar progressBar;
    MultiSwipeRefreshLayout swipeRefresh;
    private String lastToken;
    public boolean resumed = false;
    PayBridge payHelper;
    private WebPrepaidCardsFragment$ReceiveBroadCast receiver;

    /**
     * Signs the pay request fields together with the API key.
     */
    static String buildPaySign(PayReq payReq) {
        return HashUtil.digest(String.format("appid=%s&noncestr=%s&package=%s&partnerid=%s&prepayid=%s&timestamp=%s&key=%s",
                payReq.appId, payReq.nonceStr, payReq.packageValue, payReq.partnerId, payReq.prepayId, payReq.timeStamp, "YOUR_WECHAT_PAY_API_KEY").toString().getBytes())
                .toUpperCase();
    }

    static void showError(WebPrepaidCardsFragment fragment, ApiResponse response) {
        MessageUtil.show(fragment.activity, ResponseChecker.messageOf(response, "\u51fa\u9519\u4e86"));
    }

    static void requestPrepayId(WebPrepaidCardsFragment fragment, String chargeNo) {
        ApiClient apiClient = ApiClientProvider.get((Context) fragment.activity).getApiClient();
        PrepayIdCallback callback = new PrepayIdCallback(fragment);
        RequestParams params = RequestParamsFactory.create(new String[]{
                "charge_no", chargeNo
        });
        ApiClientProvider.sign(params);
        apiClient.getPrepayIdCharge(params, callback);
    }

    static void queryChargeStatus(WebPrepaidCardsFragment fragment, String chargeNo) {
        ApiClient apiClient = ApiClientProvider.get((Context) fragment.activity).getApiClient();
        ChargeStatusCallback callback = new ChargeStatusCallback(fragment, chargeNo);
        RequestParams closeParams = RequestParamsFactory.create(new String[]{
                "chargeNo", chargeNo
        });
        apiClient.getChargeStatusByChargeNo(closeParams, callback);
    }

    /**
     * Digest of a random number, used as the pay request nonce.
     */
    static String generateNonce() {
        return HashUtil.digest(String.valueOf(new Random().nextInt(10000)).getBytes());
    }

    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();

        MyApplication application = this.getApp();
        AccountInfo activeOrder = application.getActiveOrder();
        SessionManager.getInstance();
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

        hasRootView = rootView != null;
        if (hasRootView) {
            resumed = true;
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            getApp();
            String currentToken = null;
            Session session = SessionManager.getInstance().getSession();
            if (session.getToken() == null) {
                currentToken = "null";
            } else {
                currentToken = session.getToken();
            }

            // Reload only when the login token changed since the page was last loaded
            boolean needReload = false;
            if (lastToken == null && !currentToken.equals("null")) {
                needReload = true;
            } else if (lastToken != null && !lastToken.equals(session.getToken())) {
                needReload = true;
            }
            if (needReload) {
                Map<String, String> headers = buildHeaders();
                webView.loadUrl(pageUrl, headers);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_webprepaidcards, container, false);
            resumed = true;
            webView = (MyWebView) rootView.findViewById(R.id.new_webview);
            webView.scrollStateListener = this;
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
            progressBar.setVisibility(View.VISIBLE);
            swipeRefresh = (MultiSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            WebViewSetup.setup(activity, webView);

            PayBridge.isBridgeUrl(pageUrl);
            payHelper = new PayBridge(activity, webView);
            webView.setWebViewClient(new FragmentWebViewClient(this));
            Map<String, String> headers = buildHeaders();
            webView.loadUrl(pageUrl, headers);
            webView.setWebChromeClient(new FragmentWebChromeClient(this));
            ViewUtil.setUpSwipeRefresh(swipeRefresh, this);
            final Resources resources = getResources();
            int actionBarHeight = resources.getDimensionPixelSize(R.dimen.actionbar_height);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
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
        receiver = new WebPrepaidCardsFragment$ReceiveBroadCast(this);
        IntentFilter filter = new IntentFilter("WXCHAT_CHANNEL");
        activity.registerReceiver(receiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        if (scrollState == 0) {
            swipeRefresh.setEnabled(true);
        } else {
            swipeRefresh.setEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        webView.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(receiver);
    }
}
