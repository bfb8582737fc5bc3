/*
 * Binds the guide screen's view pager and page indicator onto the target after the parent binder
 * has bound the base activity's fields, and nulls both again on unbind. Both lookups are required,
 * so a layout lacking either id makes bind throw.
 */
package com.selrorix.android.apps.customer.login.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class GuideActivity$$ViewBinder<T extends com.selrorix.android.apps.customer.login.activity.GuideActivity> extends FKBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.viewPager = null;
    target.indicator = null;
  }
}
