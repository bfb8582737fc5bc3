/*
 * Starts the server, launches the customer app and, when the first screen is not CHomeActivity,
 * walks through the guide to reach it. It then runs the main screen once more, prints its texts
 * and saves a screenshot. The server stays up for the whole run and is stopped in the finally
 * block, even when a step throws.
 */
package com.selrorix.android.apps.customer;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The customer app's start, run by the README's start command (surefire's test patterns skip it):
 * the backend stand-in on loopback, the launcher activity from the manifest, then the app's own navigation.
 * A first start shows the guide: swiped to its last page, whose "enter" opens the main screen.
 * Prints what the main screen shows and writes target/start-customer.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.startServer();
        try {
            Activity screen = Host.run(Host.launch(), null, 1500);
            // The main activity is looked up by name at run time, so the check that follows works
            // on whatever instance run returned without the class being referred to at compile
            // time.
            Class<?> main = Class.forName("com.selrorix.android.apps.customer.activity.CHomeActivity");
            // Any screen other than the main activity is treated as the first-start guide, while a
            // start that lands straight on the main screen skips this branch.
            if (!main.isInstance(screen)) {
                System.out.println("First start, " + screen.getClass().getSimpleName() + ": " + Host.texts(screen));
                Host.enterFromGuide(screen);
                screen = Host.run(screen, main, 5000);
            }
            // The main screen is run again with no class to wait for before its texts are printed
            // and it is captured; the screenshot path is relative to the working directory.
            screen = Host.run(screen, null, 3000);
            System.out.println("Main screen, " + screen.getClass().getSimpleName() + ": " + Host.texts(screen));
            File png = new File("target/start-customer.png");
            Host.shot(screen, png);
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            // Stopping in finally means the server never outlives a failed run.
            Host.stopServer();
        }
    }
}
