/*
 * Copies the three views that CustomerServiceActivity marks with @Bind into its fields once the
 * base binder has bound its own views, and on unbind clears the same three fields after the base
 * unbind runs.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;
import com.selrorix.android.apps.customer.view.LRCustomListView;

public class CustomerServiceActivity$$ViewBinder<T extends CustomerServiceActivity> extends FKBaseActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted field description if the id is absent from the
        // bound layout, so each of these ids must exist in the content view.
        view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.ll_show_loading, "field 'llShowLoading'");
        target.llShowLoading = finder.castView(view, R.id.ll_show_loading, "field 'llShowLoading'");
        view = finder.findRequiredView(source, R.id.ll_empty_order, "field 'llEmpty'");
        target.llEmpty = finder.castView(view, R.id.ll_empty_order, "field 'llEmpty'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mListView = null;
        target.llShowLoading = null;
        target.llEmpty = null;
    }
}
