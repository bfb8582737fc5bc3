/*
 * Copies views from an inflated row into OrderEvaluateDAdapter.ViewHolder. bind sets the title,
 * the nested MineExpListVeiw and two action text views, and unbind clears those four fields.
 * Unlike the binder for OrderEvaluateAdapter.ViewHolder, it looks up no changeRated view.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.view.MineExpListVeiw;

public class OrderEvaluateDAdapter$ViewHolder$$ViewBinder<T extends OrderEvaluateDAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.company_name, "field 'companyName'");
    target.companyName = finder.castView(view, R.id.company_name, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.expandablelistview, "field 'expandablelistview'");
    // The found view is cast to MineExpListVeiw to match the field, so a view of another type with
    // this id fails the bind.
    target.expandablelistview = (MineExpListVeiw) finder.castView(view, R.id.expandablelistview, "field 'expandablelistview'");
    view = finder.findRequiredView(source, R.id.toRated, "field 'toRated'");
    target.toRated = finder.castView(view, R.id.toRated, "field 'toRated'");
    view = finder.findRequiredView(source, R.id.conmint_back, "field 'conmintBack'");
    target.conmintBack = finder.castView(view, R.id.conmint_back, "field 'conmintBack'");
  }

  @Override public void unbind(T target) {
    target.companyName = null;
    target.expandablelistview = null;
    target.toRated = null;
    target.conmintBack = null;
  }
}
