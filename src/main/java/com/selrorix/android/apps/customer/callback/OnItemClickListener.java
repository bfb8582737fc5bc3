/*
 * Callback for a tap on a list item, giving its view and position.
 */
package com.selrorix.android.apps.customer.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int position);
}
