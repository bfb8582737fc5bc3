/*
 * Builds the account screen shown inside SelrorixActivity, with a signed-out state that offers
 * sign-in and a signed-in state that shows the display name, balance, avatar, shortcut panel,
 * account section and log-out row. The inflated root view is kept across onCreateView calls and
 * detached from its old parent instead of being inflated again, so the view references found the
 * first time stay valid. updateAccountView runs on each resume and after logout. It reads the
 * authorized flag and the application's active AccountInfo and switches the panels between the two
 * states. Every row's click goes through one onClick switch, and logging out passes through a
 * confirmation dialog whose confirm listener calls performLogout.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.AccountInfo;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedSingleFragment;
import com.selrorix.android.apps.customer_lite.ui.account.phone.BillingHistoryActivity;
import com.selrorix.android.apps.customer_lite.ui.account.phone.CoinsActivity;
import com.selrorix.android.apps.customer_lite.ui.widget.google.BezelImageView;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.DialogUtil;
import com.selrorix.android.apps.customer_lite.util.LayoutUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.platform.util.image.AsyncImageLoader;

public class MySelrorixFragment extends BaseAuthorizedSingleFragment implements View.OnClickListener {
    private static final String CLASS_NAME = MySelrorixFragment.class.getName();
    public static final String SAVED_TYPE_ACCOUNT = "SAVED_TYPE_ACCOUNT";
    /**
     * Holds the fragment directly; its messages re-run updateAccountView only while the fragment
     * is added and has a root view.
     */
    private final Handler handler = new MySelrorixHandler(this);
    /**
     * Set from the host activity in onAttach and cleared in onDetach, so any use of it must check
     * for null, as performLogout does.
     */
    OnMySelrorixInteractionListener listener;
    BezelImageView avatarView;
    private View signInView;
    private View shortcutsPanel;
    private ViewGroup accountSection;
    private View balanceView;
    private View couponsView;
    private View reviewsView;
    private View paymentPassphraseView;
    private ViewGroup otherSection;
    private TextView appointmentsText;
    private TextView favoritesText;
    private View feedbackView;
    private View aboutUsView;
    /**
     * True when onCreateView found an earlier root view and returned it instead of inflating a new
     * one.
     */
    private boolean viewCreated;
    private View rootView;
    private SelrorixActivity activity;
    /**
     * Read back from the saved state under SAVED_TYPE_ACCOUNT in onCreate and written out again in
     * onSaveInstanceState; restored records that such a state was present.
     */
    private String savedAccountType;
    private boolean restored;
    private int counter = 0;
    private boolean pendingRefresh = false;
    private boolean avatarRequested = false;
    private boolean signOutPending = false;

    public MySelrorixFragment() {
    }

    // Signs the user out and resets the account views.
    static void performLogout(MySelrorixFragment fragment) {
        // The sign-out request is sent first, but the local reset below runs straight after it
        // without waiting for the server's answer.
        ApiClientProvider.get(fragment.getActivity()).getApiClient().signOut(new LogoutCallback(fragment));
        fragment.getApp().getTracker().reset();
        // The avatar is reset here because the signed-out branch of updateAccountView never
        // touches avatarView.
        fragment.avatarView.setImageResource(R.drawable.person_avatar_empty);
        fragment.updateAccountView();
        if (fragment.listener != null) {
            fragment.listener.onLogout();
        }
    }

    /**
     * Looks up the signed-in widgets and makes this fragment the click listener of each account
     * row. It runs on first inflation when already authorized and again on every signed-in
     * updateAccountView, so the listeners are simply set again each time. avatarView,
     * appointmentsText and favoritesText stay null until this has run, and updateAccountView
     * relies on that order.
     */
    private void bindViews() {
        avatarView = (BezelImageView) rootView.findViewById(R.id.avatar);
        appointmentsText = (TextView) rootView.findViewById(R.id.appointments);
        favoritesText = (TextView) rootView.findViewById(R.id.favorites);
        rootView.findViewById(R.id.balance).setOnClickListener(this);
        rootView.findViewById(R.id.appointment_container).setOnClickListener(this);
        rootView.findViewById(R.id.favorites_container).setOnClickListener(this);
        rootView.findViewById(R.id.coupons).setOnClickListener(this);
        rootView.findViewById(R.id.reviews).setOnClickListener(this);
        rootView.findViewById(R.id.feedback).setOnClickListener(this);
        rootView.findViewById(R.id.payment_passphrase).setOnClickListener(this);
        ViewUtil.setOnClickListener(rootView, R.id.coins, this);
        rootView.findViewById(R.id.log_out).setOnClickListener(this);
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onShow() {
        MyApplication app = getApp();
        AccountInfo account = app.getActiveOrder();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null rootView means this fragment built its view earlier, so the same tree is
        // returned. It is first removed from its old parent, because Android throws when a view
        // that still has a parent is added to another one.
        viewCreated = rootView != null;
        if (viewCreated) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            rootView = inflater.inflate(R.layout.v2_fragment_mine, container, false);
            signInView = rootView.findViewById(R.id.account_with_sign_in);
            shortcutsPanel = rootView.findViewById(R.id.shortcuts_pan);
            accountSection = (ViewGroup) rootView.findViewById(R.id.section_account);
            balanceView = accountSection.findViewById(R.id.balance);
            couponsView = accountSection.findViewById(R.id.coupons);
            reviewsView = accountSection.findViewById(R.id.reviews);
            paymentPassphraseView = accountSection.findViewById(R.id.payment_passphrase);
            otherSection = (ViewGroup) rootView.findViewById(R.id.section_other);
            feedbackView = otherSection.findViewById(R.id.feedback);
            aboutUsView = otherSection.findViewById(R.id.about_us);
            // Account rows are bound here only when already signed in; otherwise the first
            // signed-in updateAccountView binds them.
            if (authorized) {
                bindViews();
            }
            ViewUtil.setOnClickListener(rootView, R.id.about_us, this);
        }
        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is the check, so a host that lacks the interface fails at attach time with
            // a clear message rather than later.
            listener = (OnMySelrorixInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement OnMySelrorixInteractionListener.");
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (savedInstanceState != null) {
            savedAccountType = savedInstanceState.getString(SAVED_TYPE_ACCOUNT);
            restored = true;
        }
        // Assumes the host is a SelrorixActivity; any other host throws ClassCastException here.
        activity = (SelrorixActivity) getActivity();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SAVED_TYPE_ACCOUNT, savedAccountType);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshing on each resume means a change in sign-in state made while another screen was
        // in front shows as soon as this one returns.
        updateAccountView();
    }

    @Override
    public void onClick(View v) {
        // Ids finish, next and change_mobile are absorbed with no action; any id not listed falls
        // through to the base class.
        switch (v.getId()) {
            case R.id.appointment_container:
                // This shortcut switches a tab in the host instead of starting an activity;
                // activity is the SelrorixActivity cast in onCreate.
                activity.showTab("TAG_APPOINTMENTS");
                break;
            case R.id.favorites_container:
                ApiClientProvider.openFavorites(getActivity());
                break;
            case R.id.reviews:
                ApiClientProvider.openReviews(getActivity());
                break;
            case R.id.balance:
                getActivity().startActivity(new Intent(getActivity(), BillingHistoryActivity.class));
                break;
            case R.id.coupons:
                ApiClientProvider.openCoupons(getActivity());
                break;
            case R.id.coins:
                getActivity().startActivity(new Intent(getActivity(), CoinsActivity.class));
                break;
            case R.id.feedback:
                ApiClientProvider.openFeedback(getActivity());
                break;
            case R.id.payment_passphrase:
                ApiClientProvider.openPaymentPassphrase(getActivity());
                break;
            case R.id.account_with_sign_in:
                ApiClientProvider.openSignIn(getActivity());
                break;
            case R.id.about_us:
                getActivity().startActivity(new Intent(getActivity(), AboutUSActivity.class));
                break;
            case R.id.log_out:
                // Log-out needs confirmation: the cancel listener only dismisses the dialog, and
                // only the confirm listener goes on to performLogout.
                DialogUtil.showAlertDialog(getActivity(), "\u60a8\u5728\u8fdb\u884c\u2018\u9000\u51fa\u767b\u5f55\u2019", "\u53d6\u6d88",
                        new LogoutCancelListener(this), "\u7ee7\u7eed", new LogoutConfirmListener(this));
                break;
            case R.id.finish:
            case R.id.next:
            case R.id.change_mobile:
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onLowMemory() {
    }

    /**
     * updateAuthorized refreshes the inherited authorized flag first, so the branch follows the
     * current state and not the one at creation. When signed in, the rows are bound and the name,
     * balance and avatar come from the active AccountInfo; with no AccountInfo the name is left as
     * it is and the balance is formatted as 0. It uses the views found in onCreateView, so it must
     * not run before that, which is why MySelrorixHandler checks rootView.
     */
    final void updateAccountView() {
        updateAuthorized();
        boolean isAuthenticated = authorized;
        if (isAuthenticated) {
            signInView.setOnClickListener(null);
            bindViews();
            AccountInfo activeOrder = getApp().getActiveOrder();
            double balance = 0;
            if (activeOrder != null) {
                String accountId = activeOrder.getDisplayName();
                // An empty display name leaves whatever text the account row already shows.
                if (!TextUtils.isEmpty(accountId)) {
                    ViewUtil.setText(rootView, R.id.account, accountId);
                }
                balance = activeOrder.balance;
            }
            // In this method both shortcuts are always given their empty labels, whatever the
            // account holds.
            appointmentsText.setText(R.string.my_appointments_empty_label);
            favoritesText.setText(R.string.my_favorites_empty_label);
            TextView balanceView = ViewUtil.findTextView(rootView, R.id.balance_amount);
            balanceView.setText(getString(R.string.account_balance, balance));
            if (activeOrder != null && !TextUtils.isEmpty(activeOrder.avatarUrl)
                    && activeOrder.avatarUrl.toLowerCase().startsWith("http")) {
                final AsyncImageLoader avatarImageLoader = new AsyncImageLoader(getActivity(), (byte) 0);
                avatarImageLoader.load(activeOrder.avatarUrl, avatarView);
            }
            ViewUtil.show(shortcutsPanel);
            ViewUtil.show(accountSection);
            LayoutUtil.showSection(otherSection, feedbackView);
            ViewUtil.show(rootView.findViewById(R.id.log_out));
        } else {
            // The sign-in row takes clicks only in this state, which is the only time onClick's
            // account_with_sign_in case can be reached.
            signInView.setOnClickListener(this);
            ViewUtil.setText(rootView, R.id.account, getString(R.string.initiate_sign_in));
            ViewUtil.setInvisible(shortcutsPanel);
            ViewUtil.hide(accountSection);
            LayoutUtil.hideSection(otherSection, feedbackView);
            ViewUtil.hide(rootView.findViewById(R.id.log_out));
        }
    }

    /**
     * Shows the account again when asked to.
     */
    static final class MySelrorixHandler extends Handler {
        private final MySelrorixFragment fragment;

        MySelrorixHandler(MySelrorixFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // A message can arrive after the fragment is removed or before its view exists; this
            // check keeps updateAccountView away from missing views.
            if (fragment.isAdded() && fragment.rootView != null) {
                fragment.updateAccountView();
            }
        }
    }

    /**
     * The server's answer to the sign-out; the app has signed out already.
     */
    static final class LogoutCallback implements ResponseListener<ApiResponse> {
        private final MySelrorixFragment fragment;

        LogoutCallback(MySelrorixFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(ApiResponse result) {
        }

        @Override
        public void onError(Throwable error) {
        }
    }

    static final class LogoutCancelListener implements DialogInterface.OnClickListener {
        private final MySelrorixFragment fragment;

        LogoutCancelListener(MySelrorixFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    static final class LogoutConfirmListener implements DialogInterface.OnClickListener {
        private final MySelrorixFragment fragment;

        LogoutConfirmListener(MySelrorixFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is dismissed before the views switch to the signed-out state.
            dialog.dismiss();
            performLogout(fragment);
        }
    }
}
