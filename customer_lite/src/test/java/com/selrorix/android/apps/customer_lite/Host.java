package com.selrorix.android.apps.customer_lite;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.provider.CityContract;
import com.selrorix.android.apps.customer_lite.provider.SyncService;
import com.selrorix.android.apps.customer_lite.ui.account.phone.HousekeepingAddressesActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.AppointmentPlacedActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.BookingAppointmentActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.LiteAppShellFragment;
import com.selrorix.android.apps.customer_lite.ui.phone.SelrorixActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.SignInActivity;
import com.selrorix.android.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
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
    private static final List<Activity> startedForResult = new ArrayList<>();
    private static final Deque<Intent> otherApps = new ArrayDeque<>();

    private Host() {
    }

    /** Starts the backend stand-in and points the app's one server setting at it. */
    public static BackendServer startServer() throws Exception {
        server = new BackendServer();
        ApiUrls.setOverride(server.start());
        return server;
    }

    /** The test's end, as its app process ends: the stand-in stops and the in-app receivers (static here) go. */
    public static void stopServer() {
        clear(LocalBroadcastManager.class, "mInstance");
        ApiUrls.setOverride(null);
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Empties a static field, as a new process starts without it. */
    private static void clear(Class<?> type, String field) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The launcher activity the manifest names, as the system starts it. */
    public static Activity launch() {
        stack.clear();
        services.clear();
        startedForResult.clear();
        otherApps.clear();
        // A new process: no hybrid shell made yet (its static instance outlives a test in this JVM).
        clear(LiteAppShellFragment.class, "instance");
        Application app = RuntimeEnvironment.getApplication();
        bindUpdater(app);
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity the intent names; the one on top is paused and stopped as the system does. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> top = stack.peek();
            if (top != null && !top.get().isFinishing() && top.get().isResumed()) {
                top.pause().stop();
            }
            ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).setup();
            stack.push(next);
            topTask(next.get().getPackageName());
            return next.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app run for up to {@code millis} real milliseconds, starting each activity it asks for and
     * returning to the one below when the top one finishes (with its result, when it was started for one), until
     * {@code until} holds for the activity on top (null: run the whole time); returns the activity on top.
     * A screen of another app (an implicit intent) is kept for {@link #answer}.
     */
    public static Activity runUntil(Activity current, Predicate<Activity> until, long millis) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            startServices(app);
            Intent next = shadowOf(app).getNextStartedActivity();
            ShadowActivity.IntentForResult request = next == null || stack.isEmpty() ? null
                    : shadowOf(stack.peek().get()).getNextStartedActivityForResult();
            if (next != null && next.getComponent() == null) {
                otherApps.push(next);
            } else if (next != null) {
                current = start(next);
                if (request != null && request.requestCode >= 0) {
                    startedForResult.add(current);
                }
            } else if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                Deque<Activity> done = new ArrayDeque<>();
                done.push(stack.pop().pause().stop().destroy().get());
                while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                    done.push(stack.pop().destroy().get());
                }
                if (!stack.isEmpty()) {
                    ActivityController<? extends Activity> below = stack.peek().restart();
                    for (Activity d : done) {
                        if (startedForResult.remove(d)) {
                            shadowOf(below.get()).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
                        }
                    }
                    below.resume();
                }
            }
            current = stack.isEmpty() ? current : stack.peek().get();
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

    /** The screen of another app the app asked for last (the dialler, the package installer...), or null. */
    public static Intent otherApp() {
        return otherApps.peek();
    }

    /**
     * The updater service as the system binds it for the app's bindService, one for each start (a new process): created,
     * its binder handed over; the app's startService of it reaches the same service.
     */
    private static void bindUpdater(Application app) {
        LiteAppUpdaterService updater = Robolectric.buildService(LiteAppUpdaterService.class).create().get();
        services.put(LiteAppUpdaterService.class.getName(), updater);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LiteAppUpdaterService.class), updater.onBind(null));
    }

    /** The activity on top made again, as the system does after a configuration change; returns the new one. */
    public static Activity recreate() {
        return stack.peek().recreate().get();
    }

    /** Runs until an activity of {@code type} is on top. */
    public static Activity run(Activity current, Class<?> type, long millis) {
        return runUntil(current, type == null ? null : type::isInstance, millis);
    }

    /** Answers the screen of another app the activity asked for last (a gallery's pick...) as that app would. */
    public static void answer(Activity asker, int resultCode, Intent data) {
        runUntil(asker, a -> !otherApps.isEmpty(), 2000);
        shadowOf(asker).receiveResult(otherApps.pop(), resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the dialog shown last is showing, with the text. */
    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
    }

    /** Taps the shown text in the dialog shown last. */
    public static void tapDialog(String text) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Taps the shown text, as a finger lands on it: the nearest view around it that takes clicks. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view until a screen of the type opens, as a user tries again while the screen still loads; returns it. */
    public static Activity tapUntil(Activity activity, int viewId, Class<?> type) {
        return runUntil(activity, a -> {
            if (a == activity) {
                activity.findViewById(viewId).performClick();
            }
            return type.isInstance(a);
        }, 5000);
    }

    /** Taps the shown text in the window of the root view. */
    public static void tap(View root, String text) {
        for (View view : views(root, new ArrayList<>())) {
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
        throw new AssertionError("no tappable \"" + text + "\" in " + texts(root));
    }

    /**
     * True once the sync service has written the served cities and the services of the app's current region. (A screen
     * that queried the cities before they were written is not told: Robolectric notifies the written table's observers,
     * not those of the URIs below it, as cities/servings.)
     */
    public static boolean synced(Activity any) {
        MyApplication app = (MyApplication) any.getApplicationContext();
        if (!app.hasLocation() || SyncService.getServicesRevise(app, app.getLocation(true).regionId) == 0) {
            return false;
        }
        try (Cursor cities = app.getContentResolver().query(CityContract.servingsUri(), new String[]{"city_id"}, null, null, null)) {
            return cities != null && cities.getCount() > 0;
        }
    }

    /** The tour swiped to its last page, and that page's "立即体验" tapped. */
    public static void experienceNow(Activity launch) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) launch.findViewById(R.id.slide);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(launch, "立即体验");
    }

    /**
     * A first start through the tour's "立即体验" to the main screen, once it shows the region's services and its home
     * data has loaded (the home tab's loading dialog is gone).
     */
    public static SelrorixActivity main() {
        Activity launch = runUntil(launch(), Host::synced, 10000);
        experienceNow(launch);
        return (SelrorixActivity) runUntil(launch, a -> a instanceof SelrorixActivity && texts(a).contains("日常保洁") && shownDialog() == null, 10000);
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
        return requestCode(run(main, SignInActivity.class, 5000), mobile);
    }

    /** The mobile typed on the sign-in screen asks the server for a code; returns the screen once it shows its code step. */
    public static Activity requestCode(Activity signIn, String mobile) {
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

    /** The home tab's service tapped: its booking screen. */
    public static Activity openBooking(SelrorixActivity main, String service) {
        tab(main, 0);
        tap(main, service);
        return run(main, BookingAppointmentActivity.class, 5000);
    }

    /**
     * Fills the booking form: the quantity, a new address (the app's province and city, the district picked from the
     * form's picker, the detail, the contact and the mobile) and the remark; returns the booking screen.
     */
    public static Activity fillBooking(Activity booking, String quantity, String district, String mobile, String remark) {
        booking.findViewById(R.id.quantity_hint).performClick();
        ((EditText) booking.findViewById(R.id.quantity_value)).setText(quantity);
        booking.findViewById(R.id.housekeeping_address_container).performClick();
        Activity form = run(booking, HousekeepingAddressesActivity.class, 5000);
        AdapterView<?> districts = (AdapterView<?>) form.findViewById(R.id.cantons).findViewById(android.R.id.list);
        runUntil(form, a -> districts.getCount() > 0, 5000);
        form.findViewById(R.id.region_container).performClick();
        pick(districts, district);
        ((EditText) form.findViewById(R.id.address_line)).setText("幸福路18号3单元502");
        ((EditText) form.findViewById(R.id.booker)).setText("王女士");
        ((EditText) form.findViewById(R.id.phone)).setText(mobile);
        form.findViewById(R.id.save).performClick();
        tapDialog("好的");
        booking = run(form, BookingAppointmentActivity.class, 5000);
        ((EditText) booking.findViewById(R.id.remark)).setText(remark);
        return booking;
    }

    /** Books the home tab's service signed in (the quantity, a new address in 朝阳区); returns the placed screen. */
    public static Activity book(SelrorixActivity main, String service, String quantity) {
        Activity booking = fillBooking(openBooking(main, service), quantity, "朝阳区", "13700000000", "");
        tap(booking, "立即预约");
        tap(booking, "提交预约");
        return run(booking, AppointmentPlacedActivity.class, 8000);
    }

    /** Taps the row of the list that shows the text, as a finger lands on it. */
    public static void pick(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            if (allTexts(row, new ArrayList<>()).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\"");
    }

    private static List<String> allTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString().trim());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            allTexts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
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

    /** The home key: the activity on top is paused and stopped, and the system reports the launcher's task on top. */
    public static void home() {
        stack.peek().pause().stop();
        topTask("com.android.launcher");
    }

    /** What the system reports as the task on top: one whose top activity is of the package. */
    private static void topTask(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** The dialog showing now, or null. */
    public static Dialog shownDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }
}
