/*
 * Shows one professional's detail screen, built from a Service passed in the fragment arguments:
 * profile fields, a favorite button with a drawable transition, and up to two recent reviews
 * fetched from the API. onCreateView looks up the views. onResume takes the Service from the
 * arguments if none is set yet, wires the click listeners, then calls bindProfessional and
 * loadReviews. Network answers come back through static handler classes that hold the fragment;
 * they re-enable the favorite button, show toasts, or fill or hide the reviews section. The host
 * activity must implement ServiceCheckListener, because onAttach casts it and the check button
 * hands the Service back through it.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.common.model.Review;
import com.selrorix.android.apps.customer_lite.common.model.ReviewsPage;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;
import com.selrorix.android.apps.customer_lite.model.ErrorCode;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.model.Service;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedSingleFragment;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.DialogUtil;
import com.selrorix.android.apps.customer_lite.util.ToastUtil;
import com.selrorix.android.apps.customer_lite.util.ViewUtil;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;
import com.selrorix.android.platform.util.GridUtil;
import com.selrorix.android.platform.util.LogUtil;
import com.selrorix.android.platform.util.image.AsyncImageLoader;

public class ProfessionalDetailFragment extends BaseAuthorizedSingleFragment {

    public static final String TAG = LogUtil.makeTag("ProfessionalDetailFragment");

    private ImageView avatarView;
    private TextView nameView;
    private RatingBar ratingBar;
    private TextView favorableView;
    private TextView refusedView;
    private TextView timesText;
    private ImageView favoriteButton;
    private View checkButton;
    private View servicesButton;
    private View introButton;
    /**
     * Host activity, cast in onAttach and set to null in onDetach, so it can only be used while
     * the fragment is attached.
     */
    private ServiceCheckListener callback;
    /**
     * Created in onCreate; bindProfessional checks it for null before loading the avatar.
     */
    private AsyncImageLoader imageLoader;
    private View rootView;

    View reviewsContainer;
    View moreButton;
    TextView reviewsLabel;
    View recentReviewsContainer;
    ListView recentReviewsList;
    /**
     * Package-private so ProfessionalsActivity can swap in another professional on a reused
     * fragment; onResume reads the arguments only while this is null, so an assigned value wins.
     */
    Service service;

    /**
     * Stores the Service under "PROFESSIONAL", the key onResume reads back.
     */
    public static ProfessionalDetailFragment newInstance(final Service service) {
        ProfessionalDetailFragment fragment = new ProfessionalDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("PROFESSIONAL", service);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs animateFavorite(false, true), which starts the forward transition over the long-press
     * timeout; both toast dialog listeners call it on dismiss.
     */
    void playFavoriteTransition() {
        animateFavorite(false, true);
    }

    /**
     * On success the toast shows the server message, or the fixed fallback text if there is none;
     * a DO_NOT_FAVORITE_AGAIN error shows the fallback text. Both cases play the favorite
     * transition when the dialog is dismissed, and any other failure shows nothing.
     */
    void onFavoriteResponse(final ApiResponse response) {
        if (ResponseChecker.isSuccess(response)) {
            ToastUtil.show(getActivity(), ResponseChecker.messageOf(response, "已收藏"), new FavoriteAddedListener(this));
        } else if (ResponseChecker.hasError(response, ErrorCode.DO_NOT_FAVORITE_AGAIN)) {
            ToastUtil.show(getActivity(), "已收藏", new AlreadyFavoriteListener(this));
        }
    }

    /**
     * Called by ReviewsResponseHandler only with a non-null array. A non-empty array shows the
     * section, wires the more button and fills the list through an adapter with its own image
     * loader. An empty one hides the section and clears the more listener that onResume may have
     * set.
     */
    void showReviews(final Review[] reviews) {
        FragmentActivity activity = getActivity();
        if (reviews.length > 0) {
            reviewsLabel.setText(R.string.reviews_empty_label);
            recentReviewsContainer.setVisibility(View.VISIBLE);
            reviewsContainer.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(this);
            ReviewsAdapter adapter = new ReviewsAdapter(this, activity, reviews, new AsyncImageLoader(activity));
            recentReviewsList.setAdapter(adapter);
            recentReviewsContainer.setVisibility(View.VISIBLE);
            // Runs after setAdapter so that it works on the rows of the new adapter.
            GridUtil.fixListHeight(recentReviewsList);
        } else {
            reviewsContainer.setVisibility(View.GONE);
            moreButton.setOnClickListener(null);
        }
    }

    /**
     * Response arrived but was not a success or had no reviews list; the whole section is hidden.
     */
    void hideReviewsOnFailure() {
        reviewsContainer.setVisibility(View.GONE);
    }

    /**
     * Request failed outright; the result is the same as hideReviewsOnFailure.
     */
    void hideReviewsOnError() {
        reviewsContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onShow() {

    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_professional_detail, container, false);
        avatarView = (ImageView) rootView.findViewById(android.R.id.icon);
        nameView = (TextView) rootView.findViewById(R.id.name);
        ratingBar = (RatingBar) rootView.findViewById(R.id.rating_star);
        favorableView = (TextView) rootView.findViewById(R.id.rating_favorable);
        refusedView = (TextView) rootView.findViewById(R.id.rating_refused);
        timesText = (TextView) rootView.findViewById(R.id.times);
        favoriteButton = (ImageView) rootView.findViewById(R.id.add_to_favorites);
        checkButton = rootView.findViewById(R.id.check);
        servicesButton = rootView.findViewById(R.id.services);
        introButton = rootView.findViewById(R.id.intro);
        reviewsContainer = rootView.findViewById(R.id.reviews_container);
        // The review subviews are looked up inside reviewsContainer, so hiding that container
        // hides all of them.
        moreButton = reviewsContainer.findViewById(R.id.more);
        reviewsLabel = (TextView) reviewsContainer.findViewById(R.id.reviews);
        recentReviewsContainer = reviewsContainer.findViewById(R.id.recent_reviews_container);
        recentReviewsList = (ListView) reviewsContainer.findViewById(R.id.recent);
        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement ServiceCheckListener.
        callback = (ServiceCheckListener) activity;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null here because onAttach runs before onCreate.
        imageLoader = new AsyncImageLoader(getActivity(), (byte) 0);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindUpButton();
    }

    /**
     * Acts only when the current state of the button's drawable is a TransitionDrawable. (true,
     * true) reverses over the tap timeout, (true, false) resets to the first layer at once, and
     * any call with isFavorite false starts the forward transition over the long-press timeout,
     * ignoring animated. ProfessionalsActivity uses (true, false) to clear the state when it shows
     * a different professional.
     */
    final void animateFavorite(boolean isFavorite, boolean animated) {
        Drawable image = favoriteButton.getDrawable(); //favorite image
        if (image != null) {
            int duration = ViewConfiguration.getLongPressTimeout();
            Drawable current = image.getCurrent();
            if (current != null && current instanceof TransitionDrawable) {
                if (isFavorite) {
                    if (animated) {
                        ((TransitionDrawable) current).reverseTransition(ViewConfiguration.getTapTimeout());
                    } else {
                        ((TransitionDrawable) current).resetTransition();
                    }
                } else {
                    ((TransitionDrawable) current).startTransition(duration);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (service == null && getArguments() != null) {
            service = getArguments().getParcelable("PROFESSIONAL");
        }
        // The more button is wired only when the Service's reviews count is non-zero; showReviews
        // later sets or clears it again from the fetched list.
        if (service.reviews != 0) {
            moreButton.setOnClickListener(this);
        }
        checkButton.setOnClickListener(this);
        rootView.findViewById(R.id.services).setOnClickListener(this);
        introButton.setOnClickListener(this);
        // The favorite button is clickable only for authorized users; bindProfessional enables it
        // only in the same case.
        if (authorized) {
            favoriteButton.setOnClickListener(this);
        }
        // Both steps run on every resume, so coming back to this screen rebinds the fields and
        // fetches the reviews again.
        bindProfessional();
        loadReviews();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.check:
                // Hands the shown Service to the host; ProfessionalsActivity then returns it as a
                // result and finishes.
                callback.returnChecked(service);
                break;
            case R.id.intro: {
                Context context = getActivity();
                long providerId = service.providerId;
                Intent intent = new Intent(context, ProfessionalIntroActivity.class);
                intent.putExtra("PROVIDER_ID", providerId);
                context.startActivity(intent);
                break;
            }
            // Opens the full review list through an implicit intent (action plus two categories)
            // with the current Service as the data extra, so any activity whose filter matches
            // receives it.
            case R.id.more: {
                Context context = getActivity();
                Service current = service;
                Intent intent = new Intent();
                intent.setAction("com.selrorix.android.apps.customer_lite.intent.action.VIEW_REVIEWS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.addCategory("com.selrorix.android.apps.customer_lite.intent.category.DEFAULT");
                intent.putExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA", current);
                context.startActivity(intent);
                break;
            }
            case R.id.add_to_favorites:
                // Stays disabled until AddFavoriteHandler gets a result or an error, so a second
                // tap cannot send a duplicate request.
                ViewUtil.disable(favoriteButton);
                ApiClient client = ApiClientProvider.get(getActivity()).getApiClient();
                final AddFavoriteHandler handler = new AddFavoriteHandler(this);
                client.addFavorite(RequestParamsFactory.create("spId", String.valueOf(service.providerId)), handler);
                break;
            case R.id.services: {
                Context context = getActivity();
                long providerId = service.providerId;
                Intent intent = new Intent(context, ServiceEntriesActivity.class);
                intent.putExtra("MODE", ServiceEntriesMode.VIEW);
                intent.putExtra("SERVICE_PROVIDER_ID", providerId);
                context.startActivity(intent);
                break;
            }
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * Loads the avatar only when the URL is non-empty and the loader exists. The favorable and
     * refused labels get fixed zero strings, not values from the Service. The intro label text
     * depends on groupOwned.
     */
    final void bindProfessional() {
        String url = service.providerAvatar;
        ImageView imageView = avatarView;
        if (!TextUtils.isEmpty(url) && imageLoader != null) {
            imageLoader.load(url, imageView);
        }
        nameView.setText(service.name);
        ViewUtil.setRating(ratingBar, service.starRate);
        favorableView.setText(R.string.rating_favorable_zero_label);
        refusedView.setText(R.string.rating_refused_zero_label);
        // The service count is formatted into the label string.
        timesText.setText(getString(R.string.service_times_label, service.times));
        if (authorized) {
            ViewUtil.enable(favoriteButton);
        }
        TextView introLabel = (TextView) rootView.findViewById(R.id.intro_label);
        if (service.groupOwned) {
            introLabel.setText(R.string.provider_intro_group_label);
        } else {
            introLabel.setText(R.string.provider_intro_individual_label);
        }
    }

    final void loadReviews() {
        ApiClient client = ApiClientProvider.get(getActivity()).getApiClient();
        final ReviewsResponseHandler handler = new ReviewsResponseHandler(this);
        // Asks for two reviews ("num" = "2") of this provider; the answer goes to
        // ReviewsResponseHandler.
        client.getEvaluateList4Sp(RequestParamsFactory.create("spId", String.valueOf(service.providerId), "num", "2"), handler);
    }

    @Override
    public final void onHide() {

    }

    /**
     * Dialog button listener for a successful favorite request: it dismisses the dialog and plays
     * the transition.
     */
    static final class FavoriteAddedListener implements DialogInterface.OnClickListener {
        private final ProfessionalDetailFragment fragment;

        FavoriteAddedListener(ProfessionalDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            fragment.playFavoriteTransition();
        }
    }

    /**
     * Dialog button listener for the already-favorited error; it does the same as
     * FavoriteAddedListener.
     */
    static final class AlreadyFavoriteListener implements DialogInterface.OnClickListener {
        private final ProfessionalDetailFragment fragment;

        AlreadyFavoriteListener(ProfessionalDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            fragment.playFavoriteTransition();
        }
    }

    /**
     * The answer to adding the professional to the favorites; the button is usable again after.
     */
    static final class AddFavoriteHandler implements ResponseListener<ApiResponse> {
        private final ProfessionalDetailFragment fragment;

        AddFavoriteHandler(ProfessionalDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(ApiResponse result) {
            // The button is re-enabled before the response is dispatched, whatever its outcome.
            ViewUtil.enable(fragment.favoriteButton);
            fragment.onFavoriteResponse(result);
        }

        @Override
        public void onError(Throwable error) {
            ViewUtil.enable(fragment.favoriteButton);
        }
    }

    /**
     * The two latest reviews of the professional.
     */
    static final class ReviewsResponseHandler implements ResponseListener<ReviewsPage> {
        private final ProfessionalDetailFragment fragment;

        ReviewsResponseHandler(ProfessionalDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(ReviewsPage result) {
            // The answer can arrive after the fragment is removed; in that case the views must not
            // be touched.
            if (!fragment.isAdded()) {
                return;
            }
            // Both the success check and a non-null list are needed before showReviews, which
            // reads the array length.
            if (ResponseChecker.isSuccess(result) && result.reviews != null) {
                fragment.showReviews(result.reviews);
            } else {
                fragment.hideReviewsOnFailure();
            }
        }

        @Override
        public void onError(Throwable error) {
            if (fragment.isAdded()) {
                fragment.hideReviewsOnError();
            }
        }
    }
}
