/*
 * Exercises two home tab actions after the first start that Host.main performs. The 电话预约 entry
 * asks for confirmation in a dialog, and its 是的 fires a call intent that Host keeps as another
 * app's screen. A banner, found by its content description, opens the web shell on a page of the
 * local server. The server is started before each test and stopped after it.
 */
package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;

import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.WebShellActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The home tab after a first start (the updater bound, the app up to date): 电话预约 asks, and 是的 calls the service number, as the manifest permits;
 * a banner opens its page in WebShellActivity.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class HomeTabTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void voiceServiceCallsTheServiceNumber() throws Exception {
        Activity home = Host.main();
        Host.tap(home, "电话预约");
        assertTrue(Host.dialogShows("通过 400 电话为您服务"));
        Host.tapDialog("是的");
        // The call intent names no component, so runUntil queues it for otherApp instead of
        // starting an activity, and the loop stops once it is queued.
        Host.runUntil(home, a -> Host.otherApp() != null, 2000);

        Intent call = Host.otherApp();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        // GET_PERMISSIONS fills requestedPermissions from the app's manifest, so this checks that
        // CALL_PHONE is declared; ACTION_CALL requires that permission on a device.
        String[] requested = home.getPackageManager().getPackageInfo(home.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(requested).contains(Manifest.permission.CALL_PHONE));
    }

    @Test
    public void bannerOpensItsPage() {
        Activity home = Host.main();
        ArrayList<View> banners = new ArrayList<>();
        // Banners arrive asynchronously and are matched by content description rather than shown
        // text, so the search is repeated on every loop step until a view is found. The list is
        // then non-empty, and the predicate holds from then on.
        home = Host.runUntil(home, a -> {
            a.getWindow().getDecorView().findViewsWithText(banners, "北京搬家 省心省力", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            return !banners.isEmpty();
        }, 5000);
        banners.get(0).performClick();

        Activity page = Host.run(home, WebShellActivity.class, 5000);

        assertTrue(page instanceof WebShellActivity);
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The expected URL is built on the running server's base URL, so the check holds whatever
        // address the server started on. The URL is compared with the last one the WebView shadow
        // recorded.
        assertEquals(Host.server.getBaseUrl() + "/m/pricing?si_id=106", shadowOf(web).getLastLoadedUrl());
    }
}
