/*
 * Fills an ItemHolder's child-row fields from an inflated view: bind resolves each required view
 * by id, casts it to the field's declared type and stores it, and unbind clears the same fields to
 * null. A missing view, or one whose type does not match its field, makes bind throw an exception
 * that names the quoted field.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class OrderAdapter$ItemHolder$$ViewBinder<T extends OrderAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.ll_user, "field 'llUser'");
    target.llUser = finder.castView(view, R.id.ll_user, "field 'llUser'");
    view = finder.findRequiredView(source, R.id.tv_totalworkload, "field 'tvTotalworkload'");
    target.tvTotalworkload = finder.castView(view, R.id.tv_totalworkload, "field 'tvTotalworkload'");
    view = finder.findRequiredView(source, R.id.tv_totakworkload_unit, "field 'tvTotakworkloadUnit'");
    target.tvTotakworkloadUnit = finder.castView(view, R.id.tv_totakworkload_unit, "field 'tvTotakworkloadUnit'");
    // tvWorkloadNum is declared as an EditText in ItemHolder, so this cast yields the editable
    // count field that the adapter's text watcher listens to.
    view = finder.findRequiredView(source, R.id.tv_workload_num, "field 'tvWorkloadNum'");
    target.tvWorkloadNum = finder.castView(view, R.id.tv_workload_num, "field 'tvWorkloadNum'");
    view = finder.findRequiredView(source, R.id.tv_p_workload_unit, "field 'tvPWorkloadUnit'");
    target.tvPWorkloadUnit = finder.castView(view, R.id.tv_p_workload_unit, "field 'tvPWorkloadUnit'");
    view = finder.findRequiredView(source, R.id.tt_add, "field 'ttADD'");
    target.ttADD = finder.castView(view, R.id.tt_add, "field 'ttADD'");
    view = finder.findRequiredView(source, R.id.tt_des, "field 'ttDES'");
    target.ttDES = finder.castView(view, R.id.tt_des, "field 'ttDES'");
    view = finder.findRequiredView(source, R.id.ll_workload, "field 'llWorkload'");
    target.llWorkload = finder.castView(view, R.id.ll_workload, "field 'llWorkload'");
  }

  /**
   * Clears every field that bind set, so a holder kept after unbind holds no views; bind must run
   * again before the fields are used.
   */
  @Override public void unbind(T target) {
    target.tvUsername = null;
    target.llUser = null;
    target.tvTotalworkload = null;
    target.tvTotakworkloadUnit = null;
    target.tvWorkloadNum = null;
    target.tvPWorkloadUnit = null;
    target.ttADD = null;
    target.ttDES = null;
    target.llWorkload = null;
  }
}
