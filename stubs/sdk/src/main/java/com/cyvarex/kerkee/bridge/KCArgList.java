// Stand-in for the kerkee hybrid WebView bridge: the arguments of a call from JavaScript.
package com.cyvarex.kerkee.bridge;

import com.cyvarex.kerkee.bridge.type.KCJSCallback;

import org.json.JSONObject;

/** The JSON object a page passes with its call; its "callbackId" names the page's callback. */
public class KCArgList
{
	private final JSONObject args;

	public KCArgList(JSONObject args)
	{
		this.args = args != null ? args : new JSONObject();
	}

	/** The argument as text (an object or array argument gives its JSON), or null if absent. */
	public String getString(String key)
	{
		return args.has(key) && !args.isNull(key) ? args.optString(key) : null;
	}

	/** The callback the page asked for, or null when it gave no "callbackId". */
	public KCJSCallback getCallback()
	{
		String callbackId = getString("callbackId");
		return callbackId != null ? new KCJSCallback(callbackId) : null;
	}

	@Override
	public String toString()
	{
		return args.toString();
	}
}
