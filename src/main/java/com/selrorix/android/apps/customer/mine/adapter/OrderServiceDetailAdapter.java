/*
 * Expandable adapter for one work order's detail: each ServiceDetailBean job is a group drawn with
 * icon and label, and its entries are children showing name, info and quantity. The static
 * builders groupView and childView hold the row layout logic and are also called by
 * OrderServiceAdapter's nested adapter. childView takes WaitServiceBean entries because
 * ServiceDetailBean.JobsBean reuses that entry type. A null jobs list or null entries count as
 * zero rows.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.mine.bean.ServiceDetailBean;
import com.selrorix.android.apps.customer.mine.bean.WaitServiceBean;

import java.util.List;

/**
 * The service items of a work order on its detail screen: one group per item, its entries as
 * children.
 */
public class OrderServiceDetailAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<ServiceDetailBean.JobsBean> jobs;

    public OrderServiceDetailAdapter(Context context, List<ServiceDetailBean.JobsBean> jobs) {
        this.context = context;
        this.jobs = jobs;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter to redraw.
     */
    public void setJobs(List<ServiceDetailBean.JobsBean> jobs) {
        this.jobs = jobs;
    }

    @Override
    public int getGroupCount() {
        return jobs == null ? 0 : jobs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A job whose entries are null gets zero children rather than throwing.
        return jobs.get(groupPosition).getEntries() == null ? 0 : jobs.get(groupPosition).getEntries().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return jobs.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No null guard here; the list only asks for children within the count above, which is 0
        // when entries are null.
        return jobs.get(groupPosition).getEntries().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        return groupView(context, convertView, groupPosition, jobs.get(groupPosition).getIcon(), jobs.get(groupPosition).getLabel());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return childView(context, convertView, jobs.get(groupPosition).getEntries().get(childPosition));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Recycles convertView when given. The divider's visibility is set on every call rather than
     * only at inflation, since a recycled view may come from a different position; only position 0
     * hides it, so dividers fall between groups.
     */
    static View groupView(Context context, View convertView, int groupPosition, String icon, String label) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_evaluate_exp_group, null);
        }
        convertView.findViewById(R.id.view_group_divide_line).setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        // The icon is loaded through the application's shared image loader, straight into the
        // recycled ImageView.
        FKApplication.mImageLoader.displayImage(icon, (ImageView) convertView.findViewById(R.id.icon));
        ((TextView) convertView.findViewById(R.id.txt)).setText(label);
        return convertView;
    }

    /**
     * Reused by both adapters. The quantity line joins amount and unit with no space between, so
     * amount 2 with unit "次" reads "数量：2次".
     */
    static View childView(Context context, View convertView, WaitServiceBean.JobsBean.GroupsBean.EntriesBean entry) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_evaluate_exp_child, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_workname)).setText(entry.getPrimary_text());
        ((TextView) convertView.findViewById(R.id.tv_workinfo)).setText(entry.getSecond_text());
        ((TextView) convertView.findViewById(R.id.work_num)).setText("数量：" + entry.getAmount() + entry.getUnit());
        return convertView;
    }
}
