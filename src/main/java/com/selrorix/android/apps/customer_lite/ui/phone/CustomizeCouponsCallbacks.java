/*
 * Callbacks the premium-coupon screen's parts send to their host: scrolling, sign-in and error
 * notices, submit, showing or hiding the rules and controls, and the picker detaching.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * The steps of the screen where the premium coupons of a prepaid card are chosen.
 */
public interface CustomizeCouponsCallbacks {

    void scrollToBottom();

    void showNotLoggedIn();

    void showError(String message);

    void onSubmitClicked();

    void onRulesShown();

    void onRulesHidden();

    void onControlsShown();

    void onControlsHidden();

    void onPickerDetach();
}
