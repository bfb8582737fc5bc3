/*
 * A single-column option picker: it inflates the shared wheels layout into the base popup's
 * content area, adds one WheelView that fills the row, and on confirm reports the wheel's index to
 * the listener before closing. Callers fill it with setPicker before showing it, and cancel only
 * closes it.
 */
package com.selrorix.android.apps.customer.pickview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.pickview.adapter.ArrayWheelAdapter;
import com.selrorix.android.apps.customer.pickview.lib.WheelView;
import com.selrorix.android.apps.customer.pickview.view.BasePickView;

import java.util.ArrayList;

/**
 * 单列选项选择框
 */
public class OptionsPicker extends BasePickView {
    /**
     * The only wheel; its current index is what the confirm button reports.
     */
    private final WheelView wheel;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPicker(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pickerview_wheels, contentContainer);
        LinearLayout wheels = (LinearLayout) view.findViewById(R.id.wheels_container);
        wheel = new WheelView(context);
        // Width 0 with weight 1 makes the wheel take the whole width of the container row.
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsSelectListener != null) {
                    // Only the first argument carries a choice; the other two are always 0 because
                    // there is one column.
                    optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0);
                }
                dismiss();
            }
        });
    }

    /**
     * Replacing the adapter puts the wheel back on index 0 with no scroll offset, so call
     * setSelectOptions after this, not before.
     */
    public void setPicker(ArrayList<String> options) {
        wheel.setAdapter(new ArrayWheelAdapter<>(options));
    }

    public void setCyclic(boolean cyclic) {
        wheel.setCyclic(cyclic);
    }

    /**
     * Out-of-range indexes wrap while the wheel is cyclic (the default) and are clamped otherwise;
     * with 3 options, 4 becomes 1 when cyclic and 2 when not. Before setPicker there are no items,
     * so any index becomes 0.
     */
    public void setSelectOptions(int option) {
        wheel.setCurrentItem(option);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.optionsSelectListener = listener;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
