/*
 * Reveals a form field by measuring its natural height and starting an ExpandAnimation toward that
 * height from zero. It removes a field at once, after stopping any animation still running on it.
 */
package com.selrorix.android.apps.customer_lite.util;

import android.view.View;
import android.view.ViewGroup;

import com.selrorix.android.apps.customer_lite.ui.widget.google.ExpandAnimation;

/**
 * Shows and hides a field of a form: it grows into place, or goes away.
 */
public final class FieldAnimations {

    private FieldAnimations() {
    }

    public static void expand(ViewGroup fieldset, View field) {
        // A width of at most the fieldset's and an unspecified height give the height the field
        // wants at that width.
        field.measure(View.MeasureSpec.makeMeasureSpec(fieldset.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The height is set to 0 before the field is shown, so it doesn't flash at full size
        // before the animation starts.
        field.getLayoutParams().height = 0;
        field.setVisibility(View.VISIBLE);
        field.startAnimation(new ExpandAnimation(field, field.getMeasuredHeight()));
    }

    public static void collapse(ViewGroup fieldset, View field) {
        // Stops an animation still running before the field is hidden.
        field.clearAnimation();
        field.setVisibility(View.GONE);
    }
}
