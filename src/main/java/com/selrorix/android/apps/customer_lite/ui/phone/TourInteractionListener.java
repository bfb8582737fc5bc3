/*
 * Callback from the tour's last page to its host.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * The host of the tour: told when the user taps "experience now" on its last page.
 */
public interface TourInteractionListener {

    void onExperienceNow();
}
