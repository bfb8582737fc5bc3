/*
 * Binds the settings screen's layout views into SettingActivity's fields and sends taps on five of
 * them to SettingActivity.onClick. bind looks up each view by resource id in source, casts it to
 * the field's type and stores it on target, and unbind clears the same fields. Both methods call
 * the base binder first, so fields declared by FKBaseActivity are handled before these.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

/**
 * T is bounded by SettingActivity so the binder can write that activity's package-private fields
 * directly.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> extends FKBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the quoted description if the id is absent from
    // the layout. Every id here must therefore exist in activity_setting, or binding stops at the
    // first missing one.
    view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack'");
    // castView casts to the field's declared type, here LinearLayout. A layout element of an
    // incompatible type fails at this point, with the same description in the message.
    target.llNavBack = finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
    view = finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle'");
    target.textViewNavTitle = finder.castView(view, R.id.textView_nav_title, "field 'textViewNavTitle'");
    view = finder.findRequiredView(source, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    target.imageViewNavNotice = finder.castView(view, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    view = finder.findRequiredView(source, R.id.ll_my_info, "field 'llMyInfo' and method 'onClick'");
    target.llMyInfo = finder.castView(view, R.id.ll_my_info, "field 'llMyInfo'");
    // Only ids listed in SettingActivity's @OnClick get a listener. The debouncing wrapper ignores
    // a burst of taps after the first, and every listener forwards the clicked view so onClick can
    // switch on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.curr_cache, "field 'currCache'");
    target.currCache = finder.castView(view, R.id.curr_cache, "field 'currCache'");
    view = finder.findRequiredView(source, R.id.clean_cache, "field 'cleanCache' and method 'onClick'");
    target.cleanCache = finder.castView(view, R.id.clean_cache, "field 'cleanCache'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.version, "field 'version'");
    target.version = finder.castView(view, R.id.version, "field 'version'");
    // checkUpdate is bound as a field only; no click listener is attached to it here.
    view = finder.findRequiredView(source, R.id.check_update, "field 'checkUpdate'");
    target.checkUpdate = finder.castView(view, R.id.check_update, "field 'checkUpdate'");
    view = finder.findRequiredView(source, R.id.encourage, "field 'encourage' and method 'onClick'");
    target.encourage = finder.castView(view, R.id.encourage, "field 'encourage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.exit, "field 'exit'");
    target.exit = finder.castView(view, R.id.exit, "field 'exit'");
    view = finder.findRequiredView(source, R.id.ll_logout, "field 'llLogout' and method 'onClick'");
    target.llLogout = finder.castView(view, R.id.ll_logout, "field 'llLogout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.about_us, "field 'aboutUs' and method 'onClick'");
    target.aboutUs = finder.castView(view, R.id.about_us, "field 'aboutUs'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Nulls every field bound above so the activity no longer refers to its views; the click
   * listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.llNavBack = null;
    target.textViewNavTitle = null;
    target.imageViewNavNotice = null;
    target.llMyInfo = null;
    target.currCache = null;
    target.cleanCache = null;
    target.version = null;
    target.checkUpdate = null;
    target.encourage = null;
    target.exit = null;
    target.llLogout = null;
    target.rootLayout = null;
    target.aboutUs = null;
  }
}
