/*
 * Shows a list of reviews fetched from the API one page at a time. onCreate requests page 1, and
 * ReviewsCallback hands each reply to onReviewsLoaded, or an error to onLoadFailed. A first page
 * with reviews builds the adapter and fades from the progress bar to the list. A failed or empty
 * first page fades to an empty-state tip instead. Later pages are requested by the list through
 * canLoadMore and loadMore and are appended to the same adapter. page, loadingMore and hasNextPage
 * are the state these calls share.
 */
package com.selrorix.android.apps.customer_lite.ui.account.phone;

import android.os.Bundle;
import android.view.View;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.common.model.Review;
import com.selrorix.android.apps.customer_lite.common.model.ReviewsPage;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedActivity;
import com.selrorix.android.apps.customer_lite.ui.phone.ReviewsAdapter;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.EmptyStateView;
import com.selrorix.android.apps.customer_lite.util.ViewSwitcher2;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.pt.widget.EndlessListView;
import com.selrorix.android.pt.widget.EndlessLoadListener;

import java.util.ArrayList;
import java.util.List;

public class MyReviewsActivity extends BaseAuthorizedActivity implements
        EndlessLoadListener {

    private static final String className = MyReviewsActivity.class.getName();
    /**
     * Page number sent as the "page" request parameter. It starts at 1. loadReviews adds one
     * before a load-more request and onLoadFailed takes it back, so after one successful loadMore
     * it is 2.
     */
    short page = 1;

    EndlessListView listView;
    ReviewsAdapter adapter;

    View progressBar;

    private View tipContainer;
    boolean hasNextPage = false;
    /**
     * True from loadMore until the appended page arrives or the request fails. While it is true,
     * results are appended instead of replacing the list, and failed or empty replies leave the
     * screen as it is.
     */
    boolean loadingMore;

    // A failed "load more" request gives back the page it had taken.
    static void onLoadFailed(MyReviewsActivity activity) {
        if (activity.loadingMore) {
            activity.page--;
            activity.loadingMore = false;
            activity.listView.loading = false;
        } else {
            // Only a failed first load shows the empty-state tip; a list already on screen is
            // kept.
            activity.showEmpty();
        }
    }

    static void onReviewsLoaded(MyReviewsActivity activity, ReviewsPage result) {
        // Replies that fail the status check are handled like empty ones.
        if (!ResponseChecker.isSuccess(result)) {
            if (!activity.loadingMore) {
                activity.showEmpty();
            }
        } else if (result.reviews != null && result.reviews.length != 0) {
            // Both loading flags are reset on a non-empty success and on a failure. An empty "load
            // more" leaves loadingMore true, so the next loadReviews call advances the page again.
            if (activity.loadingMore) {
                for (Review review : result.reviews) {
                    // New rows go into the existing adapter's items, and notifyDataSetChanged then
                    // redraws the list with them at the end.
                    activity.adapter.items.add(review);
                }
                activity.adapter.notifyDataSetChanged();
                activity.loadingMore = false;
                activity.listView.loading = false;
            } else {
                Review[] reviews = result.reviews;
                List list = new ArrayList<>();
                for (Review review : reviews) {
                    list.add(review);
                }
                // The list gets this activity as its load listener only here, so nothing can call
                // loadMore through the list before page 1 is shown.
                activity.adapter = new ReviewsAdapter(activity, activity, list);
                activity.listView.setAdapter(activity.adapter);
                activity.listView.listener = activity;
                activity.listView.setVisibility(View.VISIBLE);
                ViewSwitcher2.crossfade(activity, activity.progressBar, activity.listView);
            }
            // canLoadMore() reads this flag. It stays false until a successful non-empty page reports
            // a next page.
            activity.hasNextPage = result.hasNextPage;
        } else if (!activity.loadingMore) {
            activity.showEmpty();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reviews);
        setTitleResId(R.string.title_my_reviews);

        listView = (EndlessListView) findViewById(android.R.id.list);
        progressBar = findViewById(R.id.progress_bar);
        tipContainer = findViewById(R.id.tip_container);

        // loadingMore is still false at this point, so this request is for page 1 and leaves page
        // unchanged.
        loadReviews();
        bindUpButton();
    }

    private void loadReviews() {

        // Advancing only for load-more keeps the first request on page 1. For example, page 1
        // followed by loadMore sends page 2.
        if (loadingMore) {
            page++;
        }

        ApiClient client = ApiClientProvider.get(this)
                .getApiClient();

        // A new callback is made for each request, and it only forwards to the static handlers
        // with this activity.
        ReviewsCallback callback = new ReviewsCallback(this);
        client.myEvaluateList(RequestParamsFactory.create(
                "page", String.valueOf(this.page)
        ), callback);
    }

    final void showEmpty() {
        // Fades from the progress bar to the tip container filled with the empty-reviews tip.
        EmptyStateView.show(tipContainer, R.drawable.emoticon_smily, getString(R.string.tip_my_reviews_empty));
        ViewSwitcher2.crossfade(this, progressBar, tipContainer);
    }

    @Override
    public final boolean canLoadMore() {
        return hasNextPage;
    }

    @Override
    public final void loadMore() {
        // Must be set before loadReviews so that this request uses the next page number.
        loadingMore = true;
        loadReviews();
    }

    static final class ReviewsCallback implements ResponseListener<ReviewsPage> {
        private final MyReviewsActivity activity;

        ReviewsCallback(MyReviewsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(ReviewsPage result) {
            onReviewsLoaded(activity, result);
        }

        @Override
        public void onError(Throwable error) {
            onLoadFailed(activity);
        }
    }
}
