/*
 * Binds the three views that ChargeAdapter.ViewHolder declares to a row layout by id, and clears
 * the same fields on unbind. ButterKnife.bind in the holder's constructor is what reaches this
 * bind method.
 */
package com.selrorix.android.apps.customer.mine_new.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.view.ListViewForScrollView;

public class ChargeAdapter$ViewHolder$$ViewBinder<T extends ChargeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field text when the id is absent from source, so a
    // layout missing any of these ids stops binding at that field.
    target.tvItemMonth = finder.castView((View) finder.findRequiredView(source, R.id.tv_item_month, "field 'tvItemMonth'"), R.id.tv_item_month, "field 'tvItemMonth'");
    target.tvItemTotal = finder.castView((View) finder.findRequiredView(source, R.id.tv_item_total, "field 'tvItemTotal'"), R.id.tv_item_total, "field 'tvItemTotal'");
    target.llForList = finder.castView((View) finder.findRequiredView(source, R.id.ll_for_list, "field 'llForList'"), R.id.ll_for_list, "field 'llForList'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields leaves the holder with no references to the row's views.
    target.tvItemMonth = null;
    target.tvItemTotal = null;
    target.llForList = null;
  }
}
