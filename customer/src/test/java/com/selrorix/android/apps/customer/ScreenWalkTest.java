/*
 * Walks the app under Robolectric from its first start through the guide pages, the home screen,
 * its screens and its tabs, first signed out and then signed in, touching each control at the
 * middle of its laid-out place as a finger would. Every screen or dialog reached is checked by
 * assertUsable, which gathers the shown views through shown and fails when a text or an identified
 * clickable view has no size or lies outside the window while not inside a scrolling container.
 * visit and open chain touch, a wait through Host and that check, and visit then finishes the
 * opened screen and waits for the caller's screen again, so each step starts from a known
 * activity.
 */
package com.selrorix.android.apps.customer;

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
import android.widget.TextView;

import com.selrorix.android.apps.customer.activity.CHomeActivity;
import com.selrorix.android.apps.customer.bespeak.BespeakActivity;
import com.selrorix.android.apps.customer.bespeak.IMBespeakActivity;
import com.selrorix.android.apps.customer.homeactivity.activity.CityChooseActivity;
import com.selrorix.android.apps.customer.homeactivity.activity.SearchServiceActivity;
import com.selrorix.android.apps.customer.login.activity.LoginActivity;
import com.selrorix.android.apps.customer.mine.activity.AboutActivity;
import com.selrorix.android.apps.customer.mine.activity.CouponActivity;
import com.selrorix.android.apps.customer.mine.activity.HelpAndFeedBackActivity;
import com.selrorix.android.apps.customer.mine.activity.InviteFriendActivity;
import com.selrorix.android.apps.customer.mine.activity.ServiceAddressActivity;
import com.selrorix.android.apps.customer.mine.activity.SettingActivity;
import com.selrorix.android.apps.customer.serviceproduct.activity.ServiceProductActivity;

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

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens within three touches of a first start, on a phone of 360 by 740 dp, reached by touches at the controls'
 * places: each control and text that a screen shows has a size and lies on the screen (or in a list or scroll view).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    /**
     * Host's server is started before the test and stopped by tearDown after it, so each run pairs
     * one start with one stop.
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
    public void eachScreenNearTheStartShowsItsControlsOnAPhoneAndTakesTouches() {
        // A null class means Host.run awaits no particular screen, up to 1500 ms; the activity it
        // returns is taken as the first screen of the walk.
        Activity guide = Host.run(Host.launch(), null, 1500);
        assertUsable(guide);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        // Jumps to the last page without animation, and idling the main looper then lays that page
        // out before its controls are looked up.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A ViewPager keeps neighbouring pages as children too, so every child is searched and
        // only a child whose control is shown gets the touch, since touch fails on a hidden
        // control.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.ll_gotomain).isShown()) {
                touch(guide, pager.getChildAt(i).findViewById(R.id.ll_gotomain));
            }
        }
        // Waits up to 8000 ms until the home screen exists and its ad overlay is shown, so the
        // close control touched next is laid out.
        CHomeActivity main = (CHomeActivity) Host.runUntil(guide, a -> a instanceof CHomeActivity && a.findViewById(R.id.rl_ad_view).isShown(), 8000);
        touch(main, main.findViewById(R.id.img_close_ad));
        // main takes the activity Host returns once the given text is shown, within 5000 ms.
        main = (CHomeActivity) Host.runUntilShown(main, "日常保洁", 5000);
        assertUsable(main);
        visit(main, main.findViewById(R.id.ll_select_city), CityChooseActivity.class);
        visit(main, main.findViewById(R.id.ll_search_service), SearchServiceActivity.class);
        // open rather than visit keeps the product screen alive so its two booking controls can be
        // tried before it is finished by hand.
        Activity product = open(main, textView(main, "日常保洁"), ServiceProductActivity.class);
        visit(product, product.findViewById(R.id.tv_book_single), IMBespeakActivity.class);
        visit(product, product.findViewById(R.id.tv_book_cycle), BespeakActivity.class);
        product.finish();
        // Finishing the product screen and waiting for CHomeActivity brings the walk back home;
        // main takes whichever instance Host.run returns.
        main = (CHomeActivity) Host.run(product, CHomeActivity.class, 3000);

        // Signed out, the orders tab asks for the sign-in.
        visit(main, main.mTabHost.getTabWidget().getChildAt(1), LoginActivity.class);
        // Tabs 2 and 3 open no new screen, so after each touch the current activity is awaited for
        // up to 1000 ms and its window rechecked.
        for (int tab = 2; tab < 4; tab++) {
            touch(main, main.mTabHost.getTabWidget().getChildAt(tab));
            assertUsable(Host.run(main, null, 1000));
        }
        visit(main, main.findViewById(R.id.rl_login_user_info), LoginActivity.class);
        // signIn returns the home screen that the rest of the walk uses, so main is replaced by
        // it.
        main = Host.signIn(main, "13800000000");
        // Steps by two, so only tabs 1 and 3 are touched: tab is 1, then 3, then 5 ends the loop.
        for (int tab = 1; tab < 4; tab += 2) {
            touch(main, main.mTabHost.getTabWidget().getChildAt(tab));
            assertUsable(Host.run(main, null, 1000));
        }
        visit(main, main.findViewById(R.id.item_invite), InviteFriendActivity.class);
        visit(main, main.findViewById(R.id.item_discount), CouponActivity.class);
        visit(main, main.findViewById(R.id.item_address), ServiceAddressActivity.class);
        visit(main, main.findViewById(R.id.item_help), HelpAndFeedBackActivity.class);
        Activity settings = open(main, main.findViewById(R.id.item_setting), SettingActivity.class);
        visit(settings, settings.findViewById(R.id.about_us), AboutActivity.class);
        // The logout control opens a dialog rather than a screen, so it is checked and dismissed
        // before the settings screen is finished.
        touch(settings, settings.findViewById(R.id.ll_logout));
        assertDialogUsable();
        settings.finish();
        main = (CHomeActivity) Host.run(settings, CHomeActivity.class, 3000);
        // Tab 4 must show the view asserted next before the whole window is checked.
        touch(main, main.mTabHost.getTabWidget().getChildAt(4));
        assertTrue(main.findViewById(R.id.ll_choose_kefu).isShown());
        assertUsable(main);
    }

    /** Touches the control, checks the screen it opens and goes back from it. */
    private static void visit(Activity from, View control, Class<? extends Activity> type) {
        Activity screen = open(from, control, type);
        screen.finish();
        // Waiting for the caller's class brings back the starting screen within 3000 ms, so the
        // next visit in the test starts from it.
        Host.run(screen, from.getClass(), 3000);
    }

    /** Touches the control; returns the screen it opens once it is checked. */
    private static Activity open(Activity from, View control, Class<? extends Activity> type) {
        touch(from, control);
        // Waits up to 5000 ms for the expected class; the assertion below names the control and
        // the class if another screen or none came up.
        Activity screen = Host.run(from, type, 5000);
        assertTrue(control + " opened no " + type.getSimpleName(), type.isInstance(screen));
        // A further wait of 800 ms with no expected class lets the new screen settle before its
        // views are checked.
        Host.run(screen, null, 800);
        assertUsable(screen);
        return screen;
    }

    /** A finger down and up at the middle of the control, as the screen lays it out. */
    private static void touch(Activity activity, View control) {
        // Idling the main looper first runs pending layout, so the rectangle read below is the
        // laid-out one.
        shadowOf(Looper.getMainLooper()).idle();
        Rect place = new Rect();
        // getGlobalVisibleRect gives only the visible part, so a control that is hidden, clipped
        // away or empty fails here instead of getting a touch that lands elsewhere.
        assertTrue(control + " is not on the screen", control.isShown() && control.getGlobalVisibleRect(place) && !place.isEmpty());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share one time and the centre of the visible part: a place of
            // (0,100)-(200,140) is touched at (100,120), and dispatching to the activity sends
            // them down its view tree.
            MotionEvent event = MotionEvent.obtain(now, now, action, place.exactCenterX(), place.exactCenterY(), 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
        // Idling again runs the click handlers and screen starts that the touch posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first shown TextView whose text equals the given string, in depth-first order
     * from the decor view, and fails with an AssertionError when none matches; contentEquals
     * compares the CharSequence as it stands.
     */
    private static TextView textView(Activity activity, String text) {
        for (View view : shown(activity.getWindow().getDecorView(), false, new LinkedHashMap<>()).keySet()) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return (TextView) view;
            }
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Checks the whole window of the activity, named by its simple class name in any failure
     * message.
     */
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
        // Dismissing it lets later touches reach the activity's window again.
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
            // Only views with non-blank text, or clickable views that have an id, are checked;
            // text of only spaces counts as no text.
            boolean text = view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0;
            if (!text && !(view.hasOnClickListeners() && view.getId() != View.NO_ID)) {
                continue; // a plain view, or a control the code makes and sizes itself
            }
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // In window coordinates, a view at (20,600) of 100 by 48 px gives (20,600)-(120,648),
            // and contains needs all of it inside the window.
            Rect place = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            // && binds tighter than ||, so an empty place always fails, while a place off the
            // window fails only outside a scrolling container.
            if (place.isEmpty() || !views.get(view) && !screen.contains(place)) {
                // Every fault is appended with its text or view description and rectangle, so one
                // failure lists them all.
                faults.append(' ').append(text ? ((TextView) view).getText() : view.toString()).append(place.toShortString());
            }
        }
        if (faults.length() > 0) {
            fail(name + ":" + faults);
        }
    }

    /** The shown views, each with whether it lies in a list or scroll view; web pages are the web server's. */
    private static Map<View, Boolean> shown(View view, boolean scrolled, Map<View, Boolean> out) {
        // A view that is not shown is skipped together with its whole subtree, and so is a
        // WebView.
        if (view.isShown() && !(view instanceof WebView)) {
            // The scrolling container itself is stored with its parent's flag, so it must still
            // fit the window; only its descendants are marked as scrolled.
            out.put(view, scrolled);
            boolean inScroll = scrolled || view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof AdapterView
                    || view instanceof ViewPager || view instanceof android.support.v7.widget.RecyclerView;
            // The loop condition tests for ViewGroup, so a leaf view runs no iterations.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), inScroll, out);
            }
        }
        // out is the map passed in, and being a LinkedHashMap it yields parents before their
        // children.
        return out;
    }
}
