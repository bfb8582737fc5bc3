/*
 * Shows each string of a list as one row, all inflated from the same layout, whose root must be a
 * TextView for the casts to hold. Each call inflates a fresh row against the parent without
 * attaching it, so the layout params from the XML apply. The convertView passed in is overwritten,
 * not reused.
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

// Adapter for ListView

public class TextListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<String> items;
    private Context context;

    public TextListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // The row count follows the list's size at each call.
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
        convertView = (TextView)inflater.inflate(R.layout.item_charge_activity, parent, false);
        TextView textView = ((TextView)convertView);
        textView.setText(items.get(position));


            return convertView;
    }
}
