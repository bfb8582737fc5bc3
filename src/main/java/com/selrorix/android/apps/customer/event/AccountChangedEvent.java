/*
 * Says which tab's dot to change and whether to show it; both fields are public, mutable and set
 * by the constructor.
 */
package com.selrorix.android.apps.customer.event;

/**
 * Shows or hides the red dot on a bottom tab (1 orders, 2 top-up) after account or order changes.
 */
public class AccountChangedEvent {

    public int tabIndex;
    public boolean visible;

    public AccountChangedEvent(int tabIndex, boolean visible) {
        this.tabIndex = tabIndex;
        this.visible = visible;
    }
}
