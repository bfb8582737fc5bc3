/*
 * Callback the day-and-time picker uses to hand back the chosen work duration; its only method is
 * marked deprecated.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import com.selrorix.android.apps.customer_lite.interaction.model.SimpleObject;

/**
 * What the day and time picker reports its choice to.
 */
public interface BookingNavigator {

    @Deprecated
    void selectTime(SimpleObject workDuration);
}
