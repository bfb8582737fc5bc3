/*
 * Lists unpaid transactions, one row each, with a total item count, the amount to pay, a nested
 * expandable list of the transaction's groups and their entries, and a pay button. getView derives
 * the count and the list of entry serial numbers from the groups. It builds a new
 * TransGroupsAdapter for the nested list and expands every group. It wires the pay button to open
 * CashierActivity with the transaction as JSON. TransGroupsAdapter shows each group's title and
 * notice as a header, and each entry's image, name, price, tip and quantity as a child row.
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

import com.google.gson.Gson;
import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.mine.bean.WaitPayBean.TransBean;
import com.selrorix.android.apps.customer.mine.fragment.WaitPayFragment;
import com.selrorix.android.apps.customer.shopcartactivity.activity.CashierActivity;
import com.selrorix.android.apps.customer.view.PinnedHeaderListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WaitPayAdapter extends BaseAdapter {
    /**
     * Row source: getCount and getView index into it by position.
     */
    private List<TransBean> transactions;//商品列表
    private PinnedHeaderListView.PinnedHeaderListener pinnedHeader;//悬浮头部

    private Context context;//上下文
    private LayoutInflater inflater;//填充器
    WaitPayFragment fragment;

    public WaitPayAdapter(Context context, List<TransBean> list, WaitPayFragment waitPayFragment) {

        this.transactions = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.fragment = waitPayFragment;


    }

    @Override
    public int getCount() {
        return transactions.size();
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
        PayOrderViewHolder holder = null;
        // A recycled row reuses the holder stored in its tag; otherwise the layout is inflated and
        // its views are looked up once.
        if (convertView != null) {
            holder = (PayOrderViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_pay, null);
            holder = new PayOrderViewHolder();
            holder.groupList = (ExpandableListView) convertView.findViewById(R.id.expandablelistview);//链子列表
            holder.discountInfo = (TextView) convertView.findViewById(R.id.youhuiInfo);//优惠信息
            holder.toPayNum = (TextView) convertView.findViewById(R.id.toPay_Num);//实付款
            holder.allNum = (TextView) convertView.findViewById(R.id.all_Num);//一共多少件商品
            holder.payButton = (TextView) convertView.findViewById(R.id.to_pay);//去支付
            convertView.setTag(holder);
        }
        final TransBean transaction = transactions.get(position);

        // 优惠信息
        holder.discountInfo.setText("无此字段");
        // 数量
        int num = 0;//数量
        // Counts entries, not their quantities: groups holding 2 and 3 entries give 5, whatever
        // each entry's quantity is.
        int allsize = transaction.getGroups().size();//链子的数量
        for (int i = 0; i < allsize; i++) {
            int onesize = transaction.getGroups().get(i).getEntries().size();//第一条链子里面的商品
            num = num + onesize;
        }
        holder.allNum.setText("共计" + num + "件商品");
        // 实付款
        //判断实付款的数字是不是小于0
        if (Double.parseDouble(transaction.getGrand_total_amount()) < 0) {
            holder.toPayNum.setText("实付款：0.0元");
        } else {
            holder.toPayNum.setText("实付款：" + transaction.getGrand_total_amount() + "元");
        }

        // Collects every entry's serial number, group by group and then entry by entry within each
        // group. A new list on each bind keeps each button's click tied to its own transaction.
        final List<String> serialNos = new ArrayList<>();
        int groupSize = transaction.getGroups().size();
        for (int j = 0; j < groupSize; j++) {
            int entrySize = transaction.getGroups().get(j).getEntries().size();
            for (int k = 0; k < entrySize; k++) {
                serialNos.add(transaction.getGroups().get(j).getEntries().get(k).getSerial_no());
            }

        }

        // 去支付按钮监听
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cashier screen receives startId 2, the whole transaction as a Gson JSON
                // string under needData, and the serial numbers as a Serializable ArrayList under
                // serialNOs.
                Intent intent = new Intent(context, CashierActivity.class);
                intent.putExtra("startId", 2);
                intent.putExtra("needData", new Gson().toJson(transaction));
                intent.putExtra("serialNOs", (Serializable) serialNos);
                context.startActivity(intent);
            }
        });
        // 内层列表
        TransGroupsAdapter groupsAdapter = new TransGroupsAdapter(context, transaction.getGroups());
        holder.groupList.setAdapter(groupsAdapter);
        // The count is read once, before expanding. With the adapter just set, every group is
        // collapsed, so the count equals the number of groups and each group ends up expanded.
        int count = holder.groupList.getCount();
        for (int i = 0; i < count; i++) {
            holder.groupList.expandGroup(i);
        }
        return convertView;
    }

    /**
     * Swaps in a new list reference but triggers no redraw itself.
     */
    public void setTransactions(List<TransBean> transactions) {
        this.transactions = transactions;
    }


    static class PayOrderViewHolder {
        ExpandableListView groupList;
        TextView discountInfo;
        TextView toPayNum;
        TextView allNum;
        TextView payButton;
    }

    /**
     * Two-level adapter over one transaction's groups; group and child positions index straight
     * into groups and into each group's entries.
     */
    class TransGroupsAdapter extends BaseExpandableListAdapter {
        private List<TransBean.GroupsBean> groups = new ArrayList<TransBean.GroupsBean>();
        /**
         * Overwritten with the current group's entries on each getChildView call, so it holds the
         * entries of whichever group was drawn last.
         */
        private List<TransBean.GroupsBean.EntriesBean> entries = new ArrayList<TransBean.GroupsBean.EntriesBean>();
        private Context context;

        public TransGroupsAdapter(Context context, List<TransBean.GroupsBean> groups) {
            this.groups = groups;
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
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
            // Child ids restart at 0 in each group.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            PayGroupViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_pay_exp_group, null);
                holder = new PayGroupViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.txt);
                holder.notice = (TextView) convertView.findViewById(R.id.txtInfo);
                convertView.setTag(holder);
            } else {
                holder = (PayGroupViewHolder) convertView.getTag();
            }
            holder.title.setText(groups.get(groupPosition).getTitle());
            holder.notice.setText(groups.get(groupPosition).getNotice());
            return convertView;
        }

        class PayGroupViewHolder {
            public TextView title;
            public TextView notice;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            PayChildViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_pay_exp_child, null);
                holder = new PayChildViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.money = (TextView) convertView.findViewById(R.id.Money_Num);
                holder.tip = (TextView) convertView.findViewById(R.id.tv_workinfo);
                holder.quantity = (TextView) convertView.findViewById(R.id.work_Num);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            } else {
                holder = (PayChildViewHolder) convertView.getTag();
            }
            // The entries are looked up for this group on every call, because the same inner
            // adapter draws the children of every group.
            entries = groups.get(groupPosition).getEntries();

            // The image is loaded through the application-wide image loader into the possibly
            // recycled ImageView.
            FKApplication.mImageLoader.displayImage(entries.get(childPosition).getImg(), holder.icon);
            holder.name.setText(entries.get(childPosition).getPrimary_text());
            // The price is prefixed with the yuan sign; the quantity is turned into text with
            // String.valueOf after its label.
            holder.money.setText("￥" + entries.get(childPosition).getPrice());
            holder.tip.setText(entries.get(childPosition).getTip());
            holder.quantity.setText("数量：" + String.valueOf(entries.get(childPosition).getQuantity()));
            return convertView;
        }


        class PayChildViewHolder {
            public TextView name;
            public ImageView icon;
            public TextView money;
            public TextView tip;
            public TextView quantity;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
