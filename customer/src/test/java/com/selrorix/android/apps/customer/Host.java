/*
 * Runs the app inside Robolectric the way the system would, for the tests: it starts the test
 * BackendServer and points ApiConfig at it, keeps its own stack of activity controllers, and steps
 * the main looper while sleeping in real time, so that the app's background calls to the server
 * get their answers. runUntil is the centre: it starts each activity the app asks for, unwinds
 * finishing ones, hands results back, and returns the newest activity once a predicate holds. The
 * static server, stack and askedBy live on across tests in one JVM, so startServer comes before
 * launch, and launch resets the stack. tap and texts only see views that are shown.
 */
package com.selrorix.android.apps.customer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selrorix.android.apps.customer.activity.CHomeActivity;
import com.selrorix.android.apps.customer.common.ApiConfig;
import com.selrorix.android.apps.customer.login.activity.LoginActivity;
import com.selrorix.android.apps.customer.login.activity.RigistSuccessActivity;
import com.selrorix.android.apps.customer.util.SharedPrefUtil;
import com.selrorix.android.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and Start: the backend stand-in, activities started as the system starts them,
 * the main looper and the app's own background threads given time, and what a screen shows.
 */
public final class Host {

    /**
     * Set by startServer and cleared by stopServer; signIn reads the captcha and SMS codes from
     * it.
     */
    public static BackendServer server;
    /**
     * Controllers of the activities started through start(), newest on top; runUntil pops the ones
     * that finish.
     */
    private static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** An activity started for a result: who asked, with which intent. */
    private static final java.util.Map<Activity, Object[]> askedBy = new java.util.HashMap<>();

    private Host() {
    }

    /** Starts the backend stand-in and points the app's one server setting at it. */
    public static BackendServer startServer() throws Exception {
        server = new BackendServer();
        // start() returns the base URL the app must call; assigning it to the static setting makes
        // every later request go to this server.
        ApiConfig.API_BASE_URL = server.start();
        return server;
    }

    public static void stopServer() {
        // The null check lets stopServer run twice, or after a failed start, without throwing.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The launcher activity the manifest names, as the system starts it. */
    public static Activity launch() {
        // Both collections are static, so activities from an earlier test are dropped before a new
        // launch.
        stack.clear();
        askedBy.clear();
        try {
            // A new process: ButterKnife's click debounce is on again (a test that ended right after a tap leaves it off).
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so setBoolean takes null as its target.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The package manager resolves the launcher activity named in the manifest, and start()
        // then builds that activity.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity the intent names; the one on top is paused and stopped as the system does. */
    public static Activity start(Intent intent) {
        try {
            // The intent must name an explicit component; if it has none, getComponent() returns
            // null and this line throws.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> top = stack.peek();
            // A top activity that is already finishing is not paused or stopped here; runUntil
            // takes it down later.
            if (top != null && !top.get().isFinishing()) {
                top.pause().stop();
            }
            // setup() takes the new activity through create, start, postCreate and resume, until
            // it is visible.
            ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).setup();
            stack.push(next);
            return next.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app run for up to {@code millis} real milliseconds, starting each activity it asks for and
     * returning to the one below when the top one finishes, until {@code until} holds for the newest activity
     * (null: run the whole time); returns the newest activity.
     */
    public static Activity runUntil(Activity current, Predicate<Activity> until, long millis) {
        Application app = RuntimeEnvironment.getApplication();
        // The deadline is wall-clock time. Each pass moves the main looper 20 ms forward and then
        // sleeps 20 ms, so 5000 ms gives at most about 125 passes, and fewer if idling takes time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // This takes the intent off the application's queue, so each started intent is handled
            // only once.
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents with no component, such as an implicit dial, are taken off the queue and
            // dropped here.
            if (next != null && next.getComponent() != null) {
                // Only a request made through the current activity's shadow is found; a negative
                // request code means it was not a request for a result.
                ShadowActivity.IntentForResult asked = shadowOf(current).getNextStartedActivityForResult();
                // The caller is read before start() pushes the new activity.
                Activity caller = stack.isEmpty() ? null : stack.peek().get();
                current = start(next);
                if (asked != null && asked.requestCode >= 0 && caller != null) {
                    askedBy.put(current, new Object[]{caller, next});
                }
            } else if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                // The top activity finished: it is taken through pause, stop and destroy; if it
                // had been started for a result, that result goes back to its caller.
                Activity done = stack.pop().pause().stop().destroy().get();
                Object[] asked = askedBy.remove(done);
                if (asked != null) {
                    // The result goes back to the activity that asked for it, as the system hands it on.
                    shadowOf((Activity) asked[0]).receiveResult((Intent) asked[1], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                // Activities below that are also finishing are only destroyed, because they were
                // already stopped when something was started on top of them.
                while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                    stack.pop().destroy();
                }
                if (!stack.isEmpty()) {
                    // The activity that is now on top was stopped when the next one started, so it
                    // is restarted and resumed.
                    current = stack.peek().restart().resume().get();
                }
            }
            // The predicate is tested on every pass, even when nothing changed; with null, the
            // loop runs until the deadline.
            if (until != null && until.test(current)) {
                return current;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and returns the newest activity as it stands.
                break;
            }
        }
        return current;
    }

    /** Runs until an activity of {@code type} is on top. */
    public static Activity run(Activity current, Class<?> type, long millis) {
        // type::isInstance also matches subclasses; a null type waits the full time.
        return runUntil(current, type == null ? null : type::isInstance, millis);
    }

    /** Runs until the top activity shows {@code text}. */
    public static Activity runUntilShown(Activity current, String text, long millis) {
        // This matches a substring of any shown text, unlike tap, which needs the whole trimmed
        // text.
        return runUntil(current, a -> texts(a).stream().anyMatch(t -> t.contains(text)), millis);
    }

    /** A later start (the guide passed on an earlier one): the splash timer (2.5 s) opens the main screen, later on a cold JVM. */
    public static CHomeActivity laterStart() {
        // With is_First false under "User", the splash goes to the main screen instead of the
        // guide; 15 s leaves room for the splash timer on a slow JVM.
        SharedPrefUtil.getInstance(RuntimeEnvironment.getApplication()).putValue("User", "is_First", false);
        return (CHomeActivity) run(launch(), CHomeActivity.class, 15000);
    }

    /**
     * Signs in through the app's own SMS sign-in from the mine tab (captcha, code the stand-in issued; a new user
     * passes the welcome screen) and returns the main screen, on the mine tab.
     */
    public static CHomeActivity signIn(CHomeActivity main, String mobile) {
        // Tab 3 holds the user-info row that opens the login screen.
        tab(main, 3);
        main.findViewById(R.id.rl_login_user_info).performClick();
        // The login screen asks the server for a captcha when it opens; the phone field is filled
        // only once the server reports that code.
        Activity login = runUntil(main, a -> a instanceof LoginActivity && server.getLastCaptchaCode() != null, 5000);
        ((EditText) login.findViewById(R.id.editText_input_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.editText_input_password)).setText(server.getLastCaptchaCode());
        // Sends the SMS code request; the server records the code it issued for this number.
        login.findViewById(R.id.textView_sendcode).performClick();
        // The code is typed once the app has taken the send-sms answer (its resend countdown shows), as a person does.
        runUntil(login, a -> server.getIssuedSmsCode(mobile) != null && a.findViewById(R.id.linear_time_phone).isShown(), 5000);
        ((EditText) login.findViewById(R.id.editText_input_code)).setText(server.getIssuedSmsCode(mobile));
        // The login result decides the next screen: a new user goes to the welcome screen first.
        login.findViewById(R.id.tv_login).performClick();
        Activity next = runUntil(login, a -> !(a instanceof LoginActivity), 5000);
        if (next instanceof RigistSuccessActivity) {
            next.findViewById(R.id.ll_goto_see).performClick();
        }
        // Taking either path, the call waits until the main screen is back on top.
        return (CHomeActivity) run(next, CHomeActivity.class, 5000);
    }

    /** Taps the main screen's bottom tab at {@code index}. */
    public static void tab(CHomeActivity main, int index) {
        // Idling the main looper lets the tab switch and its fragment work finish before the
        // caller reads views.
        main.mTabHost.getTabWidget().getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown text, as a finger lands on it: the nearest view around it that takes clicks. */
    public static void tap(Activity activity, String text) {
        // Views come in tree order, parents before children, so the first shown TextView whose
        // trimmed text equals the given text is tried first.
        for (View view : views(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
                // The walk climbs through View parents only and stops at the root, whose parent is
                // not a View; a text with no clickable view above it is skipped.
                for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    if (v.hasOnClickListeners()) {
                        v.performClick();
                        // Idles so the click's handlers have run before the caller looks at the
                        // screen.
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        // Fails when no shown text both matches exactly and has a clickable view above it.
        throw new AssertionError("no tappable \"" + text + "\" on " + activity.getClass().getSimpleName());
    }

    /** Swipes the guide's pager to its last page and taps the "enter" that page shows. */
    public static void enterFromGuide(Activity guide) {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        // The last page's index is count - 1: with 3 pages, item 2.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Gives the pager a second of looper time to settle on that page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The pager holds more than one page as children; the first child whose enter view is
        // shown is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View enter = pager.getChildAt(i).findViewById(R.id.ll_gotomain);
            if (enter.isShown()) {
                enter.performClick();
                return;
            }
        }
        throw new AssertionError("the guide's last page shows no enter");
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * EditTexts are TextViews too, so typed field values show up here as well; blank texts are
     * left out.
     */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (View view : views(root, new ArrayList<>())) {
            if (view instanceof TextView && !((TextView) view).getText().toString().trim().isEmpty()) {
                out.add(((TextView) view).getText().toString().trim());
            }
        }
        return out;
    }

    private static List<View> views(View view, List<View> out) {
        // A view that is not shown is skipped along with its whole subtree, so hidden children
        // never reach the list.
        if (view.isShown()) {
            out.add(view);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    /** Lays the screen out at the display's size and writes it as a PNG. */
    public static void shot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measuring with EXACTLY at the display size makes the decor view fill the whole screen
        // before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the parent folders, so the PNG can go to a folder that does not exist yet.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless; the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
