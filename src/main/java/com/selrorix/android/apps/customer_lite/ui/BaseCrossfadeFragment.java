package com.selrorix.android.apps.customer_lite.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Fragment counterpart of the crossfade activity; subclasses supply the two views and set up the
 * animations.
 */
public abstract class BaseCrossfadeFragment extends BaseSingleFragment {
    boolean animationEnded;
    public Animation.AnimationListener animationListener = new FragmentCrossfadeListener(this);
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;

    public abstract View getFadeInView();

    public abstract View getFadeOutView();
}
