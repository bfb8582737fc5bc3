// Stand-in for the kerkee hybrid WebView bridge: runs JavaScript in the page.
package com.cyvarex.kerkee.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.cyvarex.kerkee.webview.KCWebView;

import org.json.JSONObject;

public class KCJSExecutor
{
	/** The page's global function that receives callbacks: {@code kerkeeCallback(callbackId, result)}. */
	static final String CALLBACK_FUNCTION = "kerkeeCallback";

	/** Answers the page's callback with the JSON object. */
	public static void callbackJS(KCWebView webView, String callbackId, JSONObject result)
	{
		callbackJS(webView, callbackId, result != null ? result.toString() : "null");
	}

	/** Answers the page's callback with JSON text (an object, array or value). */
	public static void callbackJS(KCWebView webView, String callbackId, String json)
	{
		evaluate(webView, "if(window." + CALLBACK_FUNCTION + ")" + CALLBACK_FUNCTION + "("
				+ JSONObject.quote(callbackId) + "," + json + ");");
	}

	/** Runs the script in the page on the main thread; a missing WebView is ignored. */
	public static void evaluate(final WebView webView, final String js)
	{
		if (webView == null) return;
		Runnable run = new Runnable()
		{
			@Override
			public void run()
			{
				webView.evaluateJavascript(js, null);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) run.run();
		else new Handler(Looper.getMainLooper()).post(run);
	}
}
