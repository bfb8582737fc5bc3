/*
 * Shows a list of charge plans in a RecyclerViewPager, one inflated item per plan, with the top-up
 * amount, the gift amount and their sum. The adapter keeps the caller's list by reference, so
 * later changes to it show up only after the adapter is notified. Each view holder looks up its
 * three text views once, when it is created. Each bind then overwrites all three texts from the
 * plan at that position, so a recycled holder never keeps an old plan's text.
 */
package com.selrorix.android.apps.customer.charge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.viewpager.recyclerviewpager.RecyclerViewPager;

import java.util.List;

/**
 *  充值优惠item适配器
 */
public class ChargePlanAdapter extends RecyclerView.Adapter<ChargePlanAdapter.SimpleViewHolder> {
    private final Context mContext;
    private final RecyclerView mRecyclerView;
    private List<PlansListBean.Plan> data;
    private int mCurrentItemId = 0;
    private InnerClickListener onInnerClickListener;

    public ChargePlanAdapter(Context c, RecyclerViewPager recyclerView, List<PlansListBean.Plan> plansList) {
        this.mRecyclerView = recyclerView;
        this.mContext = c;
        this.data = plansList;
        System.out.println(data);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.charge_plan_item, parent, false);

        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {
        PlansListBean.Plan plan = data.get(position);
        // Amounts are cast to int, which drops fractions: amount 100.0 with giftAmount 20.5 gives
        // 充100送20.
        holder.tvTitle.setText("充" + (int) plan.amount + "送" + (int) plan.giftAmount);
        holder.tvGift.setText("赠送余额"+ (int)plan.giftAmount +"元");
        // The sum is taken before the cast, so 100.0 + 20.5 shows 120 here while the gift line
        // shows 20.
        holder.tvCanUse.setText("可用余额" + (int)(plan.amount + plan.giftAmount)+"元");
        View itemView = holder.itemView;
    }

    @Override
    public int getItemCount() {
        // plansList must be non-null; its size is read on every call.
        return data.size();
    }

    interface InnerClickListener{
        void onInnerClick(int position,PlansListBean.Plan plan);
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvTitle;
        public final TextView tvGift;
        public final TextView tvCanUse;


        public SimpleViewHolder(View view) {
            super(view);
            this.tvTitle = (TextView) view.findViewById(R.id.plan_title);
            this.tvGift = (TextView) view.findViewById(R.id.tv_gift);
            this.tvCanUse = (TextView) view.findViewById(R.id.tv_can_use);
        }
    }
}
