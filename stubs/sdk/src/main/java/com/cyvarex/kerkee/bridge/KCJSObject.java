// Stand-in for the kerkee hybrid WebView bridge: a native object that pages call by name.
package com.cyvarex.kerkee.bridge;

/**
 * Pages call a public method {@code name(KCWebView, KCArgList)} of the object (static or not)
 * through the name this returns.
 */
public abstract class KCJSObject
{
	public abstract String getJSObjectName();
}
