/*
 * Renders one row per job. Each row has a line built around the job's formatted estimated visit
 * date, a nested expandable list of the job's groups (icon and label) and their entries (name,
 * info, quantity), and a toRated button that opens ServiceRatedActivity for the job's order.
 * getView inflates or recycles item_order_evaluate through ViewHolder, builds a fresh ExpAdapter
 * over job.getGroups() on every call, then expands every group. Tapping any entry opens
 * OrderServiceDetailActivity with type 1. The jobs list is held by reference and replaced through
 * setJobs.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.util.DateUtils;
import com.selrorix.android.apps.customer.mine.activity.OrderServiceDetailActivity;
import com.selrorix.android.apps.customer.mine.activity.ServiceRatedActivity;
import com.selrorix.android.apps.customer.mine.bean.WaitServiceBean;
import com.selrorix.android.apps.customer.view.MineExpListVeiw;
import com.selrorix.android.apps.customer.view.PinnedHeaderListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class OrderEvaluateAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private PinnedHeaderListView.PinnedHeaderListener headerCallback;
    private List<WaitServiceBean.JobsBean> jobs;
    private View.OnClickListener clickListener;
    /**
     * Shared by every group row. An empty or failed icon URI shows icon_cbl_default, and images
     * are cached on disk but not in memory, with EXIF orientation taken into account.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.icon_cbl_default)
            .showImageOnFail(R.drawable.icon_cbl_default)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    /**
     * Adapts one job's groups to the nested list. A group position indexes groups, a child
     * position indexes that group's entries, and both ids are just those positions.
     */
    class ExpAdapter extends BaseExpandableListAdapter {
        /**
         * The constructor overwrites this with the caller's list, without copying it. A null list
         * makes getGroupCount throw.
         */
        private List<WaitServiceBean.JobsBean.GroupsBean> groups = new ArrayList<>();

        /**
         * A scratch reference that getChildView reassigns to the current group's entries; nothing
         * else reads it.
         */
        private List<WaitServiceBean.JobsBean.GroupsBean.EntriesBean> entries = new ArrayList<>();

        private Context context;

        public ExpAdapter(Context context, List<WaitServiceBean.JobsBean.GroupsBean> groups) {
            this.context = context;
            this.groups = groups;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group's getEntries() must be non-null; an empty list gives a group with no
            // children.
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
            GroupHolder holder = null;
            // A new row is inflated and bound only when none is recycled. The holder is kept in
            // the view's tag, so a recycled row skips the id lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_evaluate_exp_group, null);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            // Both branches are needed because a recycled row may have shown another position.
            // Only group 0 hides the divider, so with three groups the divider shows for groups 1
            // and 2.
            if (groupPosition == 0) {
                holder.groupDivideLine.setVisibility(View.GONE);
            } else {
                holder.groupDivideLine.setVisibility(View.VISIBLE);
            }
            // Loads through the application-wide image loader. A null or empty icon URI falls back
            // to the default drawable set in imageOptions.
            FKApplication.mImageLoader.displayImage(groups.get(groupPosition).getIcon(), holder.icon, imageOptions);
            holder.txt.setText(groups.get(groupPosition).getLabel());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_evaluate_exp_child, null);
                holder = new ItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            // Fetched on every call because one ExpAdapter serves all groups, so the list must
            // follow groupPosition rather than an earlier call.
            entries = groups.get(groupPosition).getEntries();
            holder.tvWorkname.setText(entries.get(childPosition).getPrimary_text());
            holder.tvWorkinfo.setText(entries.get(childPosition).getSecond_text());
            // The amount and unit are joined with no separator. For example, amount 3 with unit
            // "kg" gives the fixed label followed by "3kg".
            holder.workNum.setText("数量："+entries.get(childPosition).getAmount() + entries.get(childPosition).getUnit());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // The ExpandableListView reports a child as enabled only if this returns true, so
            // returning true lets entry taps reach the row's OnChildClickListener.
            return true;
        }

        class GroupHolder {
            @Bind(R.id.icon)
            ImageView icon;
            @Bind(R.id.txt)
            TextView txt;
            @Bind(R.id.view_group_divide_line)
            View groupDivideLine;

            GroupHolder(View v) {
                ButterKnife.bind(this, v);
            }
        }

        class ItemHolder {
            @Bind(R.id.tv_workname)
            TextView tvWorkname;
            @Bind(R.id.tv_workinfo)
            TextView tvWorkinfo;
            @Bind(R.id.work_num)
            TextView workNum;

            ItemHolder(View v) {
                ButterKnife.bind(this, v);
            }
        }
    }

    public OrderEvaluateAdapter(Context context, List<WaitServiceBean.JobsBean> jobs) {
        this.jobs = jobs;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_evaluate, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Held as final so the listeners created below act on this row's job. They are replaced on
        // every call, so a recycled row never keeps an earlier job's listener.
        final WaitServiceBean.JobsBean job = jobs.get(position);
        // Only the estimated visit date varies. DateUtils.formatDate turns it into the text placed
        // between the fixed prefix and suffix.
        holder.companyName.setText("您的服务已于" + DateUtils.formatDate(job.getEstimated_visit()) + "服务完成");
        // A new nested adapter is made each time the row is bound. setAdapter starts it with all
        // groups collapsed, which is why the loop below expands them again.
        ExpAdapter expAdapter = new ExpAdapter(context, job.getGroups());
        holder.expandablelistview.setAdapter(expAdapter);
        holder.toRated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ServiceRatedActivity.class);
                // Only the order id is passed here; OrderEvaluateDAdapter also adds evaluate and
                // isEnableEvaluate flags.
                intent.putExtra("orderId", job.getOrder_id());
                context.startActivity(intent);
            }
        });
        //  跳转至详情界面
        holder.expandablelistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Any entry in any group opens the same detail screen with the order id, the job's
                // item ids and type 1 (OrderEvaluateDAdapter sends 2). Returning false reports the
                // click as not consumed.
                Intent intent = new Intent(context, OrderServiceDetailActivity.class);
                intent.putExtra("orderId", job.getOrder_id());
                intent.putExtra("itemId", job.getItem_ids());
                intent.putExtra("type",1);
                context.startActivity(intent);
                return false;
            }
        });
        //        默认全部展开
        int groupCount = holder.expandablelistview.getCount();
        for (int i = 0; i < groupCount; i++) {
            holder.expandablelistview.expandGroup(i);
        }
        return convertView;
    }

    /**
     * This only swaps the reference, so callers must call notifyDataSetChanged for rows to be
     * rebuilt from the new list.
     */
    public void setJobs(List<WaitServiceBean.JobsBean> jobs) {
        this.jobs = jobs;
    }

    /**
     * Holds the views of one item_order_evaluate row. OrderEvaluateDAdapter also uses this holder
     * for changeReated, whose visibility this adapter leaves as the layout sets it.
     */
    static class ViewHolder {
        @Bind(R.id.company_name)
        TextView companyName;
        @Bind(R.id.expandablelistview)
        MineExpListVeiw expandablelistview;
        @Bind(R.id.toRated)
        TextView toRated;
        @Bind(R.id.changeRated)
        TextView changeReated;
        @Bind(R.id.conmint_back)
        TextView conmintBack;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

    }

}
