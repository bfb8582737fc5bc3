/*
 * Binds four required views from an item_product_comment row into
 * ProductCommentListAdapter.ViewHolder: the user icon, the rating bar, the time text and the
 * nested expandable list. Each lookup fails if its id is missing, and the cast targets the field's
 * declared type. unbind sets all four back to null.
 */
package com.selrorix.android.apps.customer.serviceproduct.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.view.MineExpListVeiw;

public class ProductCommentListAdapter$ViewHolder$$ViewBinder<T extends ProductCommentListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
        target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
        view = finder.findRequiredView(source, R.id.rb_prduct_ratebar, "field 'rbPrductRatebar'");
        target.rbPrductRatebar = finder.castView(view, R.id.rb_prduct_ratebar, "field 'rbPrductRatebar'");
        view = finder.findRequiredView(source, R.id.comment_time, "field 'commentTime'");
        target.commentTime = finder.castView(view, R.id.comment_time, "field 'commentTime'");
        // The cast yields the custom MineExpListVeiw type declared on the holder field.
        view = finder.findRequiredView(source, R.id.expandablelistview, "field 'expandablelistview'");
        target.expandablelistview = finder.castView(view, R.id.expandablelistview, "field 'expandablelistview'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the row views.
        target.userIcon = null;
        target.rbPrductRatebar = null;
        target.commentTime = null;
        target.expandablelistview = null;
    }
}
