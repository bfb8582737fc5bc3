package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selrorix.android.apps.customer_lite.Location;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.AccountInfo;
import com.selrorix.android.apps.customer_lite.testpay.HashUtil;
import com.selrorix.android.apps.customer_lite.ui.BaseFragmentActivity;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.PayBridge;
import com.selrorix.android.common.webview.WebViewSetup;
import com.selrorix.android.platform.session.Session;
import com.selrorix.android.platform.session.SessionManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * 通用WebView，提供简单的WebView功能。
 */
public class WebShellActivity extends BaseFragmentActivity {

    WebView webView;
    protected String url;
    String orderNo;
    String chargeNo;
    View progressBar;
    Animation fadeIn, fadeOut;
    boolean stopped;
    Animation.AnimationListener animationEndListener = new AnimationEndListener3(this);
    PayBridge payHelper;
    private WebShellActivity$ReceiveBroadCast receiver;
    private boolean wechatUrl = false;
    boolean wechatPage = false;

    /**
     * Signs the pay request fields together with the API key.
     */
    static String buildPaySign(PayReq payReq) {
        return HashUtil.digest(String.format("appid=%s&noncestr=%s&package=%s&partnerid=%s&prepayid=%s&timestamp=%s&key=%s",
                payReq.appId, payReq.nonceStr, payReq.packageValue, payReq.partnerId, payReq.prepayId, payReq.timeStamp, "YOUR_WECHAT_PAY_API_KEY").toString().getBytes())
                .toUpperCase();
    }

    /**
     * Fades the page in and the progress bar out once loading reaches 100.
     */
    static void onPageProgress(WebShellActivity activity, int progress) {
        if (!activity.stopped && 100 == progress) {
            View webView = activity.webView;
            View progressBar = activity.progressBar;
            webView.setVisibility(View.VISIBLE);
            activity.fadeIn.setAnimationListener(null);
            webView.startAnimation(activity.fadeIn);
            activity.fadeOut.setAnimationListener(activity.animationEndListener);
            progressBar.startAnimation(activity.fadeOut);
        }
    }

    static void requestPrepayId(WebShellActivity activity, String chargeNo) {
        ApiClientProvider.get((Context) activity).getApiClient().requestPrepay(chargeNo, new ShellPrepayIdCallback(activity));
    }

    static void queryChargeStatus(WebShellActivity activity, String chargeNo) {
        ApiClientProvider.get((Context) activity).getApiClient().queryWeChatCharge(chargeNo, new ShellChargeStatusCallback(activity, chargeNo));
    }

    /**
     * Digest of a random number, used as the pay request nonce.
     */
    static String generateNonce() {
        return HashUtil.digest(String.valueOf(new Random().nextInt(10000)).getBytes());
    }

    static boolean markStopped(WebShellActivity activity) {
        activity.stopped = true;
        return true;
    }

    @Override
    public void finish() {
        webView.stopLoading();
        super.finish();
    }

    @Override
    public void onBackPressed() {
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
        if (url != null || intent.hasExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA")) {
            if (url == null) {
                url = intent.getStringExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA");
            }
            final String titleText = intent.getStringExtra("TITLE");
            setTitle(titleText);
            wechatUrl = PayBridge.isBridgeUrl(url);
            wechatPage = wechatUrl;
        }
        webView = (WebView) findViewById(R.id.webview);
        progressBar = findViewById(R.id.progress_bar);

        receiver = new WebShellActivity$ReceiveBroadCast(this);
        IntentFilter filter = new IntentFilter("WXCHAT_CHANNEL");
        registerReceiver(receiver, filter);
        webView.setVisibility(View.GONE);
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_slow);
        fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        if (wechatPage) {
            payHelper = new PayBridge(this, webView);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (wechatUrl) {
            WebViewSetup.setup(this, webView);
        }

        webView.setWebChromeClient(new ShellWebChromeClient(this));
        webView.setWebViewClient(new ShellWebViewClient(this));
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        Map<String, String> headers = new HashMap<String, String>();
        MyApplication application = (MyApplication) this.getApplicationContext();
        AccountInfo activeOrder = application.getActiveOrder();
        SessionManager.getInstance();
        Session session = SessionManager.getInstance().getSession();
        Location location = application.getLocation(true);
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
        payHelper = null;
        unregisterReceiver(receiver);
    }
}
