/*
 * Opens a URL given in the intent (or already set in url) in a WebView with the same client
 * headers, and on a PayBridge bridge URL lets the page start a WeChat payment. The WebView stays
 * hidden until ShellWebChromeClient reports progress 100; then onPageProgress fades it in and the
 * progress bar out, and AnimationEndListener3 hides the bar. A load error sets stopped, so the
 * fade never runs after it. Pay requests go from ShellWebViewClient through requestPrepayId to
 * ShellPrepayIdCallback, and ShellChargeStatusCallback reloads the page for the current charge. A
 * "WXCHAT_CHANNEL" local receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrorix.android.apps.customer_lite.Location;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.AccountInfo;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.payment.model.WeChatPrepayResult;
import com.selrorix.android.apps.customer_lite.ui.BaseFragmentActivity;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.PayBridge;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.common.webview.WebViewSetup;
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
 * 通用WebView，提供简单的WebView功能。
 */
public class WebShellActivity extends BaseFragmentActivity {

    WebView webView;
    /**
     * If this is already set before onCreate, it wins over the intent extra.
     */
    protected String url;
    String orderNo;
    String chargeNo;
    View progressBar;
    Animation fadeIn, fadeOut;
    /**
     * Set by markStopped on a load error; onPageProgress then skips the fade, so the WebView stays
     * hidden.
     */
    boolean stopped;
    Animation.AnimationListener animationEndListener = new AnimationEndListener3(this);
    PayBridge payHelper;
    private WebShellActivity$ReceiveBroadCast receiver;
    private boolean wechatUrl = false;
    /**
     * True only when the opened URL is a PayBridge bridge URL; it gates PayBridge creation and
     * pay-request handling.
     */
    boolean wechatPage = false;

    /**
     * Fades the page in and the progress bar out once loading reaches 100.
     */
    static void onPageProgress(WebShellActivity activity, int progress) {
        // Progress can reach 100 more than once, for instance on a reload, and the fade then runs
        // again.
        if (!activity.stopped && 100 == progress) {
            View webView = activity.webView;
            View progressBar = activity.progressBar;
            webView.setVisibility(View.VISIBLE);
            // Only the fade-out carries the end listener, so the progress bar is hidden when its
            // fade ends, while the WebView keeps the visibility set above.
            activity.fadeIn.setAnimationListener(null);
            webView.startAnimation(activity.fadeIn);
            activity.fadeOut.setAnimationListener(activity.animationEndListener);
            progressBar.startAnimation(activity.fadeOut);
        }
    }

    static void requestPrepayId(WebShellActivity activity, String chargeNo) {
        // Unlike the fragment, the client call takes the charge number directly, with no
        // parameters built or signed here.
        ApiClientProvider.get(activity).getApiClient().requestPrepay(chargeNo, new ShellPrepayIdCallback(activity));
    }

    static void queryChargeStatus(WebShellActivity activity, String chargeNo) {
        ApiClientProvider.get(activity).getApiClient().queryWeChatCharge(chargeNo, new ShellChargeStatusCallback(activity, chargeNo));
    }

    /**
     * Always returns true.
     */
    static boolean markStopped(WebShellActivity activity) {
        activity.stopped = true;
        return true;
    }

    @Override
    public void finish() {
        // Stops any load in progress before the activity closes.
        webView.stopLoading();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and leaves the screen only when there is
        // none.
        boolean consumed = false;
        if (webView.canGoBack()) {
            webView.goBack();
            consumed = true;
        }

        if (!consumed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close:
                this.finish();
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview_shell);

        final Intent intent = getIntent();
        // The title and the bridge flags are set only in this branch; otherwise wechatPage stays
        // false and no PayBridge is made.
        if (url != null || intent.hasExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA")) {
            if (url == null) {
                url = intent.getStringExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA");
            }
            final String titleText = intent.getStringExtra("TITLE");
            setTitleText(titleText);
            wechatUrl = PayBridge.isBridgeUrl(url);
            wechatPage = wechatUrl;
        }
        webView = (WebView) findViewById(R.id.webview);
        progressBar = findViewById(R.id.progress_bar);

        receiver = new WebShellActivity$ReceiveBroadCast(this);
        IntentFilter filter = new IntentFilter("WXCHAT_CHANNEL");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        // Hidden until onPageProgress sees progress 100.
        webView.setVisibility(View.GONE);
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_slow);
        fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        // payHelper exists only on bridge pages, which is why the callbacks check it for null.
        if (wechatPage) {
            payHelper = new PayBridge(this, webView);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // WebViewSetup runs only for bridge URLs.
        if (wechatUrl) {
            WebViewSetup.setup(this, webView);
        }

        webView.setWebChromeClient(new ShellWebChromeClient(this));
        webView.setWebViewClient(new ShellWebViewClient(this));
        // Loads bypass the cache, so a reload after payment fetches a fresh page.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        Map<String, String> headers = new HashMap<String, String>();
        MyApplication application = (MyApplication) this.getApplicationContext();
        AccountInfo activeOrder = application.getActiveOrder();
        Session session = SessionManager.getInstance().getSession();
        Location location = application.getLocation(true);
        // The token header is sent only with both an active order and a session; unlike the
        // fragment, the token is not tracked, since this screen is not reloaded on a token change.
        if (activeOrder != null && session != null) {
            headers.put(SessionManager.getTokenHeader(), session.getToken());
        }
        headers.put("Selrorix-OS", "Android");
        if (location != null) {
            headers.put("Selrorix-Region", String.valueOf(location.regionId));
        }
        headers.put("Selrorix-WAP-Version", "4");
        headers = Collections.unmodifiableMap(headers);
        webView.loadUrl(url, headers);
        bindUpButton();
        findViewById(R.id.close).setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that callbacks arriving after destruction skip notifyFailure.
        payHelper = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Hides the progress bar once it has faded out.
     */
    static final class AnimationEndListener3 implements Animation.AnimationListener {
        private final WebShellActivity activity;

        AnimationEndListener3(WebShellActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            activity.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Hands the prepay id of the charge to the WeChat client.
     */
    static final class ShellPrepayIdCallback implements ResponseListener<WeChatPrepayResult> {
        private final WebShellActivity activity;

        ShellPrepayIdCallback(WebShellActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(WeChatPrepayResult result) {
            // Fails on an unsuccessful response or missing params and tells the page
            // "PREPAY_FAILED" with the stored order number; unlike the fragment, it does not check
            // whether the activity is still live.
            if (!ResponseChecker.isSuccess(result) || result.params == null) {
                ToastUtil.show(activity, ResponseChecker.messageOf(result, "出错了"));
                if (activity.payHelper != null) {
                    activity.payHelper.notifyFailure(activity.orderNo, "PREPAY_FAILED");
                }
                return;
            }
            // The server's charge number replaces the URL's, so the status check later matches
            // this charge.
            if (result.chargeNum != null) {
                activity.chargeNo = result.chargeNum;
            }
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_PAY_APP_ID";
            req.partnerId = "YOUR_WECHAT_MCH_ID";
            req.prepayId = result.params.prePayId;
            req.packageValue = "Sign=WXPay";
            req.nonceStr = result.params.nonceStr;
            req.timeStamp = result.params.timestamp;
            req.sign = result.params.sign;
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
            api.sendReq(req);
        }

        @Override
        public void onError(Throwable error) {
            ToastUtil.show(activity, "出错了");
            if (activity.payHelper != null) {
                activity.payHelper.notifyFailure(activity.orderNo, "PREPAY_FAILED");
            }
        }
    }

    /**
     * After WeChat reported the payment, the page is loaded again to show what the server found.
     */
    static final class ShellChargeStatusCallback implements ResponseListener<ApiResponse> {
        private final WebShellActivity activity;
        private final String chargeNo;

        ShellChargeStatusCallback(WebShellActivity activity, String chargeNo) {
            this.activity = activity;
            this.chargeNo = chargeNo;
        }

        @Override
        public void onResult(ApiResponse result) {
            if (!ResponseChecker.isSuccess(result)) {
                ToastUtil.show(activity, ResponseChecker.messageOf(result, "出错了"));
            }
            // Reloads even after an error toast, but only if the result belongs to the latest
            // charge number.
            if (chargeNo.equals(activity.chargeNo) && activity.webView != null) {
                activity.webView.reload();
            }
        }

        @Override
        public void onError(Throwable error) {
            ToastUtil.show(activity, "出错了");
        }
    }

    static final class ShellWebChromeClient extends WebChromeClient {
        private final WebShellActivity activity;

        ShellWebChromeClient(WebShellActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Every progress update goes to onPageProgress, which acts only at 100.
            onPageProgress(activity, newProgress);
        }
    }

    /**
     * Keeps navigation in the view; on a pay page, a payment request starts the WeChat payment.
     */
    static final class ShellWebViewClient extends WebViewClient {
        private final WebShellActivity activity;

        ShellWebViewClient(WebShellActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Pay requests are taken over only on bridge pages; elsewhere such URLs load normally.
            if (activity.wechatPage && PayBridge.isPayRequest(url)) {
                activity.orderNo = PayBridge.orderIdOf(url);
                activity.chargeNo = PayBridge.chargeNoOf(url);
                requestPrepayId(activity, activity.chargeNo);
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Marks the load stopped so no later progress of 100 reveals the WebView, and hides
            // the progress bar at once without a fade.
            markStopped(activity);
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
