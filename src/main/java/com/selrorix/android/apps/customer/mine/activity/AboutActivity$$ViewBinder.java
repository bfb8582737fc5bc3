/*
 * Wires AboutActivity's views for ButterKnife. bind first lets the superclass binder bind the
 * inherited fields. It then looks up each view by id in source and stores it in the target's
 * field. Clickable views get a debouncing listener that forwards to the single target.onClick,
 * which switches on the view id. unbind also delegates first, then clears the fields so the
 * activity stops holding the views.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class AboutActivity$$ViewBinder<T extends AboutActivity> extends FKBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with this description text if the layout lacks the id, so a renamed
    // or removed view shows up at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.welcomePage, "field 'welcomePage' and method 'onClick'");
    target.welcomePage = finder.castView(view, R.id.welcomePage, "field 'welcomePage'");
    // DebouncingOnClickListener drops a second click delivered before it re-enables itself, so a
    // double tap does not run onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.CallMe, "field 'CallMe' and method 'onClick'");
    target.CallMe = finder.castView(view, R.id.CallMe, "field 'CallMe'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.version, "field 'version'");
    target.version = finder.castView(view, R.id.version, "field 'version'");
    view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack' and method 'onClick'");
    target.llNavBack = finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The service-agreement view only gets a click listener, with no field, which is why unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.serviceAgreement, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.welcomePage = null;
    target.CallMe = null;
    target.version = null;
    target.llNavBack = null;
  }
}
