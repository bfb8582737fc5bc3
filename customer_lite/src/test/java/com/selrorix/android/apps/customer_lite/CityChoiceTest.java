/*
 * Binds a SyncService built by Robolectric to the application so the app's binds reach it, then
 * picks the first listed city and checks that the home tab takes that city and its services.
 * SyncService.getServicesRevise for 310100 is 0 before the pick and must be nonzero after, which
 * ties the services shown to the sync service's work.
 */
package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.widget.ListView;

import com.selrorix.android.apps.customer_lite.provider.SyncService;
import com.selrorix.android.apps.customer_lite.ui.phone.SelectLocationActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.List;

/**
 * The home tab's city: the city screen lists the served cities the sync service wrote from the server's regions;
 * picking 上海 asks the sync service (through its Messenger) for 上海's services, and the home tab then shows 上海
 * with its services.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class CityChoiceTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void stopServer() {
        Host.stopServer();
    }

    @Test
    public void pickedCityBringsItsServicesToTheHomeTab() {
        SelrorixActivity main = Host.main();
        Application app = RuntimeEnvironment.getApplication();
        SyncService sync = Robolectric.buildService(SyncService.class).create().get();
        // The shadow maps the SyncService component to the binder from onBind(null), so a bind
        // from the app gets this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncService.class), sync.onBind(null));
        assertEquals(0, SyncService.getServicesRevise(app, 310100));

        main.findViewById(R.id.location).performClick();
        Activity cities = Host.run(main, SelectLocationActivity.class, 5000);
        // The wait ends once 成都 shows, then all five cities are checked and 上海 must come before
        // 北京.
        cities = Host.runUntil(cities, a -> Host.texts(a).contains("成都"), 5000);
        List<String> texts = Host.texts(cities);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("上海", "北京", "杭州", "深圳", "成都")));
        assertTrue(texts.indexOf("上海") < texts.indexOf("北京"));

        ListView list = (ListView) cities.findViewById(android.R.id.list);
        // performItemClick on row 0, with its view, position and id, acts as a tap, and the check
        // that follows expects that row to be 上海.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        // 北京 serves 日常保洁 and 搬家服务 too: wait for the home tab to show 上海.
        Activity home = Host.runUntil(cities, a -> a instanceof SelrorixActivity && "上海".equals(Host.texts(a).get(0))
                && Host.texts(a).containsAll(Arrays.asList("日常保洁", "搬家服务")), 8000);

        // The home tab's first text is the city name.
        assertEquals("上海", Host.texts(home).get(0));
        assertTrue(SyncService.getServicesRevise(app, 310100) != 0);
        assertTrue(Host.texts(home).toString(), Host.texts(home).containsAll(Arrays.asList("日常保洁", "搬家服务")));
        // The fixed entries stay beside the new city's service buttons.
        assertNotNull(home.findViewById(R.id.action_appointments));
    }
}
