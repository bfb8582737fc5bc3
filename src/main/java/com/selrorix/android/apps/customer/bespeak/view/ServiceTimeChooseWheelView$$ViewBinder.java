/*
 * ButterKnife binder that looks up the four required child views of a ServiceTimeChooseWheelView
 * in the inflated source and stores them in the target's fields. unbind clears those same fields
 * again. The string passed with each lookup names the field, so a missing id produces an error
 * that says which binding failed.
 */
package com.selrorix.android.apps.customer.bespeak.view;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.pickview.lib.WheelView;

public class ServiceTimeChooseWheelView$$ViewBinder<T extends ServiceTimeChooseWheelView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView turns the found view into the WheelView field type, and findRequiredView fails
        // at once if the id is missing from the layout.
        target.wheelView1 = finder.castView((View) finder.findRequiredView(source, R.id.wheel_view1, "field 'wheelView1'"), R.id.wheel_view1, "field 'wheelView1'");
        target.wheelView2 = finder.castView((View) finder.findRequiredView(source, R.id.wheel_view2, "field 'wheelView2'"), R.id.wheel_view2, "field 'wheelView2'");
        // The divider and the second column are kept as plain View, so they are stored without a
        // cast.
        target.divideingLine = finder.findRequiredView(source, R.id.divideing_line, "field 'divideingLine'");
        target.layout2 = finder.findRequiredView(source, R.id.layout2, "field 'layout2'");
    }

    @Override
    public void unbind(T target) {
        // Only the target's references are cleared here; the views themselves are left untouched.
        target.wheelView1 = null;
        target.wheelView2 = null;
        target.divideingLine = null;
        target.layout2 = null;
    }
}
