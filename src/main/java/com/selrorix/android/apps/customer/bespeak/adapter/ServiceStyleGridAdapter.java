/*
 * Shows the SKU entries of a ServiceItemIntro as a grid of price chips with single selection. A
 * parallel list of Booleans marks the chosen entry, starting with the first. A tap calls select,
 * which rebuilds that list and redraws the grid, then reports the index to the
 * OnStyleSelectedListener. Views are recycled through a ViewHolder whose fields ButterKnife binds.
 */
package com.selrorix.android.apps.customer.bespeak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.serviceproduct.bean.ServiceItemIntro;

import java.util.ArrayList;
import java.util.List;

public class ServiceStyleGridAdapter extends BaseAdapter {

    List<ServiceItemIntro.SkusBean.EntriesBean> entries;
    LayoutInflater inflater;
    /**
     * Same length and order as entries, with at most one true value.
     */
    List<Boolean> selected;

    OnStyleSelectedListener listener;

    ServiceItemIntro serviceItem;
    Context context;

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    class ViewHolder {
        @Bind(R.id.text1)
        TextView text1;
        @Bind(R.id.text2)
        TextView text2;
        @Bind(R.id.img)
        ImageView img;
        @Bind(R.id.bac)
        RelativeLayout bac;

        /**
         * Fills the four annotated fields from the given item view.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public ServiceStyleGridAdapter(ServiceItemIntro serviceItem, Context context) {
        this.serviceItem = serviceItem;
        this.context = context;
        // Entries are read once here, and the selection list is sized to match at this point.
        entries = serviceItem.getSkus().getEntries();
        inflater = LayoutInflater.from(context);
        initSelection();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    public ServiceItemIntro.SkusBean.EntriesBean getEntry(int i) {
        return entries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bespeak_service_style_choose_view, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Both branches set the background, check icon and both text colors, so a recycled cell
        // never keeps the other state.
        if (selected.get(position)) {
            viewHolder.bac.setBackgroundResource(R.drawable.bespeak_shape_circular_red);
            viewHolder.img.setVisibility(View.VISIBLE);
            viewHolder.text1.setTextColor(context.getResources().getColor(R.color.v6_red));
            viewHolder.text2.setTextColor(context.getResources().getColor(R.color.v6_red));
        } else {
            viewHolder.bac.setBackgroundResource(R.drawable.bespeak_shape_circular_gray);
            viewHolder.img.setVisibility(View.GONE);
            viewHolder.text1.setTextColor(context.getResources().getColor(R.color.v6_gray_82));
            viewHolder.text2.setTextColor(context.getResources().getColor(R.color.v6_gray_82));
        }

        viewHolder.text1.setText(entries.get(position).getTitle());
        // The price, then the literal "元/", then the unit getSkuUnit returns for this position.
        viewHolder.text2.setText(entries.get(position).getPrice() + "元/" + serviceItem.getSkuUnit(position));
        viewHolder.bac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection changes before the listener runs, so a listener that reads the
                // adapter sees the new state.
                select(position);
                if (listener != null) {
                    listener.onStyleSelected(position);
                }
            }
        });
        return convertView;
    }

    /**
     * The first entry starts selected; with no entries the list is empty and nothing is selected.
     */
    private void initSelection() {
        selected = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            if (i == 0) {
                selected.add(true);
            } else {
                selected.add(false);
            }
        }
    }

    /**
     * An index outside 0 to size - 1 leaves every entry unselected.
     */
    public void select(int index) {
        selected.clear();
        for (int i = 0; i < entries.size(); i++) {
            if (i == index) {
                selected.add(true);
            } else {
                selected.add(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnStyleSelectedListener(OnStyleSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnStyleSelectedListener {
        void onStyleSelected(int index);
    }
}
