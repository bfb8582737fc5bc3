/*
 * Binds the two view fields of the outer refund row holder, the nested expandable list and the
 * root layout, by resource id, and nulls both in unbind. A lookup that finds no view for either id
 * fails instead of leaving the field null.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.view.MineExpListVeiw;

public class CustomerServiceAdapter$ViewHolder$$ViewBinder<T extends CustomerServiceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expandablelistview, "field 'expandablelistview'");
    target.expandablelistview = finder.castView(view, R.id.expandablelistview, "field 'expandablelistview'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  @Override public void unbind(T target) {
    target.expandablelistview = null;
    target.root = null;
  }
}
