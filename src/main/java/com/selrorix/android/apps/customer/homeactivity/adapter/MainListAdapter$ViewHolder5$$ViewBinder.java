/*
 * Assigns the pager, the top and bottom border lines and the root layout of the gallery pager row
 * to MainListAdapter.ViewHolder5, then clears them in unbind. The two lines are plain View fields
 * and skip castView, while the other two are cast to their declared types. A missing id fails when
 * the holder's constructor calls ButterKnife.bind.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.view.LRViewPager;

public class MainListAdapter$ViewHolder5$$ViewBinder<T extends MainListAdapter.ViewHolder5> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager_main, "field 'viewPagerMain'");
    target.viewPagerMain = finder.castView(view, R.id.viewPager_main, "field 'viewPagerMain'");
    view = finder.findRequiredView(source, R.id.topLine, "field 'topLine'");
    target.topLine = view;
    view = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    target.bottomLine = view;
    view = finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
    target.llRoot = finder.castView(view, R.id.ll_root, "field 'llRoot'");
  }

  @Override public void unbind(T target) {
    target.viewPagerMain = null;
    target.topLine = null;
    target.bottomLine = null;
    target.llRoot = null;
  }
}
