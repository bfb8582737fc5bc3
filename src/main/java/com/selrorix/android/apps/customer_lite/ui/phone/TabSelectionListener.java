/*
 * A MainHost that can also switch to the main tab with a given tag.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * The host of the main tabs: brings the tab with the given tag to the front.
 */
public interface TabSelectionListener extends MainHost {

    void showTab(String tag);
}
