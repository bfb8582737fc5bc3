/*
 * Wires WebFragment's web view, progress bar, error view and status bar view to views inside the
 * given source, and nulls them on unbind. bind fails on any missing id, casts where the field has
 * a concrete type, and gives the error view a debouncing click handler that calls onViewClicked.
 */
package com.selrorix.android.apps.customer.homeactivity.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;

public class WebFragment$$ViewBinder<T extends com.selrorix.android.apps.customer.homeactivity.activity.WebFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mWebview, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.mWebview, "field 'mWebview'");
    view = finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.ll_load_error, "field 'llLoadError' and method 'onViewClicked'");
    target.llLoadError = finder.castView(view, R.id.ll_load_error, "field 'llLoadError'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.top_status_bar, "field 'topStatusBar'");
    // topStatusBar is a plain View, so it is stored without a cast.
    target.topStatusBar = view;
  }

  @Override public void unbind(T target) {
    target.mWebview = null;
    target.progressWheel = null;
    target.llLoadError = null;
    target.topStatusBar = null;
  }
}
