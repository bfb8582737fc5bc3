/*
 * Hosts the lite web shell. On a normal start it starts push registration, shows the shell
 * fragment and runs a four-second splash timer whose end only clears the timer; a replay_tour
 * extra shows the tour instead. The back key walks the shell's web history and then needs a second
 * press within two seconds to leave. While started, the screen stays bound to the updater service;
 * an update broadcast cancels the splash and shows the download screen, and progress broadcasts
 * are forwarded to it.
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
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.PreferenceEditor;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.baidu.push.PushInitializer;
import com.selrorix.android.apps.customer_lite.ui.BaseCardFragmentActivity;
import com.selrorix.android.apps.customer_lite.util.LoadingUtils;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.AbstractAppUpdaterService;
import com.selrorix.android.platform.UpdaterBinder;

public class LiteAppActivity extends BaseCardFragmentActivity implements TourInteractionListener {

    DownloadUpdatesFragment downloadUpdatesFragment;
    AbstractAppUpdaterService appUpdaterService;
    private CountDownTimer splashTimer;
    private final String oobKey = "oob";
    private final long splashDelay = 4000L;
    final String baseUrl = "https://openapi.baidu.com/";
    private boolean needsLogin;
    private boolean replayTour;
    private boolean tourShown;
    private boolean upgradeChecked;
    private final Handler handler;
    private final ServiceConnection serviceConnection;
    final BroadcastReceiver updateReceiver;
    /**
     * Set once the connection gets an updater binder and never cleared in this class;
     * updaterRegistered is the flag onStop checks.
     */
    boolean updaterBound;
    /**
     * True from receiver registration until disconnect; guards the unregister in onStop.
     */
    boolean updaterRegistered;

    public LiteAppActivity() {

        needsLogin = false;
        replayTour = false;
        upgradeChecked = false;
        handler = new Handler();
        serviceConnection =  new LiteUpdaterConnection(this);
        tourShown = false;
        updateReceiver = new LiteUpdateReceiver(this);
        updaterBound = false;
        updaterRegistered = false;
    }

    // Shows the download screen when an update is available
    static void onUpdateCheckResult(LiteAppActivity activity, boolean hasUpdate) {
        if (hasUpdate) {
            // Stops the splash timer before the download screen is shown.
            activity.cancelSplashTimer();
            // Repeated update broadcasts keep the fragment already shown under this tag instead of
            // adding another.
            if (!activity.isFragmentPresent("DownloadUpdatesFragment")) {
                activity.downloadUpdatesFragment = DownloadUpdatesFragment.newInstance();
                activity.showFragment(activity.downloadUpdatesFragment, "DownloadUpdatesFragment");
            }
        }
    }

    static void markUpdaterBound(LiteAppActivity activity) {
        // Only flips false to true; repeat connections change nothing.
        if (!activity.updaterBound) {
            activity.updaterBound = true;
        }
    }

    final void cancelSplashTimer() {
        // Nulling the field makes repeat calls, including the timer's own finish, do nothing.
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
    }

    @Override
    public final void onExperienceNow() {
        // The preferences are cleared only on a tour that is not a replay.
        if (!needsLogin && !replayTour) {
            PreferenceEditor preferenceEditor = ((MyApplication)getApplicationContext()).getPreferenceManager().edit();
            preferenceEditor.clear();
            preferenceEditor.commit();
        }
        // Outside a replay nothing more happens here; a replay finishes the activity.
        if (replayTour)
            finish();
    }
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
     * always shows it.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Only the back key's down event is handled here; every other key goes to the superclass.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN)
            return super.onKeyDown(keyCode, event);
        // Reaches the most recently created shell fragment through the static getInstance and uses
        // its browser.
        if (LiteAppShellFragment.getInstance().browser.getWebView().canGoBack()) {
            LiteAppShellFragment.getInstance().browser.getWebView().goBack();
            return flag;
        } else {

            // Exit needs two presses within 2000 ms: a press at 10000 ms shows the toast, one at
            // 11500 ms (1500 apart) exits, and one at 12500 ms (2500 apart) shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                // Returning true after the toast consumes the key, so the activity stays open.
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
                return flag;
            } else {
                flag = super.onKeyDown(keyCode, event);
                return flag;
            }
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String apiKey = PushInitializer.readApiKey(this, "api_key");
        // Push registration starts with the api_key read through PushInitializer, before any view
        // is built.
        PushManager.startWork(getApplicationContext(), 0, apiKey);
        getIntent().getStringExtra("message");
        ViewUtil.init(this);
        Intent intent = getIntent();
        if ((intent != null) && (intent.hasExtra("replay_tour")))
            replayTour=true;

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setId(R.id.fragment_container);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.setContentView(linearLayout);
        if (replayTour) {
            showFragment(TourFragment.newInstance(true), "TAG_TourFragment");
        } else {
            // needsLogin is set to true here, so a normal start always takes the first branch: the
            // shell plus the splash timer.
            this.needsLogin = true;
            if (needsLogin) {
                showFragment(LiteAppShellFragment.newInstance(), "lite_app_shell");
                this.splashTimer = new LiteSplashTimer(this);
                // The timer's finish only cancels the timer, so the splash changes nothing on
                // screen.
                this.splashTimer.start();
            } else {
                showFragment(LiteAppShellFragment.newInstance(), "lite_app_shell");

            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer when the window goes away.
        cancelSplashTimer();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binding here pairs with unbinding in onStop.
        LoadingUtils.bindService(this, serviceConnection);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters the receiver only while it is registered, then unbinds.
        if(updaterRegistered)
            appUpdaterService.unregisterUpdateReceiver(updateReceiver);
        LoadingUtils.unbindService(this, serviceConnection);
    }

    /**
     * Ends the splash time of the shell.
     */
    static final class LiteSplashTimer extends CountDownTimer {
        private final LiteAppActivity activity;

        LiteSplashTimer(LiteAppActivity activity) {
            super(4000L, 1000L);
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Clears the activity's reference to this timer.
            activity.cancelSplashTimer();
        }
    }

    static final class LiteUpdaterConnection implements ServiceConnection {
        private final LiteAppActivity activity;

        LiteUpdaterConnection(LiteAppActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Any other binder type is ignored and no flag changes.
            if (!(service instanceof UpdaterBinder)) {
                return;
            }
            markUpdaterBound(activity);
            activity.appUpdaterService = ((UpdaterBinder) service).getService();
            activity.appUpdaterService.registerUpdateReceiver(activity.updateReceiver);
            activity.updaterRegistered = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A disconnect clears only the registration flag and the service reference;
            // updaterBound stays true.
            activity.updaterRegistered = false;
            activity.appUpdaterService = null;
        }
    }

    /**
     * An available update brings up the download screen; download progress moves its bar.
     */
    static final class LiteUpdateReceiver extends BroadcastReceiver {
        private final LiteAppActivity activity;

        LiteUpdateReceiver(LiteAppActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.selrorix.android.updater.action.UPDATES_AVAILABLE".equals(action)
                    || "com.selrorix.android.updater.action.FORCED_UPDATES_AVAILABLE".equals(action)) {
                // Normal and forced updates both bring up the same download screen.
                onUpdateCheckResult(activity, true);
            } else if ("com.selrorix.android.updater.action.PUBLISH_PROGRESS".equals(action)
                    && activity.downloadUpdatesFragment != null) {
                // Progress is 0 when the PROGRESS extra is missing.
                activity.downloadUpdatesFragment.updateProgress(intent.getIntExtra("PROGRESS", 0));
            }
        }
    }
}
