/*
 * Checks a first start and a tour replayed later. The first test waits on the launcher until
 * Host.synced sees the region and the cities written, then swipes the tour to its end. It then
 * waits for the main screen to list the region's services and checks the tabs, the region label
 * and the service names. The second test signs in, reopens the tour from the about screen and
 * checks that finishing it ends only the tour and keeps the signed-in state.
 */
package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TabHost;

import com.selrorix.android.apps.customer_lite.ui.phone.AboutUSActivity;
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

import java.util.Arrays;
import java.util.List;

/**
 * A first start: the launcher shows the tour while the app learns its region from the server and the sync service
 * fills the provider with that region's services; the tour's "立即体验" opens the main screen with its five tabs,
 * the home tab showing the default region (北京) and the services the server serves there.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class FirstStartTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void tourOpensTheMainScreenWithTheRegionsServices() {
        // runUntil returns the top activity even when time runs out, so the synced assertion below
        // is what fails if the sync never finished within 10 s.
        Activity screen = Host.runUntil(Host.launch(), Host::synced, 10000);
        assertTrue(screen instanceof LaunchScreenActivity);
        assertTrue(Host.synced(screen));

        Host.experienceNow(screen);
        // The wait is on a service name, not only on the activity type, because the main screen is
        // on top before its list has been filled.
        screen = Host.runUntil(screen, a -> a instanceof SelrorixActivity && Host.texts(a).contains("搬家服务"), 10000);

        assertTrue(screen instanceof SelrorixActivity);
        assertEquals(5, ((TabHost) screen.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
        List<String> texts = Host.texts(screen);
        assertTrue(texts.containsAll(Arrays.asList("首页", "预约", "充值", "分享", "我的")));
        // Host.texts keeps layout order and drops blank texts, so index 0 is the first visible
        // label, which here is the region name.
        assertEquals("北京", texts.get(0));
        assertTrue(texts.containsAll(Arrays.asList("日常保洁", "深度保洁", "擦玻璃", "油烟机清洗", "空调清洗", "搬家服务")));
    }

    @Test
    public void tourReplayedFromAboutKeepsTheSignIn() {
        SelrorixActivity main = Host.signIn(Host.main(), "13912340005");
        main.findViewById(R.id.about_us).performClick();
        Activity about = Host.run(main, AboutUSActivity.class, 3000);
        about.findViewById(R.id.tour).performClick();
        Activity tour = Host.run(about, LaunchScreenActivity.class, 3000);
        Host.experienceNow(tour);
        // The tour started from the about screen finishes itself, and the preference manager still
        // reports a sign-in afterwards.
        assertTrue(tour.isFinishing());
        assertTrue(((MyApplication) RuntimeEnvironment.getApplication()).getPreferenceManager().isLoggedIn());
    }
}
