/*
 * Binds the six views of the post-registration ad screen onto the target after the parent binder
 * binds the base activity's fields. On unbind it nulls them after the parent's unbind. Every
 * lookup is required, so a layout lacking any of these ids makes bind throw.
 */
package com.selrorix.android.apps.customer.login.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class RigistSuccessActivity$$ViewBinder<T extends com.selrorix.android.apps.customer.login.activity.RigistSuccessActivity> extends FKBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // Parent bind runs first so base-class fields are ready before these.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.img_ad_view, "field 'imgAdView'");
    target.imgAdView = finder.castView(view, R.id.img_ad_view, "field 'imgAdView'");
    // castView converts to the field's declared type, ClipGroupView here, and throws if the layout
    // holds a different view type at this id.
    view = finder.findRequiredView(source, R.id.ll_ad_circle_view, "field 'llAdCircleView'");
    target.llAdCircleView = finder.castView(view, R.id.ll_ad_circle_view, "field 'llAdCircleView'");
    view = finder.findRequiredView(source, R.id.img_close_ad, "field 'imgCloseAd'");
    target.imgCloseAd = finder.castView(view, R.id.img_close_ad, "field 'imgCloseAd'");
    view = finder.findRequiredView(source, R.id.ll_close_ad, "field 'llCloseAd'");
    target.llCloseAd = finder.castView(view, R.id.ll_close_ad, "field 'llCloseAd'");
    view = finder.findRequiredView(source, R.id.rl_ad_view, "field 'rlAdView'");
    target.rlAdView = finder.castView(view, R.id.rl_ad_view, "field 'rlAdView'");
    view = finder.findRequiredView(source, R.id.ll_goto_see, "field 'llGotoSee'");
    target.llGotoSee = finder.castView(view, R.id.ll_goto_see, "field 'llGotoSee'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.imgAdView = null;
    target.llAdCircleView = null;
    target.imgCloseAd = null;
    target.llCloseAd = null;
    target.rlAdView = null;
    target.llGotoSee = null;
  }
}
