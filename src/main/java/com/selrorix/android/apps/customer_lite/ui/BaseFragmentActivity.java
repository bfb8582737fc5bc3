/*
 * Activity base with a title and an up button. The title setters write to android.R.id.title,
 * bindUpButton makes this activity the click listener for R.id.up, and onClick sends up clicks to
 * onBackPressed. Subclasses override onBackPressed for their own navigation; here it passes
 * through only while backBlocked is false.
 */
package com.selrorix.android.apps.customer_lite.ui;

import android.view.View;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.MyApplication;
import com.selrorix.android.apps.customer_lite.R;

public abstract class BaseFragmentActivity extends BaseAnalyticsFragmentActivity implements View.OnClickListener, AppHost {

    private boolean backBlocked = false;
    private boolean upListenerSet;

    public final void setTitleText(CharSequence paramCharSequence) {
        ((TextView) findViewById(android.R.id.title)).setText(paramCharSequence);
    }

    public final void setTitleResId(int paramInt) {
        ((TextView) findViewById(android.R.id.title)).setText(paramInt);
    }

    /**
     * Needs a layout containing R.id.up, so call it after setContentView.
     */
    public final void bindUpButton() {
        if ((this.upListenerSet)) {
            return;
        }
        findViewById(R.id.up).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (!this.backBlocked)
            super.onBackPressed();
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.up:
                onBackPressed();
                break;
        }
    }

    @Override
    public final MyApplication getApp() {
        // The cast assumes the application class is MyApplication.
        return (MyApplication) getApplicationContext();
    }
}
