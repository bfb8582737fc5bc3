package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * What the navigation drawer hands its host.
 */
public interface NavigationDrawerCallbacks {
}
