/*
 * Binds the looping recycler row for MainListAdapter.ViewHolder7: the RLoopRecyclerView, the top
 * and bottom lines, the root layout, the colored background layout and the bottom blank view. bind
 * is reached through ButterKnife.bind in the holder's constructor, and unbind nulls all six
 * fields. The holder's scrollListener is not a bound view, so neither method touches it; the
 * adapter manages it.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.homeactivity.view.RLoopRecyclerView;

public class MainListAdapter$ViewHolder7$$ViewBinder<T extends MainListAdapter.ViewHolder7> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerViewPager, "field 'recyclerViewPager'");
    target.recyclerViewPager = finder.castView(view, R.id.recyclerViewPager, "field 'recyclerViewPager'");
    view = finder.findRequiredView(source, R.id.topLine, "field 'topLine'");
    target.topLine = view;
    view = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    target.bottomLine = view;
    view = finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
    target.llRoot = finder.castView(view, R.id.ll_root, "field 'llRoot'");
    view = finder.findRequiredView(source, R.id.ll_recyle_bg, "field 'll_recyle_bg'");
    target.ll_recyle_bg = finder.castView(view, R.id.ll_recyle_bg, "field 'll_recyle_bg'");
    // The bottom blank is a plain View whose height the adapter sets to 4% of screen width.
    view = finder.findRequiredView(source, R.id.view_bottom_blank, "field 'viewBottomBlank'");
    target.viewBottomBlank = view;
  }

  @Override public void unbind(T target) {
    target.recyclerViewPager = null;
    target.topLine = null;
    target.bottomLine = null;
    target.llRoot = null;
    target.ll_recyle_bg = null;
    target.viewBottomBlank = null;
  }
}
