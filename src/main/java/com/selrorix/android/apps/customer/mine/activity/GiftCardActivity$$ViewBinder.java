/*
 * Binds GiftCardActivity's list view and back button after the base binder has bound its own
 * views, and wires the back button to the activity's onClick through a debounced listener. Unbind
 * clears both fields again after the base unbind.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class GiftCardActivity$$ViewBinder<T extends GiftCardActivity> extends FKBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
        // findRequiredView fails the whole bind if the back button is missing from the layout, so
        // the layout must contain ll_nav_back.
        view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack' and method 'onClick'");
        target.llNavBack = finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Fields are cleared in the same set that bind assigned, so the activity keeps no view
        // references after unbind.
        target.mListView = null;
        target.llNavBack = null;
    }
}
