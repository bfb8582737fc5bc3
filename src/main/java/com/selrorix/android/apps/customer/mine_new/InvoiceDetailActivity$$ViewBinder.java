/*
 * Connects each ButterKnife-annotated field of the invoice detail screen to its view and routes
 * every clickable view to one click handler. bind first lets the base binder fill the base
 * activity's fields, then looks up each id, casts the view to the field's type and stores it on
 * the target. Seven views get a debouncing click listener, and every one calls
 * target.onViewClicked, which tells them apart by view id. unbind clears the same fields after the
 * base class clears its own. bind must run before the activity uses any field, and only after the
 * layout holding these ids has been set.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

/**
 * Generic over T so that a subclass of InvoiceDetailActivity can use the same binder. The
 * superclass binder handles the fields that FKBaseActivity declares.
 */
public class InvoiceDetailActivity$$ViewBinder<T extends InvoiceDetailActivity> extends FKBaseActivity$$ViewBinder<T> {
  /**
   * The finder reads views from source, which here is the activity. findRequiredView throws when
   * an id is missing, so a layout without any of these views fails during binding and not on first
   * use. The quoted strings only label the member in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the base activity's fields are set before this class fills its own.
    super.bind(finder, target, source);

    View view;
    // The field is typed as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.top_status_bar, "field 'topStatusBar'");
    target.topStatusBar = view;
    // One lookup serves both the field and the click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a fast double tap on back calls finish only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // castView throws if the view in the layout is not a TextView. The same pattern is used for
    // every plain field below.
    target.invoiceTitle = finder.castView(finder.findRequiredView(source, R.id.invoice_title, "field 'invoiceTitle'"), R.id.invoice_title, "field 'invoiceTitle'");
    target.invoiceAmount = finder.castView(finder.findRequiredView(source, R.id.invoice_amount, "field 'invoiceAmount'"), R.id.invoice_amount, "field 'invoiceAmount'");
    target.invoiceDate = finder.castView(finder.findRequiredView(source, R.id.invoice_date, "field 'invoiceDate'"), R.id.invoice_date, "field 'invoiceDate'");
    target.invoiceXiM = finder.castView(finder.findRequiredView(source, R.id.invoice_xiM, "field 'invoiceXiM'"), R.id.invoice_xiM, "field 'invoiceXiM'");
    target.invoicePersonNumb = finder.castView(finder.findRequiredView(source, R.id.invoice_person_numb, "field 'invoicePersonNumb'"), R.id.invoice_person_numb, "field 'invoicePersonNumb'");
    target.invoiceDaima = finder.castView(finder.findRequiredView(source, R.id.invoice_daima, "field 'invoiceDaima'"), R.id.invoice_daima, "field 'invoiceDaima'");
    target.invoiceHaoma = finder.castView(finder.findRequiredView(source, R.id.invoice_haoma, "field 'invoiceHaoma'"), R.id.invoice_haoma, "field 'invoiceHaoma'");
    target.invoiceJiaoyan = finder.castView(finder.findRequiredView(source, R.id.invoice_jiaoyan, "field 'invoiceJiaoyan'"), R.id.invoice_jiaoyan, "field 'invoiceJiaoyan'");
    target.ivExpandTop = finder.castView(finder.findRequiredView(source, R.id.iv_expand_top, "field 'ivExpandTop'"), R.id.iv_expand_top, "field 'ivExpandTop'");
    target.invoiceAddress = finder.castView(finder.findRequiredView(source, R.id.invoice_address, "field 'invoiceAddress'"), R.id.invoice_address, "field 'invoiceAddress'");
    target.invoiceName = finder.castView(finder.findRequiredView(source, R.id.invoice_name, "field 'invoiceName'"), R.id.invoice_name, "field 'invoiceName'");
    target.invoiceTips = finder.castView(finder.findRequiredView(source, R.id.invoice_tips, "field 'invoiceTips'"), R.id.invoice_tips, "field 'invoiceTips'");
    // The field name says bottom but the id is iv_expand_middle; the binding follows the field's
    // @Bind annotation as it stands.
    target.ivExpandBottom = finder.castView(finder.findRequiredView(source, R.id.iv_expand_middle, "field 'ivExpandBottom'"), R.id.iv_expand_middle, "field 'ivExpandBottom'");
    // This row both fills a field and receives clicks, which onViewClicked turns into showLittle
    // for the top section.
    view = finder.findRequiredView(source, R.id.rl_expand_top, "field 'topRlExpand' and method 'onViewClicked'");
    target.topRlExpand = finder.castView(view, R.id.rl_expand_top, "field 'topRlExpand'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_expand_middle, "field 'bottomRlExpand' and method 'onViewClicked'");
    target.bottomRlExpand = finder.castView(view, R.id.rl_expand_middle, "field 'bottomRlExpand'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // A click on the compact middle section leads to showLarge for the middle pair.
    view = finder.findRequiredView(source, R.id.middle_little_view, "field 'middleLittleView' and method 'onViewClicked'");
    target.middleLittleView = finder.castView(view, R.id.middle_little_view, "field 'middleLittleView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.middleLargeView = finder.castView(finder.findRequiredView(source, R.id.middle_large_view, "field 'middleLargeView'"), R.id.middle_large_view, "field 'middleLargeView'");
    target.topLargeView = finder.castView(finder.findRequiredView(source, R.id.top_large_view, "field 'topLargeView'"), R.id.top_large_view, "field 'topLargeView'");
    view = finder.findRequiredView(source, R.id.top_little_view, "field 'topLittleView' and method 'onViewClicked'");
    target.topLittleView = finder.castView(view, R.id.top_little_view, "field 'topLittleView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.bottomLargeView = finder.castView(finder.findRequiredView(source, R.id.bottom_large_view, "field 'bottomLargeView'"), R.id.bottom_large_view, "field 'bottomLargeView'");
    view = finder.findRequiredView(source, R.id.bottom_little_view, "field 'bottomLittleView' and method 'onViewClicked'");
    target.bottomLittleView = finder.castView(view, R.id.bottom_little_view, "field 'bottomLittleView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.llcontainer = finder.castView(finder.findRequiredView(source, R.id.ll_container_invoice, "field 'llcontainer'"), R.id.ll_container_invoice, "field 'llcontainer'");
    target.tvToatalInfo = finder.castView(finder.findRequiredView(source, R.id.tv_total_info, "field 'tvToatalInfo'"), R.id.tv_total_info, "field 'tvToatalInfo'");
    target.little_order_amount = finder.castView(finder.findRequiredView(source, R.id.little_order_amount, "field 'little_order_amount'"), R.id.little_order_amount, "field 'little_order_amount'");
    // This id has no field in the activity. It is looked up only to attach a click listener, and
    // it is still required in the layout.
    view = finder.findRequiredView(source, R.id.rl_expand_bottom, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls every field that bind set so the activity no longer holds these views. The click
   * listeners stay set on the views.
   */
  @Override public void unbind(T target) {
    // The base class clears its fields before this class clears its own, the same order bind used.
    super.unbind(target);

    target.topStatusBar = null;
    target.ivBack = null;
    target.invoiceTitle = null;
    target.invoiceAmount = null;
    target.invoiceDate = null;
    target.invoiceXiM = null;
    target.invoicePersonNumb = null;
    target.invoiceDaima = null;
    target.invoiceHaoma = null;
    target.invoiceJiaoyan = null;
    target.ivExpandTop = null;
    target.invoiceAddress = null;
    target.invoiceName = null;
    target.invoiceTips = null;
    target.ivExpandBottom = null;
    target.topRlExpand = null;
    target.bottomRlExpand = null;
    target.middleLittleView = null;
    target.middleLargeView = null;
    target.topLargeView = null;
    target.topLittleView = null;
    target.bottomLargeView = null;
    target.bottomLittleView = null;
    target.llcontainer = null;
    target.tvToatalInfo = null;
    target.little_order_amount = null;
  }
}
