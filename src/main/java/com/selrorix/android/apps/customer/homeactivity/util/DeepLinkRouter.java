/*
 * Turns an action string into a started screen. Empty input and unknown schemes do nothing, web
 * URLs open WebActivity with the whole string as the url extra, and selrorix hosts either start
 * one screen or switch the main screen's tab. A tab switch sets one DisplayUtils flag, brings
 * CHomeActivity forward when the caller is another screen, and posts a Selection on EventBus. Each
 * router keeps only the context it was made with, and that context decides which start flags are
 * needed.
 */
package com.selrorix.android.apps.customer.homeactivity.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selrorix.android.apps.customer.activity.CHomeActivity;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.homeactivity.activity.WebActivity;
import com.selrorix.android.apps.customer.mine.activity.InviteFriendActivity;
import com.selrorix.android.apps.customer.mine_new.Selection;
import com.selrorix.android.apps.customer.serviceproduct.activity.ServiceProductActivity;

import de.greenrobot.event.EventBus;

/**
 * Opens the screen for an action the server or the code hands on: the main tabs
 * (selrorix://home, cart, me, contact-us), the invite share (selrorix://share?method=...), a service
 * item (selrorix://service?id=...) and web pages (http/https).
 */
public class DeepLinkRouter {
    private final Context context;

    private DeepLinkRouter(Context context) {
        this.context = context;
    }

    /**
     * Not a singleton: every call builds a new router around the given context.
     */
    public static DeepLinkRouter getInstance(Context context) {
        return new DeepLinkRouter(context);
    }

    public void handleUri(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Uri uri = Uri.parse(action);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            start(new Intent(context, WebActivity.class).putExtra("url", action));
            return;
        }
        if (!"selrorix".equalsIgnoreCase(scheme)) {
            return;
        }
        // A selrorix URI with no host maps to "", which matches no case and does nothing.
        // Switching on a null String would throw a NullPointerException.
        String host = uri.getHost() == null ? "" : uri.getHost();
        switch (host) {
            case "home":
                DisplayUtils.flagM = true;
                showTab(0);
                break;
            case "cart":
                DisplayUtils.flagN = true;
                showTab(2);
                break;
            case "me":
                DisplayUtils.flagO = true;
                showTab(3);
                break;
            case "contact-us":
                // The nav bar shows the orders page for this action.
                DisplayUtils.flagP = true;
                showTab(1);
                break;
            case "share":
                // The method query parameter is not read here, so every share link opens the same
                // invite screen.
                start(new Intent(context, InviteFriendActivity.class));
                break;
            case "service":
                String id = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(id)) {
                    start(new Intent(context, ServiceProductActivity.class).putExtra("serviceId", id));
                }
                break;
        }
    }

    /**
     * CHomeActivity picks the tab from the flag just set, when it resumes or gets the Selection.
     */
    private void showTab(int index) {
        // From any other context, CLEAR_TOP closes the screens above an existing CHomeActivity and
        // SINGLE_TOP reuses that instance rather than creating a new one.
        if (!(context instanceof CHomeActivity)) {
            start(new Intent(context, CHomeActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        // A plain, non-sticky post reaches only subscribers registered at that moment. That is why
        // the flag set just before this call also carries the choice.
        EventBus.getDefault().post(new Selection(index, true));
    }

    private void start(Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
