/*
 * Fills a GroupHolder's header fields from an inflated view: bind looks up each required view by
 * id and stores it in the matching field, and unbind nulls those fields so the holder drops its
 * view references. A missing or mistyped view makes the lookup throw, naming the quoted field.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class OrderAdapter$ExpAdapter$GroupHolder$$ViewBinder<T extends OrderAdapter.ExpAdapter.GroupHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt, "field 'txt'");
    target.txt = finder.castView(view, R.id.txt, "field 'txt'");
    view = finder.findRequiredView(source, R.id.chakan, "field 'chakan'");
    target.chakan = finder.castView(view, R.id.chakan, "field 'chakan'");
    view = finder.findRequiredView(source, R.id.groupView, "field 'groupView'");
    target.groupView = finder.castView(view, R.id.groupView, "field 'groupView'");
    // The divider field is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.view_group_divide_line, "field 'groupDivideLine'");
    target.groupDivideLine = view;
  }

  @Override public void unbind(T target) {
    target.txt = null;
    target.chakan = null;
    target.groupView = null;
    target.groupDivideLine = null;
  }
}
