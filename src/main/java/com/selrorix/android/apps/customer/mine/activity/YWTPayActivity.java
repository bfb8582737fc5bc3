/*
 * Runs a payment page in a WebView. The page URL comes from the intent extra url, and cookies are
 * wiped before loading. Each navigation the page attempts is checked to set the activity result
 * and possibly close the screen. The back row just finishes the activity.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cmb.pb.util.CMBKeyboardFunc;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity;

public class YWTPayActivity extends FKBaseActivity {
    private LinearLayout llBack;
    private static WebView webView;
    /**
     * Result codes for the caller that started this screen; PAY_SUCCESS is set only when the page
     * reaches the payment-confirmed URL.
     */
    public static final int PAY_SUCCESS = 74274;
    public static final int PAY_FAILED = 69905;
    private static final String TAG = "YWTPayActivity";
    private String url;

    @Override
    public void dealLogicBeforeFindView() {
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void findViews() {
        setContentView(R.layout.activity_ywt_pay);
        llBack = (LinearLayout) findViewById(R.id.ll_nav_back);
        webView = (WebView) findViewById(R.id.webview_ywt);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YWTPayActivity.this.finish();
            }
        });

    }

    @Override
    public void initData() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(false);

        loadUrl();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CMBKeyboardFunc cmbKeyboardFuc = new CMBKeyboardFunc(YWTPayActivity
                        .this);
                System.out.println(url);
                Log.e(TAG, "shouldOverrideUrlLoading: " + url);
                // Reaching the callback URL closes the screen, but the checks below still run for
                // that same navigation.
                if (url.equalsIgnoreCase("https://v5.shop.example/cmbpay/callback")) {
                    finish();
                }
                // Every navigation overwrites the result, so it is PAY_SUCCESS only if the latest
                // intercepted URL was the confirmation URL; any later navigation sets PAY_FAILED
                // again.
                if (url.equals("http://netpay.cmbchina" +
                        ".com/netpayment/BaseHttp.dll?MB_EUserP_PayOK")) {
                    setResult(PAY_SUCCESS);
                } else {
                    setResult(PAY_FAILED);
                }
                // The keyboard helper sees the URL first. If it returns false the default
                // WebViewClient handling decides; otherwise the load counts as handled.
                if (!cmbKeyboardFuc.HandleUrlCall(webView, url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        });
    }

    private void loadUrl() {
        try {
            // The sync manager instance is created before cookies are removed and synced. Any
            // exception here is swallowed, so the page still loads.
            CookieSyncManager.createInstance(this.getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {

        }
        webView.loadUrl(url);
    }

    @Override
    public void setListeners() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
