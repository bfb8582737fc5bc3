// Stand-in for the kerkee hybrid WebView bridge: the WebView that carries the JS bridge.
package com.cyvarex.kerkee.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.cyvarex.kerkee.browser.KCJSBridge;

import java.util.Map;

/**
 * A WebView whose pages reach the objects registered with {@link KCJSBridge} through the
 * JavaScript object {@code kerkee} (see {@link KCJSBridge.JSEntry}).
 */
public class KCWebView extends WebView
{
	public KCWebView(Context context)
	{
		super(context);
		setup();
	}

	public KCWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setup();
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	private void setup()
	{
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new KCJSBridge.JSEntry(this), KCJSBridge.JS_NAME);
	}

	public void loadUrlExt(String url)
	{
		loadUrl(url);
	}

	public void loadUrlExt(String url, Map<String, String> headers)
	{
		loadUrl(url, headers);
	}
}
