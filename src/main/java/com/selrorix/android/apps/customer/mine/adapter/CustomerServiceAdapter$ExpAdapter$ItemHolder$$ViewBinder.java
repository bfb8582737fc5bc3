/*
 * Fills and clears the eight view fields of a refund detail card's holder. bind looks up each view
 * by its resource id in source through the finder, casts it to the field's type and stores it on
 * the target. unbind sets the same eight fields back to null, so the two methods must always name
 * the same set of fields.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class CustomerServiceAdapter$ExpAdapter$ItemHolder$$ViewBinder<T extends CustomerServiceAdapter.ExpAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if an id is missing, findRequiredView fails with the quoted field
   * description. castView reports that same description if the view's type does not match the
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tvCreateTime'");
    target.tvCreateTime = finder.castView(view, R.id.tv_create_time, "field 'tvCreateTime'");
    view = finder.findRequiredView(source, R.id.tv_order_statue, "field 'tvOrderStatue'");
    target.tvOrderStatue = finder.castView(view, R.id.tv_order_statue, "field 'tvOrderStatue'");
    view = finder.findRequiredView(source, R.id.tv_trade_no, "field 'tvTradeNo'");
    target.tvTradeNo = finder.castView(view, R.id.tv_trade_no, "field 'tvTradeNo'");
    view = finder.findRequiredView(source, R.id.refound_money_num, "field 'refoundMoneyNum'");
    target.refoundMoneyNum = finder.castView(view, R.id.refound_money_num, "field 'refoundMoneyNum'");
    view = finder.findRequiredView(source, R.id.tv_trade_info, "field 'tvTradeInfo'");
    target.tvTradeInfo = finder.castView(view, R.id.tv_trade_info, "field 'tvTradeInfo'");
    view = finder.findRequiredView(source, R.id.tv_agree_note, "field 'tvAgreeNote'");
    target.tvAgreeNote = finder.castView(view, R.id.tv_agree_note, "field 'tvAgreeNote'");
    view = finder.findRequiredView(source, R.id.tv_refound, "field 'tvRefound'");
    target.tvRefound = finder.castView(view, R.id.tv_refound, "field 'tvRefound'");
    view = finder.findRequiredView(source, R.id.rl_refound, "field 'rlRefound'");
    target.rlRefound = finder.castView(view, R.id.rl_refound, "field 'rlRefound'");
  }

  /**
   * Dropping the references means the holder no longer keeps the card's views alive after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tvCreateTime = null;
    target.tvOrderStatue = null;
    target.tvTradeNo = null;
    target.refoundMoneyNum = null;
    target.tvTradeInfo = null;
    target.tvAgreeNote = null;
    target.tvRefound = null;
    target.rlRefound = null;
  }
}
