/*
 * Fills a list view with booking entries, one inflated row per entry showing its image, primary
 * text and a quantity label. The list starts empty. setEntries replaces it wholesale and redraws,
 * and getView reads whichever list is current at the given position.
 */
package com.selrorix.android.apps.customer.shopcartactivity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.base.adapter.BaseListAdapter;
import com.selrorix.android.apps.customer.mine.bean.WaitAppointRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The prepaid items being booked: picture, name and the number of units booked.
 */
public class BookServiceProductListAdapter extends BaseListAdapter<WaitAppointRes.TransBean.GroupsBean.EntriesBean> {

    public BookServiceProductListAdapter(Context context) {
        super(context, new ArrayList<WaitAppointRes.TransBean.GroupsBean.EntriesBean>());
    }

    public void setEntries(List<WaitAppointRes.TransBean.GroupsBean.EntriesBean> entries) {
        // A null list becomes an empty one, so getView never sees null. A non-null list is kept by
        // reference, so later changes to it show on the next redraw.
        dataList = entries == null ? new ArrayList<WaitAppointRes.TransBean.GroupsBean.EntriesBean>() : entries;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_book_service_product, parent, false);
        }
        // The quantity label is "x", then the current count, then the unit. A null unit adds
        // nothing, so a count of 2 with no unit shows "x2".
        WaitAppointRes.TransBean.GroupsBean.EntriesBean entry = dataList.get(position);
        // String.valueOf turns a null image into the text "null" rather than passing null to the
        // loader.
        FKApplication.mImageLoader.displayImage(String.valueOf(entry.getImg()), (ImageView) convertView.findViewById(R.id.img_product));
        ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(entry.getPrimary_text());
        ((TextView) convertView.findViewById(R.id.tv_product_num)).setText("x" + entry.getCurrentNum() + (entry.getUnit() == null ? "" : entry.getUnit()));
        return convertView;
    }
}
