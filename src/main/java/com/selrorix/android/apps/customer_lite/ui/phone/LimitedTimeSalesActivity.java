/*
 * Shows the limited-time sale page for the user's region in a WebView that stays hidden until its
 * first load reaches 100 percent. It then fades the page in while the progress bar fades out and
 * is finally hidden. The chrome client reports progress, the view client keeps link navigation
 * inside the WebView, and back steps through the page history before leaving.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.ui.BaseAuthorizedActivity;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.common.webview.WebViewSetup;

public class LimitedTimeSalesActivity extends BaseAuthorizedActivity {

    /**
     * Set after the first complete load, so the reveal runs once even though later navigations
     * report 100 again.
     */
    boolean pageLoaded;
    WebView webView;
    View progressBar;
    Animation slideInAnimation;
    Animation slideOutAnimation;
    Animation.AnimationListener animationListener;

    public LimitedTimeSalesActivity(){
        // One listener instance is reused for every fade-out of the progress bar.
        animationListener = new AnimationEndListener(this);
    }

    // Reveals the page and fades out the progress bar once loading is complete
    static void onLoadProgress(LimitedTimeSalesActivity activity, int progress) {
        // Acts only the first time progress equals 100; a value of 99, or a repeat 100 after
        // pageLoaded is set, does nothing.
        if (!activity.pageLoaded && 100 == progress) {
            View content = activity.webView;
            View progressView = activity.progressBar;
            content.setVisibility(View.VISIBLE);
            // Clearing the fade-in's listener keeps it from hiding the progress bar; only the
            // fade-out carries AnimationEndListener.
            activity.slideInAnimation.setAnimationListener(null);
            content.startAnimation(activity.slideInAnimation);
            activity.slideOutAnimation.setAnimationListener(activity.animationListener);
            progressView.startAnimation(activity.slideOutAnimation);
        }
    }

    static boolean markPageLoaded(LimitedTimeSalesActivity activity) {
        activity.pageLoaded = true;
        // Always returns true.
        return true;
    }

    @Override
    public void onBackPressed() {
        boolean flag = false;
        // Back first goes back in the web history; only when there is none does the activity
        // handle back itself.
        if(webView.canGoBack()) {
            webView.goBack();
            flag = true;
        }
        if(!flag)
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstancesInstance) {
        super.onCreate(savedInstancesInstance);
        setContentView(R.layout.webview_shell);
        bindUpButton();
        setTitleResId(R.string.service_home_cleaning);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.close).setOnClickListener(this);
        // Hidden until onLoadProgress reveals it.
        webView.setVisibility(View.GONE);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_slow);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        // JavaScript is enabled before the shared WebView setup runs.
        webView.getSettings().setJavaScriptEnabled(true);
        WebViewSetup.setup(this, webView);
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new PageLoadClient(this));
        // The region id from getLocation(true) selects which sale page the URL points to.
        int regionId = ((MyApplication)getApplicationContext()).getLocation(true).regionId;
        String url = ApiClientProvider.buildUrl(ApiUrls.LIMITED_SALES, regionId);
        webView.loadUrl(url);

    }

    /**
     * Hides the progress bar once it has faded out.
     */
    static final class AnimationEndListener implements Animation.AnimationListener {
        private final LimitedTimeSalesActivity activity;

        AnimationEndListener(LimitedTimeSalesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            activity.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    static final class ProgressChromeClient extends WebChromeClient {
        private final LimitedTimeSalesActivity activity;

        ProgressChromeClient(LimitedTimeSalesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            onLoadProgress(activity, newProgress);
            // onLoadProgress runs before the flag is set, so the first 100 still starts the
            // animations.
            if (newProgress == 100) {
                markPageLoaded(activity);
            }
        }
    }

    /**
     * Keeps the pages of the sale in this view.
     */
    static final class PageLoadClient extends WebViewClient {
        private final LimitedTimeSalesActivity activity;

        PageLoadClient(LimitedTimeSalesActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load each link itself instead of handing it to
            // another app.
            return false;
        }
    }
}
