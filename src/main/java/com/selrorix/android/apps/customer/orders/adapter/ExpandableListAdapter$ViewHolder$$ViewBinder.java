/*
 * Binds the five views of an ExpandableListAdapter.ViewHolder group row by id, casting each to its
 * field type, and unbind nulls the same five fields. findRequiredView throws if the group layout
 * lacks any of these ids, so all five must exist in it.
 */
package com.selrorix.android.apps.customer.orders.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class ExpandableListAdapter$ViewHolder$$ViewBinder<T extends ExpandableListAdapter.ViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    holder.part1 = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.part1, "field 'part1'"), R.id.part1, "field 'part1'"));
    holder.time = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'"));
    holder.status = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.status, "field 'status'"), R.id.status, "field 'status'"));
    holder.logo = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.logo, "field 'logo'"), R.id.logo, "field 'logo'"));
    holder.part2 = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.part2, "field 'part2'"), R.id.part2, "field 'part2'"));
  }

  /**
   * Clears the fields in the same order bind set them, so the holder must be bound again before
   * getGroupView reads it.
   */
  @Override
  public void unbind(T holder)
  {
    holder.part1 = null;
    holder.time = null;
    holder.status = null;
    holder.logo = null;
    holder.part2 = null;
  }
}
