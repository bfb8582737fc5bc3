/*
 * Shows a provider's text introduction. onCreate requires a PROVIDER_ID extra and sends a request
 * for the introduction, while a progress bar is shown. The handler then either crossfades from the
 * progress bar to the text or, when the request fails or the content is empty, to an empty-state
 * tip.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.core.api.ApiClient;
import com.selrorix.android.apps.customer_lite.model.IntroResponse;
import com.selrorix.android.apps.customer_lite.model.ResponseChecker;
import com.selrorix.android.apps.customer_lite.ui.BaseFragmentActivity;
import com.selrorix.android.apps.customer_lite.util.ApiClientProvider;
import com.selrorix.android.apps.customer_lite.util.EmptyStateView;
import com.selrorix.android.apps.customer_lite.util.ViewSwitcher2;
import com.selrorix.android.platform.net.RequestParamsFactory;
import com.selrorix.android.platform.net.ResponseListener;

public class ProfessionalIntroActivity extends BaseFragmentActivity {

    View progressBar;
    TextView introText;
    private long providerId;
    private View tipContainer;

    /**
     * Empty content gets the tip instead of blank text. A response that is not a success changes
     * nothing, so the progress bar stays visible.
     */
    void showIntro(final IntroResponse response) {
        if (ResponseChecker.isSuccess(response)) {
            if (TextUtils.isEmpty(response.content)) {
                showEmptyTip();
            } else if (TextUtils.isEmpty(response.content)) {
                showEmptyTip();
            } else {
                introText.setText(response.content);
                ViewSwitcher2.crossfade(this, progressBar, introText);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        Intent intent = getIntent();
        // Without the extra the activity throws, so the -1 default below is never used.
        if (!intent.hasExtra("PROVIDER_ID")) {
            throw new RuntimeException();
        }
        providerId = intent.getLongExtra("PROVIDER_ID", -1L);
        introText = (TextView) findViewById(R.id.text);
        progressBar = findViewById(R.id.progress_bar);
        tipContainer = findViewById(R.id.tip_container);
        final ApiClient client = ApiClientProvider.get(this).getApiClient();
        final IntroResponseHandler handler = new IntroResponseHandler(this);
        // The request is asynchronous; the rest of onCreate finishes before showIntro or
        // showEmptyTip runs.
        client.getSpBriefIntroduction(RequestParamsFactory.create("spId", String.valueOf(providerId)), handler);
        bindUpButton();
        setTitleText("简介");
    }

    /**
     * Fills the tip container with an icon and message, then crossfades it in place of the
     * progress bar.
     */
    final void showEmptyTip() {
        EmptyStateView.show(tipContainer, R.drawable.emoticon_smily, getString(R.string.tip_professional_intro_empty));
        ViewSwitcher2.crossfade(this, progressBar, tipContainer);
    }

    static final class IntroResponseHandler implements ResponseListener<IntroResponse> {
        private final ProfessionalIntroActivity activity;

        IntroResponseHandler(ProfessionalIntroActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(IntroResponse result) {
            activity.showIntro(result);
        }

        @Override
        public void onError(Throwable error) {
            // A failed request shows the same tip as empty content.
            activity.showEmptyTip();
        }
    }
}
