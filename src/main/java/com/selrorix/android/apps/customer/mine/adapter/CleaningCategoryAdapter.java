/*
 * Feeds an expandable list with two fixed, hard-coded cleaning categories, each of which expands
 * to the same two labels. The constructor fills both lists once. The count and getter overrides
 * read them by position. The two view methods inflate a row layout, keep its text view in a holder
 * stored in the view's tag, and write the label for the requested position.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;

import java.util.ArrayList;
import java.util.List;

public class CleaningCategoryAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group labels in display order; the index is the group position.
     */
    private List<String> groupNames = new ArrayList<String>();
    /**
     * One child list per group, indexed by group position; getChildrenCount and getChild both
     * index into it, so it needs an entry for every group.
     */
    private List<List<String>> childNames = new ArrayList<List<String>>();

    public CleaningCategoryAdapter(Context context) {
        this.context = context;

        groupNames.add("擦玻璃");
        groupNames.add("家庭保洁");

        // Both entries are the groupNames list itself, not copies, so every group has the same two
        // children, and adding to groupNames would grow the groups and each child list together.
        childNames.add(groupNames);
        childNames.add(groupNames);
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childNames.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childNames.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids are unique only within a group: the first child of each group gets 0, and
     * hasStableIds below declares these ids stable.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        CleaningGroupHolder holder;
        // A recycled row already carries its holder in the tag, so findViewById runs once per
        // inflated view; both view methods need the group and child layouts to each contain a
        // TextView with id txt.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_paydetail_exp_group, null);
            holder = new CleaningGroupHolder();
            holder.title = (TextView) convertView.findViewById(R.id.txt);
            convertView.setTag(holder);
        } else {
            holder = (CleaningGroupHolder) convertView.getTag();
        }
        holder.title.setText(groupNames.get(groupPosition));
        return convertView;
    }

    class CleaningGroupHolder {
        public TextView title;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        CleaningChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_paydetail_exp_child, null);
            holder = new CleaningChildHolder();
            holder.title = (TextView) convertView.findViewById(R.id.txt);
            convertView.setTag(holder);
        } else {
            holder = (CleaningChildHolder) convertView.getTag();
        }
        holder.title.setText(childNames.get(groupPosition).get(childPosition));
        return convertView;
    }


    class CleaningChildHolder {
        public TextView title;
    }

    /**
     * Returning true lets child rows receive clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
