/*
 * Binds the status bar view and back button of InvoiceNotice after the superclass binder runs. The
 * back button is cast to FrameLayout and gets a debouncing listener that calls the no-argument
 * onViewClicked. unbind nulls both fields after the superclass clears its own.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class InvoiceNotice$$ViewBinder<T extends InvoiceNotice> extends FKBaseActivity$$ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View topStatusBarView = finder.findRequiredView(source, R.id.top_status_bar, "field '"+"topStatusBar"+"'");
        target.topStatusBar = (View) topStatusBarView;
        View ivBackView = finder.findRequiredView(source, R.id.iv_back, "field '"+"ivBack"+"'" +
                " and method '" + "onViewClicked" + "'");
        target.ivBack = (FrameLayout) finder.castView(ivBackView, R.id.iv_back, "field '"+"ivBack"+"'");
        ivBackView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                // The target's click method takes no view, so the clicked view is not passed on.
                target.onViewClicked();

            }
        });
    }
    public void unbind(T target) {
        super.unbind(target);
        target.topStatusBar = null;
        target.ivBack = null;
    }
}
