/*
 * Binds WithdrawalsActivity's balance text and confirm button to fields, and sends taps on the
 * back, record, balance selector and confirm views to its onClick. The back, record and selector
 * views are looked up only to attach listeners, so unbind clears just the two stored fields. Each
 * lookup fails with the quoted description if its id is absent from the layout.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class WithdrawalsActivity$$ViewBinder<T extends WithdrawalsActivity> extends FKBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.withdrawals_spinner_text, "field 'withdrawalsSpinnerText'");
    target.withdrawalsSpinnerText = finder.castView(view, R.id.withdrawals_spinner_text, "field 'withdrawalsSpinnerText'");
    view = finder.findRequiredView(source, R.id.withdrawals_conform, "field 'withdrawalsConform' and method 'onClick'");
    target.withdrawalsConform = finder.castView(view, R.id.withdrawals_conform, "field 'withdrawalsConform'");
    // Each listener is debounced, so taps in quick succession are collapsed before reaching
    // onClick. For confirm this adds to the button's own clickable flag.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.withdrawals_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.withdrawals_record, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.withdrawals_spinner, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.withdrawalsSpinnerText = null;
    target.withdrawalsConform = null;
  }
}
