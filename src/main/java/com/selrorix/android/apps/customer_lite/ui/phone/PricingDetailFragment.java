/*
 * Shows a pricing page in a WebView behind a progress bar and crossfades to the page once it has
 * finished loading. Its arguments come from one of the two factories: a Category parcel under
 * ARG_DATA, or a bare service id under ARG_SERVICE_ID. In the second case fetchById makes the URL
 * use that id in place of the category's. onViewCreated hides the web view, loads both animations
 * and starts the load, and PricingWebViewClient then calls showContent.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.common.model.Category;
import com.selrorix.android.apps.customer_lite.ui.BaseCrossfadeFragment;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;

public class PricingDetailFragment extends BaseCrossfadeFragment {
    private static final String CLASS_NAME = PricingDetailFragment.class.getName();

    @Override
    public final void onShow() {

    }

    private View rootView;
    private Category category;
    private View progressBar;
    private WebView webView;
    private int serviceId;
    /**
     * This is set only when ARG_DATA is missing and ARG_SERVICE_ID is present; if both keys exist,
     * ARG_DATA wins and it stays false.
     */
    private boolean fetchById = false;

    public static PricingDetailFragment newInstanceForCategory(Category category) {
        PricingDetailFragment fragment = new PricingDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("ARG_DATA", category);
        fragment.setArguments(args);
        return fragment;
    }

    // Fades the web view in and the progress bar out.
    static void showContent(PricingDetailFragment fragment) {
        View fadeInView = fragment.getFadeInView();
        View fadeOutView = fragment.getFadeOutView();
        fadeInView.setVisibility(View.VISIBLE);
        // The fade-in's listener is cleared and the inherited animationListener is attached to the
        // fade-out, so whatever the base class does when an animation ends is tied to the progress
        // bar.
        fragment.fadeInAnimation.setAnimationListener(null);
        fadeInView.startAnimation(fragment.fadeInAnimation);
        fragment.fadeOutAnimation.setAnimationListener(fragment.animationListener);
        fadeOutView.startAnimation(fragment.fadeOutAnimation);
    }

    public static PricingDetailFragment newInstanceForServiceId(int serviceId) {
        PricingDetailFragment fragment = new PricingDetailFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_SERVICE_ID", serviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_service_detail, container, false);
        Bundle args = getArguments();
        // getArguments returns null on a fragment built without arguments, so the fragment has to
        // come from one of the factories; a bundle with neither key throws.
        if (args.containsKey("ARG_DATA")) {
            category = (Category) args.getParcelable("ARG_DATA");
        } else if (args.containsKey("ARG_SERVICE_ID")) {
            fetchById = true;
            serviceId = args.getInt("ARG_SERVICE_ID");
        } else {
            throw new RuntimeException();
        }
        webView = (WebView) rootView.findViewById(R.id.webview);
        progressBar = rootView.findViewById(R.id.progress_bar);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.title_pricing_detail);
        // The web view starts out gone, so only the progress bar shows until showContent makes the
        // page visible.
        getFadeInView().setVisibility(View.GONE);
        // Both animations are loaded before loadUrl, so they exist by the time onPageFinished
        // calls showContent.
        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_slow);
        fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PricingWebViewClient(this));
        String uri = ApiClientProvider.getPricingUrl(getActivity(), fetchById ? serviceId : category.id);
        webView.loadUrl(uri);
        rootView.findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close: {
                // Close goes through the activity's back handling, so it has the same effect as
                // pressing the back key.
                getActivity().onBackPressed();
                break;
            }
            default: {
                super.onClick(v);
                break;
            }
        }
    }

    @Override
    public final void onHide() {
    }

    @Override
    protected final View getFadeInView() {
        return webView;
    }

    @Override
    protected final View getFadeOutView() {
        return progressBar;
    }

    /**
     * Shows the page once it has loaded.
     */
    static final class PricingWebViewClient extends WebViewClient {
        private final PricingDetailFragment fragment;

        PricingWebViewClient(PricingDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // onPageFinished can fire after the fragment has been removed, and showContent needs
            // its views and animations, so it is skipped in that case.
            if (fragment.isAdded()) {
                showContent(fragment);
            }
        }
    }
}
