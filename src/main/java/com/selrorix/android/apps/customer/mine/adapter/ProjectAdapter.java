/*
 * Shows project items as single-choice rows, each a CheckBox labelled with the item's name plus a
 * check icon. setSelectedIndex stores one selected position and redraws, and getView marks just
 * the row at that index as checked, with its icon visible.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.adapter.BaseListAdapter;
import com.selrorix.android.apps.customer.mine.bean.XiangmuBean;

import java.util.List;

public class ProjectAdapter extends BaseListAdapter {
    private List<XiangmuBean> items;
    private LayoutInflater inflater5;
    private Context context8;
    /**
     * Starts at 0, so the first row shows as selected until it is set otherwise; -1 skips the
     * selection block in getView.
     */
    private int selectedIndex = 0;

    public ProjectAdapter(Context context, List<XiangmuBean> list) {
        super(context, list);
        context8 = context;
        items = list;
        inflater5 = LayoutInflater.from(context);
    }


    /**
     * notifyDataSetChanged makes the list call getView again, so both the old and the new selected
     * rows refresh.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupViewHolder holder;
        if (convertView == null) {
            holder = new PopupViewHolder();
            convertView = inflater5.inflate(R.layout.gym_popitem, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.textview_gym_popup_name);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.checkbox_gym_popup_check);
            convertView.setTag(holder);
        } else {
            holder = (PopupViewHolder) convertView.getTag();
        }
        holder.checkBox.setText(items.get(position).getXmName());
        // With -1, neither the icon visibility nor the checked state is written, so a recycled row
        // keeps whatever state it last displayed.
        if (selectedIndex != -1) {
            if (selectedIndex == position) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(true);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.checkBox.setChecked(false);
            }
        }
        return convertView;

    }

    public static class PopupViewHolder {
        public CheckBox checkBox;
        public ImageView checkIcon;

    }
}
