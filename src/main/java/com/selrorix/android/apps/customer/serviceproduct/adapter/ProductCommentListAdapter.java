/*
 * Shows one row per review: a rating, the time of the first conversation entry and a nested
 * expandable list of all entries. Each getView reuses a cached ViewHolder when given a recycled
 * row, then builds a fresh CommentCotentAdapter for that review and expands its group so entries
 * appear without a tap.
 */
package com.selrorix.android.apps.customer.serviceproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.adapter.BaseListAdapter;
import com.selrorix.android.apps.customer.util.TimelineFormatter;
import com.selrorix.android.apps.customer.serviceproduct.bean.ServiceItemComment;
import com.selrorix.android.apps.customer.view.MineExpListVeiw;

import java.util.List;

public class ProductCommentListAdapter extends BaseListAdapter {
    private Context context6;
    /**
     * The same list handed to the superclass; rows index into it by position.
     */
    private List<ServiceItemComment.ReivewsBean> comments;

    public ProductCommentListAdapter(Context context, List<ServiceItemComment.ReivewsBean> comments) {
        super(context, comments);
        context6 = context;
        this.comments = comments;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context6).inflate(R.layout.item_product_comment, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A null review returns the row as is, leaving whatever a recycled row last showed.
        ServiceItemComment.ReivewsBean reivew = comments.get(i);
        if (reivew == null || "".equals(reivew)) {
            return view;
        }
        // A step of 0.1 lets a rating such as 4.3 display at that precision instead of RatingBar's
        // default half-star steps.
        viewHolder.rbPrductRatebar.setStepSize(.1f);
        viewHolder.rbPrductRatebar.setRating(reivew.getRated());
        // Requires a non-empty conversation list, since the timestamp comes from entry 0.
        viewHolder.commentTime.setText(TimelineFormatter
                .format(reivew.getConversation().get(0).getTimeline()));

        // A new adapter per call keeps a recycled row from showing a previous review's entries.
        CommentCotentAdapter adapter = new CommentCotentAdapter(context6);
        adapter.getConversations().addAll(reivew.getConversation());
        viewHolder.expandablelistview.setAdapter(adapter);
        // getCount counts visible rows, which for the one-group adapter is the single collapsed
        // group; the loop then expands it to reveal every entry.
        int groupCount = viewHolder.expandablelistview.getCount();
        for (int i1 = 0; i1 < groupCount; i1++) {
            viewHolder.expandablelistview.expandGroup(i1);
        }
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.user_icon)
        ImageView userIcon;
        @Bind(R.id.rb_prduct_ratebar)
        RatingBar rbPrductRatebar;
        @Bind(R.id.comment_time)
        TextView commentTime;
        @Bind(R.id.expandablelistview)
        MineExpListVeiw expandablelistview;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
