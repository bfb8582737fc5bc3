/*
 * An integer stepper with minus and add buttons around an EditText that shows the value followed
 * by a unit suffix. The buttons change the value by one and clamp it to min and max. When canEdit
 * is set, tapping the number makes it focusable and opens the keyboard. While the field is focused
 * it shows the bare number, and the unit returns on focus loss. Every text change reparses the
 * value, caps it at max and notifies the listener. ButterKnife.bind runs first in initView because
 * everything after it uses the bound fields.
 */
package com.selrorix.android.apps.customer.bespeak.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.orders.actions.OrderNumberUtil;

public class NumberChooseView extends LinearLayout implements TextWatcher, View.OnFocusChangeListener {

    @Bind(R.id.minus)
    RelativeLayout minus;
    @Bind(R.id.number)
    EditText number;
    @Bind(R.id.add)
    RelativeLayout add;


    /**
     * Only gates the tap on the number field; it does not stop a field that already has focus from
     * being typed in.
     */
    boolean canEdit = true;

    int value = 1;
    String unit = "";


    /**
     * min is enforced only by the minus button and setMin. Typed text is capped only at max, so
     * with min 1 a typed 0 leaves value 0 and isBelowMin returns true.
     */
    int min = 1;
    int max = 99999;

    Context context;

    private InputMethodManager inputMethodManager;

    public NumberChooseView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NumberChooseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View content = LayoutInflater.from(context).inflate(R.layout.number_choose_layout, null, false);
        ButterKnife.bind(this, content);
        addView(content);
        setGravity(Gravity.CENTER);

        initInputMethodManager();
        // The field starts non-focusable, so a tap reaches onClick, which decides whether to allow
        // editing.
        number.setFocusable(false);
        number.addTextChangedListener(this);
        number.setOnFocusChangeListener(this);
    }


    public void setUnit(String unit) {
        this.unit = unit;
        number.setText(value + unit);
    }

    public void setMin(int min) {
        this.min = min;
        if (value < min) value = min;
        number.setText(value + unit);
    }

    /**
     * No clamping happens here, but setText triggers onTextChanged, which caps at max. For
     * example, setDefault(200) with max 99 ends with value 99 and the text "99" without the unit.
     */
    public void setDefault(int y) {
        value = y;
        number.setText(value + unit);
    }

    /**
     * Returns the clamped value. For example, value 120 followed by setMax(100) returns 100.
     */
    public int setMax(int max) {
        this.max = max;
        if (value > max) value = max;
        number.setText(value + unit);
        return value;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    private void initInputMethodManager() {
        inputMethodManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    @OnClick({R.id.add, R.id.minus, R.id.number})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                // The setText below also passes through onTextChanged, so the listener is notified
                // from that path as well as from the explicit call.
                value++;
                if (value > max) {
                    value = max;
                }
                number.setText(value + unit);
                hideKeyboard();
                if (changeListener != null) changeListener.onNumberChanged(value);
                break;
            case R.id.minus:
                value--;
                if (value < min) {
                    value = min;
                }
                number.setText(value + unit);
                hideKeyboard();
                if (changeListener != null) changeListener.onNumberChanged(value);
                break;
            case R.id.number:
                if (canEdit) {
                    number.setFocusable(true);
                    number.setFocusableInTouchMode(true);
                    number.requestFocus();
                    number.findFocus();
                    inputMethodManager.showSoftInput(number, InputMethodManager.SHOW_FORCED);
                } else {
                    number.setFocusable(false);
                }
                break;
        }
    }


    OnNumberChangeListener changeListener;

    public void setOnNumberCHangeLisnstener(OnNumberChangeListener listener) {
        changeListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The unit is stripped before parsing, so with unit "kg" the text "3kg" gives 3.
        // Programmatic setText calls from the buttons and setters also arrive here.
        value = OrderNumberUtil.parseInt(number.getText().toString().replace(unit,""));
        if (value > max) {
            value = max;
            // The text is rewritten without the unit and the cursor moved to the end. This setText
            // re-enters the method with value equal to max, so no further rewrite happens.
            number.setText(value + "");
            number.setSelection(number.getText().toString().length());
        }
        if (changeListener != null) changeListener.onNumberChanged(value);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // On gaining focus the unit is dropped so only digits are edited, and the cursor is placed
        // at the end.
        if (b) {
            number.setText(value + "");
            int len = number.getText().toString().length();
            if (len > 0) {
                number.setSelection(len);
            }
            inputMethodManager.showSoftInput(number, InputMethodManager.SHOW_FORCED);

        } else {
            // On losing focus the unit suffix is restored; the text watcher strips it again when
            // reparsing.
            number.setText(value + unit);

        }
    }

    public interface OnNumberChangeListener {
        void onNumberChanged(int value);
    }

    public boolean isBelowMin() {
        return value < min;
    }

    public int getMin() {
        return min;
    }

    public String getMinDescribe() {
        return min + unit;
    }

    /**
     * clearFocus triggers onFocusChange(false), which restores the unit. Making the field
     * non-focusable again sends the next tap back through onClick.
     */
    public void hideKeyboard() {
        number.clearFocus();
        number.setFocusable(false);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(number.getWindowToken(), 0);
        }
    }

}
