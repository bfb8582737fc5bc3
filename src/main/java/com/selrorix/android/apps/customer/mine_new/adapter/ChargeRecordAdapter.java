/*
 * Feeds a list with charge records: each row shows the record's title, its timeline text as the
 * date, and a money string built from amount and free. The adapter keeps the list it is given and
 * reads it on every getCount and getView call, so changes made to that list show after the next
 * refresh, and a null list makes getCount throw.
 */
package com.selrorix.android.apps.customer.mine_new.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.mine_new.bean.ChargeListBean;

import java.util.List;

public class ChargeRecordAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChargeListBean.RecordsBean> records;

    public ChargeRecordAdapter(Context context, List<ChargeListBean.RecordsBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view passed in is ignored, so no
        // state carries over from one record to the next.
        view = LayoutInflater.from(context).inflate(R.layout.sub_item_charge, viewGroup, false);
        TextView tv_item_title = (TextView) view.findViewById(R.id.sub_item_title);
        TextView tv_item_date = (TextView) view.findViewById(R.id.sub_item_date);
        TextView tv_item_money = (TextView) view.findViewById(R.id.sub_item_money);
        ChargeListBean.RecordsBean recordsBean = records.get(i);
        tv_item_date.setText(recordsBean.timeline);
        // A zero amount is shown as the text "0"; any other value is concatenated in its own
        // string form.
        Object amount = recordsBean.amount == 0 ? "0" : recordsBean.amount;
        // A nonzero free value is added in parentheses after the amount, giving "+amount(free)元";
        // when free is zero the row reads "+amount元".
        if (Double.valueOf(recordsBean.free)!=0&&!TextUtils.isEmpty(String.valueOf(recordsBean.free))) {
            tv_item_money.setText("+" + amount + "(" + recordsBean.free + ")元");
        } else {
            tv_item_money.setText("+" + amount + "元");
        }
        tv_item_title.setText(recordsBean.title);
        return view;
    }
}
