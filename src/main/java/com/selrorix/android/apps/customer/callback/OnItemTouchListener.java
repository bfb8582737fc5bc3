/*
 * Callback for a touch on a list item, giving its view and position.
 */
package com.selrorix.android.apps.customer.callback;

import android.view.View;

public interface OnItemTouchListener {
    void onItemTouch(View itemView, int position);
}
