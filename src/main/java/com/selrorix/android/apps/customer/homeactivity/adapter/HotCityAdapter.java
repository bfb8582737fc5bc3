/*
 * Lists hot cities as text cells, drawing data from a list given through setCities after the
 * adapter is built. Each cell shows the city's service name. The text colour follows the city's
 * select flag: black when unselected, text_color_black when selected, over the same bordered
 * background either way.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.homeactivity.bean.HotCityBean;

import java.util.List;

/**
 * 热门城市
 */

public class HotCityAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Null until setCities runs; getCount and getView dereference it, so setCities must come
     * first.
     */
    private List<HotCityBean> cities;

    public HotCityAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself and does not call notifyDataSetChanged, so the caller must
     * refresh the view after swapping lists.
     */
    public void setCities(List<HotCityBean> cities) {
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up the name view only for a new cell; reused cells get it from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_city, null);
            holder.name = (TextView) convertView.findViewById(R.id.city_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(cities.get(position).getService_name());
        // Both branches set the background and colour, so a reused cell never keeps the colour of
        // its previous city.
        if (! cities.get(position).isSelect()) {
            holder.name.setBackgroundResource(R.drawable.gray_boder_white_shape);
            holder.name.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.name.setBackgroundResource(R.drawable.gray_boder_white_shape);
            holder.name.setTextColor(context.getResources().getColor(R.color.text_color_black));
        }
        return convertView;
    }

    class ViewHolder{
        TextView name;
    }
}
