/*
 * A year/month/day picker built on the popup base: three equal-width wheels hold the years 1900 to
 * 2100, 12 months, and a day list that is rebuilt whenever the year or month settles, so its
 * length matches that month. Wheel indexes map straight onto Calendar fields (year offset from
 * START_YEAR, zero-based month, day index plus one), and confirm turns them back into a Date for
 * the listener. It starts on today's date.
 */
package com.selrorix.android.apps.customer.pickview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.pickview.adapter.ArrayWheelAdapter;
import com.selrorix.android.apps.customer.pickview.lib.WheelView;
import com.selrorix.android.apps.customer.pickview.listener.OnItemSelectedListener;
import com.selrorix.android.apps.customer.pickview.view.BasePickView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 年月日选择框
 */
public class TimePickerView extends BasePickView {
    /**
     * Year wheel index i is START_YEAR + i; both setTime and the confirm handler rely on this
     * offset.
     */
    private static final int START_YEAR = 1900;
    /**
     * Inclusive upper bound, so the year wheel holds 201 entries.
     */
    private static final int END_YEAR = 2100;

    /**
     * Only one layout exists, and the constructor ignores the value passed in.
     */
    public enum Type {
        YEAR_MONTH_DAY
    }

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pickerview_wheels, contentContainer);
        LinearLayout wheels = (LinearLayout) view.findViewById(R.id.wheels_container);
        yearWheel = addWheel(wheels);
        monthWheel = addWheel(wheels);
        dayWheel = addWheel(wheels);
        // range labels each number with a unit suffix, e.g. "1900年".
        yearWheel.setAdapter(new ArrayWheelAdapter<>(range(START_YEAR, END_YEAR, "年")));
        monthWheel.setAdapter(new ArrayWheelAdapter<>(range(1, 12, "月")));
        // Shared by the year and month wheels: after either one settles, the days are rebuilt for
        // the new month, and the current day index is kept where it fits.
        OnItemSelectedListener updateDays = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Trace: 31 March is selected (index 30) and the month moves to April, which has
                // 30 days; the index is clamped to 29, i.e. 30 April.
                updateDays(dayWheel.getCurrentItem());
            }
        };
        yearWheel.setOnItemSelectedListener(updateDays);
        monthWheel.setOnItemSelectedListener(updateDays);
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSelectListener != null) {
                    Calendar c = Calendar.getInstance();
                    // clear() drops the current time-of-day fields, so the reported Date is
                    // midnight of the chosen day in the default time zone.
                    c.clear();
                    // The month wheel index is already Calendar's zero-based month; the day index
                    // is one less than the day of the month.
                    c.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(),
                            dayWheel.getCurrentItem() + 1);
                    timeSelectListener.onTimeSelect(c.getTime());
                }
                dismiss();
            }
        });
        // Must come after the adapters and listeners are set: setTime places year and month and
        // then builds the day wheel, which has no adapter until then.
        setTime(new Date());
    }

    /**
     * Width 0 with weight 1 on each wheel splits the row equally among the three.
     */
    private WheelView addWheel(LinearLayout wheels) {
        WheelView wheel = new WheelView(context);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /**
     * Both ends are inclusive; from greater than to gives an empty list.
     */
    private static List<String> range(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i + unit);
        }
        return list;
    }

    /**
     * 按选中的年月设置天数, 尽量保持选中的日
     */
    private void updateDays(int dayIndex) {
        // The month length is taken from the first of the selected month, so February gives 29
        // days in 2024 and 28 in 2023. setAdapter resets the day wheel to 0, which is why the
        // wanted index is passed in and applied again afterwards.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setAdapter(new ArrayWheelAdapter<>(range(1, days, "日")));
        dayWheel.setCurrentItem(Math.min(dayIndex, days - 1));
    }

    /**
     * A null date means now. A year outside 1900–2100 gives an index that setCurrentItem wraps
     * while the wheels are cyclic (e.g. 2150 → index 250 → 49 → 1949) or clamps after
     * setCyclic(false).
     */
    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date == null ? new Date() : date);
        yearWheel.setCurrentItem(c.get(Calendar.YEAR) - START_YEAR);
        monthWheel.setCurrentItem(c.get(Calendar.MONTH));
        // Converts the 1-based day of the month to a 0-based index; updateDays also rebuilds the
        // day list for the month just set.
        updateDays(c.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /**
     * Changes no current selection; it only alters how later drags and out-of-range indexes
     * behave.
     */
    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
