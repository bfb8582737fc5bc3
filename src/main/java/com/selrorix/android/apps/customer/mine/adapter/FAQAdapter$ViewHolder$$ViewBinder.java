/*
 * Binds the single question TextView of an FAQ row holder by resource id, failing if the row has
 * no such view, and clears that field again in unbind.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class FAQAdapter$ViewHolder$$ViewBinder<T extends FAQAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_Q, "field 'tvQ'");
    target.tvQ = finder.castView(view, R.id.tv_Q, "field 'tvQ'");
  }

  @Override public void unbind(T target) {
    target.tvQ = null;
  }
}
