/*
 * Changes a view's layout height on each frame over a fixed 300 ms; the view must already have
 * layout params.
 */
package com.selrorix.android.apps.customer_lite.ui.widget.google;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from no height to the target height, then lets it size itself again.
 */
public class ExpandAnimation extends Animation {

    private final View view;
    private final int targetHeight;

    public ExpandAnimation(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        setDuration(300);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Heights are truncated fractions until the last frame: a target of 200 gives 100 at 0.5
        // and 199 at 0.999. At 1 the view switches to WRAP_CONTENT, so its final height may differ
        // from targetHeight.
        params.height = interpolatedTime >= 1f ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (targetHeight * interpolatedTime);
        // requestLayout makes each new height take effect on the next layout pass.
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
