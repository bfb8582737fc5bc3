/*
 * Copies views from an inflated group row into OrderEvaluateAdapter.ExpAdapter.GroupHolder. bind
 * sets the icon, the label and the divider by id, and unbind clears the same three fields.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class OrderEvaluateAdapter$ExpAdapter$GroupHolder$$ViewBinder<T extends OrderEvaluateAdapter.ExpAdapter.GroupHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the quoted field when the row lacks this id,
    // and castView does the same when the view does not match the field's type.
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.txt, "field 'txt'");
    target.txt = finder.castView(view, R.id.txt, "field 'txt'");
    view = finder.findRequiredView(source, R.id.view_group_divide_line, "field 'groupDivideLine'");
    target.groupDivideLine = view;
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.txt = null;
    target.groupDivideLine = null;
  }
}
