/*
 * Renders one row per job in the same item_order_evaluate layout as OrderEvaluateAdapter, but with
 * a fixed title text. Its toRated button is relabeled and opens ServiceRatedActivity with
 * isEnableEvaluate false. A second action, shown only when the job allows a review update, opens
 * the same screen with isEnableEvaluate true. getView binds through
 * OrderEvaluateAdapter.ViewHolder, rebuilds a nested ExpAdapter over the job's groups on every
 * call and expands every group. Tapping an entry opens OrderServiceDetailActivity with type 2.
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
import com.selrorix.android.apps.customer.mine.activity.OrderServiceDetailActivity;
import com.selrorix.android.apps.customer.mine.activity.ServiceRatedActivity;
import com.selrorix.android.apps.customer.mine.bean.WaitServiceBean;
import com.selrorix.android.apps.customer.view.MineExpListVeiw;
import com.selrorix.android.apps.customer.view.PinnedHeaderListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class OrderEvaluateDAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private PinnedHeaderListView.PinnedHeaderListener headerCallback;
    private List<WaitServiceBean.JobsBean> jobs;
    private View.OnClickListener clickListener;
    /**
     * Shared by every group row. An empty or failed icon URI shows icon_cbl_default, and images
     * are cached on disk only, with EXIF orientation taken into account.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.icon_cbl_default)
            .showImageOnFail(R.drawable.icon_cbl_default)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    /**
     * Adapts one job's groups to the nested list. Group and child positions index groups and each
     * group's entries, and they also serve as the ids.
     */
    class ExpAdapter extends BaseExpandableListAdapter {
        /**
         * The constructor replaces this with the caller's list, used as is. A null list makes
         * getGroupCount throw.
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
            // the tag so a recycled row skips the id lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_evaluate_exp_group, null);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            // Unlike OrderEvaluateAdapter's group view, no divider is bound here, so every group
            // shows view_group_divide_line as activity_evaluate_exp_group defines it. A null or
            // empty icon URI falls back to the default drawable.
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
            // Fetched on every call, since one adapter serves all groups and the list must follow
            // groupPosition.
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
            // Returning true makes each child an enabled item, so entry taps reach the
            // OnChildClickListener set in getView.
            return true;
        }

        class GroupHolder {
            @Bind(R.id.icon)
            ImageView icon;
            @Bind(R.id.txt)
            TextView txt;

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

    public OrderEvaluateDAdapter(Context context, List<WaitServiceBean.JobsBean> jobs) {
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
        // Binds through OrderEvaluateAdapter.ViewHolder because that holder has changeReated,
        // which this adapter shows or hides below. A recycled row's tag must therefore hold that
        // type.
        OrderEvaluateAdapter.ViewHolder holder = null;
        if (convertView != null) {
            holder = (OrderEvaluateAdapter.ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_evaluate, null);
            holder = new OrderEvaluateAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Held as final so the listeners below act on this row's job. They are replaced on every
        // call, so a recycled row never keeps an earlier job's handlers.
        final WaitServiceBean.JobsBean job = jobs.get(position);
        holder.companyName.setText("评价成功");
        // A new nested adapter is made on each bind. setAdapter starts it with all groups
        // collapsed, and the loop at the end expands them again.
        ExpAdapter expAdapter = new ExpAdapter(context, job.getGroups());
        holder.expandablelistview.setAdapter(expAdapter);
        // Overrides the label that the shared layout gives toRated.
        holder.toRated.setText("查看评价");
        // Both branches are needed because a recycled row keeps the previous job's visibility.
        // When isUpdate_review_allowed is false, the second action is hidden.
        if (job.isUpdate_review_allowed()) {
            holder.changeReated.setVisibility(View.VISIBLE);
        } else {
            holder.changeReated.setVisibility(View.GONE);
        }
        holder.toRated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ServiceRatedActivity.class);
                intent.putExtra("orderId", job.getOrder_id());
//                完全不能评论状态
                intent.putExtra("isEnableEvaluate",false);
                // Both actions open ServiceRatedActivity for the same order with evaluate true;
                // only isEnableEvaluate differs, false here and true for changeReated.
                intent.putExtra("evaluate", true);
                context.startActivity(intent);
            }
        });
        // Reachable only when the job allowed an update, since the view is hidden otherwise.
        holder.changeReated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ServiceRatedActivity.class);
                intent.putExtra("orderId", job.getOrder_id());
                intent.putExtra("evaluate", true);
                intent.putExtra("isEnableEvaluate",true);
                context.startActivity(intent);
            }
        });
        //  跳转至详情界面
        holder.expandablelistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Any entry opens the detail screen with the order id, the job's item ids and type
                // 2 (OrderEvaluateAdapter sends 1). Returning false leaves the click unconsumed.
                Intent intent = new Intent(context, OrderServiceDetailActivity.class);
                intent.putExtra("orderId", job.getOrder_id());
                intent.putExtra("itemId", job.getItem_ids());
                intent.putExtra("type",2);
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
     * This only replaces the reference, so callers must call notifyDataSetChanged for the rows to
     * rebuild from the new list.
     */
    public void setJobs(List<WaitServiceBean.JobsBean> jobs) {
        this.jobs = jobs;
    }

    /**
     * Holds four of the row's views; getView above binds through OrderEvaluateAdapter.ViewHolder
     * instead, since that holder also carries changeReated.
     */
    static class ViewHolder {
        @Bind(R.id.company_name)
        TextView companyName;
        @Bind(R.id.expandablelistview)
        MineExpListVeiw expandablelistview;
        @Bind(R.id.toRated)
        TextView toRated;
        @Bind(R.id.conmint_back)
        TextView conmintBack;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

    }

}
