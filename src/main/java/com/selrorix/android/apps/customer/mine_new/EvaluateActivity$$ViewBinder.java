/*
 * Binds the views of the evaluation screen's layout to fields of an EvaluateActivity and sends
 * clicks on the three rating buttons, the three complaint tags and the confirm button to the
 * activity's onClick. bind runs the parent binder first, then looks up each view by resource id in
 * source, casts it to the field's type and stores it. unbind calls the parent and then nulls every
 * field that bind set. The fields are usable only between bind and unbind.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class EvaluateActivity$$ViewBinder<T extends EvaluateActivity> extends FKBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so the base activity's bindings are in place before this
    // screen's; every lookup below is required and throws if the id is absent from source, naming
    // the field in the message.
    super.bind(finder, target, source);

    View view;
    // topbar and devideLine are plain View fields, so they skip castView; every other field is
    // cast, which fails with the quoted field name if the layout declares a different widget type
    // there.
    view = (View) finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = view;
    view = (View) finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack'");
    target.llNavBack = (LinearLayout) finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
    view = (View) finder.findRequiredView(source, R.id.backAll, "field 'backAll'");
    target.backAll = (LinearLayout) finder.castView(view, R.id.backAll, "field 'backAll'");
    view = (View) finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle'");
    target.textViewNavTitle = (TextView) finder.castView(view, R.id.textView_nav_title, "field 'textViewNavTitle'");
    view = (View) finder.findRequiredView(source, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    target.imageViewNavNotice = (ImageView) finder.castView(view, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (RelativeLayout) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.devide_line, "field 'devideLine'");
    target.devideLine = view;
    // For clickable views the description names both the field and onClick, so a missing id
    // reports both uses; each listener passes the clicked view itself, which lets onClick tell the
    // seven ids apart.
    view = (View) finder.findRequiredView(source, R.id.button1, "field 'button1' and method 'onClick'");
    target.button1 = (TextView) finder.castView(view, R.id.button1, "field 'button1'");
    // DebouncingOnClickListener ignores clicks on any debounced view until the main thread has run
    // its posted re-enable step, so a near-simultaneous double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.button2, "field 'button2' and method 'onClick'");
    target.button2 = (TextView) finder.castView(view, R.id.button2, "field 'button2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.button3, "field 'button3' and method 'onClick'");
    target.button3 = (TextView) finder.castView(view, R.id.button3, "field 'button3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = (TextView) finder.castView(view, R.id.confirm, "field 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
    // This container gets no listener; the activity's onClick shows or hides it depending on the
    // chosen rating.
    view = (View) finder.findRequiredView(source, R.id.evaluate_bad_content_layout, "field 'evaluateBadContentLayout'");
    target.evaluateBadContentLayout = (LinearLayout) finder.castView(view, R.id.evaluate_bad_content_layout, "field 'evaluateBadContentLayout'");
    view = (View) finder.findRequiredView(source, R.id.tv_belate, "field 'tvBelate' and method 'onClick'");
    target.tvBelate = (TextView) finder.castView(view, R.id.tv_belate, "field 'tvBelate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_not_clean, "field 'tvNotClean' and method 'onClick'");
    target.tvNotClean = (TextView) finder.castView(view, R.id.tv_not_clean, "field 'tvNotClean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_attitude_bad, "field 'tvAttitudeBad' and method 'onClick'");
    target.tvAttitudeBad = (TextView) finder.castView(view, R.id.tv_attitude_bad, "field 'tvAttitudeBad'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
    // The text field and the avatar strip get no listener: the activity reads the text when
    // confirm is tapped and fills the strip in initData.
    view = (View) finder.findRequiredView(source, R.id.et_evaluate_text, "field 'etEvaluateText'");
    target.etEvaluateText = (EditText) finder.castView(view, R.id.et_evaluate_text, "field 'etEvaluateText'");
    view = (View) finder.findRequiredView(source, R.id.ll_jishi_list, "field 'llJishiList'");
    target.llJishiList = (LinearLayout) finder.castView(view, R.id.ll_jishi_list, "field 'llJishiList'");
  }

  @Override public void unbind(T target) {
    // Parent fields are released first, then this screen's own.
    super.unbind(target);

    // Nulling every bound field drops the activity's references to the views of the destroyed
    // layout; any later access to them in the activity gets null.
    target.topbar = null;
    target.llNavBack = null;
    target.backAll = null;
    target.textViewNavTitle = null;
    target.imageViewNavNotice = null;
    target.toolbar = null;
    target.devideLine = null;
    target.button1 = null;
    target.button2 = null;
    target.button3 = null;
    target.confirm = null;
    target.evaluateBadContentLayout = null;
    target.tvBelate = null;
    target.tvNotClean = null;
    target.tvAttitudeBad = null;
    target.etEvaluateText = null;
    target.llJishiList = null;
  }
}
