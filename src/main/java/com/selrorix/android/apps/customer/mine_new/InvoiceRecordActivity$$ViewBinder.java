/*
 * Binds the status bar, the invoice record list and the empty-state text of InvoiceRecordActivity
 * after the superclass binder runs. The back button is looked up only to attach a debouncing
 * listener that calls onViewClicked. That view is not stored, so unbind clears only the three
 * fields.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;
import com.selrorix.android.apps.customer.view.LRCustomListViewHideFoot;

public class InvoiceRecordActivity$$ViewBinder<T extends InvoiceRecordActivity> extends FKBaseActivity$$ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View topStatusBarView = finder.findRequiredView(source, R.id.top_status_bar, "field '"+"topStatusBar"+"'");
        target.topStatusBar = (View) topStatusBarView;
        View rvRecordView = finder.findRequiredView(source, R.id.rv_invoice_record, "field '"+"rvRecord"+"'");
        target.rvRecord = (LRCustomListViewHideFoot) finder.castView(rvRecordView, R.id.rv_invoice_record, "field '"+"rvRecord"+"'");

        View noContentView = finder.findRequiredView(source, R.id.tips_no_content, "field '"+"noContent"+"'");
        target.noContent = (TextView) finder.castView(noContentView, R.id.tips_no_content, "field '"+"noContent"+"'");

        // The description names only the method, since no field receives this view.
        View iv_stub = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        iv_stub.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked();

            }
        });
    }
    public void unbind(T target){
        super.unbind(target);
        target.topStatusBar = null;
        target.rvRecord = null;
        target.noContent = null;
    }
}
