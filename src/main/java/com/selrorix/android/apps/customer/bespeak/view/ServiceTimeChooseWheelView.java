/*
 * Compound view with two wheel pickers whose indices are reported together. The constructor
 * inflates the layout and binds the fields, so every setter can use the wheels. Data arrives
 * either as two plain lists through setItems or as grouped maps through setData. Both paths end in
 * setupWheels, which installs adapters, touch handling and selection listeners. Once groupedData
 * is set, moving the first wheel reloads the second wheel from the chosen group. Each change is
 * reported through OnTimeChangeListener.
 */
package com.selrorix.android.apps.customer.bespeak.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.pickview.adapter.ArrayWheelAdapter;
import com.selrorix.android.apps.customer.pickview.lib.WheelView;
import com.selrorix.android.apps.customer.pickview.listener.OnItemSelectedListener;
import com.selrorix.android.apps.customer.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceTimeChooseWheelView extends LinearLayout {
    @Bind(R.id.wheel_view1) WheelView wheelView1;
    @Bind(R.id.wheel_view2) WheelView wheelView2;
    @Bind(R.id.divideing_line) View divideingLine;
    @Bind(R.id.layout2) View layout2;
    Context context;
    /**
     * Backing lists for the two wheels. In grouped mode secondItems is refilled in place each time
     * the first wheel moves.
     */
    List<String> firstItems;
    List<String> secondItems;

    ArrayWheelAdapter<String> firstAdapter;
    ArrayWheelAdapter<String> secondAdapter;
    /**
     * Positions last reported by the wheels' selection listeners. Java starts both at 0.
     */
    public int selectedIndex1, selectedIndex2;
    /**
     * Non-null only after setData, and it is what switches the first wheel's listener into reload
     * mode.
     */
    List<Map<String, Object>> groupedData;

    public ServiceTimeChooseWheelView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ServiceTimeChooseWheelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 设置两个item，如果是单个itemview，传第二个值为null
     */
    public void setItems(List<String> firstItems, List<String> secondItems) {
        this.firstItems = firstItems;
        this.secondItems = secondItems;
        // The lists are stored before this check, so a null first list still overwrites them, but
        // the wheels are left as they were.
        if (firstItems == null) {
            LogUtil.log(">>>>>>>>>>", "时间选择器数据为null");
            return;
        }
        // With no second list, the second column and its divider are hidden and the picker shows a
        // single wheel.
        if (secondItems == null) {
            layout2.setVisibility(GONE);
            divideingLine.setVisibility(GONE);
        }
        setupWheels();
    }

    /**
     * Each group must hold a String under "name" and a List<String> under "list". For example,
     * groups Mon [9:00, 10:00] and Tue [14:00] give a first wheel of Mon, Tue and a second wheel
     * of 9:00, 10:00. An empty groupedData fails at get(0).
     */
    public void setData(List<Map<String, Object> > groupedData) {
        this.groupedData = groupedData;
        firstItems = new ArrayList<>();
        secondItems = new ArrayList<>();
        for (Map<String, Object> groupData : groupedData) {
            firstItems.add((String) groupData.get("name"));

        }
        // The list is copied rather than referenced, so the later clear() in the first wheel's
        // listener never empties a group's own list.
        secondItems.addAll((List<String>)groupedData.get(0).get("list"));
        setupWheels();
    }

    private void initView() {
        this.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.service_time_choose_wheelview, null, false);
        // Binding has to happen before the view is added or any data is set, because setItems and
        // setupWheels use the bound fields directly.
        ButterKnife.bind(this, view);
        this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void setupWheels() {
        // Either list may be null, in which case that wheel keeps whatever adapter it had.
        if (firstItems != null) {
            firstAdapter = new ArrayWheelAdapter<>(firstItems);
            wheelView1.setAdapter(firstAdapter);
        }
        if (secondItems != null) {
            secondAdapter = new ArrayWheelAdapter<>(secondItems);
            wheelView2.setAdapter(secondAdapter);
        }
        wheelView1.setCyclic(false);
        wheelView2.setCyclic(false);
        wheelView1.setCurrentItem(0);
        wheelView2.setCurrentItem(0);
        // Keep the parent from intercepting touches while a wheel is being scrolled
        wheelView1.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The wheel's direct parent receives the request, and Android passes it further up
                // to every ancestor.
                ViewGroup parent = (ViewGroup) v.getParent();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        parent.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        parent.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        parent.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false leaves the event to the wheel's own scrolling logic.
                return false;
            }
        });
        // Same touch handling as the first wheel.
        wheelView2.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewGroup parent = (ViewGroup) v.getParent();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        parent.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        parent.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        parent.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;

            }
        });
        wheelView1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedIndex1 = index;
                if (groupedData != null) {
                    // Example: picking index 1 replaces the second wheel's entries with group 1's
                    // "list" and builds a new adapter over it.
                    secondItems.clear();
                    List<String> secList = (List<String>) groupedData.get(index).get("list");
                    secondItems.addAll(secList);
                    secondAdapter = new ArrayWheelAdapter<>(secondItems);
                    wheelView2.setAdapter(secondAdapter);
                    // The second wheel resets to its first entry, and selectedIndex2 follows it.
                    wheelView2.setCurrentItem(0);
                    selectedIndex2 = 0;
                }
                // Because the reset runs first, a grouped change reports (index, 0).
                if (listener != null) {
                    listener.onTimeSelected(selectedIndex1, selectedIndex2);
                }
            }
        });
        wheelView2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The second wheel only updates its own index; the first wheel's value is reported
                // unchanged.
                selectedIndex2 = index;
                if (listener != null) {
                    listener.onTimeSelected(selectedIndex1, selectedIndex2);
                }
            }
        });
    }

    /**
     * The indices are positions in the first and second wheels' current item lists.
     */
    public interface OnTimeChangeListener {
        void onTimeSelected(int selectedIndex1, int selectedIndex2);
    }

    /**
     * Only one listener is kept; each call to the setter replaces the previous one, and null means
     * no callback.
     */
    OnTimeChangeListener listener;

    public void setOnWheelViewListener(OnTimeChangeListener listener) {
        this.listener = listener;
    }

}
