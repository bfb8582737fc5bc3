/*
 * Copies views from an inflated group row into OrderEvaluateDAdapter.ExpAdapter.GroupHolder. bind
 * sets the icon and the label by id, failing with a message naming the field when a view is absent
 * or of the wrong type, and unbind clears both.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class OrderEvaluateDAdapter$ExpAdapter$GroupHolder$$ViewBinder<T extends OrderEvaluateDAdapter.ExpAdapter.GroupHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.txt, "field 'txt'");
    target.txt = finder.castView(view, R.id.txt, "field 'txt'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.txt = null;
  }
}
