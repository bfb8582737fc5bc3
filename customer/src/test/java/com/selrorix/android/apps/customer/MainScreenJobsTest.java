/*
 * Checks what the main screen does on its own after a later start, each time against a fresh
 * BackendServer: the customer-service tab opening online chat or a dial, the update dialog when
 * the server reports a newer version, and the ad popup and a feed item opening their service
 * screens. Each check waits through Host and asserts on what the app started or showed.
 */
package com.selrorix.android.apps.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;
import com.selrorix.android.apps.customer.activity.CHomeActivity;
import com.selrorix.android.apps.customer.serviceproduct.activity.ServiceProductActivity;
import com.selrorix.android.apps.customer.view.UpdateAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's own jobs: the customer-service popup, the update check, the ad popup and a feed item's action. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    /**
     * Every test gets its own server, so the version set in one test cannot leak into another.
     */
    @Before
    public void setUp() throws Exception {
        Host.startServer();
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    @Test
    public void customerServiceTabOpensOnlineServiceWithTheServersStaffOrDials() {
        CHomeActivity main = Host.laterStart();
        // Tab 4 shows the panel that offers online service or a phone call.
        Host.tab(main, 4);
        assertTrue(main.findViewById(R.id.ll_choose_kefu).isShown());
        main.findViewById(R.id.text_online).performClick();
        Activity service = Host.run(main, ServiceMessageActivity.class, 5000);
        ConsultSource source = (ConsultSource) service.getIntent().getSerializableExtra(ServiceMessageActivity.EXTRA_SOURCE);
        // The staff id in the consult source must be the one the server supplies.
        assertEquals(300001L, source.staffId);

        service.finish();
        // After the chat screen finishes, runUntil resumes the main screen; the tab is then
        // selected again.
        main = (CHomeActivity) Host.run(service, CHomeActivity.class, 2000);
        Host.tab(main, 4);
        main.findViewById(R.id.text_call).performClick();
        // The dial intent names no component, so runUntil would drop it; it is read straight from
        // the application's queue instead.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() {
        // The newer version is set before the app starts, so the start-up version check sees it.
        Host.server.setLatestVersion("1", "5.1.10", "");
        CHomeActivity main = Host.laterStart();
        Host.runUntil(main, a -> ShadowDialog.getLatestDialog() instanceof UpdateAlertDialog, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateAlertDialog && dialog.isShowing());
    }

    @Test
    public void adPopupAndFeedItemsOpenTheirServiceScreens() {
        CHomeActivity main = Host.laterStart();
        // The ad popup appears only after the home data has loaded, so the test waits for its
        // container to show.
        Host.runUntil(main, a -> a.findViewById(R.id.rl_ad_view).isShown(), 5000);
        main.findViewById(R.id.img_ad_view).performClick();
        Activity service = Host.run(main, ServiceProductActivity.class, 3000);
        // The ad opens the service screen with the id it carries.
        assertEquals("102", service.getIntent().getStringExtra("serviceId"));

        service.finish();
        // Two waits: first for the main screen to be back on top, then for the feed to show the
        // item.
        main = (CHomeActivity) Host.runUntil(Host.run(service, CHomeActivity.class, 2000), a -> Host.texts(a).contains("擦玻璃"), 5000);
        Host.tap(main, "擦玻璃");
        service = Host.run(main, ServiceProductActivity.class, 3000);
        assertEquals("105", service.getIntent().getStringExtra("serviceId"));
    }
}
