/*
 * Shows withdrawal records with an amount, a charge number, an application time and a status text.
 * getView binds each record into a recycled row through a ButterKnife-bound holder and picks the
 * status text from one of two bean lookups.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.mine.bean.WithdrawalsListBean;

import java.util.List;

public class WithdrawalsListAdapter extends BaseAdapter {
    Context context;
    List<WithdrawalsListBean> withdrawals;

    public WithdrawalsListAdapter(Context context,List<WithdrawalsListBean> withdrawals) {
        this.context=context;
        this.withdrawals=withdrawals;
    }
    @Override
    public int getCount() {
        return withdrawals.size();
    }

    @Override
    public Object getItem(int position) {
        return withdrawals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same record gets a different id if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_withdrawals,null,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // The amount is framed by fixed label text and the yuan unit; the number and the time are
        // shown as given.
        holder.withdrawalsPrice.setText("提现金额："+withdrawals.get(position).getRefund_amount()+"元");
        holder.withdrawalsNumber.setText(withdrawals.get(position).getCharge_no());
        holder.withdrawalsTime.setText(withdrawals.get(position).getApply_at());
        // Any audit status other than 2 is described by getAuditAtatus. At 2, the text comes from
        // getStatus applied to the record's separate status field, so audit 2 with status 1 shows
        // getStatus(1).
        if (withdrawals.get(position).getAudit_status()!=2){
            holder.withdrawalsStatus.setText(WithdrawalsListBean.getAuditAtatus(withdrawals.get(position).getAudit_status()));
        }else{
            holder.withdrawalsStatus.setText(WithdrawalsListBean.getStatus(withdrawals.get(position).getStatus()));
        }


        return convertView;
    }

    /**
     * Fields are package-private so the binder can fill them; binding happens in the constructor.
     */
    static class ViewHolder {
        @Bind(R.id.withdrawals_time)
        TextView withdrawalsTime;
        @Bind(R.id.withdrawals_status)
        TextView withdrawalsStatus;
        @Bind(R.id.withdrawals_number)
        TextView withdrawalsNumber;
        @Bind(R.id.withdrawals_price)
        TextView withdrawalsPrice;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
