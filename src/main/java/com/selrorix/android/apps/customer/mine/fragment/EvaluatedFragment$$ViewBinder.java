/*
 * Connects EvaluatedFragment's three view fields to views in its inflated layout: bind looks up
 * each one by id and casts it into the matching field, and unbind sets all three fields back to
 * null.
 */
package com.selrorix.android.apps.customer.mine.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.view.LRCustomListView;

public class EvaluatedFragment$$ViewBinder<T extends com.selrorix.android.apps.customer.mine.fragment.EvaluatedFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws if the id is missing from the layout, and its description string
     * names the field in that error. A layout that drops listView, ll_show_loading or
     * ll_empty_order therefore fails at bind time, not at first use.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
        target.mListView = (LRCustomListView) finder.castView(view, R.id.listView, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.ll_show_loading, "field 'llShowLoading'");
        target.llShowLoading = (LinearLayout) finder.castView(view, R.id.ll_show_loading, "field 'llShowLoading'");
        view = finder.findRequiredView(source, R.id.ll_empty_order, "field 'llEmpty'");
        target.llEmpty = (LinearLayout) finder.castView(view, R.id.ll_empty_order, "field 'llEmpty'");
    }

    /**
     * After this runs the fragment's fields are null, which is why the fragment's handler and
     * network callbacks check them before use.
     */
    @Override
    public void unbind(T target) {
        target.mListView = null;
        target.llShowLoading = null;
        target.llEmpty = null;
    }
}
