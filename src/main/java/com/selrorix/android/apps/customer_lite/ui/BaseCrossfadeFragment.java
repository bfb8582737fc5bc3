/*
 * Fragment counterpart of the crossfade activity base. It holds public fade-in and fade-out
 * animations and a listener, which subclasses load, attach and start. The listener hides the
 * outgoing view when the animation it is attached to ends.
 */
package com.selrorix.android.apps.customer_lite.ui;

import android.view.View;
import android.view.animation.Animation;

public abstract class BaseCrossfadeFragment extends BaseSingleFragment {
    /**
     * Set false when the listened animation starts and true when it ends; code in the package
     * reads it to see whether the fade has finished.
     */
    boolean animationEnded;
    public Animation.AnimationListener animationListener = new FragmentCrossfadeListener(this);
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;

    protected abstract View getFadeInView();

    protected abstract View getFadeOutView();

    /**
     * Ends the crossfade: the outgoing view is hidden once its fade-out is over.
     */
    static final class FragmentCrossfadeListener implements Animation.AnimationListener {
        private final BaseCrossfadeFragment fragment;

        FragmentCrossfadeListener(BaseCrossfadeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            fragment.animationEnded = false;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            fragment.getFadeOutView().setVisibility(View.GONE);
            fragment.animationEnded = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
