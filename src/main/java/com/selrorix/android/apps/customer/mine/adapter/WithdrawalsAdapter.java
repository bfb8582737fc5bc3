/*
 * Feeds a spinner or list with one text row per WithdrawalsBean, showing its balance in 元. Tapping
 * a row passes that row's position back to the hosting WithdrawalsActivity through setSpinnerText,
 * so the context given must be that activity.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.mine.activity.WithdrawalsActivity;
import com.selrorix.android.apps.customer.mine.bean.WithdrawalsBean;

import java.util.List;

/**
 * 描述:提现spineradapter
 */

public class WithdrawalsAdapter extends BaseAdapter {

    Context context;
    /**
     * Read on every getCount, getItem and getView call, so it must be non-null. The constructor
     * keeps the caller's list reference itself rather than a copy.
     */
    List<WithdrawalsBean> withdrawals;

    public WithdrawalsAdapter(Context context,
                              List<WithdrawalsBean> withdrawals) {
        this.context = context;
        this.withdrawals = withdrawals;
    }

    @Override
    public int getCount() {
        return withdrawals.size();
    }

    @Override
    public Object getItem(int i) {
        return withdrawals.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh TextView is built on every call, and convertView is never reused.
        TextView textView = new TextView(context);
        // Multiplying by 1.0 turns the value into a double, so a balance of 100 displays as "100.0
        // 元".
        textView.setText(withdrawals.get(position).getBalance() * 1.0 + " 元");
        textView.setPadding(50, 25, 50, 25);
        textView.setTextColor(context.getResources().getColor(R.color.black_4e));
        textView.setTextSize(20);
        // Because position is final, the listener can capture it. A click casts context to
        // WithdrawalsActivity, so any other context makes the click throw ClassCastException.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WithdrawalsActivity) context).setSpinnerText(position);
            }
        });
        textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return textView;
    }
}
