/*
 * Authorized activity base that crossfades between two views supplied by the subclass.
 * loadAnimations must run before crossfade, which shows the incoming view, fades it in and fades
 * the outgoing view out. The nested listener is attached to the fade-out only; it hides the
 * outgoing view when the fade-out ends and keeps animationEnded in step, so subclasses can tell
 * when the swap has finished.
 */
package com.selrorix.android.apps.customer_lite.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selrorix.android.apps.customer_lite.R;

public abstract class BaseCrossfadeAuthorizedActivity extends BaseAuthorizedActivity {
    /**
     * False while a fade-out runs and true after it ends; it stays false until a first crossfade
     * completes.
     */
    boolean animationEnded;
    private final Animation.AnimationListener animationListener = new ActivityCrossfadeListener(this);
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    protected abstract View getFadeInView();

    protected abstract View getFadeOutView();

    public final void crossfade() {
        View localView1 = getFadeInView();
        View localView2 = getFadeOutView();
        // The incoming view must be visible before its animation starts.
        localView1.setVisibility(View.VISIBLE);
        // Clearing the fade-in's listener ensures that only the end of the fade-out hides a view.
        this.fadeInAnimation.setAnimationListener(null);
        localView1.startAnimation(this.fadeInAnimation);
        this.fadeOutAnimation.setAnimationListener(this.animationListener);
        localView2.startAnimation(this.fadeOutAnimation);
    }

    /**
     * Sets the incoming view GONE at once, with no animation.
     */
    public final void hideFadeInView() {
        getFadeInView().setVisibility(View.GONE);
    }

    public final void loadAnimations() {
        // Both animations are reused on every crossfade; calling crossfade before this leaves the
        // fields null.
        this.fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_slow);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
    }

    /**
     * Ends the crossfade: the outgoing view is hidden once its fade-out is over.
     */
    static final class ActivityCrossfadeListener implements Animation.AnimationListener {
        private final BaseCrossfadeAuthorizedActivity activity;

        ActivityCrossfadeListener(BaseCrossfadeAuthorizedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            activity.animationEnded = false;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Calls getFadeOutView again, so it hides whatever view the subclass returns when the
            // animation ends.
            activity.getFadeOutView().setVisibility(View.GONE);
            activity.animationEnded = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
