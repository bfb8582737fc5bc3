/*
 * Feeds an expandable list from two parallel lists. groupList holds one group per position, and
 * childList holds that group's entries at the same position. Callers fill both through the
 * getters, which return the live lists, and then notify the adapter; nothing here keeps the two
 * lists in step. Group rows show the title, child rows show image, primary text, price and
 * quantity, and children cannot be selected.
 */
package com.selrorix.android.apps.customer.shopcartactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.bespeak.bean.NewCashierBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier's items: a group a title, its entries (picture, name, price and quantity).
 */
public class CashierProductInfoAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final List<NewCashierBean.GroupsBean> groupList = new ArrayList<>();
    /**
     * Index i must hold the entries of group i. getChildrenCount and getChild index this list by
     * group position, so a list shorter than groupList throws IndexOutOfBoundsException.
     */
    private final List<List<NewCashierBean.GroupsBean.EntriesBean>> childList = new ArrayList<>();

    public CashierProductInfoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the list itself; changes made through it show after notifyDataSetChanged.
     */
    public List<NewCashierBean.GroupsBean> getGroupList() {
        return groupList;
    }

    public List<List<NewCashierBean.GroupsBean.EntriesBean>> getChildList() {
        return childList;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they shift when groups are added or removed, which matches
        // hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is only its position within its group, so children of different groups share
        // ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cashier_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_group_title)).setText(groupList.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cashier_product, parent, false);
        }
        // Price shows as "￥" plus the value, and quantity as "x" plus the count, e.g. "x2".
        NewCashierBean.GroupsBean.EntriesBean entry = childList.get(groupPosition).get(childPosition);
        FKApplication.mImageLoader.displayImage(String.valueOf(entry.getImg()), (ImageView) convertView.findViewById(R.id.img_product));
        ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(entry.getPrimary_text());
        ((TextView) convertView.findViewById(R.id.tv_product_price)).setText("￥" + entry.getPrice());
        ((TextView) convertView.findViewById(R.id.tv_product_num)).setText("x" + entry.getQuantity());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
