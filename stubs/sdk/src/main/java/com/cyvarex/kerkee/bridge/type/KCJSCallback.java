// Stand-in for the kerkee hybrid WebView bridge: a page's callback, answered with JSON.
package com.cyvarex.kerkee.bridge.type;

import com.cyvarex.kerkee.bridge.KCJSExecutor;
import com.cyvarex.kerkee.webview.KCWebView;

public class KCJSCallback
{
	private final String callbackId;

	public KCJSCallback(String callbackId)
	{
		this.callbackId = callbackId;
	}

	/** Sends the JSON text to the page's callback. */
	public void callbackToJS(KCWebView webView, String json)
	{
		KCJSExecutor.callbackJS(webView, callbackId, json);
	}
}
