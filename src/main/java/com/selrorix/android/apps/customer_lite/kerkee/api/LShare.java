/*
 * Sharing bridge exposed to JavaScript as LShare. send parses title, desc, link and identity from
 * the page's JSON into fields and maps the identity to a ShareSDK platform. It then calls shareTo,
 * which builds share params and attaches a new ShareCore as that platform's listener. ShareCore
 * turns the platform's complete, cancel and error callbacks into messages on ShareSDK's UIHandler.
 * Its handleMessage reports only completion back to the page, through KCJSBridge.callJS. Since
 * title, description and link are instance fields, shareTo relies on send having set them first.
 */
package com.selrorix.android.apps.customer_lite.kerkee.api;

import android.app.Activity;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cyvarex.kerkee.browser.KCJSBridge;
import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.bridge.KCJSObject;
import com.cyvarex.kerkee.webview.KCWebView;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LShare extends KCJSObject {

    /**
     * Identity strings the page may send, matched ignoring case; any other value shares nothing.
     */
    private final String weChatId = "we_chat";
    private final String weChatMomentsId = "we_chat_moments";
    private final String sinaId = "sina";
    private final String qqId = "qq";

    private String title;
    private String description;
    private String link;

    public static String lastIdentity;

    SoftReference<Activity>  activityRef;
    /**
     * Replaced on every share, so it references only the latest listener.
     */
    private ShareCore shareCore;

    public LShare(Activity activity) {
        activityRef = new SoftReference<Activity>(activity);
    }

    @Override
    public String getJSObjectName() {
        return "LShare";
    }

    public void send(KCWebView webView, KCArgList args) {
        String info = args.getString("info");
        if(activityRef != null) {
            Activity activity = activityRef.get();
            // get() may return null if the Activity was reclaimed; the value is passed on as is.
            ShareSDK.initSDK(activity);
        }

        try {
            JSONObject object = new JSONObject(info);
            title = object.optString("title");
            description = object.optString("desc");
            link = object.optString("link");
            String identity = object.optString("identity");  //当前客户端分享
            // An empty or missing identity starts no share and reports nothing to the page.
            if(!TextUtils.isEmpty(identity)) {
                if(identity.equalsIgnoreCase(weChatId)) {
                    shareTo(Wechat.NAME, webView);
                } else if(identity.equalsIgnoreCase(weChatMomentsId)) {
                    shareTo(WechatMoments.NAME, webView);
                } else if(identity.equalsIgnoreCase(sinaId)) {
                    shareTo(SinaWeibo.NAME, webView);
                } else if(identity.equalsIgnoreCase(qqId)) {
                    shareTo(QQ.NAME, webView);
                }
            }
        } catch (JSONException e) {
            // Malformed info only logs the stack trace; no share starts.
            e.printStackTrace();
        }
    }

    private void shareTo(String platformName, KCWebView webView) {

        // Wechat.ShareParams is used for every platform, Weibo and QQ included, so shareType 2 and
        // the launcher icon as image data apply to all of them.
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.title = title;
        sp.text = description;
        sp.url = link;
        sp.shareType = 2;
        sp.imageData = BitmapFactory.decodeResource(MyApplication.instance.getResources(),
                R.drawable.ic_launcher);
        // Sharing is skipped only when activityRef itself is null; a cleared reference still
        // reaches getPlatform with a null Activity.
        if(activityRef != null) {
            Activity activity = activityRef.get();
            ShareSDK.initSDK(activity);
            Platform platform = ShareSDK.getPlatform(activity, platformName);
            // Each share gets a fresh ShareCore, which ties its callbacks to this webView.
            shareCore = new ShareCore(this, webView);
            platform.setPlatformActionListener(shareCore);
            platform.share(sp);
        }
    }

    /**
     * A static nested class that holds the owner and webView explicitly. As both the platform
     * listener and the Handler.Callback, it moves results onto UIHandler's thread before they
     * reach the WebView.
     */
    static class ShareCore implements Handler.Callback, PlatformActionListener {
        final LShare owner;
        private KCWebView webView;

        public ShareCore(LShare share, KCWebView webView) {
            owner = share;
            this.webView = webView;
        }
        @Override
        public boolean handleMessage(Message msg) {
            // Message 2 carries the share outcome in arg1: 1 complete, 2 error, 3 cancel. Only 1
            // calls back into the page, so errors and cancels stay silent.
            switch(msg.what) {
                case 2: {
                    switch(msg.arg1) {
                        // On completion a fixed object literal is sent to the page, with code 1
                        // and a completion message.
                        case 1: {
                            // 成功
                            KCJSBridge.callJS(webView, "{ sharedId: 39173, code: 1, msg: '分享完成' }" );
                        }
                            break;
                    }
                }
                break;
                // Message 3 expects a NotificationManager in obj and cancels the notification
                // whose id is in arg1; a null manager is skipped.
                case 3:{
                    // 取消通知
                    NotificationManager nm = (NotificationManager)msg.obj;
                    if(nm != null) {
                        nm.cancel(msg.arg1);
                    }
                }
                break;
            }
            // Returning false reports the message as not fully handled by this callback.
            return false;
        }
        @Override
        public void onCancel(Platform platform, int i) {
            // The platform's action code rides in arg2 and the platform in obj.
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = 3;
            msg.arg2 = i;
            msg.obj = platform;
            UIHandler.sendMessage(msg, this);
        }
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = 1;
            msg.arg2 = i;
            msg.obj = platform;
            UIHandler.sendMessage(msg, this);
        }
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = 2;
            msg.arg2 = i;
            // On error, obj carries the Throwable instead of the platform.
            msg.obj = throwable;
            UIHandler.sendMessage(msg, this);
        }
    };
}
