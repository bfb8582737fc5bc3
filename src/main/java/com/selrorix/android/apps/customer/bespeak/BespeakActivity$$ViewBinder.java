/*
 * Connects each view field of a BespeakActivity to its view in the layout and sends taps to the
 * activity's single onClick. bind runs the base binder first. Then, for every id, it looks the
 * view up, casts it to the field's declared type and stores it on the target; nine of the views
 * also get a click listener. unbind undoes this: it runs the base unbind, then sets every field
 * that bind assigned back to null. Every lookup is required, so bind must run only after the
 * activity's layout is in place.
 */
package com.selrorix.android.apps.customer.bespeak;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;
import com.selrorix.android.apps.customer.bespeak.view.CycleServiceTimeView;
import com.selrorix.android.apps.customer.bespeak.view.DefaultAddressView;
import com.selrorix.android.apps.customer.bespeak.view.NumberChooseView;

/**
 * T is bounded by BespeakActivity so this binder can write the activity's package-private view
 * fields directly. The base activity's own fields are bound by the superclass binder.
 */
public class BespeakActivity$$ViewBinder<T extends BespeakActivity> extends FKBaseActivity$$ViewBinder<T> {
  /**
   * finder decides how views are looked up, and source is what it searches, here the activity. If
   * any id is missing from the layout, findRequiredView throws, and the quoted description names
   * the field. bind therefore fails as a whole instead of leaving a field null.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // Runs first, so the base class's fields are set before this class's fields. unbind keeps the
    // same order.
    super.bind(finder, target, source);

    // A single local is reused for every lookup, and each assignment below overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    // topbar and devideLine are declared as plain View, so the found view is stored without
    // castView.
    target.topbar = view;
    view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack' and method 'onClick'");
    // castView checks the view against the field's type and throws with the given description on a
    // mismatch. For example, it throws if ll_nav_back is not a LinearLayout in the layout.
    target.llNavBack = finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released on the main thread, so a quick double tap calls onClick once. All nine listeners
    // forward to the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.backAll, "field 'backAll'");
    target.backAll = finder.castView(view, R.id.backAll, "field 'backAll'");
    // The description names both the field and the method because this view is stored and is also
    // wired to onClick.
    view = finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle' and method 'onClick'");
    target.textViewNavTitle = finder.castView(view, R.id.textView_nav_title, "field 'textViewNavTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    target.imageViewNavNotice = finder.castView(view, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.devide_line, "field 'devideLine'");
    target.devideLine = view;
    view = finder.findRequiredView(source, R.id.default_address_view, "field 'defaultAddressView'");
    target.defaultAddressView = finder.castView(view, R.id.default_address_view, "field 'defaultAddressView'");
    view = finder.findRequiredView(source, R.id.time_proposal, "field 'timeProposal' and method 'onClick'");
    target.timeProposal = finder.castView(view, R.id.time_proposal, "field 'timeProposal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    // gridview is only bound here. The activity's initData later gives it an adapter and a height
    // based on the number of SKU entries.
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.week_of_once_text, "field 'weekOfOnceText'");
    target.weekOfOnceText = finder.castView(view, R.id.week_of_once_text, "field 'weekOfOnceText'");
    view = finder.findRequiredView(source, R.id.week_of_once_img, "field 'weekOfOnceImg'");
    target.weekOfOnceImg = finder.castView(view, R.id.week_of_once_img, "field 'weekOfOnceImg'");
    view = finder.findRequiredView(source, R.id.week_of_once, "field 'weekOfOnce' and method 'onClick'");
    target.weekOfOnce = finder.castView(view, R.id.week_of_once, "field 'weekOfOnce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.week_of_times_text, "field 'weekOfTimesText'");
    target.weekOfTimesText = finder.castView(view, R.id.week_of_times_text, "field 'weekOfTimesText'");
    view = finder.findRequiredView(source, R.id.week_of_times_img, "field 'weekOfTimesImg'");
    target.weekOfTimesImg = finder.castView(view, R.id.week_of_times_img, "field 'weekOfTimesImg'");
    view = finder.findRequiredView(source, R.id.week_of_times, "field 'weekOfTimes' and method 'onClick'");
    target.weekOfTimes = finder.castView(view, R.id.week_of_times, "field 'weekOfTimes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.t_weeks_of_once_text, "field 'tWeeksOfOnceText'");
    target.tWeeksOfOnceText = finder.castView(view, R.id.t_weeks_of_once_text, "field 'tWeeksOfOnceText'");
    view = finder.findRequiredView(source, R.id.t_weeks_of_once_img, "field 'tWeeksOfOnceImg'");
    target.tWeeksOfOnceImg = finder.castView(view, R.id.t_weeks_of_once_img, "field 'tWeeksOfOnceImg'");
    view = finder.findRequiredView(source, R.id.t_weeks_of_once, "field 'tWeeksOfOnce' and method 'onClick'");
    target.tWeeksOfOnce = finder.castView(view, R.id.t_weeks_of_once, "field 'tWeeksOfOnce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.service_time_number_choose, "field 'serviceTimeNumberChoose'");
    // Both number pickers are the app's own NumberChooseView class. The cast fails if the layout
    // uses a different view class for either id.
    target.serviceTimeNumberChoose = finder.castView(view, R.id.service_time_number_choose, "field 'serviceTimeNumberChoose'");
    view = finder.findRequiredView(source, R.id.service_time_length_number_choose, "field 'serviceTimeLengthNumberChoose'");
    target.serviceTimeLengthNumberChoose = finder.castView(view, R.id.service_time_length_number_choose, "field 'serviceTimeLengthNumberChoose'");
    view = finder.findRequiredView(source, R.id.service_time_choose, "field 'serviceTimeChoose' and method 'onClick'");
    target.serviceTimeChoose = finder.castView(view, R.id.service_time_choose, "field 'serviceTimeChoose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cycle_service_time_view, "field 'cycleServiceTimeView'");
    // cycleServiceTimeView holds the weekly slots the user adds. The activity resizes it after
    // each addition, so it has to be bound before any slot can be chosen.
    target.cycleServiceTimeView = finder.castView(view, R.id.cycle_service_time_view, "field 'cycleServiceTimeView'");
    view = finder.findRequiredView(source, R.id.service_time_first_choose, "field 'serviceTimeFirstChoose' and method 'onClick'");
    target.serviceTimeFirstChoose = finder.castView(view, R.id.service_time_first_choose, "field 'serviceTimeFirstChoose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.service_time_first_choose_text, "field 'serviceTimeFirstChooseText'");
    target.serviceTimeFirstChooseText = finder.castView(view, R.id.service_time_first_choose_text, "field 'serviceTimeFirstChooseText'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    // confirm is wired like the other buttons. onClick sends it to the add-to-cart request, which
    // disables this same view while the request is open.
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.service_numb_dialog, "field 'serviceNumbDialog'");
    target.serviceNumbDialog = finder.castView(view, R.id.service_numb_dialog, "field 'serviceNumbDialog'");
    view = finder.findRequiredView(source, R.id.unit_price, "field 'unitPrice'");
    target.unitPrice = finder.castView(view, R.id.unit_price, "field 'unitPrice'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    // contentLayout is the last required lookup. The activity passes it to each time picker it
    // creates.
    target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
  }

  /**
   * Runs the base unbind first, then clears every field bind set, in the same order, so the
   * activity no longer references its views. The click listeners stay attached to the views
   * themselves.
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
    target.defaultAddressView = null;
    target.timeProposal = null;
    target.gridview = null;
    target.weekOfOnceText = null;
    target.weekOfOnceImg = null;
    target.weekOfOnce = null;
    target.weekOfTimesText = null;
    target.weekOfTimesImg = null;
    target.weekOfTimes = null;
    target.tWeeksOfOnceText = null;
    target.tWeeksOfOnceImg = null;
    target.tWeeksOfOnce = null;
    target.serviceTimeNumberChoose = null;
    target.serviceTimeLengthNumberChoose = null;
    target.serviceTimeChoose = null;
    target.cycleServiceTimeView = null;
    target.serviceTimeFirstChoose = null;
    target.serviceTimeFirstChooseText = null;
    target.confirm = null;
    target.serviceNumbDialog = null;
    target.unitPrice = null;
    target.contentLayout = null;
  }
}
