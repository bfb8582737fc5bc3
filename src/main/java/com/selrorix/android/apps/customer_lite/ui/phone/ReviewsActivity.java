/*
 * Shows the reviews of one provider, passed as a parcelable intent extra, in an endless list.
 * onCreate sends the first page request; ReviewsCallback routes each reply to onReviewsLoaded on
 * success or to revertPage on failure or error. When the list scrolls near its end it calls
 * canLoadMore and loadMore, which set reloading so requestReviews asks for the next page and the
 * reply is appended instead of replacing the adapter.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.os.Bundle;
import android.view.View;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.common.model.Review;
import com.selrorix.android.apps.customer_lite.common.model.ReviewsPage;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.model.Service;
import com.selrorix.android.apps.customer_lite.ui.BaseFragmentActivity;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.platform.net.RequestParams;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.pt.widget.EndlessListView;
import com.selrorix.android.pt.widget.EndlessLoadListener;

import java.util.ArrayList;
import java.util.List;

/*
 * Reviews list on reviews page
 */

public class ReviewsActivity extends BaseFragmentActivity implements EndlessLoadListener {
	
	private static final String TAG = ReviewsActivity.class.getName();
	
	ReviewsAdapter adapter;		
	EndlessListView reviewsList;	
	
	private Service provider;
	
	/**
	 * True only while a next-page request is in flight; it decides between appending and replacing
	 * in onReviewsLoaded.
	 */
	boolean reloading;
	short page = 1;
	boolean hasNextPage = false;

	/**
	 * Undoes the increment of a failed next page, for example page 4 goes back to 3 so the next
	 * scroll asks for 4 again; a failed first page changes nothing.
	 */
	static void revertPage(ReviewsActivity activity) {
		if (activity.reloading) {
			activity.page--;
			activity.reloading = false;
			activity.reviewsList.loading = false;
		}
	}

	/**
	 * A first page builds a new adapter, makes the list visible and registers this activity for
	 * the endless list's calls.
	 */
	static void onReviewsLoaded(ReviewsActivity activity, ReviewsPage result) {
		if (activity.reloading) {
			// Append the next page to the existing list
			for (Review review : result.reviews) {
				activity.adapter.items.add(review);
			}
			activity.adapter.notifyDataSetChanged();
			activity.reloading = false;
			activity.reviewsList.loading = false;
		} else {
			List<Review> list = new ArrayList<>();
			for (Review review : result.reviews) {
				list.add(review);
			}
			activity.adapter = new ReviewsAdapter(activity, activity, list);
			activity.reviewsList.setAdapter(activity.adapter);
			activity.reviewsList.listener = activity;
			activity.reviewsList.setVisibility(View.VISIBLE);
		}
		// Read by canLoadMore; false stops further paging.
		activity.hasNextPage = result.hasNextPage;
	}

	static void onLoadFinished() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // requestReviews reads provider.providerId, so the first request depends on this extra
	    // being present.
	    if (this.getIntent().hasExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA")) {
	        this.provider = (Service) this.getIntent().getParcelableExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA");
	    }
	    
	    setContentView(R.layout.activity_reviews);
	    bindUpButton();
	    reviewsList = (EndlessListView) findViewById(android.R.id.list);
	    String title = getString(R.string.title_reviews_without_quantity);
	    setTitleText(title);
	    requestReviews();
	}
	
    private void requestReviews() {
		// Only a next-page request moves the page forward; the first request from onCreate uses
		// page 1.
		if (reloading) {
			page++;
		}
		ApiClient gateway = ApiClientProvider.get(this).getApiClient();
		
		String providerIdStr = String.valueOf(provider.providerId);
		String pageStr = String.valueOf(page);
		ResponseListener<ReviewsPage> callback = new ReviewsCallback(this);
		RequestParams params = RequestParamsFactory.create("spId", providerIdStr, "page", pageStr);
		gateway.getPagingEvaluateList4Sp(params, callback);
    }

	
	@Override //EndlessLoadListener
	public final boolean canLoadMore() {
		return hasNextPage;
	}
	
	@Override //EndlessLoadListener
	public final void loadMore() {
		reloading = true;
		requestReviews();
	}

    static final class ReviewsCallback implements ResponseListener<ReviewsPage> {
        private final ReviewsActivity activity;

        ReviewsCallback(ReviewsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(ReviewsPage result) {
            // A reply without a reviews list is handled as a failure, rolling back a next page.
            if (ResponseChecker.isSuccess(result) && result.reviews != null) {
                onReviewsLoaded(activity, result);
            } else {
                revertPage(activity);
            }
            onLoadFinished();
        }

        @Override
        public void onError(Throwable error) {
            revertPage(activity);
            onLoadFinished();
        }
    }
}
