/*
 * Shows the terms of service by loading AppConfig.TERMS_URL into a WebView under an up button and
 * the terms title. The single-column layout algorithm makes the page's content fit the view's
 * width.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selrorix.android.apps.customer_lite.AppConfig;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.ui.BaseFragmentActivity;

public class ServiceTermsActivity extends BaseFragmentActivity {
	
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_terms);
		
		bindUpButton();
		
		setTitleResId(R.string.title_terms_of_service);
		
		webView = (WebView) findViewById(R.id.webview);

		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.loadUrl(AppConfig.TERMS_URL);
	}
}
