/*
 * Two Robolectric tests of the customer app's start, with the server started before each test and
 * stopped after it. The first goes from the launcher through the guide to CHomeActivity, reads its
 * tab labels, then launches again to check that the guide is not shown a second time. The second
 * starts from Host.laterStart and waits for the home feed. It then picks another city and checks
 * that the feed changes with it.
 */
package com.selrorix.android.apps.customer;

import android.app.Activity;
import android.widget.TabWidget;
import android.widget.TextView;

import com.selrorix.android.apps.customer.activity.CHomeActivity;
import com.selrorix.android.apps.customer.homeactivity.activity.CityChooseActivity;
import com.selrorix.android.apps.customer.login.activity.GuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start: the guide on a first start, the splash on a later one, and the home feed the server builds for the city. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.startServer();
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    @Test
    public void firstStartPassesTheGuideToTheFiveTabsAndALaterStartSkipsIt() {
        Activity guide = Host.run(Host.launch(), GuideActivity.class, 3000);
        assertTrue(guide instanceof GuideActivity);
        Host.enterFromGuide(guide);
        Activity main = Host.run(guide, CHomeActivity.class, 3000);
        // mTabHost is read straight off the activity, and each label comes from the tab's
        // R.id.tv_icon view in tab order, so the expected list fixes both the names and their
        // order.
        TabWidget tabs = ((CHomeActivity) main).mTabHost.getTabWidget();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            labels.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tv_icon)).getText().toString());
        }
        assertEquals(asList("首页", "订单", "充值", "我的", "客服"), labels);

        // This second launch happens in the same test after the guide was passed. The predicate
        // accepts either screen so the wait ends on whichever comes first, and only CHomeActivity
        // passes the assertion.
        assertTrue(Host.runUntil(Host.launch(), a -> a instanceof GuideActivity || a instanceof CHomeActivity, 8000) instanceof CHomeActivity);
    }

    @Test
    public void homeFeedFollowsTheChosenCity() {
        // 擦玻璃 is one of the first city's feed entries, so waiting for it means the feed has
        // arrived before containsAll checks all six.
        Activity main = Host.runUntilShown(Host.laterStart(), "擦玻璃", 8000);
        assertTrue(Host.texts(main).containsAll(asList("日常保洁", "深度保洁", "油烟机清洗", "空调清洗", "擦玻璃", "搬家服务")));

        main.findViewById(R.id.ll_select_city).performClick();
        Activity cities = Host.runUntilShown(main, "北京市", 5000);
        assertTrue(cities instanceof CityChooseActivity);
        Host.tap(cities, "北京市");
        // The wait needs both the home activity and the absence of 擦玻璃, because the earlier feed
        // can still be on screen just after the pick. The new feed must keep 搬家服务, 日常保洁 and 空调清洗
        // and drop 深度保洁.
        main = Host.runUntil(cities, a -> a instanceof CHomeActivity && !Host.texts(a).contains("擦玻璃"), 8000);
        // The picker row reads 北京市 while the home header shows the shorter 北京.
        assertEquals("北京", ((TextView) main.findViewById(R.id.tt_select_city)).getText().toString());
        assertTrue(Host.texts(main).containsAll(asList("搬家服务", "日常保洁", "空调清洗")));
        assertFalse(Host.texts(main).contains("深度保洁"));
    }
}
