// Stand-in for the kerkee core library (kercore): its stream helpers.
package com.cyvarex.kercore.io;

import java.io.Closeable;

public class IOUtil
{
	/** Closes the stream or channel, if any, and ignores a failure to close it. */
	public static void closeQuietly(Closeable closeable)
	{
		if (closeable == null) return;
		try
		{
			closeable.close();
		}
		catch (Exception ignore)
		{
		}
	}
}
