/*
 * Main tabbed screen with five tabs (home, appointments, the prepaid balance web page, share and
 * mine) hosted by a FragmentTabHost. While resumed, it listens for connectivity changes. A
 * disconnect hides the controlling fragments and offers the network settings. A reconnect restarts
 * location, config and updater work, shows the fragments again and refreshes the appointment
 * pages. One activity result reloads the prepaid page with session and region headers, and back
 * uses that page's history first.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.selrorix.android.apps.customer_lite.AccountInfo;
import com.selrorix.android.apps.customer_lite.Location;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.baidu.push.PushInitializer;
import com.selrorix.android.apps.customer_lite.ui.BaseFragmentActivity;
import com.selrorix.android.apps.customer_lite.ui.ControllingFragment;
import com.selrorix.android.apps.customer_lite.ui.widget.TabContent;
import com.selrorix.android.apps.customer_lite.util.AppointmentPresenter;
import com.selrorix.android.apps.customer_lite.util.DialogUtil;
import com.selrorix.android.apps.customer_lite.util.LoadingUtils;
import com.selrorix.android.apps.customer_lite.util.NetworkUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.session.Session;
import com.selrorix.android.platform.session.SessionManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelrorixActivity extends BaseFragmentActivity implements TabSelectionListener, OnMySelrorixInteractionListener {

    private FragmentTabHost tabHost;
    private long lastBackPressTime;
    /**
     * Set on the reconnect path and cleared on each disconnect, so the reconnect work runs once
     * per reconnection; onResume seeds it from NetworkUtil.isOffline.
     */
    boolean offline;
    /**
     * Kept so a dialog that is still showing is not shown again on a repeat disconnect, and so a
     * reconnect can dismiss it.
     */
    Dialog networkDialog;
    AppointmentPresenter appointmentPresenter;
    private final BroadcastReceiver networkReceiver;

    public SelrorixActivity() {
        offline = false;
        lastBackPressTime = 0L;
        networkReceiver = new NetworkChangeReceiver(this);
    }

    private TabHost.TabSpec createTabSpec(String tag, String label, int icon) {
        // Inflated against the tab widget without being attached; the tab spec takes it as its
        // indicator.
        View indicator = getLayoutInflater().inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
        ImageView iconView = (ImageView) indicator.findViewById(android.R.id.icon);
        TextView labelView = (TextView) indicator.findViewById(android.R.id.title);
        iconView.setImageDrawable(getResources().getDrawable(icon));
        labelView.setText(label);
        return tabHost.newTabSpec(tag).setIndicator(indicator);
    }

    private void addTab(TabHost.TabSpec tabspec, Class<?> fragmentClass) {
        String tag = tabspec.getTag();
        new TabContent(tag, fragmentClass, null);
        // The tab host creates each tab's fragment from its class, with no arguments.
        tabHost.addTab(tabspec, fragmentClass, null);
    }

    // Called by NetworkChangeReceiver when the connectivity state changes
    static void onConnectivityChanged(SelrorixActivity activity, Intent intent) {
        // A disconnect clears offline every time, so each disconnect broadcast hides the fragments
        // again.
        if (NetworkUtil.isDisconnected(intent)) {
            activity.offline = false;
            activity.setFragmentsOnline(false);
            // Shows the dialog only when none is showing, so repeated disconnects do not stack
            // dialogs.
            if (activity.networkDialog == null || !activity.networkDialog.isShowing()) {
                activity.networkDialog = DialogUtil.showTwoButtonDialog(activity,
                        "\u66f4\u597d\u4e3a\u60a8\u670d\u52a1\uff0c\u8bf7\u5f00\u542f\u2018\u7f51\u7edc\u2019",
                        "\u7a0d\u540e", null, "\u597d\u7684", new NetworkDialogListener(activity));
            }
        } else if (!activity.offline) {
            // Reached only while the flag is clear, so a duplicate connected broadcast does
            // nothing.
            activity.offline = true;
            // Location is fetched only when the application lacks one; the system config is
            // fetched on every reconnect.
            if (!((MyApplication) activity.getApplicationContext()).hasLocation()) {
                ((MyApplication) activity.getApplicationContext()).fetchMobileLocation();
            }
            ((MyApplication) activity.getApplicationContext()).fetchSystemConfig();
            LoadingUtils.startUpdaterService(activity);
            activity.setFragmentsOnline(true);
            // A dialog still showing from the disconnect is dismissed once the connection returns.
            if (activity.networkDialog != null && activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
            activity.refreshContent();
        }
    }

    private void setFragmentsOnline(boolean online) {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        // A null or empty fragment list does nothing; fragments that are not ControllingFragment
        // are skipped.
        if (list != null && !list.isEmpty()) {
            for(Iterator<Fragment> iterator = list.iterator(); iterator.hasNext();) {
                Fragment fragment = iterator.next();
                if(ControllingFragment.class.isInstance(fragment)) {
                    ControllingFragment controllingFragment = (ControllingFragment)fragment;
                    if(online)
                        controllingFragment.onShow();
                    else
                        controllingFragment.onHide();
                }
            }
        }
    }

    @Override
    public final void showTab(String tag)
    {
        // Only the five tab tags switch tabs; any other tag is ignored.
        if(HomeFragment.tag.equals(tag) || "TAG_APPOINTMENTS".equals(tag) || PrepaidCardsFragment.CLASS_NAME.equals(tag) || ShareFragment.TAG.equals(tag) || "TAG_MINE".equals(tag)) {
            tabHost.setCurrentTabByTag(tag);
        }
    }

    /**
     * Drops the cached appointment pages, so the lists load again from the server.
     */
    final void refreshContent() {
        // A null presenter skips the refresh.
        if (appointmentPresenter != null) {
            for (AppointmentPresenter.AppointmentPage page : appointmentPresenter.appointments) {
                page.refresh();
            }
        }
    }

    @Override
    public final void onLogout() {
        if(appointmentPresenter!=null){
            AppointmentPresenter appointmentPresenter1 = appointmentPresenter;
            // Every appointment page is refreshed; a null presenter or a null or empty list does
            // nothing.
            if(appointmentPresenter1.appointments != null && appointmentPresenter1.appointments.size() != 0) {
                for(int i = 0; i < appointmentPresenter1.appointments.size(); i++)
                {
                    (appointmentPresenter1.appointments.get(i)).refresh();
                }

            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code; only 291 reloads the prepaid page,
        // and every other code does nothing.
        switch(resultCode) {
            default:
                break;
            case 291:
                // Looks up the prepaid tab's fragment by the same tag its tab was added with.
                WebPrepaidCardsFragment webPrepaidCardsFragment = (WebPrepaidCardsFragment) getSupportFragmentManager().findFragmentByTag(PrepaidCardsFragment.CLASS_NAME);
                Map extraHeaders = new HashMap();
                MyApplication myApplication = (MyApplication) getApplicationContext();
                AccountInfo accountInfo = myApplication.getActiveOrder();
                // SessionManager.init runs before getInstance is read.
                SessionManager.init();
                Session sessionInfo = SessionManager.getInstance().getSession();
                Location location = myApplication.getLocation(true);
                // The token header needs both an active order and a session; for example, a
                // session with no active order sends no token.
                if(accountInfo!=null && sessionInfo != null){
                    extraHeaders.put(SessionManager.getTokenHeader(), sessionInfo.getToken());
                }
                // The region header is added only when a location is known; the version and OS
                // headers are always sent.
                if(location != null)
                    extraHeaders.put("Selrorix-Region", String.valueOf(location.regionId));
                extraHeaders.put("Selrorix-WAP-Version", "4");
                extraHeaders.put("Selrorix-OS", "Android");
                // The headers are passed to loadUrl as an unmodifiable view.
                Map immutableMap = Collections.unmodifiableMap(extraHeaders);
                webPrepaidCardsFragment.webView.loadUrl(WebPrepaidCardsFragment.pageUrl, immutableMap);

                return;
        }
    }

    @Override
    public void onBackPressed() {
        WebPrepaidCardsFragment webPrepaidCardsFragment = (WebPrepaidCardsFragment) getSupportFragmentManager().findFragmentByTag(PrepaidCardsFragment.CLASS_NAME);
        // Back uses the prepaid page's web history only while that fragment exists and is resumed;
        // otherwise the default back runs.
        if(webPrepaidCardsFragment!=null && webPrepaidCardsFragment.resumed)
        {
            if(webPrepaidCardsFragment.webView.canGoBack())
                webPrepaidCardsFragment.webView.goBack();
            else
                super.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceInstances) {

        super.onCreate(savedInstanceInstances);
        ViewUtil.init(this);
        setContentView(R.layout.v2_activity_main);
        appointmentPresenter = new AppointmentPresenter(this);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any tab is added; R.id.realtabcontent is the container the tab
        // fragments go into.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        TabHost.TabSpec tabspec = createTabSpec(HomeFragment.tag, getString(R.string.title_home), R.drawable.nav_icon_home);
        addTab(tabspec, HomeFragment.class);
        TabHost.TabSpec tabspecAppointments = createTabSpec("TAG_APPOINTMENTS", getString(R.string.title_bookings), R.drawable.nav_icon_bookings);
        addTab(tabspecAppointments, MyAppointmentsFragment.class);
        TabHost.TabSpec tabspecPrepaid = createTabSpec(PrepaidCardsFragment.CLASS_NAME, getString(R.string.title_top_up_balance), R.drawable.nav_icon_balance);
        addTab(tabspecPrepaid, WebPrepaidCardsFragment.class);
        TabHost.TabSpec tabspecShare = createTabSpec(ShareFragment.TAG, getString(R.string.title_share), R.drawable.nav_icon_sharing);
        addTab(tabspecShare, ShareFragment.class);
        TabHost.TabSpec tabspecMine = createTabSpec("TAG_MINE", getString(R.string.title_mine), R.drawable.nav_icon_mine);
        addTab(tabspecMine, MySelrorixFragment.class);
        // Push registration starts with the api_key read through PushInitializer.
        PushManager.startWork(getApplicationContext(), 0, PushInitializer.readApiKey(this, "api_key"));
        // The system config is fetched here only when the application has no coupon rules yet.
        if(!((MyApplication)getApplicationContext()).hasCouponRules()) {
            ((MyApplication)getApplicationContext()).fetchSystemConfig();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here matches the registration in onResume, so connectivity broadcasts
        // reach only a resumed screen.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is seeded before the receiver is registered, so the first broadcast is compared
        // against the current state.
        offline = NetworkUtil.isOffline(this);
        NetworkUtil.registerReceiver(this, networkReceiver);
    }


    static final class NetworkChangeReceiver extends BroadcastReceiver {
        private final SelrorixActivity activity;

        NetworkChangeReceiver(SelrorixActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // All handling is done in onConnectivityChanged.
            onConnectivityChanged(activity, intent);
        }
    }

    /**
     * "OK" on the offline dialog opens the network settings.
     */
    static final class NetworkDialogListener implements DialogInterface.OnClickListener {
        private final SelrorixActivity activity;

        NetworkDialogListener(SelrorixActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismisses the dialog first, then opens the system wireless settings.
            dialog.dismiss();
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}
