/*
 * Callback for refreshing views: one item by holder and position, or in bulk from an object, a URL
 * with its response, or a flagged object.
 */
package com.selrorix.android.apps.customer.callback2;

import com.selrorix.android.apps.customer.base.entiy.FKResponseBaseEntity;

/**
 * View刷新接口
 */
public interface ViewUpdater {

    public void updateView(Object viewHolder, int postion);

    public void updateViews(Object object);

    public void updateViews(String url, FKResponseBaseEntity fKResponseBaseEntity);

    public void updateViews(String flag, Object object);


}
