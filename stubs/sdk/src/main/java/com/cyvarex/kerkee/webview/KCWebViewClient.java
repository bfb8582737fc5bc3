// Stand-in for the kerkee hybrid WebView bridge: its WebViewClient (the platform's behaviour).
package com.cyvarex.kerkee.webview;

import android.webkit.WebViewClient;

public class KCWebViewClient extends WebViewClient
{
}
