/*
 * Pairs an index with a selected flag; both fields are public and mutable.
 */
package com.selrorix.android.apps.customer.mine_new;

public class Selection {
    public Selection(int index, boolean selected) {
        this.index = index;
        this.selected = selected;
    }

    public int index;
    public boolean selected = false;
}
