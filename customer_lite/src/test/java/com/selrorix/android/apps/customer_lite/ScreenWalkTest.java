/*
 * Walks the lite app under Robolectric from its first start: the tour pages, the main screen with
 * its location, activities, voice and service controls, each of its tabs, then the account
 * controls after a sign-in. Each step touches a control at the middle of its visible place, waits
 * through Host for the expected screen, checks it with assertUsable and finishes it, so the walk
 * always returns to the main screen. assertUsable and shown together flag any text or identified
 * clickable view with no size or lying outside the window while not inside a scrolling container;
 * the Config also installs FrameworkTabs.Host and FrameworkTabs.Spec as shadows.
 */
package com.selrorix.android.apps.customer_lite;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.ui.account.phone.BillingHistoryActivity;
import com.selrorix.android.apps.customer_lite.ui.account.phone.CoinsActivity;
import com.selrorix.android.apps.customer_lite.ui.account.phone.MyReviewsActivity;
import com.selrorix.android.apps.customer_lite.ui.account.phone.SetupPaymentPassphraseActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.AboutUSActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.ActivitiesActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.BookingAppointmentActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.CouponsActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.FavoritesActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.FeedbackActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SelectLocationActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SignInActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens within three touches of a first start, on a phone of 360 by 740 dp, reached by touches at the controls'
 * places: each control and text that a screen shows has a size and lies on the screen (or in a list or scroll view).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h740dp", shadows = {FrameworkTabs.Host.class, FrameworkTabs.Spec.class})
public class ScreenWalkTest {

    // Host's server is started before the test and stopped by tearDown after it, so each run pairs
    // one start with one stop.
    @Before
    public void setUp() throws Exception {
        Host.startServer();
    }

    @After
    public void tearDown() {
        Host.stopServer();
    }

    @Test
    public void eachScreenNearTheStartShowsItsControlsOnAPhoneAndTakesTouches() {
        // Waits up to 10000 ms until Host.synced holds before the tour is checked.
        Activity tour = Host.runUntil(Host.launch(), Host::synced, 10000);
        assertUsable(tour);
        ViewPager pager = (ViewPager) tour.findViewById(R.id.slide);
        // Jumps to the last page without animation; touch idles the looper before it reads the
        // place, so the text found on that page is laid out.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        touch(tour, textView(tour, "立即体验"));
        // Waits until the main screen shows the given text with no dialog open, since a shown
        // dialog would take the touches meant for the main window.
        SelrorixActivity main = (SelrorixActivity) Host.runUntil(tour, a -> a instanceof SelrorixActivity
                && Host.texts(a).contains("日常保洁") && Host.shownDialog() == null, 10000);
        assertUsable(main);
        visit(main, main.findViewById(R.id.location), SelectLocationActivity.class);
        visit(main, main.findViewById(R.id.action_activities), ActivitiesActivity.class);
        // The voice control opens a dialog, not a screen, so it is checked and dismissed before
        // the next touch on the main window.
        touch(main, main.findViewById(R.id.voice_service));
        assertDialogUsable();
        visit(main, textView(main, "日常保洁"), BookingAppointmentActivity.class);
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // Tabs 1 to 4 are touched in turn, and after each the current activity is awaited for up
        // to 1000 ms and rechecked.
        for (int tab = 1; tab < 5; tab++) {
            touch(main, tabs.getTabWidget().getChildAt(tab));
            assertUsable(Host.run(main, null, 1000));
        }
        visit(main, main.findViewById(R.id.account_with_sign_in), SignInActivity.class);
        // signIn returns the main screen that the rest of the walk uses, so main is replaced by
        // it.
        main = Host.signIn(main, "13800000000");
        // Tab 4 is touched again after sign-in so the account controls visited below are shown;
        // touch fails on any that is not.
        touch(main, tabs.getTabWidget().getChildAt(4));
        assertUsable(Host.run(main, null, 1000));
        visit(main, main.findViewById(R.id.favorites_container), FavoritesActivity.class);
        visit(main, main.findViewById(R.id.coins), CoinsActivity.class);
        visit(main, main.findViewById(R.id.balance), BillingHistoryActivity.class);
        visit(main, main.findViewById(R.id.coupons), CouponsActivity.class);
        visit(main, main.findViewById(R.id.reviews), MyReviewsActivity.class);
        visit(main, main.findViewById(R.id.payment_passphrase), SetupPaymentPassphraseActivity.class);
        visit(main, main.findViewById(R.id.about_us), AboutUSActivity.class);
        visit(main, main.findViewById(R.id.feedback), FeedbackActivity.class);
    }

    /** Touches the control, checks the screen it opens and goes back from it. */
    private static void visit(Activity from, View control, Class<? extends Activity> type) {
        Activity screen = open(from, control, type);
        screen.finish();
        // Waiting for the caller's class brings back the starting screen within 3000 ms, so the
        // next visit starts from it.
        Host.run(screen, from.getClass(), 3000);
    }

    /** Touches the control; returns the screen it opens once it is checked. */
    private static Activity open(Activity from, View control, Class<? extends Activity> type) {
        touch(from, control);
        // Waits up to 5000 ms for the expected class; the assertion below names the control and
        // the class if another screen or none came up.
        Activity screen = Host.run(from, type, 5000);
        assertTrue(control + " opened no " + type.getSimpleName(), type.isInstance(screen));
        // A further 800 ms with no expected class lets the screen settle before its views are
        // checked.
        Host.run(screen, null, 800);
        assertUsable(screen);
        return screen;
    }

    /** A finger down and up at the middle of the control, as the screen lays it out. */
    private static void touch(Activity activity, View control) {
        shadowOf(Looper.getMainLooper()).idle();
        Rect place = new Rect();
        // The visible part must be non-empty, so a hidden or fully clipped control fails here
        // instead of getting a misplaced touch.
        assertTrue(control + " is not on the screen", control.isShown() && control.getGlobalVisibleRect(place) && !place.isEmpty());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share one time and the centre of the visible part: a place of
            // (0,100)-(200,140) is touched at (100,120).
            MotionEvent event = MotionEvent.obtain(now, now, action, place.exactCenterX(), place.exactCenterY(), 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
        // Idling again runs the click handlers and screen starts that the touch posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Returns the first shown TextView whose text equals the given string, depth-first from the
    // decor view, and fails with an AssertionError when none matches.
    private static TextView textView(Activity activity, String text) {
        for (View view : shown(activity.getWindow().getDecorView(), false, new LinkedHashMap<>()).keySet()) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return (TextView) view;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static void assertUsable(Activity activity) {
        assertUsable(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    /** The dialog that the touch opened, checked and closed. */
    private static void assertDialogUsable() {
        // getLatestDialog gives the last dialog Robolectric saw; the assertion fails when there is
        // none or it is no longer showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertUsable(dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
        dialog.dismiss();
    }

    /** Fails on a control or text of the window that is 0 px or lies off it outside a list or scroll view. */
    private static void assertUsable(String name, View root) {
        shadowOf(Looper.getMainLooper()).idle();
        // The window's own size bounds every checked place unless the view lies inside a scrolling
        // container.
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        StringBuilder faults = new StringBuilder();
        Map<View, Boolean> views = shown(root, false, new LinkedHashMap<>());
        for (View view : views.keySet()) {
            // Only non-blank text, or clickable views with an id, are checked; text of only spaces
            // counts as no text.
            boolean text = view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0;
            if (!text && !(view.hasOnClickListeners() && view.getId() != View.NO_ID)) {
                continue; // a plain view, or a control the code makes and sizes itself
            }
            int[] at = new int[2];
            view.getLocationInWindow(at);
            Rect place = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            // && binds tighter than ||, so an empty place always fails, while a place off the
            // window fails only outside a scrolling container.
            if (place.isEmpty() || !views.get(view) && !screen.contains(place)) {
                faults.append(' ').append(text ? ((TextView) view).getText() : view.toString()).append(place.toShortString());
            }
        }
        if (faults.length() > 0) {
            fail(name + ":" + faults);
        }
    }

    /** The shown views, each with whether it lies in a list or scroll view; web pages are the web server's. */
    private static Map<View, Boolean> shown(View view, boolean scrolled, Map<View, Boolean> out) {
        if (view.isShown() && !(view instanceof WebView)) {
            // The scrolling container itself keeps its parent's flag and must fit the window; only
            // its descendants count as scrolled.
            out.put(view, scrolled);
            boolean inScroll = scrolled || view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof AdapterView
                    || view instanceof ViewPager || view instanceof android.support.v7.widget.RecyclerView;
            // The loop condition tests for ViewGroup, so a leaf view runs no iterations.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), inScroll, out);
            }
        }
        return out;
    }
}
