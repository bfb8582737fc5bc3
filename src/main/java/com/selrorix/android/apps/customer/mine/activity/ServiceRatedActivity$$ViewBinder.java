/*
 * Connects a ServiceRatedActivity's rating bar, comment box, character counter and buttons to its
 * fields after the parent binder has run, and clears them on unbind. The submit area and the back
 * bar each get a debouncing click listener that forwards to the activity's onClick. Each view is
 * looked up as required, so a layout missing any of these ids fails when binding.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class ServiceRatedActivity$$ViewBinder<T extends ServiceRatedActivity> extends FKBaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    target.userIcon = finder.castView((android.widget.ImageView) finder.findRequiredView(source, R.id.user_Icon, "field 'userIcon'"), R.id.user_Icon, "field 'userIcon'");
    target.rtEvaUser = finder.castView((android.widget.RatingBar) finder.findRequiredView(source, R.id.rt_eva_user, "field 'rtEvaUser'"), R.id.rt_eva_user, "field 'rtEvaUser'");
    target.etEvaUserInput = finder.castView((android.widget.EditText) finder.findRequiredView(source, R.id.et_eva_user_input, "field 'etEvaUserInput'"), R.id.et_eva_user_input, "field 'etEvaUserInput'");
    // The commit id is bound both as a field and as a click source, so the found view is kept in a
    // local for both steps.
    view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    target.textmiaoshu = finder.castView((android.widget.TextView) finder.findRequiredView(source, R.id.textmiaoshu, "field 'textmiaoshu'"), R.id.textmiaoshu, "field 'textmiaoshu'");
    view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack' and method 'onClick'");
    target.llNavBack = finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    target.commits = finder.castView((android.widget.TextView) finder.findRequiredView(source, R.id.commits, "field 'commits'"), R.id.commits, "field 'commits'");
    // The sr_input_count view lands in the field text_count; the field name and the id differ.
    target.text_count = finder.castView((android.widget.TextView) finder.findRequiredView(source, R.id.sr_input_count, "field 'text_count'"), R.id.sr_input_count, "field 'text_count'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Nulls each bound field after super.unbind so none keeps a view reference past unbinding.
    target.userIcon = null;
    target.rtEvaUser = null;
    target.etEvaUserInput = null;
    target.commit = null;
    target.textmiaoshu = null;
    target.llNavBack = null;
    target.commits = null;
    target.text_count = null;
  }
}
