/*
 * Covers what happens at launch depending on the latest customer_lite version the server reports.
 * hear registers a local receiver for the updater's three actions before the launch, and the tests
 * check which action arrived. With no newer version, a signed-in start must reach SelrorixActivity
 * with APP_UP_TO_DATE heard. With 0.6.0 set as optional or forced, the launch screen must show its
 * download and then send an install view intent for a file that names that version.
 */
package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.selrorix.android.apps.customer_lite.ui.phone.LaunchScreenActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The updater, bound as the system binds it at each start, checks the server's latest lite version at the start: the app's own
 * version lets a signed-in later start go from the splash to the main screen; a newer one, optional or forced,
 * brings up the launch screen's download, which runs to the package installer.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class UpdateTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void laterStartWithNoNewerVersionGoesFromTheSplashToTheMainScreen() {
        // Signing in first makes the following launch a signed-in later start. The returned
        // activity is not needed.
        Host.signIn(Host.main(), "13800000016");
        // The receiver is registered before the launch so that the updater's answer is recorded
        // however early it comes.
        List<String> heard = hear();

        Activity launch = Host.launch();
        // The splash opens the main screen on its own 4 s timer (the looper's clock, 20 ms a round), whatever the
        // updater's check has answered yet.
        Activity screen = Host.runUntil(launch, a -> a instanceof SelrorixActivity
                && heard.contains("com.selrorix.android.updater.action.APP_UP_TO_DATE"), 20000);

        // Host.launch returns the launcher activity, which must be the splash.
        assertTrue(launch instanceof LaunchScreenActivity);
        assertTrue(screen instanceof SelrorixActivity);
        assertTrue(heard.contains("com.selrorix.android.updater.action.APP_UP_TO_DATE"));
    }

    @Test
    public void optionalUpdateDownloadsToTheInstaller() throws Exception {
        // Empty options lead to the UPDATES_AVAILABLE announcement, while "F" in the next test
        // leads to FORCED_UPDATES_AVAILABLE.
        downloadsToTheInstaller("", "com.selrorix.android.updater.action.UPDATES_AVAILABLE");
    }

    @Test
    public void forcedUpdateDownloadsToTheInstaller() throws Exception {
        downloadsToTheInstaller("F", "com.selrorix.android.updater.action.FORCED_UPDATES_AVAILABLE");
    }

    private static void downloadsToTheInstaller(String options, String announced) throws Exception {
        // A version set on the server for customer_lite, with options deciding which of the two
        // update actions is announced.
        Host.server.setLatestVersion("customer_lite", "0.6.0", options);
        List<String> heard = hear();
        // The download has started once the launch screen shows 正在下载更新.
        Activity screen = Host.runUntil(Host.launch(), a -> Host.texts(a).contains("正在下载更新"), 10000);
        assertTrue(screen instanceof LaunchScreenActivity);
        assertTrue(heard.contains(announced));

        // The wait ends when an intent for another app, here the package installer, has been sent.
        Host.runUntil(screen, a -> Host.otherApp() != null, 10000);

        Intent install = Host.otherApp();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file the install intent points to is read as UTF-8 text and must name version 0.6.0,
        // the one set above.
        String apk = new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(apk.contains("\"version\":\"0.6.0\""));
    }

    /** What the updater announces in the app, as the launch screen's receiver hears it. */
    private static List<String> hear() {
        // A CopyOnWriteArrayList lets the receiver add actions while a wait condition reads the
        // list.
        List<String> heard = new CopyOnWriteArrayList<>();
        IntentFilter filter = new IntentFilter("com.selrorix.android.updater.action.APP_UP_TO_DATE");
        filter.addAction("com.selrorix.android.updater.action.UPDATES_AVAILABLE");
        filter.addAction("com.selrorix.android.updater.action.FORCED_UPDATES_AVAILABLE");
        // LocalBroadcastManager delivers only broadcasts sent through it within this application,
        // so the list holds the updater's in-app announcements.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        return heard;
    }
}
