// Stand-in for the Qiyu customer-service SDK: the service chat screen; there is no chat server here, so it shows the title and the source it was opened with.
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.api.ConsultSource;

public class ServiceMessageActivity extends Activity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SOURCE = "source";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        ConsultSource source = (ConsultSource) getIntent().getSerializableExtra(EXTRA_SOURCE);
        setTitle(title);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        addLine(layout, title, 20);
        if (source != null) {
            addLine(layout, source.title + " (" + source.uri + ")", 16);
            addLine(layout, source.custom, 16);
            if (source.staffId != 0) {
                addLine(layout, "staff " + source.staffId, 14);
            }
        }
        setContentView(layout);
    }

    private void addLine(LinearLayout layout, String text, int sp) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sp);
        layout.addView(view);
    }
}
