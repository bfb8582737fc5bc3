// Stand-in for the UMeng share SDK: a share that completes at once, with no network.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    /** Reports the share as done to the listener, on the main thread. */
    public void share() {
        Log.d("ShareAction", "share to " + platform + ": " + title + " / " + text + " " + targetUrl + " " + media);
        final SHARE_MEDIA sharedTo = platform;
        final UMShareListener l = listener;
        if (l == null) {
            return;
        }
        // Every share ends in onResult in this stub, never onError or onCancel, which the UMeng
        // SDK calls when a share fails or is cancelled.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onResult(sharedTo);
            }
        });
    }
}
