/*
 * Gives every RecyclerView item a 40-pixel top offset and none on the other sides; the value is
 * raw pixels.
 */
package com.selrorix.android.apps.customer.orders;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class OrderItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0,40,0,0);
    }
}
