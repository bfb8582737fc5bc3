/*
 * Renders consume records as list rows, filling a title, date and amount from each RecordsBean.
 * getCount follows the size of the list passed to the constructor. getView builds a row from
 * sub_item_charge for each call.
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
import com.selrorix.android.apps.customer.mine_new.bean.ConsumeListBean;

import java.util.List;

public class ConsumeListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ConsumeListBean.RecordsBean> records;

    public ConsumeListAdapter(Context context, List<ConsumeListBean.RecordsBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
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
        convertView = LayoutInflater.from(context).inflate(R.layout.sub_item_charge, parent, false);
        TextView title = (TextView) convertView.findViewById(R.id.sub_item_title);
        TextView date = (TextView) convertView.findViewById(R.id.sub_item_date);
        TextView money = (TextView) convertView.findViewById(R.id.sub_item_money);

        ConsumeListBean.RecordsBean recordsBean = records.get(position);
        date.setText(recordsBean.timeline);
        // The double amount is concatenated with the 元 suffix, so 30.0 shows as "30.0元".
        money.setText(recordsBean.amount + "元");
        //title + "*" + free
        if (TextUtils.isEmpty(recordsBean.free) || "0".equals(recordsBean.free)) {
            // An empty or "0" free value shows the title alone.
            title.setText(recordsBean.title);
        } else {
            // Any other free value is appended after an asterisk, e.g. title 套餐 with free 2 shows
            // "套餐*2".
            title.setText(recordsBean.title + "*" + recordsBean.free);
        }
        return convertView;
    }
}
