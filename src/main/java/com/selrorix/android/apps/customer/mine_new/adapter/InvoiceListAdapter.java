/*
 * Shows invoices in a list and opens the detail screen for the invoice that is tapped. Each row
 * shows the amount, title, status label and a date formatted by DateUtils. Rows are recycled:
 * getView inflates a row only when it is given no view, and keeps a ViewHolder in the view's tag
 * so later binds reuse the views it already found. A tap starts InvoiceDetailActivity with the
 * invoice id as an extra. The list passed in is read directly on every call.
 */
package com.selrorix.android.apps.customer.mine_new.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.mine_new.InvoiceDetailActivity;
import com.selrorix.android.apps.customer.mine_new.bean.InvoiceListBean;
import com.selrorix.android.apps.customer.util.DateUtils;

import java.util.List;

public class InvoiceListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<InvoiceListBean.InvoicesBean> invoices;
    private Context context;

    public InvoiceListAdapter(Context context, List<InvoiceListBean.InvoicesBean> invoices) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.invoices = invoices;
    }

    @Override
    public int getCount() {
        return invoices.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A null view means no row is available for reuse. The new row's holder is stored as its
        // tag so the lookups are not repeated when the row is recycled.
        if (view == null) {
            view = inflater.inflate(R.layout.item_invoice_detail, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            // A reused view got its ViewHolder tag when this method inflated it.
            viewHolder = (ViewHolder) view.getTag();
        }
        final InvoiceListBean.InvoicesBean invoice = invoices.get(i);

        viewHolder.itemInvoiceAmount.setText(String.valueOf(invoice.amount));
        viewHolder.itemInvoiceType.setText(invoice.title);
        // invoice.status must not be null, or reading its label throws here.
        viewHolder.itemInvoiceStatus.setText(invoice.status.label);
        viewHolder.itemInvoiceDate.setText(DateUtils.formatDate(invoice.timeline));
        // The listener is replaced on every bind, so a recycled row opens the invoice it shows now
        // and not the one it was created for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, InvoiceDetailActivity.class);
                // The detail screen gets the invoice id under the key "id".
                intent.putExtra("id", invoice.id);
                context.startActivity(intent);
            }
        });
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.item_invoice_type)
        TextView itemInvoiceType;
        @Bind(R.id.item_invoice_status)
        TextView itemInvoiceStatus;
        @Bind(R.id.item_invoice_amount)
        TextView itemInvoiceAmount;
        @Bind(R.id.item_invoice_date)
        TextView itemInvoiceDate;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }


}
