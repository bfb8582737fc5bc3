/*
 * Binds the views of the evaluation screen's layout to the fields of an EvaluateAndRateActivity,
 * and clears them again. bind first lets the parent binder handle the base activity's fields. It
 * then looks up each view by resource id in the source, casts it to the field's declared type and
 * stores it on the target. The confirm button also gets a click listener that forwards to the
 * activity's onClick. unbind reverses this by setting every field that bind filled back to null,
 * after the parent has done the same for its own fields.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class EvaluateAndRateActivity$$ViewBinder<T extends com.selrorix.android.apps.customer.mine_new.EvaluateAndRateActivity> extends FKBaseActivity$$ViewBinder<T> {
  /**
   * Every lookup is required, so a missing id makes the finder throw. The quoted description names
   * the field, so the error points straight at the layout mismatch. No field is read here, so the
   * order of assignments does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so that the base activity's own views are bound before this
    // subclass's views.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    // topbar, devideLine and loading are declared as plain View, so they are stored without going
    // through castView.
    target.topbar = view;
    view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack'");
    target.llNavBack = finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
    view = finder.findRequiredView(source, R.id.backAll, "field 'backAll'");
    target.backAll = finder.castView(view, R.id.backAll, "field 'backAll'");
    view = finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle'");
    target.textViewNavTitle = finder.castView(view, R.id.textView_nav_title, "field 'textViewNavTitle'");
    view = finder.findRequiredView(source, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    target.imageViewNavNotice = finder.castView(view, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.devide_line, "field 'devideLine'");
    target.devideLine = view;
    // The confirm lookup is described as both a field and a method, so a missing id is reported
    // for both uses.
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    // The debouncing wrapper ignores further clicks until the reset it posts to the main thread
    // after the first click has run. A quick double tap on confirm therefore reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.et_evaluate_text, "field 'etEvaluateText'");
    target.etEvaluateText = finder.castView(view, R.id.et_evaluate_text, "field 'etEvaluateText'");
    view = finder.findRequiredView(source, R.id.ll_jishi_list, "field 'llJishiList'");
    target.llJishiList = finder.castView(view, R.id.ll_jishi_list, "field 'llJishiList'");
    view = finder.findRequiredView(source, R.id.rate_total, "field 'rateTotal'");
    target.rateTotal = finder.castView(view, R.id.rate_total, "field 'rateTotal'");
    view = finder.findRequiredView(source, R.id.rate_arrive, "field 'rateArrive'");
    target.rateArrive = finder.castView(view, R.id.rate_arrive, "field 'rateArrive'");
    view = finder.findRequiredView(source, R.id.rate_attitude, "field 'rateAttitude'");
    target.rateAttitude = finder.castView(view, R.id.rate_attitude, "field 'rateAttitude'");
    view = finder.findRequiredView(source, R.id.rate_quality, "field 'rateQuality'");
    target.rateQuality = finder.castView(view, R.id.rate_quality, "field 'rateQuality'");
    view = finder.findRequiredView(source, R.id.rate_manners, "field 'rateManners'");
    target.rateManners = finder.castView(view, R.id.rate_manners, "field 'rateManners'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = view;
    view = finder.findRequiredView(source, R.id.tv_rate_total, "field 'tvRateTotal'");
    target.tvRateTotal = finder.castView(view, R.id.tv_rate_total, "field 'tvRateTotal'");
    view = finder.findRequiredView(source, R.id.tv_rate_arrive, "field 'tvRateArrive'");
    target.tvRateArrive = finder.castView(view, R.id.tv_rate_arrive, "field 'tvRateArrive'");
    view = finder.findRequiredView(source, R.id.tv_rate_attitude, "field 'tvRateAttitude'");
    target.tvRateAttitude = finder.castView(view, R.id.tv_rate_attitude, "field 'tvRateAttitude'");
    view = finder.findRequiredView(source, R.id.tv_rate_quality, "field 'tvRateQuality'");
    target.tvRateQuality = finder.castView(view, R.id.tv_rate_quality, "field 'tvRateQuality'");
    view = finder.findRequiredView(source, R.id.tv_rate_manners, "field 'tvRateManners'");
    target.tvRateManners = finder.castView(view, R.id.tv_rate_manners, "field 'tvRateManners'");
  }

  /**
   * Sets each field bound above back to null so the target no longer holds the views, after the
   * parent has cleared its own fields. The click listener attached to confirm is not removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.topbar = null;
    target.llNavBack = null;
    target.backAll = null;
    target.textViewNavTitle = null;
    target.imageViewNavNotice = null;
    target.toolbar = null;
    target.devideLine = null;
    target.confirm = null;
    target.etEvaluateText = null;
    target.llJishiList = null;
    target.rateTotal = null;
    target.rateArrive = null;
    target.rateAttitude = null;
    target.rateQuality = null;
    target.rateManners = null;
    target.loading = null;
    target.tvRateTotal = null;
    target.tvRateArrive = null;
    target.tvRateAttitude = null;
    target.tvRateQuality = null;
    target.tvRateManners = null;
  }
}
