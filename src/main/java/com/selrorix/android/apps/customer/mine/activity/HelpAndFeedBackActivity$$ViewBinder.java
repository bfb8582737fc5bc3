/*
 * Binds the help screen's seven view fields and routes clicks on the three action rows to the
 * activity's single onClick(View). On unbind the base class is cleared first, then each field this
 * binder assigned is set back to null.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class HelpAndFeedBackActivity$$ViewBinder<T extends HelpAndFeedBackActivity> extends FKBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack'");
        target.llNavBack = finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
        view = finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle'");
        target.textViewNavTitle = finder.castView(view, R.id.textView_nav_title, "field 'textViewNavTitle'");
        view = finder.findRequiredView(source, R.id.lv_help, "field 'lvHelp'");
        target.lvHelp = finder.castView(view, R.id.lv_help, "field 'lvHelp'");
        view = finder.findRequiredView(source, R.id.online_kefu, "field 'onlineKefu'");
        target.onlineKefu = finder.castView(view, R.id.online_kefu, "field 'onlineKefu'");
        view = finder.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback'");
        target.tvFeedback = finder.castView(view, R.id.tv_feedback, "field 'tvFeedback'");
        view = finder.findRequiredView(source, R.id.bottom_buttons, "field 'bottomButtons'");
        target.bottomButtons = finder.castView(view, R.id.bottom_buttons, "field 'bottomButtons'");
        view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
        // The field is declared as a plain View, so the found view is assigned without castView.
        view = finder.findRequiredView(source, R.id.ll_call_kefu, "field 'llCallKefu' and method 'onClick'");
        target.llCallKefu = view;
        // All three listeners pass the clicked view, and the activity switches on its id to pick
        // the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        // These rows are bound for clicks only, with no field, so unbind has nothing to clear for
        // them.
        view = finder.findRequiredView(source, R.id.ll_online_kefu, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_feedback, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Only the eight assigned fields are nulled; the listeners stay on the views.
        target.llNavBack = null;
        target.textViewNavTitle = null;
        target.lvHelp = null;
        target.onlineKefu = null;
        target.tvFeedback = null;
        target.bottomButtons = null;
        target.rootLayout = null;
        target.llCallKefu = null;
    }
}
