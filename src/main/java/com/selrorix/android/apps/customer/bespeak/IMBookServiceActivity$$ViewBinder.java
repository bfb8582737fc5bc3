/*
 * Puts the booking screen's layout views into the fields of an IMBookServiceActivity and clears
 * them again. bind first lets the base binder handle its own views. It then looks up each required
 * view by id, casts it to the field's type and stores it. Three of these views also get a click
 * listener that forwards to the activity's single onClick. unbind resets the fields after the base
 * class has done its part.
 */
package com.selrorix.android.apps.customer.bespeak;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

/**
 * The binder is generic in T, so it also serves subclasses of IMBookServiceActivity. Because it
 * assigns the target's fields directly from another class, those fields must not be private.
 */
public class IMBookServiceActivity$$ViewBinder<T extends IMBookServiceActivity> extends FKBaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the views it owns are set before this class adds the
        // booking screen's own fields.
        super.bind(finder, target, source);

        // topbar is typed as plain View, so the found view is stored without a castView step.
        // findRequiredView throws with the given description when the id is absent from the
        // layout.
        target.topbar = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
        View view;
        // One lookup feeds both the field and the click listener. The description names both, so a
        // missing view reports which binding failed.
        view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack' and method 'onClick'");
        target.llNavBack = finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
        // After one click, DebouncingOnClickListener drops further clicks on any debounced view
        // until a runnable it posted has run on the main thread. This keeps a double tap from
        // running onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All three listeners call the same onClick, which tells the views apart by id.
                target.onClick(clickedView);
            }
        });
        // castView checks the found view against the field type and throws with this description
        // on a mismatch. A change of widget class in the layout therefore fails here rather than
        // at first use.
        target.backAll = finder.castView(finder.findRequiredView(source, R.id.backAll, "field 'backAll'"), R.id.backAll, "field 'backAll'");
        target.textViewNavTitle = finder.castView(finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle'"), R.id.textView_nav_title, "field 'textViewNavTitle'");
        target.imageViewNavNotice = finder.castView(finder.findRequiredView(source, R.id.imageView_nav_notice, "field 'imageViewNavNotice'"), R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.devideLine = finder.findRequiredView(source, R.id.devide_line, "field 'devideLine'");
        target.defaultAddressView = finder.castView(finder.findRequiredView(source, R.id.default_address_view, "field 'defaultAddressView'"), R.id.default_address_view, "field 'defaultAddressView'");
        target.unitPrice = finder.castView(finder.findRequiredView(source, R.id.unit_price, "field 'unitPrice'"), R.id.unit_price, "field 'unitPrice'");
        // time_proposal opens the service length dialog in onClick. The activity later hides this
        // row when the selected SKU unit is not 小时.
        view = finder.findRequiredView(
                source, R.id.time_proposal, "field 'timeProposal' and method 'onClick'");
        target.timeProposal = finder.castView(view, R.id.time_proposal, "field 'timeProposal'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.serviceTimeNumberChoose = finder.castView(finder.findRequiredView(source, R.id.service_time_number_choose, "field 'serviceTimeNumberChoose'"), R.id.service_time_number_choose, "field 'serviceTimeNumberChoose'");
        target.serviceTimeLengthLayout = finder.castView(finder.findRequiredView(source, R.id.service_time_length_layout, "field 'serviceTimeLengthLayout'"), R.id.service_time_length_layout, "field 'serviceTimeLengthLayout'");
        target.totalPrice = finder.castView(finder.findRequiredView(source, R.id.total_price, "field 'totalPrice'"), R.id.total_price, "field 'totalPrice'");
        target.listview = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
        target.serviceContent = finder.castView(finder.findRequiredView(source, R.id.service_content, "field 'serviceContent'"), R.id.service_content, "field 'serviceContent'");
        target.bsTimeChooseView = finder.castView(finder.findRequiredView(source, R.id.bs_time_choose_view, "field 'bsTimeChooseView'"), R.id.bs_time_choose_view, "field 'bsTimeChooseView'");
        target.selectDate = finder.castView(finder.findRequiredView(source, R.id.select_date, "field 'selectDate'"), R.id.select_date, "field 'selectDate'");
        // tv_book_now is the button whose click starts validation and then the cart request chain.
        view = finder.findRequiredView(source, R.id.tv_book_now, "field 'tvBookNow' and method 'onClick'");
        target.tvBookNow = finder.castView(view, R.id.tv_book_now, "field 'tvBookNow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.imgAdView = finder.castView(finder.findRequiredView(source, R.id.img_ad_view, "field 'imgAdView'"), R.id.img_ad_view, "field 'imgAdView'");
        target.llAdCircleView = finder.castView(finder.findRequiredView(source, R.id.ll_ad_circle_view, "field 'llAdCircleView'"), R.id.ll_ad_circle_view, "field 'llAdCircleView'");
        target.imgCloseAd = finder.castView(finder.findRequiredView(source, R.id.img_close_ad, "field 'imgCloseAd'"), R.id.img_close_ad, "field 'imgCloseAd'");
        target.llCloseAd = finder.castView(finder.findRequiredView(source, R.id.ll_close_ad, "field 'llCloseAd'"), R.id.ll_close_ad, "field 'llCloseAd'");
        target.rlAdView = finder.castView(finder.findRequiredView(source, R.id.rl_ad_view, "field 'rlAdView'"), R.id.rl_ad_view, "field 'rlAdView'");
        target.llBg = finder.castView(finder.findRequiredView(source, R.id.ll_bg, "field 'llBg'"), R.id.ll_bg, "field 'llBg'");
        target.progressWheel = finder.castView(finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'"), R.id.progressWheel, "field 'progressWheel'");
        target.llShowLoading = finder.castView(finder.findRequiredView(source, R.id.ll_show_loading, "field 'llShowLoading'"), R.id.ll_show_loading, "field 'llShowLoading'");
        target.rootLayout = finder.castView(finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'"), R.id.root_layout, "field 'rootLayout'");
        target.gridview = finder.castView(finder.findRequiredView(source, R.id.gridview, "field 'gridview'"), R.id.gridview, "field 'gridview'");
    }

    @Override
    public void unbind(T target) {
        // The base unbind runs first, then every field set in bind is reset to null so the
        // activity stops referencing its views. The click listeners set on the views are not
        // removed here.
        super.unbind(target);
        target.topbar = null;
        target.llNavBack = null;
        target.backAll = null;
        target.textViewNavTitle = null;
        target.imageViewNavNotice = null;
        target.toolbar = null;
        target.devideLine = null;
        target.defaultAddressView = null;
        target.unitPrice = null;
        target.timeProposal = null;
        target.serviceTimeNumberChoose = null;
        target.serviceTimeLengthLayout = null;
        target.totalPrice = null;
        target.listview = null;
        target.serviceContent = null;
        target.bsTimeChooseView = null;
        target.selectDate = null;
        target.tvBookNow = null;
        target.imgAdView = null;
        target.llAdCircleView = null;
        target.imgCloseAd = null;
        target.llCloseAd = null;
        target.rlAdView = null;
        target.llBg = null;
        target.progressWheel = null;
        target.llShowLoading = null;
        target.rootLayout = null;
        target.gridview = null;
    }
}
