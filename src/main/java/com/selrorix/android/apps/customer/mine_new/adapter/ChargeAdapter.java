/*
 * Shows one row per map key: the key as a heading, a totals line built from that key's charge
 * records, and a nested list of those records through ChargeRecordAdapter. getView turns a row
 * position into a key by walking the map's key set twice, once for the heading and once for the
 * records. The heading and records of a row therefore match only while the map keeps one iteration
 * order between the two walks. The map is kept by reference, not copied, so rows show its contents
 * at the time they are drawn.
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
import com.selrorix.android.apps.customer.mine_new.bean.ChargeListBean;
import com.selrorix.android.apps.customer.view.ListViewForScrollView;

import java.util.List;
import java.util.Map;

public class ChargeAdapter extends BaseAdapter {

    /**
     * The map's iteration order sets the row order, and its keys are shown as row headings.
     */
    private final Map<String, List<ChargeListBean.RecordsBean>> recordsByMonth;
    private final LayoutInflater inflater;
    private Context context;

    public ChargeAdapter(Context context, Map<String, List<ChargeListBean.RecordsBean>> recordsByMonth) {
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
        // A recycled view already carries its holder in the tag set below, so only freshly
        // inflated rows pay for the view lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.item_remain_detail_common, viewGroup, false);
            mViewHolder = new ViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        mViewHolder.tvItemMonth.setText(monthAt(recordsByMonth, position));
        List<ChargeListBean.RecordsBean> records = recordsAt(recordsByMonth, position);
        mViewHolder.tvItemTotal.setText(chargeSummary(records));
        // A new nested adapter is built on every call, recycled rows included, so the inner list
        // always shows the records of the current position.
        mViewHolder.llForList.setAdapter(new ChargeRecordAdapter(context, records));
        return view;
    }

    /**
     * Walks the keys in iteration order and returns the value at the index-th key. For example,
     * keys A, B, C with index 1 give B's list. An index at or past the map size returns null, and
     * each call is linear in the number of keys.
     */
    private List<ChargeListBean.RecordsBean> recordsAt(Map<String, List<ChargeListBean.RecordsBean>> map, int index) {
        List<ChargeListBean.RecordsBean> list;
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
     * Same walk as recordsAt but returns the key itself, so the two agree on a position while the
     * map is unchanged.
     */
    private String monthAt(Map<String, List<ChargeListBean.RecordsBean>> map, int index) {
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
     * amount and free are parsed from strings with Double.valueOf, which throws on null or
     * non-numeric text. free is a double, so each step of += keeps the fraction in the running sum;
     * a whole sum prints without ".0" (20 shows "20", 2.5 shows "2.5").
     */
    private String chargeSummary(List<ChargeListBean.RecordsBean> records) {
        double amount = 0;
        double free = 0;
        ChargeListBean.RecordsBean bean;
        for (int i = 0; i < records.size(); i++) {
            bean = records.get(i);
            amount += Double.valueOf(bean.amount);
            free += Double.valueOf(bean.free);
        }
        // amount goes into the text as a plain double, so a total of 20 shows as "20.0"; only free
        // gets the whole-number check.
        return "本月累计充值：" + amount + "元" +
                "\b累计赠送" + (free == (long) free ? String.valueOf((long) free) : String.valueOf(free)) + "元";
    }

    /**
     * Holds the row's three views so that recycled rows skip the lookups. Every annotated id must
     * exist in item_remain_detail_common.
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
