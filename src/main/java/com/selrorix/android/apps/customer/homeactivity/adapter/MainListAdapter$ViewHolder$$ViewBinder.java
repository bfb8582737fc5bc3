/*
 * Wires the six views of the countdown badge layout into the fields of MainListAdapter.ViewHolder
 * and later releases them. ButterKnife.bind(this, view) in the holder's constructor looks up this
 * binder and calls bind with the inflated badge as source, and unbind clears the same six fields.
 * The binder sits in the holder's package because it writes the holder's package-private fields
 * directly.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class MainListAdapter$ViewHolder$$ViewBinder<T extends MainListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup pairs findRequiredView, which fails with an error quoting the given field text
   * when the id is absent, with castView, whose result is assigned to the field's declared type. A
   * layout that lacks any of these ids therefore fails while binding, not later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_act_state, "field 'imgActState'");
    target.imgActState = finder.castView(view, R.id.img_act_state, "field 'imgActState'");
    view = finder.findRequiredView(source, R.id.tt_timer_hour, "field 'tv_hour'");
    target.tv_hour = finder.castView(view, R.id.tt_timer_hour, "field 'tv_hour'");
    view = finder.findRequiredView(source, R.id.tt_timer_min, "field 'tv_minute'");
    target.tv_minute = finder.castView(view, R.id.tt_timer_min, "field 'tv_minute'");
    view = finder.findRequiredView(source, R.id.tt_timer_sec, "field 'tv_second'");
    target.tv_second = finder.castView(view, R.id.tt_timer_sec, "field 'tv_second'");
    view = finder.findRequiredView(source, R.id.ll_timer_root, "field 'llTimerRoot'");
    target.llTimerRoot = finder.castView(view, R.id.ll_timer_root, "field 'llTimerRoot'");
    view = finder.findRequiredView(source, R.id.ll_root_main, "field 'llRootMain'");
    target.llRootMain = finder.castView(view, R.id.ll_root_main, "field 'llRootMain'");
  }

  /**
   * Nulls exactly the fields bind set, so the holder no longer keeps those views reachable.
   */
  @Override public void unbind(T target) {
    target.imgActState = null;
    target.tv_hour = null;
    target.tv_minute = null;
    target.tv_second = null;
    target.llTimerRoot = null;
    target.llRootMain = null;
  }
}
