/*
 * Callback the account tab uses to tell its host the user signed out.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * The host of the account tab: told when the user has signed out.
 */
public interface OnMySelrorixInteractionListener {

    void onLogout();
}
