/*
 * Wires the views of the invoice input screen into an InvoiceInputActivity after the superclass
 * binder has run. bind looks up each view by resource id in source, casts it to the field's type
 * and stores it on the target. If a view is missing or has another type, the lookup fails and the
 * error message includes the quoted field or method text. Four views get a click listener that
 * passes the clicked view to target.onViewClicked, which tells them apart by id. unbind first lets
 * the superclass clear its own fields, then nulls every field set here.
 */
package com.selrorix.android.apps.customer.mine_new;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.activity.FKBaseActivity$$ViewBinder;

public class InvoiceInputActivity$$ViewBinder<T extends InvoiceInputActivity> extends FKBaseActivity$$ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // topStatusBar is declared as a plain View, so no castView step is needed.
        View topStatusBarView = finder.findRequiredView(source, R.id.top_status_bar, "field '"+"topStatusBar"+"'");
        target.topStatusBar = (View) topStatusBarView;
        // The description names both the field and the method because this view feeds both; it is
        // used only in the failure message.
        View ivBackView = finder.findRequiredView(source, R.id.iv_back, "field '"+"ivBack"+"'" +
                " and method '" + "onViewClicked" + "'");
        target.ivBack = (ImageView) finder.castView(ivBackView, R.id.iv_back, "field '"+"ivBack"+"'");
        // ButterKnife's debouncing listener ignores a click that arrives before the previous one
        // has been handled, so a quick double tap reaches onViewClicked once.
        ivBackView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);

            }
        });
        // The commit view is shared in the same way: it is stored as a field and also forwards its
        // clicks to onViewClicked.
        View tvCommitView = finder.findRequiredView(source, R.id.tv_commit, "field '"+"tvCommit"+"'" +
                " and method '" + "onViewClicked" + "'");
        target.tvCommit = (TextView) finder.castView(tvCommitView, R.id.tv_commit, "field '"+"tvCommit"+"'");
        tvCommitView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);

            }
        });
        View etInvoiceTitleView = finder.findRequiredView(source, R.id.et_invoice_title, "field '"+"etInvoiceTitle"+"'");
        target.etInvoiceTitle = (EditText) finder.castView(etInvoiceTitleView, R.id.et_invoice_title, "field '"+"etInvoiceTitle"+"'");

        View etInvoiceInView = finder.findRequiredView(source, R.id.et_invoice_in, "field '"+"etInvoiceIn"+"'");
        target.etInvoiceIn = (EditText) finder.castView(etInvoiceInView, R.id.et_invoice_in, "field '"+"etInvoiceIn"+"'");

        View tvMoneySumView = finder.findRequiredView(source, R.id.tv_money_sum, "field '"+"tvMoneySum"+"'");
        target.tvMoneySum = (TextView) finder.castView(tvMoneySumView, R.id.tv_money_sum, "field '"+"tvMoneySum"+"'");

        View etNameView = finder.findRequiredView(source, R.id.et_name, "field '"+"etName"+"'");
        target.etName = (EditText) finder.castView(etNameView, R.id.et_name, "field '"+"etName"+"'");

        View etPhoneView = finder.findRequiredView(source, R.id.et_phone, "field '"+"etPhone"+"'");
        target.etPhone = (EditText) finder.castView(etPhoneView, R.id.et_phone, "field '"+"etPhone"+"'");

        View etAddressView = finder.findRequiredView(source, R.id.et_address, "field '"+"etAddress"+"'");
        target.etAddress = (EditText) finder.castView(etAddressView, R.id.et_address, "field '"+"etAddress"+"'");

        View tvMoneyFuView = finder.findRequiredView(source, R.id.tv_money_fu, "field '"+"tvMoneyFu"+"'");
        target.tvMoneyFu = (TextView) finder.castView(tvMoneyFuView, R.id.tv_money_fu, "field '"+"tvMoneyFu"+"'");

        View ivCompanyView = finder.findRequiredView(source, R.id.iv_company, "field '"+"ivCompany"+"'");
        // ivCompany and ivPersonal get no listener of their own; the activity sets their checked
        // state when the llCompany and llPersonal rows are clicked.
        target.ivCompany = (CheckableImageView) finder.castView(ivCompanyView, R.id.iv_company, "field '"+"ivCompany"+"'");

        // Tapping the row, not the icon, is what switches between company and personal.
        View llCompanyView = finder.findRequiredView(source, R.id.ll_company, "field '"+"llCompany"+"'" +
                " and method '" + "onViewClicked" + "'");
        target.llCompany = (LinearLayout) finder.castView(llCompanyView, R.id.ll_company, "field '"+"llCompany"+"'");
        llCompanyView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);

            }
        });
        View ivPersonalView = finder.findRequiredView(source, R.id.iv_personal, "field '"+"ivPersonal"+"'");
        target.ivPersonal = (CheckableImageView) finder.castView(ivPersonalView, R.id.iv_personal, "field '"+"ivPersonal"+"'");

        View llPersonalView = finder.findRequiredView(source, R.id.ll_personal, "field '"+"llPersonal"+"'" +
                " and method '" + "onViewClicked" + "'");
        target.llPersonal = (LinearLayout) finder.castView(llPersonalView, R.id.ll_personal, "field '"+"llPersonal"+"'");
        llPersonalView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);

            }
        });
    }
    /**
     * Clearing the fields drops the activity's references to the views, but the click listeners
     * stay attached to the views themselves.
     */
    public void unbind(T target) {
        super.unbind(target);
        target.topStatusBar = null;
        target.ivBack = null;
        target.tvCommit = null;
        target.etInvoiceTitle = null;
        target.etInvoiceIn = null;
        target.tvMoneySum = null;
        target.etName = null;
        target.etPhone = null;
        target.etAddress = null;
        target.tvMoneyFu = null;
        target.ivCompany = null;
        target.llCompany = null;
        target.ivPersonal = null;
        target.llPersonal = null;
    }
}
