/*
 * Generated ButterKnife binder for NewCashierActivity: bind looks up each view id in the source,
 * casts it to the declared type of the matching field and stores it on the activity, and unbind
 * clears the same fields. Both methods hand off to the base class binder first, so its bindings
 * are set before these and cleared before these. NewCashierActivity.dealLogicBeforeFindView starts
 * bind through ButterKnife.bind(this) right after setContentView, because every id looked up here
 * must already be in the inflated layout.
 */
package com.selrorix.android.apps.customer.bespeak;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

/**
 * T is bounded by NewCashierActivity so the generated code can assign that activity's
 * package-private view fields directly. Those fields have no access modifier, which is why this
 * class must stay in the same package as the activity.
 */
public class NewCashierActivity$$ViewBinder<T extends NewCashierActivity> extends FKBaseActivity$$ViewBinder<T> {
    /**
     * finder hides where views come from; for an activity the source is the activity itself. The
     * description string passed with each lookup is the text used in the error when a view is
     * missing or has the wrong type, so it names the field rather than the id.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs before any lookup here, so the fields it owns are filled before
        // these.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an IllegalStateException when the layout has no view with
        // this id, so every id below must exist in activity_new_cash. topbar, devideLine and
        // bottomButtonsDivideLine are declared as plain View, so they are assigned without
        // castView.
        view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
        target.topbar = view;
        view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack'");
        // castView casts to the field's declared type, LinearLayout here. A view of another type
        // under this id fails with the same description text rather than a bare
        // ClassCastException.
        target.llNavBack = finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
        view = finder.findRequiredView(source, R.id.backAll, "field 'backAll'");
        target.backAll = finder.castView(view, R.id.backAll, "field 'backAll'");
        view = finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle'");
        target.textViewNavTitle = finder.castView(view, R.id.textView_nav_title, "field 'textViewNavTitle'");
        view = finder.findRequiredView(source, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
        target.imageViewNavNotice = finder.castView(view, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
        view = finder.findRequiredView(source, R.id.devide_line, "field 'devideLine'");
        target.devideLine = view;
        view = finder.findRequiredView(source, R.id.ll_order_numb, "field 'llOrderNumb'");
        target.llOrderNumb = finder.castView(view, R.id.ll_order_numb, "field 'llOrderNumb'");
        view = finder.findRequiredView(source, R.id.ll_order_time, "field 'llOrderTime'");
        target.llOrderTime = finder.castView(view, R.id.ll_order_time, "field 'llOrderTime'");
        view = finder.findRequiredView(source, R.id.ll_service_object, "field 'llServiceObject'");
        target.llServiceObject = finder.castView(view, R.id.ll_service_object, "field 'llServiceObject'");
        view = finder.findRequiredView(source, R.id.ll_service_numb, "field 'llServiceNumb'");
        target.llServiceNumb = finder.castView(view, R.id.ll_service_numb, "field 'llServiceNumb'");
        view = finder.findRequiredView(source, R.id.ll_service_numb_layout, "field 'llServiceNumbLayout'");
        target.llServiceNumbLayout = finder.castView(view, R.id.ll_service_numb_layout, "field 'llServiceNumbLayout'");
        view = finder.findRequiredView(source, R.id.ll_service_addrs, "field 'llServiceAddrs'");
        target.llServiceAddrs = finder.castView(view, R.id.ll_service_addrs, "field 'llServiceAddrs'");
        view = finder.findRequiredView(source, R.id.ll_service_frequency, "field 'llServiceFrequency'");
        target.llServiceFrequency = finder.castView(view, R.id.ll_service_frequency, "field 'llServiceFrequency'");
        view = finder.findRequiredView(source, R.id.ll_service_frequency_layout, "field 'llServiceFrequencyLayout'");
        target.llServiceFrequencyLayout = finder.castView(view, R.id.ll_service_frequency_layout, "field 'llServiceFrequencyLayout'");
        view = finder.findRequiredView(source, R.id.ll_service_time_length, "field 'llServiceTimeLength'");
        target.llServiceTimeLength = finder.castView(view, R.id.ll_service_time_length, "field 'llServiceTimeLength'");
        view = finder.findRequiredView(source, R.id.ll_service_time_length_layout, "field 'llServiceTimeLengthLayout'");
        target.llServiceTimeLengthLayout = finder.castView(view, R.id.ll_service_time_length_layout, "field 'llServiceTimeLengthLayout'");
        view = finder.findRequiredView(source, R.id.ll_service_time_content, "field 'llServiceTimeContent'");
        target.llServiceTimeContent = finder.castView(view, R.id.ll_service_time_content, "field 'llServiceTimeContent'");
        view = finder.findRequiredView(source, R.id.ll_service_time_layout, "field 'llServiceTimeLayout'");
        target.llServiceTimeLayout = finder.castView(view, R.id.ll_service_time_layout, "field 'llServiceTimeLayout'");
        view = finder.findRequiredView(source, R.id.ll_service_first_time, "field 'llServiceFirstTime'");
        target.llServiceFirstTime = finder.castView(view, R.id.ll_service_first_time, "field 'llServiceFirstTime'");
        view = finder.findRequiredView(source, R.id.ll_service_first_time_layout, "field 'llServiceFirstTimeLayout'");
        target.llServiceFirstTimeLayout = finder.castView(view, R.id.ll_service_first_time_layout, "field 'llServiceFirstTimeLayout'");
        view = finder.findRequiredView(source, R.id.img_share_icon, "field 'imgShareIcon'");
        target.imgShareIcon = finder.castView(view, R.id.img_share_icon, "field 'imgShareIcon'");
        view = finder.findRequiredView(source, R.id.tv_share_title, "field 'tvShareTitle'");
        target.tvShareTitle = finder.castView(view, R.id.tv_share_title, "field 'tvShareTitle'");
        view = finder.findRequiredView(source, R.id.tv_share_content, "field 'tvShareContent'");
        target.tvShareContent = finder.castView(view, R.id.tv_share_content, "field 'tvShareContent'");
        view = finder.findRequiredView(source, R.id.ll_share, "field 'llShare'");
        target.llShare = finder.castView(view, R.id.ll_share, "field 'llShare'");
        view = finder.findRequiredView(source, R.id.tv_conpon_info, "field 'tvConponInfo'");
        target.tvConponInfo = finder.castView(view, R.id.tv_conpon_info, "field 'tvConponInfo'");
        view = finder.findRequiredView(source, R.id.img_right_del, "field 'imgRightDel'");
        target.imgRightDel = finder.castView(view, R.id.img_right_del, "field 'imgRightDel'");
        view = finder.findRequiredView(source, R.id.img_right_arrow, "field 'imgRightArrow'");
        target.imgRightArrow = finder.castView(view, R.id.img_right_arrow, "field 'imgRightArrow'");
        view = finder.findRequiredView(source, R.id.ll_select_coupon, "field 'llSelectCoupon'");
        target.llSelectCoupon = finder.castView(view, R.id.ll_select_coupon, "field 'llSelectCoupon'");
        // etUserneed is declared as EditText; submitCouponUrl trims its text and sends it as
        // extra_remark, so the layout view must be an EditText or a subclass.
        view = finder.findRequiredView(source, R.id.et_userneed, "field 'etUserneed'");
        target.etUserneed = finder.castView(view, R.id.et_userneed, "field 'etUserneed'");
        view = finder.findRequiredView(source, R.id.tv_sum_should_pay, "field 'tvSumShouldPay'");
        target.tvSumShouldPay = finder.castView(view, R.id.tv_sum_should_pay, "field 'tvSumShouldPay'");
        view = finder.findRequiredView(source, R.id.ll_other_info, "field 'llOtherInfo'");
        target.llOtherInfo = finder.castView(view, R.id.ll_other_info, "field 'llOtherInfo'");
        view = finder.findRequiredView(source, R.id.ll_cashInfo, "field 'llCashInfo'");
        target.llCashInfo = finder.castView(view, R.id.ll_cashInfo, "field 'llCashInfo'");
        view = finder.findRequiredView(source, R.id.bottom_buttons_divide_line, "field 'bottomButtonsDivideLine'");
        target.bottomButtonsDivideLine = view;
        view = finder.findRequiredView(source, R.id.tv_heji_jine, "field 'tvHejiJine'");
        target.tvHejiJine = finder.castView(view, R.id.tv_heji_jine, "field 'tvHejiJine'");
        // buttonGotoPay is declared as TextView, so this cast accepts any TextView subclass in the
        // layout. The activity enables and disables it around each pay request.
        view = finder.findRequiredView(source, R.id.button_goto_pay, "field 'buttonGotoPay'");
        target.buttonGotoPay = finder.castView(view, R.id.button_goto_pay, "field 'buttonGotoPay'");
        view = finder.findRequiredView(source, R.id.tv_share_minus_text, "field 'tvShareMinusText'");
        target.tvShareMinusText = finder.castView(view, R.id.tv_share_minus_text, "field 'tvShareMinusText'");
        view = finder.findRequiredView(source, R.id.bottom_buttons, "field 'bottomButtons'");
        target.bottomButtons = finder.castView(view, R.id.bottom_buttons, "field 'bottomButtons'");
        // Each lookup is independent of the others, so the order only decides which missing id is
        // reported first.
        view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
        target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
        view = finder.findRequiredView(source, R.id.ll_bg, "field 'llBg'");
        target.llBg = finder.castView(view, R.id.ll_bg, "field 'llBg'");
        view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
    }

    /**
     * Clears every field that bind set, after the base class has cleared its own.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Setting each field to null drops the activity's references to its views. Any code that
        // reads these fields after unbind gets null.
        target.topbar = null;
        target.llNavBack = null;
        target.backAll = null;
        target.textViewNavTitle = null;
        target.imageViewNavNotice = null;
        target.devideLine = null;
        target.llOrderNumb = null;
        target.llOrderTime = null;
        target.llServiceObject = null;
        target.llServiceNumb = null;
        target.llServiceNumbLayout = null;
        target.llServiceAddrs = null;
        target.llServiceFrequency = null;
        target.llServiceFrequencyLayout = null;
        target.llServiceTimeLength = null;
        target.llServiceTimeLengthLayout = null;
        target.llServiceTimeContent = null;
        target.llServiceTimeLayout = null;
        target.llServiceFirstTime = null;
        target.llServiceFirstTimeLayout = null;
        target.imgShareIcon = null;
        target.tvShareTitle = null;
        target.tvShareContent = null;
        target.llShare = null;
        target.tvConponInfo = null;
        target.imgRightDel = null;
        target.imgRightArrow = null;
        target.llSelectCoupon = null;
        target.etUserneed = null;
        target.tvSumShouldPay = null;
        target.llOtherInfo = null;
        target.llCashInfo = null;
        target.bottomButtonsDivideLine = null;
        target.tvHejiJine = null;
        target.buttonGotoPay = null;
        target.tvShareMinusText = null;
        target.bottomButtons = null;
        target.contentLayout = null;
        target.llBg = null;
        target.rootLayout = null;
    }
}
