/*
 * Lists search results and pads the list with blank rows. getCount is the larger of the result
 * count and minCount, getItem returns null for padding positions, and getView clears padding rows.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.adapter.BaseListAdapter;
import com.selrorix.android.apps.customer.homeactivity.bean.SearchResBean;
import com.selrorix.android.apps.customer.homeactivity.util.DeepLinkRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果: one row a matching service; a tap opens it. At least minCount rows are drawn, the
 * ones past the results blank, so the row lines reach the bottom of the screen.
 */
public class SearchResListAdapter extends BaseListAdapter<SearchResBean.ResultBean> {
    /**
     * Zero until setMinCount is called, so by default only the results are drawn.
     */
    private int minCount;

    public SearchResListAdapter(Context context) {
        super(context, new ArrayList<SearchResBean.ResultBean>());
    }

    public void setItems(List<SearchResBean.ResultBean> items) {
        // Keeps the caller's list itself and does no refresh, so call notifyDataSetChanged
        // afterwards. items must not be null, because getCount reads its size.
        dataList = items;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    @Override
    public int getCount() {
        // With 3 results and minCount 10, 10 rows are drawn and the last 7 are blank; with 12
        // results, all 12 are drawn.
        return Math.max(dataList.size(), minCount);
    }

    @Override
    public Object getItem(int position) {
        return position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_res, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_search_title);
        // Padding rows are found by position alone, so getItem's null never reaches this code.
        if (position >= dataList.size()) {
            title.setText("");
            // The listener is removed because a recycled row may still carry the click of an
            // earlier result.
            convertView.setOnClickListener(null);
            return convertView;
        }
        final SearchResBean.ResultBean item = dataList.get(position);
        title.setText(item.getTitle());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkRouter.getInstance(context).handleUri(item.getAction());
            }
        });
        return convertView;
    }
}
