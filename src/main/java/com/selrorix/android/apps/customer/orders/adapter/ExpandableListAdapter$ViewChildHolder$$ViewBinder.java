/*
 * Fills the view fields of an ExpandableListAdapter.ViewChildHolder from an inflated child card
 * and clears them again. bind looks up each of the holder's 39 views by resource id in the source,
 * casts it to the field's declared type and stores it. unbind sets the same 39 fields back to null
 * in the same order. The holder's constructor calls ButterKnife.bind(this, view), which finds this
 * class by its name and runs bind, so getChildView can read the fields as soon as the holder
 * exists. The field list here must stay in step with the @Bind annotations in ViewChildHolder.
 */
package com.selrorix.android.apps.customer.orders.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

/**
 * The type bound lets bind and unbind assign the holder's package-private fields directly. That
 * access works only because this class is in the same package as the adapter, and a private field
 * in the holder would not compile here.
 */
public class ExpandableListAdapter$ViewChildHolder$$ViewBinder<T extends ExpandableListAdapter.ViewChildHolder>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * finder hides where views are searched, and source is the root it searches: the child card view
   * handed to the holder's constructor. Any id missing from that layout makes findRequiredView
   * throw, with the quoted field description in its message, so the card layout must contain every
   * id below.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    // Each line does the same two steps. findRequiredView locates the view by id or fails, then
    // castView converts it to the field's type and reports the id and description if the layout's
    // view is of another class. Changing a field's type in the holder means the view in the layout
    // must change to match.
    holder.contentLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'"), R.id.content_layout, "field 'contentLayout'"));
    holder.orderHeadContent = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.order_head_content, "field 'orderHeadContent'"), R.id.order_head_content, "field 'orderHeadContent'"));
    holder.orderHeadLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.order_head_layout, "field 'orderHeadLayout'"), R.id.order_head_layout, "field 'orderHeadLayout'"));
    holder.orderPhoneLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.order_phone_layout, "field 'orderPhoneLayout'"), R.id.order_phone_layout, "field 'orderPhoneLayout'"));
    holder.orderPhoneContentLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.order_phone_content_layout, "field 'orderPhoneContentLayout'"), R.id.order_phone_content_layout, "field 'orderPhoneContentLayout'"));
    // llServiceObject is the first TextView lookup. TextView and LinearLayout fields are mixed in
    // this list, and each is cast to its own declared type, not to a shared one.
    holder.llServiceObject = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_service_object, "field 'llServiceObject'"), R.id.ll_service_object, "field 'llServiceObject'"));
    holder.orderServiceTimeLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.order_service_time_layout, "field 'orderServiceTimeLayout'"), R.id.order_service_time_layout, "field 'orderServiceTimeLayout'"));
    holder.orderCycleServiceTimeLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.order_cycle_service_time_layout, "field 'orderCycleServiceTimeLayout'"), R.id.order_cycle_service_time_layout, "field 'orderCycleServiceTimeLayout'"));
    holder.llServiceNumb = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_service_numb, "field 'llServiceNumb'"), R.id.ll_service_numb, "field 'llServiceNumb'"));
    holder.llServiceAddrsTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_service_addrs_title, "field 'llServiceAddrsTitle'"), R.id.ll_service_addrs_title, "field 'llServiceAddrsTitle'"));
    holder.llServiceAddrs = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_service_addrs, "field 'llServiceAddrs'"), R.id.ll_service_addrs, "field 'llServiceAddrs'"));
    holder.llServiceTimeTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_service_time_title, "field 'llServiceTimeTitle'"), R.id.ll_service_time_title, "field 'llServiceTimeTitle'"));
    holder.llServiceTime = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_service_time, "field 'llServiceTime'"), R.id.ll_service_time, "field 'llServiceTime'"));
    holder.llServiceRemark = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_service_remark, "field 'llServiceRemark'"), R.id.ll_service_remark, "field 'llServiceRemark'"));
    holder.llServiceRemarkTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_service_remark_title, "field 'llServiceRemarkTitle'"), R.id.ll_service_remark_title, "field 'llServiceRemarkTitle'"));
    holder.llServiceRemarkLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_service_remark_layout, "field 'llServiceRemarkLayout'"), R.id.ll_service_remark_layout, "field 'llServiceRemarkLayout'"));
    holder.llServicePriceTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_service_price_title, "field 'llServicePriceTitle'"), R.id.ll_service_price_title, "field 'llServicePriceTitle'"));
    holder.llServicePrice = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_service_price, "field 'llServicePrice'"), R.id.ll_service_price, "field 'llServicePrice'"));
    holder.llTotalPrice = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_total_price, "field 'llTotalPrice'"), R.id.ll_total_price, "field 'llTotalPrice'"));
    holder.llTotalPriceLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_total_price_layout, "field 'llTotalPriceLayout'"), R.id.ll_total_price_layout, "field 'llTotalPriceLayout'"));
    holder.llOrderIdLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_order_id_layout, "field 'llOrderIdLayout'"), R.id.ll_order_id_layout, "field 'llOrderIdLayout'"));
    holder.llOrderId = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_order_id, "field 'llOrderId'"), R.id.ll_order_id, "field 'llOrderId'"));
    holder.llServiceIdTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_service_id_title, "field 'llServiceIdTitle'"), R.id.ll_service_id_title, "field 'llServiceIdTitle'"));
    holder.llServiceId = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_service_id, "field 'llServiceId'"), R.id.ll_service_id, "field 'llServiceId'"));
    holder.llServiceIdLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_service_id_layout, "field 'llServiceIdLayout'"), R.id.ll_service_id_layout, "field 'llServiceIdLayout'"));
    holder.llPayTimeTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_pay_time_title, "field 'llPayTimeTitle'"), R.id.ll_pay_time_title, "field 'llPayTimeTitle'"));
    holder.llServicePriceRefoundLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_service_price_refound_layout, "field 'llServicePriceRefoundLayout'"), R.id.ll_service_price_refound_layout, "field 'llServicePriceRefoundLayout'"));
    holder.llServicePriceRefound = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_service_price_refound, "field 'llServicePriceRefound'"), R.id.ll_service_price_refound, "field 'llServicePriceRefound'"));
    // The field llPayTime is bound to the id lll_pay_time, the same id its @Bind annotation names,
    // while the description uses the field name. Renaming the id means changing both this line and
    // the annotation.
    holder.llPayTime = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.lll_pay_time, "field 'llPayTime'"), R.id.lll_pay_time, "field 'llPayTime'"));
    holder.llPayTimeLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_pay_time_layout, "field 'llPayTimeLayout'"), R.id.ll_pay_time_layout, "field 'llPayTimeLayout'"));
    // button1, button2 and button3 are held as TextView, so the views with these ids may be any
    // TextView subclass. The adapter sets their text, visibility and click actions on each bind.
    holder.button1 = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.button1, "field 'button1'"), R.id.button1, "field 'button1'"));
    holder.button2 = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.button2, "field 'button2'"), R.id.button2, "field 'button2'"));
    holder.button3 = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.button3, "field 'button3'"), R.id.button3, "field 'button3'"));
    holder.llOrderId1 = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_order_id1, "field 'llOrderId1'"), R.id.ll_order_id1, "field 'llOrderId1'"));
    holder.llServiceId1 = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_service_id1, "field 'llServiceId1'"), R.id.ll_service_id1, "field 'llServiceId1'"));
    holder.llOrderPlaceAtTime = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_order_place_at_time, "field 'llOrderPlaceAtTime'"), R.id.ll_order_place_at_time, "field 'llOrderPlaceAtTime'"));
    holder.llOrderPayTime = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ll_order_pay_time, "field 'llOrderPayTime'"), R.id.ll_order_pay_time, "field 'llOrderPayTime'"));
    // A missing id on one of these last two lookups still aborts bind after all earlier fields
    // have been assigned, which leaves the holder partly filled.
    holder.orderBottomGroupButtons = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.order_bottom_group_buttons, "field 'orderBottomGroupButtons'"), R.id.order_bottom_group_buttons, "field 'orderBottomGroupButtons'"));
    holder.warnLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.warn_layout, "field 'warnLayout'"), R.id.warn_layout, "field 'warnLayout'"));
  }

  /**
   * Drops every view reference taken in bind so the holder no longer keeps the card's views
   * reachable. The views themselves are not touched. After this, reading the fields gives null
   * until bind runs again.
   */
  @Override
  public void unbind(T holder)
  {
    holder.contentLayout = null;
    holder.orderHeadContent = null;
    holder.orderHeadLayout = null;
    holder.orderPhoneLayout = null;
    holder.orderPhoneContentLayout = null;
    holder.llServiceObject = null;
    holder.orderServiceTimeLayout = null;
    holder.orderCycleServiceTimeLayout = null;
    holder.llServiceNumb = null;
    holder.llServiceAddrsTitle = null;
    holder.llServiceAddrs = null;
    holder.llServiceTimeTitle = null;
    holder.llServiceTime = null;
    holder.llServiceRemark = null;
    holder.llServiceRemarkTitle = null;
    holder.llServiceRemarkLayout = null;
    holder.llServicePriceTitle = null;
    holder.llServicePrice = null;
    holder.llTotalPrice = null;
    holder.llTotalPriceLayout = null;
    holder.llOrderIdLayout = null;
    holder.llOrderId = null;
    holder.llServiceIdTitle = null;
    holder.llServiceId = null;
    holder.llServiceIdLayout = null;
    holder.llPayTimeTitle = null;
    holder.llServicePriceRefoundLayout = null;
    holder.llServicePriceRefound = null;
    holder.llPayTime = null;
    holder.llPayTimeLayout = null;
    holder.button1 = null;
    holder.button2 = null;
    holder.button3 = null;
    holder.llOrderId1 = null;
    holder.llServiceId1 = null;
    holder.llOrderPlaceAtTime = null;
    holder.llOrderPayTime = null;
    holder.orderBottomGroupButtons = null;
    holder.warnLayout = null;
  }
}
