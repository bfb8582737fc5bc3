/*
 * Uses the same padding as the search results: rows past the keywords are blank and cannot be
 * clicked. A tap passes the keyword to SearchServiceActivity.searchHistoryKeywords, but only when
 * the adapter's context is that activity. type is stored but getView never reads it, so both kinds
 * of list look and behave the same.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.adapter.BaseListAdapter;
import com.selrorix.android.apps.customer.homeactivity.activity.SearchServiceActivity;
import com.selrorix.android.apps.customer.homeactivity.bean.SearchResBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keywords of the search page: type 1 the search history, type 2 the recommended keywords. A tap
 * searches the keyword. At least minCount rows are drawn, the ones past the keywords blank.
 */
public class TuijianListAdapter extends BaseListAdapter<SearchResBean.ResultBean> {
    // 1 history, 2 recommended
    private final int type;
    private int minCount;

    public TuijianListAdapter(Context context, int type) {
        super(context, new ArrayList<SearchResBean.ResultBean>());
        this.type = type;
    }

    public void setItems(List<SearchResBean.ResultBean> items) {
        // Keeps the caller's list without refreshing; it must not be null, because getCount reads
        // its size.
        dataList = items;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    @Override
    public int getCount() {
        // With 2 history keywords and minCount 5, 5 rows are drawn, 3 of them blank.
        return Math.max(dataList.size(), minCount);
    }

    @Override
    public Object getItem(int position) {
        return position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_keyword, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_keyword);
        if (position >= dataList.size()) {
            title.setText("");
            // Clears a listener left on a recycled row, so a blank row never searches an old
            // keyword.
            convertView.setOnClickListener(null);
            return convertView;
        }
        // The keyword is captured when the row is bound, so a click searches exactly the text
        // shown.
        final String keyword = dataList.get(position).getTitle();
        title.setText(keyword);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any other context the tap is ignored.
                if (context instanceof SearchServiceActivity) {
                    ((SearchServiceActivity) context).searchHistoryKeywords(keyword);
                }
            }
        });
        return convertView;
    }
}
