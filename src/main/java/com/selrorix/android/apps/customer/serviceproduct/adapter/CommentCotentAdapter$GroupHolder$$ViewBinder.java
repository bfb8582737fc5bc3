/*
 * Binds the required ll_comment view from the source into GroupHolder.llComments, failing if the
 * layout lacks it, and clears the field on unbind.
 */
package com.selrorix.android.apps.customer.serviceproduct.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class CommentCotentAdapter$GroupHolder$$ViewBinder<T extends CommentCotentAdapter.GroupHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The string names the target field so a missing view produces a readable error.
        view = finder.findRequiredView(source, R.id.ll_comment, "field 'llComments'");
        target.llComments = finder.castView(view, R.id.ll_comment, "field 'llComments'");
    }

    @Override
    public void unbind(T target) {
        target.llComments = null;
    }
}
