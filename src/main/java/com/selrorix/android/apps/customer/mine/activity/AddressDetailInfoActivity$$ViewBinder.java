/*
 * Binds the views of AddressDetailInfoActivity into its fields, wires two of them to its click
 * handler, and clears those fields again on unbind. bind lets the FKBaseActivity binder run first.
 * It then looks up each required view in source by resource id, casts it to the field's type and
 * stores it on the target. The default-address row and the next-step button also get a listener
 * that forwards to target.onClick, which tells them apart by view id. unbind nulls every field
 * that bind set.
 */
package com.selrorix.android.apps.customer.mine.activity;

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

public class AddressDetailInfoActivity$$ViewBinder<T extends com.selrorix.android.apps.customer.mine.activity.AddressDetailInfoActivity>
      extends FKBaseActivity$$ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    super.bind(finder, target, source);
    // castView checks the found view against the field's declared type, LinearLayout here, and
    // fails with the same description if the layout uses another widget class.
    target.llNavBack = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack'"), R.id.ll_nav_back, "field 'llNavBack'"));
    target.textViewNavTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle'"), R.id.textView_nav_title, "field 'textViewNavTitle'"));
    target.imageViewNavNotice = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.imageView_nav_notice, "field 'imageViewNavNotice'"), R.id.imageView_nav_notice, "field 'imageViewNavNotice'"));
    target.llMyArea = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_my_area, "field 'llMyArea'"), R.id.ll_my_area, "field 'llMyArea'"));
    // The field tvAddressMark is bound to the id tv_address_map; this id must match the @Bind
    // annotation on the activity's field.
    target.tvAddressMark = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_address_map, "field 'tvAddressMark'"), R.id.tv_address_map, "field 'tvAddressMark'"));
    target.etAddressDetail = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_address_detail, "field 'etAddressDetail'"), R.id.et_address_detail, "field 'etAddressDetail'"));
    target.myAddressDetail = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.my_address_detail, "field 'myAddressDetail'"), R.id.my_address_detail, "field 'myAddressDetail'"));
    target.etUserName = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_user_name, "field 'etUserName'"), R.id.et_user_name, "field 'etUserName'"));
    target.llMyName = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_my_name, "field 'llMyName'"), R.id.ll_my_name, "field 'llMyName'"));
    target.etUserPhone = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_user_phone, "field 'etUserPhone'"), R.id.et_user_phone, "field 'etUserPhone'"));
    target.llMyPhone = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_my_phone, "field 'llMyPhone'"), R.id.ll_my_phone, "field 'llMyPhone'"));
    target.etHouseArea = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.et_house_area, "field 'etHouseArea'"), R.id.et_house_area, "field 'etHouseArea'"));
    target.llMyHouse = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_my_house, "field 'llMyHouse'"), R.id.ll_my_house, "field 'llMyHouse'"));
    // One lookup serves both the field and the click listener, which is why its description names
    // the field and the method 'onClick'.
    View view = (View)finder.findRequiredView(source, R.id.LL_default_address, "field 'LLDefaultAddress' and method 'onClick'");
    target.LLDefaultAddress = ((LinearLayout)finder.castView(view, R.id.LL_default_address, "field 'LLDefaultAddress'"));
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // re-enabled, so a fast double tap does not toggle the default flag twice.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    // The same local is reused for the next-step button, and its listener also calls
    // target.onClick.
    view = (View)finder.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onClick'");
    target.nextStep = ((TextView)finder.castView(view, R.id.next_step, "field 'nextStep'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    target.rootLayout = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'"), R.id.root_layout, "field 'rootLayout'"));
    target.imgDefaultAddress = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.img_default_address, "field 'imgDefaultAddress'"), R.id.img_default_address, "field 'imgDefaultAddress'"));
  }
  
  /**
   * Nulls every field assigned in bind after the parent binder clears its own, so the activity no
   * longer holds these views; the click listeners stay on the views.
   */
  @Override
  public void unbind(T target)
  {
    super.unbind(target);
    target.llNavBack = null;
    target.textViewNavTitle = null;
    target.imageViewNavNotice = null;
    target.llMyArea = null;
    target.tvAddressMark = null;
    target.etAddressDetail = null;
    target.myAddressDetail = null;
    target.etUserName = null;
    target.llMyName = null;
    target.etUserPhone = null;
    target.llMyPhone = null;
    target.etHouseArea = null;
    target.llMyHouse = null;
    target.LLDefaultAddress = null;
    target.nextStep = null;
    target.rootLayout = null;
    target.imgDefaultAddress = null;
  }
}
