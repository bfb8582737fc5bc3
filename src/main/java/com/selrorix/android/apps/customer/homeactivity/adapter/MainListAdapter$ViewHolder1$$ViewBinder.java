/*
 * Fills the banner row holder MainListAdapter.ViewHolder1 with its pager and root layout from the
 * inflated row, using findRequiredView followed by castView, and clears both fields in unbind.
 * ButterKnife runs bind from the holder's constructor, so a missing id fails there.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.view.LRViewPager;

public class MainListAdapter$ViewHolder1$$ViewBinder<T extends MainListAdapter.ViewHolder1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager_main, "field 'viewPagerMain'");
    target.viewPagerMain = finder.castView(view, R.id.viewPager_main, "field 'viewPagerMain'");
    view = finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
    target.llRoot = finder.castView(view, R.id.ll_root, "field 'llRoot'");
  }

  @Override public void unbind(T target) {
    target.viewPagerMain = null;
    target.llRoot = null;
  }
}
