/*
 * Binds MyOrderActivity's back bar, tab group, five tab buttons and cursor view into the
 * activity's fields. Back-bar clicks go to the no-argument onClick through a debouncing listener.
 * Every lookup is required, so a layout that lacks any of these ids fails at bind time with a
 * message naming the field. unbind nulls all eight fields and leaves the back-bar listener
 * attached.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class MyOrderActivity$$ViewBinder<T extends MyOrderActivity> extends FKBaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // One lookup serves both the field and the click handler, so the view is cast once and then
    // given its listener.
    view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack' and method 'onClick'");
    target.llNavBack = finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(
        );
      }
    });
    // The tab buttons and their group are only stored here; the activity wires tab switching
    // itself through the group's checked-change listener.
    target.myOrderLabelPay = finder.castView(finder.findRequiredView(source, R.id.myOrderLabelPay, "field 'myOrderLabelPay'"), R.id.myOrderLabelPay, "field 'myOrderLabelPay'");
    target.myOrderLabelAppInt = finder.castView(finder.findRequiredView(source, R.id.myOrderLabelAppInt, "field 'myOrderLabelAppInt'"), R.id.myOrderLabelAppInt, "field 'myOrderLabelAppInt'");
    target.myOrderLabelReviced = finder.castView(finder.findRequiredView(source, R.id.myOrderLabelReviced, "field 'myOrderLabelReviced'"), R.id.myOrderLabelReviced, "field 'myOrderLabelReviced'");
    target.myOrderLabeleValuated = finder.castView(finder.findRequiredView(source, R.id.myOrderLabeleValuated, "field 'myOrderLabeleValuated'"), R.id.myOrderLabeleValuated, "field 'myOrderLabeleValuated'");
    target.myOrderValuated = finder.castView(finder.findRequiredView(source, R.id.myOrderValuated, "field 'myOrderValuated'"), R.id.myOrderValuated, "field 'myOrderValuated'");
    target.myOrderlabel = finder.castView(finder.findRequiredView(source, R.id.myOrderlabel, "field 'myOrderlabel'"), R.id.myOrderlabel, "field 'myOrderlabel'");
    // cursor is declared as a plain View, so the found view is assigned without a cast.
    target.cursor = finder.findRequiredView(source, R.id.cursor, "field 'cursor'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.llNavBack = null;
    target.myOrderLabelPay = null;
    target.myOrderLabelAppInt = null;
    target.myOrderLabelReviced = null;
    target.myOrderLabeleValuated = null;
    target.myOrderValuated = null;
    target.myOrderlabel = null;
    target.cursor = null;
  }
}
