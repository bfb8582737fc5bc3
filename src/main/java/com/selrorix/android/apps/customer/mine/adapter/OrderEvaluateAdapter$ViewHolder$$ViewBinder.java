/*
 * Copies views from an inflated item_order_evaluate row into OrderEvaluateAdapter.ViewHolder. bind
 * sets the title text, the nested expandable list and three action text views, and unbind clears
 * all five. Both OrderEvaluateAdapter and OrderEvaluateDAdapter build this holder over that
 * layout, so every id here must exist in it or binding fails.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.view.MineExpListVeiw;

public class OrderEvaluateAdapter$ViewHolder$$ViewBinder<T extends OrderEvaluateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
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
    // OrderEvaluateDAdapter shows or hides this view for each job, so the lookup is required here
    // even though OrderEvaluateAdapter never reads the field.
    view = finder.findRequiredView(source, R.id.changeRated, "field 'changeReated'");
    target.changeReated = finder.castView(view, R.id.changeRated, "field 'changeReated'");
    view = finder.findRequiredView(source, R.id.conmint_back, "field 'conmintBack'");
    target.conmintBack = finder.castView(view, R.id.conmint_back, "field 'conmintBack'");
  }

  @Override public void unbind(T target) {
    target.companyName = null;
    target.expandablelistview = null;
    target.toRated = null;
    target.changeReated = null;
    target.conmintBack = null;
  }
}
