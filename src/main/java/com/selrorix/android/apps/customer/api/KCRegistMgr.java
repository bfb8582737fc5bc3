/*
 * Registers the app's JavaScript bridge objects with KCJSBridge, giving each one that needs it the
 * Activity passed in at construction.
 */
package com.selrorix.android.apps.customer.api;

import android.app.Activity;

import com.cyvarex.kerkee.browser.KCJSBridge;

import java.lang.ref.SoftReference;

public class KCRegistMgr
{
    SoftReference<Activity> abcSoftRef;
    /**
     * This strong reference keeps the Activity reachable for as long as this manager is, so the
     * soft reference cannot be cleared in that time.
     */
    Activity activity;
    public KCRegistMgr(Activity activity)
    {
        abcSoftRef = new SoftReference<>(activity);
        this.activity = activity;
    }

    /**
     * Each registered object is handed the same Activity; LPushClient and LDevice take none. If
     * the soft reference has been cleared, act is null and those objects receive null.
     */
    public void registClass()
    {
        Activity act = null;
        if (abcSoftRef != null)
            act = abcSoftRef.get();

        KCJSBridge.registObject(new LAlipay(act));
        KCJSBridge.registObject(new LCart(act));
        KCJSBridge.registObject(new LShell(act));
        KCJSBridge.registObject(new LPushClient());
        KCJSBridge.registObject(new LUnionPay(act));
        KCJSBridge.registObject(new LWeChat(act));

        KCJSBridge.registObject(new LCmbPay(act));
        KCJSBridge.registObject(new LDevice());
    }
}
