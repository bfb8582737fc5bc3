/*
 * Fills an order row's ViewHolder from an inflated view: bind finds each required view by id,
 * casts it to the field's type and stores it, and unbind resets every one of those fields to null.
 * A missing or mistyped view makes bind throw, naming the quoted field.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.view.MineExpListVeiw;

public class OrderAdapter$ViewHolder$$ViewBinder<T extends OrderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.company_name, "field 'companyName'");
    target.companyName = finder.castView(view, R.id.company_name, "field 'companyName'");
    // The cast target here is MineExpListVeiw, the field's declared type, so the layout's view
    // with this id must be of that type.
    view = finder.findRequiredView(source, R.id.expandablelistview, "field 'expandablelistview'");
    target.expandablelistview = finder.castView(view, R.id.expandablelistview, "field 'expandablelistview'");
    view = finder.findRequiredView(source, R.id.quyuyue, "field 'quyuyue'");
    target.quyuyue = finder.castView(view, R.id.quyuyue, "field 'quyuyue'");
    view = finder.findRequiredView(source, R.id.products, "field 'products'");
    target.products = finder.castView(view, R.id.products, "field 'products'");
    view = finder.findRequiredView(source, R.id.pint, "field 'pint'");
    target.pint = finder.castView(view, R.id.pint, "field 'pint'");
  }

  @Override public void unbind(T target) {
    target.companyName = null;
    target.expandablelistview = null;
    target.quyuyue = null;
    target.products = null;
    target.pint = null;
  }
}
