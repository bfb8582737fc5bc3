/*
 * Connects MyBalanceActivity to its layout. After the parent binder runs, it looks up the FAQ icon
 * and the balance text by id and stores them in the activity's fields. It routes clicks on the FAQ
 * icon, the back bar and the pay button to the activity's two onClick overloads. A missing id
 * makes the lookup throw, with a message naming the field or method. unbind clears only the two
 * stored fields.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class MyBalanceActivity$$ViewBinder<T extends MyBalanceActivity> extends FKBaseActivity$$ViewBinder<T> {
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
    target.textViewQbNum2 = finder.castView(finder.findRequiredView(source, R.id.textView_qb_num2, "field 'textViewQbNum2'"), R.id.textView_qb_num2, "field 'textViewQbNum2'");
    // The back bar is not kept in a field. Its click goes to the no-argument onClick, which closes
    // the screen.
    view = finder.findRequiredView(source, R.id.ll_nav_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.pay_button, "method 'onClick'");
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

    // Listeners stay attached to the views; only the references held by the activity are dropped.
    target.imageViewFaq = null;
    target.textViewQbNum2 = null;
  }
}
