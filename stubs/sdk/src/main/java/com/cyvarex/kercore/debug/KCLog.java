// Stand-in for the kerkee core library (kercore): its debug log.
package com.cyvarex.kercore.debug;

import android.util.Log;

public class KCLog
{
	/** Turns on the stack traces that callers print only in debug builds. */
	public static boolean DEBUG = false;

	public static void e(String msg)
	{
		Log.e("kerkee", msg);
	}
}
