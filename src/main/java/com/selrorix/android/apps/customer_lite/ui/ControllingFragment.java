/*
 * Base for fragments that are told when they are shown or hidden and may keep a link to a
 * controlling parent fragment.
 */
package com.selrorix.android.apps.customer_lite.ui;

/**
 * Base controlling fragment.
 */
public abstract class ControllingFragment extends BaseAnalyticsFragment {
    protected ControllingFragment parentFragment;

    public abstract void onShow();

    protected final boolean hasParentFragment() {
        return null != parentFragment;
    }

    public abstract void onHide();
}
