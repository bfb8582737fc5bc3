/*
 * Binds the launch screen's background image and logo onto the target and nulls them on unbind;
 * both views are required. It implements the ButterKnife binder interface directly with no parent
 * binder, since LaunchActivity extends plain Activity.
 */
package com.selrorix.android.apps.customer.login.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class LaunchActivity$$ViewBinder<T extends com.selrorix.android.apps.customer.login.activity.LaunchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.launchImg, "field 'launchImg'");
    target.launchImg = finder.castView(view, R.id.launchImg, "field 'launchImg'");
    view = finder.findRequiredView(source, R.id.img_shoufa_logo, "field 'imgShoufaLogo'");
    target.imgShoufaLogo = finder.castView(view, R.id.img_shoufa_logo, "field 'imgShoufaLogo'");
  }

  @Override public void unbind(T target) {

    target.launchImg = null;
    target.imgShoufaLogo = null;
  }
}
