/*
 * Builds the library's request queues, dispatchers and download managers. Each queue or dispatcher
 * gets a network made from an HTTP config and, when a context is given, a disk cache in a folder
 * under the app cache directory. newRequestQueue starts the queue before returning it, but
 * newDispatcher returns its dispatcher unstarted. getDownloader creates one shared download
 * manager the first time it is called.
 */
package com.cyvarex.kernet;

import android.content.Context;

import com.cyvarex.kernet.download.DownloadManager;
import com.cyvarex.kernet.http.BasicNetwork;
import com.cyvarex.kernet.http.Cache;
import com.cyvarex.kernet.http.DefaultHttpConfig;
import com.cyvarex.kernet.http.DiskCache;
import com.cyvarex.kernet.http.HttpConfig;
import com.cyvarex.kernet.http.Network;
import com.cyvarex.kernet.http.RequestDispatcher;
import com.cyvarex.kernet.http.RequestQueue;

import java.io.File;

/**
 *  Kernet, is a http library for android to make network communications.
 *  All http network access is make by {@link Network}s in this library.
 */
public class Kernet
{

    /** Default on-disk cache directory. */
    private static final String CACHE_DIR_NAME = "kernet";


    /**
     * Shared manager returned by getDownloader; it is created on the first call and never reset
     * here.
     */
    private static DownloadManager downloader = null;


    private static Network createNetwork(HttpConfig httpConfig)
    {
        // A null config falls back to the default configuration, so every overload can simply pass
        // null.
        if (httpConfig == null)
        {
            httpConfig = new DefaultHttpConfig();
        }
        return new BasicNetwork(httpConfig);
    }

    private static Cache createCache(Context context)
    {
        Cache cache = null;
        // With a null context no disk cache is built, and null is passed on as the cache.
        if (context != null)
        {
            File cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);
            cache = new DiskCache(cacheDir);
        }
        return cache;
    }


    /**
     * Creates a default instance of the request queue.
     */
    public static RequestQueue newRequestQueue(Context context, HttpConfig httpConfig)
    {
        final RequestQueue queue = new RequestQueue(createCache(context), createNetwork(httpConfig));
        // The queue is started here, so callers always get a running queue.
        queue.start();
        return queue;
    }


    public static RequestQueue newRequestQueue(Context context)
    {
        return newRequestQueue(context, null);
    }




    public static RequestDispatcher newDispatcher(Context context, HttpConfig httpConfig)
    {
        // Unlike newRequestQueue, the dispatcher is returned without being started.
        return new RequestDispatcher(createCache(context), createNetwork(httpConfig));
    }

    public static RequestDispatcher newDispatcher(Context context)
    {
        return newDispatcher(context, null);
    }




    public static DownloadManager createDownloader(String serialUrl, int maxTasks)
    {
        return new DownloadManager(serialUrl, maxTasks);
    }

	/**
	 * The method is synchronized so that concurrent first calls create only one manager.
	 */
	public static synchronized DownloadManager getDownloader()
	{
		if (null== downloader)
		{
			// The cache directory name is reused as the serialUrl argument, and 5 tasks are
			// allowed.
			downloader = createDownloader(CACHE_DIR_NAME, 5);
		}
		return downloader;
	}
}
