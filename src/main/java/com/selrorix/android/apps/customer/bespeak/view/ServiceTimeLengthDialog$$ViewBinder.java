/*
 * ButterKnife binder for ServiceTimeLengthDialog. It finds the confirm TextView and attaches a
 * click listener that calls the dialog's onClick. It also finds the WebView, and unbind clears
 * both fields.
 */
package com.selrorix.android.apps.customer.bespeak.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;

public class ServiceTimeLengthDialog$$ViewBinder<T extends ServiceTimeLengthDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both the field assignment and the click listener, so the listener is
        // attached to the same view that is stored.
        view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
        target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
        // DebouncingOnClickListener suppresses rapid repeated clicks, so one burst of taps calls
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }
        });
        target.webview = finder.castView((View) finder.findRequiredView(source, R.id.webview, "field 'webview'"), R.id.webview, "field 'webview'");
    }

    @Override
    public void unbind(T target) {
        target.confirm = null;
        target.webview = null;
    }
}
