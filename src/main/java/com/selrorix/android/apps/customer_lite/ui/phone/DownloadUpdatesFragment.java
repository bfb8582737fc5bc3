/*
 * Shows a screen for downloading updates whose only live part is a progress bar. The layout is
 * inflated in onCreateView, its root is kept in onViewCreated, the bar is found from that root in
 * onResume, and updateProgress moves it.
 */
package com.selrorix.android.apps.customer_lite.ui.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.selrorix.android.apps.customer_lite.R;
import com.selrorix.android.apps.customer_lite.ui.BaseSingleFragment;

public class DownloadUpdatesFragment extends BaseSingleFragment {
    /**
     * Plain constructor with no arguments bundle.
     */
    public static DownloadUpdatesFragment newInstance() {
        return new DownloadUpdatesFragment();
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container adds the view itself.
        return inflater.inflate(R.layout.fragment_updates_downloading, container, false);
    }

    @Override public final void onStart() {
        super.onStart();
    }

    @Override public final void onStop() {
        super.onStop();
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        this.rootView = rootView;
    }

    @Override public final void onShow() {}

    @Override public final void onHide() {}

    /**
     * The value goes straight to ProgressBar.setProgress, which clamps it to the bar's range.
     */
    protected final void updateProgress(int progress) {
        // Calls made before onResume() has looked up the bar are ignored.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override public final void onResume() {
        super.onResume();
        View rootView = this.rootView;
        // The bar is looked up from the root view stored in onViewCreated(View, Bundle), so
        // onResume() must run after that call.
        progressBar = ((ProgressBar) rootView.findViewById(R.id.progress_bar));
    }

    /**
     * Set in onViewCreated and read in onResume.
     */
    private View rootView;
    /**
     * Null until the first onResume.
     */
    private ProgressBar progressBar;
}
