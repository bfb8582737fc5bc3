package com.selrorix.android.apps.customer_lite;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.provider.SyncService;
import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SignInActivity;
import com.selrorix.android.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and Start: the backend stand-in, activities started as the system starts them,
 * the main looper and the app's own background threads given time, and what a screen shows.
 * Call startServer before the application is first asked for (tests run with a lazy application).
 */
public final class Host {

    public static BackendServer server;
    private static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private static final Map<String, Service> services = new HashMap<>();
    /** The intents the app started for other apps (no component: the dialler, the package installer), oldest first. */
    public static final List<Intent> outside = new ArrayList<>();

    private Host() {
    }

    /** Starts the backend stand-in and points the app's one server setting at it. */
    public static BackendServer startServer() throws Exception {
        server = new BackendServer();
        ApiUrls.setOverride(server.start());
        return server;
    }

    public static void stopServer() {
        ApiUrls.setOverride(null);
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The launcher activity the manifest names, as the system starts it. */
    public static Activity launch() {
        stack.clear();
        services.clear();
        outside.clear();
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity the intent names; the one on top is paused and stopped as the system does. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> top = stack.peek();
            if (top != null && !top.get().isFinishing()) {
                top.pause().stop();
            }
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
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            startServices(app);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                outside.add(next);
            }
            if (next != null && next.getComponent() != null) {
                current = start(next);
            } else if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                    stack.pop().destroy();
                }
                if (!stack.isEmpty()) {
                    current = stack.peek().restart().resume().get();
                }
            }
            if (until != null && until.test(current)) {
                return current;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return current;
    }

    /** Creates and starts each service the app asked for that is not running yet, as the system does. */
    private static void startServices(Application app) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                String name = intent.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get());
                }
                services.get(name).onStartCommand(intent, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The updater service as the system binds it for the app's bindService: created, its binder handed over. */
    public static LiteAppUpdaterService bindUpdater() {
        Application app = RuntimeEnvironment.getApplication();
        LiteAppUpdaterService updater = Robolectric.buildService(LiteAppUpdaterService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LiteAppUpdaterService.class), updater.onBind(null));
        return updater;
    }

    /** Runs until an activity of {@code type} is on top. */
    public static Activity run(Activity current, Class<?> type, long millis) {
        return runUntil(current, type == null ? null : type::isInstance, millis);
    }

    /** Taps the shown text, as a finger lands on it: the nearest view around it that takes clicks. */
    public static void tap(Activity activity, String text) {
        for (View view : views(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
                for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    if (v.hasOnClickListeners()) {
                        v.performClick();
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no tappable \"" + text + "\" on " + activity.getClass().getSimpleName());
    }

    /** True once the sync service has written the services of the app's current region. */
    public static boolean synced(Activity any) {
        MyApplication app = (MyApplication) any.getApplicationContext();
        return app.hasLocation() && SyncService.getServicesRevise(app, app.getLocation(true).regionId) != 0;
    }

    /** The tour swiped to its last page, and that page's "立即体验" tapped. */
    public static void experienceNow(Activity launch) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) launch.findViewById(R.id.slide);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(launch, "立即体验");
    }

    /** A first start through the tour's "立即体验" to the main screen, once it shows the region's services. */
    public static SelrorixActivity main() {
        Activity launch = runUntil(launch(), Host::synced, 10000);
        experienceNow(launch);
        return (SelrorixActivity) runUntil(launch, a -> a instanceof SelrorixActivity && texts(a).contains("日常保洁"), 10000);
    }

    /** Taps the main screen's bottom tab at {@code index} (0 home ... 4 mine). */
    public static void tab(SelrorixActivity main, int index) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The mine tab's sign-in header opens the app's SMS sign-in; the mobile typed there asks the server for a code.
     * Returns the sign-in screen once it shows its code step.
     */
    public static Activity requestCode(SelrorixActivity main, String mobile) {
        tab(main, 4);
        main.findViewById(R.id.account_with_sign_in).performClick();
        Activity signIn = run(main, SignInActivity.class, 5000);
        ((EditText) signIn.findViewById(R.id.mobile)).setText(mobile);
        signIn.findViewById(R.id.next).performClick();
        return runUntil(signIn, a -> a.findViewById(R.id.section_sms_code).isShown() && server.getIssuedSmsCode(mobile) != null, 5000);
    }

    /** Signs in through the app's own SMS sign-in from the mine tab with the code the stand-in issued; returns the main screen. */
    public static SelrorixActivity signIn(SelrorixActivity main, String mobile) {
        Activity signIn = requestCode(main, mobile);
        return enterCode(signIn, server.getIssuedSmsCode(mobile));
    }

    /** Types the code on the sign-in screen's code step and taps 完成; returns the main screen once the sign-in closed. */
    public static SelrorixActivity enterCode(Activity signIn, String code) {
        ((EditText) signIn.findViewById(R.id.code)).setText(code);
        signIn.findViewById(R.id.finish).performClick();
        return (SelrorixActivity) run(signIn, SelrorixActivity.class, 8000);
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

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
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
