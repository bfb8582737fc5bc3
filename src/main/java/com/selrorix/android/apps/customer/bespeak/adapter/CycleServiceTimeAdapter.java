/*
 * Shows a list of time strings as removable chips, plus one entry equal to "添加时间" that acts as the
 * add button. getView styles that entry apart from the others and hides it once the list reaches
 * CycleServiceTimeView.limit plus one entries. Its taps go to the OnAddTimeListener. Any other
 * chip's close button removes that chip from the shared list, refreshes the adapter and reports
 * the new size to the hosting BespeakActivity.
 */
package com.selrorix.android.apps.customer.bespeak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.bespeak.BespeakActivity;
import com.selrorix.android.apps.customer.bespeak.view.CycleServiceTimeView;

import java.util.List;

public class CycleServiceTimeAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference, so removals made by the close buttons change the caller's list too.
     */
    List<String> items;

    OnAddTimeListener listener;

    public CycleServiceTimeAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so no styling from an
        // earlier row carries over.
        convertView = LayoutInflater.from(context).inflate(R.layout.cycle_service_time_choose_item_view, null, false);
        TextView content = (TextView) convertView.findViewById(R.id.content);
        RelativeLayout close = (RelativeLayout) convertView.findViewById(R.id.close);
        content.setText(items.get(position));
        if (items.get(position).equals("添加时间")) {
            // The "添加时间" entry counts as one of the items. If limit were 3, it would hide once the
            // list held 4 entries: 3 real times plus itself.
            if (items.size() >= CycleServiceTimeView.limit + 1)
            {
                content.setClickable(false);
                content.setVisibility(View.GONE);
            }else {
                content.setClickable(true);
                content.setVisibility(View.VISIBLE);
            }
            close.setVisibility(View.GONE);
            content.setTextColor(context.getResources().getColor(R.color.black_4e));
            content.setBackgroundResource(R.drawable.bespeak_shape_circular_gray82);

        } else {
            close.setVisibility(View.VISIBLE);
            content.setTextColor(context.getResources().getColor(R.color.v6_gray_82));
            content.setBackgroundResource(R.drawable.bespeak_shape_circular_gray);
        }


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured when this row was bound, and notifyDataSetChanged
                // rebinds every row so later taps see the new positions. The context must be a
                // BespeakActivity, or the cast on the following call fails.
                items.remove(position);
                notifyDataSetChanged();
                ((BespeakActivity) context).updateCycleServiceTimeView(items.size());
            }
        });

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the "添加时间" entry reacts to a tap, and only once a listener has been set.
                if (items.get(position).equals("添加时间")) {
                    if (listener != null) {
                        listener.onAddTime();
                    }
                }
            }
        });
        return convertView;
    }

    public void setOnAddTimeListener(OnAddTimeListener listener) {
        this.listener = listener;
    }

    public interface OnAddTimeListener {
        void onAddTime();
    }
}
