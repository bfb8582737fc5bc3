/*
 * Looks up the cart screen's navigation back row, title text, notice icon and content container in
 * the inflated layout, stores them into CartActivityFolder's fields, and clears those same fields
 * again on unbind.
 */
package com.selrorix.android.apps.customer.shopcartactivity.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class CartActivityFolder$$ViewBinder<T extends com.selrorix.android.apps.customer.shopcartactivity.activity.CartActivityFolder> extends com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView throws an exception carrying the quoted field description when an id is
   * absent, so the cart layout must contain all four ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack'");
    target.llNavBack = finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
    view = finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle'");
    target.textViewNavTitle = finder.castView(view, R.id.textView_nav_title, "field 'textViewNavTitle'");
    view = finder.findRequiredView(source, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    target.imageViewNavNotice = finder.castView(view, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    view = finder.findRequiredView(source, R.id.cart_Layout_content, "field 'cartLayoutContent'");
    target.cartLayoutContent = finder.castView(view, R.id.cart_Layout_content, "field 'cartLayoutContent'");
  }

  /**
   * super.unbind runs first for whatever the base binder holds, then only these four fields are
   * cleared.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.llNavBack = null;
    target.textViewNavTitle = null;
    target.imageViewNavNotice = null;
    target.cartLayoutContent = null;
  }
}
