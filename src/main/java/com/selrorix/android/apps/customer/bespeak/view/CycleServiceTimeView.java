/*
 * Holds a grid of weekly repeating service times that ends in an add-time placeholder entry, and
 * turns them into weekday and hour values. Tapping the placeholder asks the host BespeakActivity
 * to show its time chooser, and addItem then inserts the chosen label and sorts the list with
 * WeekdayComparator. getCyclingPoint reads each label's weekday and the time in parentheses, such
 * as 3,9.3. The context must be a BespeakActivity.
 */
package com.selrorix.android.apps.customer.bespeak.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.bespeak.BespeakActivity;
import com.selrorix.android.apps.customer.bespeak.util.WeekdayComparator;
import com.selrorix.android.apps.customer.bespeak.adapter.CycleServiceTimeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CycleServiceTimeView extends LinearLayout {
    /**
     * Static, so every instance shares one limit.
     */
    public static int limit = 1;

    View contentView;

    Context context;

    GridView gridView;

    List< String > items;

    CycleServiceTimeAdapter adapter;

    public CycleServiceTimeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CycleServiceTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Rebuilds the grid through init, which drops all added items, then reports the remaining
     * size, 1 with only the placeholder, to the activity.
     */
    public void setLimit(int count) {
        this.limit = count;
        init();
        ((BespeakActivity) context).updateCycleServiceTimeView(items.size());
    }

    private void init() {
        removeAllViews();
        contentView = LayoutInflater.from(context).inflate(R.layout.cycle_service_time_choose_view, null, false);

        gridView = (GridView) contentView.findViewById(R.id.gridview);
        items = new ArrayList<>();
        // The placeholder is the list's first entry; the adapter raises onAddTime for it.
        items.add("添加时间");
        adapter = new CycleServiceTimeAdapter(context, items);
        adapter.setOnAddTimeListener(new CycleServiceTimeAdapter.OnAddTimeListener() {
            @Override
            public void onAddTime() {
                onAddTimeClicked();
            }
        });

        gridView.setAdapter(adapter);

        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void onAddTimeClicked() {
        ((BespeakActivity) context).showTimeChooseView();
    }

    public int addItem(String item) {
        // Adds while size() < limit + 1, which allows up to limit + 1 entries including the
        // placeholder. The duplicate check matches against the list's combined text, so an item
        // that is a substring of another entry is also rejected.
        if (items.size() < limit + 1 && !items.toString().contains(item)) {
            items.add(0, item);
            // Sorting right after inserting sets the final order, so the insert position does not
            // matter.
            Collections.sort(items,new WeekdayComparator());
            adapter.notifyDataSetChanged();
        }
        return items.size();
    }

    public List<String> getCyclingPoint(){
        List<String> result = new ArrayList<>();
        for (String item:items){
                // The placeholder has no weekday or time and is skipped.
                if (!item.equals("添加时间")){
                    result.add(weekdayIndex(item)+","+formatHalfHour(item));
                }
        }
        Collections.sort(result, new WeekdayComparator());
        return result;
    }

    public List<String> getList(){
        return items;
    }


    /**
     * 根据字符串中的星期返回 1-7
     * @param s
     * @return
     */
    private int weekdayIndex(String s){
        // Labels with no weekday name count as 1; when a label has more than one, the last check
        // that matches wins.
        int result = 1;
        if (s.contains("周一"))
            result = 1;
        if (s.contains("周二"))
            result = 2;
        if (s.contains("周三"))
            result = 3;
        if (s.contains("周四"))
            result = 4;
        if (s.contains("周五"))
            result = 5;
        if (s.contains("周六"))
            result = 6;
        if (s.contains("周日"))
            result = 7;
        return result;
    }

    private String formatHalfHour(String s){
        String result = "";
        // Needs a "(" and a later ")" in the label: "(9:30)" gives 9.3 and "(14:00)" gives 14.
        String temp = s.substring(s.indexOf("(") + 1, s.indexOf(")"));
        String[] times = temp.replace(":", ",").split(",");
        if (times[1].equals("00")){
            result = times[0];
        }else{
            result = times[0]+".3";
        }
        return result;
    }
}
