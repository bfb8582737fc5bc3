/*
 * Connects a MapAddressListAdapter row holder to its views and releases them: bind finds each of
 * the five views by resource id in the source and casts it into the matching holder field, and
 * unbind sets those same fields back to null.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class MapAddressListAdapter$ViewHolder$$ViewBinder<T extends MapAddressListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field name, when the id is not in the row, so every id
    // bound here must exist in item_list_map_address.
    view = finder.findRequiredView(source, R.id.consignee, "field 'consignee'");
    target.consignee = finder.castView(view, R.id.consignee, "field 'consignee'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.img_sel, "field 'imgSel'");
    target.imgSel = finder.castView(view, R.id.img_sel, "field 'imgSel'");
    view = finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
    target.llRoot = finder.castView(view, R.id.ll_root, "field 'llRoot'");
  }

  @Override public void unbind(T target) {
    target.consignee = null;
    target.address = null;
    target.content = null;
    target.imgSel = null;
    target.llRoot = null;
  }
}
