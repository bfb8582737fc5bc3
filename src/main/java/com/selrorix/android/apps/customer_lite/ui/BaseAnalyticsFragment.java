/*
 * Fragment base that reports page views to StatService. It starts a page in onResume and ends it
 * in onPause, keyed by the fragment's tag.
 */
package com.selrorix.android.apps.customer_lite.ui;

import android.support.v4.app.Fragment;

import com.baidu.mobstat.StatService;

public abstract class BaseAnalyticsFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), getTag());
    }

    @Override
    public void onPause() {
        super.onPause();

        StatService.onPageEnd(getActivity(), getTag());
    }

}
