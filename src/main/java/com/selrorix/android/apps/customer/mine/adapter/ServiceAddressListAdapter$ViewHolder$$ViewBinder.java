/*
 * Connects the address-row holder's fields to the views of an inflated row and clears them again.
 * bind looks up each view by its resource ID in the source and assigns it to the matching field;
 * unbind sets all ten fields back to null. ButterKnife.bind in the ServiceAddressListAdapter
 * holder constructor is what invokes bind.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class ServiceAddressListAdapter$ViewHolder$$ViewBinder<T extends ServiceAddressListAdapter.ViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * findRequiredView throws if the row layout lacks one of these IDs, and castView throws if the
   * view is not the declared widget type. The quoted field name appears in those error messages,
   * so a layout change that removes or retypes a view fails at bind time rather than later.
   */
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    holder.consignee = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.consignee, "field 'consignee'"), R.id.consignee, "field 'consignee'"));
    holder.phone = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.phone, "field 'phone'"), R.id.phone, "field 'phone'"));
    holder.area = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.area, "field 'area'"), R.id.area, "field 'area'"));
    holder.address = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.address, "field 'address'"), R.id.address, "field 'address'"));
    holder.content = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.content, "field 'content'"), R.id.content, "field 'content'"));
    holder.newCheckImage = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.new_check_image, "field 'newCheckImage'"), R.id.new_check_image, "field 'newCheckImage'"));
    holder.defaultAddress = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.default_address, "field 'defaultAddress'"), R.id.default_address, "field 'defaultAddress'"));
    holder.addressBianji = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.address_bianji, "field 'addressBianji'"), R.id.address_bianji, "field 'addressBianji'"));
    holder.addressDelete = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.address_delete, "field 'addressDelete'"), R.id.address_delete, "field 'addressDelete'"));
    holder.imgIsSelct = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.img_is_slct, "field 'imgIsSelct'"), R.id.img_is_slct, "field 'imgIsSelct'"));
  }
  
  /**
   * After unbind the holder no longer references the row's views, so reading a field before the
   * next bind gives null.
   */
  public void unbind(T holder)
  {
    holder.consignee = null;
    holder.phone = null;
    holder.area = null;
    holder.address = null;
    holder.content = null;
    holder.newCheckImage = null;
    holder.defaultAddress = null;
    holder.addressBianji = null;
    holder.addressDelete = null;
    holder.imgIsSelct = null;
  }
}
