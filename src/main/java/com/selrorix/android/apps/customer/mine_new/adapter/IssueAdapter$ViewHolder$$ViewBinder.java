/*
 * Connects the seven view fields of IssueAdapter.ViewHolder to one bill row and clears them again.
 * Each text, image and layout field is found with findRequiredView and cast to its declared type,
 * so a missing id stops bind with an error. The divider stays a plain View. unbind nulls every
 * field so the holder no longer references the row once its owner lets go.
 */
package com.selrorix.android.apps.customer.mine_new.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class IssueAdapter$ViewHolder$$ViewBinder<T extends IssueAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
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
    // The divider field is declared as View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.divider_space, "field 'divider'");
    target.divider = view;
  }

  /**
   * Clears all seven fields that bind set.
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
