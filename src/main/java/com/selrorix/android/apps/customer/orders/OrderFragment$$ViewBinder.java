/*
 * Connects OrderFragment's fields to views in its inflated layout and later releases them. bind
 * looks up each required view by id and stores it into the target's field. It also wires the
 * message icon's click to onViewClicked. unbind nulls the same six fields again.
 */
package com.selrorix.android.apps.customer.orders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind with an exception naming the quoted field when the id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.top_status_bar, "field 'topStatusBar'");
    target.topStatusBar = (View) view;
    view = finder.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
    target.ivMessage = (View) view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls onViewClicked
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.indicator_my_order, "field 'indicatorMyOrder'");
    // castView converts to the field's declared type, such as CommonTabLayout, and fails with the
    // quoted description if the view has another type.
    target.indicatorMyOrder = finder.castView(view, R.id.indicator_my_order, "field 'indicatorMyOrder'");
    view = finder.findRequiredView(source, R.id.lv_orders, "field 'lvOrders'");
    target.lvOrders = finder.castView(view, R.id.lv_orders, "field 'lvOrders'");
    view = finder.findRequiredView(source, R.id.lv_orders_past, "field 'lvOrdersPast'");
    target.lvOrdersPast = finder.castView(view, R.id.lv_orders_past, "field 'lvOrdersPast'");
    view = finder.findRequiredView(source, R.id.tv_tip_no_order, "field 'tvTipNoOrder'");
    target.tvTipNoOrder = finder.castView(view, R.id.tv_tip_no_order, "field 'tvTipNoOrder'");
  }

  /**
   * Runs from OrderFragment.onDestroyView via ButterKnife.unbind. Afterwards these fields are
   * null, which getData and onFinished check before touching views.
   */
  @Override public void unbind(T target) {
    target.topStatusBar = null;
    target.ivMessage = null;
    target.indicatorMyOrder = null;
    target.lvOrders = null;
    target.lvOrdersPast = null;
    target.tvTipNoOrder = null;
  }
}
