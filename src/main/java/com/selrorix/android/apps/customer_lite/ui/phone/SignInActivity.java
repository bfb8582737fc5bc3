/*
 * A two-step phone sign-in screen. First the user enters an 11-digit number and the server is
 * asked to send a code; after a pause the number section slides out and the code section slides
 * in. A 6-digit code is then submitted, and on success the returned token goes to the app's
 * AuthClient. Once the auth state reaches ENGAGED, a check icon shows, the panels animate away and
 * the activity finishes with RESULT_OK. Small static nested classes hold the activity and route
 * network replies, text edits, keyboard actions, delayed steps and animation events back into its
 * methods. Avatar URLs returned for a number are cached so that typing that number again shows its
 * avatar.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.util.SparseArrayCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.baidu.push.PushInitializer;
import com.selrorix.android.apps.customer_lite.model.HashUtils;
import com.selrorix.android.apps.customer_lite.model.ErrorCode;
import com.selrorix.android.apps.customer_lite.model.SignInResult;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.ui.BaseFragmentActivity;
import com.selrorix.android.apps.customer_lite.ui.widget.google.BezelImageView;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.AuthUtils;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewSwitcher2;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.Account;
import com.selrorix.android.platform.auth.client.AuthClient;
import com.selrorix.android.platform.auth.core.AccountListener;
import com.selrorix.android.platform.auth.core.AuthState;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.platform.util.image.AsyncImageLoader;

/**
 * 登录
 * 
 */
public class SignInActivity extends BaseFragmentActivity implements View.OnClickListener, AccountListener {

    public static int SIGN_IN_REQUEST_CODE = 291;

    private static final String SAVED_TYPE_ACCOUNT = "SAVED_TYPE_ACCOUNT";

    private static final String SAVED_SELECTED_DRAWER_POSITION = "selected_navigation_drawer_position";

    /**
     * Delay in milliseconds for both runAfterDelay uses: the pause before sliding to the code
     * section once the number is accepted, and how long the check icon stays before the panels
     * leave.
     */
    private static final long DURATION_SHOW_VERIFY_OK = 1000L;

    private int selectedPosition = 0;

    private boolean drawerLearned;

    String loginTag;

    /**
     * Exact length the code field must have before finish submits it; with 6, a five-digit entry
     * stops at the length error and no request is sent.
     */
    private static final short CODE_SIZE = 6;

    String mobileNumber;

    private String smsCode;

    Animation fadeInAnimation;

    Animation fadeOutAnimation;

    Animation slideInBottomAnimation;

    Animation slideOutBottomAnimation;

    Animation slideOutLeftAnimation;

    private Animation slideOutLeftSlowAnimation;

    Animation slideInRightAnimation;

    private Animation slideInRightSlowAnimation;

    Animation slideOutRightAnimation;

    private Animation slideOutRightSlowAnimation;

    Animation slideInLeftAnimation;

    private Animation slideInLeftSlowAnimation;

    /**
     * Section keys for showProgress and hideProgress; only these two values select a progress bar.
     */
    private static final int MOBILE_POS = 0;

    private static final int SMS_CODE_POS = 1;

    View signInPanel;

    View popupContent;

    BezelImageView avatarView;

    /**
     * Set when the server rejects the code, and cleared by any edit of the code field or by a new
     * reply; while set, finish shows the code error locally instead of sending the same code
     * again.
     */
    boolean codeInvalid = false;

    View phoneSection;

    private View phonePanel;

    EditText mobileInput;

    private ProgressBar mobileProgress;

    View mobileWrap;

    private View mobileController;

    View nextButton;

    View smsCodeSection;

    private View smsCodePanel;

    private TextView receiveCodeHint;

    EditText smsCodeInput;

    private ProgressBar smsCodeProgress;

    View smsCodeWrap;

    View verifyOkIcon;

    private View smsCodeController;

    View changeMobileButton;

    View finishButton;

    /**
     * Avatar URLs keyed by HashUtils.hash of the number; the first URL stored for a key is kept,
     * and onMobileChanged reads it back when that number is typed again.
     */
    SparseArrayCompat<String> avatarUrlsByHash = new SparseArrayCompat<String>();

    private boolean restoredFromState;

    /**
     * Bound to the main looper, so the runnables posted by runAfterDelay touch the views on the UI
     * thread.
     */
    private final Handler handler = new SignInHandler(this);

    private boolean requesting = false;

    /**
     * 转换至输入手机号码阶段
     */
    private static final int PHASE_INPUT_MOBILE = 0;

    /**
     * 转换至输入验证码阶段
     */
    private static final int PHASE_INPUT_VERIFY_CODE = 1;

    private static final int PHASE_ANIMATION_NONE = -1;

    boolean newAccount = false;

    /**
     * One listener shared by the section and panel animations; AnimationEndListener2 tells them
     * apart by instance identity.
     */
    private Animation.AnimationListener animationListener = new AnimationEndListener2(this);

    private int previousPhase = 0;

    /**
     * Holds -1 until the first switchPhase call, then the phase last switched to.
     */
    int currentPhase = PHASE_ANIMATION_NONE;

    /**
     * 转换至哪个阶段
     *
     * @param phase
     */
    private void switchPhase(int phase) {
        // Going forward slides the phone section out to the left and the code section in from the
        // right; going back is the mirror image. The controller rows use the slow animations,
        // which get no listener anywhere here, so section visibility changes only through the
        // listener on the normal slide animations.
        currentPhase = phase;
        // The keyboard is closed on every switch; on the forward switch, AnimationEndListener2
        // opens it again on the code field once slideOutLeftAnimation ends.
        ViewUtil.hideSoftInput(avatarView);
        switch (currentPhase) {
            case PHASE_INPUT_MOBILE:
                transitionSectionsBack(smsCodeSection, phoneSection);
                transitionSectionsBack(smsCodePanel, phonePanel);
                View smsCodeControllerRef = smsCodeController;
                View mobileControllerRef = mobileController;
                smsCodeControllerRef.clearAnimation();
                mobileControllerRef.clearAnimation();
                smsCodeControllerRef.startAnimation(slideOutRightSlowAnimation);
                mobileControllerRef.startAnimation(slideInLeftSlowAnimation);
                break;
            case PHASE_INPUT_VERIFY_CODE:
                transitionSections(phoneSection, smsCodeSection);
                transitionSections(phonePanel, smsCodePanel);
                View mobileControllerRef2 = mobileController;
                View smsCodeControllerRef2 = smsCodeController;
                mobileControllerRef2.clearAnimation();
                smsCodeControllerRef2.clearAnimation();
                mobileControllerRef2.startAnimation(slideOutLeftSlowAnimation);
                smsCodeControllerRef2.startAnimation(slideInRightSlowAnimation);
                break;
        }
        previousPhase = currentPhase;
    }

    /**
     * Maps phase 0 to slide in from the bottom, 1 to slide out to the bottom, 2 to fade in and 3
     * to fade out, so phase must be 0 to 3. Only 1 to 3 attach the shared listener, and of those
     * only the fade-out end is acted on, where the activity finishes.
     */
    private void animateView(View view, int phase) {
        Animation animation = null;
        view.clearAnimation();
        switch (phase) {
            case 0:
                animation = slideInBottomAnimation;
                break;
            case 1:
                animation = slideOutBottomAnimation;
                animation.setAnimationListener(animationListener);
                break;
            case 2:
                animation = fadeInAnimation;
                animation.setAnimationListener(animationListener);
                break;
            case 3:
                animation = fadeOutAnimation;
                animation.setAnimationListener(animationListener);
                break;
        }
        view.startAnimation(animation);
    }

    /**
     * 左移，右侧显示
     *
     * @param view1
     * @param view2
     */
    private void transitionSections(View view1, View view2) {
        view1.clearAnimation();
        view2.clearAnimation();
        // With the listener attached, the start of slideInRightAnimation makes the code section
        // visible and its end on slideOutLeftAnimation sets the phone section GONE.
        slideOutLeftAnimation.setAnimationListener(animationListener);
        slideInRightAnimation.setAnimationListener(animationListener);
        view1.startAnimation(slideOutLeftAnimation);
        view2.startAnimation(slideInRightAnimation);
    }

    /**
     * 淡出登录面板，弹出内容下移
     */
    static void animatePanelsOut(SignInActivity activity) {
        // The fade-out end in AnimationEndListener2 sets RESULT_OK and finishes, so this is the
        // last step of a successful sign-in.
        activity.animateView(activity.signInPanel, 3);
        activity.animateView(activity.popupContent, 1);
    }

    /**
     * Handles the reply to the code request. On success a valid avatar URL is cached for this
     * number unless one is already stored, and it is shown; after DURATION_SHOW_VERIFY_OK the
     * progress hides and the code section slides in, so the number progress stays visible during
     * that pause. On failure the number field and next button are re-enabled, and the field error
     * appears only for MOBILE_FORMAT_ILLEGAL; a null reply or any other error code just re-enables
     * them.
     */
    static void onMobileChecked(SignInActivity activity, SignInResult result) {
        if (ResponseChecker.isSuccess(result)) {
            if (AuthUtils.isValidUrl(result.avatar)) {
                int hashCode = HashUtils.hash(activity.mobileNumber);
                if (activity.avatarUrlsByHash.get(hashCode) == null) {
                    activity.avatarUrlsByHash.put(hashCode, result.avatar);
                }
                activity.loadAvatar(result.avatar);
            }
            activity.runAfterDelay(new SmsCodePhaseRunnable(activity));
        } else {
            // The null check keeps hasError from being asked about a missing reply; in that case
            // only the controls are re-enabled.
            boolean illegalMobile = result != null
                    && ResponseChecker.hasError(result, ErrorCode.MOBILE_FORMAT_ILLEGAL);
            activity.hideProgress(MOBILE_POS);
            ViewUtil.enable(activity.mobileInput);
            ViewUtil.enable(activity.nextButton);
            if (illegalMobile) {
                ViewUtil.showError(activity.mobileWrap, activity.mobileInput,
                        "\u4e0d\u652f\u6301\u7684\u624b\u673a\u53f7");
            }
        }
    }

    /**
     * Handles the reply to signIn with number and code. On success the activity registers as
     * account listener before authorize is called with the token, so the state changes that follow
     * reach onStateChanged or onAuthorizationTimedOut. On failure every control is re-enabled,
     * including the number field and next button through setInputEnabled, and codeInvalid is set
     * only for MOBILE_VCODE_NOT_CORRECT.
     */
    static void onSignInResult(SignInActivity activity, SignInResult result) {
        activity.codeInvalid = false;
        if (ResponseChecker.isSuccess(result)) {
            if (result.isNew) {
                activity.newAccount = true;
            }
            // The getTracker call returns the AuthClient.
            AuthClient accountManager = ((MyApplication) activity.getApplicationContext()).getTracker();
            AuthUtils.registerListener(activity, activity);
            accountManager.authorize(result.token);
        } else {
            activity.setInputEnabled(true);
            ViewUtil.enable(activity.smsCodeInput);
            activity.hideProgress(SMS_CODE_POS);
            ViewUtil.enable(activity.changeMobileButton);
            ViewUtil.enable(activity.finishButton);
            if (result != null && ResponseChecker.hasError(result, ErrorCode.MOBILE_VCODE_NOT_CORRECT)) {
                activity.codeInvalid = true;
                ViewUtil.showError(activity.smsCodeWrap, activity.smsCodeInput,
                        "\u9a8c\u8bc1\u7801\u6709\u8bef");
            } else {
                activity.codeInvalid = false;
            }
        }
    }

    /**
     * Both delayed steps go through the main-looper handler with the same 1000 ms pause.
     */
    private void runAfterDelay(Runnable runnable) {
        handler.postDelayed(runnable, DURATION_SHOW_VERIFY_OK);
    }

    /**
     * Mirror of transitionSections: view1 slides out to the right and view2 in from the left. The
     * listener makes the phone section visible when slideInLeftAnimation starts and sets the code
     * section GONE when slideOutRightAnimation ends.
     */
    private void transitionSectionsBack(View view1, View view2) {
        view1.clearAnimation();
        view2.clearAnimation();
        slideOutRightAnimation.setAnimationListener(animationListener);
        slideInLeftAnimation.setAnimationListener(animationListener);
        view1.startAnimation(slideOutRightAnimation);
        view2.startAnimation(slideInLeftAnimation);
    }

    static void hideVerifyOkIcon(SignInActivity activity) {
        activity.verifyOkIcon.setVisibility(View.GONE);
    }

    /**
     * URLs that AuthUtils.isValidUrl rejects fall back to the default avatar drawable instead of
     * starting a load.
     */
    private void loadAvatar(String avatarUrl) {
        if (AuthUtils.isValidUrl(avatarUrl)) {
            new AsyncImageLoader(this, (byte) 0).load(avatarUrl, avatarView);
        } else {
            showDefaultAvatar();
        }
    }

    /**
     * Touches only the number field and next button; the code-step controls are enabled or
     * disabled separately through ViewUtil.
     */
    private void setInputEnabled(boolean enabled) {
        mobileInput.setEnabled(enabled);
        nextButton.setEnabled(enabled);
    }

    /**
     * section must be MOBILE_POS or SMS_CODE_POS; any other value leaves progressBar null and the
     * call throws a NullPointerException.
     */
    private void showProgress(int section) {
        ProgressBar progressBar = null;
        switch (section) {
            case MOBILE_POS:
                progressBar = mobileProgress;
                break;
            case SMS_CODE_POS:
                progressBar = smsCodeProgress;
                break;
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the bar keeps its space in the layout; the same section
     * rule as showProgress applies.
     */
    final void hideProgress(int section) {
        ProgressBar progressBar = null;
        switch (section) {
            case MOBILE_POS:
                progressBar = mobileProgress;
                break;
            case SMS_CODE_POS:
                progressBar = smsCodeProgress;
                break;
        }
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Shared recovery for a failed sign-in request and for an authorization timeout: every control
     * is re-enabled, codeInvalid is cleared because no code error was reported, and a toast is
     * shown.
     */
    final void onSmsCodeFailed() {
        setInputEnabled(true);
        ViewUtil.enable(smsCodeInput);
        hideProgress(SMS_CODE_POS);
        ViewUtil.enable(changeMobileButton);
        codeInvalid = false;
        ViewUtil.enable(finishButton);
        ToastUtil.show(this, "\u8bf7\u91cd\u8bd5");
    }

    /**
     * The code controls are disabled and the progress shown before sending, and SmsCodeCallback2
     * re-enables them on failure. The code is read from the field at this moment, while
     * mobileNumber is the value kept from the number step.
     */
    final void submitSmsCode() {
        ViewUtil.disable(finishButton);
        ViewUtil.disable(changeMobileButton);
        ViewUtil.disable(smsCodeInput);
        showProgress(SMS_CODE_POS);
        smsCode = smsCodeInput.getText().toString();
        ApiClientProvider.get(this).getApiClient().signIn(mobileNumber, smsCode, new SmsCodeCallback2(this));
    }

    static void hideMobileProgress(SignInActivity activity) {
        activity.hideProgress(MOBILE_POS);
    }

    static void showSmsCodePhase(SignInActivity activity) {
        activity.switchPhase(PHASE_INPUT_VERIFY_CODE);
    }

    @Override
    public void onAccountUpdated(Account account) {
    }

    @Override
    public void onAuthorizationTimedOut() {
        onSmsCodeFailed();
    }

    private void showDefaultAvatar() {
        avatarView.setImageResource(R.drawable.person_avatar_empty);
    }

    /**
     * Refreshes mobileNumber from the field and swaps the avatar only when the number differs from
     * the previous value: a cached URL for its hash is loaded, otherwise the default avatar is
     * shown. A second call with unchanged text does nothing further.
     */
    final void onMobileChanged() {
        String previousMobile = mobileNumber;
        mobileNumber = ViewUtil.getText(mobileInput);
        // On the first call previousMobile is null, so equals returns false and the avatar is
        // always refreshed.
        if (!mobileNumber.equals(previousMobile)) {
            int hashCode = HashUtils.hash(mobileNumber);
            boolean hasAvatarUrl = avatarUrlsByHash.get(hashCode) != null;
            if (hasAvatarUrl) {
                loadAvatar(avatarUrlsByHash.get(hashCode));
            } else {
                showDefaultAvatar();
            }
        }
    }

    /**
     * Runs on a next tap or the keyboard action. The inputs are disabled before the check; a
     * length other than 11 highlights the wrap and re-enables them, otherwise the progress shows
     * and the code is requested. For example, a ten-digit entry never reaches the network, and
     * MobileCheckCallback later either advances or re-enables.
     */
    final void requestSmsCode() {
        onMobileChanged();
        setInputEnabled(false);
        boolean mobileValid = false;
        do {
            // 手机号须为11位
            if (11 != ViewUtil.getTextLength(mobileInput)) {
                ViewSwitcher2.highlight(mobileWrap);
                mobileValid = false;
            } else {
                mobileValid = true;
            }
        } while (false);

        if (!mobileValid) {
            setInputEnabled(true);
        } else {
            showProgress(MOBILE_POS);
            if (TextUtils.isEmpty(mobileNumber)) {
                mobileNumber = ViewUtil.getText(mobileInput);
            }
            ApiClientProvider.get(this).getApiClient().requestVerifyCode(mobileNumber, new MobileCheckCallback(this));
        }
    }

    /**
     * Error path for the code request: the same re-enabling as a failed reply, plus a toast.
     */
    static void onMobileCheckFailed(SignInActivity activity) {
        activity.hideProgress(MOBILE_POS);
        ViewUtil.enable(activity.mobileInput);
        ViewUtil.enable(activity.nextButton);
        ToastUtil.show(activity, "\u8bf7\u91cd\u8bd5");
    }

    static void hideKeyboard(SignInActivity activity) {
        ViewUtil.hideSoftInput(activity.avatarView);
    }

    /**
     * change_mobile re-enables the number field and next button before sliding back, so the number
     * can be edited and sent again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                requestSmsCode();
                break;
            case R.id.change_mobile:
                setInputEnabled(true);
                switchPhase(PHASE_INPUT_MOBILE);
                break;
            case R.id.finish:
                // A code the server already refused is not sent again until the field is edited,
                // because CodeTextWatcher2 clears codeInvalid on any change.
                if (codeInvalid) {
                    ViewUtil.showError(smsCodeWrap, smsCodeInput, "\u9a8c\u8bc1\u7801\u6709\u8bef");
                    break;
                }
                boolean codeValid = false;
                if (CODE_SIZE == ViewUtil.getTextLength(smsCodeInput)) {
                    codeValid = true;
                }
                if (!codeValid) {
                    // The error text is formatted with CODE_SIZE, so %s becomes 6.
                    ViewUtil.showError(smsCodeWrap, smsCodeInput, String.format("%s\u4f4d\u9a8c\u8bc1\u7801\u54e6", CODE_SIZE));
                    break;
                }
                ViewUtil.hideSoftInput(avatarView);
                submitSmsCode();
                break;
            case R.id.close:
                ViewUtil.hideSoftInput(avatarView);
                finish();
                break;
            case R.id.sign_up_using_qq:
            case R.id.sign_up_using_weibo:
            case R.id.sign_up_using_we_chat: {
                // The chosen type goes into the intent as a Serializable extra under SIGN_WITH,
                // which SignUpWithThirdPartAccountActivity reads back.
                ThirdPartyType signUpWithType = null;
                switch (view.getId()) {
                    case R.id.sign_up_using_qq:
                        signUpWithType = ThirdPartyType.QQ;
                        break;
                    case R.id.sign_up_using_we_chat:
                        signUpWithType = ThirdPartyType.WE_CHAT;
                        break;
                    case R.id.sign_up_using_weibo:
                        signUpWithType = ThirdPartyType.WEIBO;
                        break;
                    default:
                        return;
                }
                final Intent intent = new Intent(this, SignUpWithThirdPartAccountActivity.class);
                intent.putExtra("SIGN_WITH", signUpWithType);
                startActivityForResult(intent, 1);
                break;
            }
            // Ids not handled here go to the base activity's onClick.
            default:
                super.onClick(view);
                return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Looks up the nested views, wires the listeners and loads all twelve animations before
     * anything can trigger them, because switchPhase, animateView and AnimationEndListener2 read
     * these fields directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_sign_in);
        // tag_login is optional; without it loginTag stays null.
        if (getIntent().hasExtra("tag_login")) {
            this.loginTag = getIntent().getStringExtra("tag_login");
        }
        avatarView = (BezelImageView) findViewById(R.id.avatar);
        findViewById(R.id.close).setOnClickListener(this);
        signInPanel = findViewById(R.id.sign_in_pan);
        popupContent = signInPanel.findViewById(R.id.popup_content);
        phoneSection = signInPanel.findViewById(R.id.section_phone);
        phonePanel = phoneSection.findViewById(R.id.phone_pan);
        mobileWrap = phonePanel.findViewById(R.id.mobile_wrap);
        mobileInput = (EditText) mobileWrap.findViewById(R.id.mobile);
        mobileProgress = (ProgressBar) mobileWrap.findViewById(R.id.progress_mobile);
        mobileController = phoneSection.findViewById(R.id.mobile_controller);
        nextButton = mobileController.findViewById(R.id.next);
        smsCodeSection = signInPanel.findViewById(R.id.section_sms_code);
        smsCodePanel = smsCodeSection.findViewById(R.id.sms_code_pan);
        receiveCodeHint = (TextView) smsCodePanel.findViewById(R.id.hint_receive_code);
        smsCodeWrap = smsCodePanel.findViewById(R.id.sms_code_wrap);
        smsCodeInput = (EditText) smsCodeWrap.findViewById(R.id.code);
        smsCodeProgress = (ProgressBar) smsCodeWrap.findViewById(R.id.progress_code);
        verifyOkIcon = smsCodeWrap.findViewById(R.id.verify_ok);
        smsCodeController = smsCodeSection.findViewById(R.id.sms_code_controller);
        changeMobileButton = smsCodeController.findViewById(R.id.change_mobile);
        finishButton = smsCodeController.findViewById(R.id.finish);
        nextButton.setOnClickListener(this);
        changeMobileButton.setOnClickListener(this);
        mobileInput.addTextChangedListener(new MobileTextWatcher2(this));
        ViewUtil.setImeActionListener(mobileInput, new MobileInputListener(this));
        smsCodeInput.addTextChangedListener(new CodeTextWatcher2(this));
        finishButton.setOnClickListener(this);
        slideInBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        slideOutBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        slideOutLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        slideInRightAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        slideOutRightAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        slideInLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        slideOutLeftSlowAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_left_slow);
        slideInRightSlowAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right_slow);
        slideOutRightSlowAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right_slow);
        slideInLeftSlowAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left_slow);

        // In a fresh instance mobileNumber is still null here, so the field is prefilled from the
        // signed-in account's mobile whenever the account has one.
        if (TextUtils.isEmpty(mobileNumber)) {
            String oldMobileNumber = null;
            Account account = ((MyApplication) getApplicationContext()).getTracker().getAccount();
            if (account != null) {
                oldMobileNumber = account.mobile;
            }
            if (!TextUtils.isEmpty(oldMobileNumber)) {
                mobileNumber = oldMobileNumber;
                ViewUtil.setText(mobileInput, mobileNumber);
            }
        }
        drawerLearned = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("navigation_drawer_learned", false);
        // Restoring runs after the account prefill, so a saved number overrides mobileNumber; the
        // field's text is not set from it here.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(SAVED_SELECTED_DRAWER_POSITION);
            mobileNumber = savedInstanceState.getString(SAVED_TYPE_ACCOUNT);
            restoredFromState = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SAVED_TYPE_ACCOUNT, mobileNumber);
        outState.putInt(SAVED_SELECTED_DRAWER_POSITION, selectedPosition);
    }

    /**
     * Only a transition into ENGAGED continues the flow. Push is bound to the account, the code
     * progress gives way to the check icon, and after 1000 ms VerifyOkHider hides the icon and
     * starts the panel exit. The listener is unregistered at once so that later state changes do
     * not repeat these steps.
     */
    @Override
    public void onStateChanged(AuthState from, AuthState to) {
        if (AuthState.ENGAGED != to) {
            return;
        }
        PushInitializer.bindAccount(this, ((MyApplication) getApplicationContext()).getActiveOrder());
        hideProgress(SMS_CODE_POS);
        verifyOkIcon.setVisibility(View.VISIBLE);
        runAfterDelay(new VerifyOkHider(this));
        AuthUtils.unregisterListener(this, this);
    }

    /**
     * Runs the delayed steps of the sign-in on the main thread.
     */
    static final class SignInHandler extends Handler {
        private final SignInActivity activity;

        SignInHandler(SignInActivity activity) {
            super(android.os.Looper.getMainLooper());
            this.activity = activity;
        }
    }

    /**
     * Shows the section sliding in and drops the one that slid out; once the panel has faded out
     * after a sign-in, the screen closes with RESULT_OK.
     */
    static final class AnimationEndListener2 implements Animation.AnimationListener {
        private final SignInActivity activity;

        AnimationEndListener2(SignInActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Identity checks mean only the shared instances loaded in onCreate are recognised;
            // the incoming section is made visible as its slide starts, so it is seen entering.
            if (animation == activity.slideInRightAnimation) {
                activity.smsCodeSection.setVisibility(View.VISIBLE);
            } else if (animation == activity.slideInLeftAnimation) {
                activity.phoneSection.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Each outgoing section is set GONE only after its slide ends, so it stays visible
            // while leaving; the fade-out branch is reached through animatePanelsOut.
            if (animation == activity.slideOutLeftAnimation) {
                activity.phoneSection.setVisibility(View.GONE);
                ViewUtil.showSoftInput(activity.smsCodeInput);
            } else if (animation == activity.slideOutRightAnimation) {
                activity.smsCodeSection.setVisibility(View.GONE);
            } else if (animation == activity.fadeOutAnimation) {
                activity.signInPanel.setVisibility(View.INVISIBLE);
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Posted after an accepted number: it hides the number progress and slides to the code
     * section.
     */
    static final class SmsCodePhaseRunnable implements Runnable {
        private final SignInActivity activity;

        SmsCodePhaseRunnable(SignInActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            hideMobileProgress(activity);
            showSmsCodePhase(activity);
        }
    }

    /**
     * Hides the check after the sign-in and lets the panel go.
     */
    static final class VerifyOkHider implements Runnable {
        private final SignInActivity activity;

        VerifyOkHider(SignInActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            hideVerifyOkIcon(activity);
            animatePanelsOut(activity);
        }
    }

    /**
     * The answer to the code request for the mobile number.
     */
    static final class MobileCheckCallback implements ResponseListener<SignInResult> {
        private final SignInActivity activity;

        MobileCheckCallback(SignInActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(SignInResult result) {
            onMobileChecked(activity, result);
        }

        @Override
        public void onError(Throwable error) {
            onMobileCheckFailed(activity);
        }
    }

    /**
     * The answer to the sign-in with the code.
     */
    static final class SmsCodeCallback2 implements ResponseListener<SignInResult> {
        private final SignInActivity activity;

        SmsCodeCallback2(SignInActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(SignInResult result) {
            onSignInResult(activity, result);
        }

        @Override
        public void onError(Throwable error) {
            activity.onSmsCodeFailed();
        }
    }

    /**
     * A full number shows the avatar known for it.
     */
    static final class MobileTextWatcher2 implements TextWatcher {
        private final SignInActivity activity;

        MobileTextWatcher2(SignInActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shorter text leaves the avatar as it is; requestSmsCode calls onMobileChanged again
            // before checking the length.
            if (s.length() == 11) {
                activity.onMobileChanged();
            }
        }
    }

    /**
     * The keyboard's action key on the number asks for the code.
     */
    static final class MobileInputListener implements TextView.OnEditorActionListener {
        private final SignInActivity activity;

        MobileInputListener(SignInActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The next button is disabled while a code request is running, so the action key does
            // nothing then; returning true consumes the action either way.
            if (activity.nextButton.isEnabled()) {
                activity.requestSmsCode();
            }
            return true;
        }
    }

    /**
     * Editing the code clears the mark of a code the server refused.
     */
    static final class CodeTextWatcher2 implements TextWatcher {
        private final SignInActivity activity;

        CodeTextWatcher2(SignInActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            activity.codeInvalid = false;
        }
    }
}
