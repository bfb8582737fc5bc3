/*
 * Crossfades screen states by loading fade animation resources and starting them on the views, and
 * shakes a view to flag a field. The two-view crossfade reuses the one-view fade-in and hides the
 * outgoing view only when its fade-out ends.
 */
package com.selrorix.android.apps.customer_lite.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selrorix.android.apps.customer_lite.R;

/**
 * Switches a screen between its progress, content and tip views with a crossfade, and draws the
 * eye to a field that needs attention.
 */
public final class ViewSwitcher2 {

    private ViewSwitcher2() {
    }

    /**
     * Fades the view in.
     */
    public static void crossfade(Context context, View in) {
        // Made visible first, because an animation on a GONE view isn't drawn.
        in.setVisibility(View.VISIBLE);
        in.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_slow));
    }

    /**
     * Fades out one view and fades in the other in its place.
     */
    public static void crossfade(Context context, final View out, View in) {
        crossfade(context, in);
        Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both views stay laid out during the fade; the outgoing one leaves the layout
                // only here, once its fade-out has finished.
                out.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        out.startAnimation(fadeOut);
    }

    /**
     * Shakes the view, to show it holds something wrong or missing.
     */
    public static void highlight(View view) {
        // The animation is loaded from the view's own context, so no context argument is needed.
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.shake));
    }
}
