/*
 * Attaches the views of a ServiceAddressActivity to its fields after the parent binder has bound
 * the base-activity views, and clears them again on unbind. The back bar and the add-address row
 * each get a debouncing click listener that forwards to the activity's one onClick method, which
 * switches on the view id. Every lookup uses findRequiredView, so a layout lacking any of these
 * ids fails at bind time rather than leaving a null field.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

/**
 * 服务地址
 */

public class ServiceAddressActivity$$ViewBinder<T extends com.selrorix.android.apps.customer.mine.activity.ServiceAddressActivity> extends com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // One View local serves both the field assignment and the listener, because these ids are
    // bound as a field and as a click source.
    view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'imageViewNavBack' and method 'onClick'");
    target.imageViewNavBack = finder.castView(view, R.id.ll_nav_back, "field 'imageViewNavBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    target.textViewNavTitle = finder.castView((android.view.View) finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle'"), R.id.textView_nav_title, "field 'textViewNavTitle'");
    view = finder.findRequiredView(source, R.id.ll_add_new_address, "field 'llAddNewAddress' and method 'onClick'");
    target.llAddNewAddress = finder.castView(view, R.id.ll_add_new_address, "field 'llAddNewAddress'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    target.mListView = finder.castView((com.selrorix.android.apps.customer.view.LRCustomListView) finder.findRequiredView(source, R.id.mListView, "field 'mListView'"), R.id.mListView, "field 'mListView'");
    target.rootLayout = finder.castView((android.widget.LinearLayout) finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'"), R.id.root_layout, "field 'rootLayout'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields after super.unbind drops the view references; any code touching them
    // afterwards sees null.
    target.imageViewNavBack = null;
    target.textViewNavTitle = null;
    target.llAddNewAddress = null;
    target.mListView = null;
    target.rootLayout = null;
  }
}
