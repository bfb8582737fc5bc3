/*
 * Binds the withdrawal record screen's list view and empty-list warning text onto the activity.
 * The base activity binder binds its own fields first, and unbind clears the base fields before
 * these two.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class WithdrawalsRecordActivity$$ViewBinder<T extends WithdrawalsRecordActivity>
        extends FKBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an error naming the field if the layout lacks this id, so
        // both ids must exist in the bound layout.
        view = finder.findRequiredView(source, R.id.wthdrawals_record_listview, "field 'wthdrawalsRecordListview'");
        target.wthdrawalsRecordListview = finder.castView(view, R.id.wthdrawals_record_listview,
                "field 'wthdrawalsRecordListview'");
        view = finder.findRequiredView(source, R.id.wthdrawals_record_warn, "field 'wthdrawalsRecordWarn'");
        target.wthdrawalsRecordWarn = finder.castView(view, R.id.wthdrawals_record_warn, "field " +
                "'wthdrawalsRecordWarn'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.wthdrawalsRecordListview = null;
        target.wthdrawalsRecordWarn = null;
    }
}
