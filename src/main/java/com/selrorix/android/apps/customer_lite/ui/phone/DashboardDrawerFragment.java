/*
 * Drives the side drawer's phone sign-in and its signed-in menu. bindViews looks up the nested
 * sign-in views and loads the shared animations. setState then moves the user from a mobile-number
 * step to an SMS-code step by sliding the two sets of views against each other. submitMobile and
 * submitSmsCode send requests through the API client, and the static handlers onCodeRequested and
 * onCodeVerified handle the replies, re-enabling inputs on failure. A successful sign-in hands the
 * token to the application's AuthClient and waits for the ENGAGED state in onStateChanged, with
 * follow-up steps posted on a handler one second later. Many members read view fields set by
 * bindViews, so it must run before them; accountKey and the selected position survive through the
 * saved instance state.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.AccountInfo;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.ErrorCode;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.model.SignInResult;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedSingleFragment;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.AuthUtils;
import com.selrorix.android.apps.customer_lite.util.DialogUtil;
import com.selrorix.android.apps.customer_lite.util.ViewSwitcher2;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.Account;
import com.selrorix.android.platform.auth.client.AuthClient;
import com.selrorix.android.platform.auth.core.AccountListener;
import com.selrorix.android.platform.auth.core.AuthState;
import com.selrorix.android.pt.PhoneTokenManager;

public class DashboardDrawerFragment extends BaseAuthorizedSingleFragment implements View.OnClickListener, AccountListener {
    /**
     * Inflated in createView, and every findViewById lookup here starts from it, so createView
     * must run before bindViews, bindMenuItems or the static helpers.
     */
    View rootView;
    /**
     * Selected drawer position, stored under "selected_navigation_drawer_position" in
     * onSaveInstanceState and read back in onCreate.
     */
    private int selectedNavigationPosition = 0;
    /**
     * The host activity, cast in onAttach and cleared in onDetach, so it is null while detached.
     */
    private NavigationDrawerCallbacks callbacks;
    private final Handler handler = new DrawerHandler(this);
    /**
     * Set in onCreate when a saved state bundle was passed.
     */
    private boolean hasSavedState;
    View drawerView;
    DrawerLayout drawerLayout;
    /**
     * Loaded in onCreate from the default preferences, reading false when the key is missing;
     * markDrawerLearned sets it only in memory.
     */
    boolean drawerLearned;
    /**
     * Set by signOut after its first bindViews and fillAccountPhone, so later sign-outs do not
     * bind again.
     */
    boolean contentLoaded = false;
    /**
     * Host activity cast in onCreate and used as the Context for loading animations and for
     * opening the menu targets.
     */
    private MainActivity mainActivity;

    private TextView appointmentsText;
    private TextView favoritesText;

    View signInPan;
    private View popupContent;

    View phoneSection;
    private View phonePan;
    private View mobileWrap;
    private View mobileController;
    EditText mobileInput;
    private ProgressBar mobileProgress;
    View nextButton;
    /**
     * The mobile number being signed in. It is read from mobileInput, sent with both the code
     * request and the sign-in, and kept across recreation under "SAVED_TYPE_ACCOUNT".
     */
    private String accountKey;
    /**
     * Set only when a sign-in result reports a new account; nothing here clears it.
     */
    boolean isNewAccount = false;

    View smsCodeSection;
    private TextView hintReceiveCode;
    private View smsCodePan;
    View smsCodeWrap;
    private View smsCodeController;
    EditText codeInput;
    private ProgressBar codeProgress;
    View changeMobile;
    View finishButton;
    View verifyOk;
    /**
     * True after the server rejected the code as incorrect. While it is set, tapping finish
     * repeats the error instead of sending the code again; it is cleared on each verification
     * reply and in resetCodeInput.
     */
    boolean hasCodeError = false;
    View focusTarget;

    PhoneTokenManager ptManager;
    private String smsCode;

    /**
     * Each animation object is loaded once per bindViews and shared, so the same instance is
     * restarted on whichever view needs it and any listener set on it stays attached.
     */
    Animation slideInBottom;
    Animation slideOutBottom;
    Animation slideInLeft;
    Animation slideInRight;
    Animation slideOutRight;
    Animation slideOutLeft;
    private Animation slideOutLeftSlow;
    private Animation slideInRightSlow;
    private Animation slideOutRightSlow;
    private Animation slideInLeftSlow;
    Animation fadeIn;
    Animation fadeOut;

    /**
     * Shared end listener attached to most of the animations started below.
     */
    private Animation.AnimationListener animationListener = new AnimationEndListener(this);

    /**
     * Written by setState with the step just applied.
     */
    private int previousState = 0;
    /**
     * Current sign-in step: -1 until setState first runs, then STATE_PHONE or STATE_SMS_CODE.
     */
    int state = -1;

    /**
     * The two sign-in steps. showProgress and hideProgress use the same numbers, 0 for the mobile
     * bar and 1 for the code bar.
     */
    private static final int STATE_PHONE = 0;
    private static final int STATE_SMS_CODE = 1;

    public final boolean isDrawerOpen() {
        // Returns false whenever no drawer layout has been set.
        if (drawerLayout != null) {
            View drawer = drawerView;
            if (drawerLayout.isDrawerOpen(drawer)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onShow() {
        MyApplication application = getApp();
        AccountInfo activeOrder = application.getActiveOrder();
        // Sign-in views are bound and prefilled only while getActiveOrder() returns null.
        if (activeOrder == null) {
            bindViews();
            fillAccountPhone();
        }
    }

    @Override
    public final void onHide() {}

    /**
     * Starts one of the four DIRECTION_* animations on view, so direction must be one of them.
     * DIRECTION_IN starts slideInBottom without setting a listener, while the other three attach
     * animationListener first.
     */
    private void animateView(final View view, int direction) {
        Animation animation = null;

        // Clearing first stops any animation still running on the view, so the new one starts from
        // its beginning.
        view.clearAnimation();
        switch (direction) {
            case DIRECTION_IN: {
                animation = slideInBottom;
                break;
            }
            case DIRECTION_OUT: {
                animation = slideOutBottom;
                animation.setAnimationListener(animationListener);
                break;
            }
            case DIRECTION_FADE_IN: {
                animation = fadeIn;
                animation.setAnimationListener(animationListener);
                break;
            }
            case DIRECTION_FADE_OUT: {
                animation = fadeOut;
                animation.setAnimationListener(animationListener);
                break;
            }
        }
        view.startAnimation(animation);
    }

    /**
     * Slides the first view out to the left and the second in from the right, as when moving
     * forward to the SMS-code step.
     */
    private void animateSwap(final View view21, final View view32) {
        Animation animation3 = null;
        Animation animation4 = null;
        view21.clearAnimation();
        view32.clearAnimation();
        animation3 = slideOutLeft;
        animation3.setAnimationListener(animationListener);
        animation4 = slideInRight;
        animation4.setAnimationListener(animationListener);

        view21.startAnimation(animation3);
        view32.startAnimation(animation4);
    }

    /**
     * Mirror of animateSwap: the first view leaves to the right and the second enters from the
     * left, as used when returning to the phone step.
     */
    private void animateSwapReverse(final View view1, final View view2) {
        Animation animation3 = null;
        Animation animation4 = null;
        view1.clearAnimation();
        view2.clearAnimation();
        animation3 = slideOutRight;
        animation3.setAnimationListener(animationListener);
        animation4 = slideInLeft;
        animation4.setAnimationListener(animationListener);

        view1.startAnimation(animation3);
        view2.startAnimation(animation4);
    }

    /**
     * With false, fades signInPan out and slides popupContent down out of view; in that branch the
     * ternaries resolve to DIRECTION_FADE_OUT and DIRECTION_OUT.
     */
    private void animatePopup(final boolean status) {
        final View showView;
        final View hideView;
        if (!status) {
            showView = signInPan;
            hideView = popupContent;
            final int out = status ? DIRECTION_FADE_IN : DIRECTION_FADE_OUT;
            animateView(showView, out);
            final int direction = status ? DIRECTION_IN : DIRECTION_OUT;
            animateView(hideView, direction);
        }
    }

    /**
     * Switches the sign in panel between the phone step and the SMS code step.
     */
    private void setState(int input) {
        this.state = input;
        // The keyboard is dismissed before the panels move, since the input it served is about to
        // slide away.
        final View view = focusTarget;
        ViewUtil.hideSoftInput(view);
        switch (state) {
            // Back to the phone step: the SMS section, pan and controller leave to the right while
            // the phone ones come in from the left, with the controllers using the separately
            // loaded *_slow animations.
            case STATE_PHONE: {
                final View hideSrc = smsCodeSection;
                final View showSrc = phoneSection;
                animateSwapReverse(hideSrc, showSrc);
                final View hide = smsCodePan;
                final View show = phonePan;
                animateSwapReverse(hide, show);
                final View smsHide = smsCodeController;
                final View phoneShow = mobileController;
                smsHide.clearAnimation();
                phoneShow.clearAnimation();
                smsHide.startAnimation(slideOutRightSlow);
                phoneShow.startAnimation(slideInLeftSlow);
                break;
            }
            // Forward to the code step: the phone section, pan and controller slide out left and
            // the SMS ones slide in from the right, again with the *_slow animations for the
            // controllers. Any other input only updates state and previousState.
            case STATE_SMS_CODE: {
                final View showClose2 = phoneSection;
                final View hideClose2 = smsCodeSection;
                animateSwap(showClose2, hideClose2);
                final View hideClose = phonePan;
                final View showClose = smsCodePan;
                animateSwap(hideClose, showClose);
                final View phoneHide = mobileController;
                final View smsShow = smsCodeController;
                phoneHide.clearAnimation();
                smsShow.clearAnimation();
                phoneHide.startAnimation(slideOutLeftSlow);
                smsShow.startAnimation(slideInRightSlow);
                break;
            }
        }
        this.previousState = state;
    }

    /**
     * Target 0 selects mobileProgress and 1 selects codeProgress, and no other value names a bar.
     * Visibility 0 is View.VISIBLE.
     */
    private void showProgress(int target) {
        ProgressBar progressBar = null;
        switch (target) {
            case 0: {
                progressBar = mobileProgress;
                break;
            }
            case 1: {
                progressBar = codeProgress;
                break;
            }
        }
        progressBar.setVisibility(0);
    }

    /**
     * Uses the same target numbering as showProgress. Visibility 4 is View.INVISIBLE, so the bar
     * keeps its space and the layout does not shift.
     */
    private void hideProgress(int target) {
        ProgressBar progressBar = null;
        switch (target) {
            case 0: {
                progressBar = mobileProgress;
                break;
            }
            case 1: {
                progressBar = codeProgress;
                break;
            }
        }
        progressBar.setVisibility(4);
    }

    /**
     * Reads the mobile number from the mobile input into accountKey.
     */
    final void readMobile() {
        accountKey = ViewUtil.getText(mobileInput);
    }

    /**
     * Validates the mobile number and requests an SMS code for it.
     */
    final void submitMobile() {
        readMobile();
        int ret = 1;
        final View view = focusTarget;
        ViewUtil.hideSoftInput(view);
        // Inputs are locked before validating. The failure branch below unlocks them again, and
        // onCodeRequested re-enables them when the request itself fails.
        setInputsEnabled(false);
        // Only an exact length of 11 characters is accepted. For example, a 10-character entry
        // highlights mobileWrap, sets ret to 0 and re-enables the inputs without sending anything.
        int digits = ViewUtil.getTextLength(mobileInput);
        if (11 != digits) {
            final View view2 = mobileWrap;
            ViewSwitcher2.highlight(view2);
            ret = 0;
        }
        if (ret == 0) {
            setInputsEnabled(true);
        } else {
            showProgress(0);
            if (TextUtils.isEmpty(accountKey)) {
                accountKey = ViewUtil.getText(mobileInput);
            }
            // accountKey is the number sent, and the reply goes to a MobileCodeCallback created
            // for this fragment.
            ApiClientProvider.get(getActivity()).getApiClient().requestVerifyCode(accountKey, new MobileCodeCallback(this));
        }
    }

    /**
     * Locks the code-step controls, shows the code progress bar and signs in with the stored
     * accountKey and the typed code. The 6-character length is checked by the finish click in
     * onClick, not here.
     */
    final void submitSmsCode() {
        ViewUtil.disable(finishButton);
        ViewUtil.disable(changeMobile);
        ViewUtil.disable(codeInput);
        showProgress(1);
        smsCode = codeInput.getText().toString();
        ApiClientProvider.get(getActivity()).getApiClient().signIn(accountKey, smsCode, new SmsCodeCallback(this));
    }

    /**
     * Handles the reply to an SMS code request.
     */
    static void onCodeRequested(DashboardDrawerFragment fragment, ApiResponse result) {
        // On success the next step is posted one second later through runDelayed rather than run
        // at once. On failure the mobile bar is hidden and the mobile input and next button are
        // enabled, so the number can be edited and resent.
        if (ResponseChecker.isSuccess(result)) {
            fragment.runDelayed(new CodeRequestedRunnable(fragment));
        } else {
            fragment.hideProgress(0);
            ViewUtil.enable(fragment.mobileInput);
            ViewUtil.enable(fragment.nextButton);
        }
    }

    /**
     * Handles the reply to an SMS code verification.
     */
    static void onCodeVerified(DashboardDrawerFragment fragment, SignInResult result) {
        // Cleared first, so a result that is neither a success nor an incorrect-code error leaves
        // no stale error flag.
        fragment.hasCodeError = false;
        if (ResponseChecker.isSuccess(result)) {
            if (result.isNew) {
                fragment.isNewAccount = true;
            }
            AuthClient tracker = fragment.getApp().getTracker();
            // This fragment is registered as an AccountListener before authorize is called, so
            // onStateChanged can react to the ENGAGED state that follows; onStateChanged then
            // unregisters it.
            AuthUtils.registerListener(fragment.getActivity(), fragment);
            tracker.authorize(result.token);
        } else {
            // The failure path unlocks everything submitSmsCode locked, plus the mobile controls,
            // and hides the code progress bar.
            fragment.setInputsEnabled(true);
            ViewUtil.enable(fragment.codeInput);
            fragment.hideProgress(1);
            ViewUtil.enable(fragment.changeMobile);
            ViewUtil.enable(fragment.finishButton);
            // Only the incorrect-code error sets hasCodeError and shows the fixed message on the
            // code field; a null result or any other error leaves the flag false.
            if (result != null && ResponseChecker.hasError(result, ErrorCode.MOBILE_VCODE_NOT_CORRECT)) {
                fragment.hasCodeError = true;
                ViewUtil.showError(fragment.smsCodeWrap, fragment.codeInput, "验证码有误");
            } else {
                fragment.hasCodeError = false;
            }
        }
    }

    /**
     * Always returns true. drawerLearned changes only in memory, and the preference read in
     * onCreate is not written here.
     */
    static boolean markDrawerLearned(DashboardDrawerFragment fragment) {
        fragment.drawerLearned = true;
        return true;
    }

    /**
     * These static helpers take the fragment explicitly and act on its fields; hidePopup runs the
     * false branch of animatePopup.
     */
    static void hidePopup(DashboardDrawerFragment fragment) {
        fragment.animatePopup(false);
    }

    static void hideVerifyOk(DashboardDrawerFragment fragment) {
        fragment.verifyOk.setVisibility(8);
    }

    /**
     * The account panel is made visible before the fade starts, because an animation on a hidden
     * view is not seen.
     */
    static void showAccountPan(DashboardDrawerFragment fragment) {
        View view = fragment.rootView.findViewById(R.id.account_pan);
        view.setVisibility(0);
        fragment.animateView(view, DIRECTION_FADE_IN);
    }

    /**
     * Returns the code step to an editable state, matching the failure branch of onCodeVerified,
     * and clears hasCodeError.
     */
    static void resetCodeInput(DashboardDrawerFragment fragment) {
        fragment.setInputsEnabled(true);
        ViewUtil.enable(fragment.codeInput);
        fragment.hideProgress(1);
        ViewUtil.enable(fragment.changeMobile);
        fragment.hasCodeError = false;
        ViewUtil.enable(fragment.finishButton);
    }

    static void hideMobileProgress(DashboardDrawerFragment fragment) {
        fragment.hideProgress(0);
    }

    static void showSmsCodeStep(DashboardDrawerFragment fragment) {
        fragment.setState(STATE_SMS_CODE);
    }

    static void hideKeyboard(DashboardDrawerFragment fragment) {
        ViewUtil.hideSoftInput(fragment.focusTarget);
    }

    /**
     * Signs out and resets the drawer to the sign in panel.
     */
    static void signOut(DashboardDrawerFragment fragment) {
        // The sign-out request is sent first. The local AuthClient state is then reset and
        // refreshAuthState runs without waiting for the reply in SignOutCallback.
        ApiClientProvider.get(fragment.getActivity()).getApiClient().signOut(new SignOutCallback(fragment));
        fragment.getApp().getTracker().reset();
        fragment.refreshAuthState();
        // With skipSignIn set, the sign-in panel is hidden and the menu and account details are
        // bound. bindMenuItems must come before bindAccountDetails because it sets
        // appointmentsText and favoritesText. Otherwise the views are bound only the first time,
        // guarded by contentLoaded.
        if (fragment.skipSignIn) {
            fragment.hideSignInPan();
            fragment.bindMenuItems();
            fragment.bindAccountDetails();
        } else if (!fragment.contentLoaded) {
            fragment.bindViews();
            fragment.fillAccountPhone();
            fragment.contentLoaded = true;
        }
        // The remaining steps need bound views. They clear and unlock the code input, return to
        // STATE_PHONE, and show the sign-in panel while hiding the account panel (8 is View.GONE).
        fragment.setInputsEnabled(true);
        ViewUtil.enable(fragment.codeInput);
        ViewUtil.clearText((TextView) fragment.codeInput);
        ViewUtil.enable(fragment.changeMobile);
        fragment.setState(STATE_PHONE);
        fragment.rootView.findViewById(R.id.sign_in_pan).setVisibility(0);
        fragment.rootView.findViewById(R.id.account_pan).setVisibility(8);
        fragment.animatePopup(true);
    }

    /**
     * Every delayed step waits 1000 ms on the fragment's handler.
     */
    private void runDelayed(Runnable runnable) {
        handler.postDelayed(runnable, 1000L);
    }

    /**
     * Enables or disables the mobile input and its next button.
     */
    private void setInputsEnabled(boolean input) {
        // mobileInput and nextButton must already be bound by bindViews.
        final EditText mobileBox = mobileInput;
        mobileBox.setEnabled(input);
        final View mobileNext = nextButton;
        mobileNext.setEnabled(input);
    }

    final void fillAccountPhone() {
        // Acts only when accountKey already holds a value, for example one restored in onCreate.
        // The signed-in account's mobile, when present and non-empty, then replaces it and is
        // written into mobileInput. With no account or an empty mobile, both stay unchanged.
        if (!TextUtils.isEmpty(accountKey)) {
            AuthClient tracker = getApp().getTracker();
            Account activeAccount = tracker.getAccount();
            final String phone;
            if (activeAccount != null) {
                phone = activeAccount.mobile;
            } else {
                phone = null;
            }
            if (!TextUtils.isEmpty(phone)) {
                accountKey = phone;
                ViewUtil.setText(mobileInput, accountKey);
            }
        }
    }

    @Override
    public void onStateChanged(AuthState oldState, AuthState accountState) {
        // Only ENGAGED is handled: the code progress bar hides, verifyOk shows, the next step is
        // posted one second later, and the listener registered in onCodeVerified is removed. Other
        // states are ignored.
        if (AuthState.ENGAGED == accountState) {
            hideProgress(1);
            verifyOk.setVisibility(0);
            Runnable delayed = new EngagedRunnable(this);
            runDelayed(delayed);
            AuthUtils.unregisterListener(getActivity(), this);
        }
    }

    @Override
    public void onAuthorizationTimedOut() {}

    /**
     * The nickname is preferred, then the name. When both are empty, or there is no active order,
     * the account TextView keeps its current text.
     */
    final void bindAccountDetails() {
        String accountTitle = null;
        MyApplication application = getApp();
        AccountInfo activeOrder = application.getActiveOrder();
        if (activeOrder != null) {
            if (!TextUtils.isEmpty(activeOrder.nickname)) {
                accountTitle = activeOrder.nickname;
            } else if (!TextUtils.isEmpty(activeOrder.name)) {
                accountTitle = activeOrder.name;
            } else {
                accountTitle = null;
            }
            if (!TextUtils.isEmpty(accountTitle)) {
                final View rootView = this.rootView;
                TextView textView = ((TextView) rootView.findViewById(R.id.account));
                textView.setText(accountTitle);
            }
        }
        // Both counters are always reset to their empty labels. appointmentsText and favoritesText
        // come from bindMenuItems, which must have run first.
        final TextView appointmentTitle = appointmentsText;
        appointmentTitle.setText(R.string.my_appointments_empty_label);
        final TextView favoriteTitle = favoritesText;
        favoriteTitle.setText(R.string.my_favorites_empty_label);
    }

    final void bindMenuItems() {
        // Each menu row gets this fragment as its click listener, and onClick dispatches on the
        // view id.
        appointmentsText = (TextView) rootView.findViewById(R.id.appointments);
        favoritesText = (TextView) rootView.findViewById(R.id.favorites);
        final View navigationTitle = rootView.findViewById(R.id.appointment_container);
        navigationTitle.setOnClickListener(this);
        final View navigationTitle2 = rootView.findViewById(R.id.favorites_container);
        navigationTitle2.setOnClickListener(this);
        final View navigationTitle3 = rootView.findViewById(R.id.coupons);
        navigationTitle3.setOnClickListener(this);
        final View navigationTitle4 = rootView.findViewById(R.id.reviews);
        navigationTitle4.setOnClickListener(this);
        final View navigationTitle5 = rootView.findViewById(R.id.feedback);
        navigationTitle5.setOnClickListener(this);
        final View navigationTitle6 = rootView.findViewById(R.id.payment_passphrase);
        navigationTitle6.setOnClickListener(this);
        final View navigationTitle7 = rootView.findViewById(R.id.log_out);
        navigationTitle7.setOnClickListener(this);
    }

    final void bindViews() {
        // The lookups are nested: sign_in_pan, then each section, then its pan or controller, then
        // the wrap holding the input and progress bar. Each find starts from the parent found just
        // before, so the layout must keep that nesting.
        signInPan = rootView.findViewById(R.id.sign_in_pan);
        popupContent = signInPan.findViewById(R.id.popup_content);
        final View popup = signInPan;
        phoneSection = popup.findViewById(R.id.section_phone);
        final View popupPhone = phoneSection;
        phonePan = popupPhone.findViewById(R.id.phone_pan);
        final View popupPan = phonePan;
        mobileWrap = popupPan.findViewById(R.id.mobile_wrap);
        final View mobileWrap = this.mobileWrap;
        mobileInput = (EditText)mobileWrap.findViewById(R.id.mobile);
        final View mobileWrap2 = this.mobileWrap;
        mobileProgress = (ProgressBar)mobileWrap2.findViewById(R.id.progress_mobile);
        final View popupController = phoneSection;
        mobileController = popupController.findViewById(R.id.mobile_controller);
        final View popupNext = mobileController;
        nextButton = popupNext.findViewById(R.id.next);
        final View popupSection = signInPan;
        smsCodeSection = popupSection.findViewById(R.id.section_sms_code);
        final View popupPan2 = smsCodeSection;
        smsCodePan = popupPan2.findViewById(R.id.sms_code_pan);
        final View popupSection2 = smsCodePan;
        hintReceiveCode = (TextView) popupSection2.findViewById(R.id.hint_receive_code);
        final View popupPan3 = smsCodePan;
        smsCodeWrap = popupPan3.findViewById(R.id.sms_code_wrap);
        final View smsCodeWrap = this.smsCodeWrap;
        codeInput = (EditText)smsCodeWrap.findViewById(R.id.code);
        final View smsWrap = smsCodeWrap;
        codeProgress = (ProgressBar)smsWrap.findViewById(R.id.progress_code);
        final View smsCodeWrap2 = this.smsCodeWrap;
        verifyOk = smsCodeWrap2.findViewById(R.id.verify_ok);
        final View view = smsCodeSection;
        smsCodeController = view.findViewById(R.id.sms_code_controller);
        final View smsCodeController = this.smsCodeController;
        changeMobile = smsCodeController.findViewById(R.id.change_mobile);
        final View controller = smsCodeController;
        finishButton = controller.findViewById(R.id.finish);
        final View buttonNext = nextButton;
        buttonNext.setOnClickListener(this);
        final View changeMobileBtn = changeMobile;
        changeMobileBtn.setOnClickListener(this);
        final EditText mobileInput = this.mobileInput;
        MobileTextWatcher mobileWatcher = new MobileTextWatcher(this);
        mobileInput.addTextChangedListener(mobileWatcher);
        final EditText mobileInput2 = this.mobileInput;
        ViewUtil.setImeActionListener(mobileInput2, new MobileFocusListener(this));
        final EditText codeInput = this.codeInput;
        CodeTextWatcher codeWatcher = new CodeTextWatcher(this);
        codeInput.addTextChangedListener(codeWatcher);
        final View inputFinish = finishButton;
        inputFinish.setOnClickListener(this);

        // Every animation is loaded with mainActivity as the context, so onCreate must have set it
        // before this runs.
        Context context = mainActivity;
        slideInBottom = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        Context context2 = mainActivity;
        slideOutBottom = AnimationUtils.loadAnimation(context2, R.anim.slide_out_bottom);
        Context context3 = mainActivity;
        fadeIn = AnimationUtils.loadAnimation(context3, android.R.anim.fade_in);
        Context context4 = mainActivity;
        fadeOut = AnimationUtils.loadAnimation(context4, android.R.anim.fade_out);
        Context context5 = mainActivity;
        slideOutLeft = AnimationUtils.loadAnimation(context5, R.anim.slide_out_left);
        Context context6 = mainActivity;
        slideInRight = AnimationUtils.loadAnimation(context6, R.anim.slide_in_right);
        Context context7 = mainActivity;
        slideOutRight = AnimationUtils.loadAnimation(context7, R.anim.slide_out_right);
        Context context8 = mainActivity;
        slideInLeft = AnimationUtils.loadAnimation(context8, R.anim.slide_in_left);
        Context context9 = mainActivity;
        slideOutLeftSlow = AnimationUtils.loadAnimation(context9, R.anim.slide_out_left_slow);
        Context context10 = mainActivity;
        slideInRightSlow = AnimationUtils.loadAnimation(context10, R.anim.slide_in_right_slow);
        Context context11 = mainActivity;
        slideOutRightSlow = AnimationUtils.loadAnimation(context11, R.anim.slide_out_right_slow);
        Context context12 = mainActivity;
        slideInLeftSlow = AnimationUtils.loadAnimation(context12, R.anim.slide_in_left_slow);
    }

    /**
     * Hides the sign in panel.
     */
    final void hideSignInPan() {
        // Looked up again from rootView rather than the signInPan field, so it works even before
        // bindViews.
        final View signInPan = rootView.findViewById(R.id.sign_in_pan);
        signInPan.setVisibility(View.GONE);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup group) {
        // attachToRoot is false because the framework adds the returned view to group itself.
        rootView = inflater.inflate(R.layout.fragment_navigation_drawer, group, false);
        // Only the close button is wired here; the other listeners are set by bindViews and
        // bindMenuItems.
        final View hide = rootView.findViewById(R.id.close);
        hide.setOnClickListener(this);
        return rootView;
    }

    @Override public final void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement NavigationDrawerCallbacks; otherwise a new ClassCastException
        // with a plain message replaces the original one.
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            String errorMessage = "Activity must implement NavigationDrawerCallbacks.";
            throw new ClassCastException(errorMessage);
        }
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        drawerLearned = preferences.getBoolean("navigation_drawer_learned", false);
        // These keys match those written in onSaveInstanceState, and the accountKey restored here
        // is what fillAccountPhone later checks.
        if (savedInstanceState != null) {
            selectedNavigationPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            accountKey = savedInstanceState.getString("SAVED_TYPE_ACCOUNT");
            hasSavedState = true;
        }
        if (drawerLayout != null) {
            final DrawerLayout drawerLayout = this.drawerLayout;
            final View drawerView = this.drawerView;
            drawerLayout.closeDrawer(drawerView);
        }
        // The host must be a MainActivity, or the cast throws.
        Activity activity = getActivity();
        mainActivity = ((MainActivity) activity);
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override public final void onActivityCreated(Bundle outState) {
        super.onActivityCreated(outState);
    }

    @Override public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("SAVED_TYPE_ACCOUNT", accountKey);
        int position = selectedNavigationPosition;
        outState.putInt("selected_navigation_drawer_position", position);
    }

    @Override public void onClick(View itemView) {
        switch (itemView.getId()) {
            case R.id.close: {
                if (drawerLayout != null) {
                    final DrawerLayout drawerLayout = this.drawerLayout;
                    final View drawerView = this.drawerView;
                    drawerLayout.closeDrawer(drawerView);
                }
                break;
            }
            case R.id.next: {
                submitMobile();
                break;
            }
            case R.id.finish: {
                // A code already known to be wrong repeats the server's error. Exactly 6
                // characters hides the keyboard and submits. Any other length, for example 4,
                // shows a hint formatted with the length 6.
                if (hasCodeError) {
                    ViewUtil.showError(smsCodeWrap, codeInput, "验证码有误");
                } else if (6 == ViewUtil.getTextLength(codeInput)) {
                    final View view = focusTarget;
                    ViewUtil.hideSoftInput(view);
                    submitSmsCode();
                } else {
                    final String hint = String.format("%d位验证码哦", Short.valueOf((short) 6));
                    ViewUtil.showError(smsCodeWrap, codeInput, hint);
                }
                break;
            }
            case R.id.change_mobile: {
                // Unlocks the mobile controls and slides back to the phone step (0 is
                // STATE_PHONE); the typed code is left as it is.
                setInputsEnabled(true);
                setState(0);
                break;
            }
            case R.id.appointment_container: {
                // Goto my appointments view.
                ApiClientProvider.openAppointments(mainActivity);
                break;
            }
            case R.id.favorites_container: {
                // Goto my favorites view.
                ApiClientProvider.openFavorites(mainActivity);
                break;
            }
            case R.id.coupons: {
                // Goto my coupons view.
                ApiClientProvider.openCoupons(mainActivity);
                break;
            }
            case R.id.reviews: {
                // Goto my reviews view.
                ApiClientProvider.openReviews(mainActivity);
                break;
            }
            case R.id.feedback: {
                // Goto feedback page.
                ApiClientProvider.openFeedback(mainActivity);
                break;
            }
            case R.id.payment_passphrase: {
                ApiClientProvider.openPaymentPassphrase((Context) mainActivity);
                break;
            }
            case R.id.log_out: {
                // Asks for confirmation in a two-button dialog; what each choice does is decided
                // by the two listener objects.
                final Context context = getActivity();
                final String title = "您在进行‘退出登录’";
                final String cancel = "取消";
                final String confirm = "继续";
                DialogUtil.showTwoButtonDialog(context, title, cancel, new LogoutCancelListener(this), confirm,
                        new LogoutConfirmListener(this));
                break;
            }
            default: {
                // Ids not handled here fall through to the base fragment.
                super.onClick(itemView);
            }
        }
    }

    @Override public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * Animation choices accepted by animateView.
     */
    private static final int DIRECTION_IN = 0;
    private static final int DIRECTION_OUT = 1;
    private static final int DIRECTION_FADE_IN = 2;
    private static final int DIRECTION_FADE_OUT = 3;

    @Override
    public final void onLowMemory() {
        if (drawerLayout != null) {
            isDrawerOpen();
        }
    }

}
