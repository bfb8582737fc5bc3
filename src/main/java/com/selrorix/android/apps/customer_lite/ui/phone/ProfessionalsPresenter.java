/*
 * Mutable criteria shared by the list and its host. They start unsorted on page 1, with no
 * listener until one is assigned.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

/**
 * What the professionals list is asked for: the sort order and page; the listener reloads the
 * list when the order changes.
 */
public class ProfessionalsPresenter {

    public SortOrder sortOrder = SortOrder.NONE;
    public int page = 1;
    public PresenterListener listener;
}
