/*
 * Fetches images over HTTP on a shared pool of three threads and sets them on an ImageView through
 * a main-thread handler, keeping decoded bitmaps in one process-wide LRU cache. load must be
 * called on the main thread, since it touches the view directly. The view's tag holds the last
 * address asked for, and a finished download is shown only if the tag still matches.
 */
package com.selrorix.android.platform.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程下载图片，在主线程设给 ImageView；下载过的图片留在内存缓存里
 */
public class AsyncImageLoader {

    /**
     * Shared by every instance: at most three downloads run at once, and the rest wait in the
     * queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * Capacity is in bytes because sizeOf returns each bitmap's byte count. 4 MiB is 4,194,304
     * bytes, so about four 500 by 500 ARGB_8888 bitmaps (1,000,000 bytes each) stay cached.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncImageLoader(Context context) {
    }

    /**
     * The byte marker is ignored.
     */
    public AsyncImageLoader(Context context, byte marker) {
        this(context);
    }

    public void load(final String url, final ImageView view) {
        if (url == null || view == null) {
            return;
        }
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            // A download still pending for the view's earlier address must not replace this image.
            view.setTag(url);
            view.setImageBitmap(cached);
            return;
        }
        // 视图被复用时只显示最后一次要求的图片
        view.setTag(url);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                // A failed download leaves the cache alone, and the view keeps showing what it
                // had.
                if (bitmap == null) {
                    return;
                }
                CACHE.put(url, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // Data that can't be decoded gives null here too, so nothing is cached.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
