/*
 * Wraps a KCWebView for the hybrid shell: the constructor installs this class's chrome and page
 * clients and turns on JavaScript, DOM storage and wide-view layout. Every finished page except
 * the error page calls bridge, which reads the bridge script from the assets and evaluates it.
 * Only in that evaluation's callback are the makingBridge call and then the pending push message
 * evaluated, so the script's functions exist before anything calls them. The pending message is
 * cleared on the first bridge, so later pages get none. A main-frame load error swaps in the asset
 * error page once, tel: links open the dialler, and geolocation prompts ask the user.
 */
package com.selrorix.android.apps.customer_lite.kerkee.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.cyvarex.kerkee.webview.KCWebChromeClient;
import com.cyvarex.kerkee.webview.KCWebView;
import com.cyvarex.kerkee.webview.KCWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The hybrid shell's browser: sets the web view up, and on each loaded page runs the bridge script
 * from the assets and hands the page the app profile (LShell.makeProfile). A push message the shell
 * was opened with goes to the page once, after the first page is bridged. The top bar shows once a
 * page has loaded.
 */
public class KCDefaultBrowser {

    /**
     * Compared by equality with the finished URL in onPageFinished, so the error page is never
     * bridged.
     */
    public final String NOT_FOUND_PAGE = "file:///android_asset/lineerror.html";
    static final String BRIDGE_SCRIPT = "selrorix.kerkee-lite.min.js";

    protected KCWebView mWebView;
    private final Context mContext;
    private final RelativeLayout topNav;
    private String pendingMessage;
    /**
     * Set on the first error and never reset, so the error page loads at most once for each
     * browser.
     */
    boolean errorPageShown = false;

    public KCDefaultBrowser(Context context, KCWebView webView, String message, RelativeLayout topNav) {
        this.mContext = context;
        this.mWebView = webView;
        this.pendingMessage = message;
        this.topNav = topNav;
        init();
    }

    private void init() {
        mWebView.setWebChromeClient(new KCPermissionsWebChromeClient());
        mWebView.setWebViewClient(new KCWebPageLoadWebViewClient());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
    }

    /**
     * The view that shows the pages.
     */
    public View getView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrlExt(url);
        }
    }

    public KCWebView getWebView() {
        return mWebView;
    }

    /**
     * Reads an asset as UTF-8 text, ending each line with a newline; any exception gives null,
     * which bridge takes as no script.
     */
    public String getFromAssets(String fileName) {
        StringBuilder result = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    mContext.getResources().getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line).append('\n');
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result.toString();
    }

    final void bridge() {
        String js = getFromAssets(BRIDGE_SCRIPT);
        // Built when the page finishes, so the profile in it is the one current at that moment,
        // not at callback time.
        final String makingBridge = "selrorix.wap.makingBridge( " + LShell.makeProfile() + ")";
        final String message = pendingMessage;
        // Cleared before the asynchronous evaluation, so a second page finishing before the
        // callback cannot send the message again; when the script cannot be read, the message is
        // dropped.
        pendingMessage = null;
        if (js != null) {
            mWebView.evaluateJavascript(js, new BridgeScriptCallback(this, makingBridge, message));
        }
    }

    /**
     * Runs from BridgeScriptCallback once the bridge script has been evaluated.
     */
    final void afterBridgeScript(String makingBridge, String message) {
        mWebView.evaluateJavascript(makingBridge, null);
        // A null or empty message ends here, after the makingBridge call alone.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            // Only a message that is one JSON object goes into the script, re-serialized.
            String literal = new JSONObject(message).toString();
            mWebView.evaluateJavascript("selrorix.wap.handleReceivedPushCommand( " + literal + ")", null);
        } catch (JSONException e) {
            // not a push command
        }
    }

    /**
     * Carries the makingBridge call and the message across the asynchronous evaluation of the
     * script.
     */
    static final class BridgeScriptCallback implements ValueCallback<String> {
        private final KCDefaultBrowser browser;
        private final String makingBridge;
        private final String message;

        BridgeScriptCallback(KCDefaultBrowser browser, String makingBridge, String message) {
            this.browser = browser;
            this.makingBridge = makingBridge;
            this.message = message;
        }

        @Override
        public void onReceiveValue(String value) {
            browser.afterBridgeScript(makingBridge, message);
        }
    }

    class KCWebPageLoadWebViewClient extends KCWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // topNav may be null; when present it is shown after every finished page, the error
            // page included.
            if (topNav != null) {
                topNav.setVisibility(View.VISIBLE);
            }
            if (!NOT_FOUND_PAGE.equals(url)) {
                bridge();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A tel: link opens the dialler with the number, and returning true keeps the web view
            // from loading it; other URLs go to KCWebViewClient.
            if (url.startsWith("tel:")) {
                mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error page is shown once; a failing page after that stays as the web view shows it.
            if (!errorPageShown) {
                errorPageShown = true;
                view.loadUrl(NOT_FOUND_PAGE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Forwards only main-frame errors, and only from API 23 on, so a failing image or
            // script does not replace the page.
            if (Build.VERSION.SDK_INT >= 23 && request.isForMainFrame()) {
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(),
                        request.getUrl().toString());
            }
        }
    }

    class KCPermissionsWebChromeClient extends KCWebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                }
            };
            new AlertDialog.Builder(mContext).setMessage(origin + " 请求获取您的位置").setPositiveButton("允许", answer)
                    .setNegativeButton("拒绝", answer).setCancelable(false).show();
        }
    }
}
