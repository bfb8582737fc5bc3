/*
 * Callback that receives the integer index of a selected item.
 */
package com.selrorix.android.apps.customer.callback2;

/**
 * Item点击监听
 */
public interface IndexListener {

    public void onSelect(int index);
}
