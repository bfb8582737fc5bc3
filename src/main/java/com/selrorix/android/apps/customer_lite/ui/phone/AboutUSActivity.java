package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.ui.BaseFragmentActivity;
import com.selrorix.android.apps.customer_lite.util.AndroidUtil;
import com.selrorix.android.apps.customer_lite.util.LoadingUtils;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.AbstractAppUpdaterService;
import com.selrorix.android.platform.util.StorageUtil;

/**
 * to call method, should check {@link #bound} before that
 */
public class AboutUSActivity extends BaseFragmentActivity {

    /**
     * Updated on every resume, so installing or removing WeChat while this screen is paused is
     * picked up on return.
     */
    private boolean hasWeChat = false;

    BroadcastReceiver updateReceiver = new UpdateReceiver(this);
    private ServiceConnection updaterConnection = new UpdaterConnection(this);
    AbstractAppUpdaterService appUpdater;
    /**
     * Set true once the updater service is bound; onStop checks it before unregistering and
     * unbinding, and it is reset there so that teardown runs only once.
     */
    boolean bound = false;

    private boolean updateChecked = false;
    private boolean updateRequested = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v2_activity_about_us);

        bindUpButton();
        setTitleResId(R.string.title_about_us);

        ViewUtil.setOnClickListener(this, R.id.we_chat_public_platform, this);
        ViewUtil.setOnClickListener(this, R.id.sina_weibo, this);
        ViewUtil.setOnClickListener(this, R.id.website, this);
        ViewUtil.setOnClickListener(this, R.id.tour, this);
        ViewUtil.setOnClickListener(this, R.id.app_updates, this);

        // The version label is a fixed string, not read from the package.
        ViewUtil.findActivityTextView(this, R.id.version).setText(String.format("v%s", "0.5.72"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The package check here decides whether the WeChat row launches anything.
        hasWeChat = StorageUtil.isAppInstalled(this, "com.tencent.mm");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bound) {
            // The receiver is removed before unbinding while the service reference is still
            // usable.
            appUpdater.unregisterUpdateReceiver(updateReceiver);
            LoadingUtils.unbindService(this, updaterConnection);
            bound = false;
        }
    }

    private void showProgress(boolean show) {
        if (show) {
            ViewUtil.hide((View) findViewById(R.id.version_info));
            ViewUtil.show(findViewById(R.id.progress));
        } else {
            ViewUtil.hide((View) findViewById(R.id.progress));
            ViewUtil.show(findViewById(R.id.version_info));
        }
    }

    final void showUpToDate() {
        if (!updateRequested) {
            updateRequested = true;
        }
        // After the first check, further taps on the updates row do nothing for the life of this
        // activity.
        updateChecked = true;
        ToastUtil.showThen(this, getString(R.string.app_up_to_date_toast), new UpdateCallback(this));
    }


    @Override
    public void onClick(final View v) {
        boolean handled = false;
        switch (v.getId()) {
            case R.id.we_chat_public_platform:
                handled = true;
                // Without WeChat installed the tap is consumed but nothing happens.
                if (hasWeChat) {
                    final Intent intent = new Intent();
                    final ComponentName cmp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // A new-task flag is needed because WeChat's launcher activity runs in its own
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.sina_weibo:
                handled = true;
                AndroidUtil.openUrl(this, this.getString(R.string.app_name),
                        "http://weibo.com/examplecompany");
                break;
            case R.id.website:
                handled = true;
                AndroidUtil.openUrl(this, this.getString(R.string.app_name),
                        this.getString(R.string.official_website));
                break;
            case R.id.tour:
                handled = true;
                final Intent intent = new Intent(this, LaunchScreenActivity.class);
                // This extra asks the launch screen to replay the tour.
                intent.putExtra("replay_tour", true);
                this.startActivity(intent);
                break;
            case R.id.app_updates:
                handled = true;
                if (!updateChecked) {
                    showProgress(true);
                    showUpToDate();
                }
                break;
        }
        // Ids not matched above fall through to the base class handler.
        if (!handled) super.onClick(v);
    }
}
