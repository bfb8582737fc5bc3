/*
 * Shows the bills for invoicing in a RecyclerView, grouped by month, with a tick box on each bill.
 * onCreateViewHolder inflates the row and binds its views once. onBindViewHolder fills the views
 * from the bill at that position and shows the month header and divider only where the month
 * differs from the previous bill's, so the list must keep bills of the same month together. A tap
 * toggles the bill's isChecked flag, updates the image and posts a shared Message on the default
 * EventBus. The selection is stored only on the bill objects in the caller's list.
 */
package com.selrorix.android.apps.customer.mine_new.adapter;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.mine_new.bean.IssueInvoicesBean;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 开发票列表的适配器
 */
public class IssueInvoiceAdapter extends RecyclerView.Adapter<IssueInvoiceAdapter.ViewHolder> {
    private final Context context;
    private final List<IssueInvoicesBean.BillsBean> mData;
    /**
     * A single Message, whose what value is set in the constructor, is reused for every post.
     * Subscribers receive the same object each time and no row data with it.
     */
    private  final Message message=new Message();
    public IssueInvoiceAdapter(Context context, List<IssueInvoicesBean.BillsBean> mData) {
        message.what=955555;

        this.context = context;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.issue_invoice_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final IssueInvoicesBean.BillsBean bill = mData.get(position);
        String time = bill.timeStr;
        // The first seven characters of timeStr serve as both the month label and the grouping
        // key. A shorter timeStr makes substring throw.
        String substring = time.substring(0,7);
        //分组的逻辑(显示月份和隐藏月份),分割线的隐藏和显示
        if (position==0){
            // The first position always shows its header and divider.
            holder.tvItemMonth.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        }else {
            // Equal prefixes, compared ignoring case, mean this bill is in the same month as the
            // one above, so the header and divider are hidden. Visibility is set in every branch
            // because holders are reused across positions.
            if (mData.get(position-1).timeStr.substring(0,7).equalsIgnoreCase(substring)){
                holder.tvItemMonth.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }else{
                holder.tvItemMonth.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        holder.tvItemMonth.setText(substring);
        holder.tvContentItem.setText(bill.title);
        holder.tvTimeItem.setText(bill.timeStr);
        holder.tvMoneySum.setText("￥" + bill.amount);

        //RecycleView中条目的点击事件
        holder.rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling the bill rather than the holder keeps the selection with the data when
                // the holder is later bound to another position.
                bill.isChecked=!bill.isChecked;
                if (bill.isChecked){
                    holder.ivCheckboxItem.setImageResource(R.drawable.square_btn_icon_selected);
                }else{
                    holder.ivCheckboxItem.setImageResource(R.drawable.square_btn_icon_normal);
                }
                // Sent after every toggle. A subscriber must read the isChecked flags in the list
                // to find what is selected.
                EventBus.getDefault().post(message);
            }
        });

        // Sets the image from the bill's flag on each bind, so a reused holder does not keep the
        // previous bill's tick.
        if (bill.isChecked){
            holder.ivCheckboxItem.setImageResource(R.drawable.square_btn_icon_selected);
        }else{
            holder.ivCheckboxItem.setImageResource(R.drawable.square_btn_icon_normal);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds one bill row's views, bound by ButterKnife in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_item_month)
        TextView tvItemMonth;
        @Bind(R.id.iv_checkbox_item)
        ImageView ivCheckboxItem;
        @Bind(R.id.tv_content_item)
        TextView tvContentItem;
        @Bind(R.id.tv_time_item)
        TextView tvTimeItem;
        @Bind(R.id.tv_money_sum)
        TextView tvMoneySum;
        @Bind(R.id.rl_all_content)
        RelativeLayout rlAll;
        @Bind(R.id.divider_space)
        View divider;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
