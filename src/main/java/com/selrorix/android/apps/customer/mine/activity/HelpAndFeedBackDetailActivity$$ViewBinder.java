/*
 * Connects the help-detail screen's layout views to the fields of an activity of type T and wires
 * its clicks. bind first lets the parent binder fill the base screen's fields. It then looks up
 * each view id in source, casts the view to the field's type and stores it on the target. Three of
 * these views, the two rating rows and the service link, get click listeners that forward to the
 * target's onViewClicked. unbind sets every one of those fields back to null after the parent
 * clears its own.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class HelpAndFeedBackDetailActivity$$ViewBinder<T extends com.selrorix.android.apps.customer.mine.activity.HelpAndFeedBackDetailActivity> extends FKBaseActivity$$ViewBinder<T> {
  /**
   * For an activity target, source is the activity itself and each id is looked up in its content
   * view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws instead of returning null when the id is absent. The quoted text
    // names the field, and the bound click method where there is one, in that error message.
    view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack'");
    target.llNavBack = finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
    view = finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle'");
    target.textViewNavTitle = finder.castView(view, R.id.textView_nav_title, "field 'textViewNavTitle'");
    view = finder.findRequiredView(source, R.id.tv_Q, "field 'tvQ'");
    target.tvQ = finder.castView(view, R.id.tv_Q, "field 'tvQ'");
    view = finder.findRequiredView(source, R.id.tv_as_note, "field 'tvAsNote'");
    target.tvAsNote = finder.castView(view, R.id.tv_as_note, "field 'tvAsNote'");
    view = finder.findRequiredView(source, R.id.tv_A, "field 'tvA'");
    target.tvA = finder.castView(view, R.id.tv_A, "field 'tvA'");
    view = finder.findRequiredView(source, R.id.ll_useful, "field 'llUseful' and method 'onViewClicked'");
    target.llUseful = finder.castView(view, R.id.ll_useful, "field 'llUseful'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_unuseful, "field 'llUnuseful' and method 'onViewClicked'");
    target.llUnuseful = finder.castView(view, R.id.ll_unuseful, "field 'llUnuseful'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_connect_kefu, "field 'tvConnectKefu' and method 'onViewClicked'");
    target.tvConnectKefu = finder.castView(view, R.id.tv_connect_kefu, "field 'tvConnectKefu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_call_kefu, "field 'llCallKefu'");
    target.llCallKefu = finder.castView(view, R.id.ll_call_kefu, "field 'llCallKefu'");
    view = finder.findRequiredView(source, R.id.img_useful, "field 'imgUseful'");
    target.imgUseful = finder.castView(view, R.id.img_useful, "field 'imgUseful'");
    view = finder.findRequiredView(source, R.id.img_unuseful, "field 'imgUnuseful'");
    target.imgUnuseful = finder.castView(view, R.id.img_unuseful, "field 'imgUnuseful'");
    view = finder.findRequiredView(source, R.id.tv_useful, "field 'tvUseful'");
    target.tvUseful = finder.castView(view, R.id.tv_useful, "field 'tvUseful'");
    view = finder.findRequiredView(source, R.id.tv_unuseful, "field 'tvUnuseful'");
    target.tvUnuseful = finder.castView(view, R.id.tv_unuseful, "field 'tvUnuseful'");
  }

  /**
   * Must mirror bind: every field set there is nulled here, so a newly bound view has to be added
   * to both methods.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.llNavBack = null;
    target.textViewNavTitle = null;
    target.tvQ = null;
    target.tvAsNote = null;
    target.tvA = null;
    target.llUseful = null;
    target.llUnuseful = null;
    target.tvConnectKefu = null;
    target.llCallKefu = null;
    target.imgUseful = null;
    target.imgUnuseful = null;
    target.tvUseful = null;
    target.tvUnuseful = null;
  }
}
