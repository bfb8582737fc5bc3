/*
 * Wires the IMBespeakActivity layout to that activity's fields. bind looks up each view by
 * resource id in source, casts it to the field's type and stores it on the target. It also
 * attaches click listeners to the three views whose clicks go to target.onClick. unbind clears the
 * same fields, so the activity holds no view references afterwards. Both methods call the
 * FKBaseActivity binder first, so base-class fields are handled before these.
 */
package com.selrorix.android.apps.customer.bespeak;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;
import com.selrorix.android.apps.customer.bespeak.view.DefaultAddressView;
import com.selrorix.android.apps.customer.bespeak.view.NumberChooseView;

public class IMBespeakActivity$$ViewBinder<T extends IMBespeakActivity> extends FKBaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent, naming the field in its message, so every id
   * here must exist in the view hierarchy being bound or binding stops at the first missing one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // view is reused for the three ids that also get a click listener, because the found view is
    // needed twice: once for the cast and once for setOnClickListener.
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    // The topbar field is declared as plain View, so it needs no castView check; devideLine below
    // is handled the same way.
    target.topbar = (View) view;
    view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack' and method 'onClick'");
    target.llNavBack = (LinearLayout) finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs its posted re-enable, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All three listeners route to the single onClick, which switches on the clicked view's
        // id.
        target.onClick(p0);
      }
    });
    // castView checks the found view against the field type and fails with the description if, for
    // example, the layout puts a different widget under backAll.
    target.backAll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.backAll, "field 'backAll'"), R.id.backAll, "field 'backAll'");
    target.textViewNavTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle'"), R.id.textView_nav_title, "field 'textViewNavTitle'");
    target.imageViewNavNotice = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageView_nav_notice, "field 'imageViewNavNotice'"), R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    target.toolbar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.devideLine = (View) finder.findRequiredView(source, R.id.devide_line, "field 'devideLine'");
    view = finder.findRequiredView(source, R.id.time_proposal, "field 'timeProposal' and method 'onClick'");
    target.timeProposal = (LinearLayout) finder.castView(view, R.id.time_proposal, "field 'timeProposal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.startStandard = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.start_standard, "field 'startStandard'"), R.id.start_standard, "field 'startStandard'");
    target.gridview = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gridview, "field 'gridview'"), R.id.gridview, "field 'gridview'");
    // NumberChooseView here and DefaultAddressView below are app views, so the layout must declare
    // these classes or subclasses of them for the casts to pass.
    target.serviceTimeNumberChoose = (NumberChooseView) finder.castView((View) finder.findRequiredView(source, R.id.service_time_number_choose, "field 'serviceTimeNumberChoose'"), R.id.service_time_number_choose, "field 'serviceTimeNumberChoose'");
    target.serviceTimeNumberChooseText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.service_time_number_choose_text, "field 'serviceTimeNumberChooseText'"), R.id.service_time_number_choose_text, "field 'serviceTimeNumberChooseText'");
    target.serviceTimeLengthLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.service_time_length_layout, "field 'serviceTimeLengthLayout'"), R.id.service_time_length_layout, "field 'serviceTimeLengthLayout'");
    target.serviceNumberLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.service_number_layout, "field 'serviceNumberLayout'"), R.id.service_number_layout, "field 'serviceNumberLayout'");
    target.totalPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.total_price, "field 'totalPrice'"), R.id.total_price, "field 'totalPrice'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = (TextView) finder.castView(view, R.id.confirm, "field 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'"), R.id.content_layout, "field 'contentLayout'");
    target.numberPm = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.number_pm, "field 'numberPm'"), R.id.number_pm, "field 'numberPm'");
    target.numberUnit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.number_unit, "field 'numberUnit'"), R.id.number_unit, "field 'numberUnit'");
    target.defaultAddressView = (DefaultAddressView) finder.castView((View) finder.findRequiredView(source, R.id.default_address_view, "field 'defaultAddressView'"), R.id.default_address_view, "field 'defaultAddressView'");
    target.unitPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.unit_price, "field 'unitPrice'"), R.id.unit_price, "field 'unitPrice'");
  }

  /**
   * Nulls the same twenty-one fields that bind assigned, after the base binder has cleared its
   * own.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.topbar = null;
    target.llNavBack = null;
    target.backAll = null;
    target.textViewNavTitle = null;
    target.imageViewNavNotice = null;
    target.toolbar = null;
    target.devideLine = null;
    target.timeProposal = null;
    target.startStandard = null;
    target.gridview = null;
    target.serviceTimeNumberChoose = null;
    target.serviceTimeNumberChooseText = null;
    target.serviceTimeLengthLayout = null;
    target.serviceNumberLayout = null;
    target.totalPrice = null;
    target.confirm = null;
    target.contentLayout = null;
    target.numberPm = null;
    target.numberUnit = null;
    target.defaultAddressView = null;
    target.unitPrice = null;
  }
}
