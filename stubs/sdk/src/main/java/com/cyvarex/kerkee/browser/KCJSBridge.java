// Stand-in for the kerkee hybrid WebView bridge: keeps the native objects and dispatches the page's calls.
package com.cyvarex.kerkee.browser;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.cyvarex.kercore.debug.KCLog;
import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.bridge.KCJSExecutor;
import com.cyvarex.kerkee.bridge.KCJSObject;
import com.cyvarex.kerkee.webview.KCWebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class KCJSBridge
{
	/** The name under which pages find the bridge: {@code kerkee.callNative(object, method, argsJson)}. */
	public static final String JS_NAME = "kerkee";

	private static final Map<String, KCJSObject> objects = new HashMap<String, KCJSObject>();

	/** Keeps the object under its JS name; a later object of the same name replaces it. */
	public static void registObject(KCJSObject jsObject)
	{
		synchronized (objects)
		{
			objects.put(jsObject.getJSObjectName(), jsObject);
		}
	}

	/** Runs the script in the page. */
	public static void callJS(KCWebView webView, String js)
	{
		KCJSExecutor.evaluate(webView, js);
	}

	/** Calls {@code objectName.methodName(webView, args)} on the main thread. */
	static void dispatch(final KCWebView webView, String objectName, String methodName, String argsJson)
	{
		final KCJSObject target;
		synchronized (objects)
		{
			target = objects.get(objectName);
		}
		final Method method = target != null ? findMethod(target.getClass(), methodName) : null;
		if (method == null)
		{
			KCLog.e("no native method " + objectName + "." + methodName);
			return;
		}
		JSONObject json;
		try
		{
			json = argsJson == null || argsJson.length() == 0 ? new JSONObject() : new JSONObject(argsJson);
		}
		catch (Exception e)
		{
			KCLog.e("bad arguments for " + objectName + "." + methodName + ": " + argsJson);
			return;
		}
		final KCArgList args = new KCArgList(json);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, webView, args);
				}
				catch (Exception e)
				{
					KCLog.e("native method failed: " + method + ": " + e.getCause());
					if (KCLog.DEBUG) e.printStackTrace();
				}
			}
		});
	}

	private static Method findMethod(Class<?> cls, String name)
	{
		for (Method m : cls.getMethods())
		{
			Class<?>[] types = m.getParameterTypes();
			if (m.getName().equals(name) && types.length == 2 && types[0].isAssignableFrom(KCWebView.class)
					&& types[1] == KCArgList.class)
			{
				return m;
			}
		}
		return null;
	}

	/** The object each KCWebView hands to its pages as {@link #JS_NAME}. */
	public static class JSEntry
	{
		private final KCWebView webView;

		public JSEntry(KCWebView webView)
		{
			this.webView = webView;
		}

		@JavascriptInterface
		public void callNative(String objectName, String methodName, String argsJson)
		{
			dispatch(webView, objectName, methodName, argsJson);
		}
	}
}
