/*
 * Copies views from an inflated child row into OrderEvaluateAdapter.ExpAdapter.ItemHolder. bind
 * sets the name, info and quantity text views by id, and unbind sets them back to null so the
 * holder stops referring to the row.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class OrderEvaluateAdapter$ExpAdapter$ItemHolder$$ViewBinder<T extends OrderEvaluateAdapter.ExpAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with a message naming the quoted field when the row lacks that id or the
    // view is not a TextView.
    view = finder.findRequiredView(source, R.id.tv_workname, "field 'tvWorkname'");
    target.tvWorkname = finder.castView(view, R.id.tv_workname, "field 'tvWorkname'");
    view = finder.findRequiredView(source, R.id.tv_workinfo, "field 'tvWorkinfo'");
    target.tvWorkinfo = finder.castView(view, R.id.tv_workinfo, "field 'tvWorkinfo'");
    view = finder.findRequiredView(source, R.id.work_num, "field 'workNum'");
    target.workNum = finder.castView(view, R.id.work_num, "field 'workNum'");
  }

  @Override public void unbind(T target) {
    target.tvWorkname = null;
    target.tvWorkinfo = null;
    target.workNum = null;
  }
}
