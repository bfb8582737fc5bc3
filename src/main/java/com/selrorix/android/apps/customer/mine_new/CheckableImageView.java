/*
 * ImageView that acts as a checkbox. The checked flag chooses between a selected and a normal
 * circle drawable, and an optional listener is told about each real change of state. The starting
 * state is read from the view's XML attributes and defaults to unchecked.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.selrorix.android.apps.customer.R;

public class CheckableImageView extends ImageView implements Checkable {
    private boolean checked;

    public CheckableImageView(Context context) {
        this(context, null);
    }

    public CheckableImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.CheckableImageView);
        // Index 0 is the first attribute declared in the CheckableImageView styleable. If it is
        // not set in XML, the view starts unchecked.
        checked = tp.getBoolean(0, false);
        tp.recycle();
        setImageResource(checked ? R.drawable.circlebtn_icon_selected_1 : R.drawable.circlebtn_icon_normal);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing: the image is not reloaded and the listener
        // is not called. toggle always flips the value, so each toggle fires the listener exactly
        // once.
        if (this.checked != checked) {
            this.checked = checked;
            setImageResource(this.checked ? R.drawable.circlebtn_icon_selected_1 : R.drawable.circlebtn_icon_normal);
            if (listener != null) {
                listener.onCheckedChanged(this.checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * May be null. It is assigned only through setListener, so the constructor's initial state
     * never reaches it.
     */
    OnCheckedChangeListener listener;

    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    interface OnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }
}
