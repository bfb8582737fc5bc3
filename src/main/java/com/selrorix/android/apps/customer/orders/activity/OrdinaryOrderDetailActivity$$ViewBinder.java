/*
 * Connects each view field of OrdinaryOrderDetailActivity to the view with the matching layout id,
 * and later releases those views. When ButterKnife.bind runs on the activity, bind here first lets
 * the FKBaseActivity binder fill the inherited fields. It then looks up each id in the source,
 * casts the view to the field's declared type and stores it on the target. unbind reverses this:
 * it clears the base fields first, then nulls the same fields that bind set. Both methods assign
 * the activity's package-private fields directly, so this class has to stay in the activity's
 * package and must match the @Bind fields there one for one.
 */
package com.selrorix.android.apps.customer.orders.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

/**
 * T is bounded to the activity type so bind and unbind reach its fields without casts. Extending
 * the base binder keeps the fields declared on FKBaseActivity bound as well.
 */
public class OrdinaryOrderDetailActivity$$ViewBinder<T extends com.selrorix.android.apps.customer.orders.activity.OrdinaryOrderDetailActivity> extends FKBaseActivity$$ViewBinder<T> {

  /**
   * Finder decides how views are looked up inside source. Every lookup here is required, so an id
   * missing from the inflated layout stops binding with an exception whose message uses the field
   * description string. Any fields after that one stay unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are set before this class's own fields. In
    // unbind, the super call also comes first.
    super.bind(finder, target, source);

    // A single scratch variable is reused for each lookup. It only holds the found view until that
    // view is cast and stored.
    View view;
    // topbar is declared as a plain View, so the found view is stored without a castView step.
    // devideLine below is handled the same way.
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = view;
    view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack'");
    // castView checks the found view against the field type and fails, naming the field, when the
    // layout uses an incompatible class. For example, it would fail if ll_nav_back were a
    // FrameLayout instead of a LinearLayout.
    target.llNavBack = (LinearLayout) finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
    view = finder.findRequiredView(source, R.id.backAll, "field 'backAll'");
    target.backAll = (LinearLayout) finder.castView(view, R.id.backAll, "field 'backAll'");
    view = finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle'");
    target.textViewNavTitle = (TextView) finder.castView(view, R.id.textView_nav_title, "field 'textViewNavTitle'");
    view = finder.findRequiredView(source, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    target.imageViewNavNotice = (ImageView) finder.castView(view, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (RelativeLayout) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.devide_line, "field 'devideLine'");
    target.devideLine = view;
    // From here on, the fields are the order content that the activity fills after loading: the
    // status text, the countdown, the technician head and phone lists, and the service and price
    // rows.
    view = finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
    target.orderStatus = (TextView) finder.castView(view, R.id.order_status, "field 'orderStatus'");
    view = finder.findRequiredView(source, R.id.order_pay_count, "field 'orderPayCount'");
    target.orderPayCount = (TextView) finder.castView(view, R.id.order_pay_count, "field 'orderPayCount'");
    view = finder.findRequiredView(source, R.id.order_head_content, "field 'orderHeadContent'");
    target.orderHeadContent = (LinearLayout) finder.castView(view, R.id.order_head_content, "field 'orderHeadContent'");
    view = finder.findRequiredView(source, R.id.order_head_layout, "field 'orderHeadLayout'");
    target.orderHeadLayout = (LinearLayout) finder.castView(view, R.id.order_head_layout, "field 'orderHeadLayout'");
    view = finder.findRequiredView(source, R.id.order_phone_layout, "field 'orderPhoneLayout'");
    target.orderPhoneLayout = (LinearLayout) finder.castView(view, R.id.order_phone_layout, "field 'orderPhoneLayout'");
    view = finder.findRequiredView(source, R.id.order_phone_content_layout, "field 'orderPhoneContentLayout'");
    target.orderPhoneContentLayout = (LinearLayout) finder.castView(view, R.id.order_phone_content_layout, "field 'orderPhoneContentLayout'");
    view = finder.findRequiredView(source, R.id.ll_service_object, "field 'llServiceObject'");
    target.llServiceObject = (TextView) finder.castView(view, R.id.ll_service_object, "field 'llServiceObject'");
    view = finder.findRequiredView(source, R.id.ll_service_numb, "field 'llServiceNumb'");
    target.llServiceNumb = (TextView) finder.castView(view, R.id.ll_service_numb, "field 'llServiceNumb'");
    view = finder.findRequiredView(source, R.id.ll_service_addrs, "field 'llServiceAddrs'");
    target.llServiceAddrs = (TextView) finder.castView(view, R.id.ll_service_addrs, "field 'llServiceAddrs'");
    view = finder.findRequiredView(source, R.id.ll_service_time, "field 'llServiceTime'");
    target.llServiceTime = (TextView) finder.castView(view, R.id.ll_service_time, "field 'llServiceTime'");
    view = finder.findRequiredView(source, R.id.ll_service_remark, "field 'llServiceRemark'");
    target.llServiceRemark = (TextView) finder.castView(view, R.id.ll_service_remark, "field 'llServiceRemark'");
    view = finder.findRequiredView(source, R.id.ll_service_price, "field 'llServicePrice'");
    target.llServicePrice = (TextView) finder.castView(view, R.id.ll_service_price, "field 'llServicePrice'");
    view = finder.findRequiredView(source, R.id.ll_order_id, "field 'llOrderId'");
    target.llOrderId = (TextView) finder.castView(view, R.id.ll_order_id, "field 'llOrderId'");
    view = finder.findRequiredView(source, R.id.ll_service_id, "field 'llServiceId'");
    target.llServiceId = (TextView) finder.castView(view, R.id.ll_service_id, "field 'llServiceId'");
    view = finder.findRequiredView(source, R.id.ll_order_place_at_time, "field 'llOrderPlaceAtTime'");
    target.llOrderPlaceAtTime = (TextView) finder.castView(view, R.id.ll_order_place_at_time, "field 'llOrderPlaceAtTime'");
    // button1, button2 and button3 are cast to TextView, so the layout may declare them as Button
    // or any other TextView subclass without changing this binder.
    view = finder.findRequiredView(source, R.id.button1, "field 'button1'");
    target.button1 = (TextView) finder.castView(view, R.id.button1, "field 'button1'");
    view = finder.findRequiredView(source, R.id.button2, "field 'button2'");
    target.button2 = (TextView) finder.castView(view, R.id.button2, "field 'button2'");
    view = finder.findRequiredView(source, R.id.button3, "field 'button3'");
    target.button3 = (TextView) finder.castView(view, R.id.button3, "field 'button3'");
    view = finder.findRequiredView(source, R.id.order_actual_price, "field 'orderActualPrice'");
    target.orderActualPrice = (TextView) finder.castView(view, R.id.order_actual_price, "field 'orderActualPrice'");
    view = finder.findRequiredView(source, R.id.order_actual_price_layout, "field 'orderActualPriceLayout'");
    target.orderActualPriceLayout = (LinearLayout) finder.castView(view, R.id.order_actual_price_layout, "field 'orderActualPriceLayout'");
    // The four bottom rows are looked up one by one because the activity shows and hides each of
    // them separately for each order status.
    view = finder.findRequiredView(source, R.id.bottom_layout1, "field 'bottomLayout1'");
    target.bottomLayout1 = (LinearLayout) finder.castView(view, R.id.bottom_layout1, "field 'bottomLayout1'");
    view = finder.findRequiredView(source, R.id.bottom_layout2, "field 'bottomLayout2'");
    target.bottomLayout2 = (LinearLayout) finder.castView(view, R.id.bottom_layout2, "field 'bottomLayout2'");
    view = finder.findRequiredView(source, R.id.bottom_layout3, "field 'bottomLayout3'");
    target.bottomLayout3 = (LinearLayout) finder.castView(view, R.id.bottom_layout3, "field 'bottomLayout3'");
    view = finder.findRequiredView(source, R.id.bottom_layout4, "field 'bottomLayout4'");
    target.bottomLayout4 = (LinearLayout) finder.castView(view, R.id.bottom_layout4, "field 'bottomLayout4'");
    view = finder.findRequiredView(source, R.id.ll_order_place_at_time_title, "field 'llOrderPlaceAtTimeTitle'");
    target.llOrderPlaceAtTimeTitle = (TextView) finder.castView(view, R.id.ll_order_place_at_time_title, "field 'llOrderPlaceAtTimeTitle'");
    view = finder.findRequiredView(source, R.id.ll_order_pay_time_title, "field 'llOrderPayTimeTitle'");
    target.llOrderPayTimeTitle = (TextView) finder.castView(view, R.id.ll_order_pay_time_title, "field 'llOrderPayTimeTitle'");
    // The refund layout and its text are bound as separate fields: the activity toggles the
    // layout's visibility and writes the amount into the text.
    view = finder.findRequiredView(source, R.id.ll_service_price_refound_layout, "field 'llServicePriceRefoundLayout'");
    target.llServicePriceRefoundLayout = (LinearLayout) finder.castView(view, R.id.ll_service_price_refound_layout, "field 'llServicePriceRefoundLayout'");
    view = finder.findRequiredView(source, R.id.ll_service_price_refound, "field 'llServicePriceRefound'");
    target.llServicePriceRefound = (TextView) finder.castView(view, R.id.ll_service_price_refound, "field 'llServicePriceRefound'");
    view = finder.findRequiredView(source, R.id.warn_layout, "field 'warnLayout'");
    target.warnLayout = (LinearLayout) finder.castView(view, R.id.warn_layout, "field 'warnLayout'");
    view = finder.findRequiredView(source, R.id.bottom_buttons_layout, "field 'bottomButtonsLayout'");
    target.bottomButtonsLayout = (LinearLayout) finder.castView(view, R.id.bottom_buttons_layout, "field 'bottomButtonsLayout'");
    view = finder.findRequiredView(source, R.id.ll_bg, "field 'llBg'");
    target.llBg = (LinearLayout) finder.castView(view, R.id.ll_bg, "field 'llBg'");
    view = finder.findRequiredView(source, R.id.ll_order_pay_time, "field 'llOrderPayTime'");
    target.llOrderPayTime = (TextView) finder.castView(view, R.id.ll_order_pay_time, "field 'llOrderPayTime'");
    // The scroll view and the bottom button bar are the containers the activity makes visible once
    // an order has loaded.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.ll_total_price, "field 'llTotalPrice'");
    target.llTotalPrice = (TextView) finder.castView(view, R.id.ll_total_price, "field 'llTotalPrice'");
    view = finder.findRequiredView(source, R.id.ll_total_price_layout, "field 'llTotalPriceLayout'");
    target.llTotalPriceLayout = (LinearLayout) finder.castView(view, R.id.ll_total_price_layout, "field 'llTotalPriceLayout'");
  }

  /**
   * Releases the views so the activity holds no reference to them after unbinding. Nothing is
   * looked up again here, so bind must run again before the activity uses these fields.
   */
  @Override
  public void unbind(T target) {
    super.unbind(target);
    // The fields are cleared in the same order that bind set them, which makes it easy to check
    // that any field added to bind is also cleared here.
    target.topbar = null;
    target.llNavBack = null;
    target.backAll = null;
    target.textViewNavTitle = null;
    target.imageViewNavNotice = null;
    target.toolbar = null;
    target.devideLine = null;
    target.orderStatus = null;
    target.orderPayCount = null;
    target.orderHeadContent = null;
    target.orderHeadLayout = null;
    target.orderPhoneLayout = null;
    target.orderPhoneContentLayout = null;
    target.llServiceObject = null;
    target.llServiceNumb = null;
    target.llServiceAddrs = null;
    target.llServiceTime = null;
    target.llServiceRemark = null;
    target.llServicePrice = null;
    target.llOrderId = null;
    target.llServiceId = null;
    target.llOrderPlaceAtTime = null;
    target.button1 = null;
    target.button2 = null;
    target.button3 = null;
    target.orderActualPrice = null;
    target.orderActualPriceLayout = null;
    target.bottomLayout1 = null;
    target.bottomLayout2 = null;
    target.bottomLayout3 = null;
    target.bottomLayout4 = null;
    target.llOrderPlaceAtTimeTitle = null;
    target.llOrderPayTimeTitle = null;
    target.llServicePriceRefoundLayout = null;
    target.llServicePriceRefound = null;
    target.warnLayout = null;
    target.bottomButtonsLayout = null;
    target.llBg = null;
    target.llOrderPayTime = null;
    target.scrollView = null;
    target.llTotalPrice = null;
    target.llTotalPriceLayout = null;
  }
}
