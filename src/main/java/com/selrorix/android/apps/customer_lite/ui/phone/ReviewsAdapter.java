/*
 * Adapts a list of Review objects to ListView rows. The list constructor keeps the caller's list,
 * so changes to it show after notifyDataSetChanged. The array constructor copies the array into a
 * fresh ArrayList. Rows are recycled through convertView, so every field is set on every bind.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.common.model.Review;
import com.selrorix.android.platform.util.image.AsyncImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows of reviews: who wrote it, when, the stars, the text and the provider's reply.
 */
public class ReviewsAdapter extends BaseAdapter {

    /**
     * Public and used as is: positions index straight into it.
     */
    public final List<Review> items;
    private final LayoutInflater inflater;

    public ReviewsAdapter(Object owner, Context context, List<Review> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public ReviewsAdapter(Object owner, Context context, Review[] reviews, AsyncImageLoader imageLoader) {
        this(owner, context, new ArrayList<Review>());
        // Copies the reviews, in array order, into the new list the adapter owns.
        Collections.addAll(items, reviews);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id does not follow its review when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given; item_review is inflated only otherwise.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_review, parent, false);
        Review review = items.get(position);
        ((TextView) view.findViewById(android.R.id.title)).setText(review.reviewer);
        ((TextView) view.findViewById(R.id.date_time)).setText(review.createdAt);
        ((RatingBar) view.findViewById(R.id.star)).setRating(review.rated);
        ((TextView) view.findViewById(android.R.id.text1)).setText(review.content);
        TextView reply = (TextView) view.findViewById(android.R.id.text2);
        reply.setText(review.reply);
        // Visibility is set both ways because a recycled row may still be hidden or shown from an
        // earlier review; a null or empty reply hides the line.
        reply.setVisibility(TextUtils.isEmpty(review.reply) ? View.GONE : View.VISIBLE);
        return view;
    }
}
