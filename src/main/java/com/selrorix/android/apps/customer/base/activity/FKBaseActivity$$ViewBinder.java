/*
 * Binds the activity's optional topbar view by id when a target is bound and clears that reference
 * on unbind; a missing view leaves it null.
 */
package com.selrorix.android.apps.customer.base.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class FKBaseActivity$$ViewBinder<T extends FKBaseActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findOptionalView returns null instead of failing when the layout has no R.id.topbar,
        // which is why onResume checks topbar for null.
        target.topbar = (View) finder.findOptionalView(source, R.id.topbar, null);
    }

    @Override
    public void unbind(T target) {
        target.topbar = null;
    }
}
