/*
 * Feeds a list of refund records to a plain list, one row per record. Each row holds its own
 * expandable list. Its adapter, ExpAdapter, reports one group and one child, and both return the
 * same record. The group view is hidden and the group is forced open, so a row shows only the
 * child's detail card. That card takes its time, trade number, content and refund amount from the
 * record and picks its status text from the record's status code. Tapping the refund action passes
 * the record's id to the activity's agreeToRefound.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.mine.activity.CustomerServiceActivity;
import com.selrorix.android.apps.customer.mine.bean.RefoundListServiceBean;
import com.selrorix.android.apps.customer.view.MineExpListVeiw;
import com.selrorix.android.apps.customer.view.PinnedHeaderListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CustomerServiceAdapter extends BaseAdapter {
    private CustomerServiceActivity activity;
    /**
     * getCount reads this list's size directly, so the list must be non-null whenever the list
     * view asks for rows.
     */
    private List<RefoundListServiceBean.ListBean> items;
    private LayoutInflater inflater;
    private PinnedHeaderListView.PinnedHeaderListener pinnedHeaderCallback;

    private View.OnClickListener clickListener;

    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.icon_cbl_default)
            .showImageOnFail(R.drawable.icon_cbl_default)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    /**
     * The activity is kept both to inflate rows and to hand to each ExpAdapter, which calls back
     * into it when the refund action is tapped.
     */
    public CustomerServiceAdapter(final CustomerServiceActivity activity,  List<RefoundListServiceBean.ListBean> items) {
        this.items = items;
        this.activity = activity;

        inflater = LayoutInflater.from(activity);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Reuses the holder stored in a recycled view's tag, but builds a fresh ExpAdapter from
     * items.get(position) on every call, so a scrolled row is rebound to its current record.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView != null){
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_customer_service, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        viewHolder.expandablelistview = (MineExpListVeiw) convertView.findViewById(R.id.expandablelistview);
        ExpAdapter expAdapter = new ExpAdapter(activity, items.get(position));
        viewHolder.expandablelistview.setAdapter(expAdapter);
        // Returning true consumes group clicks, so a tap cannot collapse the group after the loop
        // below opens it.
        viewHolder.expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Returning false leaves child clicks to the list's default handling.
        viewHolder.expandablelistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int
                    childPosition, long id) {
                return false;
            }
        });
        // Expands each position counted by getCount. With the single-group adapter just set, this
        // opens group 0, so the child card is shown without a tap.
        int groupCount = viewHolder.expandablelistview.getCount();
        for (int i = 0; i < groupCount; i++) {
            viewHolder.expandablelistview.expandGroup(i);
        }
        return convertView;
    }

    /**
     * Replaces the list reference without notifying observers, so rows change only when the list
     * is next redrawn.
     */
    public void setItems(List<RefoundListServiceBean.ListBean>  items) {
        this.items = items;

    }

    /**
     * Kept in each row's tag; ButterKnife fills its two fields from the inflated row.
     */
    static class ViewHolder {
        @Bind(R.id.root)
        LinearLayout root;
        @Bind(R.id.expandablelistview)
        MineExpListVeiw expandablelistview;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Inner adapter built per row around one record. Group and child both return that record, and
     * ids are just their positions, which hasStableIds declares stable.
     */
    class ExpAdapter  extends BaseExpandableListAdapter {

        private RefoundListServiceBean.ListBean listBean;
        private CustomerServiceActivity activity;
        public ExpAdapter(CustomerServiceActivity activity, RefoundListServiceBean.ListBean listBean){
            this.activity = activity;
            this.listBean = listBean;
        }
        @Override
        public int getGroupCount() {
            return 1;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return listBean;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return listBean;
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

        /**
         * Inflates or reuses the group view but sets it GONE on every call, so the group takes no
         * space and only the child card appears.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(activity).inflate(R.layout.activity_customer_service_group, null);
                groupHolder = new GroupHolder(convertView);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            convertView.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Rewrites every shown field from listBean on each call, and replaces the click listener
         * each time, so a reused view always acts on this adapter's record.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ItemHolder itemHolder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(activity).inflate(R.layout.activity_customer_service_child, null);
                itemHolder = new ItemHolder(convertView);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }
            itemHolder.tvCreateTime.setText(listBean.getCreated_at());
            itemHolder.tvTradeNo.setText(listBean.getTrade_no());
            itemHolder.tvTradeInfo.setText(listBean.getTrade_item_change_content());
            // The amount is concatenated as returned, with no number formatting, between a fixed
            // label and unit text.
            itemHolder.refoundMoneyNum.setText("退款金额:"+listBean.getRefund_amount_upd()+"元");
            itemHolder.tvRefound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Concatenation turns the id into the String that agreeToRefound takes.
                    activity.agreeToRefound(listBean.getId() + "");
                }
            });
            //0:申请中 1：商家同意等待用户返回确认 2：退款成功 3：申请关闭
            switch (listBean.getStatus()){
                // Only status 1 shows rlRefound with the refund action; 0, 2 and 3 hide it. Any
                // other code matches no case, so a reused view keeps the status text and
                // visibility it last had.
                case  0:
                    itemHolder.tvOrderStatue.setText("等待商家确认");
                    itemHolder.rlRefound.setVisibility(View.GONE);
                    break;
                case  1:
                    itemHolder.tvOrderStatue.setText("等待买家确认");
                    itemHolder.rlRefound.setVisibility(View.VISIBLE);
                    break;
                case  2:
                    itemHolder.tvOrderStatue.setText("退款至钱包已完成");
                    itemHolder.rlRefound.setVisibility(View.GONE);
                    break;
                case  3:
                    itemHolder.tvOrderStatue.setText("申请已关闭");
                    itemHolder.rlRefound.setVisibility(View.GONE);
                    break;
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Binds no fields; it is only stored as the group view's tag.
         */
        class GroupHolder {
            GroupHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Views of the child card, looked up once per inflated view and reused through the tag.
         */
        class ItemHolder {

            @Bind(R.id.tv_create_time)
            TextView tvCreateTime;
            @Bind(R.id.tv_order_statue)
            TextView tvOrderStatue;
            @Bind(R.id.tv_trade_no)
            TextView tvTradeNo;
            @Bind(R.id.refound_money_num)
            TextView refoundMoneyNum;
            @Bind(R.id.tv_trade_info)
            TextView tvTradeInfo;
            @Bind(R.id.tv_agree_note)
            TextView tvAgreeNote;
            @Bind(R.id.tv_refound)
            TextView tvRefound;
            @Bind(R.id.rl_refound)
            RelativeLayout rlRefound;

            ItemHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }
    }
}
