/*
 * Runs an about screen with links to a messaging app, a social page, the website, the onboarding
 * tour and an update check. While a connection to the updater service is active, UpdaterConnection
 * stores the service, registers UpdateReceiver with it and sets bound. onStop undoes all three
 * only when bound is true, which keeps the class rule of checking bound before calling the
 * service. The updates button shows progress and calls showUpToDate, whose message restores the
 * version line when it is dismissed.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.ui.BaseFragmentActivity;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.LoadingUtils;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.AbstractAppUpdaterService;
import com.selrorix.android.platform.UpdaterBinder;
import com.selrorix.android.platform.util.StorageUtil;

/**
 * to call method, should check {@link #bound} before that
 */
public class AboutUSActivity extends BaseFragmentActivity {

    /**
     * Refreshed on every onResume, so the flag picks up installs or removals made while the screen
     * was paused.
     */
    private boolean hasWeChat = false;

    /**
     * Shared with the nested connection and receiver, which read and write these fields directly.
     */
    BroadcastReceiver updateReceiver = new UpdateReceiver(this);
    private ServiceConnection updaterConnection = new UpdaterConnection(this);
    AbstractAppUpdaterService appUpdater;
    boolean bound = false;

    /**
     * Becomes true once the up-to-date message has been shown, after which the updates button does
     * nothing for this activity instance.
     */
    private boolean updateChecked = false;
    private boolean updateRequested = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v2_activity_about_us);

        bindUpButton();
        setTitleResId(R.string.title_about_us);

        ViewUtil.setOnClickListener(this, R.id.we_chat_public_platform, this);
        ViewUtil.setOnClickListener(this, R.id.sina_weibo, this);
        ViewUtil.setOnClickListener(this, R.id.website, this);
        ViewUtil.setOnClickListener(this, R.id.tour, this);
        ViewUtil.setOnClickListener(this, R.id.app_updates, this);

        ViewUtil.findTextView(this, R.id.version).setText(String.format("v%s", "0.5.72"));
    }

    @Override
    public void onResume() {
        super.onResume();
        hasWeChat = StorageUtil.isAppInstalled(this, "com.tencent.mm");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The guard keeps unregister and unbind from running when no connection was made, and
        // clearing bound stops a second onStop from repeating them.
        if (bound) {
            appUpdater.unregisterUpdateReceiver(updateReceiver);
            LoadingUtils.unbindService(this, updaterConnection);
            bound = false;
        }
    }

    /**
     * Swaps the version text and the progress indicator so that only one of them is visible.
     */
    private void showProgress(boolean show) {
        if (show) {
            ViewUtil.hide((View) findViewById(R.id.version_info));
            ViewUtil.show(findViewById(R.id.progress));
        } else {
            ViewUtil.hide((View) findViewById(R.id.progress));
            ViewUtil.show(findViewById(R.id.version_info));
        }
    }

    /**
     * Reached from the updates click and from UpdateReceiver; UpdateCallback later hides the
     * progress when the message is dismissed.
     */
    final void showUpToDate() {
        if (!updateRequested) {
            updateRequested = true;
        }
        updateChecked = true;
        ToastUtil.show(this, getString(R.string.app_up_to_date_toast), new UpdateCallback(this));
    }


    @Override
    public void onClick(final View v) {
        // The switch has no default, so handled records whether an id matched and sends unmatched
        // ids to the base class.
        boolean handled = false;
        switch (v.getId()) {
            case R.id.we_chat_public_platform:
                handled = true;
                // If the app is not installed, the click is consumed and nothing happens.
                if (hasWeChat) {
                    final Intent intent = new Intent();
                    // Starts the app's launcher activity by explicit component in a new task.
                    final ComponentName cmp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.sina_weibo:
                handled = true;
                ApiClientProvider.openWebPage(this, this.getString(R.string.app_name),
                        "http://weibo.com/examplecompany");
                break;
            case R.id.website:
                handled = true;
                ApiClientProvider.openWebPage(this, this.getString(R.string.app_name),
                        this.getString(R.string.official_website));
                break;
            case R.id.tour:
                handled = true;
                final Intent intent = new Intent(this, LaunchScreenActivity.class);
                // Passes the replay_tour flag to LaunchScreenActivity.
                intent.putExtra("replay_tour", true);
                this.startActivity(intent);
                break;
            case R.id.app_updates:
                handled = true;
                // Shows progress only for the first request.
                if (!updateChecked) {
                    showProgress(true);
                    showUpToDate();
                }
                break;
        }
        if (!handled) super.onClick(v);
    }

    /**
     * Hears the updater's verdict while bound: up to date, or an update that it goes on to
     * download.
     */
    static final class UpdateReceiver extends BroadcastReceiver {
        private final AboutUSActivity activity;

        UpdateReceiver(AboutUSActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both no-update actions lead to showUpToDate, both update actions only hide the
            // progress, and any other action is ignored.
            if ("com.selrorix.android.updater.action.APP_UP_TO_DATE".equals(action)
                    || "com.selrorix.android.updater.action.NO_UPDATES_AVAILABLE".equals(action)) {
                activity.showUpToDate();
            } else if ("com.selrorix.android.updater.action.UPDATES_AVAILABLE".equals(action)
                    || "com.selrorix.android.updater.action.FORCED_UPDATES_AVAILABLE".equals(action)) {
                activity.showProgress(false);
            }
        }
    }

    static final class UpdaterConnection implements ServiceConnection {
        private final AboutUSActivity activity;

        UpdaterConnection(AboutUSActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of any other type is ignored and leaves bound false.
            if (!(service instanceof UpdaterBinder)) {
                return;
            }
            activity.appUpdater = ((UpdaterBinder) service).getService();
            activity.appUpdater.registerUpdateReceiver(activity.updateReceiver);
            activity.bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing bound on disconnect makes the onStop guard skip the unregister and unbind
            // calls.
            activity.bound = false;
            activity.appUpdater = null;
        }
    }

    /**
     * Closes the up-to-date message and shows the version again.
     */
    static final class UpdateCallback implements DialogInterface.OnClickListener {
        private final AboutUSActivity activity;

        UpdateCallback(AboutUSActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.showProgress(false);
        }
    }
}
