/*
 * Wires WebActivity's view fields to views in its layout, attaches a click handler to the back
 * area, and clears those fields again on unbind. bind looks up each id with findRequiredView,
 * casts it to the field's type and stores it on the target; unbind nulls the same fields.
 */
package com.selrorix.android.apps.customer.homeactivity.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class WebActivity$$ViewBinder<T extends com.selrorix.android.apps.customer.homeactivity.activity.WebActivity> extends FKBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so views declared for FKBaseActivity are set before this
    // subclass's fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // every id bound here must exist in it.
    view = finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle'");
    target.textViewNavTitle = finder.castView(view, R.id.textView_nav_title, "field 'textViewNavTitle'");
    view = finder.findRequiredView(source, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    target.imageViewNavNotice = finder.castView(view, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mWebview, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.mWebview, "field 'mWebview'");
    view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack' and method 'onClick'");
    target.llNavBack = finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
    // The debouncing listener drops clicks that arrive too soon after one already handled, then
    // calls onClick on the target, which chooses between web history and closing.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.backAll, "field 'backAll'");
    target.backAll = finder.castView(view, R.id.backAll, "field 'backAll'");
    view = finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields stops the target from holding views after unbinding; any later use sees
    // null.
    target.textViewNavTitle = null;
    target.imageViewNavNotice = null;
    target.toolbar = null;
    target.mWebview = null;
    target.llNavBack = null;
    target.backAll = null;
    target.progressWheel = null;
  }
}
