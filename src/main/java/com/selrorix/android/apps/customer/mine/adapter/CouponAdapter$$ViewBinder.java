/*
 * Binds five text views from a given source onto CouponAdapter's own fields and clears them again
 * on unbind. Each lookup uses findRequiredView, so binding fails with an error naming the field if
 * the source lacks one of these ids. castView then converts the found view to the field's declared
 * type. Unlike the row holder binder, it covers no limit text, image or root layout.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class CouponAdapter$$ViewBinder<T extends CouponAdapter> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.coupon_textView_type, "field 'couponTextViewType'");
        target.couponTextViewType = finder.castView(view, R.id.coupon_textView_type, "field " +
                "'couponTextViewType'");

        view = finder.findRequiredView(source, R.id.coupon_card_unit, "field 'couponCardUnit'");
        target.couponCardUnit = finder.castView(view, R.id.coupon_card_unit, "field 'couponCardUnit'");

        view = finder.findRequiredView(source, R.id.coupon_card_name, "field 'couponCardName'");
        target.couponCardName = finder.castView(view, R.id.coupon_card_name, "field 'couponCardName'");

        view = finder.findRequiredView(source, R.id.coupon_card_type_detail, "field 'couponCardTypeDetail'");
        target.couponCardTypeDetail = finder.castView(view, R.id.coupon_card_type_detail, "field " +
                "'couponCardTypeDetail'");

        view = finder.findRequiredView(source, R.id.give_textView_term2, "field 'giveTextViewTerm2'");
        target.giveTextViewTerm2 = finder.castView(view, R.id.give_textView_term2, "field " +
                "'giveTextViewTerm2'");
    }

    @Override
    public void unbind(T target) {

        // Only the fields set in bind are nulled, which releases the view references.
        target.couponTextViewType = null;
        target.couponCardUnit = null;
        target.couponCardName = null;
        target.couponCardTypeDetail = null;
        target.giveTextViewTerm2 = null;
    }
}
