/*
 * Binds the recommendation row for MainListAdapter.ViewHolder3: the nested list, the layout whose
 * background color the adapter sets, and the root layout whose bottom padding it sets. The
 * holder's constructor triggers bind through ButterKnife.bind, and unbind nulls the same three
 * fields. Every lookup is required, so a missing id fails during binding.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.view.LRCustomListView;

public class MainListAdapter$ViewHolder3$$ViewBinder<T extends MainListAdapter.ViewHolder3> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.bg_color_root, "field 'bgColorRoot'");
    target.bgColorRoot = finder.castView(view, R.id.bg_color_root, "field 'bgColorRoot'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.bgColorRoot = null;
    target.rootLayout = null;
  }
}
