/*
 * Backs a sectioned city list. setRegions sorts a copy of the cities by the upper-cased first
 * character of their letter. getPositionForSection finds the row where a letter starts, and
 * getView shows a letter header only on the first row of each run. A tap saves the city's zip code
 * and name to AppPrefs and finishes the context when it is an Activity.
 */
package com.selrorix.android.apps.customer.homeactivity.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.adapter.BaseListAdapter;
import com.selrorix.android.apps.customer.homeactivity.bean.CityEntityC;
import com.selrorix.android.apps.customer.util.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 城市列表: cities under their A-Z letter; tapping a city makes it the current city and closes
 * the chooser.
 */
public class CityListAdapter extends BaseListAdapter<CityEntityC.RegionsBean> {

    public CityListAdapter(Context context) {
        super(context, new ArrayList<CityEntityC.RegionsBean>());
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made to it alter what the adapter
     * shows.
     */
    public List<CityEntityC.RegionsBean> getRegions() {
        return dataList;
    }

    /**
     * Keeps the cities in A-Z order of their letter, so each letter is one section.
     */
    public void setRegions(List<CityEntityC.RegionsBean> regions) {
        // Sorting a copy leaves the caller's list unchanged. Collections.sort is stable, so cities
        // that share a letter keep their given order.
        List<CityEntityC.RegionsBean> sorted = new ArrayList<>(regions);
        Collections.sort(sorted, new Comparator<CityEntityC.RegionsBean>() {
            @Override
            public int compare(CityEntityC.RegionsBean a, CityEntityC.RegionsBean b) {
                return Character.compare(letterOf(a), letterOf(b));
            }
        });
        // This does not call notifyDataSetChanged, so the caller must refresh the list.
        dataList = sorted;
    }

    /**
     * Position of the first city under the letter, or -1 when none has it.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < dataList.size(); i++) {
            // The argument is upper-cased, so 'b' finds rows under 'B'. Because the list is
            // sorted, the first match in this scan is where the section starts.
            if (Character.toUpperCase(section) == letterOf(i)) {
                return i;
            }
        }
        return -1;
    }

    private char letterOf(int position) {
        return letterOf(dataList.get(position));
    }

    private static char letterOf(CityEntityC.RegionsBean region) {
        String letter = region.getLetter();
        // A missing or empty letter groups under '#', which sorts before every letter because '#'
        // is 35 and 'A' is 65.
        return TextUtils.isEmpty(letter) ? '#' : Character.toUpperCase(letter.charAt(0));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_list, parent, false);
        }
        TextView letter = (TextView) convertView.findViewById(R.id.tv_letter);
        TextView name = (TextView) convertView.findViewById(R.id.tv_city_name);
        final CityEntityC.RegionsBean region = dataList.get(position);
        // A header appears when a row's letter differs from the row above, e.g. rows A, A, B show
        // headers at positions 0 and 2.
        if (position == 0 || letterOf(position) != letterOf(position - 1)) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(String.valueOf(letterOf(position)));
        } else {
            letter.setVisibility(View.GONE);
        }
        name.setText(region.getName());
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs.getInstance(context).setZipCode(region.getZipcode());
                AppPrefs.getInstance(context).setCityName(region.getName());
                // Only an Activity context is finished; with any other context the city is saved
                // but the screen stays open.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        return convertView;
    }
}
