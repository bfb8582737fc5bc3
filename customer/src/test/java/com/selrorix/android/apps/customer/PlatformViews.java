/*
 * Replaces Robolectric's shadows of TabHost, TabHost.TabSpec, ViewAnimator and Activity with ones
 * that add no behaviour, so the real framework methods run. Only getCurrentFocus has a body, and
 * it reads the focus from the activity's window.
 */
package com.selrorix.android.apps.customer;

import android.app.Activity;
import android.view.View;
import android.widget.TabHost;
import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of these widgets keep state of their own (tabs in a list, flips by child count, a focus of its own);
 * these empty ones let the platform's code run. Named in robolectric.properties.
 */
public final class PlatformViews {

    /**
     * A holder for the nested shadows; it is never instantiated.
     */
    private PlatformViews() {
    }

    @Implements(TabHost.class)
    public static class Tabs extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(Activity.class)
    public static class Focus extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        @Override
        protected View getCurrentFocus() {
            // Asks the window, so focus moved by the real views is what the activity reports.
            return activity.getWindow().getCurrentFocus();
        }
    }

    @Implements(ViewAnimator.class)
    public static class Animator extends ShadowViewGroup {
    }
}
