/*
 * Connects the invite screen's views to the fields of an InviteFriendActivity and sends clicks on
 * the back row and the four share rows to the activity's single onClick method. bind runs after
 * the parent binder has filled the inherited fields, and unbind clears the same fields after the
 * parent's unbind.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class InviteFriendActivity$$ViewBinder<T extends InviteFriendActivity> extends FKBaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws when the id is absent from the layout, so every id bound here
        // must exist in the content view set before binding.
        view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'imageViewNavBack' and method 'onClick'");
        target.imageViewNavBack = finder.castView(view, R.id.ll_nav_back, "field 'imageViewNavBack'");
        // The back row and all share rows use one handler, so onClick tells them apart by view id.
        // The debouncing listener ignores a new click until the previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The title view gets no listener. It is only looked up and cast.
        target.textViewNavTitle = finder.castView(finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle'"), R.id.textView_nav_title, "field 'textViewNavTitle'");
        view = finder.findRequiredView(source, R.id.ll_shareto_wx, "field 'llSharetoWx' and method 'onClick'");
        target.llSharetoWx = finder.castView(view, R.id.ll_shareto_wx, "field 'llSharetoWx'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_shareto_pyq, "field 'llSharetoPyq' and method 'onClick'");
        target.llSharetoPyq = finder.castView(view, R.id.ll_shareto_pyq, "field 'llSharetoPyq'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_shareto_qq, "field 'llSharetoQq' and method 'onClick'");
        target.llSharetoQq = finder.castView(view, R.id.ll_shareto_qq, "field 'llSharetoQq'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_shareto_wb, "field 'llSharetoWb' and method 'onClick'");
        target.llSharetoWb = finder.castView(view, R.id.ll_shareto_wb, "field 'llSharetoWb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // This nulls exactly the six fields set in bind, so any field added to bind needs a
        // matching line here.
        target.imageViewNavBack = null;
        target.textViewNavTitle = null;
        target.llSharetoWx = null;
        target.llSharetoPyq = null;
        target.llSharetoQq = null;
        target.llSharetoWb = null;
    }
}
