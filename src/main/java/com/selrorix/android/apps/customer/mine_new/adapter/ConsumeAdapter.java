/*
 * Shows one row per map key: the key as a heading, a spending total rounded to two decimals, and a
 * nested list of that key's consume records through ConsumeListAdapter. getView finds the key and
 * its records for a position with two separate walks over the key set. Both walks must see the
 * same iteration order, so the map should not change while rows are drawn. Rows are recycled
 * through a tagged ViewHolder, and the nested adapter is rebuilt for every row.
 */
package com.selrorix.android.apps.customer.mine_new.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.mine_new.bean.ConsumeListBean;
import com.selrorix.android.apps.customer.view.ListViewForScrollView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

public class ConsumeAdapter extends BaseAdapter {

    /**
     * The map's iteration order sets the row order, and its keys are shown as row headings.
     */
    private final Map<String, List<ConsumeListBean.RecordsBean>> recordsByMonth;
    private final LayoutInflater inflater;
    private Context context;

    public ConsumeAdapter(Context context, Map<String, List<ConsumeListBean.RecordsBean>> recordsByMonth) {
        super();
        this.context = context;
        this.recordsByMonth = recordsByMonth;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One row per key, so an empty map gives an empty list.
        return recordsByMonth.size();
    }

    @Override
    public Object getItem(int i) {
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder = null;
        // A recycled view already carries its holder in its tag, so only new inflations do the
        // view lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.item_remain_detail_common, viewGroup, false);
            mViewHolder = new ViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        mViewHolder.tvItemMonth.setText(monthAt(recordsByMonth, position));
        List<ConsumeListBean.RecordsBean> records = recordsAt(recordsByMonth, position);
        mViewHolder.tvItemTotal.setText(consumeSummary(records));
        // Rebuilt on each call so that a recycled row never keeps a previous position's records.
        mViewHolder.llForList.setAdapter(new ConsumeListAdapter(context, records));
        return view;
    }

    /**
     * Returns the value at the index-th key in iteration order, or null when the index is at or
     * past the size. With keys A, B, C, index 2 gives C's list.
     */
    private List<ConsumeListBean.RecordsBean> recordsAt(Map<String, List<ConsumeListBean.RecordsBean>> map, int index) {
        List<ConsumeListBean.RecordsBean> list;
        int i = 0;
        for (String key : map.keySet()) {
            list = map.get(key);
            if (i == index) {
                return list;
            }
            i++;
        }
        return null;
    }

    /**
     * Same walk as recordsAt but returns the key, so the heading matches the records for an
     * unchanged map.
     */
    private String monthAt(Map<String, List<ConsumeListBean.RecordsBean>> map, int index) {
        int i = 0;
        for (String key : map.keySet()) {
            if (i == index) {
                return key;
            }
            i++;
        }
        return null;
    }

    /**
     * amount is summed as double, so binary rounding can show up before rounding: 0.1 + 0.2 gives
     * 0.30000000000000004, printed as "0.3".
     */
    private String consumeSummary(List<ConsumeListBean.RecordsBean> records) {
        double amount = 0;
        ConsumeListBean.RecordsBean bean;
        for (int i = 0; i < records.size(); i++) {
            bean = records.get(i);
            amount += bean.amount;
        }
        // round half up to two decimal places, trailing zeros dropped down to one fraction digit
        BigDecimal rounded = BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // For a total of 20: valueOf gives 20.0, setScale gives 20.00, and stripping gives 2E+1
        // with scale -1. Raising the scale to 1 then yields "20.0". For 12.345, rounding gives
        // 12.35 and the scale stays 2.
        String[] strings = rounded.setScale(Math.max(rounded.scale(), 1)).toPlainString().split("\\.");
        // toPlainString never writes E-notation, so split always yields two parts.
        String value;
        // After these steps the fraction has one or two digits, so either branch keeps it whole:
        // "20.0" keeps "0" and "12.35" keeps "35".
        if (strings[1].length() < 2) {
            value = "本月累计消费：" + (strings[0] + "." + strings[1]) + "元";
        }else {
            value = "本月累计消费：" + (strings[0] + "." + strings[1].substring(0, 2)) + "元";
        }
        return value;
    }

    /**
     * Holds the row's three views. Every annotated id must exist in item_remain_detail_common or
     * binding fails.
     */
    static class ViewHolder {
        @Bind(R.id.tv_item_month)
        TextView tvItemMonth;
        @Bind(R.id.tv_item_total)
        TextView tvItemTotal;
        @Bind(R.id.ll_for_list)
        ListViewForScrollView llForList;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
