/*
 * Registers the app's native objects with KCJSBridge so that web pages can call them. Objects that
 * need an Activity get the one given at construction.
 */
package com.selrorix.android.apps.customer_lite.kerkee.api;

import android.app.Activity;

import com.cyvarex.kerkee.browser.KCJSBridge;

import java.lang.ref.SoftReference;

public class KCRegistMgr {

    SoftReference<Activity>  activityRef;

    public KCRegistMgr(Activity activity) {
        activityRef = new SoftReference<Activity>(activity);
    }
    public void registClass() {

        // If the soft reference was cleared, a null Activity is passed on to the objects that take
        // one.
        Activity activity = (activityRef != null) ? activityRef.get() : null;

        KCJSBridge.registObject(new LAlipay(activity));
        KCJSBridge.registObject(new LShell());
        KCJSBridge.registObject(new LPushClient());
        KCJSBridge.registObject(new LUnionPay(activity));
        KCJSBridge.registObject(new LWeChat(activity));
        KCJSBridge.registObject(new LShare(activity));
        KCJSBridge.registObject(new lairenwap());
    }

}
