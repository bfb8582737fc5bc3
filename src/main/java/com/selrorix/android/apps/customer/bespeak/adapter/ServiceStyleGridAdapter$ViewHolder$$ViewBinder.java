/*
 * Fills the four ServiceStyleGridAdapter.ViewHolder fields from the item view by id when
 * ButterKnife.bind runs on a holder, and clears them again in unbind.
 */
package com.selrorix.android.apps.customer.bespeak.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class ServiceStyleGridAdapter$ViewHolder$$ViewBinder<T extends ServiceStyleGridAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the layout lacks the id, naming the field in the message;
        // castView then casts the view to the field's type.
        view = finder.findRequiredView(source, R.id.text1, "field 'text1'");
        target.text1 = finder.castView(view, R.id.text1, "field 'text1'");
        view = finder.findRequiredView(source, R.id.text2, "field 'text2'");
        target.text2 = finder.castView(view, R.id.text2, "field 'text2'");
        view = finder.findRequiredView(source, R.id.img, "field 'img'");
        target.img = finder.castView(view, R.id.img, "field 'img'");
        view = finder.findRequiredView(source, R.id.bac, "field 'bac'");
        target.bac = finder.castView(view, R.id.bac, "field 'bac'");
    }

    @Override public void unbind(T target) {
        // Nulls each field so the holder no longer references the item's views.
        target.text1 = null;
        target.text2 = null;
        target.img = null;
        target.bac = null;
    }
}
