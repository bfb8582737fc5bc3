/*
 * Runs the app from launch the way a user would and records the result instead of asserting
 * anything. It starts the server, launches the app and waits until Host::synced holds. If the
 * front screen is not yet SelrorixActivity, it goes through the tour with experienceNow. It then
 * runs the main screen a further 3000 ms, prints its texts and saves a screenshot. The finally
 * block stops the server however the run ends, because this class has no @After to do it.
 */
package com.selrorix.android.apps.customer_lite;

import android.app.Activity;

import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

/**
 * The lite app's start, run by the README's start command (surefire's test patterns skip it):
 * the backend stand-in on loopback (set before the application is created, as its onCreate calls the server),
 * the launcher activity from the manifest, then the app's own navigation. A first start shows the tour:
 * swiped to its last page, whose "立即体验" opens the main screen.
 * Prints what the main screen shows and writes target/start-customer_lite.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class Start {

    @Test
    public void start() throws Exception {
        Host.startServer();
        try {
            // The user reads the tour while the app learns its region and syncs that region's services.
            Activity screen = Host.runUntil(Host.launch(), Host::synced, 8000);
            // Any front screen other than SelrorixActivity is taken to be the first start's tour.
            if (!(screen instanceof SelrorixActivity)) {
                System.out.println("First start, " + screen.getClass().getSimpleName() + ": " + Host.texts(screen));
                Host.experienceNow(screen);
                screen = Host.run(screen, SelrorixActivity.class, 5000);
            }
            // A null target lets the main screen run for 3000 ms, so its content can load before
            // it is printed and captured.
            screen = Host.run(screen, null, 3000);
            System.out.println("Main screen, " + screen.getClass().getSimpleName() + ": " + Host.texts(screen));
            File png = new File("target/start-customer_lite.png");
            Host.shot(screen, png);
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            Host.stopServer();
        }
    }
}
