/*
 * Copies the views of an inflated charge layout into the matching fields of a ChargeFragment, and
 * clears them again later. bind looks up each id with findRequiredView, which makes ButterKnife
 * throw if the layout lacks that id. It then casts each view with castView to the field's declared
 * type. Five of the views also get a click listener that forwards to the fragment's onViewClicked.
 * unbind nulls exactly the 23 fields that bind filled, so any of those fields read after unbind is
 * null until bind runs again.
 */
package com.selrorix.android.apps.customer.charge;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.view.indicatorlan.CommonTabLayout;
import com.selrorix.android.apps.customer.viewpager.recyclerviewpager.RecyclerViewPager;

/**
 * Generic over T so one binder serves ChargeFragment and any subclass. The fields it writes have
 * package access in ChargeFragment, so this class must stay in that package.
 */
public class ChargeFragment$$ViewBinder<T extends ChargeFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; after each findRequiredView it holds the raw View
        // that the following cast and listener calls work on.
        View view;
        // The last argument only names the field in the error ButterKnife raises when
        // R.id.top_status_bar is absent. The view is stored uncast because the field is a plain
        // View.
        view = finder.findRequiredView(source, R.id.top_status_bar, "field 'topStatusBar'");
        target.topStatusBar = view;
        view = finder.findRequiredView(source, R.id.indicator_my_order, "field 'indicatorMyOrder'");
        target.indicatorMyOrder = finder.castView(view, R.id.indicator_my_order, "field 'indicatorMyOrder'");
        view = finder.findRequiredView(source, R.id.view_container, "field 'viewContainer'");
        target.viewContainer = finder.castView(view, R.id.view_container, "field 'viewContainer'");
        // The description names both the field and the click method, since this one lookup feeds
        // the field assignment and the listener set just below.
        view = finder.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
        target.ivMessage = finder.castView(view, R.id.iv_message, "field 'ivMessage'");
        // The listener goes on the looked-up view itself, not on the field. ButterKnife's
        // debouncing base class drops a second tap that arrives before its re-enable, posted to
        // the main thread, has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every click-enabled view routes to the same onViewClicked, which tells them
                // apart by view id.
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_container_activity, "field 'llContainerActivity'");
        target.llContainerActivity = finder.castView(view, R.id.ll_container_activity, "field 'llContainerActivity'");
        view = finder.findRequiredView(source, R.id.ll_container_free, "field 'llContainerFree'");
        target.llContainerFree = finder.castView(view, R.id.ll_container_free, "field 'llContainerFree'");
        // The field name differs from the id; the layout must hold a RecyclerViewPager at
        // recyclerViewPager for castView to succeed.
        view = finder.findRequiredView(source, R.id.recyclerViewPager, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerViewPager, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.subtract, "field 'subtract' and method 'onViewClicked'");
        target.subtract = finder.castView(view, R.id.subtract, "field 'subtract'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.num, "field 'num'");
        target.num = finder.castView(view, R.id.num, "field 'num'");
        view = finder.findRequiredView(source, R.id.plus, "field 'plus' and method 'onViewClicked'");
        target.plus = finder.castView(view, R.id.plus, "field 'plus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.charge_confirm, "field 'chargeConfirm' and method 'onViewClicked'");
        target.chargeConfirm = finder.castView(view, R.id.charge_confirm, "field 'chargeConfirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // rootView is kept as a plain View; the fragment uses it as the anchor for its payment
        // popup.
        view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
        target.rootView = view;
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
        target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
        view = finder.findRequiredView(source, R.id.tv_tip_Login, "field 'tvTipLogin' and method 'onViewClicked'");
        target.tvTipLogin = finder.castView(view, R.id.tv_tip_Login, "field 'tvTipLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.account_numb, "field 'account_numb'");
        target.account_numb = finder.castView(view, R.id.account_numb, "field 'account_numb'");
        view = finder.findRequiredView(source, R.id.free_input_money_first, "field 'freeInputMoneyFirst'");
        target.freeInputMoneyFirst = finder.castView(view, R.id.free_input_money_first, "field 'freeInputMoneyFirst'");
        view = finder.findRequiredView(source, R.id.tv_money_free, "field 'tvMoneyFree'");
        target.tvMoneyFree = finder.castView(view, R.id.tv_money_free, "field 'tvMoneyFree'");
        view = finder.findRequiredView(source, R.id.tv_money_keyong, "field 'tvMoneyKeyong'");
        target.tvMoneyKeyong = finder.castView(view, R.id.tv_money_keyong, "field 'tvMoneyKeyong'");
        view = finder.findRequiredView(source, R.id.free_input_money_not_first, "field 'freeInputMoneyNotFirst'");
        target.freeInputMoneyNotFirst = finder.castView(view, R.id.free_input_money_not_first, "field 'freeInputMoneyNotFirst'");
        view = finder.findRequiredView(source, R.id.ll_container_not_first, "field 'llContainerNotFirst'");
        target.llContainerNotFirst = finder.castView(view, R.id.ll_container_not_first, "field 'llContainerNotFirst'");
        view = finder.findRequiredView(source, R.id.view_sub_container, "field 'view_sub_container'");
        target.view_sub_container = finder.castView(view, R.id.view_sub_container, "field 'view_sub_container'");
        view = finder.findRequiredView(source, R.id.tips_bottom_left, "field 'tipBottomLeft'");
        target.tipBottomLeft = finder.castView(view, R.id.tips_bottom_left, "field 'tipBottomLeft'");
        view = finder.findRequiredView(source, R.id.tips_bottom_right, "field 'tipBottomRight'");
        target.tipBottomRight = finder.castView(view, R.id.tips_bottom_right, "field 'tipBottomRight'");
    }

    /**
     * Runs from ButterKnife.unbind in the fragment's onDestroyView. It only drops references and
     * does not remove listeners or touch the views. For that reason the fragment's network
     * callbacks check fields such as tvPhone, mRecyclerView, rootView or chargeConfirm for null
     * before touching the UI.
     */
    @Override
    public void unbind(T target) {
        target.topStatusBar = null;
        target.indicatorMyOrder = null;
        target.viewContainer = null;
        target.ivMessage = null;
        target.llContainerActivity = null;
        target.llContainerFree = null;
        target.mRecyclerView = null;
        target.subtract = null;
        target.num = null;
        target.plus = null;
        target.chargeConfirm = null;
        target.rootView = null;
        target.tvPhone = null;
        target.tvTipLogin = null;
        target.account_numb = null;
        target.freeInputMoneyFirst = null;
        target.tvMoneyFree = null;
        target.tvMoneyKeyong = null;
        target.freeInputMoneyNotFirst = null;
        target.llContainerNotFirst = null;
        target.view_sub_container = null;
        target.tipBottomLeft = null;
        target.tipBottomRight = null;
    }
}
