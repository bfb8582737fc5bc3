/*
 * Connects the activity's layout views to its fields and click handlers through ButterKnife's
 * Finder, after the parent binder has bound the base-class views. bind looks up each required view
 * by resource id and casts it wherever the field type is narrower than View. It also installs
 * debounced click listeners that send both the back button and the invoice button to the single
 * onViewClicked method. unbind nulls the same fields after the parent unbind, so the activity
 * holds no view references once released.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class RemainDetailActivity$$ViewBinder<T extends RemainDetailActivity> extends FKBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails when the id is not in the layout. The quoted description names
        // the field in that error, so the string must match the field it fills.
        view = finder.findRequiredView(source, R.id.top_status_bar, "field 'topStatusBar'");
        // topStatusBar is declared as a plain View, so no castView step is needed; the other
        // fields go through castView to their declared widget types.
        target.topStatusBar = view;
        view = finder.findRequiredView(source, R.id.indicator_my_order, "field 'indicatorMyOrder'");
        target.indicatorMyOrder = finder.castView(view, R.id.indicator_my_order, "field 'indicatorMyOrder'");
        view = finder.findRequiredView(source, R.id.rv_charge, "field 'rvCharge'");
        target.rvCharge = finder.castView(view, R.id.rv_charge, "field 'rvCharge'");
        view = finder.findRequiredView(source, R.id.rv_consume, "field 'rvConsume'");
        target.rvConsume = finder.castView(view, R.id.rv_consume, "field 'rvConsume'");
        view = finder.findRequiredView(source, R.id.fl_charge, "field 'flCharge'");
        target.flCharge = finder.castView(view, R.id.fl_charge, "field 'flCharge'");
        view = finder.findRequiredView(source, R.id.fl_consume, "field 'flConsume'");
        target.flConsume = finder.castView(view, R.id.fl_consume, "field 'flConsume'");
        view = finder.findRequiredView(source, R.id.tips_charge, "field 'tipsCharge'");
        target.tipsCharge = finder.castView(view, R.id.tips_charge, "field 'tipsCharge'");
        view = finder.findRequiredView(source, R.id.tips_consume, "field 'tipsConsume'");
        target.tipsConsume = finder.castView(view, R.id.tips_consume, "field 'tipsConsume'");
        view = finder.findRequiredView(source, R.id.apply_invoice, "method 'onViewClicked'");
        // ButterKnife's debouncing listener ignores a second click that arrives before it
        // re-enables clicks on the main thread. This keeps a quick double tap from opening the
        // invoice screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears only the fields this binder assigned. The click listeners set in bind stay
        // attached to their views.
        super.unbind(target);

        target.topStatusBar = null;
        target.indicatorMyOrder = null;
        target.rvCharge = null;
        target.rvConsume = null;
        target.flCharge = null;
        target.flConsume = null;
        target.tipsCharge = null;
        target.tipsConsume = null;
    }
}
