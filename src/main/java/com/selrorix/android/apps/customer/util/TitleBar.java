/*
 * Configures the title bar included in an activity's layout through a builder: the setters only
 * record choices, and nothing touches the views until build, which must run after the activity's
 * content view is set so findViewById can find the bar. The four back-visibility setters are all
 * the same method.
 */
package com.selrorix.android.apps.customer.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selrorix.android.apps.customer.R;

/**
 * 界面顶部的标题栏（布局 title_bar，由各界面布局 include）：标题、返回键及其点击
 */
public class TitleBar {

    public interface OnBackClickListener {
        void onBackClick();
    }

    public static class Builder {

        private final Activity activity;
        /**
         * Defaults to false, so the back button stays hidden unless a setter turns it on.
         */
        private boolean showBack;
        private String title;
        private OnBackClickListener onBackClickListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setBackVisible(boolean visible) {
            showBack = visible;
            return this;
        }

        public Builder setShowBack(boolean visible) { return setBackVisible(visible); }

        public Builder showBack(boolean visible) { return setBackVisible(visible); }

        public Builder setBackEnabled(boolean visible) { return setBackVisible(visible); }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnBackClickListener(OnBackClickListener listener) {
            onBackClickListener = listener;
            return this;
        }

        /**
         * Without a listener, back finishes the activity.
         */
        public void build() {
            // Looked up in the current content view; a layout without the bar's text view falls
            // back to the activity's own title.
            TextView titleView = (TextView) activity.findViewById(R.id.title_bar_text);
            if (titleView != null) {
                // A null title clears the text.
                titleView.setText(title);
            } else if (title != null) {
                activity.setTitle(title);
            }
            View back = activity.findViewById(R.id.back);
            if (back != null) {
                back.setVisibility(showBack ? View.VISIBLE : View.GONE);
                // The click handler is attached even when back is hidden, and it reads the
                // listener field only at click time, so a listener set on this builder after build
                // still takes effect.
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBackClickListener != null) {
                            onBackClickListener.onBackClick();
                        } else {
                            activity.finish();
                        }
                    }
                });
            }
        }
    }
}
