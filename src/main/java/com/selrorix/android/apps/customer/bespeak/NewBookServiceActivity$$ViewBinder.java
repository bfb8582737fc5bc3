/*
 * Binds the booking screen's layout views to the activity's fields and wires their click handlers,
 * then clears those fields on unbind. bind first lets the parent binder fill the inherited fields.
 * It then looks up each id with findRequiredView, which fails when the id is absent from the
 * layout, and casts the view to the field's type. Five views (back row, title, book button, ad
 * image and close-ad row) get a debouncing listener that forwards the clicked view to
 * target.onClicknav, which switches on the view's id. unbind calls the parent and then nulls every
 * field set here.
 */
package com.selrorix.android.apps.customer.bespeak;

import android.view.View;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

/**
 * The bound on T ties this binder to NewBookServiceActivity and its subclasses, so the assignments
 * below compile against that class's package-private fields from the same package.
 */
public class NewBookServiceActivity$$ViewBinder<T extends com.selrorix.android.apps.customer.bespeak
        .NewBookServiceActivity> extends FKBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binds first, so the base-class fields are set before this class's own lookups
        // run.
        super.bind(finder, target, source);
        View view;
        // topbar and devideLine are declared as plain View, so the found view is assigned directly
        // without castView.
        view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
        target.topbar = view;
        // The description string names both the field and the click method; it is only used in the
        // error raised when the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.ll_nav_back, "field 'llNavBack' and method 'onClicknav'");
        target.llNavBack = finder.castView(view, R.id.ll_nav_back, "field 'llNavBack'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clicked
            ) {
                // DebouncingOnClickListener ignores further clicks until the main thread has
                // handled the current one, so a fast double tap on the book button reaches
                // onClicknav once.
                target.onClicknav(
                        clicked
                );
            }
        });
        view = finder.findRequiredView(source, R.id.backAll, "field 'backAll'");
        target.backAll = finder.castView(view, R.id.backAll, "field 'backAll'");
        // The title also forwards to onClicknav, which has no case for this id, so its clicks fall
        // through to the default branch.
        view = finder.findRequiredView(source, R.id.textView_nav_title, "field 'textViewNavTitle' and method 'onClicknav'");
        target.textViewNavTitle = finder.castView(view, R.id.textView_nav_title, "field 'textViewNavTitle'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clicked
            ) {
                target.onClicknav(
                        clicked
                );
            }
        });
        view = finder.findRequiredView(source, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
        target.imageViewNavNotice = finder.castView(view, R.id.imageView_nav_notice, "field 'imageViewNavNotice'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.devide_line, "field 'devideLine'");
        target.devideLine = view;
        view = finder.findRequiredView(source, R.id.default_address_view, "field 'defaultAddressView'");
        target.defaultAddressView = finder.castView(view, R.id.default_address_view, "field 'defaultAddressView'");
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
        view = finder.findRequiredView(source, R.id.service_content, "field 'serviceContent'");
        target.serviceContent = finder.castView(view, R.id.service_content, "field 'serviceContent'");
        view = finder.findRequiredView(source, R.id.tv_book_now, "field 'tvBookNow' and method 'onClicknav'");
        target.tvBookNow = finder.castView(view, R.id.tv_book_now, "field 'tvBookNow'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clicked
            ) {
                target.onClicknav(
                        clicked
                );
            }
        });
        view = finder.findRequiredView(source, R.id.img_ad_view, "field 'imgAdView' and method 'onClicknav'");
        target.imgAdView = finder.castView(view, R.id.img_ad_view, "field 'imgAdView'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clicked
            ) {
                target.onClicknav(
                        clicked
                );
            }
        });
        view = finder.findRequiredView(source, R.id.ll_ad_circle_view, "field 'llAdCircleView'");
        target.llAdCircleView = finder.castView(view, R.id.ll_ad_circle_view, "field 'llAdCircleView'");
        view = finder.findRequiredView(source, R.id.img_close_ad, "field 'imgCloseAd'");
        target.imgCloseAd = finder.castView(view, R.id.img_close_ad, "field 'imgCloseAd'");
        // On the close-ad row, onClicknav hides the ad layer, resets the status bar colour and
        // finishes the activity.
        view = finder.findRequiredView(source, R.id.ll_close_ad, "field 'llCloseAd' and method 'onClicknav'");
        target.llCloseAd = finder.castView(view, R.id.ll_close_ad, "field 'llCloseAd'");
        ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View clicked
            ) {
                target.onClicknav(
                        clicked
                );
            }
        });
        view = finder.findRequiredView(source, R.id.rl_ad_view, "field 'rlAdView'");
        target.rlAdView = finder.castView(view, R.id.rl_ad_view, "field 'rlAdView'");
        view = finder.findRequiredView(source, R.id.ll_bg, "field 'llBg'");
        target.llBg = finder.castView(view, R.id.ll_bg, "field 'llBg'");
        view = finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
        target.progressWheel = finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
        view = finder.findRequiredView(source, R.id.ll_show_loading, "field 'llShowLoading'");
        target.llShowLoading = finder.castView(view, R.id.ll_show_loading, "field 'llShowLoading'");
        view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
        // The time chooser is bound here, and onCreate relies on it already being non-null when it
        // attaches its item listener.
        view = finder.findRequiredView(source, R.id.bs_time_choose_view, "field 'bsTimeChooseView'");
        target.bsTimeChooseView = finder.castView(view, R.id.bs_time_choose_view, "field 'bsTimeChooseView'");
    }

    @Override
    public void unbind(T target) {
        // The parent clears its own fields before this class clears its fields.
        super.unbind(target);
        // After unbind, every field below reads null, so code that runs after unbind must not
        // touch these views.
        target.topbar = null;
        target.llNavBack = null;
        target.backAll = null;
        target.textViewNavTitle = null;
        target.imageViewNavNotice = null;
        target.toolbar = null;
        target.devideLine = null;
        target.defaultAddressView = null;
        target.listview = null;
        target.serviceContent = null;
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
        target.bsTimeChooseView = null;
    }
}
