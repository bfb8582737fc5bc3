/*
 * Host contract for the professionals list: it supplies the shared ProfessionalsPresenter,
 * receives sort changes, and receives the picked professional as a Service.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import com.selrorix.android.apps.customer_lite.model.Service;

/**
 * The host of the professionals list: holds its presenter, takes a new sort order and shows the
 * professional picked.
 */
public interface ProfessionalsCallbacks {

    ProfessionalsPresenter getPresenter();

    void onSortOrderChanged(SortOrder order);

    void onProfessionalSelected(Service service);
}
