/*
 * Shows the text PushInitializer has logged so far in a scrolling view built in code, with no
 * layout file.
 */
package com.selrorix.android.apps.customer_lite.baidu.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.baidu.push.PushInitializer;

/**
 * Shows the push events logged so far (PushInitializer.log).
 */
public class PushDemoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView logView = new TextView(this);
        // The text is read once here, so events logged while the screen is open appear only when
        // it is created again.
        logView.setText(PushInitializer.log);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(logView);
        setContentView(scrollView);
    }
}
