/*
 * Binds NumberChooseView's minus, number and add views from a source view and sends clicks on all
 * three to the target's single onClick. Each click goes through a debouncing listener, so repeated
 * taps in quick succession are dropped. unbind clears the three fields.
 */
package com.selrorix.android.apps.customer.bespeak.view;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;

public class NumberChooseView$$ViewBinder<T extends NumberChooseView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the source. The description string names
    // the field and method for that failure message.
    view = finder.findRequiredView(source, R.id.minus, "field 'minus' and method 'onClick'");
    target.minus = finder.castView(view, R.id.minus, "field 'minus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.number, "field 'number' and method 'onClick'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'onClick'");
    target.add = finder.castView(view, R.id.add, "field 'add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the click listeners set in bind stay attached to the views.
    target.minus = null;
    target.number = null;
    target.add = null;
  }
}
