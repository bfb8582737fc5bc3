/*
 * Binds the required user_comment and ll_root views into ItemHolder's fields, in that order, each
 * lookup failing if its id is absent from the source layout. unbind nulls both fields so the
 * holder stops referencing the inflated row.
 */
package com.selrorix.android.apps.customer.serviceproduct.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class CommentCotentAdapter$ItemHolder$$ViewBinder<T extends CommentCotentAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_comment, "field 'userComment'");
        target.userComment = finder.castView(view, R.id.user_comment, "field 'userComment'");
        // castView converts the found View to the field's declared LinearLayout type.
        view = finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
        target.llRoot = finder.castView(view, R.id.ll_root, "field 'llRoot'");
    }

    @Override
    public void unbind(T target) {
        target.userComment = null;
        target.llRoot = null;
    }
}
