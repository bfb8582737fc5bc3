/*
 * Feeds a grid of products, where each cell shows a name and an image taken from a drawable
 * resource id. getItem passes through getProduct to the list, and getView reuses cells through a
 * ViewHolder stored as the view's tag.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.homeactivity.bean.ProdctBean;

import java.util.List;

public class ProductGridAdapter extends BaseAdapter {

    /**
     * Kept by reference and indexed directly by getCount and getView, so it must be non-null.
     */
    private List<ProdctBean> products;
    private Context context;
    private int columns;//列数


    public ProductGridAdapter(Context context, List<ProdctBean> products, int width, int columns) {
        this.context = context;
        this.products = products;
        this.columns = columns;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    /**
     * Typed accessor behind getItem; throws for a position outside the list.
     */
    public ProdctBean getProduct(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position is returned as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_home_mine_gird_item_view, null);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.image = (ImageView) convertView.findViewById(R.id.item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with "" gives the text "null" for a null name rather than throwing.
        holder.name.setText("" + products.get(position).getName());
        // setImageResource takes an int, so getUrl supplies a drawable resource id and the picture
        // comes from the app's own resources.
        holder.image.setImageResource(products.get(position).getUrl());
        return convertView;
    }

    /**
     * Static so holders keep no reference to the adapter; it caches the two child views of one
     * cell.
     */
    static class ViewHolder {
        private TextView name;
        private ImageView image;
    }
}
