/*
 * Callback that hands the host the Service the user checked on the professional screens.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import com.selrorix.android.apps.customer_lite.model.Service;

/**
 * The host of the professional screens: takes the service the user picked.
 */
public interface ServiceCheckListener {

    void returnChecked(Service checked);
}
