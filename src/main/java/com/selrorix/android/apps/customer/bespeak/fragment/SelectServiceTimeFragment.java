/*
 * Shows one day's slots in a grid and stores the pick in FKApplication's static indices, which
 * every page reads while drawing. The adapter maps grid positions to slot indices and keeps only
 * the slots the service is offered at, so a position and a slot can differ. Tapping an open slot
 * sets both indices and redraws. Every page also redraws in onResume, so a returning page shows a
 * pick made on another day.
 */
package com.selrorix.android.apps.customer.bespeak.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.application.FKApplication;
import com.selrorix.android.apps.customer.bespeak.bean.ServiceTimeBean;
import com.selrorix.android.apps.customer.shopcartactivity.bean.DateBeanUtil;

/**
 * One day's page of the date pager: its open half-hour slots. Tapping an open slot makes it the
 * chosen visit time (FKApplication.currentDateIndex / currentTimeIndex), which the booking
 * screens read.
 */
@SuppressLint("ValidFragment")
public class SelectServiceTimeFragment extends Fragment {
    private ServiceTimeBean.TimeslotsBean day;
    private int dateIndex;
    private SlotAdapter adapter;

    /**
     * Leaves day null and dateIndex 0; the adapter built from this turns a null day into an empty
     * grid.
     */
    public SelectServiceTimeFragment() {
    }

    /**
     * The day and its index are held in fields instead of arguments, which is what the
     * ValidFragment suppression covers.
     */
    public SelectServiceTimeFragment(ServiceTimeBean.TimeslotsBean day, int dateIndex) {
        this.day = day;
        this.dateIndex = dateIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_service_time, container, false);
        GridView grid = (GridView) view.findViewById(R.id.gv_service_time);
        adapter = new SlotAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Hidden slots shift grid positions, so the position is mapped through slotAt:
                // with presents "011", position 0 is slot 1.
                int slot = adapter.slotAt(position);
                // Tapping a full slot ('0') does nothing, and any earlier pick stays.
                if (day.getSlots().charAt(slot) == '1') {
                    // Both indices are written together, so the pick is always one (day, slot)
                    // pair, and a pick on another day is replaced.
                    FKApplication.currentDateIndex = dateIndex;
                    FKApplication.currentTimeIndex = slot;
                    // Redraws this page only; the other pages refresh in onResume.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter stays null until onCreateView has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The slots the service is given on (presents '1'), or all slots when presents is missing.
     */
    private class SlotAdapter extends BaseAdapter {
        private final int[] slots;

        SlotAdapter() {
            // A null day or a null slots string gives an empty grid instead of an exception.
            String s = day == null || day.getSlots() == null ? "" : day.getSlots();
            String presents = day == null ? null : day.getPresents();
            int n = 0;
            int[] all = new int[s.length()];
            for (int i = 0; i < s.length(); i++) {
                // A slot is kept when presents is missing, shorter than slots, or has '1' at that
                // index. With slots "1101" and presents "01", index 0 is dropped and slots 1, 2
                // and 3 are kept.
                if (presents == null || i >= presents.length() || presents.charAt(i) == '1') {
                    all[n++] = i;
                }
            }
            // all is sized for every slot; copying the first n entries gives an array exactly as
            // long as the kept count, which getCount returns.
            slots = new int[n];
            System.arraycopy(all, 0, slots, 0, n);
        }

        int slotAt(int position) {
            return slots[position];
        }

        @Override
        public int getCount() {
            return slots.length;
        }

        @Override
        public Object getItem(int position) {
            return slots[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_time_slot, parent, false);
            }
            TextView text = (TextView) convertView.findViewById(R.id.tv_slot_time);
            int slot = slots[position];
            boolean open = day.getSlots().charAt(slot) == '1';
            // A cell is selected only when both the day and the slot match, so the same slot index
            // on another day stays unselected.
            boolean chosen = FKApplication.currentDateIndex == dateIndex && FKApplication.currentTimeIndex == slot;
            // The label text comes from DateBeanUtil for the slot index, with a second line 约满
            // added when the slot is full.
            text.setText(DateBeanUtil.getDateTime(slot) + (open ? "" : "\n约满"));
            text.setEnabled(open);
            text.setSelected(chosen);
            return convertView;
        }
    }
}
