/*
 * Callback with the tapped day view and its child index in the picker.
 */
package com.selrorix.android.apps.customer_lite.ui.widget;

import android.view.View;

/**
 * Told which day of a ServiceDatePicker the user tapped.
 */
public interface DaySelectListener {

    void onDaySelected(View view, int position);
}
