/*
 * Shows each string of a list as one TextView row and picks the layout by position. Each call
 * inflates a fresh view instead of reusing convertView. Both layouts must have a TextView as their
 * root for the cast to hold.
 */
package com.selrorix.android.apps.customer.charge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;

import java.util.List;

// Adapter for ListView; the last item uses the small text layout
public class SizedTextAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<String> items;
    private Context context;

    public SizedTextAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // The test is against size minus one, so a list with one item shows only the small layout.
        // With an empty list getCount returns 0 and no row is requested.
        if (position==items.size()-1){
            // Inflating with a null root drops the layout params declared on the layout's root
            // element.
            tv = (TextView)inflater.inflate(R.layout.tv_little, null);
        }else {
            tv = (TextView)inflater.inflate(R.layout.tv_large, null);
        }
        tv.setText(items.get(position));


        return (View)tv;
    }
}
