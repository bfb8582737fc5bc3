/*
 * Callback interface with one method that receives a picker, typed as Object.
 */
package com.selrorix.android.apps.customer.pickview.listener;

public interface OnPickViewDismissListener {
    void onDismiss(Object pickView);
}
