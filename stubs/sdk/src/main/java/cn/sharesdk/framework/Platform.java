// Stand-in for ShareSDK: a share platform whose shares complete at once, with no network; its sign-in (authorize) answers that the user cancelled.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public abstract class Platform {

    /** The action codes ShareSDK reports for an authorization and a share. */
    public static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Reports the share as complete to the listener, on the main thread. */
    public void share(ShareParams params) {
        Log.d("ShareSDK", "share to " + name + ": " + params.title + " / " + params.text + " " + params.url);
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    /** Signing in with the platform's account is a sign-in service: here the user always cancels, reported on the main thread. */
    public void authorize() {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onCancel(Platform.this, ACTION_AUTHORIZING);
            }
        });
    }

    public static class ShareParams {
        public String title;
        public String text;
        public String url;
        public Bitmap imageData;
        public int shareType;
        /**
         * titleUrl and imageUrl are stored but never sent anywhere in this stub, while ShareSDK
         * uses them in the shares it builds.
         */
        private String titleUrl;
        private String imageUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
