/*
 * Static helpers the screens call on their own views, most of them one-line wrappers over View,
 * TextView and InputMethodManager calls. The ones with logic read trimmed field text, parse
 * numbers, filter quick repeat taps through a view tag, mark fields in error and turn star ratings
 * into server scores.
 */
package com.selrorix.android.apps.customer_lite.util;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextWatcher;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selrorix.android.apps.customer_lite.R;

/**
 * Small helpers the screens share to find, fill, show and hide views.
 */
public final class ViewUtil {

    /**
     * The display of the first screen, for sizes computed in code.
     */
    public static DisplayMetrics metrics;

    /**
     * The window in which a second tap counts as a repeat: taps 400 ms apart repeat, and taps 700
     * ms apart don't.
     */
    private static final long FAST_CLICK_MS = 600L;

    private ViewUtil() {
    }

    public static void init(Activity activity) {
        // Null until init runs; a later init replaces it with that activity's metrics.
        metrics = activity.getResources().getDisplayMetrics();
    }

    public static TextView findTextView(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    public static TextView findTextView(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
    }

    public static void setText(View root, int id, CharSequence text) {
        findTextView(root, id).setText(text);
    }

    public static void setText(Activity activity, int id, CharSequence text) {
        findTextView(activity, id).setText(text);
    }

    public static String getText(TextView view) {
        // Trimmed, so a field of spaces reads as empty, and getTextLength, isBlank and getInt all
        // see the trimmed text.
        return view.getText().toString().trim();
    }

    public static int getTextLength(TextView view) {
        return getText(view).length();
    }

    public static boolean isBlank(TextView view) {
        return TextUtils.isEmpty(getText(view));
    }

    /**
     * The field's number; 0 when it is empty or not a number.
     */
    public static int getInt(TextView view) {
        try {
            // The trimmed text is parsed as a decimal int: " 12 " gives 12 and "+3" gives 3, while
            // "1.5", "" and a value beyond int range all give 0.
            return Integer.parseInt(getText(view));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void moveCursorToEnd(EditText field) {
        // Putting both ends of the selection at the length places the caret after the last
        // character.
        field.setSelection(field.getText().length());
    }

    public static void clearText(TextView view) {
        view.setText("");
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void setInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static void enable(View view) {
        view.setEnabled(true);
    }

    public static void disable(View view) {
        view.setEnabled(false);
    }

    public static void setOnClickListener(View root, int id, View.OnClickListener listener) {
        root.findViewById(id).setOnClickListener(listener);
    }

    public static void setOnClickListener(Activity activity, int id, View.OnClickListener listener) {
        activity.findViewById(id).setOnClickListener(listener);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hide the keyboard whether the user or the app opened it.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(View view) {
        // Focus comes first, since the input method opens only for the view that has focus.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * True for a second tap on the view within a short time, which the caller ignores.
     */
    public static boolean isFastClick(View view) {
        // uptimeMillis doesn't jump when the wall clock is changed.
        long now = SystemClock.uptimeMillis();
        // The last tap time is kept on the view itself under a tag, so each view is filtered
        // separately and no static field holds state.
        Object last = view.getTag(R.id.tag_last_click);
        // Stored on every tap, even one reported as a repeat, so taps every 500 ms keep being
        // rejected; the first tap finds no Long and passes.
        view.setTag(R.id.tag_last_click, now);
        return last instanceof Long && now - (Long) last < FAST_CLICK_MS;
    }

    public static void setupSwipeRefresh(SwipeRefreshLayout layout,
            SwipeRefreshLayout.OnRefreshListener listener) {
        layout.setOnRefreshListener(listener);
        layout.setColorSchemeResources(R.color.ui_primary, R.color.ui_accent);
    }

    /**
     * Marks the field as holding something wrong: the message on the field, and a shake of its
     * container.
     */
    public static void showError(View wrap, TextView field, CharSequence message) {
        // setError shows the message on the field itself; focus moves there, and the shake goes to
        // the wrapping view, not the field.
        field.setError(message);
        field.requestFocus();
        ViewSwitcher2.highlight(wrap);
    }

    /**
     * The keyboard's action key (next, done, go) on the field.
     */
    public static void setImeActionListener(TextView field, TextView.OnEditorActionListener listener) {
        field.setOnEditorActionListener(listener);
    }

    public static void setFocusListener(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    public static void addTextWatcher(TextView field, TextWatcher watcher) {
        field.addTextChangedListener(watcher);
    }

    public static void setRating(RatingBar bar, int rating) {
        bar.setRating(rating);
    }

    /**
     * The stars given, in whole stars.
     */
    public static int getRating(RatingBar bar) {
        // Math.round rounds halves up: 3.5 stars give 4, and 2.4 give 2.
        return Math.round(bar.getRating());
    }

    /**
     * A rating in stars (0 to 5) as the review score the server keeps (0 to 10).
     */
    public static int toReviewScore(int stars) {
        // Doubles the stars: 4 stars give 8 and 0 gives 0; stars above 5 give scores above 10.
        return stars * 2;
    }
}
