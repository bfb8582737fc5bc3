/*
 * Shows the pricing page for one Category in a full-screen WebView with JavaScript on, loading the
 * URL that ApiClientProvider builds from the category id. The category must arrive as a parcel in
 * the DATA extra, or onCreate throws before any layout is set. The screen slides in from the
 * bottom on open, and the overridden finish slides it out to the bottom, so every exit through
 * finish gets the same animation.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.common.model.Category;
import com.selrorix.android.apps.customer_lite.ui.BaseFragmentActivity;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;

public class PricingDetailActivity extends BaseFragmentActivity {
    private static final String CLASS_NAME = PricingDetailActivity.class.getName();
    private WebView webView;
    private Category category;

    @Override
    public void finish(){
        super.finish();
        // The transition has to be set right after super.finish so that it replaces the default
        // exit animation.
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_bottom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA")) {
            category = (Category) intent.getParcelableExtra("com.selrorix.android.apps.customer_lite.intent.extra.DATA");
        } else {
            throw new RuntimeException();
        }
        setContentView(R.layout.webview_shell_without_progress);
        bindUpButton();
        setTitleResId(R.string.title_pricing_detail);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        String uri = ApiClientProvider.getPricingUrl(this, category.id);
        webView.loadUrl(uri);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.window_fade_out);
    }
}
