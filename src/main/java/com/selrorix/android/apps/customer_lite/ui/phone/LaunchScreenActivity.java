/*
 * Runs the launch flow. A replay_tour extra shows only the tour. Otherwise the login flag picks
 * between a four-second splash that opens the main screen and the first-run tour. Meanwhile the
 * location is resolved, on two background threads joined by a CountDownLatch when the application
 * has none, and the region's configuration is then loaded on the main thread through the shared
 * Handler. While started, the screen listens to the updater service, whose broadcasts cancel the
 * splash and bring up the download screen. The static nested classes each hold this activity and
 * read or write its package-private fields directly.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.widget.LinearLayout;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.CouponRules;
import com.selrorix.android.apps.customer_lite.Location;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.PreferenceEditor;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.model.SystemConfig;
import com.selrorix.android.apps.customer_lite.provider.SyncService;
import com.selrorix.android.apps.customer_lite.ui.BaseCardFragmentActivity;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.LoadingUtils;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.AbstractAppUpdaterService;
import com.selrorix.android.platform.UpdaterBinder;
import com.selrorix.android.platform.net.ResponseListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LaunchScreenActivity extends BaseCardFragmentActivity implements TourInteractionListener {

    /**
     * Created with a count of one only when no location was cached; LocationTask counts it down
     * and UpdateCheckTask waits on it, so both threads must be started after it exists.
     */
    CountDownLatch locationLatch;
    /**
     * Written by LocationTask on a background thread and read by fetchConfig on the main thread;
     * while it is null, fetchConfig sends region 0.
     */
    Location location;
    /**
     * Set only when the download screen is created; progress broadcasts are dropped while it is
     * null.
     */
    DownloadUpdatesFragment downloadUpdatesFragment;
    AbstractAppUpdaterService appUpdaterService;
    private CountDownTimer splashTimer;
    private final long splashDelay = 4000L;
    private boolean needsLogin;
    private boolean replayTour;
    private boolean upgradeChecked;
    /**
     * Constructed with the activity on the main thread, so work posted to it runs there;
     * UpdateCheckTask uses it to leave its worker thread.
     */
    final Handler handler = new Handler();
    private final ServiceConnection serviceConnection;
    /**
     * Guards the location lookup so onCreate starts it at most once per instance.
     */
    private boolean locationRequested;
    final BroadcastReceiver updateReceiver;
    boolean tourShown;
    /**
     * Set by UpdaterConnection after it registers updateReceiver and cleared on disconnect; onStop
     * unregisters only while it is true.
     */
    boolean updaterBound;

    public LaunchScreenActivity() {
        needsLogin = false;
        replayTour = false;
        upgradeChecked = false;
        serviceConnection =  new UpdaterConnection(this);
        locationRequested = false;
        updateReceiver = new UpdateReceiver(this);
        tourShown = false;
        updaterBound = false;
    }

    // Shows the download screen when an update is available
    static void onUpdateCheckResult(LaunchScreenActivity activity, boolean hasUpdate) {
        if (hasUpdate) {
            // Cancelling the splash first keeps SplashTimer from opening the main screen over the
            // download screen.
            activity.cancelSplashTimer();
            // Repeated update broadcasts leave the fragment already shown under this tag instead
            // of stacking a second one.
            if (!activity.isFragmentPresent("DownloadUpdatesFragment")) {
                activity.downloadUpdatesFragment = DownloadUpdatesFragment.newInstance();
                activity.showFragment(activity.downloadUpdatesFragment, "DownloadUpdatesFragment");
            }
        }
    }

    private void showTour(boolean replay){
        showFragment(TourFragment.newInstance(replay), "TAG_TourFragment");
    }

    final void fetchConfig() {
        // With no location yet the region id stays 0, so a null location loads the config for
        // region 0.
        Location tmp = location;
        int regionId = 0;
        if(tmp != null)
            regionId = location.regionId;
        // The result arrives in ConfigLoadCallback, which changes the coupon rules only on a valid
        // response.
        ApiClientProvider.get(this).getApiClient().loadConfig(regionId, new ConfigLoadCallback(this));
        // The sync service fills the provider with the regions and the services of this location.
        startService(new Intent(this, SyncService.class));
    }

    /**
     * Nulling the field makes later calls, from onDetachedFromWindow or a second update broadcast,
     * do nothing.
     */
    final void cancelSplashTimer() {
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
    }

    final void openMainActivity() {

        // finish removes the launch screen from the back stack, so back from the main screen does
        // not return here.
        startActivity(new Intent(this, SelrorixActivity.class));
        finish();
    }

    static void markTourShown(LaunchScreenActivity activity) {
        // Sets tourShown once; later calls leave it true.
        if (!activity.tourShown) {
            activity.tourShown = true;
        }
    }

    @Override
    public final void onExperienceNow() {
        if (!needsLogin && !replayTour) {
            // The preferences are cleared only on the first-run tour path, that is, when
            // needsLogin is false and the tour is not a replay.
            PreferenceEditor preferenceEditor = ((MyApplication)getApplicationContext()).getPreferenceManager().edit();
            preferenceEditor.clear();
            preferenceEditor.commit();
        }
        // A replay only closes this screen; every other path goes on to the main screen.
        if (replayTour)
            finish();
        else
            openMainActivity();
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ViewUtil.init(this);
        Intent intent = getIntent();
        // Any replay_tour extra, whatever its value, selects the replay path.
        if ((intent != null) && (intent.hasExtra("replay_tour")))
            replayTour=true;

        // The container is built in code with the fragment_container id so showFragment has a
        // parent; -1 for both sides is MATCH_PARENT.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setId(R.id.fragment_container);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.setContentView(linearLayout);
        // The replay path shows only the tour: no config fetch, splash, location lookup or update
        // check.
        if (replayTour) {
            showTour(true);
        } else {
            ((MyApplication)getApplicationContext()).fetchSystemConfig();
            // The value of isLoggedIn decides the path: true starts the 4000 ms splash, false
            // shows the first-run tour.
            this.needsLogin = ((MyApplication)getApplicationContext()).getPreferenceManager().isLoggedIn();
            if (needsLogin) {
                splashTimer = new SplashTimer(this);
                this.splashTimer.start();
            } else {
                showTour(false);
            }

            if(!locationRequested) {
                locationRequested = true;
                // When getLocation(false) yields null, the two threads below resolve the location
                // and then load the config.
                this.location = ((MyApplication)getApplicationContext()).getLocation(false);
                if(location == null) {
                    SystemClock.uptimeMillis();
                    // The latch must exist before either thread starts, since both read it.
                    locationLatch = new CountDownLatch(1);
                    (new Thread(new LocationTask(this))).start();
                    (new Thread(new UpdateCheckTask(this))).start();
                }
                // With a location already at hand the config loads at once; otherwise
                // UpdateCheckTask calls fetchConfig once the latch opens or its wait ends.
                if(location !=null)
                    fetchConfig();
            }

            Context applicationContext = getApplicationContext();
            if(upgradeChecked){
                ApiClientProvider.get(this).getApiClient().post(ApiUrls.buildPath("m"), new ApiResponseCallback(this, applicationContext));
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the splash so it cannot open the main screen after the window is gone.
        cancelSplashTimer();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binding here pairs with unbinding in onStop, so the updater is listened to only between
        // start and stop.
        LoadingUtils.bindService(this, serviceConnection);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters the receiver before unbinding, and only when the connection registered it.
        if(updaterBound) {
            appUpdaterService.unregisterUpdateReceiver(updateReceiver);
        }
        LoadingUtils.unbindService(this, serviceConnection);
    }


    /**
     * Opens the main screen when the splash time is over.
     */
    static final class SplashTimer extends CountDownTimer {
        private final LaunchScreenActivity activity;

        SplashTimer(LaunchScreenActivity activity) {
            // Runs 4000 ms in all with 1000 ms ticks; the ticks do nothing, so only the finish
            // matters.
            super(4000L, 1000L);
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            activity.openMainActivity();
        }
    }

    /**
     * Waits a while for the application to learn the phone's region, then takes the location it
     * has (the build's default when none came) and releases the latch.
     */
    static final class LocationTask implements Runnable {
        private final LaunchScreenActivity activity;

        LocationTask(LaunchScreenActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            MyApplication application = (MyApplication) activity.getApplicationContext();
            // Polls every 100 ms for at most 3000 ms; for example, a location known after 1.2 s
            // ends the loop after about 12 sleeps.
            long deadline = SystemClock.uptimeMillis() + 3000L;
            while (!application.hasLocation() && SystemClock.uptimeMillis() < deadline) {
                SystemClock.sleep(100L);
            }
            // getLocation(true) is read whether or not the deadline passed, and the count-down
            // follows the write so the thread released by the latch sees the new location.
            activity.location = application.getLocation(true);
            activity.locationLatch.countDown();
        }
    }

    /**
     * Once the location is known, loads the configuration of its region on the main thread.
     */
    static final class UpdateCheckTask implements Runnable {
        private final LaunchScreenActivity activity;

        UpdateCheckTask(LaunchScreenActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            try {
                // Waits at most 5 s; the return value is not checked, so after a timeout
                // fetchConfig still runs with whatever location is set.
                activity.locationLatch.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt skips the config load entirely.
                return;
            }
            // Posting moves fetchConfig, with its API call and startService, onto the main thread.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Skips the load when the screen is already closing, for example after the
                    // splash has opened the main screen.
                    if (!activity.isFinishing()) {
                        activity.fetchConfig();
                    }
                }
            });
        }
    }

    /**
     * Takes the coupon rules from the configuration of the region.
     */
    static final class ConfigLoadCallback implements ResponseListener<SystemConfig> {
        private final LaunchScreenActivity activity;

        ConfigLoadCallback(LaunchScreenActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(SystemConfig config) {
            // An invalid response leaves the application's previous coupon rules in place.
            if (ResponseChecker.isValid(config)) {
                ((MyApplication) activity.getApplicationContext()).couponRules =
                        new CouponRules(config.claimCoinsRule, config.presentCouponRules);
            }
        }

        /**
         * Errors are ignored; the coupon rules stay as they were.
         */
        @Override
        public void onError(Throwable error) {
        }
    }

    /**
     * Sets upgradeChecked when the request to the m path returns a result; an error leaves the
     * flag unchanged.
     */
    static final class ApiResponseCallback implements ResponseListener<Object> {
        private final LaunchScreenActivity activity;
        private final Context context;

        ApiResponseCallback(LaunchScreenActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        @Override
        public void onResult(Object result) {
            activity.upgradeChecked = true;
        }

        @Override
        public void onError(Throwable error) {
        }
    }

    /**
     * Listens to the updater while it is bound.
     */
    static final class UpdaterConnection implements ServiceConnection {
        private final LaunchScreenActivity activity;

        UpdaterConnection(LaunchScreenActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Any other binder type is ignored, so updaterBound stays false and onStop does not
            // unregister.
            if (!(service instanceof UpdaterBinder)) {
                return;
            }
            activity.appUpdaterService = ((UpdaterBinder) service).getService();
            // The flag is set only after registration, so onStop unregisters only a receiver that
            // was registered.
            activity.appUpdaterService.registerUpdateReceiver(activity.updateReceiver);
            activity.updaterBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the flag keeps onStop from calling the service reference, which is nulled
            // next.
            activity.updaterBound = false;
            activity.appUpdaterService = null;
        }
    }

    /**
     * An available update brings up the download screen; download progress moves its bar.
     */
    static final class UpdateReceiver extends BroadcastReceiver {
        private final LaunchScreenActivity activity;

        UpdateReceiver(LaunchScreenActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Normal and forced updates both bring up the same download screen.
            if ("com.selrorix.android.updater.action.UPDATES_AVAILABLE".equals(action)
                    || "com.selrorix.android.updater.action.FORCED_UPDATES_AVAILABLE".equals(action)) {
                onUpdateCheckResult(activity, true);
            } else if ("com.selrorix.android.updater.action.PUBLISH_PROGRESS".equals(action)
                    && activity.downloadUpdatesFragment != null) {
                // Progress is 0 when the PROGRESS extra is missing.
                activity.downloadUpdatesFragment.updateProgress(intent.getIntExtra("PROGRESS", 0));
            }
        }
    }
}
