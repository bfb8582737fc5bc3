package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * The activity that hosts the home tab.
 */
public interface MainHost {
}
