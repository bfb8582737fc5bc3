/*
 * Binds FedBackActivity's input box, send view and character counter from the layout after the
 * base binder runs, and wires a click on the send view to the activity's onClick. On unbind it
 * clears the three fields again.
 */
package com.selrorix.android.apps.customer.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class FedBackActivity$$ViewBinder<T extends FedBackActivity> extends FKBaseActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.fedBack_input, "field 'fedBackInput'");
        target.fedBackInput = finder.castView(view, R.id.fedBack_input, "field 'fedBackInput'");
        // The description names both the field and the click method because this one view serves
        // both.
        view = finder.findRequiredView(source, R.id.fedBack, "field 'fedBack' and method 'onClick'");
        target.fedBack = finder.castView(view, R.id.fedBack, "field 'fedBack'");
        // The debouncing wrapper drops taps that arrive before it re-enables itself on the next
        // main-thread post, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.fedBack_input_count, "field 'textCount'");
        target.textCount = finder.castView(view, R.id.fedBack_input_count, "field 'textCount'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.fedBackInput = null;
        target.fedBack = null;
        target.textCount = null;
    }
}
