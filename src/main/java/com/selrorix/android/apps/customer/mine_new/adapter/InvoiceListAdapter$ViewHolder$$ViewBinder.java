/*
 * Connects the four text fields of InvoiceListAdapter.ViewHolder to the views in one invoice row,
 * and releases them again. bind looks up each id in the source view through ButterKnife's Finder
 * and casts it to the field's type. Each lookup uses findRequiredView, so a layout without one of
 * these ids fails during bind rather than leaving a field null.
 */
package com.selrorix.android.apps.customer.mine_new.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class InvoiceListAdapter$ViewHolder$$ViewBinder<T extends InvoiceListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_invoice_type, "field 'itemInvoiceType'");
    target.itemInvoiceType = finder.castView(view, R.id.item_invoice_type, "field 'itemInvoiceType'");
    view = finder.findRequiredView(source, R.id.item_invoice_status, "field 'itemInvoiceStatus'");
    target.itemInvoiceStatus = finder.castView(view, R.id.item_invoice_status, "field 'itemInvoiceStatus'");
    view = finder.findRequiredView(source, R.id.item_invoice_amount, "field 'itemInvoiceAmount'");
    target.itemInvoiceAmount = finder.castView(view, R.id.item_invoice_amount, "field 'itemInvoiceAmount'");
    view = finder.findRequiredView(source, R.id.item_invoice_date, "field 'itemInvoiceDate'");
    target.itemInvoiceDate = finder.castView(view, R.id.item_invoice_date, "field 'itemInvoiceDate'");
  }

  /**
   * Clears every bound field so the holder stops referencing the row's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.itemInvoiceType = null;
    target.itemInvoiceStatus = null;
    target.itemInvoiceAmount = null;
    target.itemInvoiceDate = null;
  }
}
