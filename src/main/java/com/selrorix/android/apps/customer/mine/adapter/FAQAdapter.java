/*
 * Shows FAQ questions as a list, one text row per entry, built on BaseListAdapter, which receives
 * the same context and list. Tapping a question starts the detail activity with that entry put
 * into the intent as a Serializable extra named mfaqs.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.adapter.BaseListAdapter;
import com.selrorix.android.apps.customer.mine.activity.HelpAndFeedBackDetailActivity;
import com.selrorix.android.apps.customer.mine.bean.FaqBean;

import java.io.Serializable;
import java.util.List;

public class FAQAdapter extends BaseListAdapter {
    private Context context3;
    private List<FaqBean.faqs> faqs;


    public FAQAdapter(Context context, List<FaqBean.faqs> faqs) {
        super(context, faqs);
        this.context3 = context;
        this.faqs = faqs;
    }

    /**
     * Updates only the list that getView reads; the list passed to the superclass constructor is
     * not touched here.
     */
    public void setFaqs(List<FaqBean.faqs> faqs){
        this.faqs = faqs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_qus, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
            // Text and listener are both reset on every bind, so a recycled row never opens the
            // previous question.
            holder.tvQ.setText(faqs.get(position).getQuestion());
            holder.tvQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context,HelpAndFeedBackDetailActivity.class);
                    // The cast throws at tap time if the entry class does not implement
                    // Serializable.
                    intent.putExtra("mfaqs",(Serializable)faqs.get(position));
                    context.startActivity(intent);
                }
            });
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_Q)
        TextView tvQ;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
