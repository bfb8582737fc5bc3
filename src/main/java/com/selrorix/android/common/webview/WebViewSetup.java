/*
 * Turns on JavaScript and DOM storage for a WebView and appends an app marker to its default user
 * agent.
 */
package com.selrorix.android.common.webview;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings of the web views that show the app's own pages: scripts, storage and the app's name
 * in the user agent, so the pages know they run inside the app.
 */
public final class WebViewSetup {

    private WebViewSetup() {
    }

    public static void setup(Activity activity, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The marker is appended to the default text, and each call adds it again.
        settings.setUserAgentString(settings.getUserAgentString() + " SelrorixLite/Android");
    }
}
