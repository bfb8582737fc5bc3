/*
 * Binds a grid of ServerTimeBean slots for a BSTimeChooseView, each cell a square one sixth of the
 * screen width. getFull on each bean picks which of the start time, status text and logo are
 * shown. getIsSelected then adds the cover layer, the highlight background and the end-time label.
 * A tap on a cell with full 1 goes to the OnTimeClickListener. A tap on the first cell, or on a
 * later cell with full -1 or -2, makes chooseView toggle its start or end index.
 */
package com.selrorix.android.apps.customer.bespeak.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.bespeak.bean.ServerTimeBean;
import com.selrorix.android.apps.customer.bespeak.view.BSTimeChooseView;
import com.selrorix.android.apps.customer.common.DisplayUtils;
import com.selrorix.android.apps.customer.view.MarqueeTextView;

import java.util.List;

public class ServerTimeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Stays null after the two-argument constructor until setTimes is called; getCount and getView
     * need it set.
     */
    private List<ServerTimeBean> times;
    private Context context;
    OnTimeClickListener listener;

    /**
     * Set only by the three-argument constructor; the click handler calls it for the first cell
     * and for cells with full -1 or -2.
     */
    private BSTimeChooseView chooseView;

    public ServerTimeAdapter(BSTimeChooseView chooseView, Context context, List<ServerTimeBean> times) {
        this.chooseView = chooseView;
        this.context = context;
        this.times = times;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Leaves times and chooseView unset, so setTimes must run before the adapter is attached to a
     * view.
     */
    public ServerTimeAdapter(Context context, int textViewResourceId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so callers refresh the grid
     * themselves.
     */
    public void setTimes(List<ServerTimeBean> times) {
        this.times = times;
    }

    @Override
    public int getCount() {
        return times.size();
    }

    @Override
    public Object getItem(int i) {
        return times.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_grid_service_time, null);
            holder.startTime = (TextView) convertView.findViewById(R.id.service_start_time);
            holder.fullText = (MarqueeTextView) convertView.findViewById(R.id.tv_full);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.ll_root);
            holder.background = (ImageView) convertView.findViewById(R.id.img_bg);
            holder.logo = (ImageView) convertView.findViewById(R.id.img_logo);
            holder.coverBg = convertView.findViewById(R.id.cover_bg);
            // Cell height and the background's width and height all equal screenWidth / 6; a 1080
            // px screen gives 180 px square cells.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.screenWidth / 6);
            holder.container.setLayoutParams(lp);
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.background.getLayoutParams();
            lp2.width = DisplayUtils.screenWidth / 6;
            lp2.height = DisplayUtils.screenWidth / 6;
            holder.background.setLayoutParams(lp2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServerTimeBean data = times.get(position);
        // TextView marquee text only scrolls while its view is selected.
        holder.fullText.setSelected(true);
        // A full code outside -3 to 1 changes none of these three views, leaving whatever a
        // recycled cell last showed.
        switch (data.getFull()) {
            // Empty cell: start time, status text and logo are all hidden.
            case -3:

                holder.fullText.setVisibility(View.GONE);
                holder.startTime.setVisibility(View.GONE);
                holder.logo.setVisibility(View.GONE);
                break;
            // Codes -2 and -1 show only the logo, with the ..._right_normal or ..._left_normal
            // icon respectively.
            case -2:
                holder.fullText.setVisibility(View.GONE);
                holder.startTime.setVisibility(View.GONE);
                holder.logo.setVisibility(View.VISIBLE);
                holder.logo.setImageResource(R.mipmap.bespeak_icon_msg_right_normal);
                break;
            case -1:
                holder.fullText.setVisibility(View.GONE);
                holder.startTime.setVisibility(View.GONE);
                holder.logo.setVisibility(View.VISIBLE);
                holder.logo.setImageResource(R.mipmap.bespeak_icon_msg_left_normal);
                break;
            // Code 0 shows the start time and the status text, both in light gray.
            case 0:
                holder.startTime.setVisibility(View.VISIBLE);
                holder.startTime.setText(data.getStartTime());
                holder.fullText.setText("[已约满]");
                holder.fullText.setVisibility(View.VISIBLE);
                holder.fullText.setTextColor(Color.parseColor("#c4c4c4"));
                holder.startTime.setTextColor(Color.parseColor("#c4c4c4"));
                holder.logo.setVisibility(View.GONE);
                break;
            // Code 1 shows the start time in black with the status text hidden; the end-time check
            // below can show the status text again.
            case 1:
                holder.startTime.setVisibility(View.VISIBLE);
                holder.fullText.setVisibility(View.VISIBLE);

                holder.startTime.setText(data.getStartTime());

                holder.fullText.setTextColor(context.getResources().getColor(R.color.v6_red));
                holder.startTime.setTextColor(context.getResources().getColor(R.color.text_color_black));
                holder.logo.setVisibility(View.GONE);
                holder.fullText.setVisibility(View.GONE);
                break;
        }

        // The else branch matters because cells are recycled: a reused cell would otherwise keep
        // an earlier cover.
        if ((times.get(position).getIsSelected() == -1 || times.get(position).getIsSelected() == 1 || times.get(position).getIsSelected() == 3) && data.getFull() == 1) {
            //时间被锁定为1时的选中
            holder.coverBg.setVisibility(View.VISIBLE);
        } else {
            holder.coverBg.setVisibility(View.GONE);
        }

        // Codes 2 and above count as inside the chosen range. This if/else runs for every cell,
        // including those whose full is not 1. So the start-time color left on screen always comes
        // from here, not from the switch; a full-0 cell ends with 0xff4d4d4d text.
        if (times.get(position).getIsSelected() > 1 && data.getFull() == 1) {
            //时间段在选中范围内
            holder.background.setImageResource(R.mipmap.select_time_bg);
            holder.startTime.setTextColor(0xffc70b25);
        } else {
            holder.background.setImageResource(0);
            holder.startTime.setTextColor(0xff4d4d4d);
        }

        // Only code -1 on an open slot gets this label, overriding the hide done for full 1 in the
        // switch.
        if (times.get(position).getIsSelected() == -1 && data.getFull() == 1) {
            //选中的时间段成为结束时间
            holder.fullText.setText("结束时间");
            holder.fullText.setVisibility(View.VISIBLE);
            holder.fullText.setTextColor(Color.parseColor("#333333"));
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only cells with full 1 reach the listener; the index toggles below run
                // regardless of this check.
                if (times.get(position).getFull() == 1) {
                    if (listener != null) {
                        listener.onTimeClick(times.get(position));
                    }
                }
                // The first cell toggles the start index whatever its full code is. This needs
                // chooseView set, which only the three-argument constructor does.
                if (position == 0) {
                    chooseView.toggleStartIndex();
                } else if (position != 0 && (times.get(position).getFull() == -1 || times.get(position).getFull() == -2)) {
                    chooseView.toggleEndIndex();
                }
            }
        });
        return convertView;
    }

    public void setOnTimeClickListener(OnTimeClickListener listener) {
        this.listener = listener;
    }

    public interface OnTimeClickListener {
        void onTimeClick(ServerTimeBean bean);
    }

    class ViewHolder {
        TextView startTime;
        MarqueeTextView fullText;
        RelativeLayout container;
        ImageView background;
        ImageView logo;
        View coverBg;
    }
}
