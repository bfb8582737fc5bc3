// Stand-in for the kerkee hybrid WebView bridge: its WebChromeClient (the platform's behaviour).
package com.cyvarex.kerkee.webview;

import android.webkit.WebChromeClient;

public class KCWebChromeClient extends WebChromeClient
{
}
