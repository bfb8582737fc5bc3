/*
 * Binds MyWalletActivity's FAQ icon, balance text, pay button and back bar into its fields and
 * wires their clicks. The FAQ icon, pay button and withdrawals button call onClick(View), which
 * dispatches on the view's id, while the back bar calls the no-argument onClick. Each required
 * lookup throws with the quoted description when its id is absent. unbind nulls the four fields
 * and leaves the listeners in place.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> extends FKBaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.imageView_faq, "field 'imageViewFaq' and method 'onClick'");
    target.imageViewFaq = finder.castView(view, R.id.imageView_faq, "field 'imageViewFaq'");
    // The debouncing listener drops further clicks until the main thread has handled the previous
    // one, so a double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    target.textViewQbNum = finder.castView(finder.findRequiredView(source, R.id.textView_qb_num, "field 'textViewQbNum'"), R.id.textView_qb_num, "field 'textViewQbNum'");
    view = finder.findRequiredView(source, R.id.pay_button, "field 'payButton' and method 'onClick'");
    target.payButton = finder.castView(view, R.id.pay_button, "field 'payButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The back bar's click goes to the no-argument onClick, which closes the screen rather than
    // dispatching on an id.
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
    // The withdrawals button gets a listener but no field, since the activity declares no field
    // for it.
    view = finder.findRequiredView(source, R.id.withdrawals_button, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.imageViewFaq = null;
    target.textViewQbNum = null;
    target.payButton = null;
    target.llNavBack = null;
  }
}
