/*
 * Each row is one job awaiting service: a line with its formatted visit date, above an embedded
 * expandable list of the job's groups and entries. The nested list uses GroupsAdapter, which
 * borrows the group and child row builders of OrderServiceDetailAdapter so both screens draw items
 * the same way. Binding a row builds a fresh nested adapter, expands every group, and sends child
 * taps to OrderServiceDetailActivity with the job's order id, item ids and type 0. The jobs list
 * is held by reference and must not be null, since getCount reads its size directly.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.mine.activity.OrderServiceDetailActivity;
import com.selrorix.android.apps.customer.mine.bean.WaitServiceBean;
import com.selrorix.android.apps.customer.util.DateUtils;
import com.selrorix.android.apps.customer.view.MineExpListVeiw;

import java.util.List;

/**
 * Rows of the awaiting-service tab: the planned visit time and the job's service items; a tap on
 * an item opens the work order detail (type 0).
 */
public class OrderServiceAdapter extends BaseAdapter {

    private Context context;
    private List<WaitServiceBean.JobsBean> jobs;

    public OrderServiceAdapter(Context context, List<WaitServiceBean.JobsBean> jobs) {
        this.context = context;
        this.jobs = jobs;
    }

    /**
     * Only swaps the reference; the caller has to call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setJobs(List<WaitServiceBean.JobsBean> jobs) {
        this.jobs = jobs;
    }

    @Override
    public int getCount() {
        return jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_evaluate, null);
            // The review buttons of the shared row layout are hidden once, at inflation; recycled
            // rows keep that state because nothing here shows them again.
            convertView.findViewById(R.id.toRated).setVisibility(View.GONE);
            convertView.findViewById(R.id.changeRated).setVisibility(View.GONE);
        }
        // Final so the click listener below can capture the job of this position.
        final WaitServiceBean.JobsBean job = jobs.get(position);
        ((TextView) convertView.findViewById(R.id.company_name)).setText("您的服务将于" + DateUtils.formatDate(job.getEstimated_visit()) + "上门");
        MineExpListVeiw listView = (MineExpListVeiw) convertView.findViewById(R.id.expandablelistview);
        // A new nested adapter on every bind, so a recycled row never shows the groups of the job
        // it last held.
        listView.setAdapter(new GroupsAdapter(context, job.getGroups()));
        // Replaced on every bind so the listener refers to the job now shown, not to the one the
        // recycled view held before.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(context, OrderServiceDetailActivity.class);
                intent.putExtra("orderId", job.getOrder_id());
                intent.putExtra("itemId", job.getItem_ids());
                intent.putExtra("type", 0);
                context.startActivity(intent);
                // Returning false reports the click as not consumed, even though the detail screen
                // has already been started.
                return false;
            }
        });
        // The bound comes from the adapter just set, so a job with null groups gives a count of 0
        // and nothing is expanded.
        for (int i = 0; i < listView.getExpandableListAdapter().getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        return convertView;
    }

    /**
     * A job's groups with their entries, in the rows the evaluate lists use.
     */
    static class GroupsAdapter extends BaseExpandableListAdapter {

        private Context context;
        /**
         * May be null, which getGroupCount treats as no groups; a group's entries list has no such
         * guard.
         */
        private List<WaitServiceBean.JobsBean.GroupsBean> groups;

        GroupsAdapter(Context context, List<WaitServiceBean.JobsBean.GroupsBean> groups) {
            this.context = context;
            this.groups = groups;
        }

        @Override
        public int getGroupCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Assumes entries is non-null; a group without entries would throw here.
            return groups.get(groupPosition).getEntries().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getEntries().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Positions serve as ids, which is consistent with hasStableIds only because the list
            // is never changed after construction.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The position is passed so the first group hides its divider line.
            return OrderServiceDetailAdapter.groupView(context, convertView, groupPosition, groups.get(groupPosition).getIcon(), groups.get(groupPosition).getLabel());
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return OrderServiceDetailAdapter.childView(context, convertView, groups.get(groupPosition).getEntries().get(childPosition));
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable, or the child click listener set in getView would never
            // fire.
            return true;
        }
    }
}
