/*
 * Lists gift cards, one row per card, drawing the name, validity dates, activation state and the
 * card's entries. Each card's entries are split by isPresented: red lines go into contentDown,
 * with rlZengsong shown and rlJihuo hidden, and gray lines go into layoutContent. An empty group
 * clears its container. A tap on the row hands the card's action to DeepLinkRouter, and a tap on
 * the exchange button opens WebActivity with the exchange URL.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.homeactivity.util.DeepLinkRouter;
import com.selrorix.android.apps.customer.homeactivity.activity.WebActivity;
import com.selrorix.android.apps.customer.mine.bean.GiftCardBean;
import com.selrorix.android.apps.customer.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends BaseAdapter {
    private Context context;
    private List<GiftCardBean.CardsBean> cards;


    public GiftListAdapter(Context context, List<GiftCardBean.CardsBean> cards) {
        this.context = context;
        this.cards = cards;
    }

    public void setCards(List<GiftCardBean.CardsBean> cards) {
        this.cards = cards;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so setCards(null) simply shows no rows.
        return cards != null ? cards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this assumes cards is non-null and position is in range.
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_giftcard, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listeners below capture this row's card. They are reassigned
        // on every bind, so a recycled row acts on the current card.
        final GiftCardBean.CardsBean card = cards.get(position);
        holder.textViewCardName.setText(card.getDesign_name());
        if (card.isCan_exchange()){
            holder.changeService.setVisibility(View.VISIBLE);
        }else{
            holder.changeService.setVisibility(View.GONE);
        }
        holder.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mMyaction = card.getAction();
                Log.e("tag"," "+mMyaction);
                // Skips both an empty action and the literal string "null", passing anything else
                // to the router.
                if (!TextUtils.isEmpty(mMyaction)&& !"null".equals(mMyaction)) {
                    DeepLinkRouter.getInstance(context).handleUri(mMyaction);
                }

            }
        });

        holder.changeService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String exchange_action = card.getExchange_action();
                // Opens the web page only when the exchange action is non-null and non-empty,
                // passing it as the url extra.
                if (exchange_action != null && !"".equals(exchange_action)){
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url",exchange_action);
                    context.startActivity(intent);
                }
            }
        });
        // Both ends go through DateUtils.formatDate and are joined with fixed prefix and separator
        // text.
        holder.timeinfo.setText("有效期"+DateUtils.formatDate(card.getValid_from())+"至"+DateUtils.formatDate(card.getValid_to()));
        // Status code 5 is shown as activated in black text; any other code is shown as not
        // activated in red. jihuoInfo is hidden in both cases.
        if (card.getStatus().getCode() == 5) {
            holder.tvJihuo.setText("已激活");
            holder.tvJihuo.setTextColor(context.getResources().getColor(R.color.text_color_black));
            holder.jihuoInfo.setVisibility(View.GONE);

        } else {
            holder.tvJihuo.setText("未激活");
            holder.tvJihuo.setTextColor(context.getResources().getColor(R.color.text_red));
            holder.jihuoInfo.setVisibility(View.GONE);
        }
        List<GiftCardBean.CardsBean.EntriesBean> redentries = new ArrayList<>();
        List<GiftCardBean.CardsBean.EntriesBean> grayentries = new ArrayList<>();
        // Each entry lands in exactly one list: presented entries in redentries, the rest in
        // grayentries. getEntries must not return null.
        for (int i= 0 ;i< card.getEntries().size();i++){
            if (card.getEntries().get(i).isPresented()){
                redentries.add(card.getEntries().get(i));

            }else {
                grayentries.add(card.getEntries().get(i));
            }
        }

        // With no red entries, rlJihuo is shown instead of rlZengsong and contentDown is emptied,
        // so a recycled row drops the previous card's red lines.
        if (redentries == null || redentries.size() <= 0) {
            holder.rlZengsong.setVisibility(View.GONE);
            holder.rlJihuo.setVisibility(View.VISIBLE);
            holder.contentDown.removeAllViews();
        } else {
            holder.rlZengsong.setVisibility(View.VISIBLE);
            holder.rlJihuo.setVisibility(View.GONE);
            addRedEntryViews(redentries, holder);
        }

        // layoutContent is filled when gray entries exist and cleared otherwise, so a recycled row
        // never keeps the previous card's gray lines.
        if (grayentries != null && grayentries.size() > 0){
            addGrayEntryViews(grayentries,holder);
        } else {
            holder.layoutContent.removeAllViews();
        }


        return convertView;
    }

    /**
     * Clears layoutContent first, then adds one gray TextView of size 11 per entry. The remaining
     * amount is total minus used: with total 10 and used 3, the line shows 10 with the unit, then
     * 7 with the unit in brackets.
     */
    public void addGrayEntryViews(List<GiftCardBean.CardsBean.EntriesBean> entries, ViewHolder viewHolder) {
        int entryCount = entries.size();
        viewHolder.layoutContent.removeAllViews();
        for (int i = 0; i < entryCount; i++) {
            TextView textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
            textView.setTextSize(11f);
            textView.setText(entries.get(i).getPrimary_text() + "     总计" + entries.get(i).getTotal_amount() + entries.get(i).getUnit() + "  " + "(剩余" + (entries.get(i).getTotal_amount() - entries.get(i).getUsed_amount()) + entries.get(i).getUnit() + ")");
            viewHolder.layoutContent.addView(textView);
        }
    }

    /**
     * Builds the same text as the gray lines, but in red at size 8, added to contentDown after
     * clearing it. With total 5 and used 5, the remaining amount shows as 0.
     */
    public void addRedEntryViews(List<GiftCardBean.CardsBean.EntriesBean> entries, ViewHolder viewHolder) {
        int entryCount = entries.size();
        viewHolder.contentDown.removeAllViews();
        for (int i = 0; i < entryCount; i++) {
            TextView textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(R.color.text_red));
            textView.setTextSize(8f);
            textView.setText(entries.get(i).getPrimary_text() + "     总计" + entries.get(i).getTotal_amount() + entries.get(i).getUnit() + "  " + "(剩余" + (entries.get(i).getTotal_amount() - entries.get(i).getUsed_amount()) + entries.get(i).getUnit() + ")");
            viewHolder.contentDown.addView(textView);
        }
    }

    /**
     * Views of one gift card row, found once per inflated row and reused through the tag.
     */
    static class ViewHolder {
        @Bind(R.id.textView_card_name)
        TextView textViewCardName;
        @Bind(R.id.layout_content)
        LinearLayout layoutContent;
        @Bind(R.id.content_down)
        LinearLayout contentDown;
        @Bind(R.id.change_service)
        TextView changeService;
        @Bind(R.id.rl_zengsong)
        RelativeLayout rlZengsong;
        @Bind(R.id.tv_jihuo)
        TextView tvJihuo;
        @Bind(R.id.jihuo_info)
        TextView jihuoInfo;
        @Bind(R.id.rl_jihuo)
        LinearLayout rlJihuo;
        @Bind(R.id.timeinfo)
        TextView timeinfo;
        @Bind(R.id.rootview)
        RelativeLayout rootview;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
