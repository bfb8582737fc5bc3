/*
 * Binds the base activity's views first, then attaches a debouncing click listener to the required
 * ll_select_city view that forwards each click to the activity's onClick; unbinding only defers to
 * the base binder.
 */
package com.selrorix.android.apps.customer.homeactivity.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

/**
 * Description:注解的辅助类
 */
public class MainPageActivity$$ViewBinder<T extends MainPageActivity> extends FKBaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView is used here, so the layout must contain ll_select_city.
    view = finder.findRequiredView(source, R.id.ll_select_city, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
  }
}
