/*
 * Copies three views from the inflated fragment layout into the fragment's package-visible fields,
 * and clears them again later. bind looks up each id with findRequiredView, which fails with the
 * quoted field description when the id is missing, and then casts the view to the field's type.
 * unbind sets the same three fields back to null.
 */
package com.selrorix.android.apps.customer.mine.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.view.LRCustomListView;

public class WaitServiceFragment$$ViewBinder<T extends com.selrorix.android.apps.customer.mine.fragment.WaitServiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = (LRCustomListView) finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ll_show_loading, "field 'llShowLoading'");
    target.llShowLoading = (LinearLayout) finder.castView(view, R.id.ll_show_loading, "field 'llShowLoading'");
    view = finder.findRequiredView(source, R.id.ll_empty_order, "field 'llEmpty'");
    target.llEmpty = (LinearLayout) finder.castView(view, R.id.ll_empty_order, "field 'llEmpty'");
  }

  @Override
  public void unbind(T target) {
    // After this runs, the fragment's checks such as llShowLoading != null see null.
    target.mListView = null;
    target.llShowLoading = null;
    target.llEmpty = null;
  }
}
