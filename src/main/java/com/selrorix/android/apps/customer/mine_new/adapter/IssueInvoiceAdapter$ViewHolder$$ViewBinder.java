/*
 * Attaches the seven fields of IssueInvoiceAdapter.ViewHolder to the views of one bill row. bind
 * looks up the month, checkbox, content, time and sum views and the row layout with
 * findRequiredView and casts each one to its field type. A missing id fails at bind time. The
 * divider is kept as an uncast View. unbind sets all seven fields back to null.
 */
package com.selrorix.android.apps.customer.mine_new.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class IssueInvoiceAdapter$ViewHolder$$ViewBinder<T extends IssueInvoiceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_month, "field 'tvItemMonth'");
    target.tvItemMonth = finder.castView(view, R.id.tv_item_month, "field 'tvItemMonth'");
    view = finder.findRequiredView(source, R.id.iv_checkbox_item, "field 'ivCheckboxItem'");
    target.ivCheckboxItem = finder.castView(view, R.id.iv_checkbox_item, "field 'ivCheckboxItem'");
    view = finder.findRequiredView(source, R.id.tv_content_item, "field 'tvContentItem'");
    target.tvContentItem = finder.castView(view, R.id.tv_content_item, "field 'tvContentItem'");
    view = finder.findRequiredView(source, R.id.tv_time_item, "field 'tvTimeItem'");
    target.tvTimeItem = finder.castView(view, R.id.tv_time_item, "field 'tvTimeItem'");
    view = finder.findRequiredView(source, R.id.tv_money_sum, "field 'tvMoneySum'");
    target.tvMoneySum = finder.castView(view, R.id.tv_money_sum, "field 'tvMoneySum'");
    view = finder.findRequiredView(source, R.id.rl_all_content, "field 'rlAll'");
    target.rlAll = finder.castView(view, R.id.rl_all_content, "field 'rlAll'");
    view = finder.findRequiredView(source, R.id.divider_space, "field 'divider'");
    // The divider is typed as View, so no cast is needed.
    target.divider = view;
  }

  /**
   * Clears every field that bind set, leaving the holder without references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvItemMonth = null;
    target.ivCheckboxItem = null;
    target.tvContentItem = null;
    target.tvTimeItem = null;
    target.tvMoneySum = null;
    target.rlAll = null;
    target.divider = null;
  }
}
