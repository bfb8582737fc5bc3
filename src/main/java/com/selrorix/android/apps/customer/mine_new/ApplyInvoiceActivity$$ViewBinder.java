/*
 * Wires ApplyInvoiceActivity's views after the base activity binder has bound its own. It stores
 * the status-bar spacer in topStatusBar and gives four ids a click listener that forwards the
 * clicked view to onViewClicked. Every lookup uses findRequiredView, so a layout missing any of
 * these ids fails at bind time with the quoted field or method description. unbind clears only
 * topStatusBar, and the click listeners stay on their views.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class ApplyInvoiceActivity$$ViewBinder<T extends com.selrorix.android.apps.customer.mine_new.ApplyInvoiceActivity> extends FKBaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the base class's fields are bound before this subclass's own lookups.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.top_status_bar, "field 'topStatusBar'");
    target.topStatusBar = view;
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // A second click that arrives before the listener's reset is posted to the main thread is
    // dropped, so a quick double tap opens only one screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.invoice_notice, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.invoice_record, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.goto_invoice, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.topStatusBar = null;
  }
}
