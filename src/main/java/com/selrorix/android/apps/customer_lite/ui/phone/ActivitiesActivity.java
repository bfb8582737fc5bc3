/*
 * Shows a fixed activities screen with an up button and a share entry that opens ShareActivity;
 * every other click is passed to the base activity.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.ui.BaseFragmentActivity;

public class ActivitiesActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_activities);

        this.bindUpButton();
        this.setTitleResId(R.string.title_activities);

        findViewById(R.id.activity_share).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.activity_share:
                // Starts ShareActivity with a plain explicit intent that carries no extras.
                startActivity(new Intent(this, ShareActivity.class));
                break;
            default:
                super.onClick(v);
        }
    }
}
